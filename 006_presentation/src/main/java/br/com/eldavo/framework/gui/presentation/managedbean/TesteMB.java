/*
 * Bean holding one string property, testeAtributo, which starts as "12345". A debug log entry is
 * written each time an instance is constructed.
 */
package br.com.eldavo.framework.gui.presentation.managedbean;

import br.com.eldavo.framework.logger.Logger;

public class TesteMB {

	/**
	 * Shared by all instances and bound to the "TESTE LOGGER" category.
	 */
	private static final Logger logger = Logger.getLogger(TesteMB.class, "TESTE LOGGER");
	private String testeAtributo = "12345";
	
	public TesteMB() {
		// The guard keeps the message from being assembled when debug logging is off.
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Teste logger.");
			logger.debug(logMsg);
		}
	}

	public void executa(){
		this.testeAtributo = this.testeAtributo + ".";
		System.out.println("executa");
		boolean ehtrue = true;
		throw new NullPointerException();
	}
	
	/**
	 * Recupera o atributo testeAtributo
	 * @return - testeAtributo
	 */
	public String getTesteAtributo() {
		return testeAtributo;
	}

	/**
	 * Atualiza o atributo testeAtributo
	 * @param pTesteAtributo - testeAtributo
	 */
	public void setTesteAtributo(String pTesteAtributo) {
		testeAtributo = pTesteAtributo;
	}
}
