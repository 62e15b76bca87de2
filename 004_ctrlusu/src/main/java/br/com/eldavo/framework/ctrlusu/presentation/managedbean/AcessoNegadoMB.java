/*
 * Backs the access-denied page, which keeps no state and needs no setup, so each lifecycle hook
 * inherited from the page base class does nothing.
 */
package br.com.eldavo.framework.ctrlusu.presentation.managedbean;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.to.NavegacaoPaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;

public class AcessoNegadoMB extends AbstractPagina
{
	public AcessoNegadoMB(PaginaTO pPaginaTO)
	{
		super(pPaginaTO);
	}

	@Override
	public void initialize()
	{
	}

	@Override
	public void openAsPopup(AbstractPaginaPadrao pPaginaPai)
	{
	}

	@Override
	public void openFromMainMenu()
	{
	}

	@Override
	public void openFromPage(NavegacaoPaginaTO pNavegacaoPaginaTO,
		AbstractPaginaPadrao pPaginaPai)
	{
	}

	@Override
	public void reopenPagina()
	{
	}

	/**
	 * The page shows no record, so there is nothing to identify.
	 */
	@Override
	public String getIdentificadorRegistro()
	{
		return "";
	}
}
