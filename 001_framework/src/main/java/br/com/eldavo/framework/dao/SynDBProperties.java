package br.com.eldavo.framework.dao;

import br.com.eldavo.framework.exception.PersistenciaException;
import br.com.eldavo.framework.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/*********************************************************************************
 * <b>Description:</b> <br/>
 * Esta classe é responsável em retornar as classes que é uma extenção do
 * AbstractHibernateDAO.<br/>
 * Se não encontrar elas devem ser buscadas respeitando a convenção
 *********************************************************************************/
public class SynDBProperties {

    /**
     * Variável de static e que serve como cache.
     */
    private static volatile Properties cacheDB = null;

    /**
     * Variável static que guarda a instância da SynchroDB para ser criada
     * somente uma vez
     */
    private static SynDBProperties dbProperties;
    static {
        // The instance is created eagerly when the class loads, but database.properties is read
        // only on the first lookup.
        dbProperties = new SynDBProperties();
    }

    /**
     * Log da aplicacao
     */
    private static final Logger logger = Logger.getLogger(SynDBProperties.class, "SYNDB-DAO");

    /**
     * Constante padrão que identifica o namingStrategy dentro do database.
     */
    public static final String NAMING_STRATEGY_KEY = "namingStrategy";

    /**
     * Retorna uma instância de SynDBProperties.
     * 
     * @return Objeto instance.
     */
    public static SynDBProperties getInstance() {
        return dbProperties;
    }

    /**
     * Metodo responsavel por recuperar os parametros passados baseando no nome
     * informado.
     * 
     * @param pNomeParametro
     *            Contem o nome do parametro.
     * @return Retorna o valor do parametro informado.
     */
    public String buscarParametro(String pNomeParametro) {
        String retorno = null;

        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logger.debug(logMsg.append("Buscando os parâmetros: " + pNomeParametro));
        }
        // The file is read once and kept in a static cache. Later changes to the file are not
        // seen.
        if (cacheDB == null) {
            inicializarParametros();
        }
        if (cacheDB.containsKey(pNomeParametro)) {
            retorno = (String) cacheDB.get(pNomeParametro);
        }
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logger.debug(logMsg.append("Resultado encontrado para os parâmetros: " + retorno));
        }

        // The naming strategy key never falls back to the convention, so if it is absent the
        // result is null. The convention always drops the first character after the last dot. For
        // com.app.IClienteDAO this gives com.app.impl.ClienteDAOHibernateImpl. A name with no dot
        // gives lastIndexOf -1, so IClienteDAO becomes impl.ClienteDAOHibernateImpl.
        if (retorno == null && !NAMING_STRATEGY_KEY.equals(pNomeParametro)) {
            // Não existe o parâmetro. Devo buscar pela convenção.
            // Exemplo:
            // entrada: pacote.IExemploDAO
            // saída: pacote.impl.ExemploDAOHibernateImpl
            retorno = pNomeParametro.substring(0, pNomeParametro.lastIndexOf('.') + 1)
                    + "impl."
                    + pNomeParametro.substring(pNomeParametro.lastIndexOf('.') + 2)
                    + "HibernateImpl";
        }

        return (retorno);
    }

    /**
     * Metodo responsavel por inicializar a lista de parametros para configura
     * para realizar um cache.
     */
    private void inicializarParametros() {

        InputStream is = SynDBProperties.class.getClassLoader().getResourceAsStream(
                "database.properties");

        // If the file is missing, every lookup fails with PersistenciaException instead of
        // returning null, so no DAO class can be resolved.
        if (is == null) {
            logger.error("Arquivo database.properties não disponível no ClassLoader...");
            throw new PersistenciaException("Arquivo database.properties não disponível no ClassLoader.");
        }
        Properties props = new Properties();
        try {
            props.load(is);
        } catch (IOException e) {
            throw new PersistenciaException("Erro ao carregar arquivo database.properties", e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                logger.error("Erro ao fechar arquivo database.properties");
            }
        }
        cacheDB = props;
    }
}
