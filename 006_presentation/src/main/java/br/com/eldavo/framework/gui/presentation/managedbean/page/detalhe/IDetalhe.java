package br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.ICampoRenderizado;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.IDadosPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.paginador.PaginadorDetalhe;

import java.util.List;
import java.util.Map;

/**
 * Interface que une as informações que um detalhe pode conter.
 */
public interface IDetalhe {

	/**
	 * Fires the listener of the given field. pValorAntigo is the value before the change.
	 * pConsideraValueChangeEvent tells whether the change came from a value change event, and
	 * Detalhe passes false when reloading a record.
	 */
	public void acionaListernerCampoDetalhe(
	                    CampoDetalhe pCampoDetalhe,
	                    Object pValorAntigo,
	                    boolean pConsideraValueChangeEvent);

	/**
	 * Função de operação interna dos Detalhes invocada quando o estado da página é modificado.
	 */
	public abstract void alterarModoPagina(EstadoPaginaDetalhe pNovoEstadoPagina);

	/**
	 * Atualiza o detalhe com o registro selecionado.
	 * 
	 */
	public abstract void atualizaDetalhe();

	/**
	 * Informa os campos do detalhe que fazem parte da tela padrão.
	 * 
	 * @return (java.util.List) - Lista de campos da tela padrão.
	 */
	public abstract List<ICampoRenderizado> getCamposDetalhePadrao();

	/**
	 * Informa os campos a serem recarregados na tela via javascript no caso de uma Lov em relação de pai e filho.
	 * 
	 * @param pCampoLov
	 *          (br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.CampoDetalhe) - Campo LoV modificado.
	 * @return (java.util.List) - Campos a serem recarregados.
	 */
	public abstract List<ICampoRenderizado> getCamposRetornoLov(CampoDetalhe pCampoLov);

	/**
	 * Informa os dados da página.
	 * 
	 * @return (br.com.eldavo.framework.gui.presentation.managedbean.page.dados.IDadosPagina) - Dados da página.
	 */
	public abstract IDadosPagina getDadosPagina();

	/**
	 * Informa o estado atual da página.
	 * 
	 * @return (br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.EstadoPaginaDetalhe) - Estado atual.
	 */
	public abstract EstadoPaginaDetalhe getEstadoPagina();

	/**
	 * Path of the form page for the current state: the read-only page in CONSULTA, the editable
	 * one otherwise.
	 */
	public abstract String getJspNameFormulario();

	/**
	 * Informa a página que possui este detalhe.
	 * 
	 * @return (br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao) - Página que possui este formulário.
	 */
	public abstract AbstractPaginaPadrao getPagina();

	/**
	 * Importante: Cada detalhe deve ter sua instância de paginador para evitar que , na criação dinâmica de detalhes (handlers) os campos tornam-se comuns e isso gera problemas
	 * de posicionamento
	 * 
	 * @return (br.com.eldavo.framework.gui.presentation.managedbean.page.paginador.PaginadorDetalhe) - Paginador deste detalhe.
	 */
	public abstract PaginadorDetalhe getPaginador();

	/**
	 * Informa o registro atual.
	 * 
	 * @return (java.util.Map) - Registro atual.
	 */
	public abstract Map<String, CampoDetalhe> getRegistroCorrente();

	/**
	 * Indica se o registro atual está alterado, ou seja, se existe algum dado para ser persistido.
	 * 
	 * @return <code>true</code> se o registro atual está alterado.
	 */
	public abstract boolean isAlterado();

	/**
	 * Indica se o detalhe é editável.
	 * 
	 * @return <code>true</code> se o detalhe é editável.
	 */
	public abstract boolean isEditavel();

	/**
	 * Limpa os dados do detalhe.
	 */
	public abstract void limpaDetalhe();

	/**
	 * Método implementado para tratar um detalhe a partir de uma chamada de LOV. Esta funcionalidade é necessária, para definir o comportamento dos botões, situados "pai" da form
	 */
	public abstract void openAsLov();

	/**
	 * @param pEditavel
	 */
	public void setEditavel(boolean pEditavel);

	/**
	 * Define o estado do formulário.
	 * 
	 * @param pEstadoPagina
	 *          (br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.EstadoPaginaDetalhe) - Novo estado do formulário.
	 */
	public abstract void setEstadoPagina(EstadoPaginaDetalhe pEstadoPagina);

	/**
	 * Replaces the paginador. Per the note on getPaginador, each detail should keep its own
	 * instance and not share one with another detail.
	 */
	public abstract void setPaginador(PaginadorDetalhe pPaginadorDetalhe);

}
