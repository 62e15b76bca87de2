package br.com.eldavo.framework.ddd;

import br.com.eldavo.framework.db.DAOGenerico;
import br.com.eldavo.framework.db.IDAO;
import br.com.eldavo.framework.db.util.HibernateDbUtil;
import br.com.eldavo.framework.db.util.Transacao;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.logger.Logger;

import java.io.Serializable;

import net.vidageek.mirror.dsl.Mirror;
import net.vidageek.mirror.exception.ReflectionProviderException;

import org.apache.commons.lang.Validate;

/**
 * Helper para instanciação de classes.
 * Componente responsável por instanciar as classes de DAO, Repository, Service e etc.
 * 
 *
 *
 */
public class Registry 
{
    /**
     * Static, so one logger serves every Registry instance.
     */
    private static Logger logger = Logger.getLogger(Registry.class, "SYNCHRO - COMMONS");
   
    /**
     * Método reponsável por tirar uma dedução sobre o nome da classe de implementação de DAO.
     * Segue o padrão de nomeação da interface de DAO, desde que tenha uma interface para isso.
     * Para se obter a implementação de DAO, o mesmo deve possuir uma interface que defina os seus métodos.
     *
     * Por exemplo, se você possuir uma classe do tipo IPessoaDAO ela terá uma implementação padrão chamada PessoaDAOImpl
     * 
     * 
     * @param pNomeInterface
     * @return
     */
    protected String deduzirNomeImplementacao(String pNomeInterface)
    {
        // Drops the first character, assuming a one-letter interface prefix: "IPessoaDAO" becomes
        // "PessoaDAOImpl". A name without the prefix loses a real letter ("PessoaDAO" gives
        // "essoaDAOImpl"), and an empty name throws StringIndexOutOfBoundsException.
        return pNomeInterface.substring(1).concat("Impl");
    }
    
    /**
     * Representa um algorítimo para tentar deduzir o nome completo (com pacote) da classe de implementação do Dao.
     * Ao informar o nome do pacote da classe da interface de DAO, será dedudizido que a classe de implementação 
     * estará no mesmo pacote mais um ponto e a palavra impl.
     * 
     * Exemplo: "com.foo.repository.IPessoaDAO" irá buscar a implementação de DAO na classe "com.foo.repository.impl.PessoaDAOImpl"
     * 
     * @param pPackageInterface
     * @return
     */
    protected String deduzirPackageImplementacao(String pPackageInterface)
    {
        // The implementation lives in a subpackage: "com.foo.repository" becomes
        // "com.foo.repository.impl".
        return pPackageInterface.concat(".impl");
    }
    
    
    /**
     * 
     * @param pInterface
     * @return
     */
    protected Object getClasseImplementacao(Class<?> pInterface)
    {
        // No entity class is passed, so instanciarClasse calls the no-argument constructor.
        return getClasseImplementacao(pInterface, null);
    }
    
    /**
     * 
     * @param pInterface
     * @param pClassEntidade
     * @return
     */
    protected Object getClasseImplementacao(Class<?> pInterface, Class<? extends Serializable> pClassEntidade)
    {
        String nomeImplementacao = deduzirNomeImplementacao(pInterface.getSimpleName());
        String pacoteImplementacao = deduzirPackageImplementacao(pInterface.getPackage().getName());
        
        // For IPessoaDAO in com.foo.repository this gives "com.foo.repository.impl.PessoaDAOImpl".
        return instanciarClasse(pacoteImplementacao + "." + nomeImplementacao, pClassEntidade);
    }
    
