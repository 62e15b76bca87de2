package br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa;

import br.com.eldavo.framework.commons.data.FormatedBigDecimal;
import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.Campo;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.ICampoRenderizado;
import br.com.eldavo.framework.gui.presentation.managedbean.page.lov.IPaginaLov;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.NavigationService;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.Operador;
import br.com.eldavo.framework.gui.to.TipoCampo;
import br.com.eldavo.framework.gui.to.ValorLovTO;
import br.com.eldavo.framework.gui.util.LovUtil;
import br.com.eldavo.framework.logger.Logger;

import com.icesoft.faces.component.selectinputtext.TextChangeEvent;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.faces.event.PhaseId;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

/**
 * A search condition row on the screen. All of its state (field, operator, value, flags) lives in
 * the CondicaoWherePaginaTO, so that TO is what gets saved with the Where. The Campo is only a
 * rendering wrapper built from the TO's field.
 */
public class Condicao implements ICampoRenderizado {
	private static Logger logger = Logger.getLogger(Condicao.class,"FRAMEWORK GUI-JSF");
	public static final Integer TAMANHO_MAXIMO = 50;

	private final Where where;
	private Campo campo;
	private final CondicaoWherePaginaTO condicaoWherePaginaTO;
	private boolean condicaoDefault;

	/**
	 * Construtor Padrão.
	 * 
	 * !ATENCAO! favor nao acionar a inicialização com valores default aqui.! Isto tem que ser controlado pelos metodos de
	 * manipulacao de condicoes (adicionarCondicao, ...)
	 * 
	 * @param pWhere
	 */
	public Condicao(final Where pWhere) {
		// The new TO has no field, so campo stays null until campoAlterado or setCampo picks one.
		// While campo is null, setValor ignores any value.
		this(pWhere, new CondicaoWherePaginaTO());


	}

	/**
	 * Construtor que Considera o WhereTo como base para construção da condição.
	 * 
	 * !ATENCAO! favor nao acionar a inicialização com valores default aqui.! Isto tem que ser controlado pelos metodos de
	 * manipulacao de condicoes (adicionarCondicao, ...)
	 * 
	 * @param pWhere
	 * @param pCondicaoWherePaginaTO
	 */
	public Condicao(final Where pWhere, final CondicaoWherePaginaTO pCondicaoWherePaginaTO) {
		if (logger.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder();
			logMsg.append("Construindo objeto Condição a partir do TO:");
			logMsg.append(pCondicaoWherePaginaTO.toString());
			logger.debug(logMsg);
		}
		this.where = pWhere;
		this.condicaoWherePaginaTO = pCondicaoWherePaginaTO;

		// The TO is added to the Where's list and linked to it only once. If the list already
		// contains it (by equals), it is reused as is and its Where link is not reset.
		if (!this.where.getWherePaginaTO().getCondicoes().contains(pCondicaoWherePaginaTO)) {
			pCondicaoWherePaginaTO.setWherePaginaTO(this.where.getWherePaginaTO());
			pCondicaoWherePaginaTO.setWhereId(this.where.getWherePaginaTO().getId());
			this.where.getWherePaginaTO().getCondicoes().add(pCondicaoWherePaginaTO);
		}
		// A Campo is built only when the TO already names a field, as with conditions loaded from
		// a saved Where.
		if (this.condicaoWherePaginaTO != null && this.condicaoWherePaginaTO.getCampoPaginaTO() != null) {
			final Campo pCampo = new Campo(this.condicaoWherePaginaTO.getCampoPaginaTO(), this.where.getPesquisa().getPagina());
			this.campo = pCampo;
		}
	}

	/**
	 * Serve como desencadeador de listener
	 */
	public void acionaListener(final Object pValorAntigo, final boolean pConsideraValueChangeEvent) {

	}

