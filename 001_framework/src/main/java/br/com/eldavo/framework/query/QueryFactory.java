/*
 * Creates the IExecuteQuery implementation named by the executequery parameter of SynDBProperties,
 * loading the class by name through ReflectionHelper and instantiating it with its no-argument
 * constructor. Each call to getIExecuteQuery rereads the parameter and returns a new object, so
 * switching, for instance, between ExecuteQueryHB and ExecuteQueryCB needs only a configuration
 * change.
 */
package br.com.eldavo.framework.query;

import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.dao.SynDBProperties;
import br.com.eldavo.framework.logger.Logger;

public class QueryFactory {

    private static final Logger logQueryFactory = Logger.getLogger(QueryFactory.class, "SYNDB-DAO");

    private static QueryFactory instance = new QueryFactory();

    @SuppressWarnings("unchecked")
    public static IExecuteQuery getIExecuteQuery() {
        String queryClassName = SynDBProperties.getInstance().buscarParametro("executequery");
        Class itfClass = null;
        IExecuteQuery classObject = null;
        try {
            if (logQueryFactory.isDebugEnabled()) {
                StringBuilder logMsg = new StringBuilder();
                logQueryFactory.debug(logMsg.append("Carrego a classe " + queryClassName));
            }
            itfClass = ReflectionHelper.carregarClasse(queryClassName);

            if (logQueryFactory.isDebugEnabled()) {
                StringBuilder logMsg = new StringBuilder();
                logQueryFactory.debug(logMsg.append("Classe " + itfClass + " carregada com sucesso."));
                logQueryFactory.debug(logMsg.append("Crio uma nova instância para classe"));
            }
            // newInstance needs a public no-argument constructor; a class that does not implement
            // IExecuteQuery fails this cast with ClassCastException, which is not caught here.
            classObject = (IExecuteQuery) itfClass.newInstance();

            if (logQueryFactory.isDebugEnabled()) {
                StringBuilder logMsg = new StringBuilder();
                logQueryFactory.debug(logMsg.append("Nova instância pra classe criada com sucesso"));
            }
        } catch (InstantiationException e) {
            logQueryFactory.error("Erro na instanciação da classe " + queryClassName);
            throw new IllegalStateException("Erro na instanciação da classe " + queryClassName, e);
        } catch (IllegalAccessException e) {
            logQueryFactory.error("Acesso ilegal a classe " + queryClassName);
            throw new IllegalStateException("Acesso ilegal a classe " + queryClassName, e);
        } catch (ClassNotFoundException e) {
            logQueryFactory.error("Classe não encontrada " + queryClassName);
            throw new IllegalStateException("Classe não encontrada " + queryClassName, e);
        }

        return classObject;
    }

    public static QueryFactory getInstance() {
        return instance;
    }

    public void finalize()throws Throwable {

    }

}
