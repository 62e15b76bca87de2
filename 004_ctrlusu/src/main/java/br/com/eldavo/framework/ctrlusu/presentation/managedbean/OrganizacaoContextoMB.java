/*
 * Lets the user pick which organization acts as the session's context. openFromMainMenu runs the
 * organization search and preselects a row. That row is the first one when the session user has no
 * domain code, and its orgId is then stored as that code; otherwise it is the row matching the
 * stored code. Because initialize registers this bean as listener of its DadosPagina, row
 * selections reach actionPerformed, which switches the context through OrgContextoUtil only when
 * the chosen orgId differs from the current code. trocarOrganizacao separately rebuilds the
 * Subject kept under "SubjectUser", which getListaPapeis reads to list the user's profile names.
 */
package br.com.eldavo.framework.ctrlusu.presentation.managedbean;

import br.com.cit.caf.security.auth.ProfilePrincipal;
import br.com.cit.caf.security.auth.login.SubjectBuilder;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.ctrlusu.presentation.permissoes.FiltrarPermissoesPorOrganizacao;
import br.com.eldavo.framework.ctrlusu.presentation.util.OrgContextoUtil;
import br.com.eldavo.framework.gui.presentation.listener.ActionCommand;
import br.com.eldavo.framework.gui.presentation.listener.ActionEvent;
import br.com.eldavo.framework.gui.presentation.listener.ActionListener;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.Campo;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.DadosPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.GridPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.Portal;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.ModoAberturaPagina;
import br.com.eldavo.framework.gui.to.NavegacaoPaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.UsuarioTO;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;
import javax.security.auth.Subject;

