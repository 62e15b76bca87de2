package br.com.eldavo.framework.ha.presentation.managedbean;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.presentation.listener.ActionCommand;
import br.com.eldavo.framework.gui.presentation.listener.ActionEvent;
import br.com.eldavo.framework.gui.presentation.listener.ActionListener;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.IBotaoBarraServico;
import br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.ItemBarraFerramenta;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.Campo;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.DadosPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.GridPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.Pesquisa;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.ModoAberturaPagina;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.ha.configuracao.dao.IConfiguracaoDAO;
import br.com.eldavo.framework.ha.configuracao.exception.ValidacaoConfiguracaoException;
import br.com.eldavo.framework.ha.configuracao.services.AbstractConfiguracaoServicesFactory;
import br.com.eldavo.framework.ha.configuracao.services.IConfiguracaoServices;
import br.com.eldavo.framework.ha.configuracao.to.CampoAuditadoTO;
import br.com.eldavo.framework.ha.configuracao.to.ConfiguracaoTO;
import br.com.eldavo.framework.ha.configuracao.to.TabelaAuditadaTO;
import br.com.eldavo.framework.ha.presentation.configuracoes.ArvoreTO;
import br.com.eldavo.framework.ha.presentation.configuracoes.CarregaArvore;
import br.com.eldavo.framework.ha.presentation.managedbean.barraservicos.ativar.BotaoCancelarAtivarHistorico;
import br.com.eldavo.framework.ha.presentation.managedbean.barraservicos.ativar.BotaoColapsarArvoreAtivarHistorico;
import br.com.eldavo.framework.ha.presentation.managedbean.barraservicos.ativar.BotaoExpandirArvoreAtivarHistorico;
import br.com.eldavo.framework.ha.presentation.managedbean.barraservicos.ativar.BotaoSalvarAtivarHistorico;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Managed Bean da página de Manutenção das configurações de auditoria. Responsável por gerenciar os objetos exibidos
 * em tela, dar o devido destino a eles e interagir com a camada de negócios
 */
public class AtivarHistoricoMB extends AbstractPaginaPadrao implements ActionListener
{
	/** Logger */
	private static final Logger LOGGER = Logger.getLogger(AtivarHistoricoMB.class, "SYN-HA");

	/** Modelo da árvore a ser exibida na página. Mantém a memória dos nós selecionados e não selecionados */
	private DefaultTreeModel model;

	/**
	 * Lista de todas as configurações existentes no banco e pertencentes à organização corrente. Utilizada nas ações
	 * de paginação e seleção de configuração.
	 */
	private List<ConfiguracaoTO> configuracoes = new ArrayList<ConfiguracaoTO>();

	/**
	 * Mapa que mantém todos os estados dos nós da árvore (nó=ArvoreTO). Utilizado para pesquisar qualquer nó sem ter
	 * que iterar pela árvore. A chave de acesso é o nome do nó.
	 */
	private TreeMap<String, ArvoreTO> nosArvore;

	/** Lista de itens da barra de ferramentas */
	private List<ItemBarraFerramenta> itensBarraServico;

	/**
	 * Construtor padrão desta classe
	 * 
	 * @param pPagina
	 *            Caixa informativa da pagina
	 */
	public AtivarHistoricoMB(PaginaTO pPagina)
	{
		super(pPagina);

		// The toolbar is built in the constructor, so its items exist before initialize runs.
		this.carregarBarraFerramentas();
	}

