/*
 * Declares the search bean behind a page: it exposes the current Where and the saved Wheres,
 * select lists for fields and saved wheres, and the row count, and it runs, redoes, saves and
 * removes searches.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;

import java.util.List;

import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public interface IPesquisa {

	void desfazerWhere();

	void executaPesquisa();

	void exibirWhereSalvarComoPopup();

	List<CondicaoWherePaginaTO> getCondicoesDefault();

	List<SelectItem> getLstCampos();

	List<SelectItem> getLstWheres();

	Integer getNumeroRegistros();

	/**
	 * Condicao reaches this page through its Where's search to look up field definitions and build
	 * each Campo.
	 */
	AbstractPaginaPadrao getPagina();

	Where getWhere();

	List<Where> getWheres();

	String getWhereSelecionado();

	boolean isBotaoRemoverWhereDesabilitado();

	boolean isBotaoSalvarWhereDesabilitado();

	boolean isBtnExecucaoPesquisa();

	boolean isPersistenciaWhere();

	boolean isTextoContextoPesquisaVisivel();

	/**
	 * Value-change listener for the row-count input; whereAlterado plays the same role for the
	 * saved-where selector.
	 */
	void numeroRegistrosAlterado(ValueChangeEvent pEvent);

	/**
	 * Refaz a pesquisa.
	 * 
	 */
	void refazPesquisa();

	void removerCondicoesRegistroCorrente();

	void removerWhere();

	boolean salvarWhere();

	void salvarWhereComo();

	void setBtnExecucaoPesquisa(boolean pBtnExecucaoPesquisa);

	void setCondicoesDefault(List<CondicaoWherePaginaTO> pCondicoesDefault);

	void setNumeroRegistros(Integer pNumeroRegistros);

	void setPersistenciaWhere(boolean pPersistenciaWhere);

	void setWhere(Where pWhere);

	void setWhereSelecionado(String pWhereSelecionado);

	void whereAlterado(ValueChangeEvent pEvent);
}
