/*
 * Loads rows in two ways. buscarRegistros runs a native SQL select on a table and column given by
 * name, filtering by a numeric id inside its own transaction. carregarRegistro runs the inherited
 * findByExample for a transfer object whose class is named at call time. That class name is kept
 * in an instance field, which criarHBTO and getClassePersistida read to build the persistent
 * object by reflection and to report the persisted class.
 */
package br.com.eldavo.framework.gui.dao.impl;

import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.dao.AbstractHibernateDAO;
import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.gui.dao.ICarregaRegistroDAO;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.service.ITransferObject;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.SQLQuery;

/**
 * Responsável por carregar registros de um TO informado pelo nome da classe.
 * 
 */
public class CarregarRegistroDAOHibernateImpl extends AbstractHibernateDAO<ITransferObject, ITransferObject> implements ICarregaRegistroDAO {
    
    private static final Logger logger = 
            Logger.getLogger(CarregarRegistroDAOHibernateImpl.class,"FRAMEWORK GUI-JSF");
    /**
     * Accepts a name that starts with a letter or underscore, followed by letters, digits, _, $, #
     * or dots, so a qualified name such as schema.tabela passes while one with a space, quote or
     * semicolon fails.
     */
    private static final Pattern IDENTIFICADOR_SQL = Pattern.compile("[A-Za-z_][A-Za-z0-9_$#.]*");
    /**
     * Class name of the transfer object being searched for, set by carregarRegistro and read
     * afterwards by criarHBTO and getClassePersistida on the same instance.
     */
    private String nomeTOAnotado = "";

	public CarregarRegistroDAOHibernateImpl() {
        super();
    }

    /**
     * Returns the Hibernate list from the native query. It commits when the list is read and rolls
     * back on any failure, which is logged and rethrown as SistemaException naming the table,
     * column and id.
     */
    public List<Object> buscarRegistros(String pNomeTabela, String pNomeColuna, Long pIdRegistro) {
		List<Object> retorno = null;
		boolean commitTransaction = false;
		try{
			// The transaction starts before validation, so an invalid name also ends in the
			// rollback branch of the finally block.
			TransacaoUtil.begin();
			// nomes de tabela e coluna não podem ser parâmetros da query; aceita apenas identificadores simples
			if(pNomeTabela == null || pNomeColuna == null
			        || !IDENTIFICADOR_SQL.matcher(pNomeTabela).matches()
			        || !IDENTIFICADOR_SQL.matcher(pNomeColuna).matches()){
				throw new IllegalArgumentException("Nome de tabela ou coluna inválido.");
			}
			StringBuilder strBuilder = new StringBuilder("Select * from ");
			strBuilder.append(pNomeTabela);
			strBuilder.append(" where ");
			strBuilder.append(pNomeColuna);
			strBuilder.append(" = :idRegistro");
			SQLQuery sqlQuery = HibernateUtil.getSession().createSQLQuery(strBuilder.toString());
			// setLong takes a primitive long, so a null pIdRegistro fails on unboxing and is
			// reported through the catch below.
			sqlQuery.setLong("idRegistro", pIdRegistro);
			retorno = sqlQuery.list();
			commitTransaction = true;
		}catch(Exception e){
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Ocorreu um erro ao tentar localizar registros para a tabela: " + 
			        pNomeTabela+" coluna: "+pNomeColuna+" id do registro: "+pIdRegistro);
			logger.error(errMsg, e);
			throw new SistemaException(errMsg.toString(), e);
		}finally{
			if(commitTransaction){
				TransacaoUtil.commit();
			}else{
				TransacaoUtil.rollback();
			}			
		}
		return retorno;
	}
    
    /**
     * Stores the class name before findByExample so criarHBTO and getClassePersistida see the
     * requested type when they are called.
     */
    public List<ITransferObject> carregarRegistro(ITransferObject pRegistro, String pNomeTO) {
        nomeTOAnotado = pNomeTO;
        return this.findByExample(pRegistro);
    }

    /**
     * Instantiates the named class, which must implement IHibernateTO, and copies in the
     * properties of pTr with matching names. Separate catches let the log tell an instantiation
     * failure from a copy failure.
     */
    @Override
    public IHibernateTO criarHBTO(ITransferObject pTr) {
        IHibernateTO newTransferObject = null;
        try {
            newTransferObject = (IHibernateTO) ReflectionHelper.getClassInstance(nomeTOAnotado);
        } catch (Exception e) {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Erro ao tentar instânciar o TO da view por reflexão: "+nomeTOAnotado);
            logger.error(errMsg, e);
            throw new SistemaException(errMsg.toString(), e);
        } 
        try {
            PropertyUtils.copyProperties(newTransferObject, pTr);
            return newTransferObject;
        } catch (Exception e) {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Erro ao tentar copiar as porpriedades para o TO da View: "+nomeTOAnotado);
            logger.error(errMsg, e);
            throw new SistemaException(errMsg.toString(), e);
        } 
    }
    
    @Override
    public Class<?> getClasseChaveComposta() {
        return null;
    }

    @Override
    public Class<?> getClassePersistida() {
        try {
            return Class.forName(nomeTOAnotado);
        } catch (ClassNotFoundException e) {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Erro ao tentar localizar o class para o nome do TO passado para parâmetros ao recarregar registro do Grid: "+nomeTOAnotado);
            logger.error(errMsg, e);
            throw new SistemaException(errMsg.toString(), e);
        }
    }
    
    @Override
    public String getNomeTabela() {
        return "";
    }
    
    /**
     * Each result is cast straight to ITransferObject, so the named class must implement both
     * interfaces. An empty input gives an empty list.
     */
    @Override
    protected List<ITransferObject> popularListaRetornoTO(List<IHibernateTO> pHbTO) {
        List<ITransferObject> retorno = new ArrayList<ITransferObject>();
        for(IHibernateTO lista : pHbTO){
            retorno.add((ITransferObject)lista);
        }
        return retorno;
    }
}
