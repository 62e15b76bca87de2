/*
 * Handles saved query filters for pages by delegating each call to the IWhereServices from the
 * AbstractWhereServicesFactory singleton, fetched on every call. The adapter adds no logic of its
 * own: it forwards arguments and returns the service result unchanged.
 */
package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.gui.integration.api.IGerenciadorWhere;
import br.com.eldavo.framework.gui.integration.exception.GerenciadorWhereException;
import br.com.eldavo.framework.gui.services.AbstractWhereServicesFactory;
import br.com.eldavo.framework.gui.services.IWhereServices;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.WherePaginaDefaultTO;
import br.com.eldavo.framework.gui.to.WherePaginaTO;

import java.util.List;

public class GerenciadorWhereAdapter implements IGerenciadorWhere {
  public void definirWhereDefault(WherePaginaDefaultTO pWhere) throws GerenciadorWhereException {
    IWhereServices whereService = AbstractWhereServicesFactory.getInstance().getService();
    whereService.definirWhereDefault(pWhere);
  }

  public WherePaginaTO recuperarWhere(PaginaTO pPagina, String pUsuCodigo, String pNome) {
    IWhereServices whereServices = AbstractWhereServicesFactory.getInstance().getService();

    return whereServices.recuperarWhere(pPagina, pUsuCodigo, pNome);
  }

  /**
   * This overload passes pDefault to the service's four-argument recuperarWhere; the
   * three-argument form leaves that choice to the service.
   */
  public WherePaginaTO recuperarWhere(PaginaTO pPagina, String pUsuCodigo, String pNome, Boolean pDefault) {
    IWhereServices whereService = AbstractWhereServicesFactory.getInstance().getService();

    return whereService.recuperarWhere(pPagina, pUsuCodigo, pNome, pDefault);
  }

  /**
   * Looks up the default filter by user code and page id rather than by a PaginaTO.
   */
  public WherePaginaDefaultTO recuperarWhereDefault(String pUsuCodigo, Long pTelaId) {
    IWhereServices whereService = AbstractWhereServicesFactory.getInstance().getService();
    return whereService.recuperarWhereDefault(pUsuCodigo, pTelaId);
  }

  public List<WherePaginaTO> recuperarWheres(PaginaTO pPagina) {
    IWhereServices whereServices= AbstractWhereServicesFactory.getInstance().getService();
    return whereServices.recuperarWheres(pPagina);
  }

  /**
   * Removal maps to the service's excluirWhere.
   */
  public void removerWhere(WherePaginaTO pWhere) throws GerenciadorWhereException {
    IWhereServices whereService = AbstractWhereServicesFactory.getInstance().getService();
    whereService.excluirWhere(pWhere);
  }

  /**
   * Saving maps to the service's salvarWhere.
   */
  public void savarWhere(WherePaginaTO pWhere) throws GerenciadorWhereException {
    IWhereServices whereService = AbstractWhereServicesFactory.getInstance().getService();
    whereService.salvarWhere(pWhere);
  }
}