	/**
	 * Método que é desencadeado cada vez que o campo da condição é alterado.
	 */
	public void campoAlterado(final ValueChangeEvent pEvent) {

		// An event raised in ANY_PHASE is requeued for UPDATE_MODEL_VALUES, and the handler runs
		// again then. A null event ends up doing nothing, because the second branch needs an
		// event.
		final PhaseId phaseId = pEvent == null ? PhaseId.UPDATE_MODEL_VALUES : pEvent.getPhaseId();
		if (phaseId.equals(PhaseId.ANY_PHASE)) {
			if (pEvent != null) {
				pEvent.setPhaseId(PhaseId.UPDATE_MODEL_VALUES);
				pEvent.queue();
			}
		} else if (phaseId.equals(PhaseId.UPDATE_MODEL_VALUES) && pEvent != null) {
			// A blank selection keeps the current field. Choosing a field clears the operator and
			// value, because the old ones may not suit the new field's type. campo must be set
			// before setValor(null), since setValor does nothing while campo is null.
			if (!Validator.isBlankOrNull((String) pEvent.getNewValue())) {
				this.campo =
						new Campo(this.where.getPesquisa().getPagina().getCampoTO((String) pEvent.getNewValue()),
								this.where.getPesquisa().getPagina());
				this.condicaoWherePaginaTO.setCampoPaginaTO(this.campo.getCampoPaginaTO());
				this.condicaoWherePaginaTO.setOperadorCondicao(null);
				this.setValor(null);
			}
		}
	}

	/**
	 * Método que compara o campoRenderizadoTO usando a propriedade ordem e compara com outro campoRenderizadoTO.
	 * 
	 * @param pO
	 * @return 0: se os objetos tem a propriedade ordem com o mesmo valor.
	 *         >0 se o objeto em questão tem o valor da propriedade ordem maior que o objeto passado como argumento.
	 *         <0 se o objeto em questão tem o valor da propriedade ordem menor que o objeto passado como argumento.
	 */
	@Override
	public int compareTo(final ICampoRenderizado pO) {
		// A null argument sorts this condition after it. A null ordem counts as 0, so null
		// compared with 3 gives -1.
		int retorno = 1;
		if (pO != null) {
			final Integer ordem1 = this.getOrdem() == null ? 0 : this.getOrdem().intValue();
			final Integer ordem2 = pO.getOrdem() == null ? 0 : pO.getOrdem().intValue();

			retorno = ordem1.compareTo(ordem2);
		}

		return retorno;
	}

	public Campo getCampo() {
		return this.campo;
	}

	public String getCampoSelecionado() {
		String retorno = "";
		if (this.campo != null) {
			retorno = this.campo.getNome();
		}
		return retorno;
	}

	public CondicaoWherePaginaTO getCondicaoWherePaginaTO() {
		return this.condicaoWherePaginaTO;
	}

	@Override
	public String getDescricao() {
		final StringBuilder retorno = new StringBuilder(64);
		// campo is checked first because getNome dereferences it.
		if ((this.campo != null) && !Validator.isBlankOrNull(this.getNome())) {
			retorno.append(this.getRotulo());
			retorno.append(' ');
		}
		if (this.condicaoWherePaginaTO.getOperadorCondicao() != null) {
			retorno.append(this.condicaoWherePaginaTO.getOperadorCondicao().getNome());
			retorno.append(' ');
		}
		if (this.getValor() != null) {
			// DateTime is tested before Date. Date-times are formatted with the time (true) and
			// dates without it (false).
			if (this.isDateTime()) {
				final FormatedTimestamp formatedTimestamp = new FormatedTimestamp((Date) this.getValor());
				retorno.append(formatedTimestamp.getFormatedDate(FormatedTimestamp.DateFormatEnum.BrazilianDateFormat, true));
			} else if (this.isDate()) {
				final FormatedTimestamp formatedTimestamp = new FormatedTimestamp((Date) this.getValor());
				retorno.append(formatedTimestamp.getFormatedDate(FormatedTimestamp.DateFormatEnum.BrazilianDateFormat, false));

			} else if (LovUtil.getInstance().possuiLovComboFixo(this.campo.getCampoPaginaTO())) {
				retorno.append(LovUtil.getInstance().obterRotulo(this.campo.getCampoPaginaTO().getLovTO(), this.getValorString()));
			} else {
				retorno.append(this.getValor());

			}
			retorno.append(' ');
		}

		return retorno.toString();
	}

	public String getFiltroLov() {
		return this.campo.getFiltroLov();
	}