public class OrganizacaoContextoMB
extends AbstractPaginaPadrao
implements ActionListener
{
    private static final Logger           logger = Logger.getLogger(
                                                       OrganizacaoContextoMB.class,
                                                       "# - CTRL_USU - #" );

    /**
     * Constructor.
     */
    public OrganizacaoContextoMB( final PaginaTO pPaginaTO )
    {
        super( pPaginaTO );
    }

    /**
     * @see br.com.eldavo.framework.gui.presentation.listener.ActionListener#actionPerformed(br.com.eldavo.framework.gui.presentation.listener.ActionEvent)
     */
    public void actionPerformed(final ActionEvent pActionEvent)
    {
        // The current context is the session user's domain code; blank or null means no
        // organization has been chosen yet.
        String orgContexto =
            SessionManager.getCurrentInstance().getUsuario().getCodDominio();
        
        boolean temOrgNoContexto = true;
        
        if( Validator.isBlankOrNull( orgContexto ) )
        {
            temOrgNoContexto = false;
        }

        // Only row selection events are handled; any other action command leaves the context
        // untouched.
        if( ActionCommand.DadosPagina_selecionaRegistro.equals( pActionEvent.getActionCommand() ))
        {
            final Map<String, Campo> registro =
                ((AbstractPaginaPadrao)AbstractPaginaPadrao.getCurrentInstance()).
                                        getDadosPagina().getRegistroSelecionado();

            // LOG
            if( logger.isDebugEnabled() )
            {
                final StringBuilder logMsg = new StringBuilder();
                logMsg.append( "Usuário trocou organização selecionada para: "
                               + registro.get("orgNome").getValor());
                logger.debug( logMsg );
            }
            // orgId is read as a string so it can be compared directly with the domain code.
            String orgSelecionada = registro.get("orgId").getValorString();
            
            // The !temOrgNoContexto test comes first so equals is never called on a null code.
            // Example: with code "10", selecting orgId "10" does nothing, while "12" switches the
            // context and reselects the tCtrlUsuContextoOrganizacao menu item.
            if( !temOrgNoContexto || !(orgContexto.equals( orgSelecionada )) )
            {
                OrgContextoUtil.trocarOrganizacaoConexto( orgSelecionada );
                Portal.getCurrentInstance().getMenuTree().selecionaItemMenu("tCtrlUsuContextoOrganizacao");
            }
        }

    }

    public String getIdentificadorRegistro( )
    {
        return "";
    }

    /**
     * Builds one option per ProfilePrincipal in the session Subject, using the profile name as
     * both value and label; a Subject with no profiles yields an empty list.
     */
    public List<SelectItem> getListaPapeis()
    {
        List<SelectItem> listaProfiles = new ArrayList<SelectItem>();

        Subject subject = (Subject)SessionManager.getObject( "SubjectUser" );

        Iterator<ProfilePrincipal> iterator =
            subject.getPrincipals( ProfilePrincipal.class ).iterator();

        while( iterator.hasNext() )
        {
            ProfilePrincipal profile = iterator.next();
            listaProfiles.add(
                new SelectItem ( profile.getName(), profile.getName() ) );
        }

        return listaProfiles;
    }

    public String getUserCodigo()
    {
        return SessionManager.getCurrentInstance().getUsuario().getCodigo();
    }

    @Override
    public void initialize()
    {
        // The page starts with a grid but no search or configurator; openFromMainMenu installs
        // PesquisaOrganizacaoUsuario later.
        setGrid( new GridPadrao( this ) );
        setPesquisa( null );
        setConfiguradorPagina( null );

        final DadosPagina dadosPagina = new DadosPagina(this);
        // Registering this bean is what routes row selections to actionPerformed.
        dadosPagina.addActionListener( this );

        setDadosPagina( dadosPagina );
    }
    
    public void openFromMainMenu()
    {
        // The search must run before any selecionaRegistro call so there are rows to select.
        setPesquisa( new PesquisaOrganizacaoUsuario( this,ModoAberturaPagina.MENU ) );
        getPesquisa().executaPesquisa();
        
        UsuarioTO usarioLogado = SessionManager.getCurrentInstance().getUsuario();

        //Seleciona o primeiro
        if( Validator.isBlankOrNull(usarioLogado.getCodDominio()) )
        {
            // With no context yet, the first row becomes both the selection and the stored domain
            // code; orgId must hold a Long here, so a value of 7 is stored as "7".
            getDadosPagina().selecionaRegistro( 0, true );
            Long orgId = (Long)getDadosPagina().getRegistroSelecionado().get("orgId").getValor();
            usarioLogado.setCodDominio(orgId.toString());
        }
        else
        {
            // The row is looked up with the domain code followed by the literal suffix "|#|" as
            // the selection key.
            getDadosPagina().selecionaRegistro( usarioLogado.getCodDominio()+"|#|", true );
            // An index of -1 or below means no row matched; the first row is then selected, but
            // the stored domain code is left unchanged.
            if(getDadosPagina().getIndiceCorrente() <=-1 )
            {
                //Seleciona o primeiro
                getDadosPagina().selecionaRegistro( 0, true );
            }
        }

    }

    
    public void openFromPage( NavegacaoPaginaTO pNavegacaoPaginaTO, AbstractPaginaPadrao pPaginaPai )
    {
    }

    public void reopenPagina()
    {
    }

    /**
     * Rebuilds the user's Subject for the organization of the selected row, narrows it to that
     * organization, and stores it back under "SubjectUser". getListaPapeis reads the Subject from
     * that same key.
     */
    public void trocarOrganizacao(ValueChangeEvent pEvent)
    {
        // LOG
        if( logger.isDebugEnabled() )
        {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append( "Usuário trocou organização selecionada para: " + pEvent.getNewValue());
            logger.debug( logMsg );
        }
        
        // The organization used comes from the page's selected row, not from the event's new
        // value, which only appears in the log message.
        final Map<String, Campo> registro =
            ((AbstractPaginaPadrao)AbstractPaginaPadrao.getCurrentInstance()).
                                    getDadosPagina().getRegistroSelecionado();
        
        String user = SessionManager.getCurrentInstance().getUsuario().getCodigo();
        SubjectBuilder subjBuilder = SubjectBuilder.getInstance();
        String orgSelecionada = registro.get("orgId").getValorString();
        
        // The Subject is rebuilt for the user code and the selected organization, then narrowed by
        // the filter before it replaces the session copy.
        Subject subject = subjBuilder.
                            buildSubject(user, null, null, orgSelecionada);
        
        FiltrarPermissoesPorOrganizacao filtro = new FiltrarPermissoesPorOrganizacao();
        
        // Long.parseLong throws NumberFormatException when orgId is not a decimal number.
        subject = filtro.filtrarPermissoes( (Long.parseLong( orgSelecionada) ), subject );

        SessionManager.getCurrentInstance().setObject("SubjectUser", subject);        
    }
    
}
