/*
 * Backs a page for purging history records: the user checks entities in a tree, sets a reference
 * date, and picks either immediate or scheduled execution with a date and an HH:mm time.
 * initialize loads the tree, and every tree method relies on it having run first, because model
 * stays null until then. confirmarLimpezaHistorico validates the choices and opens a shared
 * confirmation popup. limparHistoricoPopup gathers the checked top-level entities and the user,
 * builds the reference and execution timestamps, and hands them to the configured adapter. It then
 * shows the adapter's reply as an info or error message and always closes the popup.
 */
package br.com.eldavo.framework.ha.presentation.managedbean;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gerproc.solicitacao.exception.ValidacaoSolicitacaoException;
import br.com.eldavo.framework.gui.presentation.listener.ActionEvent;
import br.com.eldavo.framework.gui.presentation.listener.ActionListener;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.IBotaoBarraServico;
import br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.ItemBarraFerramenta;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.DadosPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.IDadosPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.GridPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.popup.PopupGenerico;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.ha.configuracao.to.ConfiguracaoTO;
import br.com.eldavo.framework.ha.integration.api.ILimpezaHistoricoAdapter;
import br.com.eldavo.framework.ha.integration.api.LimpezaHistoricoAdapterFactory;
import br.com.eldavo.framework.ha.presentation.configuracoes.ArvoreTO;
import br.com.eldavo.framework.ha.presentation.configuracoes.CarregaArvore;
import br.com.eldavo.framework.ha.presentation.managedbean.barraservicos.limpar.BotaoCancelarLimparHistorico;
import br.com.eldavo.framework.ha.presentation.managedbean.barraservicos.limpar.BotaoColapsarArvoreLimparHistorico;
import br.com.eldavo.framework.ha.presentation.managedbean.barraservicos.limpar.BotaoExpandirArvoreLimparHistorico;
import br.com.eldavo.framework.ha.presentation.managedbean.barraservicos.limpar.BotaoSalvarLimparHistorico;
import br.com.eldavo.framework.ha.util.Constants;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class LimparHistoricoMB extends AbstractPaginaPadrao implements ActionListener {

  /**
   * Labels are resolved once, when the class loads, and also serve as the option values, so
   * selectedTipoExecucao is compared against these exact strings.
   */
  private static final String LB_TIPO_EXECUCAO_AGENDADA = new MensagemBundle(
        "Agendada"
      , "gerproc_lb_tipoExecucaoAgendada").getMensagem();
  
  private static final String LB_TIPO_EXECUCAO_IMEDIATA = new MensagemBundle(
      "Imediata"
    , "gerproc_lb_tipoExecucaoImediata").getMensagem();
  
  /**
   * Each SelectItem takes the label as its value, so the selected value posted back is the label
   * text itself.
   */
  private static final SelectItem[] TIPOS_EXECUCAO = {
        new SelectItem(LimparHistoricoMB.LB_TIPO_EXECUCAO_IMEDIATA)
      , new SelectItem(LimparHistoricoMB.LB_TIPO_EXECUCAO_AGENDADA)
  };
  
  private static final Logger LOGGER = Logger.getLogger(
        LimparHistoricoMB.class
      , "SYN-HA");
  
    
  private Date dataRefLimpeza;

  private DefaultTreeModel model;
  
  private List<ConfiguracaoTO> configuracoes = new ArrayList<ConfiguracaoTO>();
  
  /**
   * Starts on immediate execution, which matches isDataDesabilitada starting true.
   */
  private String selectedTipoExecucao = LimparHistoricoMB.LB_TIPO_EXECUCAO_IMEDIATA;
  
  private boolean isDataDesabilitada = true;
  
  private Date dataExecucao = new Date();
  
  private List<ItemBarraFerramenta> itensBarraServico;

  /**
   * Expected in HH:mm form and checked by isHoraEhValida only when execution is scheduled.
   */
  private String horaExecucao = "00:00";
  
  public LimparHistoricoMB(PaginaTO pPagina) {
    super(pPagina);
    // The toolbar is built in the constructor, while the tree model is only loaded later, in
    // initialize.
    this.carregarBarraFerramentas();
  }

  public void actionPerformed(ActionEvent pEvent) {
    
  }

  public void cancelar () {
    /*
     * realiza um reset para eliminar os checks da tabelas selecionadas anteriormente
     */
    for (DefaultMutableTreeNode treeNodeLocal = (DefaultMutableTreeNode) this.model.getRoot(); treeNodeLocal != null; treeNodeLocal = treeNodeLocal.getNextNode()) {
      ArvoreTO arvore = (ArvoreTO) treeNodeLocal.getUserObject();
      if (arvore.isChecked()) {
        arvore.setOldChecked(false);
        arvore.setChecked(false);
      }
    }
  }
  
  private void carregarBarraFerramentas() {
    this.itensBarraServico = new ArrayList<>();

    /*
     * Adiciona botoes do painel "Acoes"
     */
    List<IBotaoBarraServico> botoes = new ArrayList<>();
    botoes.add(new BotaoExpandirArvoreLimparHistorico());
    botoes.add(new BotaoColapsarArvoreLimparHistorico());
    botoes.add(new BotaoSalvarLimparHistorico());
    botoes.add(new BotaoCancelarLimparHistorico());
    
    ItemBarraFerramenta acoes = new ItemBarraFerramenta();
    acoes.setBotoes(botoes);
    acoes.setRotulo(BundleResolver.traduzBundle("limparHistorico_lbl_barraServicoes_Acoes"));
    
    itensBarraServico.add(acoes);
  }

  /**
   * Any value other than the immediate label enables the date field, so a null new value also
   * enables it.
   */
  public void changeTipoExecucao(ValueChangeEvent pEvent) {
    String tipoSelecionado = (String) pEvent.getNewValue();
    
    if (LB_TIPO_EXECUCAO_IMEDIATA.equals(tipoSelecionado)) {
      this.isDataDesabilitada = true;
    }
    else {
      this.isDataDesabilitada = false;
    }
  } 
  
  public void confirmarLimpezaHistorico() {
    
    // verificarEntidadesSelecionadas returns true when nothing is selected, so this branch is the
    // "no entity" error.
    if (verificarEntidadesSelecionadas()) {
      MensagemBundle mb = new MensagemBundle(
          "Nenhuma entidade selecionada para limpeza!",
          "limparHistorico_err_semEntidadeSelecionada");
      
      MensagensUtil.addMessage(
          BundleResolver.traduzBundle(mb),
          MensagensUtil.MessageSeverity.Error);
    }
    else if(this.dataRefLimpeza == null || this.dataRefLimpeza.toString().trim().equals("")) {
      MensagemBundle mb = new MensagemBundle(
          "Data de referência para limpeza não foi preenchida!",
          "limparHistorico_err_dataRefEmBranco");
      
      MensagensUtil.addMessage(
          BundleResolver.traduzBundle(mb),
          MensagensUtil.MessageSeverity.Error);
      
    }
    else {
      // PopupGenerico is a shared instance. limparHistoricoPopup closes it again in its finally
      // block.
      PopupGenerico popupGenerico = PopupGenerico.getCurrentInstance();
      popupGenerico.setModal(true);
      popupGenerico.setDraggable(false);
      popupGenerico.setVisivel(true);
      popupGenerico.setWidth(600);
      popupGenerico.setHeight(130);
      popupGenerico.setTop(30);
      popupGenerico.setLeft(30);
      
      MensagemBundle mb = new MensagemBundle(
          "Confirmação de limpeza de histórico",
          "limparHhistorico_titulo_confirmar_limpeza");  
      
      
      AbstractPaginaPadrao paginaCorrente = (AbstractPaginaPadrao) AbstractPagina.getCurrentInstance();
      
      popupGenerico.abrirPopup(
          "/ha/popup/confirmaLimpezaHistorico.jspx", 
          BundleResolver.traduzBundle(mb), 
          paginaCorrente);
    }
  }

  /**
   * @see javax.swing.tree.DefaultMutableTreeNode
   */
  public void expandirArvore() {
    // The same preorder walk as cancelar: every node, not only visible ones, is marked expanded.
    for (DefaultMutableTreeNode treeNodeLocal = (DefaultMutableTreeNode) this.model.getRoot(); treeNodeLocal != null; treeNodeLocal = treeNodeLocal.getNextNode()) {
      ((ArvoreTO) treeNodeLocal.getUserObject()).setExpanded(true);
    }
  }

  public List<ConfiguracaoTO> getConfiguracoes() {
    return this.configuracoes;
  }

  public Date getDataExecucao() {
    return dataExecucao;
  }

  public Date getDataRefLimpeza() {
    return dataRefLimpeza;
  }

  public String getHoraExecucao() {
    return horaExecucao;
  }

  @Override
  public String getIdentificadorRegistro() {
    return "";
  }

  public boolean getIsDataDesabilitada() {
    return this.isDataDesabilitada;
  }
  
  /**
   * True only when the "historico.limpeza.impl" parameter equals that adapter class name exactly.
   * A missing parameter yields false.
   */
  public boolean getIsGerprocHabilitado() {
    boolean retorno = false;
    String config   = Config.getInstance() 
                                                            .buscarParametro(
                                                              "historico.limpeza.impl");
    if ("br.com.eldavo.framework.ha.integration.adapter.LimpezaHistoricoAdapterGerProcImpl"
          .equals(config)) {
      retorno = true;
    }
    
    return retorno;
  }
  
  public List<ItemBarraFerramenta> getItensBarraFerramenta () {
    return this.itensBarraServico;
  }

  /**
   * Retorna o modelo da árvore de entidades.
   */
  public DefaultTreeModel getModel() {
    return this.model;
  }

  public String getSelectedTipoExecucao() {
    return this.selectedTipoExecucao;
  }

  public SelectItem[] getTiposExecucao() {
    return LimparHistoricoMB.TIPOS_EXECUCAO;
  }

  public void initialize() {
    setGrid(new GridPadrao(this));
    setPesquisa(null);
    setConfiguradorPagina(null);

    IDadosPagina dadosPagina = new DadosPagina(this);
    setDadosPagina(dadosPagina);

    // Carregar a árvore de entidade configuráveis
    this.model = CarregaArvore.getInstance().getArvore(true);
    
    this.expandirArvore();
  }
  
  /**
   * Expects exactly five characters with ':' at index 2, an hour of 00 to 23 and a minute of 00 to
   * 59. For example "23:59" passes, "24:00" fails because a leading 2 needs a second digit from 0
   * to 3, and "7:30" fails on length. A null argument would throw, not return false.
   */
  private boolean isHoraEhValida (String pHoraExecucao) {
        
    boolean retorno = true;
    
    if (pHoraExecucao.length() != 5 || 
        !pHoraExecucao.substring(2, 3).equals(":")) {
      retorno = false;
    }else if (!pHoraExecucao.substring(0, 1).matches("[0-2]") || 
              !pHoraExecucao.substring(1, 2).matches("[0-9]") ) {
      retorno = false;
    }else if (pHoraExecucao.substring(0, 1).equals("2") &&
              !pHoraExecucao.substring(1, 2).matches("[0-3]")) {
      retorno = false;
    }else if (!pHoraExecucao.substring(3, 4).matches("[0-5]") || 
              !pHoraExecucao.substring(4, 5).matches("[0-9]")) {
      retorno = false;
    }else if (pHoraExecucao.substring(3, 4).equals("6") &&
              !pHoraExecucao.substring(4, 5).equals("0")) {
      retorno = false;
    }
    return retorno;
    
  }

  public void limparHistoricoPopup() {

    try {
      //Obtendo entidades
      List<String> entidadesSelecionadas = new ArrayList<>();
      DefaultMutableTreeNode treeNodeLocal = (DefaultMutableTreeNode) this.model.getRoot();
      ArvoreTO no;
      DefaultMutableTreeNode tabelaNivelZero;
      // Only the direct children of the root are read, from last to first, so the list holds names
      // in reverse child order. A node counts only if it is both checked and editable.
      for (int iSelecionado = treeNodeLocal.getChildCount() - 1; 
          iSelecionado >= 0; 
          iSelecionado--) {
        tabelaNivelZero = (DefaultMutableTreeNode) treeNodeLocal.getChildAt(iSelecionado);
        no = (ArvoreTO) tabelaNivelZero.getUserObject();
        if (no.isChecked() && no.isEditavel()) {
          entidadesSelecionadas.add(no.getNome());
        }
      }
      
      //Obtendo usuário logado e organizacao para caso este ocorra sem autenticacao no HA.
      String organizacaoContexto = SessionManager.getCurrentInstance().getUsuario().getCodDominio();
      String usuarioLogado = SessionManager.getCurrentInstance().getUsuario().getCodigo();
      // When the session has no real user, with both domain and code equal to the placeholder,
      // fixed organization and user values are sent instead.
      if ("SEM USUÁRIO".equals(organizacaoContexto) && "SEM USUÁRIO".equals(usuarioLogado)) {
        organizacaoContexto = "1";
        usuarioLogado = "admin";
      }
      
      //Obtendo data de referencia para expurgo e montando data execucao
      FormatedTimestamp dataReferencia = new  FormatedTimestamp(this.dataRefLimpeza);
      
      // build adapter
      ILimpezaHistoricoAdapter limpeza = LimpezaHistoricoAdapterFactory.getInstance().getAdapter();
      
      // Stays null for immediate execution, and the adapter receives that null.
      FormatedTimestamp dataExec = null;
      
      if (LB_TIPO_EXECUCAO_AGENDADA.equals(selectedTipoExecucao)) {
             
        // A bad time raises ValidacaoSolicitacaoException, which the catch below turns into the
        // first error message it carries.
        if (!isHoraEhValida(this.horaExecucao) && 
            LB_TIPO_EXECUCAO_AGENDADA.equals(selectedTipoExecucao) ) {
          
          MensagemBundle mb = new MensagemBundle(
              "Hora em formato inválido.",
              "gerproc_err_falhaValidacaoHoraSolicitacao");
          LOGGER.error(mb.getMensagem());
          throw new ValidacaoSolicitacaoException(mb);
        }
        
        // Starts from the chosen execution date and replaces only hour and minute. For example
        // "08:45" sets HOUR to 8 and MINUTE to 45, and other fields such as seconds are kept as
        // they came from dataExecucao.
        dataExec = new FormatedTimestamp(this.dataExecucao);
        dataExec.set(
              FormatedTimestamp.DateFieldEnum.HOUR
            , Integer.parseInt(this.horaExecucao.substring(0, 2)));
        
        dataExec.set(
              FormatedTimestamp.DateFieldEnum.MINUTE
            , Integer.parseInt(this.horaExecucao.substring(3, 5)));
        
      }
      
      // The adapter's reply is used as the message key for the bundle below.
      String mensagem = limpeza.limparHistorico(
          organizacaoContexto, 
          usuarioLogado, 
          entidadesSelecionadas, 
          dataReferencia,
          dataExec);
      
      MensagemBundle mb = new MensagemBundle(
          "Limpeza de Histórico",
          mensagem);
      
      // Only the two known success messages are shown as info. Any other reply is treated as an
      // error.
      if (!mensagem.equals(Constants.MsgsLimpezaHistorico.PADRAO_SUCESSO.getMensagem()) &&
          !mensagem.equals(Constants.MsgsLimpezaHistorico.GERPROC_SUCESSO.getMensagem())) {

        MensagensUtil.addMessage(
            BundleResolver.traduzBundle(mb),
            MensagensUtil.MessageSeverity.Error);
      }
      else {
        MensagensUtil.addMessage(
            BundleResolver.traduzBundle(mb),
            MensagensUtil.MessageSeverity.Info);
      }
    }catch (Exception e) {
      MensagemBundle mb = new MensagemBundle(
          "Falha inesperada ao limpar histórico!",
          "limparHistorico_err_FalhaAoLimpar");
      // Validation failures show their own first message. Every other exception shows the generic
      // failure text.
      if (e instanceof ValidacaoSolicitacaoException) {
        mb = ((ValidacaoSolicitacaoException) e).getMensagensErro().get(0);
      }
      
      MensagensUtil.addMessage(
          BundleResolver.traduzBundle(mb),
          MensagensUtil.MessageSeverity.Error);
      
      // The log line concatenates the translated message, the cause and the exception message, and
      // passes the exception for its stack trace.
      StringBuilder errMsg = new StringBuilder(BundleResolver.traduzBundle(mb));
      errMsg.append("CAUSA: ");
      errMsg.append(e.getCause());
      errMsg.append("MENSAGEM: ");
      errMsg.append(e.getMessage());
      LOGGER.error(errMsg, e);
    }
    finally {
      // Runs on success, on error and on validation failure alike, so the confirmation popup never
      // stays open.
      PopupGenerico.getCurrentInstance().fecharPopup();
    }
    
  }

  public void openAsPopup(AbstractPaginaPadrao pAbstractPaginaPadrao) {
  }

  public void openFromMainMenu() {
  }

  public void reopenPagina() {  
  }

  /**
   * @see javax.swing.tree.DefaultMutableTreeNode
   */
  public void retrairArvore() {
    // The mirror of expandirArvore: every node in the preorder walk is marked collapsed.
    for (DefaultMutableTreeNode treeNodeLocal = (DefaultMutableTreeNode) this.model.getRoot(); treeNodeLocal != null; treeNodeLocal = treeNodeLocal.getNextNode()) {
      ((ArvoreTO) treeNodeLocal.getUserObject()).setExpanded(false);
    }
  }

  public void setConfiguracoes(List<ConfiguracaoTO> pConfiguracoes) {
    this.configuracoes = pConfiguracoes;
  }

  public void setDataExecucao(Date pDataExecucao) {
    this.dataExecucao = pDataExecucao;
  }

  public void setDataRefLimpeza(Date pDataRefLimpeza) {
    this.dataRefLimpeza = pDataRefLimpeza;
  }
  
  public void setHoraExecucao(String pHoraExecucao) {
    this.horaExecucao = pHoraExecucao;
  }

  public void setModel(DefaultTreeModel pModel) {
    this.model = pModel;
  }

  public void setSelectedTipoExecucao(String pSelectedTipoExecucao) {
    this.selectedTipoExecucao = pSelectedTipoExecucao;
  }
  
  /**
   * Applies the same filter as limparHistoricoPopup (top-level, checked and editable) and returns
   * true when that filter finds no entity.
   */
  private boolean verificarEntidadesSelecionadas () { 
    List<String> entidadesSelecionadas = new ArrayList<String>();
    DefaultMutableTreeNode treeNodeLocal = (DefaultMutableTreeNode) this.model.getRoot();
    ArvoreTO no;
    DefaultMutableTreeNode tabelaNivelZero;
    for (int iSelecionado = treeNodeLocal.getChildCount() - 1; 
        iSelecionado >= 0; 
        iSelecionado--) {
      tabelaNivelZero = (DefaultMutableTreeNode) treeNodeLocal.getChildAt(iSelecionado);
      no = (ArvoreTO) tabelaNivelZero.getUserObject();
      if (no.isChecked() && no.isEditavel()) {
        entidadesSelecionadas.add(no.getNome());
      }
    }
    // An empty root, with no children, also returns true, so confirmarLimpezaHistorico reports
    // that no entity is selected.
    return entidadesSelecionadas.isEmpty();
  }
}