	public String getFormatoNumerico() {
		// With no field chosen, the number format falls back to "#.00".
		return this.campo == null ? "#.00" : this.campo.getFormatoNumerico();
	}

	@Override
	public List<SelectItem> getListaValores() {
		return this.campo == null ? null : this.campo.getListaValores();
	}

	public List<SelectItem> getListLov() {
		// Needs a chosen field. Returns an empty list, never null, when the field has no combo
		// values.
		final ArrayList<SelectItem> retorno = new ArrayList<SelectItem>();

		if (this.campo.isLovComboBox() && this.campo.getCampoPaginaTO().getLovTO().getListaValores() != null) {
			final List<ValorLovTO> listValorLovTO = this.campo.getCampoPaginaTO().getLovTO().getListaValores();
			for (final ValorLovTO valorLovTO : listValorLovTO) {
				retorno.add(new SelectItem(valorLovTO.getValor(), valorLovTO.getRotulo()));
			}
		}

		return retorno;
	}

	public String getLovCampoGatilho() {
		return this.campo.getLovCampoGatilho();
	}

	public String getLovCampoRetorno() {
		return this.campo.getLovCampoRetorno();
	}

	/**
	 * Retorna a máscara do campo
	 * 
	 * @return máscara utilizada no campo
	 */
	public String getMascara() {
		String retorno = "";

		if (campo != null) {
			retorno = campo.getMascara();
		}

		return retorno;
	}

	/**
	 * Retorna a máscara do rotulo
	 * 
	 * @return máscara utilizada no rotulo
	 */
	public String getMascaraRotulo() {
		String retorno = "";
		if (this.campo != null) {
			retorno = this.campo.getMascaraRotulo();
		}

		return retorno;
	}

	/**
	 * Método que define o tamanho máximo do campo Renderizado
	 */
	public Integer getMaxLength() {
		Integer retorno = 0;
		if (this.campo != null) {
			retorno =
					!this.isOperadorMultiplosValores() ? this.campo.getMaxLength().intValue() : 2500;
		}
		return retorno;
	}

	public Integer getMaxLinhas() {
		return 2;
	}

	public String getNome() {
		return this.campo.getNome();
	}

	public Operador getOperador() {
		return this.condicaoWherePaginaTO.getOperadorCondicao();
	}

	/**
	 * Método que procura na lista de operadores quais componentes podem ser usados para determinado campo
	 * 
	 * @return lista de SelectItem contendo o nome de determinado operador e o seu corespondente código
	 */
	public List<SelectItem> getOperadores() {
		final List<SelectItem> retorno = new ArrayList<SelectItem>();
		// The leading blank item lets the user clear the operator; operadorAlterado turns a blank
		// into null.
		retorno.add(new SelectItem("", ""));
		if (this.campo != null) {
			for (int i = 0; i < this.campo.getTipoCampo().getOperadores().size(); i++) {
				// Combo-box LOV fields do not offer In, NotIn or Like.
				if (!this.isLovComboBox()
						|| ((!Operador.In.equals(this.campo.getTipoCampo().getOperadores().get(i)))
								&& (!Operador.NotIn.equals(this.campo.getTipoCampo().getOperadores().get(i))) && (!Operador.Like
									.equals(this.campo.getTipoCampo()
											.getOperadores()
											.get(i))))) {
					// The item value is the operator code as a string, which operadorAlterado
					// parses back with Integer.parseInt.
					retorno.add(new SelectItem(String.valueOf(((Operador) this.campo.getTipoCampo().getOperadores().get(i)).getCodigo()),
							((Operador) this.campo.getTipoCampo().getOperadores().get(i)).getNome()));
				}
			}
		}
		return retorno;
	}

	public String getOperadorSelecionado() {
		String retorno = null;
		if (this.condicaoWherePaginaTO.getOperadorCondicao() != null) {
			retorno = String.valueOf(this.condicaoWherePaginaTO.getOperadorCondicao().getCodigo());
		}
		return retorno;

	}

	public Integer getOrdem() {
		return this.campo == null ? null : this.campo.getOrdem();
	}

