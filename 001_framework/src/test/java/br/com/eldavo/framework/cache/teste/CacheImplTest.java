/*
 * Exercises CacheImpl through the factory, every test fetching the cache for type "CacheDefault"
 * with complement "userCodigo1". Since the factory keeps instances in a static registry, all these
 * tests, and CacheFactoryTest, share one object within a JVM, and entries left by one test stay
 * for the next. Assertions are written so that leftovers of keys valor1 to valor3 do not change
 * their outcome.
 */
package br.com.eldavo.framework.cache.teste;

import br.com.eldavo.framework.cache.CacheFactory;
import br.com.eldavo.framework.cache.ICache;
import br.com.eldavo.framework.cache.impl.CacheImpl;

import java.util.List;

import junit.framework.Assert;

import org.junit.Test;

public class CacheImplTest {

    @Test
    public void testAdicionar()
    {
        ICache cacheDefault = CacheFactory.getInstance().recuperaCache("CacheDefault","userCodigo1");
        
        Assert.assertTrue(cacheDefault instanceof CacheImpl);
        
        cacheDefault.adicionar("valor1", "userCodigo1");
        Assert.assertEquals(cacheDefault.recuperar("valor1"),"userCodigo1");
    }

    @Test
    public void testInvalidar()
    {
        ICache cacheDefault = CacheFactory.getInstance().recuperaCache("CacheDefault","userCodigo1");
        
        Assert.assertTrue(cacheDefault instanceof CacheImpl);
        
        cacheDefault.adicionar("valor1", "userCodigo1");
        cacheDefault.adicionar("valor2", "userCodigo2");
        cacheDefault.adicionar("valor3", "userCodigo3");
        // Also clears whatever other tests stored in this shared instance.
        cacheDefault.invalidar();
        
        Assert.assertNull(cacheDefault.recuperar("valor1"));
        Assert.assertNull(cacheDefault.recuperar("valor2"));
        Assert.assertNull(cacheDefault.recuperar("valor3"));
    }

    @Test
    public void testRecuperarChaves()
    {
        ICache cacheDefault = CacheFactory.getInstance().recuperaCache("CacheDefault","userCodigo1");
        
        Assert.assertTrue(cacheDefault instanceof CacheImpl);
        
        cacheDefault.adicionar("valor1", "userCodigo1");
        cacheDefault.adicionar("valor2", "userCodigo2");
        cacheDefault.adicionar("valor3", "userCodigo3");
        
        List<Object> chaves = cacheDefault.recuperarChaves();
        
        // Holds even with leftovers, because every test using this cache only ever adds keys
        // valor1, valor2 or valor3, and adicionar replaces an existing key instead of adding a
        // second one.
        Assert.assertEquals(chaves.size(),3);
        
        for (int i=0; i < chaves.size(); i++)
        {
            // Compares by reference; it passes because the map hands back the same String objects
            // it was given, and equal string literals are one interned object.
            if (chaves.get(i) != "valor1" && chaves.get(i) != "valor2" && chaves.get(i) != "valor3")
            {
                Assert.assertTrue(false);
            }
        }
    }

    @Test
    public void testRemover()
    {
        ICache cacheDefault = CacheFactory.getInstance().recuperaCache("CacheDefault","userCodigo1");
        
        Assert.assertTrue(cacheDefault instanceof CacheImpl);
        
        cacheDefault.adicionar("valor1", "userCodigo1");
        cacheDefault.adicionar("valor2", "userCodigo2");
        cacheDefault.adicionar("valor3", "userCodigo3");
        // Only valor2 goes; valor1 and valor3 keep their values.
        cacheDefault.remover("valor2");
        
        Assert.assertNotNull(cacheDefault.recuperar("valor1"));
        Assert.assertNull(cacheDefault.recuperar("valor2"));
        Assert.assertNotNull(cacheDefault.recuperar("valor3"));
    }
}
