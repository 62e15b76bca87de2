package br.com.eldavo.framework.dao;

import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.dao.util.Constants;
import br.com.eldavo.framework.logger.Logger;

import org.hibernate.Session;

/*******************************************************************************
 * <b>Description:</b> <br>
 * Fabrica DAO<br>
 * </p>
 * 
 *******************************************************************************/
public class DAOFactory {

    /**
     * Logger
     */
    private static final Logger logDAOFactory = Logger.getLogger(DAOFactory.class,
            Constants.IDENTIFICADOR_LOGGER);

    /** Instance */
    private static DAOFactory instance = new DAOFactory();

    /**
     * Metodo generico para buscar uma implementacao de DAO passando a interface
     * DAO de referencia.
     * 
     * @param interfaceBaseDAO Interface de referencia do DAO
     * @return Instancia do objeto
     */
    public static <E> E getDAO(Class<E> interfaceBaseDAO) {

        // A null session means no session is injected into the DAO.
        return getDAO(interfaceBaseDAO, null);
    }

    /**
     * Metodo generico para buscar uma implementacao de DAO passando a interface
     * DAO de referencia.
     * 
     * @param interfaceBaseDAO Interface de referencia do DAO
     * @param pSession Sessao atribuida ao DAO, se nao for nula
     * @return Instancia do objeto
     */
    public static <E> E getDAO(Class<E> interfaceBaseDAO, Session pSession) {

        // Pesquisar a classe base a partir da chave "interfaceBaseDAO".
        String daoClassName = SynDBProperties.getInstance().buscarParametro(
                interfaceBaseDAO.getName());
        Class<?> itfClass = null;
        E classObject = null;
        try {
            if (logDAOFactory.isDebugEnabled()) {
                StringBuilder logMsg = new StringBuilder();
                logDAOFactory.debug(logMsg.append("Carrego a classe " + interfaceBaseDAO));
            }

            // daoClassName comes from database.properties or, if the key is absent there, from the
            // naming convention in SynDBProperties. A class that is not found is logged and rethrown here.
            itfClass = ReflectionHelper.carregarClasse(daoClassName);

            if (logDAOFactory.isDebugEnabled()) {
                StringBuilder logMsg = new StringBuilder();
                logDAOFactory.debug(logMsg.append("Classe " + itfClass + " carregada com sucesso."));
                logDAOFactory.debug(logMsg.append("Crio uma nova instância para classe"));
            }

            // The class needs an accessible no-argument constructor. The cast to E is unchecked,
            // so a class that does not implement the interface fails only where the caller uses
            // the result.
            classObject = (E) itfClass.newInstance();

            if (logDAOFactory.isDebugEnabled()) {
                StringBuilder logMsg = new StringBuilder();
                logDAOFactory.debug(logMsg.append("Nova instância pra classe criada com sucesso"));
            }

            // Only subclasses of AbstractHibernateDAO receive the session. Other implementations
            // ignore pSession.
            if (pSession != null && classObject instanceof AbstractHibernateDAO<?, ?>) {
                ((AbstractHibernateDAO<?, ?>) classObject).setSession(pSession);
            }

        } catch (InstantiationException e) {
            logDAOFactory.error("Erro na instanciação da classe " + daoClassName);
            throw new IllegalStateException("Erro na instanciação da classe " + daoClassName, e);
        } catch (IllegalAccessException e) {
            logDAOFactory.error("Acesso ilegal a classe " + daoClassName);
            throw new IllegalStateException("Acesso ilegal a classe " + daoClassName, e);
        } catch (ClassNotFoundException e) {
            logDAOFactory.error("Classe não encontrada " + daoClassName);
            throw new IllegalStateException("Classe não encontrada " + daoClassName, e);
        }

        // This is not null when reached, because the three errors above are logged and
        // rethrown.
        return classObject;
    }

    /**
     * Retorna uma instância de DAOFactory.
     * 
     * @return Objeto instance.
     */
    public DAOFactory getInstance() {

        return instance;
    }

}
