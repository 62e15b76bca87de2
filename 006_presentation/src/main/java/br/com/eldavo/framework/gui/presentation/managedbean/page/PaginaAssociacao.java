package br.com.eldavo.framework.gui.presentation.managedbean.page;

import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.integration.exception.CarregadorPaginaException;
import br.com.eldavo.framework.gui.integration.exception.GerenciadorAssociacaoException;
import br.com.eldavo.framework.gui.integration.proxy.GerenciadorAssociacaoProxy;
import br.com.eldavo.framework.gui.presentation.managedbean.page.configurador.ConfiguradorPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.Campo;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.DadosPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.GridMultiplaSelecao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.GridPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.painel.IPainel;
import br.com.eldavo.framework.gui.presentation.managedbean.page.painel.PainelFuncionalidade;
import br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.Pesquisa;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.ModoAberturaPagina;
import br.com.eldavo.framework.gui.to.NavegacaoPaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.TipoNavegacao;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Página especializada para associações.
 */
public class PaginaAssociacao extends AbstractPaginaPadrao {
	/**
	 * Required by callers that create the page without a PaginaTO. A page built this way has no
	 * PaginaTO of its own.
	 */
	public PaginaAssociacao() {
		super();
	}

	private static Logger logger = Logger.getLogger(
			PaginaAssociacao.class,
			"FRAMEWORK GUI-JSF");

	/** Construtor da classe. */
	public PaginaAssociacao(final PaginaTO pPaginaTO) {
		super(pPaginaTO);
	}

	/** Subpagina que exibira a lista dos registros a serem desassociados */
	private PaginaAssociacao paginaDesassociada;

	/** Registro Pai (Normalmente a tela é apresentada atraves de uma associacao) */
	private Map<String, Campo> registroPai;

	/** Define se a tela esta atribuita as subpagina */
	private boolean indAbertaAsSubPage = true;

	/**
	 * Metodo responsavel para associar os registros de uma lista (ex: registros de uma tabela) com um
	 * registro pai (ex: registro selecionado em uma subPagina)
	 */
	public void associar() {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Inicio do processo de associação de registros para a página: "
					+ this.getPaginaTO().getCodigo());

