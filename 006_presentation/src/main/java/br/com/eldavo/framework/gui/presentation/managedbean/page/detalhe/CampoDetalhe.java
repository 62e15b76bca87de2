package br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.gui.integration.exception.CarregadorPaginaException;
import br.com.eldavo.framework.gui.presentation.expressao.ExpressaoFiltroManager;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.Campo;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.Editavel;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.ICampoRenderizado;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.VisibilidadeCampoConsutaEdicaoEnum;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.Visivel;
import br.com.eldavo.framework.gui.presentation.managedbean.page.lov.IPaginaLov;
import br.com.eldavo.framework.gui.presentation.managedbean.page.lov.ValidaLovListener;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.NavigationService;
import br.com.eldavo.framework.gui.presentation.util.ValorPadraoUtil;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.logger.Logger;

import com.icesoft.faces.component.selectinputtext.SelectInputText;
import com.icesoft.faces.component.selectinputtext.TextChangeEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.event.PhaseId;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

/**
 * A field of a detail page. Its visibility and editability depend on the insert/update mode and on
 * the detail page state.
 */
public class CampoDetalhe extends Campo implements ICampoRenderizado {

	/** The Constant LOGGER. */
	private static final Logger LOGGER = Logger
			.getLogger(CampoDetalhe.class, "FRAMEWORK GUI-JSF"); //$NON-NLS-1$

	/** The editavel. */
	private boolean editavel = true;

	/** The detalhe. */
	private final IDetalhe detalhe;

	/**
	 * When set, the input styles get the invalid-value classes appended. It is cleared when the
	 * field is emptied.
	 */
	private boolean possuiValorInvalido;

	/** The visivel. */
	private boolean visivel = true;

	/**
	 * Instantiates a new campo detalhe.
	 * 
	 * @param pDetalhe
	 *            the detalhe
	 * @param pCampoPaginaTO
	 *            the campo pagina to
	 * @param pPagina
	 *            the pagina
	 */
	public CampoDetalhe(final IDetalhe pDetalhe,
			final CampoPaginaTO pCampoPaginaTO,
			final AbstractPaginaPadrao pPagina) {
		super(pCampoPaginaTO, pPagina);
		this.detalhe = pDetalhe;
	}

	/**
	 * Aciona listener.
	 * 
	 * @param pValorAntigo
	 *            the valor antigo
	 * @param pConsideraValueChangeEvent
	 *            the consider vceevent
	 */
	public void acionaListener(final Object pValorAntigo,
			final boolean pConsideraValueChangeEvent) {
		final ValorAlteradoInfo campoInfo = new ValorAlteradoInfo(this, this,
				pValorAntigo, pConsideraValueChangeEvent);
		// A fresh listener instance is created for each call made here.
		if (getInstanceIValorAlterado() != null) {
			final IValorAlteradoListener valorAlterado = getInstanceIValorAlterado();
			valorAlterado.processaValorAlterado(campoInfo, getDetalhe());
		}
	}

	/**
	 * Alter modo insert.
	 */
	public void alteraModoInsert() {
		// Insert-mode flags come from the configured Visivel and Editavel values.
		this.visivel = (this.getVisivel()
				.equals(Visivel.VISIVEL_NO_INSERT_E_UPDATE))
				|| (this.getVisivel().equals(Visivel.VISIVEL_NO_INSERT));
		this.editavel = (this.getEditavel()
				.equals(Editavel.EDITAVEL_NO_INSERT_E_UPDATE))
				|| (this.getEditavel().equals(Editavel.EDITAVEL_NO_INSERT));
		// The configured default replaces the current value, but only in insert mode and only when
		// it is non-blank.
		if (!Validator
				.isBlankOrNull(this.getCampoPaginaTO().getValorDefault())) {
			final String valorPadrao = ValorPadraoUtil.getValorPadrao(this
					.getCampoPaginaTO().getValorDefault(), this
					.getCampoPaginaTO().getTipo());
			this.setValorString(valorPadrao);
		}
	}

	/**
	 * Alter modo update.
	 */
	public void alteraModoUpdate() {
		// Unlike insert mode, no default value is applied here.
		this.visivel = (this.getVisivel()
				.equals(Visivel.VISIVEL_NO_INSERT_E_UPDATE))
				|| (this.getVisivel().equals(Visivel.VISIVEL_NO_UPDATE));
		this.editavel = (this.getEditavel()
				.equals(Editavel.EDITAVEL_NO_INSERT_E_UPDATE))
				|| (this.getEditavel().equals(Editavel.EDITAVEL_NO_UPDATE));
	}

