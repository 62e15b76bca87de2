package br.com.eldavo.framework.cache;

import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Cache Least Recently Used
 * 
 *
 */
public class CacheLRU<K, V>
{
    /** Classe para controlar o cache */
    private class ContainerElementos extends LinkedHashMap<K, V>
    {
        private static final long serialVersionUID = 811654747020060237L;

        /**
         * Access order is on, so every get moves the entry to the end and eviction drops the least
         * recently read or written entry.
         */
        public ContainerElementos(int pNumMaxElementos)
        {
            // The initial capacity leaves room below the load factor, e.g. 50 requests 71. A
            // negative maximum makes the map constructor throw IllegalArgumentException.
            super((int) ((float)pNumMaxElementos / 0.7f), 0.75f, true);
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<K, V> pEldest)
        {
            // This is checked after each put. Once the size exceeds numMaxElementos the eldest
            // entry is dropped, so with a maximum of zero nothing is kept.
            return size() > numMaxElementos;
        }
    }
    
    /** Objeto logger atrelado a classe*/
    private static Logger logger = Logger.getLogger(CacheLRU.class,"SYNCHRO-CACHE");
    
    /** Número máximo de elementos definidos para o cache*/
    private int numMaxElementos=50; 
    
    /** Instancia da classe ContainerElementos que contém os elementos do cache.*/
    private final ContainerElementos elementos;

    /**
     * Cria o cache com o número máximo de elementos. Se este for atingido, os elementos menos usados serão substituídos.
     * 
     * @param pNumMaxElementos
     *            - número máximo de elementos.
     */
    public CacheLRU(int pNumMaxElementos)
    {
        // removeEldestEntry reads this field, not the constructor argument, so the field must hold
        // the requested maximum instead of the initial 50.
        this.numMaxElementos = pNumMaxElementos;
        this.elementos = new ContainerElementos(this.numMaxElementos);
    }

    /**
     * Verifica se existe a chave.
     * 
     * @param pChave
     *            - parâmetro que gerou a chave.
     * @return true se conter.
     */
    public synchronized boolean contem(K pChave)
    {
        return elementos.containsKey(pChave);
    }

    /**
     * Recupera um elemento de acordo com a chave.
     * 
     * @param pChave - chave do elemento que será recuperado.
     * @return Elemento recuperado.
     */
    public synchronized V getElemento(K pChave)
    {
        // This is synchronized even though it only reads, because with access order a get reorders
        // the entries.
        return elementos.get(pChave);
    }

    /**
     * Retorna todos os elementos
     * 
     * @return retorna um Collection contendo todos os elementos do Cache
     */
    public Collection<V> getElementos()
    {
        // Returns a copy of the values taken under the cache lock, so later inserts and
        // evictions are not reflected in it.
        synchronized (this)
        {
            return new ArrayList<V>(elementos.values());
        }
    }

    /**
     * Retorna o número de elementos que estão sendo armazenados
     * 
     * @return int referente a quantidade de elementos
     */
    public synchronized int getNumeroElementos()
    {
        return elementos.size();
    }

    /**
     * Insere um elemento no cache 
     * 
     * @param pChave - chave que será armazenada como referencia para o elemento
     * @param pElemento - elemento a ser inserido no cache
     */
    public synchronized void inserirElemento(K pChave, V pElemento)
    {
        if (logger.isDebugEnabled())
        {
            StringBuilder msg = new StringBuilder("Inserindo novo elemento na cache sob a chave: " + pChave.toString());
            
            logger.debug(msg);
        }

        elementos.put(pChave, pElemento);
    }

}/* FIM CLASS CACHELRU */