	/**
	 * Implementação retorna o número de valores permitidos após o ponto flutuante (não importa se o campo é um float ou double)
	 * 
	 * @return valor de quantidade de dígitos após o ponto flutuante.
	 */
	public Integer getQtdDecimais() {
		return this.campo.getQtdDecimais();
	}

	public Map<String, ICampoRenderizado> getRegistroCorrente() {
		return null;
	}

	/**
	 * Método que retorna o rotulo do campo
	 * 
	 * @return rótulo associado ao campo
	 */
	public String getRotulo() {
		return this.campo == null ? "" : this.campo.getRotulo();
	}

	/**
	 * Método que define qual estilo css será usado para determinada label (se ela é obrigatória ou não)
	 * 
	 * @return string contendo o style inquestão
	 */
	public String getStyleClass() {
		return this.isRequerido() ? "iceOutputTextObrigatorio" : "iceOutputText";
	}

	/**
	 * Método que define qual estilo de componente será usado
	 * 
	 * @return string referente ao estilo do componente
	 */
	public String getStyleInputText() {
		String style = "";
		if (this.isEditavel()) {
			style = this.getStyleClass();
		} else {
			if (this.isString() && this.isLovPopup()) {
				style = "iceInpTxtLovString-readOnly";
			} else {
				style = "iceInpTxt-readOnly";
			}
		}
		return style;
	}

	/**
	 * Método que define qual estilo de componente será usado
	 * 
	 * @return string referente ao estilo do componente
	 */
	public String getStyleInputTextArea() {
		return this.isEditavel() ? "iceTextarea" : "iceTextarea-readyOnly";
	}

	/**
	 * Identifica se o campo tem uma lov. Se tiver recebe a lista de sugestões
	 * 
	 * @return lista de sugestão associada ao campo
	 */
	@Override
	public List<SelectItem> getSugestoesLov() {
		return this.campo.getSugestoesLov();
	}