	/**
	 * Compare to.
	 * 
	 * @param pO
	 *            the o
	 * 
	 * @return the int
	 */
	public int compareTo(final ICampoRenderizado pO) {
		// A null argument sorts this field after it. A null ordem counts as 0, so ordem null
		// versus 2 compares as 0 versus 2 and gives -1.
		int retorno = 1;
		if (pO != null) {
			final Integer ordem1 = getOrdem() == null ? 0 : getOrdem().intValue();
			final Integer ordem2 = pO.getOrdem() == null ? 0 : pO.getOrdem().intValue();
			retorno = ordem1.compareTo(ordem2);
		}
		return retorno;
	}

	/**
	 * Dispara listeners.
	 * 
	 * @param pCampoInfo
	 *            the campo info
	 * @param pNovoValorLov
	 *            the novo valor lov
	 */
	private void disparaListeners(final ValorAlteradoInfo pCampoInfo,
			final Object pNovoValorLov) {
		// verifica a necessidade de limpar os outros campos relacionados ao
		// LOV
		if ((this.isLovPopup()) && ((pNovoValorLov == null)
				|| Validator.isBlankOrNull(pNovoValorLov.toString()))) {
			try {
				final IPaginaLov paginaLov = (IPaginaLov) NavigationService
						.getInstance().recuperaPaginaLov(
								this.getCampoPaginaTO().getLovTO()
										.getTelaCodigo());
				final List<ICampoRenderizado> campos = new ArrayList<ICampoRenderizado>();
				// The LOV page receives a snapshot list of the current record's fields.
				for (final Map.Entry<String, ICampoRenderizado> entry : this
						.getRegistroCorrente().entrySet()) {
					campos.add(entry.getValue());
				}
				if (paginaLov != null) {
					// A null value reaches the LOV page as the text "null", because of
					// String.valueOf.
					paginaLov.limparOutrosRetornoLov(this,
							String.valueOf(pNovoValorLov),
							this.getCampoPaginaTO(), campos);
				}
			} catch (final CarregadorPaginaException e) {
				// A LOV page that cannot be loaded is logged and rethrown as SistemaException with
				// the cause message appended.
				final StringBuilder errMsg = new StringBuilder();
				errMsg.append("Erro ao tentar carregar obter sugestoes para o lov"); //$NON-NLS-1$
				CampoDetalhe.LOGGER.error(errMsg, e);
				throw new SistemaException(errMsg.toString() + ": " //$NON-NLS-1$
						+ e.getMessage(), e);
			}
		} else if (this.isLovPopup()) {
			// quando processar uma suggestion, primeiro sera validado se o lov
			// ainda possui campos obrigatorios
			final ValidaLovListener validaLovListener = new ValidaLovListener();
			validaLovListener.processaValorAlterado(pCampoInfo,
					this.getPagina().getDetalhe());
		}

		// dispara o listener do usuario
		final IValorAlteradoListener valorAlteradoListener = this
				.getInstanceIValorAlterado();
		if (valorAlteradoListener != null) {
			valorAlteradoListener.processaValorAlterado(pCampoInfo, this
					.getPagina().getDetalhe());
		}
	}

	/**
	 * Gets the descricao.
	 * 
	 * @return the descricao
	 */
	public String getDescricao() {
		return this.getCampoPaginaTO().getHint();
	}

	/**
	 * Gets the detalhe.
	 * 
	 * @return the detalhe
	 */
	protected IDetalhe getDetalhe() {
		return this.detalhe;
	}

	/**
	 * Gets the group name.
	 * 
	 * @return the group name
	 */
	public String getGroupName() {
		return this.getCampoPaginaTO().getGrupoPaginaTO() == null ? null
				: this.getCampoPaginaTO().getGrupoPaginaTO().getCodigo();
	}

