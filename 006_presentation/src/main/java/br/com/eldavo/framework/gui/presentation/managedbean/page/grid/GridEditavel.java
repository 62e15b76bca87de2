/*
 * Tracks edit state per row in the page's row maps, where each row is a map of column codes plus
 * "pk", and may also hold entries keyed by TipoPersistencia names whose values are maps of
 * CampoGridEditavel fields. preparaRegistroPersistencia toggles such an entry for the row whose pk
 * comes from the "rowPK" request parameter. selecionaRegistro uses it for ALTERACAO, and
 * preparaExclusao uses it for EXCLUSAO before opening a confirmation popup. isRegistroAlterado
 * reads these markers to report pending work, and the cancel methods strip them or turn an
 * inclusion into a deletion.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.grid;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.popup.PopupGenerico;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.TipoPersistencia;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;

public class GridEditavel extends GridPadrao {

	// Logger da classe
	private static Logger logger = Logger.getLogger(GridEditavel.class, "FRAMEWORK GUI-JSF");

	public GridEditavel(AbstractPaginaPadrao pPaginaPadrao) {
		super(pPaginaPadrao);
	}

	/**
	 * Rows being inserted are discarded through cancelarInclusao with no popup. Rows being edited
	 * only lose their ALTERACAO and INCLUSAO_ALTERACAO markers, so their original column values
	 * stay as they were.
	 */
	@SuppressWarnings("unchecked")
	public void cancelarEdicaoTodosRegistros() {
		List<Map<String, Object>> dados =  this.getPaginaPadrao().getDadosPagina().getDados();

		for(int i=0; i < dados.size(); i++){
			Map<String, Object> linha = dados.get(i);
			if(linha.get(TipoPersistencia.INCLUSAO.toString()) != null){
				this.cancelarInclusao((String) linha.get("pk"), false);
				// Steps back one index so that, once the cancelled row leaves dados, the row that
				// shifts into position i is still visited.
				i--;
			}
			else {
				if((linha.get(TipoPersistencia.INCLUSAO_ALTERACAO.toString()) != null)
					|| (linha.get(TipoPersistencia.ALTERACAO.toString()) != null)){
					linha.remove(TipoPersistencia.ALTERACAO.toString());
					linha.remove(TipoPersistencia.INCLUSAO_ALTERACAO.toString());
				}
			}
		}
	}

	/**
	 * Takes the row pk from the same "rowPK" request parameter as preparaRegistroPersistencia and
	 * cancels without asking for confirmation.
	 */
	public void cancelarInclusao() {
		String rowPk = (String) FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("rowPK");
		this.cancelarInclusao(rowPk, false);
	}

	/**
	 * Does nothing when the pk matches no row or the row carries no INCLUSAO marker.
	 */
	@SuppressWarnings("unchecked")
	public void cancelarInclusao(String pPkRegistro, boolean pExibePopupConfirmacao) {
		Map<String, Object> registroCancelado = this.getPaginaPadrao().getDadosPagina().getRegistro(pPkRegistro);

		if ((registroCancelado != null) && (registroCancelado.get(TipoPersistencia.INCLUSAO.toString()) != null)) {
			// Copies the inclusion field map into the EXCLUSAO slot, which flags the row for
			// deletion for both the confirmation page and excluiRegistro.
			registroCancelado.put(TipoPersistencia.EXCLUSAO.toString(), registroCancelado.get(TipoPersistencia.INCLUSAO.toString()));

			if (pExibePopupConfirmacao) {
				PopupGenerico popup = PopupGenerico.getCurrentInstance();
				popup.setHeight(150);
				popup.setWidth(500);
				popup.setTop(35);
				popup.setLeft(35);
				popup.setModal(true);
				popup.setDraggable(false);

				popup.abrirPopup("confirmaExclusao.jspx", BundleResolver.traduzBundle("lbl_confirmDelete"), this.getPaginaPadrao());
			}
			else{
				// excluiRegistro removes the rows marked for deletion, this one among them.
				this.getPaginaPadrao().getPersistencia().excluiRegistro();
			}
		}
	}

	@Override
	public boolean isColunaSelecaoVisivel() {
		return true;
	}

	/**
	 * Returns true when every field is null or empty, and also for an empty map. The scan stops at
	 * the first filled field.
	 */
	@SuppressWarnings("unchecked")
	protected boolean isLinhaVazia(Map<String, CampoGridEditavel> pRegistro) {
		boolean registroVazio = true;

		for (CampoGridEditavel campoRegistro : pRegistro.values()) {
			if ((campoRegistro != null)
					&& (campoRegistro.isEmpty() == false)) {
				registroVazio = false;
				break;
			}
		}
		return registroVazio;
	}

	/**
	 * An edited row counts as pending when any of its fields reports isAlterado. A row being
	 * inserted counts only if at least one field is filled, so a blank insert row alone gives
	 * false.
	 */
	@SuppressWarnings("unchecked")
	public boolean isRegistroAlterado() {
		boolean existeRegistroPendente = false;
		List<Map<String, Object>> dados =  this.getPaginaPadrao().getDadosPagina().getDados();

		for(int i=0; i < dados.size(); i++){
			Map<String, Object> linha = dados.get(i);

			// The INCLUSAO null check matters because inserted rows also carry INCLUSAO_ALTERACAO,
			// and they must take the emptiness test rather than the isAlterado test.
			if((linha.get(TipoPersistencia.INCLUSAO_ALTERACAO.toString()) != null)
				&& (linha.get(TipoPersistencia.INCLUSAO.toString()) == null)){

				Map<String, CampoGridEditavel> registroAlterado = (Map) linha.get(TipoPersistencia.INCLUSAO_ALTERACAO.toString());

				for (CampoGridEditavel campoEditavel : registroAlterado.values()) {
					if (campoEditavel.isAlterado()) {
						existeRegistroPendente = true;
						break;
					}
				}
			}
			else if ((linha.get(TipoPersistencia.INCLUSAO.toString()) != null)
						&& (isLinhaVazia((Map<String, CampoGridEditavel>) linha.get(TipoPersistencia.INCLUSAO.toString())) == false )) {
				existeRegistroPendente = true;
				break;
			}
		}
		return existeRegistroPendente;
	}

	/**
	 * Marks the row for EXCLUSAO before opening the popup, so the confirmation page finds the
	 * marker already set.
	 */
	public void preparaExclusao() {
		this.preparaRegistroPersistencia(TipoPersistencia.EXCLUSAO);
		PopupGenerico popup = PopupGenerico.getCurrentInstance();
		popup.setHeight(175);
		popup.setWidth(500);
		popup.setTop(35);
		popup.setLeft(35);
		popup.setModal(true);
		popup.setDraggable(false);

		popup.abrirPopup("confirmaExclusao.jspx", BundleResolver.traduzBundle("lbl_titulo_confirmDelete"), this.getPaginaPadrao());
	}

	/**
	 * Works as a toggle: the first call for a row and type adds the marker, and a second call
	 * removes it. The rowPK parameter must be present, because equals is called on it.
	 */
	@SuppressWarnings("unchecked")
	protected void preparaRegistroPersistencia(TipoPersistencia pTipoPersistencia) {

		String rowPk = (String) FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("rowPK");

		if(logger.isDebugEnabled()){
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("PK da linha edição: " + rowPk);
			logger.debug(logMsg);
		}

		List<Map<String, Object>> dados =  this.getPaginaPadrao().getDadosPagina().getDados();
		for(int i=0; i < dados.size(); i++){
			if(rowPk.equals(dados.get(i).get("pk"))){
				if(dados.get(i).get(pTipoPersistencia.toString()) == null){

					// Builds one CampoGridEditavel per page field, seeded with the row's current
					// value for that field's code and keyed by the field's name.
					Map<String, CampoGridEditavel> registroEditavel = new HashMap<String, CampoGridEditavel>();

					for (CampoPaginaTO campoTO : this.getPaginaPadrao().getPaginaTO().getCampos()) {
						CampoGridEditavel campoGridEditavel = new CampoGridEditavel(pTipoPersistencia, campoTO, this.getPaginaPadrao(), dados.get(i).get(campoTO.getCodigo()), rowPk);
						registroEditavel.put(campoGridEditavel.getNome(), campoGridEditavel);
					}
					// For ALTERACAO and INCLUSAO, the same map object is also stored under
					// INCLUSAO_ALTERACAO, so a change made through either key shows under both.
					dados.get(i).put(pTipoPersistencia.toString(), registroEditavel);

					// Guarda campo temporário para registro em inclusão e/ou alteração.
					if(TipoPersistencia.ALTERACAO.equals(pTipoPersistencia)
						|| TipoPersistencia.INCLUSAO.equals(pTipoPersistencia))
						dados.get(i).put(TipoPersistencia.INCLUSAO_ALTERACAO.toString(), registroEditavel);
				}
				else {
					dados.get(i).remove(pTipoPersistencia.toString());
					// Remove campo temporário para registro em inclusão e/ou alteração.
					if(TipoPersistencia.ALTERACAO.equals(pTipoPersistencia)
						|| TipoPersistencia.INCLUSAO.equals(pTipoPersistencia))
							dados.get(i).remove(TipoPersistencia.INCLUSAO_ALTERACAO.toString());
				}
				// Only the first row whose pk matches is handled.
				break;
			}
		}
	}

	/**
	 * Clicking a row toggles its edit mode rather than recording a plain selection.
	 */
	@Override
	public void selecionaRegistro() {
		this.preparaRegistroPersistencia(TipoPersistencia.ALTERACAO);
	}
}
