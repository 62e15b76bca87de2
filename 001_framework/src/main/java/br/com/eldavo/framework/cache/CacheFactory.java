package br.com.eldavo.framework.cache;

import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Factory para instanciar o cache de acordo com o parâmetro solicitado
 * 
 */
public class CacheFactory {

    private static Logger logger = Logger.getLogger(CacheFactory.class, "SYNCHRO-CACHE");
    
    /** Constante utilizada para compor o parâmetro*/
    private static final String NOME_PROPERTIES_IMPL = ".impl";

    /** Necessária pois sempre que não for informando ou o .properties não forem conhecidos, o framework cria um Cache Default. No caso, através da classe: br.com.eldavo.framework.cache.impl.CacheImpl*/ 
    private static final String NOME_IMPL_DEFAULT = "br.com.eldavo.framework.cache.impl.CacheImpl";
    
    /** Expressão que é complementada com a chave do parametro recebido.*/
    private static final String NOME_PKG_DEFAULT = "br.com.eldavo.framework.cache.impl.";

    /** Cache de instâncias */
    private static Map<String, ICache> registros = new HashMap<String, ICache>();
    
    /** Objeto CacheFactory*/
    private static CacheFactory cacheFactory = new CacheFactory();

    /**
     * Recupera uma instância de {@link CacheFactory}
     * 
     * @return a instância de {@link CacheFactory}
     *
     */
    public static CacheFactory getInstance()
    {
        // The single instance is created when the class loads. All callers share it and, through
        // the static registros map, also share the same cache instances.
        return cacheFactory;
    }
    
    /**
     * Impede a criação de instãncia externas
     */
    private CacheFactory()
    {
        /** Método privado para impedir criação de instancias*/
    }

    /**
     * Cria o cache de acordo com o tipo
     * 
     * @param pTipoCache
     *            - um @String que contém a {@link ICache} do tipo definido.
     * @return ICache - instância de {@link ICache}
     */
    protected ICache createCache(String pTipoCache)
    {
        if (logger.isDebugEnabled())
        {
            StringBuilder logMsg = new StringBuilder();
            logger.debug(logMsg.append("Criando cache do tipo " + pTipoCache));
        }
        
        // Lookup and instantiation happen before anything is registered. If either throws, the
        // caller stores nothing, so a later call for the same type tries again.
        ICache newCache = instanciarCacheImpl(pTipoCache);

        // Every new instance is initialized with the type only, so caches created under different
        // name complements of one type receive the same argument.
        newCache.inicializar(pTipoCache);
        
        if (logger.isDebugEnabled())
        {
            StringBuilder logMsg = new StringBuilder();
            logger.debug(logMsg.append("Novo cache (" + pTipoCache + ") criado com sucesso."));
        }

        return newCache;
    }

