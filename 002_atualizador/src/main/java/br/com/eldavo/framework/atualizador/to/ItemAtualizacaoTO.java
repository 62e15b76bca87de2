/*
 * Wraps a single record held as XML text. getObjVersion returns null, and toString prints "
 * xmlRegistro=" followed by the text.
 */
package br.com.eldavo.framework.atualizador.to;

import br.com.eldavo.framework.service.ITransferObject;

public class ItemAtualizacaoTO implements ITransferObject {
	/**
	 * Stored and returned exactly as given; nothing here parses or validates it.
	 */
	private String xmlRegistro;

	public Integer getObjVersion() {
		return null;
	}

	public String getXmlRegistro() {
		return this.xmlRegistro;
	}

	public void setXmlRegistro(String pXmlRegistro) {
		this.xmlRegistro = pXmlRegistro;
	}

	@Override
	public String toString() {
		StringBuilder strout = new StringBuilder();
		strout.append(" xmlRegistro="); //$NON-NLS-1$
		strout.append(this.xmlRegistro);
		return strout.toString();
	}
}
