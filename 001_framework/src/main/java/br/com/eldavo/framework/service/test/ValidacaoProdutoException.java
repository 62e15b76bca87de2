/*
 * Checked exception carrying the message that the product inclusion method throws.
 */
package br.com.eldavo.framework.service.test;

public class ValidacaoProdutoException extends Exception {

	private static final long serialVersionUID = -6842928269602089536L;

	public ValidacaoProdutoException(String msg) {
		super(msg);
	}

	
	
}