    /**
     * Instacia a classe para criar o cache.
     * 
     * @param pTipoCache - um @String que contém a {@link ICache} do tipo definido.
     *            - um @String que contém a chave para pesquisar o ICache.impl dos parâmetros.
     * @return ICache - um {@link ICache} de acordo com o tipo solicitado.
     */
    protected ICache instanciarCacheImpl(String pTipoCache)
    {
        // The parameter key is the type plus ".impl", so "junit" is looked up as "junit.impl". A
        // missing parameter selects the default CacheImpl.
        String nomeImplCache = Config.getInstance().buscarParametro(pTipoCache + NOME_PROPERTIES_IMPL);
        ICache retornoCache = null;

        if (nomeImplCache == null)
        {
            if (logger.isDebugEnabled())
            {
                StringBuilder logMsg = new StringBuilder();
                logger.debug(logMsg.append("Nenhuma implementação encontrada no arquivo de configuração."));
                logger.debug(logMsg.append("Cache Default criado para: " + pTipoCache));
            }
            try
            {
                // Any failure here, including a class that does not implement ICache, is wrapped
                // in InfraEstruturaException.
                retornoCache = (ICache) ReflectionHelper.getClassInstance(NOME_IMPL_DEFAULT);
            }
            catch (Exception e)
            {
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Erro de infra-estrutura ao tentar instanciar a implementação default do cache, para:"
                        + pTipoCache);
                logger.error(errMsg, e);
                throw new InfraEstruturaException(errMsg.toString(), e);
            }
        }
        else
        {
            // Inclui a package e acessa nomeImplCache
            if (logger.isDebugEnabled())
            {
                StringBuilder logMsg = new StringBuilder();
                logger.debug(logMsg.append("Tentando instânciar a classe: " + NOME_PKG_DEFAULT + nomeImplCache
                        + " para o cache:" + pTipoCache));
            }
            // The configured value is first read as a simple class name inside the impl package,
            // e.g. "CacheImpl" becomes "br.com.eldavo.framework.cache.impl.CacheImpl". It is
            // tried as a fully qualified name only when that class is not found.
            try
            {
                /** Tenta instanciar o caminho definido no .properties com o diretório default do Synchro. */
                retornoCache = (ICache) ReflectionHelper.getClassInstance(NOME_PKG_DEFAULT + nomeImplCache);
            }
            catch (ClassNotFoundException e)
            {
                // Only ClassNotFoundException from the first attempt leads here. Any other failure
                // there goes to the outer catch without trying the plain name.
                try
                {
                    /** Caso não consiga, tenta instanciar o caminho definido no .properties direto.*/                
                    retornoCache = (ICache) ReflectionHelper.getClassInstance(nomeImplCache);
                }
                catch (ClassNotFoundException e1)
                {
                    // A class missing under both names is reported as ConfiguracaoException, not
                    // InfraEstruturaException, and callers can tell the two apart.
                    StringBuilder errMsg = new StringBuilder();
                    errMsg.append("Classe não encontrada: " + nomeImplCache + " para o cache:" + pTipoCache);
                    logger.error(errMsg, e1);
                    throw new ConfiguracaoException(errMsg.toString(), e1);
                }
                catch (Exception e1)
                {
                    StringBuilder errMsg = new StringBuilder();
                    errMsg.append("Não foi possível instanciar a classe: " + nomeImplCache + " para o cache:"
                            + pTipoCache);
                    logger.error(errMsg, e1);
                    throw new InfraEstruturaException(errMsg.toString(), e1);
                }
            }
            catch (Exception e)
            {
                // Reached when the package-prefixed class exists but cannot be instantiated or
                // cast to ICache.
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Não foi possível instanciar a classe: " + NOME_PKG_DEFAULT + "" + nomeImplCache
                        + " para o cache:" + pTipoCache);
                logger.error(errMsg, e);
                throw new InfraEstruturaException(errMsg.toString(), e);
            }
        }

        return retornoCache;
    }

    /**
     * Recupera o cache de acordo com o tipo.
     * 
     * @param pTipoCache
     *            - um @String que contém a chave para pesquisar o ICache.impl dos parâmetros.
     * @return ICache - um {@link ICache} de acordo com o tipo solicitado.
     */
    public ICache recuperaCache(String pTipoCache)
    {
        if (logger.isDebugEnabled())
        {
            StringBuilder logMsg = new StringBuilder();
            logger.debug(logMsg.append("Recuperando cache de acordo com o tipo: " + pTipoCache));
        }
        
        // This map also holds the keys of the two-argument overload. A type equal to another type
        // plus its complement therefore returns that same instance.
        ICache retorno;
        synchronized (registros)
        {
            retorno = registros.get(pTipoCache);
            
            if (retorno == null)
            {
                retorno = createCache(pTipoCache);
                registros.put(pTipoCache, retorno);
            }
        }
        
        if (logger.isDebugEnabled())
        {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Retornando o cache recuperado: ");
            logMsg.append(retorno);
            logger.debug(logMsg);
        }
        
        return retorno;
    }

    /**
     * Recupera o cache de acordo com o tipo e o nome.
     * 
     * @param pTipoCache
     *            - um @String que contém a chave para pesquisar o ICache.impl dos parâmetros.
     * @param pComplementoNome
     *            - um @String que contém o nome para complementar a chave do parâmetro
     * @return ICache - um {@link ICache} de acordo com o tipo e nome solicitado.
     */
    public ICache recuperaCache(String pTipoCache, String pComplementoNome)
    {
        if (logger.isDebugEnabled())
        {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Recuperando cache de acordo com o tipo: " + pTipoCache + " e o complemento: " + pComplementoNome);
            logger.debug(logMsg);
        }
        
        // The identifier is plain concatenation, e.g. "CacheDefault" and "userCodigo1" give
        // "CacheDefaultuserCodigo1". A null complement becomes the text "null".
        String identifiadorCache = pTipoCache + pComplementoNome;
        ICache retorno;
        synchronized (registros)
        {
            retorno = registros.get(identifiadorCache);
            
            if (retorno == null)
            {
                // The implementation is still chosen by the type alone. The complement only separates
                // instances, giving one independent cache per name.
                retorno = createCache(pTipoCache);
                registros.put(identifiadorCache,retorno);
            }
        }
        
        if (logger.isDebugEnabled())
        {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Retornando o cache recuperado: ");
            logMsg.append(retorno);
            logger.debug(logMsg);
        }
        
        return retorno;
    }
}// CacheFactory
