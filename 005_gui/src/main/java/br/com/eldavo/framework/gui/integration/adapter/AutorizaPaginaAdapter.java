/*
 * Authorization that grants everything. Both temPermissao checks return true, with or without a
 * Subject, and autorizaPaginaTO returns the same PaginaTO it received, unchanged.
 */
package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.gui.integration.api.IAutorizacaoPagina;
import br.com.eldavo.framework.gui.to.PaginaTO;

import javax.security.auth.Subject;

public class AutorizaPaginaAdapter implements IAutorizacaoPagina {

  @Override
  public PaginaTO autorizaPaginaTO(PaginaTO pPagina) {
    return pPagina;
  }

  @Override
  public boolean temPermissao(String pCodigoPagina) {
    return true;
  }

  @Override
  public boolean temPermissao(String pCodigo, Subject pSubject) {
    return true;
  }

}
