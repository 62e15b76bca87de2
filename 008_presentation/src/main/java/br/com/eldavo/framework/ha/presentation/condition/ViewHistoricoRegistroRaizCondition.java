package br.com.eldavo.framework.ha.presentation.condition;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.Campo;
import br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.AbstractCondicaoPagina;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.Operador;
import br.com.eldavo.framework.ha.cache.CacheManager;
import br.com.eldavo.framework.ha.to.TabelaTO;
import br.com.eldavo.framework.ha.to.TelaTabelaTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Scopes history pages to the active user's organization. Subpages are further limited to the
 * table, the component and the selected record of the parent page.
 */
public class ViewHistoricoRegistroRaizCondition extends AbstractCondicaoPagina {

	/**
	 * Método responsavel por atualizar as condições da página Pesquisa
	 * 
	 * @param Pagina:
	 *            Nome da Página
	 */
	@Override
	public List<CondicaoWherePaginaTO> getCondicoesPadrao(AbstractPaginaPadrao pPagina) {
		List<CondicaoWherePaginaTO> retorno = new ArrayList<CondicaoWherePaginaTO>();

		// Needs a current session with a user. Its domain code is the only default filter.
		String organizacaoAtiva = SessionManager.getCurrentInstance().getUsuario().getCodDominio();

		CondicaoWherePaginaTO condicaoOrgAtiva = this.criaCondicaoWherePaginaTO(pPagina, "codDominio", Operador.Igual, false, false, false, organizacaoAtiva);
		retorno.add(condicaoOrgAtiva);

		return retorno;
	}


	/**
	 * Método responsavel por atualizar as condições da LOV
	 * 
	 * @param Pagina:
	 *            Nome da página
	 * @param PaginaPai:
	 *            Pagina pai(página que chamou a lov)
	 */
	public List<CondicaoWherePaginaTO> getCondicoesPaginaLov(CampoPaginaTO pCampo, AbstractPaginaPadrao pPagina, AbstractPaginaPadrao pPaginaPai) {
		return null;
	}


	/**
	 * Método responsavel por atualizar as condições do menu
	 * 
	 * @param Pagina:
	 *            Nome da Página
	 */
	public List<CondicaoWherePaginaTO> getCondicoesPaginaMenu(AbstractPaginaPadrao pPagina) {
		return null;
	}


	/**
	 * Método responsavel por atualizar as condições do POPUP
	 * 
	 * @param Pagina:
	 *            Nome da Página
	 * @param PaginaPai:
	 *            Pagina pai(página que chamou a lov)
	 */
	public List<CondicaoWherePaginaTO> getCondicoesPopup(Map<String, Object> pParametros, AbstractPaginaPadrao pPagina, AbstractPaginaPadrao pPaginaPai) {
		return null;
	}


	/**
	 * Método responsavel por atualizar as condições das subpáginas
	 * 
	 * @param Pagina:
	 *            Nome da Página
	 */
	public List<CondicaoWherePaginaTO> getCondicoesSubPagina(Map<String, Object> pParametros, AbstractPaginaPadrao pPagina, AbstractPaginaPadrao pPaginaPai) {
		List<CondicaoWherePaginaTO> retorno = new ArrayList<CondicaoWherePaginaTO>();

		// The page code must have an HA_TELA_TABELA cache entry. Without one, getTabelaNome throws
		// NullPointerException.
		TelaTabelaTO telaTabela = (TelaTabelaTO) CacheManager.getInstance().buscar(CacheManager.TipoCache.HA_TELA_TABELA, pPagina.getCodigoPagina());
		// Nome da tabela
		String nomeTabela = telaTabela.getTabelaNome();

		// Adicionando condição à subpágina
		CondicaoWherePaginaTO condicaoNomeTabela = this.criaCondicaoWherePaginaTO(pPaginaPai, "tabela", Operador.Igual, false, false, false, nomeTabela);
		// The table name must also have an HA_DADOS_DICIONARIO entry, because its component name
		// is read next for the second filter.
		retorno.add(condicaoNomeTabela);

		// Construção do filtro de componente
		String componenteCorrente = ((TabelaTO) CacheManager.getInstance().buscar(CacheManager.TipoCache.HA_DADOS_DICIONARIO, nomeTabela)).getCompNome();
		// Adicionando condição à subpágina
		CondicaoWherePaginaTO condicaoComponente = this.criaCondicaoWherePaginaTO(pPaginaPai, "componente", Operador.Igual, false, false, false, componenteCorrente);
		retorno.add(condicaoComponente);

		// Construção do filtro de registro
		// Verificando se há dados na página
		if (pPagina.getDadosPagina().getDados().size() > 0) {
			// Runs only when the page has at least one row. With no rows, the subpage is filtered
			// by table and component only, so no record filter is added.
			Map<String, Campo> registroSelecionado = pPagina.getDadosPagina().getRegistroSelecionado();

			// The selected record must carry an "id" field, and its value becomes the record
			// filter.
			Campo idEntidade = registroSelecionado.get("id");

			// The three conditions are fields of the history sub-page (pPaginaPai); this one is
			// required.
			CondicaoWherePaginaTO condicaoRegistro = this.criaCondicaoWherePaginaTO(pPaginaPai, "registro", Operador.Igual, true, false, false, idEntidade.getValor());
			retorno.add(condicaoRegistro);
		}

		return retorno;
	}

}
