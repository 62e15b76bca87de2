/*
 * Acts as a list-of-values popup page. A trigger field opens it through openAsLov, it queries the
 * page's map for records that match the field's value, and it pushes chosen or validated records
 * back through a shared Lov object. criarLov creates the Lov once per page, and openAsLov,
 * validarLov, deduzirLov, obterSugestoesLov and limparOutrosRetornoLov all reuse it, so the first
 * of these to run fixes its trigger field, selection mode and origin fields.
 * recuperaCondicoesTratadas builds the query conditions and also replaces the page's Pesquisa.
 * openAsLov must run before isPesquisaInicialExecutada, or the initial search and preselection are
 * skipped.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.gui.exception.ValorInvalidoLovException;
import br.com.eldavo.framework.gui.integration.exception.ConsultaException;
import br.com.eldavo.framework.gui.integration.proxy.ConsultaProxy;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.Campo;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.DadosPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.ICampoRenderizado;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.GridLov;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.GridMultiplaSelecao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.lov.HeaderPaginaLovPopup;
import br.com.eldavo.framework.gui.presentation.managedbean.page.lov.IPaginaLov;
import br.com.eldavo.framework.gui.presentation.managedbean.page.lov.Lov;
import br.com.eldavo.framework.gui.presentation.managedbean.page.painel.IPainel;
import br.com.eldavo.framework.gui.presentation.managedbean.page.painel.PainelFuncionalidade;
import br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.Condicao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.Pesquisa;
import br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.PesquisaHierarquica;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.LovTO;
import br.com.eldavo.framework.gui.to.ModoAberturaPagina;
import br.com.eldavo.framework.gui.to.NavegacaoPaginaTO;
import br.com.eldavo.framework.gui.to.Operador;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaginaLovPopup extends AbstractPaginaPadrao implements
		IPaginaLov {

	private static Logger logger = Logger.getLogger(PaginaLovPopup.class,
			"FRAMEWORK GUI-JSF");

	/**
	 * Set by openAsLov and cleared by isPesquisaInicialExecutada; while it is non-null, the
	 * initial search is still pending.
	 */
	private Campo campoGatilho;

	/**
	 * Trigger as given to openAsLov, possibly a Condicao; its value drives the multi-select
	 * preselection.
	 */
	private ICampoRenderizado campoGatilhoLov;

	private HeaderPaginaLovPopup headerPaginaLov;

	public PaginaLovPopup(PaginaTO pPaginaTO) {

		super(pPaginaTO);
	}

	/**
	 * Installs a fresh panel map whose only entry is a PainelFuncionalidade under the key
	 * "funcionalidades".
	 */
	private void carregaPaineis() {

		Map<String, IPainel> paineis = new HashMap<String, IPainel>();

		IPainel painelFuncionalidade = new PainelFuncionalidade();

		paineis.put("funcionalidades", painelFuncionalidade);

		setPaineis(paineis);
	}

	/**
	 * Builds the Lov only when none exists yet; later calls ignore their arguments, so the
	 * selection mode and origin fields come from the first caller.
	 */
	private void criarLov(PaginaLovPopup pPaginaLovPopup,
			ICampoRenderizado pCampoGatilhoLov, boolean pLovMultiplaSelecao,
			LovTO pLovTO, List<ICampoRenderizado> pCamposRegistroOrigem) {

		if (getLov() == null) {

			setLov(new Lov(this, pCampoGatilhoLov, pLovMultiplaSelecao, pLovTO,
					pCamposRegistroOrigem));
		}
	}

	/**
	 * Resolves a typed value against the LOV and writes the result into the origin record.
	 * validarLov may throw first when nothing or the wrong count matches. A trigger with no usable
	 * value instead receives an empty record, which clears its return fields.
	 */
	public void deduzirLov(ICampoRenderizado pCampoGatilhoLov,
			LovTO pLovTO, List<ICampoRenderizado> pCamposRegistroOrigem)
			throws ValorInvalidoLovException {

		CampoPaginaTO campoLov = getCampoTO(pCampoGatilhoLov
				.getLovCampoRetorno());

		if (campoLov != null) {

			List<Map<String, Object>> registrosLocalizados = validarLov(
					pCampoGatilhoLov, pCampoGatilhoLov.getValor(), pLovTO,
					pCamposRegistroOrigem);

			if (!Validator.isBlankOrNull(pCampoGatilhoLov.getValorString())
					&& pCampoGatilhoLov.getValor() != null) {

				// In single-select mode, several matches only raise a warning; every returned row
				// is still handed to populaRetornoLov.
				if (registrosLocalizados.size() > 1) {

					if (!getLov().isLovMultiplaSelecao()) {

						MensagensUtil.addMessage(BundleResolver
								.traduzBundle(new MensagemBundle(
										"Valor inválido", "lov_msg_maisRegistros",
										pCampoGatilhoLov.getRotulo(), false)),
								MensagensUtil.MessageSeverity.Warning);
					}
				}

				getLov().populaRetornoLov(registrosLocalizados);

			} else {

				Map<String, Object> registroVazio = new HashMap<String, Object>();

				getLov().executaRetornoLov(registroVazio);
			}
		}
	}

	/**
	 * Exact-match query on the trigger value: Igual for single-select, In for multi-select.
	 */
	protected List<Map<String, Object>> executarConsultaLov(
			ICampoRenderizado pCampoGatilhoLov, Object pValorCampoGatilho) {

		List<CondicaoWherePaginaTO> condicoesLov = recuperaCondicoesTratadas(
				pCampoGatilhoLov, pValorCampoGatilho, false);

		List<Map<String, Object>> registrosLocalizados = null;

		try {

			// The row limit is 0 for multi-select and 2 for single-select; two rows are enough for
			// deduzirLov's size > 1 check to spot an ambiguous value.
			registrosLocalizados = ConsultaProxy.getInstance(getPaginaTO())
					.executaConsulta(
							getPaginaTO().getNomeMapa(),
							condicoesLov,
							getLov().isLovMultiplaSelecao() ? 0 : 2,
							getDadosPagina().getCamposDeOrdenacao());

		} catch (ConsultaException e) {

			StringBuilder errMsg = new StringBuilder();

			errMsg.append("Erro ao tentar localizar o registro utilizando a interface de consulta durante validação do LOV.");

			logger.error(errMsg, e);


			// Logs the failure, then rethrows it as an unchecked SistemaException that keeps the
			// cause and appends its message.
			throw new SistemaException(errMsg.toString() + " : "
					+ e.getMessage(), e);
		}

		return registrosLocalizados;
	}

	public HeaderPaginaLovPopup getHeaderPaginaLov() {
		return headerPaginaLov;
	}

	@Override
	public String getIdentificadorRegistro() {

		return null;
	}

	public String getTitulo() {

		// Falls back to tituloTela when titulo is null; it needs a Lov to exist already.
		return getLov().getLovTO().getTitulo() == null ? getLov().getLovTO()
				.getTituloTela() : getLov().getLovTO().getTitulo();
	}

	@Override
	public void initialize() {

		// GridLov is the default grid; openAsLov swaps it for GridMultiplaSelecao when the LOV is
		// multi-select.
		setGrid(new GridLov(this));

		DadosPagina dadosPagina = new DadosPagina(this);

		setDadosPagina(dadosPagina);

		carregaPaineis();

		headerPaginaLov = new HeaderPaginaLovPopup(this);
	}

	@Override
	public boolean isBarraServicosAtiva() {
		return false;
	}

	@Override
	public boolean isOpenedAsSubPage() {
		return false;
	}

	/**
	 * Runs the pending initial search once after openAsLov. For multi-select with a current value,
	 * it re-queries and marks each returned row's "pk" as selected in DadosPagina. That re-query
	 * leaves a fresh Pesquisa in place. Clearing campoGatilho turns later calls into no-ops, and
	 * true is returned every time.
	 */
	public boolean isPesquisaInicialExecutada() {

		if (campoGatilho != null) {

			getPesquisa().executaPesquisa();

			Object valor = campoGatilhoLov.getValor();

			if ((valor != null) && (getLov().isLovMultiplaSelecao())) {

				List<Map<String, Object>> dadosLov = executarConsultaLov(
						campoGatilhoLov, valor);

				if ((dadosLov != null) && (!dadosLov.isEmpty())) {

					for (Map<String, Object> entry : dadosLov) {

						getDadosPagina().selecionaRegistro(
								String.valueOf(entry.get("pk")), false);
					}
				}
			}

			this.campoGatilho = null;
		}

		return true;
	}

	public void limparOutrosRetornoLov(final ICampoRenderizado pCampoGatilho,
			final String pValor, final CampoPaginaTO pCampoLov,
			final List<ICampoRenderizado> pCampos) {

		// Makes sure a Lov exists for this trigger before delegating the clearing to it.
		criarLov(this, pCampoGatilho, pCampoGatilho.isLovMultiSelect(),
				pCampoLov.getLovTO(), pCampos);

		getLov().limpaOutrosRetornosLov();
	}

	public void limparRetornoLov(Map<String, ICampoRenderizado> pRegistroCorrente) {

		// Assumes an earlier open, validate or suggest call has already created the Lov.
		getLov().limparRetornoLov(pRegistroCorrente);
	}

	/**
	 * Autocomplete query. It uses the Like2 operator, caps the result at 10 rows and passes no
	 * origin fields to a newly created Lov.
	 */
	public List<Map<String, Object>> obterSugestoesLov(
			final ICampoRenderizado pCampoGatilho, final String pValor,
			final CampoPaginaTO pCampoLov) {

		try {

			criarLov(this, pCampoGatilho, pCampoGatilho.isLovMultiSelect(),
					pCampoLov.getLovTO(), null);

			List<CondicaoWherePaginaTO> condicoesLov = recuperaCondicoesTratadas(
					pCampoGatilho, pValor, true);

			List<Map<String, Object>> dadosConsulta = ConsultaProxy
					.getInstance(getPaginaTO()).executaConsulta(
							getPaginaTO().getNomeMapa(),
							condicoesLov,
							10,
							getDadosPagina().getCamposDeOrdenacao());

			return dadosConsulta;

		} catch (ConsultaException e) {

			StringBuilder errMsg = new StringBuilder();

			errMsg.append("Erro ao tentar localizar o registro utilizando a interface de consulta ao sugerir valores para o LOV.");

			logger.error(errMsg, e);


			throw new SistemaException(errMsg.toString() + " : "
					+ e.getMessage(), e);
		}
	}

	/**
	 * Prepares the popup for a trigger field. It records the trigger, creates the Lov, resets the
	 * parent reference, picks the grid, resolves the underlying Campo and installs the matching
	 * Pesquisa.
	 */
	public void openAsLov(final ICampoRenderizado pCampoGatilhoLov,
			final boolean pLovMultiplaSelecao, final LovTO pLovTO,
			final List<ICampoRenderizado> pCamposRegistroOrigem) {

		campoGatilhoLov = pCampoGatilhoLov;

		criarLov(this, pCampoGatilhoLov, pLovMultiplaSelecao, pLovTO,
				pCamposRegistroOrigem);

		setReferenciaPai(new HashMap<String, Object>());

		if (pLovMultiplaSelecao) {

			setGrid(new GridMultiplaSelecao(this));

		} else {

			// The current value is kept as a parent reference, keyed by the return field name,
			// only when its string form is non-blank and not the literal "null" (any case).
			if (!(Validator.isBlankOrNull(pCampoGatilhoLov.getValorString())
					|| "null".equalsIgnoreCase(pCampoGatilhoLov
							.getValorString()))) {

				getReferenciaPai().put(
						pCampoGatilhoLov.getLovCampoRetorno(),
						pCampoGatilhoLov.getValor());
			}
		}

		// A Condicao trigger is unwrapped to its Campo; any other trigger must itself be a Campo,
		// or the cast throws ClassCastException.
		if (pCampoGatilhoLov instanceof Condicao) {
			campoGatilho = ((Condicao) pCampoGatilhoLov).getCampo();
		} else {
			campoGatilho = (Campo) pCampoGatilhoLov;
		}

		// A hierarchical grid gets a PesquisaHierarquica; every other grid gets a plain Pesquisa.
		if (isGridHierarquico()) {

			setPesquisa(new PesquisaHierarquica(this, ModoAberturaPagina.LOV,
					campoGatilho.getPagina(), pCampoGatilhoLov, null));
		} else {

			setPesquisa(new Pesquisa(this, ModoAberturaPagina.LOV,
					campoGatilho.getPagina(), pCampoGatilhoLov, null));
		}
	}

	@Override
	public void openAsPopup(AbstractPaginaPadrao pPaginaPai) {

	}

	@Override
	public void openFromMainMenu() {

	}

	@Override
	public void openFromPage(final NavegacaoPaginaTO pNavegacaoPaginaTO,
			final AbstractPaginaPadrao pPaginaPai) {

	}

	/**
	 * Builds the condition list used by LOV queries: qualifying default conditions first, then one
	 * condition on the trigger's return field.
	 */
	private List<CondicaoWherePaginaTO> recuperaCondicoesTratadas(
			final ICampoRenderizado pCampoGatilhoLov,
			final Object pValorCampoGatilho, final boolean pLike) {

		CampoPaginaTO campoLov = getCampoTO(pCampoGatilhoLov
				.getLovCampoRetorno());

		Campo campoGatilhoValidacao = null;

		if (pCampoGatilhoLov instanceof Condicao) {
			campoGatilhoValidacao = ((Condicao) pCampoGatilhoLov).getCampo();
		} else {
			campoGatilhoValidacao = (Campo) pCampoGatilhoLov;
		}

		CondicaoWherePaginaTO condicaoPaginaTO = new CondicaoWherePaginaTO();

		condicaoPaginaTO.setCampoPaginaTO(campoLov);

		// Operator choice: a suggestion such as "ab" uses Like2, multi-select validation uses In
		// on the whole value, and single-select validation uses Igual.
		if (pLike) {

			condicaoPaginaTO.setOperadorCondicao(Operador.Like2);

		} else if (getLov().isLovMultiplaSelecao()) {

			condicaoPaginaTO.setOperadorCondicao(Operador.In);

		} else {

			condicaoPaginaTO.setOperadorCondicao(Operador.Igual);
		}

		condicaoPaginaTO.setValor(pValorCampoGatilho);

		// Replaces the page's Pesquisa as a side effect; the default conditions below are read
		// from this new instance.
		setPesquisa(new Pesquisa(this, ModoAberturaPagina.LOV,
				campoGatilhoValidacao.getPagina(), pCampoGatilhoLov, null));

		List<CondicaoWherePaginaTO> condicoes = new ArrayList<CondicaoWherePaginaTO>();

		// mantém as condições default obrigatórias não editáveis que possuem valor utilizável
		for (CondicaoWherePaginaTO condicaoDefault : getPesquisa()
				.getCondicoesDefault()) {

			// In effect, a default is kept only when it is required and not editable and its value
			// is usable: a non-null non-String value, a non-blank String, or null with Vazio or
			// NaoVazio. For example, a required, non-editable default with value "" and operator
			// Igual is dropped.
			if (condicaoDefault.isRequerido()) {

				if (!condicaoDefault.isEditavel()
						|| !condicaoDefault.isRequerido()) {

					if (((condicaoDefault.getValor() != null)
							&& !(condicaoDefault.getValor() instanceof String) || ((condicaoDefault
							.getValor() instanceof String) && (!Validator
							.isBlankOrNull((String) condicaoDefault.getValor()))))
							|| ((condicaoDefault.getValor() == null)
									&& ((condicaoDefault.getOperadorCondicao()
											.equals(Operador.Vazio)) || (condicaoDefault
									.getOperadorCondicao().equals(
											Operador.NaoVazio))))) {

						condicoes.add(condicaoDefault);
					}
				}
			}
		}

		// The trigger condition always comes last, after the kept defaults.
		condicoes.add(condicaoPaginaTO);

		return condicoes;
	}

	@Override
	public void reopenPagina() {

	}

	public void retirarCondicoesRegistroCorrente() {

		if (getPesquisa() != null) {
			getPesquisa().removerCondicoesRegistroCorrente();
		}
	}

	/**
	 * Checks a trigger value against the LOV data. It returns the matching rows, or null when the
	 * value is null or blank. On a failed check it flags the field invalid and throws
	 * ValorInvalidoLovException.
	 */
	public List<Map<String, Object>> validarLov(
			ICampoRenderizado pCampoGatilhoLov, Object pValorCampoGatilho,
			LovTO pLovTO, List<ICampoRenderizado> pCamposRegistroOrigem)
			throws ValorInvalidoLovException {

		List<Map<String, Object>> retorno = null;

		criarLov(this, pCampoGatilhoLov, pCampoGatilhoLov.isLovMultiSelect(),
				pLovTO, pCamposRegistroOrigem);

		if ((pValorCampoGatilho != null)
				&& (!Validator.isBlankOrNull(String.valueOf(pValorCampoGatilho)))) {

			retorno = executarConsultaLov(pCampoGatilhoLov, pValorCampoGatilho);


			if ((retorno == null) || (retorno.isEmpty())) {

				pCampoGatilhoLov.setValorCorrenteInvalido(true);

				throw new ValorInvalidoLovException(new MensagemBundle(
						"Valor inválido para o campo "
								+ pCampoGatilhoLov.getRotulo(),
						"lov_msg_digitacaoInvalida",
						String.valueOf(pValorCampoGatilho),
						pCampoGatilhoLov.getRotulo()));
			}

			// Each "|"-separated piece of a String value counts as one expected row. With "A|B|C"
			// and 2 rows, multi-select throws with the counts 3 and 2. Single-select "X" with 2
			// rows passes here, because the mismatch only matters in multi-select mode.
			if (pCampoGatilhoLov.getValor() instanceof String) {

				if (retorno.size() != String.valueOf(
						pCampoGatilhoLov.getValor()).split("\\|").length) {

					if (getLov().isLovMultiplaSelecao()) {

						pCampoGatilhoLov.setValorCorrenteInvalido(true);

						throw new ValorInvalidoLovException(
								new MensagemBundle(
										"Valor inválido para o campo "
												+ pCampoGatilhoLov.getRotulo(),
										"lov_msg_multiValoresDiferente",
										pCampoGatilhoLov.getRotulo(), String
												.valueOf(String.valueOf(
														pValorCampoGatilho)
														.split("\\|").length),
										String.valueOf(retorno.size())));
					}
				}
			}
		}

		// Every path that does not throw clears the invalid flag, including the null or blank
		// value path.
		pCampoGatilhoLov.setValorCorrenteInvalido(false);

		return retorno;
	}
}
