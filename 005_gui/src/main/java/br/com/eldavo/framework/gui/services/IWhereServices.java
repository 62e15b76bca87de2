/*
 * Contract for a page's saved where records: list them, fetch one by page, program code and code,
 * and save or delete one. It also reads or sets a user's default where for a page id. Only the
 * writing methods declare the checked GerenciadorWhereException.
 */
package br.com.eldavo.framework.gui.services;

import br.com.eldavo.framework.gui.integration.exception.GerenciadorWhereException;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.WherePaginaDefaultTO;
import br.com.eldavo.framework.gui.to.WherePaginaTO;

import java.util.List;

public interface IWhereServices {
	
	List<WherePaginaTO> recuperarWheres(PaginaTO pagina);
	
	WherePaginaTO recuperarWhere(PaginaTO pagina, String codigoPrograma, String codigo);
	
	/**
	 * This overload adds a boxed Boolean flag, so callers may pass null; what null means is
	 * decided by the implementation.
	 */
	WherePaginaTO recuperarWhere(PaginaTO pagina, String codigoPrograma, String codigo, Boolean projetarEntidadeCompleta);
	
	void salvarWhere(WherePaginaTO where) throws GerenciadorWhereException;
	
	void excluirWhere(WherePaginaTO where) throws GerenciadorWhereException;
	
	WherePaginaDefaultTO recuperarWhereDefault(String usuario, Long idPagina);
	
	void definirWhereDefault(WherePaginaDefaultTO whereDefault) throws GerenciadorWhereException;
	
}
