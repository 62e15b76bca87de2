/*
 * Wraps the navigation links declared on a page's PaginaTO as Navegacao objects and exposes the
 * visible ones to JSF, both as a list and as select items keyed by code with the label as text.
 * Visibility is re-evaluated on each read through Navegacao.isVisivel, so results follow the
 * current page state. Choosing an item in the select fires selecionarNavegacao, which opens every
 * loaded navigation whose code matches the chosen value.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.navegacao;

import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.to.NavegacaoPaginaTO;
import br.com.eldavo.framework.gui.util.BundleResolver;

import java.util.ArrayList;
import java.util.List;

import javax.faces.event.PhaseId;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class NavegacaoPagina implements INavegacaoPagina {

	private AbstractPaginaPadrao paginaPadrao;

	private List<Navegacao> navegacoes;

	private String valorNavegacao;

	public NavegacaoPagina(final AbstractPaginaPadrao pPaginaPadrao) {
		super();
		// Assigned before the load below, which reads the page's PaginaTO through this field.
		this.paginaPadrao = pPaginaPadrao;
		this.carregaGruposSubPagina();
	}

	protected void carregaGruposSubPagina() {
		this.navegacoes = new ArrayList<>();
		final List<NavegacaoPaginaTO> nevegacoes = this.paginaPadrao.getPaginaTO().getNavegacoes();
		if (nevegacoes != null) {
			for (final NavegacaoPaginaTO navegacao : nevegacoes) {
				// Entries flagged "S" in any letter case are dropped, so they are never listed nor
				// opened from the select.
				if ("S".equalsIgnoreCase(navegacao.getIndSublista())) {
					/* navegacoes de sublista sao ignoradas */
				} else {
					final Navegacao navegacaoMB = new Navegacao(navegacao, this.paginaPadrao);
					this.navegacoes.add(navegacaoMB);
				}
			}
		}
	}

	@Override
	public List<Navegacao> getNavegacoes() {
		final List<Navegacao> retorno = new ArrayList<>();
		for (final Navegacao navegacao : this.navegacoes) {
			if (navegacao.isVisivel()) {
				retorno.add(navegacao);
			}
		}
		return retorno;
	}

	@Override
	public List<SelectItem> getNavegacoesItens() {
		final List<SelectItem> retorno = new ArrayList<>();
		for (final Navegacao nav : this.navegacoes) {
			if (nav.isVisivel()) {
				retorno.add(new SelectItem(nav.getCodigo(), nav.getRotulo()));
			}
		}
		// An empty result yields null rather than an empty list.
		return retorno.isEmpty() ? null : retorno;
	}

	@Override
	public String getValorNavegacao() {
		return valorNavegacao;
	}

	@Override
	public boolean isExisteNavegacao() {
		return !this.getNavegacoes().isEmpty();
	}

	@Override
	public void resetValorNavegacao() {
		this.setValorNavegacao(BundleResolver.traduzBundle(new MensagemBundle("Navegar para...",
		    "lvl_valorDefaultSelectBoxNavegacao")));
	}

	/**
	 * Manipula o evento ao selecionar uma navegacao
	 *
	 * @param pEvent evento
	 */
	public void selecionarNavegacao(final ValueChangeEvent pEvent) {

		final PhaseId phaseId = pEvent.getPhaseId();
		// Outside the update-model phase the event is re-queued for that phase, so navigation runs
		// once the model has been updated; on that second delivery this first branch runs.
		if (phaseId.equals(PhaseId.UPDATE_MODEL_VALUES)) {
			// The value "rotuloDefault", in any case, means no selection and opens nothing.
			if (!"rotuloDefault".equalsIgnoreCase((String) pEvent.getNewValue())) {
				for (final Navegacao navegacao : this.navegacoes) {
					if (navegacao.getCodigo().equals(pEvent.getNewValue())) {
						navegacao.openPagina();
					}
				}
			}

		} else {
			pEvent.setPhaseId(PhaseId.UPDATE_MODEL_VALUES);
			pEvent.queue();
		}
	}

	@Override
	public void setNavegacoes(final List<Navegacao> pNavegacoes) {
		this.navegacoes = pNavegacoes;
	}

	@Override
	public void setValorNavegacao(final String pValorNavegacao) {
		this.valorNavegacao = pValorNavegacao;
	}
}