	public Integer getTamanho() {
		// The width is maxLength plus the correction factor, capped at TAMANHO_MAXIMO (50). Any
		// sum above 50 gives 50. Multi-value inputs always get 50.
		Integer retorno =
				this.getMaxLength().intValue() + Campo.FATOR_CORRECAO_TAMANHO.intValue() > TAMANHO_MAXIMO.intValue()
						? TAMANHO_MAXIMO.intValue()
						: this.getMaxLength().intValue()
                + Campo.FATOR_CORRECAO_TAMANHO.intValue();
		if (this.isLovMultiSelect()) {
			retorno = TAMANHO_MAXIMO;
		}
		return retorno;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.dados.ICampoRenderizado#getTamanhoEmPixels()
	 */
	@Override
	public Integer getTamanhoEmPixels() {
		final Integer tamanho = this.getTamanho();
		// Five pixels per character, so a width of 50 gives 250 pixels.
		return tamanho.intValue() * 5;
	}

	public Object getValor() {
		return this.condicaoWherePaginaTO == null ? null : this.condicaoWherePaginaTO.getValor();
	}

	public String getValorString() {
		final String retorno;
		if ((this.condicaoWherePaginaTO != null) && (this.condicaoWherePaginaTO.getValor() != null)) {
			retorno = this.condicaoWherePaginaTO.getValor().toString();
		} else {
			retorno = null;
		}
		return retorno;
	}

	public Long getValueLength() {
		return null;
	}

	public boolean isAutoComplete() {
		return this.campo.getCampoPaginaTO().isAutocomplete();
	}

	/**
	 * Verifica se o campo é do tipo BigDecimal. Falso se não for
	 * 
	 * @return true se o campo contiver o tipo BigDecimal (java.math.BigDecimal)
	 */
	public boolean isBigDecimal() {
		return this.campo != null && this.campo.isBigDecimal();
	}

	/**
	 * Método que retorna se o campo é uma condição padrão (utilizada sempre e não pode ser exibida ou alterada pelo usuário)
	 * 
	 * @return true se condicaoDefault
	 */
	public boolean isCondicaoDefault() {
		return this.condicaoDefault;
	}

	public boolean isCondicaoEditavel() {
		return this.condicaoWherePaginaTO.isEditavel();
	}

	/**
	 * Retornar se o campo é data
	 * 
	 * @return true se for data
	 */
	@Override
	public boolean isDate() {
		return this.campo != null && this.campo.isDate();
	}

	/**
	 * Retornar se o campo é datatime
	 * 
	 * @return true se for datatime
	 */
	@Override
	public boolean isDateTime() {
		return this.campo != null && this.campo.isDateTime();
	}

	/**
	 * Verifica se o campo pode ser editado
	 * 
	 * @return true se pode editar. False se não permitir a edição
	 */
	public boolean isEditavel() {
		boolean retorno = this.isCondicaoEditavel();
		// Vazio and NaoVazio take no value, so the value input is read-only for them, whatever the
		// TO says.
		if (String.valueOf(Operador.Vazio.getCodigo()).equals(this.getOperadorSelecionado())
				|| String.valueOf(Operador.NaoVazio.getCodigo()).equals(this.getOperadorSelecionado())) {
			retorno = false;

		}
		return retorno;
	}

	/**
	 * Verifica se o valor no campo está vazio (branco ou nulo)
	 * 
	 * @return true se estiver vazio. False se não.
	 */
	public boolean isEmpty() {
		// With no operator, the condition is empty. Vazio and NaoVazio are empty only without a
		// field. Common operators are empty without a field, or with a null or blank value. Any
		// other operator is never empty.
		boolean isEmpty = false;
		if (this.condicaoWherePaginaTO.getOperadorCondicao() == null) {
			isEmpty = true;
		} else if (Operador.Vazio.equals(this.condicaoWherePaginaTO.getOperadorCondicao())
				|| Operador.NaoVazio.equals(this.condicaoWherePaginaTO.getOperadorCondicao())) {
			isEmpty = this.campo == null;
		} else {
			isEmpty =
					this.condicaoWherePaginaTO.getOperadorCondicao().isOperadorComum()
					&& ((this.campo == null) || (this.getValor() instanceof String ? Validator.isBlankOrNull((String) this
							.getValor())
							: this.getValor() == null));
		}
		return isEmpty;
	}

	/**
	 * Retorna se o campo é inteiro
	 * 
	 * @return true se o campo contiver o tipo Integer (java.lang.Integer)
	 */
	public boolean isInteger() {
		return this.campo != null && this.campo.getTipoCampo().equals(TipoCampo.Integer);
	}

	/**
	 * Verifica se o campo é Long
	 * 
	 * @return true se o campo contiver o tipo Long (java.lang.Long)
	 */
	@Override
	public boolean isLong() {
		return this.campo != null && this.campo.getTipoCampo().equals(TipoCampo.Long);
	}

	/**
	 * Retorna o valor lov possui algum valor pré-definido para escolha
	 * 
	 * @return true se houver lov para o campo
	 */
	public boolean isLovComboBox() {
		return this.campo != null && this.campo.isLovComboBox();
	}

	@Override
	public boolean isLovMultiSelect() {
		return this.isOperadorMultiplosValores();
	}

	public boolean isLovPopup() {
		return this.campo != null && this.campo.isLovPopup();
	}

	/**
	 * Verifica se o campo é tipo númérico (Long, Integer, BigDecimal)
	 * 
	 * @return true se o campo for numérico. False se não.
	 */
	public boolean isNumber() {
		return this.campo != null
				&& (this.campo.getTipoCampo().equals(TipoCampo.BigDecimal)
						|| this.campo.getTipoCampo().equals(TipoCampo.Long) || this.campo.getTipoCampo()
						.equals(TipoCampo.Integer));
	}

	/**
	 * Campo operador deve ser desabilitado em casos onde não existam operadores para selecionar.
	 * 
	 * @return
	 */
	public boolean isOperadorDesabilitado() {
		return this.isRequerido() || !this.isCondicaoEditavel() || (this.campo == null);
	}

	/**
	 * Campos do tipo múltiplos valores sao aqueles que podem aceitar mais de um valor de consulta. Não possuem interface de
	 * entrada igual campos simples (que aceitam mais de um valor)
	 * 
	 * @return true para multiplos valores
	 */
	public boolean isOperadorMultiplosValores() {
		boolean retorno = false;
		// The selected operator is compared by the code parsed from its string form.
		if (!Validator.isBlankOrNull(this.getOperadorSelecionado())
				&& ((Operador.NotIn.getCodigo() == Integer.valueOf(this.getOperadorSelecionado()).intValue()) || (Operador.In
						.getCodigo() == Integer.valueOf(this.getOperadorSelecionado()).intValue()))) {
			retorno = true;
		}
		return retorno;
	}

	public boolean isRequerido() {
		return this.condicaoWherePaginaTO.isRequerido();
	}

	@Override
	public boolean isRetornoLov() {
		return false;
	}

	/**
	 * Verifica se o campo é tipo string
	 * 
	 * @return true se o campo for string. False se não.
	 */
	public boolean isString() {
		return this.campo != null && this.campo.getTipoCampo().equals(TipoCampo.String);
	}

	public boolean isSubmit() {
		return false;
	}

	/**
	 * Método que verifica se um campo renderizado deve ser exibido via text área
	 */
	public boolean isTextArea() {
		return false;
	}

	/**
	 * Método que determina se o valor da condição deve ser visivel ou não. (visivel se o operador selecionado for comum - não
	 * vazio
	 * 
	 * @return
	 */
	public boolean isValorVisivel() {
		// The value input is shown only for common operators; with no operator, it stays hidden.
		boolean retorno = false;
		if (this.condicaoWherePaginaTO.getOperadorCondicao() != null) {
			retorno = this.condicaoWherePaginaTO.getOperadorCondicao().isOperadorComum();

		}
		return retorno;
	}

	@Override
	public boolean isVisivel() {
		return this.condicaoWherePaginaTO.isVisivel();
	}

	/**
	 * Não será implementado na condição.
	 * 
	 * @param pEvt
	 */
	@SuppressWarnings("unused")
	public void lovValueChangeListener(final TextChangeEvent pEvt) {

	}

	public void openLovSubPage() {
		if (logger.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder();
			logMsg.append("Lov da condição (" + this.getRotulo() + ") acionado para abrir tela "
					+ this.condicaoWherePaginaTO.getCampoPaginaTO().getLovTO().getTelaCodigo());
			logger.debug(logMsg);
		}
		final List<ICampoRenderizado> camposRegistroCorrente = new ArrayList<ICampoRenderizado>();
		camposRegistroCorrente.add(this);
		// In and NotIn open the LOV in multiple-selection mode.
		final boolean lovMultiplaSelecao =
				(this.getOperador() != null)
						&& ((Operador.In.equals(this.getOperador())) || (Operador.NotIn.equals(this.getOperador())));

		NavigationService.getInstance().openAsLov(this, lovMultiplaSelecao, this.campo.getCampoPaginaTO().getLovTO(),
				camposRegistroCorrente, this.campo.getPagina());
		// The LOV page bean is read from the session under "lovSession" after openAsLov, and its
		// current-record conditions are removed.
		final IPaginaLov pageBean = (IPaginaLov) SessionManager.getObject("lovSession");
		pageBean.retirarCondicoesRegistroCorrente();
	}

	public void operadorAlterado(final ValueChangeEvent pEvent) {
		final PhaseId phaseId = pEvent == null ? PhaseId.UPDATE_MODEL_VALUES : pEvent.getPhaseId();
		if (phaseId.equals(PhaseId.ANY_PHASE)) {
			if (pEvent != null) {
				pEvent.setPhaseId(PhaseId.UPDATE_MODEL_VALUES);
				pEvent.queue();
			}
		} else if (phaseId.equals(PhaseId.UPDATE_MODEL_VALUES) && pEvent != null) {

			// A blank clears the operator but keeps the value. A new operator also clears the
			// value, since it may not fit the new operator.
			if (Validator.isBlankOrNull((String) pEvent.getNewValue())) {
				this.condicaoWherePaginaTO.setOperadorCondicao(null);
			} else {
				this.condicaoWherePaginaTO.setOperadorCondicao(Operador.factory(Integer.parseInt((String) pEvent.getNewValue())));
				this.setValor(null);
			}
		}
	}

	public void removerCondicacao() {
		this.where.removerCondicao(this);
	}

	/**
	 * Keeps the TO's field in step with campo; a null Campo also clears the field in the TO.
	 */
	public final void setCampo(final Campo pCampo) {
		this.campo = pCampo;
		if (this.campo == null) {
			this.condicaoWherePaginaTO.setCampoPaginaTO(null);
		} else {
			this.condicaoWherePaginaTO.setCampoPaginaTO(this.campo.getCampoPaginaTO());
		}
	}

	public void setCampoSelecionado(@SuppressWarnings("unused") final String pCampoSelecionado) {

	}

	/**
	 * Método que define se o campo é uma condição padrão (utilizada sempre e não pode ser exibida ou alterada pelo usuário)
	 * 
	 * @param pCondicaoDefault
	 *            define condição default como true ou false
	 */
	public void setCondicaoDefault(final boolean pCondicaoDefault) {
		this.condicaoDefault = pCondicaoDefault;
	}

	public final void setEditavel(final boolean pEditavel) {
		this.condicaoWherePaginaTO.setEditavel(pEditavel);

	}

	public void setOperador(final Operador pOperador) {
		this.condicaoWherePaginaTO.setOperadorCondicao(pOperador);
	}

	public void setOperadorSelecionado(@SuppressWarnings("unused") final String pOperadorSelecionado) {

	}

	public final void setRequerido(final boolean pRequerido) {
		this.condicaoWherePaginaTO.setRequerido(pRequerido);
	}

	/**
	 * Método que seta um valor o campo
	 * 
	 * @param pValor
	 */
	@Override
	public void setValor(final Object pValor) {
		// The value is dropped while no field is chosen.
		if ((this.condicaoWherePaginaTO != null) && (this.campo != null)) {
			Object mValor = pValor;
			if ((this.campo != null) && (pValor != null)
					&& (this.campo.getTipoCampo().equals(TipoCampo.Date) || this.campo.getTipoCampo().equals(TipoCampo.DateTime))) {
				// Date and DateTime values are normalised to FormatedTimestamp. Strings are
				// parsed, and Dates are wrapped.
				if (pValor instanceof String) {
					mValor = FormatedTimestamp.valueOf((String) pValor);
				}
				if (pValor instanceof Date) {
					mValor = new FormatedTimestamp((Date) pValor);
				}
				// Timestamp is a subclass of Date, so the Date branch has already run; this
				// rebuild from the milliseconds replaces its result.
				if (pValor instanceof Timestamp) {
					mValor = new FormatedTimestamp(((Timestamp) pValor).getTime());
				}
				// Date fields keep only the date part.
				if (this.campo.getTipoCampo().equals(TipoCampo.Date)) {
					mValor = ((FormatedTimestamp) mValor).getOnlyDate();
				}
			}
			this.condicaoWherePaginaTO.setValor(mValor);
		}

	}

	public void setValorCorrenteInvalido(@SuppressWarnings("unused") final Boolean pPossuiValorInvalido) {

	}

	/**
	 * The text is converted to the field's numeric type before setValor. Integer.valueOf and
	 * Long.valueOf throw NumberFormatException on non-numeric text. Other types pass the string
	 * through unchanged.
	 */
	public void setValorString(final String pValorString) {
		// An empty input posts back no value; In and NotIn keep their "a|b" list as text, which the query splits.
		Object mvalor = "".equals(pValorString) ? null : pValorString;
		if ((mvalor != null) && (this.campo != null) && !Operador.In.equals(this.getOperador())
				&& !Operador.NotIn.equals(this.getOperador())) {
			if (this.campo.getTipoCampo().equals(TipoCampo.Integer)) {
				mvalor = Integer.valueOf(pValorString);
			} else
				if (this.campo.getTipoCampo().equals(TipoCampo.Long)) {
					mvalor = Long.valueOf(pValorString);
				} else
					if (this.campo.getTipoCampo().equals(TipoCampo.BigDecimal)) {
						mvalor = new FormatedBigDecimal(pValorString);
					}
		}
		this.setValor(mvalor);
	}

	public final void setVisivel(final boolean pVisivel) {
		this.condicaoWherePaginaTO.setVisivel(pVisivel);

	}

	@Override
	public void valorAlterado(final ValueChangeEvent pEvent) {

	}

}