	/**
	 * Gets the instance listener.
	 * 
	 * @return the instance listener
	 */
	protected IValorAlteradoListener getInstanceIValorAlterado() {
		// A new listener is built by reflection on every call and nothing is cached. Listener
		// classes therefore cannot keep state between events.
		final String className = this.getCampoPaginaTO().getListenerClass();
		if (CampoDetalhe.LOGGER.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder();
			logMsg.append("Iniciado processo para instaciar classe: " //$NON-NLS-1$
					+ className);
			CampoDetalhe.LOGGER.debug(logMsg);
		}

		IValorAlteradoListener valorAlterado = null;
		try {
			if (!Validator.isBlankOrNull(className)) {
				valorAlterado = (IValorAlteradoListener) ReflectionHelper
						.getClassInstance(className);
			}

			return valorAlterado;
		} catch (final Exception e) {
			final StringBuilder errMsg = new StringBuilder();
			errMsg.append("Classe (" //$NON-NLS-1$
					+ this.getCampoPaginaTO().getListenerClass()
					+ " )criada para ser executada no valueChange do campo (" //$NON-NLS-1$
					+ this.getCampoPaginaTO().getCodigo() + ") não pode ser instanciada."); //$NON-NLS-1$
			CampoDetalhe.LOGGER.error(errMsg, e);
			throw new InfraEstruturaException(errMsg.toString(), e);
		}
	}

	/**
	 * Gets the mascara.
	 * 
	 * @return the mascara
	 */
	@Override
	public String getMascara() {
		// Only the local editavel flag is checked here, not the full isEditavel conditions.
		return this.editavel ? super.getMascara() : null;
	}

	/**
	 * Gets the nome.
	 * 
	 * @return the nome
	 */
	@Override
	public String getNome() {
		return this.getCampoPaginaTO().getCodigo();
	}

	/**
	 * Gets the registro corrente.
	 * 
	 * @return the registro corrente
	 */
	@SuppressWarnings("unchecked")
	public Map<String, ICampoRenderizado> getRegistroCorrente() {
		// The entries are copied into a new map of the wider type. Changing that map does not
		// change the detail's record, but the field objects are shared.
		final Map<String, CampoDetalhe> registroCorrente = this.getPagina()
				.getDetalhe().getRegistroCorrente();
		final Map<String, ICampoRenderizado> retorno = new HashMap<String, ICampoRenderizado>();
		for (final Map.Entry<String, CampoDetalhe> entry : registroCorrente
				.entrySet()) {
			retorno.put(entry.getKey(), entry.getValue());
		}
		return retorno;
	}

	/**
	 * Gets the rotulo.
	 * 
	 * @return the rotulo
	 */
	@Override
	public String getRotulo() {
		return this.getCampoPaginaTO().getRotulo();
	}

	/**
	 * Gets the style class.
	 * 
	 * @return the style class
	 */
	public String getStyleClass() {
		// The required style takes precedence over the LOV return style.
		return this.isRequerido() ? "iceOutputTextObrigatorio" //$NON-NLS-1$
				: this.isRetornoLov() ? "iceOutputTextRetornoLovLabel" //$NON-NLS-1$
						: "iceOutputText"; //$NON-NLS-1$
	}

	/**
	 * Gets the style class of the input text.
	 * 
	 * @return the style class
	 */
	public String getStyleInputText() {
		// Decimal fields get a number class whether or not they are editable. Other editable
		// fields start empty, so an invalid value gives " valorInvalidoLov" with a leading space.
		// A read-only decimal with an invalid value gives "iceInpTxt-number-readOnly
		// valorInvalidoLov".
		String style = ""; //$NON-NLS-1$
		if (this.isBigDecimal()) {
			if (this.isEditavel()) {
				style = "iceInpTxt-number"; //$NON-NLS-1$
			} else {
				style = "iceInpTxt-number-readOnly"; //$NON-NLS-1$
			}
		} else {
			if (!this.isEditavel()) {
				if (this.isString() && this.isLovPopup()) {
					style = "iceInpTxtLovString-readOnly"; //$NON-NLS-1$
				} else {
					style = "iceInpTxt-readOnly"; //$NON-NLS-1$
				}
			}
		}
		if (this.possuiValorInvalido) {
			if (this.isString() && this.isLovPopup()) {
				style += " valorInvalidoLovString"; //$NON-NLS-1$
			} else {
				style += " valorInvalidoLov"; //$NON-NLS-1$
			}
		}
		return style;
	}

