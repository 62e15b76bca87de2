/*
 * Detects unsaved changes in a page's detail and asks the user about them in a modal popup. It
 * then either saves through the page's persistence or discards the changes by reselecting the
 * current record. A caller checks isPendenciaRegistro, then notificarPendenciaRegistro opens the
 * popup. The user's choice then calls gravarPendenciasRegistro or descartarPendenciasRegistro, and
 * each one closes the popup.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.verificadorpendencia;

import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.IDadosPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.popup.PopupGenerico;
import br.com.eldavo.framework.gui.util.BundleResolver;

import javax.faces.context.FacesContext;

public class VerificadorPendencia implements IVerificadorPendencia {

	/**
	 * Request attribute flag. Once set by gravarPendenciasRegistro, isPendenciaRegistro returns
	 * false for the rest of the request, so the save does not prompt again.
	 */
	public static final String IND_VERIFICACAO_DESATIVADA = "VERIFICACAO_DESATIVADA";

	private final AbstractPaginaPadrao pagina;

	public VerificadorPendencia(AbstractPaginaPadrao pPagina) {
		super();
		this.pagina = pPagina;
	}

	/**
	 * Abrir PopUp de mensagem de confirmação de pendência de gravação do
	 * registro
	 */
	protected void abrirPopupPendenciasRegistro() {
		final PopupGenerico popup = PopupGenerico.getCurrentInstance();
		// The popup is fixed at 450x150 at offset 35,35. It is modal and not draggable.
		popup.setHeight(150);
		popup.setWidth(450);
		popup.setTop(35);
		popup.setLeft(35);
		popup.setModal(true);
		popup.setDraggable(false);
		popup.abrirPopup("verificaPendenciaRegistro.jspx", BundleResolver.traduzBundle("lbl_titulo_confirmGravacaoRegistro"),
				getPagina());
	}

	@Override
	public void descartarPendenciasRegistro() {
		if (getPagina().getDadosPagina() != null) {
			final IDadosPagina dadosPagina = getPagina().getDadosPagina();
			// A null or empty selection skips reselection, but the popup is still closed.
			if ((dadosPagina.getRegistroSelecionado() != null) && !dadosPagina.getRegistroSelecionado().isEmpty()) {
				// The current index is read before the selection is cleared. For example, with
				// index 2, the selection is cleared and record 2 is selected again. A negative
				// index leaves the selection untouched.
				final int registroSelecionado = getPagina().getDadosPagina().getIndiceCorrente();
				if (registroSelecionado >= 0) {
					dadosPagina.limpaRegistroSelecionado();
					dadosPagina.selecionaRegistro(registroSelecionado, false);
				}
			}
			// When getDadosPagina is null, this is skipped and the popup stays open.
			PopupGenerico.getCurrentInstance().fecharPopup();
		}
	}

	@Override
	public String getMsgPendenciasRegistro() {
		return BundleResolver.traduzBundle(new MensagemBundle("Existem alterações pendentes no registro, deseja gravá-las?",
				"lbl_confirmGravacaoRegistro"));
	}

	@Override
	public AbstractPaginaPadrao getPagina() {
		return this.pagina;
	}

	@Override
	public void gravarPendenciasRegistro() {
		// The flag is set before salvar runs, so any pending-change check during the save returns
		// false.
		FacesContext.getCurrentInstance().getExternalContext().getRequestMap()
				.put(VerificadorPendencia.IND_VERIFICACAO_DESATIVADA, VerificadorPendencia.IND_VERIFICACAO_DESATIVADA);
		// Without persistence, the flag stays set, nothing is saved and the popup stays open.
		if (getPagina().getPersistencia() != null) {
			getPagina().getPersistencia().salvar();
			PopupGenerico.getCurrentInstance().fecharPopup();
		}
	}

	@Override
	public boolean isPendenciaRegistro() {
		boolean retorno = false;
		// This returns true only when the flag is absent, a detail exists, and the detail reports
		// changes. Short-circuiting means getDetalhe is not called once the flag is set.
		if ((FacesContext.getCurrentInstance().getExternalContext().getRequestMap()
				.get(VerificadorPendencia.IND_VERIFICACAO_DESATIVADA) == null)
				&& (getPagina().getDetalhe() != null) && getPagina().getDetalhe().isAlterado()) {
			retorno = true;
		}
		return retorno;
	}

	@Override
	public void notificarPendenciaRegistro() {
		abrirPopupPendenciasRegistro();
	}
}
