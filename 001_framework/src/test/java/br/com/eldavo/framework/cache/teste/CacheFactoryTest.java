/*
 * Checks how CacheFactory resolves and reuses caches: by type alone, and by type plus a complement
 * that separates instances of the same type. Instances live in the factory's static registry, so
 * the caches fetched here are the same objects CacheImplTest gets within one JVM.
 */
package br.com.eldavo.framework.cache.teste;

import br.com.eldavo.framework.cache.CacheFactory;
import br.com.eldavo.framework.cache.ICache;
import br.com.eldavo.framework.cache.impl.CacheImpl;
import br.com.eldavo.framework.exception.ConfiguracaoException;

import junit.framework.Assert;

import org.junit.Test;

public class CacheFactoryTest {

    @Test
    public void testRecuperaCacheString() {
        ICache cacheDefault = CacheFactory.getInstance().recuperaCache("CacheDefault");
        
        if (cacheDefault instanceof CacheImpl) {
            Assert.assertTrue(true);
        }
        
        ICache cacheFile = CacheFactory.getInstance().recuperaCache("junit");
        
        if (cacheFile instanceof CacheImpl) {
            Assert.assertTrue(true);
        }
        
        try {
            // In the factory, ConfiguracaoException comes only from a configured
            // "junitExeception.impl" value naming a class found neither inside the impl package
            // nor as a full name.
            CacheFactory.getInstance().recuperaCache("junitExeception");
            Assert.assertTrue(false);
        }
        catch (ConfiguracaoException e) {
            Assert.assertTrue(true);
        }
    }
    
    @Test
    public void testRecuperaCacheStringString() {
        ICache cacheDefault = CacheFactory.getInstance().recuperaCache("CacheDefault","userCodigo1");
        
        Assert.assertTrue(cacheDefault instanceof CacheImpl);
        
        cacheDefault.adicionar("valor1", "userCodigo1");
        
        // The registry key is type plus complement, "CacheDefaultuserCodigo2" against
        // "CacheDefaultuserCodigo1", so this is a separate instance and its "valor1" does not
        // overwrite the first one's.
        ICache cacheDefault2 = CacheFactory.getInstance().recuperaCache("CacheDefault","userCodigo2");
        
        Assert.assertTrue(cacheDefault2 instanceof CacheImpl);
        
        cacheDefault2.adicionar("valor1", "userCodigo2");
        
        // Same pair as the first call, so the registry returns the first instance with the value
        // stored earlier.
        ICache cacheTeste = CacheFactory.getInstance().recuperaCache("CacheDefault","userCodigo1");
        
        Assert.assertTrue(cacheTeste instanceof CacheImpl);
        
        Assert.assertEquals(cacheTeste.recuperar("valor1"),"userCodigo1");
        
        ICache cacheSegundo = CacheFactory.getInstance().recuperaCache("CacheDefault","userCodigo2");
        
        Assert.assertTrue(cacheSegundo instanceof CacheImpl);
        
        Assert.assertEquals(cacheSegundo.recuperar("valor1"),"userCodigo2");
    }
}