	/**
	 * Trata os eventos do clique dos links de seleção de registros
	 * 
	 * @param pActionEvent
	 *            Evento com a informação de qual registro foi clicado
	 */
	public void actionPerformed(ActionEvent pActionEvent)
	{
		// Only record selection is handled; other commands are ignored.
		if (ActionCommand.DadosPagina_selecionaRegistro.equals(pActionEvent.getActionCommand()))
		{
			Map<String, Campo> registro = ((AbstractPaginaPadrao) AbstractPaginaPadrao.getCurrentInstance())
					.getDadosPagina().getRegistroSelecionado();

			if (LOGGER.isDebugEnabled())
			{
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Usuário trocou de configuracao selecionada para: "
						+ registro.get("id").getValor());
				LOGGER.debug(logMsg);
			}

			// A selection with a null id leaves the tree unchanged.
			if (registro.get("id").getValor() != null)
			{
				// The tree must be cleared first because the update below only ever sets marks to
				// true; otherwise marks from the previous configuration would remain.
				this.limparStatusArvore();
				// carrega a nova configurção.
				this.atualizarArvoreBanco(this.localizarConfiguracaoSelecionada((Long) registro.get("id").getValor()));
			}
		}
	}

	/**
	 * Marca na árvore as tabelas e os campos da configuração informada e expande os nós selecionados.
	 * 
	 * @param pConfiguracaoSelecionada
	 *            Configuração recém-selecionada que serve como base para a seleção da árvore.
	 */
	private void atualizarArvoreBanco(ConfiguracaoTO pConfiguracaoSelecionada)
	{
		if (this.configuracoes == null)
		{
			// Apaga a seleção porque não existem configurações.
			DefaultMutableTreeNode treeNodeLocal = (DefaultMutableTreeNode) this.model.getRoot();
			((ArvoreTO) treeNodeLocal.getUserObject()).setChecked(false);
		}
		else
		{
			SortedSet<TabelaAuditadaTO> tabelas = pConfiguracaoSelecionada.getTabelasAuditadas();
			for (TabelaAuditadaTO tabela : tabelas)
			{
				String nomeTabela = tabela.getTabelaNome();

				// 1º Seleciona a tabela da configuração
				ArvoreTO noDestaTabelaNaArvore = this.nosArvore.get(nomeTabela);
				// Tables missing from the node map are skipped, and selecionaCampoDaTabela ignores
				// their fields too.
				if (noDestaTabelaNaArvore != null)
				{
					// Both flags are set, so the loaded state is also recorded as the previous
					// state.
					noDestaTabelaNaArvore.setOldChecked(true);
					noDestaTabelaNaArvore.setChecked(true);
					noDestaTabelaNaArvore.setExpanded(true);
				}

				// 2º Seleciona os campos da tabela que estão associados à configuração
				SortedSet<CampoAuditadoTO> campos = tabela.getCamposAuditados();
				for (CampoAuditadoTO campo : campos)
				{
					selecionaCampoDaTabela(campo.getColunaNome(), nomeTabela);
				}
			}

			// Expande os nós que foram selecionados acima.
			expandirNosSelecionados();
		}
	}

	/**
	 * Recarrega do banco a lista de configurações da organização do usuário.
	 */
	private void atualizarListaConfiguracoes()
	{
		// Recarrega a lista de configuracões
		String orgId = SessionManager.getCurrentInstance().getUsuario().getCodDominio();

		// Se o usuário não tem organização, por default a organização é 1
		if ("SEM USUÁRIO".equals(orgId))
		{
			orgId = "1";
		}
		this.configuracoes = null; // Libera memória da lista de configurações
		this.configuracoes = ((IConfiguracaoDAO) DAOFactory.getDAO(IConfiguracaoDAO.class))
				.buscarConfiguracoesPorOrg(orgId);
	}

	/**
	 * Faz o cancelamento das configurações atuais
	 */
	public void cancelar()
	{
		Map<String, Campo> registro = ((AbstractPaginaPadrao) AbstractPaginaPadrao.getCurrentInstance())
				.getDadosPagina().getRegistroSelecionado();

		// No configuration selected (none saved yet) or a blank id skips the reset, and the tree keeps its unsaved marks.
		if (registro.get("id") != null && !Validator.isBlankOrNull(registro.get("id").getValorString()))
		{
			// Limpa a seleção da Árvore e atualiza a interface da mesma para a última configuração
			this.limparStatusArvore();

			// Atualiza a Árvore para a configuração atual
			this.atualizarArvoreBanco(this.localizarConfiguracaoSelecionada((Long) registro.get("id").getValor()));
		}
	}

	/**
	 * Carrega a barra de ferramentas
	 */
	private void carregarBarraFerramentas()
	{
		this.itensBarraServico = new ArrayList<ItemBarraFerramenta>();
		List<IBotaoBarraServico> botoes = new ArrayList<IBotaoBarraServico>();

		botoes.add(new BotaoExpandirArvoreAtivarHistorico());
		botoes.add(new BotaoColapsarArvoreAtivarHistorico());
		botoes.add(new BotaoSalvarAtivarHistorico());
		botoes.add(new BotaoCancelarAtivarHistorico());

		ItemBarraFerramenta acoes = new ItemBarraFerramenta();
		acoes.setBotoes(botoes);
		acoes.setRotulo(BundleResolver.traduzBundle("ativarHistorico_lbl_barraServicoes_Acoes"));

		this.itensBarraServico.add(acoes);
	}

	/** Faz a expansão de todos os nós da árvore */
	public void expandirArvore()
	{
		for (DefaultMutableTreeNode treeNodeLocal = (DefaultMutableTreeNode) this.model.getRoot(); treeNodeLocal
				.getNextNode() != null; treeNodeLocal = treeNodeLocal.getNextNode())
		{
			((ArvoreTO) treeNodeLocal.getUserObject()).setExpanded(true);
		}
	}

	/** Expande todos os nós dos campos que foram selecionados */
	private void expandirNosSelecionados()
	{
		boolean isSelecionado = false;
		DefaultMutableTreeNode treeNodeLocal;

		// getNextNode walks the whole tree in preorder. Every node's expanded flag is set to match
		// its checked flag, so unchecked nodes that were open get collapsed.
		for (treeNodeLocal = (DefaultMutableTreeNode) this.model.getRoot(); treeNodeLocal != null; treeNodeLocal = treeNodeLocal
				.getNextNode())
		{
			if (((ArvoreTO) treeNodeLocal.getUserObject()).isChecked())
			{
				if (!isSelecionado)
				{
					isSelecionado = true;
				}

				((ArvoreTO) treeNodeLocal.getUserObject()).setExpanded(true);
			}
			else
			{
				((ArvoreTO) treeNodeLocal.getUserObject()).setExpanded(false);
			}
		}

		// Expande a raiz da árvore
		if (isSelecionado)
		{
			// The root is expanded when any node is checked, even if the root itself is not.
			treeNodeLocal = (DefaultMutableTreeNode) this.model.getRoot();
			((ArvoreTO) treeNodeLocal.getUserObject()).setExpanded(true);
		}
	}

	/**
	 * @return Retorna as configurações contidas no mgb
	 */
	public List<ConfiguracaoTO> getConfiguracoes()
	{
		return configuracoes;
	}

	/**
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao#getIdentificadorRegistro()
	 */
	@Override
	public String getIdentificadorRegistro()
	{
		return "";
	}

	/**
	 * @return Retorna a lista de itens da barra de serviço. Usado para montar o menu da barra de serviço.
	 */
	public List<ItemBarraFerramenta> getItensBarraFerramenta()
	{
		return this.itensBarraServico;
	}

	/**
	 * @return Retorna o modelo da Árvore
	 */
	public DefaultTreeModel getModel()
	{
		return this.model;
	}

	/** Inicializa os componentes utilizados pela página (Grid,Pesquisa,etc) */
	public void initialize()
	{
		// Pesquisa stays null until openFromMainMenu creates it; salvarConfiguracao calls
		// getPesquisa() and depends on that having run.
		this.setGrid(new GridPadrao(this));
		this.setPesquisa(null);
		this.setConfiguradorPagina(null);
		DadosPagina dadosPagina = new DadosPagina(this);
		dadosPagina.addActionListener(this);
		this.setDadosPagina(dadosPagina);

		this.model = CarregaArvore.getInstance().getArvore();
		// This same map is cleared and refilled in place by limparStatusArvore.
		this.nosArvore = CarregaArvore.getInstance().getHashArvore();
	}

	/**
	 * Limpa a seleção dos nós editáveis da Árvore de Estrutura de Dados do sistema e reconstrói o mapa de nós a partir
	 * da árvore.
	 * 
	 * @see #cancelar()
	 */
	private void limparStatusArvore()
	{
		// The map is rebuilt from the model by node name; when two nodes share a name, the later
		// one in preorder wins.
		this.nosArvore.clear();
		for (DefaultMutableTreeNode treeNodeLocal = (DefaultMutableTreeNode) this.model.getRoot(); treeNodeLocal != null; treeNodeLocal = treeNodeLocal
				.getNextNode())
		{
			ArvoreTO arvore = (ArvoreTO) treeNodeLocal.getUserObject();

			this.nosArvore.put(arvore.getNome(), arvore);

			// Non-editable nodes keep their check state.
			if (arvore.isEditavel())
			{
				arvore.setOldChecked(false);
				arvore.setChecked(false);
			}
		}
	}

	/**
	 * Localiza a configuração selecionada de acordo com o seu ID
	 * 
	 * @param pId
	 *            ID da configuração a ser localizada
	 * @return Dados da configuração localizada ou vazio
	 */
	private ConfiguracaoTO localizarConfiguracaoSelecionada(Long pId)
	{
		// Never returns null: with no list or no matching id, an empty ConfiguracaoTO is returned.
		// pId must be non-null, since equals is called on it.
		ConfiguracaoTO configuracaoSelecionada = new ConfiguracaoTO();

		if (this.configuracoes != null)
		{
			for (ConfiguracaoTO configuracao : this.configuracoes)
			{
				if (pId.equals(configuracao.getId()))
				{
					configuracaoSelecionada = configuracao;
					break;
				}
			}
		}

		return configuracaoSelecionada;
	}

	/**
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao#openAsPopup(br.com.eldavo
	 *      .framework.gui.presentation.managedbean.page.AbstractPaginaPadrao)
	 */
	public void openAsPopup(AbstractPaginaPadrao pPagina)
	{
	}

	/**
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao#openFromMainMenu()
	 */
	public void openFromMainMenu()
	{
		// The configuration list is loaded before the grid search runs; selection and cancel look
		// up configurations by id in this list.
		atualizarListaConfiguracoes();

		setPesquisa(new Pesquisa(this, ModoAberturaPagina.MENU));

		// Preenche o grid pela 1ª Vez
		getPesquisa().executaPesquisa();

		// Altera o total de registros a serem exibido por página do Grid
		getGrid().setRegistrosPorPagina(22);
	}

	/**
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao#reopenPagina()
	 */
	public void reopenPagina()
	{
	}

	/**
	 * Faz a retração de todos os nós da árvore
	 */
	public void retrairArvore()
	{
		for (DefaultMutableTreeNode treeNodeLocal = (DefaultMutableTreeNode) this.model.getRoot(); treeNodeLocal
				.getNextNode() != null; treeNodeLocal = treeNodeLocal.getNextNode())
		{
			((ArvoreTO) treeNodeLocal.getUserObject()).setExpanded(false);
		}
	}

	/**
	 * Salva uma nova configuração no banco de dados com as tabelas e campos marcados na árvore e atualiza a lista de
	 * configurações. Utilizado quando o usuário clica em 'salvar' no menu da barra de ferramentas.
	 */
	public void salvarConfiguracao()
	{
		// Each save builds and includes a new configuration from the tree; nothing here edits an
		// existing one.
		ConfiguracaoTO novaConfiguracao = new ConfiguracaoTO();
		String orgId = SessionManager.getCurrentInstance().getUsuario().getCodDominio();

		// Se o usuário não tem organização, por default a organização é 1 (como na lista de configurações)
		if ("SEM USUÁRIO".equals(orgId))
		{
			orgId = "1";
		}
		novaConfiguracao.setOrgId(orgId);
		novaConfiguracao.setSolicitante(SessionManager.getCurrentInstance().getUsuario().getCodigo());

		// These TreeSets use the TOs' natural ordering, so entries that compare as equal are kept
		// only once.
		SortedSet<TabelaAuditadaTO> tabelasOrdenadas = new TreeSet<TabelaAuditadaTO>();

		for (DefaultMutableTreeNode treeNodeLocal = (DefaultMutableTreeNode) this.model.getRoot(); treeNodeLocal
				.getNextNode() != null; treeNodeLocal = treeNodeLocal.getNextNode())
		{
			ArvoreTO no = (ArvoreTO) treeNodeLocal.getUserObject();
			// Checked non-leaf nodes become tables. Leaves are saved only as children of a checked
			// table, so checked fields under an unchecked table are dropped.
			if (no.isChecked() && !no.isLeaf())
			{
				TabelaAuditadaTO tabela = new TabelaAuditadaTO();
				tabela.setTabelaNome(no.getNome());
				tabela.setConfiguracao(novaConfiguracao);
				// Non-editable nodes are saved as mandatory, for both tables and fields.
				tabela.setObrigatorio(!no.isEditavel());

				int numeroFilhos = no.getWrapper().getChildCount();
				SortedSet<CampoAuditadoTO> camposOrdenados = new TreeSet<CampoAuditadoTO>();
				for (int i = 0; i < numeroFilhos; i++)
				{
					DefaultMutableTreeNode noFilho = (DefaultMutableTreeNode) treeNodeLocal.getChildAt(i);
					ArvoreTO filho = ((ArvoreTO) noFilho.getUserObject());
					if (filho.isLeaf() && filho.isChecked())
					{
						CampoAuditadoTO campo = new CampoAuditadoTO();
						campo.setColunaNome(filho.getNome());
						campo.setTabela(tabela);
						campo.setObrigatorio(!filho.isEditavel());
						camposOrdenados.add(campo);
					}
				}
				tabela.setCamposAuditados(camposOrdenados);
				tabelasOrdenadas.add(tabela);
			}
		}

		// Seta nova lista de configurações e faz a inclusão
		novaConfiguracao.setTabelasAuditadas(tabelasOrdenadas);

		boolean isSucesso = true;
		IConfiguracaoServices configServices = AbstractConfiguracaoServicesFactory.getInstance().getService();
		try
		{
			// Only ValidacaoConfiguracaoException is caught here; any other exception propagates
			// and the success steps are skipped.
			configServices.incluirConfiguracao(novaConfiguracao);
		}
		catch (ValidacaoConfiguracaoException e)
		{
			isSucesso = false;
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Ocorreu um erro durante a inclusão de uma nova configuração para a organização: "
					+ SessionManager.getCurrentInstance().getUsuario().getCodDominio());
			LOGGER.error(errMsg, e);

			MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("Erro ao salvar Configuração",
					"msg_erroSalvarConfiguracao"), "SynHAMessagesResources")
					+ ": " + e.getMessage(), MensagensUtil.MessageSeverity.Error);
		}

		// The list is reloaded before the search is redone, so the new configuration can be found
		// by id when its row is selected.
		if (isSucesso)
		{
			// Limpa o registro selecionado
			getDadosPagina().limpaRegistroSelecionado();

			atualizarListaConfiguracoes();

			// Refaz a pesquisa do Grid com a nova Configuracao
			getPesquisa().refazPesquisa();
			getDadosPagina().getOrdenacaoFiltro().executaOrdenacaoFiltro();

			MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("Inclusão de Configuração",
					"msg_sucessoSalvarConfiguracao"), "SynHAMessagesResources"),
					MensagensUtil.MessageSeverity.Info);
		}
	}

	/**
	 * Seleciona na árvore o campo informado entre os filhos do nó da tabela informada.
	 * 
	 * @param pNomeCampo
	 *            Nome do campo a ser selecionado
	 * @param pNomeTabela
	 *            Nome da tabela que possui este campo
	 */
	private void selecionaCampoDaTabela(String pNomeCampo, String pNomeTabela)
	{
		ArvoreTO noDestaTabelaNaArvore = this.nosArvore.get(pNomeTabela);

		// Procura o campo na árvore
		if (noDestaTabelaNaArvore != null)
		{
			int numeroFilhos = noDestaTabelaNaArvore.getWrapper().getChildCount();
			// The loop has no break, so every leaf child whose name matches, ignoring case, gets
			// checked.
			for (int iFilho = numeroFilhos - 1; iFilho >= 0; iFilho--)
			{
				DefaultMutableTreeNode no = (DefaultMutableTreeNode) noDestaTabelaNaArvore.getWrapper()
						.getChildAt(iFilho);
				ArvoreTO filho = ((ArvoreTO) no.getUserObject());
				// Quando encontra o campo seleciona o campo.
				if (pNomeCampo.equalsIgnoreCase(filho.getNome()) && filho.isLeaf())
				{
					filho.setOldChecked(true);
					filho.setChecked(true);
				}
			}
		}
	}

	/**
	 * @param pConfiguracoes
	 *            Configurações a serem atribuidas ao mgb
	 */
	public void setConfiguracoes(List<ConfiguracaoTO> pConfiguracoes)
	{
		this.configuracoes = pConfiguracoes;
	}

	/**
	 * @param pModel
	 *            Modelo da Árvore
	 */
	public void setModel(DefaultTreeModel pModel)
	{
		this.model = pModel;
	}

}
