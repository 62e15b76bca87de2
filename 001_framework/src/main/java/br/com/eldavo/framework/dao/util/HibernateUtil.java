package br.com.eldavo.framework.dao.util;

import br.com.eldavo.framework.db.util.HibernateDbUtil;

import java.sql.Connection;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.persister.entity.AbstractEntityPersister;

/*******************************************************************************
 * <b>Description:</b> Classe que recupera as informacoes do banco de dados<br>
 * </p>
 *
 *******************************************************************************/
public class HibernateUtil {

	/** Utilitario utilizado para recuperar informacoes do Hibernate */
	private static HibernateDbUtil hibernateDbUtil;
	static {
		// One HibernateDbUtil is created when the class loads and is shared by every static method
		// here. Each method only delegates to it, so connection, session and factory behaviour is
		// whatever that helper provides.
		hibernateDbUtil =  new HibernateDbUtil();
	}

	/**
	 * Recupera uma conexao com o banco de dados.
	 * 
	 * @return Uma instancia de java.sql.Connection
	 */
    public static Connection getConnection() {
        return hibernateDbUtil.getConnection();
    }

    /**
     * Permite recuperar o nome do campo atributo baseado na tabela
     * @param pNomeTabela Nome da tabela (De acordo com o banco)
     * @param pNomeColuna Nome da coluna (De acordo com o banco) 
     * @return Retorna o nome do atributo em bean
     */
    @Deprecated
    public static String getNomeAtributoDaColuna(final String pNomeTabela, final String pNomeColuna) {
        // This is deprecated like the other table-based lookups in this class. Table and column
        // names must be given as the database spells them, not as bean names.
        return hibernateDbUtil.getNomeAtributoDaColuna(pNomeTabela, pNomeColuna);
    }
  
    /**
     * Permite recuperar o nome da coluna baseado no atributo da tabela
     * @param pNomeTabela Nome da tabela (De acordo com o banco)
     * @param pNomeAtributo Nome do atributo em bean
     * @return Retorna o nome da coluna
     */
    @Deprecated
    public static String getNomeColunaDoAtributo(final String pNomeTabela, final String pNomeAtributo) {
        return hibernateDbUtil.getNomeColunaDoAtributo(pNomeTabela, pNomeAtributo);
    }

    /**
     * Recupera uma sessao do Hibernate para execucao das transacoes
     * 
     * @return Instancia de {@link Session}
     */
    public static Session getSession() {
        // Every call goes to the same shared helper. Whether a new session is opened or an
        // existing one is returned is decided there, not here.
        return hibernateDbUtil.getSession();
    }
    
	/**
	 * Recupera a sessao utilizada pelo hibernate
	 * 
	 * @return Uma instancia de SessionFactory inicializada
	 */
    public static SessionFactory getSessionFactory() {
        return hibernateDbUtil.getSessionFactory();
    }

    /**
     * Inicializa a sessao do hibernate
     */
    public static void iniciarSessionFactory() {
        hibernateDbUtil.iniciarSessionFactory();
    }
    
    /**
     * Permite recuperar o caminho da classe para uma tabela especifica
     * @param pNomeTabela nome da tabela
     * @return caminho completo da classe
     */
    @Deprecated
	public static String recuperarEntidadeFromTabela(final String pNomeTabela) {
	    // This returns the full class name mapped to the table, as resolved by the shared helper.
	    return hibernateDbUtil.recuperarEntidadeFromTabela(pNomeTabela);
	}
	
	/**
	 * Permite recuperar o 'EntityPersister' baseando no nome da tabela
	 * @param pNomeTabela nome da tabela
	 * @return 'EntityPersister' do objeto
	 */
    @Deprecated
    public static AbstractEntityPersister recuperarEntityPersisterFromTabela(final String pNomeTabela) {
        return hibernateDbUtil.recuperarEntityPersisterFromTabela(pNomeTabela);
    }
}
