/*
 * Checks that the proxy from CarregadorAcessoProxy.getInstance() returns a non-null menu string
 * from getMenu(), and logs that menu at debug level. setUp fetches the proxy before the test and
 * tearDown releases the reference.
 */
package br.com.eldavo.framework.gui.integration.test;

import br.com.eldavo.framework.gui.integration.proxy.CarregadorAcessoProxy;
import br.com.eldavo.framework.logger.Logger;

import junit.framework.Assert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CarregadorMenuTest {

    private static Logger logger = Logger.getLogger(CarregadorMenuTest.class, "FRAMEWORK GUI-JSF");
    private CarregadorAcessoProxy carregadorMenuProxy;
    
	@Before
	public void setUp() throws Exception {
		carregadorMenuProxy = CarregadorAcessoProxy.getInstance();
	}

	@After
	public void tearDown() throws Exception {
		carregadorMenuProxy = null;
	}

	@Test
	public final void testLoadMenu() {
		String menu = carregadorMenuProxy.getMenu();
		Assert.assertNotNull(menu);
		logger.debug(menu);
	}
	
}
