/*
 * Contract for managing a page's saved where filters: saving and removing a WherePaginaTO, setting
 * a default, and retrieving filters by page, user and name.
 */
package br.com.eldavo.framework.gui.integration.api;

import br.com.eldavo.framework.gui.integration.exception.GerenciadorWhereException;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.WherePaginaDefaultTO;
import br.com.eldavo.framework.gui.to.WherePaginaTO;

import java.util.List;

public interface IGerenciadorWhere {
	public void definirWhereDefault(WherePaginaDefaultTO whereDefaultTO)throws GerenciadorWhereException;
	public void savarWhere(WherePaginaTO whereTO)throws GerenciadorWhereException;
	public void removerWhere(WherePaginaTO whereTO)throws GerenciadorWhereException;
	public List<WherePaginaTO> recuperarWheres(PaginaTO paginaTO);
	public WherePaginaTO recuperarWhere(PaginaTO paginaTO,String usuario, String nome);
	/**
	 * The extra Boolean checarAutorizacao is passed explicitly here, while the three-argument
	 * overload leaves that choice to the implementation.
	 */
	public WherePaginaTO recuperarWhere(PaginaTO paginaTO,String usuario, String nome, Boolean checarAutorizacao);
	/**
	 * The default is looked up by page URI and numeric user id, not by PaginaTO.
	 */
	public WherePaginaDefaultTO recuperarWhereDefault(String uri, Long idUsuario);
}