    /**
     * Obtem uma instancia de classe DAO da interface informada.
     * Essa interface deve estender de {@link IDAO}.
     * 
     * @param pInterfaceDeDAO
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T extends IDAO<?,?>> T getDAO(Class<T> pInterfaceDeDAO, Class<? extends Serializable> pClassDaEntidade)
    {
        // Both checks throw IllegalArgumentException, since Validate.notNull throws it too, and
        // both run before any reflection.
        if(pInterfaceDeDAO == null)
            throw new IllegalArgumentException("É obrigatório informar a interface de DAO para obter a sua implementação");
        
        Validate.notNull(pClassDaEntidade, "É obrigatório informar a classe da entidade gerenciada pelo DAO para obter a sua implementação");
        
        // The guard keeps the message from being built when debug logging is off.
        if(logger.isDebugEnabled())
        {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Solicitada a implementação do DAO que implementa a interface: ");
            logMsg.append(pInterfaceDeDAO.getName());
            logger.debug(logMsg);
        }
        
        // Unchecked cast. Erasure defers the check, so a class at the deduced name that does not
        // implement the interface fails with ClassCastException at the caller's assignment.
        return (T) getClasseImplementacao(pInterfaceDeDAO, pClassDaEntidade);
    }
    
    /**
     * Cria uma instancia de DAOGenerico.
     * 
     * @param pEntidadeDominio
     * @param pPKEntidade
     * @return
     */
    public <T extends Serializable, Key extends Serializable> DAOGenerico<T, Key> getDAOGenerico(Class<T> pEntidadeDominio, Class<Key> pPKEntidade)
    {
        Validate.notNull(pEntidadeDominio, "É obrigatório informar o class da entidade de domínio que será usada no DaoGenerico.");
        Validate.notNull(pPKEntidade, "É obrigatório informar o class da PK da entidade de domínio que será usada no DaoGenerico.");
        
        // Each call builds a new DAOGenerico with its own Transacao and HibernateDbUtil; nothing
        // is cached here.
        return new DAOGenerico<T, Key>(new Transacao(), new HibernateDbUtil(), pEntidadeDominio);
    }

    /**
     * Obtem uma instancia de classe Repository da interface informada.
     * Essa interface deve estender de {@link IRepository}.
     * 
     * @param pInterfaceDeRepository
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T extends IRepository> T getRepository(Class<T> pInterfaceDeRepository)
    {
        if(pInterfaceDeRepository == null)
            throw new IllegalArgumentException("É obrigatório informar a interface de Repositorio para obter a sua implementação");
        
        if(logger.isDebugEnabled())
        {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Solicitada a implementação do Repository que implementa a interface: ");
            logMsg.append(pInterfaceDeRepository.getName());
            logger.debug(logMsg);
        }
        
        // Repositories are always built through their no-argument constructor, with a new instance
        // per call.
        return (T) getClasseImplementacao(pInterfaceDeRepository);
    } 
    
    /**
     * Obtem a instancia de classe Service da interface informada.
     * 
     * @param pInterface 
     * @return Implementação do service
     */
    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> pInterface)
    {
        if(pInterface == null)
            throw new IllegalArgumentException("É obrigatório informar a interface de Service para obter a sua implementação");
        
        if(logger.isDebugEnabled())
        {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Solicitada a implementação do Service que implementa a interface: ");
            logMsg.append(pInterface.getName());
            logger.debug(logMsg);
        }
        
        // Like repositories, services get a new instance per call through the no-argument
        // constructor.
        return (T) getClasseImplementacao(pInterface, null);
    }
    
    /**
     * Instantiates a class by its fully qualified name through Mirror. A null entity class selects
     * the no-argument constructor; otherwise the constructor receiving the entity's Class object
     * is used. A ReflectionProviderException surfaces as an unchecked SistemaException.
     */
    protected Object instanciarClasse(String pClasseFullyName, Class<? extends Serializable> pClasseEntidade)
    {
        Object retorno = null;
        
        try 
        {
            
            if(pClasseEntidade == null)
                retorno = new Mirror().on(pClasseFullyName).invoke().constructor().withoutArgs();
            else
                retorno = new Mirror().on(pClasseFullyName).invoke().constructor().withArgs(pClasseEntidade);
            
        } 
        catch(ReflectionProviderException e)
        {
            // One exception covers both a missing class and a missing constructor, so the message
            // names the class and the constructor that was expected.
            StringBuilder msg = new StringBuilder();
            msg.append("Não foi poossível encontrar a classe ");
            msg.append(pClasseFullyName);
            msg.append(" no classpath da aplicação, ou a classe não possui um construtor");
            
            if(pClasseEntidade == null)
            {
                msg.append(" vazio visível para instânciação por reflexão.");
            }
            else
            {
                msg.append(" visível que receba o class da entidade de domínio para instânciação por reflexão. Entidade de domínio usada: ");
                msg.append(pClasseEntidade.getName());
            }
            
            throw new SistemaException(msg.toString(), e);
        }
        
        return retorno;
    }
}
