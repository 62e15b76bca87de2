/*
 * Edits which permissions a profile holds, shown as a tree of ModuloTO nodes. openFromPage builds
 * the tree and loads its state for the parent page's idePerfil. It then decides read-only mode
 * from the caller's authorization and the profile type, and collapses the tree. Toolbar buttons
 * built in the constructor drive expandirArvore, retrairArvore, salvar and cancelar. salvar
 * associates or unlinks each changed leaf through IPerfilServices, while selecionarPermissao
 * tracks the clicked node and fills descPermissao and historico from it. The model is null until
 * openFromPage runs, so that call must come before any method that walks the tree.
 */
package br.com.eldavo.framework.ctrlusu.presentation.managedbean;

import br.com.cit.caf.security.auth.AuthFactory;
import br.com.cit.caf.security.auth.Authorization;
import br.com.cit.caf.security.auth.AuthorizationException;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.ctrlusu.exception.ValidacaoPerfilException;
import br.com.eldavo.framework.ctrlusu.presentation.managedbean.barraservicos.BotaoCancelarPermissoes;
import br.com.eldavo.framework.ctrlusu.presentation.managedbean.barraservicos.BotaoColapsarArvorePermissoes;
import br.com.eldavo.framework.ctrlusu.presentation.managedbean.barraservicos.BotaoExpandirArvorePermissoes;
import br.com.eldavo.framework.ctrlusu.presentation.managedbean.barraservicos.BotaoSalvarPermissoes;
import br.com.eldavo.framework.ctrlusu.presentation.permissoes.CarregaModulos;
import br.com.eldavo.framework.ctrlusu.presentation.permissoes.ModuloTO;
import br.com.eldavo.framework.ctrlusu.services.AbstractPerfilServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.IPerfilServices;
import br.com.eldavo.framework.ctrlusu.to.HistPerfilPermissaoTO;
import br.com.eldavo.framework.ctrlusu.to.PerfilPermissaoTO;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.IBotaoBarraServico;
import br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.ItemBarraFerramenta;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.CampoDetalhe;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.NavegacaoPaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.UsuarioTO;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.security.auth.Subject;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

 public class PapelFuncionalidadeMB extends AbstractPagina {

     private static final Logger logger = Logger.getLogger( PapelFuncionalidadeMB.class, "# - CTRL_USU - #" );


     /**
      * When true the tree is shown without editing; validaUsuario recomputes it on each open that
      * receives a tipo value.
      */
     private boolean somenteLeitura = false;

     //Árvore
     private DefaultTreeModel model;

     private String descPermissao = null;

     //Id
     private Long idePerfil = null;

     //Histórico do perfil permissão
     private List<HistPerfilPermissaoTO> historico = new ArrayList<HistPerfilPermissaoTO>();

     //Permissão (nó) clicada na árvore, cuja descrição e histórico são mostrados
     private Long idePermissaoSelecionada = null;

     /**
      * Built once in the constructor and served by getItensBarraFerramenta.
      */
     private List<ItemBarraFerramenta> itensBarraServico;

     /**
      * Constructor.
      *
      * @param pPaginaTO
      */
     public PapelFuncionalidadeMB( final PaginaTO pPaginaTO )
     {
         super( pPaginaTO );
         // The toolbar does not depend on the profile, so it is built at construction rather than
         // on each open.
         carregarBotoesServico();
     }

     public void cancelar()
     {
         // Hands the current model and idePerfil to atualizaArvoreBanco, the same call
         // openFromPage and salvar make, without persisting anything.
         CarregaModulos.getInstance().atualizaArvoreBanco( this.model, this.getIdePerfil());
     }

    private void carregarBotoesServico()
    {
        this.itensBarraServico = new ArrayList<ItemBarraFerramenta>();

        //configura o item itemBarraServico adicionando os botões de serviço
        final List<IBotaoBarraServico> botoes = new ArrayList<IBotaoBarraServico>();
        
        //Adiciona os botões de serviço de expandir, colapsar, salvar e cancelar
        botoes.add( new BotaoExpandirArvorePermissoes() );
        botoes.add( new BotaoColapsarArvorePermissoes() );
        botoes.add( new BotaoSalvarPermissoes() );
        botoes.add( new BotaoCancelarPermissoes() );
        
        // All four buttons share a single toolbar group, in the order they were added, labeled
        // from the bundle key lbl_botaoBarraPermissaoAcoes.
        final ItemBarraFerramenta acoes = new ItemBarraFerramenta();
        acoes.setBotoes( botoes );
        acoes.setRotulo( BundleResolver.traduzBundle("lbl_botaoBarraPermissaoAcoes") );
        this.itensBarraServico.add( acoes );

    }

     public void expandirArvore()
     {
         // Walks the nodes in preorder from the root through getNextNode, setting each visited
         // ModuloTO's expanded flag, and stops when the following node is null.
         DefaultMutableTreeNode treeNodeLocal = (DefaultMutableTreeNode) this.model.getRoot();
         while( treeNodeLocal.getNextNode() != null )
         {
             ((ModuloTO)treeNodeLocal.getUserObject()).setExpanded( true );
             treeNodeLocal = treeNodeLocal.getNextNode();
         }
     }

     public String getDescPermissao()
     {
         return descPermissao;
     }

     public List<HistPerfilPermissaoTO> getHistorico()
     {
         return historico;
     }

     public String getIdentificadorRegistro()
     {
         return "";
     }

     public Long getIdePerfil()
     {
         return idePerfil;
     }

     public List<ItemBarraFerramenta> getItensBarraFerramenta()
     {
         return this.itensBarraServico;
     }

     public DefaultTreeModel getModel()
     {
         return model;
     }

     /**
      * Nothing to set up here; the tree is built in openFromPage.
      */
     public void initialize()
     {

     }

     public boolean isSomenteLeitura()
     {
         return somenteLeitura;
     }

     public void openAsPopup( AbstractPaginaPadrao pPagina )
     {

     }

     public void openFromMainMenu()
     {
     }

     public void openFromPage( final NavegacaoPaginaTO pNavegacaoPaginaTO,
                               final AbstractPaginaPadrao pPaginaPai )
     {
         //Gera a árvore
         model = CarregaModulos.getInstance().populaArvore();

         //Nenhuma permissão selecionada na árvore nova
         this.idePermissaoSelecionada = null;
         this.carregarPermissaoSelecionada();

         //Recupera o identificador do perfil quando vem do campo
         final CampoDetalhe campoId = (CampoDetalhe)
             pPaginaPai.getDetalhe().getRegistroCorrente().get( "idePerfil" );
         if( campoId != null )
         {
             setIdePerfil( (Long) campoId.getValor() );
             CarregaModulos.getInstance().atualizaArvoreBanco( this.model, (Long) campoId.getValor() );
         }

         //Recupera o tipo
         final CampoDetalhe campoTipo = (CampoDetalhe)
             pPaginaPai.getDetalhe().getRegistroCorrente().get( "tipo" );
         // Without a tipo field validaUsuario is skipped and somenteLeitura keeps its previous
         // value.
         if( campoTipo != null )
         {
             //Chama o método que valida o usuário
             validaUsuario( (String) campoTipo.getValor() );
         }

         // Collapsing is the last step of opening, after the stored state has been applied.
         retrairArvore();

     }

     public void reopenPagina()
     {

     }

     public void retrairArvore()
     {
         // Same preorder walk as expandirArvore, clearing the expanded flag instead of setting it.
         DefaultMutableTreeNode treeNodeLocal = (DefaultMutableTreeNode) this.model.getRoot();

         while( treeNodeLocal.getNextNode() != null )
         {
             ((ModuloTO)treeNodeLocal.getUserObject()).setExpanded( false );
             treeNodeLocal = treeNodeLocal.getNextNode();

         }
     }

     /**
      * Realiza a persistência das permissões
      */
     public void salvar()
     {
         // The pointer advances before each check, so the root itself is never saved; only leaves
         // whose isAlterado flag is set are sent.
         DefaultMutableTreeNode treeNodeLocal = (DefaultMutableTreeNode) this.model.getRoot();
         while( treeNodeLocal.getNextNode() != null )
         {
             treeNodeLocal = treeNodeLocal.getNextNode();
             final ModuloTO permissao =
             (ModuloTO) treeNodeLocal.getUserObject();
             if( permissao.isLeaf() && permissao.isAlterado() )
             {
                 try
                 {
                     // Each permission is persisted on its own. The first ValidacaoPerfilException
                     // is logged and shown, and the method returns: permissions saved before it
                     // stay saved, the tree is not reloaded and no success message appears.
                     this.salvarPermissao( permissao );
                 }
                 catch (final ValidacaoPerfilException e)
                 {
                     final StringBuilder errMsg = new StringBuilder();
                     errMsg.append("Erro ao tentar salvar as permissões para o perfil.");
                     logger.error( errMsg, e );
                     MensagensUtil.addMessagesAplicacaoException(e);
                     return;
                 }
             }
         }

         //finaliza o processo e atualiza a árvore
         CarregaModulos.getInstance().atualizaArvoreBanco( this.model, this.getIdePerfil());

         //o histórico da permissão selecionada pode ter mudado
         this.carregarPermissaoSelecionada();

         //Mensagem de sucesso
         MensagensUtil.addMessage( BundleResolver.traduzBundle("papelFuncionalidades_lbl_sucessoSalvar")
                                 , MensagensUtil.MessageSeverity.Info);

     }

     /**
      * Salva uma permissão passada como parâmetro
      *
      * @param pPermissao Permissão a ser salva
      * @throws ValidacaoPerfilException Exceção em caso de erro na validação
      */
     private void salvarPermissao( final ModuloTO pPermissao )
     throws ValidacaoPerfilException
     {
         // The association key pairs the open profile with the node id and records the session
         // user's code as responsible and the current page title as origin.
         final PerfilPermissaoTO perfilPermissao = new PerfilPermissaoTO();
         //Seta o identificador do perfil
         perfilPermissao.setIdePerfil( this.getIdePerfil() );
         //Seta o identificador da permissão
         perfilPermissao.setIdePermissao( pPermissao.getId() );

         //Usuário que está realizando a operação
         final UsuarioTO usuario = SessionManager.getCurrentInstance().getUsuario();
         perfilPermissao.setResponsavel( usuario.getCodigo() );

         perfilPermissao.setOrigem( AbstractPagina.getCurrentInstance().getTituloPagina() );

         final IPerfilServices perfilServices =
         AbstractPerfilServicesFactory.getInstance().getService();
         // The checkbox state picks the call: checked associates the permission with the profile,
         // unchecked unlinks it, and the same PerfilPermissaoTO serves both.
         if( pPermissao.isChecked() )
         {
             //Associa a permissão
             perfilServices.associarPerfilPermissao( perfilPermissao );
         }
         else
         {
             //Desassocia a permissão
             perfilServices.desassociarPerfilPermissao( perfilPermissao );
         }
     }

     /**
      * Seleciona o nó clicado na árvore (parâmetro idePermissao da requisição): a descrição passa a
      * ser o caminho dele na árvore e o histórico, o da permissão no papel. A raiz, sem id, limpa os
      * dois.
      */
     public void selecionarPermissao()
     {
         // The clicked node id arrives as the idePermissao request parameter; a blank or missing
         // value means the root, and a non-numeric one makes Long.valueOf throw
         // NumberFormatException.
         final String parametro = (String) FacesContext.getCurrentInstance().getExternalContext()
             .getRequestParameterMap().get( "idePermissao" );
         this.idePermissaoSelecionada = Validator.isBlankOrNull( parametro ) ? null : Long.valueOf( parametro );
         this.carregarPermissaoSelecionada();
     }

     /**
      * Preenche a descrição e o histórico da permissão selecionada, ou os limpa quando não há uma.
      */
     private void carregarPermissaoSelecionada()
     {
         // Both fields are reset first so a previous description or history does not carry over to
         // a new selection.
         this.descPermissao = null;
         this.historico = new ArrayList<HistPerfilPermissaoTO>();
         if( this.idePermissaoSelecionada == null )
         {
             return;
         }
         // Unlike the other walks, this loop visits every node including the root, comparing each
         // node's id with the selection until one matches.
         for( DefaultMutableTreeNode no = (DefaultMutableTreeNode) this.model.getRoot(); no != null; no = no.getNextNode() )
         {
             if( this.idePermissaoSelecionada.equals( ((ModuloTO) no.getUserObject()).getId() ) )
             {
                 // O caminho a partir do primeiro nível, sem a raiz "Permissões"
                 final StringBuilder caminho = new StringBuilder();
                 final Object[] nos = no.getUserObjectPath();
                 for( int i = 1; i < nos.length; i++ )
                 {
                     // Index 0 is the root and is skipped. Example: a user-object path of root, A,
                     // B gives "A > B".
                     caminho.append( i > 1 ? " > " : "" ).append( ((ModuloTO) nos[i]).getText() );
                 }
                 this.descPermissao = caminho.toString();
                 break;
             }
         }
         // History is fetched for the profile and the selected id even when no node matched, in
         // which case descPermissao stays null.
         this.historico = CarregaModulos.getInstance().buscarHistorico( this.getIdePerfil(), this.idePermissaoSelecionada );
     }

     public void setDescPermissao( final String pDescPermissao )
     {
         descPermissao = pDescPermissao;
     }

     public void setHistorico( final List<HistPerfilPermissaoTO> pHistorico )
     {
         historico = pHistorico;
     }

     public void setIdePerfil( final Long pIdePerfil )
     {
         idePerfil = pIdePerfil;
     }


     public void setModel( final DefaultTreeModel pModel )
     {
         model = pModel;
     }

     public void setSomenteLeitura( final boolean pSomenteLeitura )
     {
         this.somenteLeitura = pSomenteLeitura;
     }

     private void validaUsuario( final String pTipoPapel )
     {
         // Starts editable; only the two outcomes below turn it read-only.
         setSomenteLeitura( false );

         final Subject subject =
         (Subject) SessionManager.getObject( "SubjectUser" );

         final Authorization authorization = AuthFactory.getInstance().getAuthorization();
         try
         {
             // Editing stays allowed only when the caller holds tCtrlUsuPermissoesPapel.Alterar
             // and the profile type equals "E" ignoring case, so "e" also passes; any other type,
             // including null, makes the page read-only.
             authorization.authorize( subject, "tCtrlUsuPermissoesPapel.Alterar" );

             if( !"E".equalsIgnoreCase( pTipoPapel ) )
             {
                 setSomenteLeitura( true );
             }
         }
         catch (AuthorizationException e)
         {
             // A missing permission is logged and falls back to read-only instead of failing the
             // page.
             final StringBuilder errMsg = new StringBuilder();
             errMsg.append("usuário sem acesso a funcionalidade: 'tCtrlUsuPermissoesPapel.Alterar' ");
             logger.error( errMsg, e );
         
             setSomenteLeitura( true );
         }
         catch(Exception e){
           // Any other failure is logged and rethrown as SistemaException, leaving somenteLeitura
           // false.
           final StringBuilder errMsg = new StringBuilder();
           errMsg.append("Erro inesperado durante processo de autorização da funcionalidade: 'tCtrlUsuPermissoesPapel.Alterar' ");
           logger.error( errMsg, e );
           throw new SistemaException(e);
         }

     }

 }