			logger.debug(logMsg);
		}

		// Set by any failed record. When set, the final success message is suppressed, but the
		// loop still processes the remaining records.
		Boolean indErroAssociacao = false;
		final GerenciadorAssociacaoProxy associacaoProxy = GerenciadorAssociacaoProxy
				.getInstance(this.getPaginaTO());
		// Converted once, before the loop, because every selected record is associated with the
		// same parent. registroPai must already be set by openAsPopup or openFromPage.
		final Map<String, Object> registroTransfPai = this.transformaRegistroPai();

		// The records to associate are those selected on the subpage of unassociated records, not
		// on this page. With no subpage loaded, the list stays empty and only the refresh runs.
		List<Map<String, Object>> registrosSelecionados = new ArrayList<Map<String, Object>>();
		if (this.paginaDesassociada != null) {
			registrosSelecionados = this.paginaDesassociada.getDadosPagina().getRegistrosSelecionados();
		}

		for (final Map<String, Object> registro : registrosSelecionados) {
			try {
				// Adds the parent reference to the selected record map itself, so the proxy
				// receives it.
				this.populaReferenciaPai(registro);
				associacaoProxy.associar(
						registro,
						registroTransfPai,
						this.getPaginaTO().getToClass(),
						this.getPaginaTO().getFabricaClass());
			} catch (final GerenciadorAssociacaoException e) {
				indErroAssociacao = true;

				final StringBuilder errMsg = new StringBuilder();

				errMsg.append("Ocorreu um erro ao tentar associar o registro: " + registro.get("pk") + ": "
						+ e.getMessage());
				logger.error(errMsg, e);

				final List<MensagemBundle> mensagens = e.getMensagensErro();
				if ((mensagens != null) && !mensagens.isEmpty()) {
					for (final MensagemBundle mensagem : mensagens) {
						// Each message is labelled with identificadorRegistro, falling back to pk.
						// For example, pk 7 with no identifier yields "7: <message>".
						MensagensUtil.addMessage(
								((registro.get("identificadorRegistro") == null) ? registro.get("pk") : registro
										.get("identificadorRegistro")) + ": " + BundleResolver.traduzBundle(mensagem),
								MensagensUtil.MessageSeverity.Error);
					}
				} else {
					MensagensUtil.addMessage(
							((registro.get("identificadorRegistro") == null) ? registro.get("pk") : registro
									.get("identificadorRegistro")) + ": " + e.getMessage(),
							MensagensUtil.MessageSeverity.Error);
				}
			}
		}

		// Runs even after failures, so both grids show whatever was associated before an error.
		this.refreshLista();
		if (!indErroAssociacao) {
			MensagensUtil.addMessage(
					BundleResolver.traduzBundle("msg_sucessoAssociacao"),
					MensagensUtil.MessageSeverity.Info);
		}
		if (logger.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder();
			logMsg.append("Processo de associação da página concluído");
			logger.debug(logMsg);
		}

	}

	/**
	 * Instancia a SubPagina configurada como desassociavel para a pagina atual de associação
	 */
	protected void carregaPaginaDesassociada() {
		NavegacaoPaginaTO navegacaoPagina = null;

		if (logger.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder();
			logMsg.append("Carregando a tela de dessassociao para tela de associação: "
					+ this.getCodigoPagina());

			logger.debug(logMsg);
		}

		// Only ASSOCIACAO navigations are considered. Each successful load continues the loop, so
		// the last one that loads wins. A load failure stops the loop and keeps any page already
		// loaded.
		for (final NavegacaoPaginaTO navegacao : this.getPaginaTO().getNavegacoes()) {
			if (!navegacao.getTipo().equals(TipoNavegacao.ASSOCIACAO)) {
				continue;
			}

			try {
				// The cast assumes the configured subpage is a PaginaAssociacao.
				this.paginaDesassociada = (PaginaAssociacao) SessionManager.getCurrentInstance()
						.recuperaNovaPagina(navegacao.getSubtelaCodigo(), false);
				navegacaoPagina = navegacao;
				continue;
			} catch (final CarregadorPaginaException e) {
				final StringBuilder errMsg = new StringBuilder();
				errMsg.append("Erro ao tentar localizar a subPagina ( " + navegacao.getSubtelaCodigo()
						+ ") para tela de associação(" + this.getCodigoPagina() + ")");

				logger.error(errMsg, e);
				MensagensUtil.addMessagesAplicacaoException(e);
			}
			break;
		}

		if (this.paginaDesassociada == null) {
			if (logger.isDebugEnabled()) {
				final StringBuilder logMsg = new StringBuilder();
				logMsg.append("Navegação de associação não encontrada para a página: "
						+ this.getCodigoPagina());
				logger.debug(logMsg);
			}
		} else {
			// This page is passed as parent, so the subpage's registroPai becomes this page's
			// selected record.
			this.paginaDesassociada.openFromPage(navegacaoPagina, this);
			// Both pages are flagged as not being subpages, so isOpenedAsSubPage returns false for
			// the pair.
			this.paginaDesassociada.setIndAbertaAsSubPage(false);
			this.setIndAbertaAsSubPage(false);
		}
	}

	/**
	 * Carrega o painel de itens de menu e ação.
	 */
	private void carregaPaineis() {
		final IPainel painelFuncionalidade = new PainelFuncionalidade();

		final Map<String, IPainel> paineis = new HashMap<String, IPainel>();
		paineis.put("funcionalidades", painelFuncionalidade);

		this.setPaineis(paineis);
	}

	/**
	 * Metodo responsavel para desassociar os registros de uma lista (ex: registros de uma tabela) com um
	 * registro pai (ex: registro selecionado em uma subPagina)
	 */
	public void desassociar() {
		if (logger.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder();
			logMsg.append("Inicio do processo de desassociação de registros para a página: "
					+ this.getPaginaTO().getCodigo());

			logger.debug(logMsg);
		}

		Boolean indErroDesassociacao = false;
		final GerenciadorAssociacaoProxy associacaoProxy = GerenciadorAssociacaoProxy
				.getInstance(this.getPaginaTO());
		// Same parent for every record, converted once before the loop.
		final Map<String, Object> registroTransfPai = this.transformaRegistroPai();

		List<Map<String, Object>> registrosSelecionados;
		registrosSelecionados = new ArrayList<Map<String, Object>>();

		// Unlike associar, the records to remove come from this page's own selection.
		registrosSelecionados = this.getDadosPagina().getRegistrosSelecionados();

		for (final Map<String, Object> registro : registrosSelecionados) {
			try {
				this.populaReferenciaPai(registro);
				associacaoProxy.desassociar(
						registro,
						registroTransfPai,
						this.getPaginaTO().getToClass(),
						this.getPaginaTO().getFabricaClass());
			} catch (final GerenciadorAssociacaoException e) {
				// Any failure suppresses the success message; the other records are still
				// processed.
				indErroDesassociacao = true;

				final StringBuilder errMsg = new StringBuilder();
				errMsg.append("Ocorreu um erro ao tentar associar o registro: " + registro.get("pk") + ": "
						+ e.getMessage());
				logger.error(errMsg, e);

				final List<MensagemBundle> mensagens = e.getMensagensErro();

				if ((mensagens == null) || mensagens.isEmpty()) {
					MensagensUtil.addMessage(
							((registro.get("identificadorRegistro") == null) ? registro.get("pk") : registro
									.get("identificadorRegistro")) + " : " + e.getMessage(),
							MensagensUtil.MessageSeverity.Error);
				} else {
					// Bundle messages here fall back to "Sem identificação" rather than pk when
					// identificadorRegistro is absent.
					for (final MensagemBundle mensagem : mensagens) {
						MensagensUtil.addMessage(
								((registro.get("identificadorRegistro") == null) ? "Sem identificação"
										: registro.get("identificadorRegistro")) + ": "
										+ BundleResolver.traduzBundle(mensagem),
								MensagensUtil.MessageSeverity.Error);
					}
				}
			}
		}

		// Refreshes both grids even after partial failure.
		this.refreshLista();
		if (!indErroDesassociacao) {
			MensagensUtil.addMessage(
					BundleResolver.traduzBundle("msg_sucessoDesassociacao"),
					MensagensUtil.MessageSeverity.Info);
		}
		if (logger.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder();
			logMsg.append("Processo de desassociação da página concluído");
			logger.debug(logMsg);
		}

	}

	/**
	 * 
	 * @see AbstractPagina#getIdentificadorRegistro()
	 */
	@Override
	public String getIdentificadorRegistro() {
		return null;
	}

	/**
	 * Retorna a pagina de desassociacao relacionada.
	 * 
	 * @return página de desassociacao.
	 */
	public PaginaAssociacao getPaginaDesassociada() {
		// Lazy load. If no ASSOCIACAO navigation exists, the field stays null and the lookup
		// repeats on every call.
		if (this.paginaDesassociada == null) {
			this.carregaPaginaDesassociada();
		}

		return this.paginaDesassociada;
	}

	/**
	 * Retona o registro pai (@see ModoAberturaPagina).
	 * 
	 * @return registro pai.
	 */
	public Map<String, Campo> getRegistroPai() {
		return this.registroPai;
	}

	public String getTamanhoTela() {
		return "248px";
	}

	/**
	 * Inicializa as variaveis referentes a página;
	 */
	@Override
	public void initialize() {
		// Multiple selection is required: associar and desassociar act on every selected record.
		this.setGrid(new GridMultiplaSelecao(this));

		((GridPadrao) this.getGrid()).setGridPaginador(null);

		final DadosPagina dadosPagina = new DadosPagina(this);
		this.setDadosPagina(dadosPagina);

		this.setConfiguradorPagina(new ConfiguradorPagina(this));

		this.carregaPaineis();
	}

	/**
	 * Este metodo pode ser utilizado pelas telas de associacao para idenficar se o botao Associar esta
	 * habilitado ou não;
	 * 
	 * @return boolean (true se o botao devera ser exibido).
	 */
	public boolean isAssociacaoHabilitada() {
		// Reads the field, not getPaginaDesassociada, so this stays false until the subpage has
		// been loaded.
		boolean retorno = false;

		if (this.getPaginaTO().isIndAssociacao()) {
			retorno = ((this.paginaDesassociada != null)
					&& (this.paginaDesassociada.getDadosPagina().getRegistrosSelecionados() != null) && !this.paginaDesassociada
					.getDadosPagina().getRegistrosSelecionados().isEmpty());
		}

		return retorno;
	}

	/**
	 * Este metodo pode ser utilizado pelas telas de associacao para idenficar se o botao desassociar esta
	 * habilitado ou não;
	 * 
	 * @return boolean (true se o botao devera ser exibido).
	 */
	public boolean isDesassociacaoHabilitada() {
		boolean retorno = false;

		if (this.getPaginaTO().isIndAssociacao()) {
			retorno = ((this.getDadosPagina().getRegistrosSelecionados() != null) && !this.getDadosPagina()
					.getRegistrosSelecionados().isEmpty());
		}

		return retorno;
	}

	public boolean isIndAbertaAsSubPage() {
		return this.indAbertaAsSubPage;
	}

	/**
	 * Metodo que indica se a página esta sendo exibida na estrutura das páginas estaticas ou como uma sub
	 * tela.
	 * 
	 * @return indicador se a página foi aberta como uma sub pagina
	 */
	@Override
	public boolean isOpenedAsSubPage() {
		// A false flag always wins. Only when the flag is true does the inherited rule decide.
		boolean retorno = this.indAbertaAsSubPage;
		if (this.indAbertaAsSubPage) {
			retorno = super.isOpenedAsSubPage();
		}
		return retorno;
	}

	/**
	 * Seta as propriedades da página para abetura via popup.
	 * 
	 * @param pPaginaPai página pai.
	 */
	@Override
	public void openAsPopup(final AbstractPaginaPadrao pPaginaPai) {
		super.openAsPopup(pPaginaPai);

		// The parent row selected at the moment of opening is the one all associations will use.
		this.setRegistroPai(pPaginaPai.getDadosPagina().getRegistroSelecionado());
		this.setPesquisa(new Pesquisa(this, ModoAberturaPagina.POPUP, pPaginaPai, null, null));
		if (this.getPaginaTO().isExecutaPesquisa()) {
			this.getPesquisa().executaPesquisa();
		}

		this.getConfiguradorPagina().recuperarConfiguracao();
		if (this.paginaDesassociada != null) {
			// Propagated with this page as parent, so the subpage's parent is this page's selected
			// row.
			this.paginaDesassociada.openAsPopup(this);
		}
	}

	/**
	 * Seta as propriedades da página para abertura via Menu Principal.
	 */
	@Override
	public void openFromMainMenu() {
		this.setPesquisa(new Pesquisa(this, ModoAberturaPagina.MENU));

		this.getConfiguradorPagina().recuperarConfiguracao();
		if (this.paginaDesassociada != null) {
			this.paginaDesassociada.openFromMainMenu();
		}
	}

	/**
	 * @param pNavegacaoPaginaTO - Navegação com nova pagina
	 * @param pPaginaPai - Pagina de associação que originou a navegação
	 */
	@Override
	public void openFromPage(
			final NavegacaoPaginaTO pNavegacaoPaginaTO,
			final AbstractPaginaPadrao pPaginaPai) {

		super.openFromPage(pNavegacaoPaginaTO, pPaginaPai);

		this.setRegistroPai(pPaginaPai.getDadosPagina().getRegistroSelecionado());
		this.setPesquisa(new Pesquisa(this, ModoAberturaPagina.SUBPAGINA, pPaginaPai, null,
				pNavegacaoPaginaTO));
		// Search runs if the page is configured for it or if the navigation marks a sublist with
		// "S".
		if (this.getPaginaTO().isExecutaPesquisa() || "S".equalsIgnoreCase(pNavegacaoPaginaTO.getIndSublista())) {
			this.getPesquisa().executaPesquisa();
		}

		this.getConfiguradorPagina().recuperarConfiguracao();

		// The subpage layout is used only when no unassociated-records subpage is loaded.
		if (this.paginaDesassociada == null) {
			this.setNomeJsp("../associacao/associacaoSubPagina.jspx");
		}
	}

	private void populaReferenciaPai(final Map<String, Object> pRegistro) {
		// Mutates the caller's map. Keys already present are overwritten by the parent reference.
		pRegistro.putAll(this.getReferenciaPai());
	}

	/**
	 * Refaz a pesquisa para atualizar o grid (normalmente quando uma associacao ou desassociacao e
	 * efetuada)
	 */
	private void refreshLista() {
		// Requires a Pesquisa on both pages, which the open methods create.
		this.getPesquisa().refazPesquisa();
		if (this.paginaDesassociada != null) {
			this.paginaDesassociada.getPesquisa().refazPesquisa();
		}
	}

	/**
	 * Metodo informa a página de associação que ela sera reinicializada.
	 */
	@Override
	public void reopenPagina() {
		// Restores the default so the next opening can again be treated as a subpage.
		this.setIndAbertaAsSubPage(true);
	}

	public void setIndAbertaAsSubPage(final boolean pIndAbertaAsSubPage) {
		this.indAbertaAsSubPage = pIndAbertaAsSubPage;
	}

	public void setPaginaDesassociada(final PaginaAssociacao pPaginaDesassociada) {
		this.paginaDesassociada = pPaginaDesassociada;
	}

	public void setRegistroPai(final Map<String, Campo> pRegistroPai) {
		this.registroPai = pRegistroPai;
	}

	/**
	 * Transforma o registro da lista de campos (lista utilizada pelo view) para um mapa de atributos que
	 * sera utilizado para as associacoes.
	 * 
	 * @return mapa de atributos referente aos campos do registro pai.
	 */
	private Map<String, Object> transformaRegistroPai() {
		final Map<String, Object> retorno = new HashMap<String, Object>();

		// Keeps each field's key and takes only its value.
		final Iterator<Map.Entry<String, Campo>> iterator = this.registroPai.entrySet().iterator();
		while (iterator.hasNext()) {
			final Map.Entry<String, Campo> entryRegistro = iterator.next();
			retorno.put(entryRegistro.getKey(), entryRegistro.getValue().getValor());
		}

		return retorno;
	}

}