	public String getStyleInputTextArea() {
		return (this.isEditavel() ? "iceTextarea" : "iceTextarea-readyOnly") //$NON-NLS-1$ //$NON-NLS-2$
				+ (this.possuiValorInvalido ? " valorInvalidoLov" : ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Checks if is alterado.
	 * 
	 * @return true, if is alterado
	 */
	@SuppressWarnings("unchecked")
	public boolean isAlterado() {
		boolean retorno = false;
		if ((this.getPagina().getDadosPagina() != null)
				&& !this.getPagina().getDadosPagina().isEmpty()
				&& (this.getPagina().getDadosPagina().getIndiceCorrente().intValue() > -1)) {
			final Map<String, Campo> registroSelecionado = this.getPagina()
					.getDadosPagina().getRegistroSelecionado();
			if ((registroSelecionado != null)
					&& !registroSelecionado.isEmpty()) {
				final Campo campoAntigo = registroSelecionado.get(this
						.getCampoPaginaTO().getCodigo());
				if (campoAntigo != null) {
					retorno = !this.isValorIgual(campoAntigo);
				}
			}
		}
		return retorno;
	}

	/**
	 * Checks if is editavel.
	 * 
	 * @return true, if is editavel
	 */
	public boolean isEditavel() {
		// Evaluation order matters. The LOV check has side effects: it can clear this field and
		// its LOV return fields. Because of short-circuiting, it never runs when the page is
		// opened as a sub page.
		return !this.getPagina().isOpenedAsSubPage()
				&& (this.isLovEditavelCamposObrigatorios()) && this.editavel
				&& !this.isRetornoLov()
				&& this.getPagina().getDetalhe().isEditavel();
	}

	/**
	 * Checks if the field belongs to no group.
	 * 
	 * @return true, if no group is set
	 */
	public boolean isGroupDefault() {
		return this.getCampoPaginaTO().getGrupoPaginaTO() == null;
	}

	/**
	 * Checks the mandatory filter conditions of the lov; when they fail the
	 * field value and its lov return fields are cleared.
	 * 
	 * @return true, if the lov conditions are met
	 */
	private boolean isLovEditavelCamposObrigatorios() {
		// Builds a single condition from the LOV filter and the field's own LOV filter. For
		// example "a" and "b" become "a && b". When only one is non-blank, it is used alone. A
		// blank result always passes. A failing condition nulls this field and the return fields
		// it triggers, so a getter here changes data.
		boolean retorno = true;
		if (this.isLovPopup()) {
			String expressao = this.getCampoPaginaTO().getLovTO()
					.getFiltroCondLov() == null ? "" //$NON-NLS-1$
					: this.getCampoPaginaTO().getLovTO().getFiltroCondLov();
			if (!Validator.isBlankOrNull(expressao)
					&& !Validator.isBlankOrNull(this.getCampoPaginaTO()
							.getLovCondFiltro())) {
				expressao += " && "; //$NON-NLS-1$
			}
			expressao += this.getCampoPaginaTO().getLovCondFiltro() == null ? "" //$NON-NLS-1$
					: this.getCampoPaginaTO().getLovCondFiltro();
			if (!Validator.isBlankOrNull(expressao)
					&& !ExpressaoFiltroManager
							.getInstance()
							.validaCondicoesObrigatorias(expressao,
									this.getPagina())) {
				this.setValor(null);
				retorno = false;
				this.limpaOutrosRetornosDoLov();
			}
		}
		return retorno;
	}

	/**
	 * @return the lovPopup
	 */
	@Override
	public boolean isLovPopup() {
		boolean retorno;
		// In CONSULTA state no field acts as a LOV popup. This turns off LOV clearing and
		// validation in disparaListeners, the LOV check in isEditavel, and submit.
		if (EstadoPaginaDetalhe.CONSULTA
				.equals(this.getDetalhe().getEstadoPagina())) {
			retorno = false;
		} else {
			retorno = super.isLovPopup();
		}
		return retorno;
	}

	/**
	 * Indica se o campo deve realizar uma requisicao submit o campo sera
	 * requisito submit se for requisito ou lov
	 */
	@Override
	public boolean isSubmit() {
		boolean retorno;
		if (EstadoPaginaDetalhe.CONSULTA
				.equals(this.getDetalhe().getEstadoPagina())) {
			retorno = false;
		} else {
			retorno = super.isSubmit() || this.isLovPopup();
		}
		return retorno;
	}

	/**
	 * Checks if is visivel.
	 * 
	 * @return true, if is visivel
	 */
	public boolean isVisivel() {
		// A field is shown only if the detail state allows it and the insert/update flag is set.
		// States other than CONSULTA and EDICAO always hide it.
		boolean retorno;
		if (this.isVisivelNoModoPaginaDetalheAtual()) {
			retorno = this.visivel;
		} else {
			retorno = false;
		}
		return retorno;
	}

	/**
	 * Checks if the field is visible in the current state of the detail page.
	 * 
	 * @return true, if visible in the current state
	 */
	private boolean isVisivelNoModoPaginaDetalheAtual() {

		boolean retorno = false;
		if (EstadoPaginaDetalhe.CONSULTA.equals(this.getDetalhe()
				.getEstadoPagina())
				&& (this
						.getVisivelEdicaoConsulta()
						.equals(
								VisibilidadeCampoConsutaEdicaoEnum.VISIVEL_CONSULTA) || this
						.getVisivelEdicaoConsulta()
						.equals(
								VisibilidadeCampoConsutaEdicaoEnum.VISIVEL_EDICAO_CONSULTA))) {
			retorno = true;
		} else if (EstadoPaginaDetalhe.EDICAO.equals(this.getDetalhe()
				.getEstadoPagina())
				&& (this
						.getVisivelEdicaoConsulta()
						.equals(
								VisibilidadeCampoConsutaEdicaoEnum.VISIVEL_EDICAO) || this
						.getVisivelEdicaoConsulta()
						.equals(
								VisibilidadeCampoConsutaEdicaoEnum.VISIVEL_EDICAO_CONSULTA))) {
			retorno = true;
		}
		return retorno;
	}

	private void limpaOutrosRetornosDoLov() {
		for (final ICampoRenderizado campo : this.detalhe
				.getCamposRetornoLov(this)) {
			// The cast requires the detail to return CampoDetalhe instances as LOV return fields.
			final CampoDetalhe campoDetalhe = (CampoDetalhe) campo;
			final String campoGatilho = campoDetalhe.getCampoPaginaTO()
					.getLovCampoGatilho();
			// Only return fields whose trigger is this field's code are cleared. Unlike
			// lovValueChangeListener, this field is not excluded.
			if (!Validator.isBlankOrNull(campoGatilho)
					&& (campoGatilho.equals(this.getCampoPaginaTO().getCodigo()))) {
				campoDetalhe.setValor(null);
			}
		}
	}

	/**
	 * @param pEvt
	 *            the text change event
	 */
	public void lovValueChangeListener(final TextChangeEvent pEvt) {
		// A null event counts as UPDATE_MODEL_VALUES, but the branch below then does nothing. An
		// event in APPLY_REQUEST_VALUES is queued again for UPDATE_MODEL_VALUES, and the
		// suggestions are built only then. Events in any other phase are ignored.
		PhaseId phaseId = pEvt == null ? PhaseId.UPDATE_MODEL_VALUES : pEvt
				.getPhaseId();
		if (phaseId.equals(PhaseId.APPLY_REQUEST_VALUES)) {
			if (pEvt != null) {
				pEvt.setPhaseId(PhaseId.UPDATE_MODEL_VALUES);
				pEvt.queue();
			}
		} else if (phaseId.equals(PhaseId.UPDATE_MODEL_VALUES)) {
			if (pEvt != null) {
				try {
					final SelectInputText sit = (SelectInputText) pEvt.getSource();
					if (sit != null) {
						this.sugestoesLov = new ArrayList<SelectItem>();
						final String valorCampoGatilho = (String) pEvt
								.getNewValue();

						final IPaginaLov paginaLov = (IPaginaLov) NavigationService
								.getInstance().recuperaPaginaLov(
										this.getCampoPaginaTO().getLovTO()
												.getTelaCodigo());
						final List<Map<String, Object>> dadosConsulta = paginaLov
								.obterSugestoesLov(this, valorCampoGatilho,
										this.getCampoPaginaTO());

						// cria item de tela para cada registro
						for (final Map<String, Object> m : dadosConsulta) {
							// Only rows with a non-null value in the LOV return column become
							// suggestions. The same value is used as both the item value and its
							// label.
							final Object v = m.get(this.getCampoPaginaTO()
									.getLovCampoRetorno());
							if (v != null) {
								this.sugestoesLov.add(new SelectItem(v, v
										.toString()));
							}
						}
						// limpa campos retorno lov
						final List<ICampoRenderizado> campos = this.detalhe
								.getCamposRetornoLov(this);
						for (final ICampoRenderizado campo : campos) {
							final CampoDetalhe campoDetalhe = (CampoDetalhe) campo;
							final String campoGatilho = campoDetalhe
									.getCampoPaginaTO().getLovCampoGatilho();
							// Clears every return field triggered by this field except this field
							// itself, so the text being typed is kept.
							if (!Validator.isBlankOrNull(campoGatilho)
									&& (campoGatilho.equals(this
											.getCampoPaginaTO().getCodigo()))
									&& (!campoDetalhe.getCampoPaginaTO()
											.getCodigo().equals(
													this.getCampoPaginaTO()
															.getCodigo()))) {
								campoDetalhe.setValor(null);
							}
						}
					}
					// Listeners fire only once an item is picked from the suggestions. Typing
					// alone just refreshes the list.
					if ((sit != null) && (sit.getSelectedItem() != null)) {
						final ValorAlteradoInfo campoInfo = new ValorAlteradoInfo(
								this, this, pEvt.getOldValue(), true);
						this.disparaListeners(campoInfo, pEvt.getNewValue()
								.toString());
					}
				} catch (final Exception e) {
					final StringBuilder errMsg = new StringBuilder();
					errMsg.append("Erro ao tentar carregar obter sugestoes para o lov"); //$NON-NLS-1$
					CampoDetalhe.LOGGER.error(errMsg, e);
					throw new SistemaException(errMsg.toString() + ": " //$NON-NLS-1$
							+ e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Opens the lov page of this field as a sub page.
	 */
	public void openLovSubPage() {
		if (CampoDetalhe.LOGGER.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder();
			logMsg.append("Lov do campo (" + this.getRotulo() //$NON-NLS-1$
					+ ") acionado para abrir tela " //$NON-NLS-1$
					+ this.getCampoPaginaTO().getLovTO().getTelaCodigo());
			CampoDetalhe.LOGGER.debug(logMsg);
		}
		// Passes the return fields triggered from this field so the LOV page can fill them.
		NavigationService.getInstance().openAsLov(this,
				this.isLovMultiSelect(),
				this.getCampoPaginaTO().getLovTO(),
				this.detalhe.getCamposRetornoLov(this), this.getPagina());
	}

	/**
	 * Sets the editavel.
	 * 
	 * @param pEditavel
	 *            the new editavel
	 */
	public void setEditavel(final boolean pEditavel) {
		this.editavel = pEditavel;
	}

	/**
	 * A null argument throws NullPointerException when it is unboxed.
	 */
	public void setValorCorrenteInvalido(final Boolean pPossuiValorInvalido) {
		this.possuiValorInvalido = pPossuiValorInvalido;
	}

	/**
	 * Sets the visivel.
	 * 
	 * @param pVisivel
	 *            the new visivel
	 */
	public void setVisivel(final boolean pVisivel) {
		this.visivel = pVisivel;
	}

	/**
	 * Valor alterado.
	 * 
	 * @param pEvent
	 *            the event
	 */
	public void valorAlterado(final ValueChangeEvent pEvent) {
		// Here ANY_PHASE events are deferred to UPDATE_MODEL_VALUES, unlike
		// lovValueChangeListener, which defers APPLY_REQUEST_VALUES.
		final PhaseId phaseId = ((pEvent == null) ? PhaseId.UPDATE_MODEL_VALUES
				: pEvent.getPhaseId());
		if (phaseId.equals(PhaseId.ANY_PHASE)) {
			if (pEvent != null) {
				pEvent.setPhaseId(PhaseId.UPDATE_MODEL_VALUES);
				pEvent.queue();
			}
		} else if (phaseId.equals(PhaseId.UPDATE_MODEL_VALUES)) {
			if (pEvent != null) {
				// For autocomplete inputs, listeners run only when an item is selected. Any other
				// input fires them on every change.
				if (this.isAutoComplete()
						&& pEvent.getSource() instanceof SelectInputText) {
					final SelectInputText sit = (SelectInputText) pEvent
							.getSource();
					final SelectItem selectedItem = sit.getSelectedItem();
					if (selectedItem != null) {
						final ValorAlteradoInfo campoInfo = new ValorAlteradoInfo(
								this, this, pEvent.getOldValue(), true);
						this.disparaListeners(campoInfo, pEvent.getNewValue());
					}
				} else {
					// Emptying the field drops the invalid marker, so the invalid-value style
					// classes are no longer appended.
					if ((pEvent.getNewValue() == null)
							|| Validator.isBlankOrNull(pEvent.getNewValue()
									.toString())) {
						this.setValorCorrenteInvalido(false);
					}
					final ValorAlteradoInfo campoInfo = new ValorAlteradoInfo(
							this, this, pEvent.getOldValue(), true);
					this.disparaListeners(campoInfo, pEvent.getNewValue());
				}
			}
		}
	}
}
