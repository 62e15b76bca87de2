package br.com.eldavo.framework.gui.to;

import br.com.eldavo.framework.gui.integration.api.IConsulta;

import java.util.List;

/**
 * Informação relacionada aos dados necessários para a montagem da lista de 
 * valores - LOV.
 * 
 */
public class InformacaoLovTO {

	/**
	 * This class implements neither Serializable nor ITransferObject. It holds the IConsulta used
	 * to run the LOV search.
	 */
	private IConsulta proxyPesquisa;

	private String nomeView;
	/**
	 * The lists are kept and returned as the same references the caller passed. They stay null
	 * until set, so callers must check before iterating.
	 */
	private List<RestricaoLovTO> restricoes;
	private List<InformacaoRetornoLovTO> informacoesAtribuicao;
	private String tituloLov;
	
	/**
	 * @return the informacoesAtribuicao
	 */
	public List<InformacaoRetornoLovTO> getInformacoesAtribuicao() {
		return this.informacoesAtribuicao;
	}

	/**
	 * @return o nomeView
	 */
	public String getNomeView() {
		return this.nomeView;
	}

	/**
	 * @return the proxyPesquisa
	 */
	public IConsulta getProxyPesquisa() {
		return this.proxyPesquisa;
	}

	/**
	 * @return the restricoes
	 */
	public List<RestricaoLovTO> getRestricoes() {
		return this.restricoes;
	}

	/**
	 * @return the tituloLov
	 */
	public String getTituloLov() {
		return this.tituloLov;
	}

	/**
	 * @param pInformacoesAtribuicao the informacoesAtribuicao to set
	 */
	public void setInformacoesAtribuicao(final List<InformacaoRetornoLovTO> pInformacoesAtribuicao) {
		this.informacoesAtribuicao = pInformacoesAtribuicao;
	}

	/**
	 * @param pNomeView o nomeView a ser definido
	 */
	public void setNomeView(final String pNomeView) {
		this.nomeView = pNomeView;
	}

	/**
	 * @param pProxyPesquisa the proxyPesquisa to set
	 */
	public void setProxyPesquisa(final IConsulta pProxyPesquisa) {
		this.proxyPesquisa = pProxyPesquisa;
	}

	/**
	 * @param pRestricoes the restricoes to set
	 */
	public void setRestricoes(final List<RestricaoLovTO> pRestricoes) {
		this.restricoes = pRestricoes;
	}

	/**
	 * @param pTituloLov the tituloLov to set
	 */
	public void setTituloLov(final String pTituloLov) {
		this.tituloLov = pTituloLov;
	}
	
}
