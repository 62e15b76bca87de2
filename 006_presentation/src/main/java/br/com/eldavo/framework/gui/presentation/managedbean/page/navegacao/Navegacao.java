package br.com.eldavo.framework.gui.presentation.managedbean.page.navegacao;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.gui.integration.exception.CarregadorPaginaException;
import br.com.eldavo.framework.gui.presentation.expressao.ExpressaoFiltroManager;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.agrupador.GrupoPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.NavigationService;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.ExpressaoFiltroTO;
import br.com.eldavo.framework.gui.to.NavegacaoPaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.TipoNavegacao;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * One navigation from a page to a sub-page. Its display conditions are parsed once, at
 * construction, from the condition text of the transfer object.
 */
public class Navegacao {

	private static final Logger LOGGER = Logger.getLogger(GrupoPagina.class, "FRAMEWORK GUI-JSF");

	/** Objeto to da Navegação */
	private NavegacaoPaginaTO navegacaoPaginaTO;

	/** Página onde está a navegação */
	private AbstractPaginaPadrao paginaPadrao;

	/** Condicoes associadas a esta navegacao */
	private final List<ExpressaoFiltroTO> condicoesNavegacao;

	public Navegacao(final NavegacaoPaginaTO pNavegacaoPaginaTO, final AbstractPaginaPadrao pPaginaPadrao) {
		super();
		this.navegacaoPaginaTO = pNavegacaoPaginaTO;

		// A blank condition gives an empty list, so the navigation is always visible.
		if (Validator.isBlankOrNull(pNavegacaoPaginaTO.getCondNaveg())) {
			this.condicoesNavegacao = new ArrayList<>();
		} else {
			this.condicoesNavegacao = ExpressaoFiltroManager.getInstance().traduzExpressao(
			    pNavegacaoPaginaTO.getCondNaveg());

		}

		this.paginaPadrao = pPaginaPadrao;
	}

	/**
	 * @return codigo
	 */
	public String getCodigo() {
		return this.navegacaoPaginaTO.getCodigo();
	}

	/**
	 * Recuperar Condição Navegação
	 *
	 * @return condNaveg
	 */
	public String getCondNaveg() {
		return this.navegacaoPaginaTO.getCondNaveg();
	}

	/**
	 * @return expressao
	 */
	public String getExpressaoFiltro() {
		return this.navegacaoPaginaTO.getExpressaoFiltro();
	}

	/**
	 * @return hint
	 */
	public String getHint() {
		return this.navegacaoPaginaTO.getHint();
	}

	/**
	 * @return id
	 */
	public Long getId() {
		return this.navegacaoPaginaTO.getId();
	}

	/**
	 * @return idSubtela
	 */
	public Long getIdSubtela() {
		return this.navegacaoPaginaTO.getIdSubtela();
	}

	/**
	 * @return idTela
	 */
	public Long getIdTela() {
		return this.navegacaoPaginaTO.getIdTela();
	}

	/**
	 * Recuperar Ind Sublista
	 *
	 * @return indSublista
	 */
	public String getIndSublista() {
		return this.navegacaoPaginaTO.getIndSublista();
	}

	/**
	 * Recuperar Navegação Página
	 *
	 * @return navegacaoPaginaTO
	 */
	public NavegacaoPaginaTO getNavegacaoPaginaTO() {
		return navegacaoPaginaTO;
	}

	/**
	 * @return ordem
	 */
	public Integer getOrdem() {
		return this.navegacaoPaginaTO.getOrdem();
	}

	/**
	 * @return paginaTO
	 */
	public PaginaTO getPaginaTO() {
		return this.navegacaoPaginaTO.getPaginaTO();
	}

	/**
	 * @return rotulo
	 */
	public String getRotulo() {
		return this.navegacaoPaginaTO.getRotulo();
	}

	/**
	 * @return subtelaCodigo
	 */
	public String getSubtelaCodigo() {
		return this.navegacaoPaginaTO.getSubtelaCodigo();
	}

	/**
	 * @return tipo
	 */
	public TipoNavegacao getTipo() {
		return this.navegacaoPaginaTO.getTipo();
	}

	/**
	 * Avalia as condicoes desta navegacao e indica se deve exibir a navegacao ou nao
	 *
	 * @return true se a navegacao deve ser exibido
	 */
	public boolean isVisivel() {
		// Every condition must hold. The loop stops at the first one that fails, and an empty list
		// leaves the result true.
		boolean retorno = true;
		if (this.condicoesNavegacao != null) {
			final ExpressaoFiltroManager expressaManager = ExpressaoFiltroManager.getInstance();
			for (final ExpressaoFiltroTO expressaoTO : this.condicoesNavegacao) {
				// Conditions are checked against the current state of the origin page on every
				// call, so visibility can change between requests.
				if (!expressaManager.isExecutaExpressao(expressaoTO, this.paginaPadrao)) {
					retorno = false;
					break;
				}
			}
		}
		return retorno;
	}

	/**
	 * Abre uma navegacao
	 */
	public void openPagina() {

		try {
			// A null sub-page means there is nothing to open, and the call ends silently.
			final AbstractPagina subPagina = SessionManager.getCurrentInstance().recuperaNovaPagina(
			    this.getSubtelaCodigo(), true);

			// The sub-page is created in the portal before it receives this navigation and its
			// origin page. Keep that order.
			if (subPagina != null) {
				/* cria a sub-pagina no portal */
				NavigationService.getInstance().openPage(subPagina);
				/* abre a subpagina a partir desta navegacao e da pagina de origem */
				subPagina.openFromPage(this.getNavegacaoPaginaTO(), this.paginaPadrao);
			}

		} catch (final CarregadorPaginaException e) {
			// A loading failure is not rethrown. It is logged with the sub-page code and shown to
			// the user as an application message.
			final StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro ao tentar carregar a página como subPágina, código da página: "
			        + this.getSubtelaCodigo() + ":  " + e.getMessage());
			LOGGER.error(errMsg, e);
			MensagensUtil.addMessagesAplicacaoException(e);
		}
	}
}
