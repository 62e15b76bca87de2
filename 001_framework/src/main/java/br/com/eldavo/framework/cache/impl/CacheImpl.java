/*
 * Keeps cache entries in memory, each instance in its own HashMap keyed by the caller's key.
 * CacheFactory creates it by reflection when no implementation is configured for a cache type and
 * then calls inicializar, which does nothing here. The factory's registry hands the same instance
 * to every caller asking for the same type, or type plus complement, so entries added through one
 * reference are seen through all. No method here takes a lock.
 */
package br.com.eldavo.framework.cache.impl;

import br.com.eldavo.framework.cache.ICache;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * implementação default de um Cache
 * 
 * 
 */
public class CacheImpl implements ICache {

    private static Logger logger = Logger.getLogger(CacheImpl.class, "SYNCHRO-CACHE");

    /** Representa o objeto mapCache que irá armazenar o cache da informação */
    private final Map<Object,Object> mapCache = new HashMap<Object, Object>();

    /**
     * {@inheritDoc}
     * 
     * @see br.com.eldavo.framework.cache.ICache#
     *      adicionar(java.lang.Object,java.lang.Object)
     */
    public void adicionar(Object pChave, Object pValor)
    {
        // The message is built only with debug on; key and value are concatenated through
        // toString, so a null key or value prints as "null".
        if (logger.isDebugEnabled())
        {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Adicionando no cache: chave: " + pChave + " - valor:" + pValor);
            logger.debug(logMsg);

        }

        // An equal key replaces the earlier value. HashMap accepts null values, so a later
        // recuperar returning null does not tell a missing key from a stored null.
        mapCache.put(pChave,pValor);

        if (logger.isDebugEnabled())
        {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Cache adicionado com sucesso.");
            logger.debug(logMsg);

        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see br.com.eldavo.framework.cache.ICache#
     * inicializar(java.lang.String)
     */
    public void inicializar(String pTipoCache)
    {
        // Não implementado em memória
    }

    /**
     * {@inheritDoc}
     * 
     * @see br.com.eldavo.framework.cache.ICache#
     * invalidar()
     */
    public void invalidar()
    {
        if (logger.isDebugEnabled())
        {
            StringBuilder logMsg = new StringBuilder();
            // The message carries the whole map's contents as rendered by its toString, before it
            // is cleared.
            logMsg.append("Invalidando o cache: " + mapCache.toString());
            logger.debug(logMsg);

        }

        // Only the contents go; the instance stays in the factory's registry, so the next
        // recuperaCache for the same key returns this same, now empty, cache.
        mapCache.clear();

        if (logger.isDebugEnabled())
        {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Cache invalidado com sucesso.");
            logger.debug(logMsg);

        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see br.com.eldavo.framework.cache.ICache#
     * recuperar(java.lang.Object)
     */
    public Object recuperar(Object pChave)
    {
        if (logger.isDebugEnabled())
        {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Recuperando o valor no cache da chave: " + pChave);
            logger.debug(logMsg);

        }

        // Returns null when the key is absent.
        Object retorno = mapCache.get(pChave);

        if (logger.isDebugEnabled())
        {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Valor recuperado no cache: " + retorno);
            logger.debug(logMsg);

        }

        return retorno;
    }

    /**
     * {@inheritDoc}
     * 
     * @see br.com.eldavo.framework.cache.ICache#
     * recuperarChaves()
     */
    public List<Object> recuperarChaves()
    {
        if (logger.isDebugEnabled())
        {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Recuperando todas as chaves do cache.");
            logger.debug(logMsg);

        }

        // A new list is returned, so changing it leaves the cache untouched; its order follows
        // HashMap iteration, not insertion.
        List<Object> retorno = new ArrayList<Object>();

        Set<Map.Entry<Object,Object>> mapChaves = mapCache.entrySet();

        for (Iterator<Map.Entry<Object,Object>> itChaves = mapChaves.iterator(); itChaves.hasNext();)
        {
            retorno.add(itChaves.next().getKey());
        }

        if (logger.isDebugEnabled())
        {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Chaves recuperadas do cache: " + retorno.toString());
            logger.debug(logMsg);

        }

        return retorno;
    }

    /**
     * {@inheritDoc}
     * 
     * @see br.com.eldavo.framework.cache.ICache#
     * remover(java.lang.Object)
     */
    public void remover(Object pChave)
    {
        if (logger.isDebugEnabled())
        {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Removendo registro do cache de acordo com a chave:" + pChave);
            logger.debug(logMsg);

        }

        // Removing an absent key leaves the map unchanged.
        mapCache.remove(pChave);

        if (logger.isDebugEnabled())
        {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Registro excluído do cache.");
            logger.debug(logMsg);

        }
    }

}/* FIM DA CLASS */
