/*
 * Static factory that builds a new ExclusaoViaPlanilhaServicesImpl on every call. It reads no
 * configuration switch and uses no reflection, unlike the other service factories in this package.
 */
package br.com.eldavo.framework.gui.services;

import br.com.eldavo.framework.gui.services.impl.ExclusaoViaPlanilhaServicesImpl;
import br.com.eldavo.framework.logger.Logger;

public class ExclusaoViaPlanilhaServicesFactory {
	
	private static final Logger LOGGER = Logger.getLogger(ExclusaoViaPlanilhaServicesFactory.class, "FRAMEWORK GUI-JSF");
	
	public static IExclusaoViaPlanilhaServices getService() {
		LOGGER.debug("Instanciando implementacao do servico de exclisao via planilha.");
		IExclusaoViaPlanilhaServices exclusaoViaPlanilhaServicesImpl = new ExclusaoViaPlanilhaServicesImpl(); 
		LOGGER.debug("Servico de exclusao via planilha instanciado.");
		return exclusaoViaPlanilhaServicesImpl;
	}

	/**
	 * Private, so the class is used only through its static getService().
	 */
	private ExclusaoViaPlanilhaServicesFactory() {
	}

}
