/*
 * Checks that CarregadorPaginaProxy.getPagina with an empty code returns null. A
 * CarregadorPaginaException is caught and only printed, so the test fails only when a non-null
 * page comes back.
 */
package br.com.eldavo.framework.gui.integration.test;

import br.com.eldavo.framework.gui.integration.exception.CarregadorPaginaException;
import br.com.eldavo.framework.gui.integration.proxy.CarregadorPaginaProxy;

import junit.framework.Assert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CarregadorPaginaTest {
    
    private CarregadorPaginaProxy carregadorPaginaProxy;
    
	@Before
	public void setUp() throws Exception {
		carregadorPaginaProxy = CarregadorPaginaProxy.getInstance();
	}

	@After
	public void tearDown() throws Exception {
		carregadorPaginaProxy = null;
	}

	@Test
	public final void testGetPagina() {
		try {
			Assert.assertNull(carregadorPaginaProxy.getPagina(""));
		} catch (CarregadorPaginaException e) {
			e.printStackTrace();
		}
	}

}
