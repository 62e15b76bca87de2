/*
 * Contract for authorizing a PaginaTO and for checking a permission string, either alone or
 * against a given Subject.
 */
package br.com.eldavo.framework.gui.integration.api;

import br.com.eldavo.framework.gui.to.PaginaTO;

import javax.security.auth.Subject;

public interface IAutorizacaoPagina {
	public PaginaTO autorizaPaginaTO(PaginaTO paginaTO);
	public boolean temPermissao(String permissao);
	public boolean temPermissao(String permissao, Subject subject);
}
