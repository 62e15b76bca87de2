/*
 * Runs at application start and, when the definition repository reports no registered definitions,
 * sends the user to the "tAtualizadorImportacao" page with a translated error explaining the
 * redirection. If that page is already the session's current page bean, it is not reopened and no
 * message is added. If loading the page throws CarregadorPaginaException, the error is logged and
 * a different message is shown instead. The footer is configured whether or not definitions exist
 * and whether or not navigation succeeded.
 */
package br.com.eldavo.framework.atualizador.presentation.adapter;

import br.com.eldavo.framework.gui.integration.exception.CarregadorPaginaException;
import br.com.eldavo.framework.gui.presentation.adapter.InicializadorAplicacaoAdapter;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.NavigationService;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.screendefinition.runtime.domain.repository.IRepositorioDefinicoes;
import br.com.eldavo.screendefinition.shared.Registry;

public class InicializadorAplicacaoAtualizadorAdapter extends InicializadorAplicacaoAdapter {

    public void inicializar() {

        final Logger logger = Logger.getLogger( InicializadorAplicacaoAtualizadorAdapter.class, "# - SYN-ATUALIZADOR - #" );
        // The repository comes from a static field on Registry and is used without a null check,
        // so it must be set before inicializar runs.
        final IRepositorioDefinicoes repositorioDefinicoes = Registry.repositorioDeDefinicoes;

        if ( !repositorioDefinicoes.existeDefinicaoCadastrada() ) {

            if ( logger.isDebugEnabled() ) {

                final StringBuilder logMsg = new StringBuilder();
                logMsg.append( "Não encontrado meta-dados na base da aplicação. verifique as tabelas do SynGuiJSF." );

                logger.debug( logMsg );

            }

            try {

                final AbstractPagina paginaAtual = ( AbstractPagina ) SessionManager.getObject( "currentPageBean" );

                // The null test comes first so getCodigoPagina is never called on a missing page
                // bean; the code comparison keeps the page and message from being added again on a
                // later call.
                if ( ( paginaAtual == null )
                        || !"tAtualizadorImportacao".equals( paginaAtual.getCodigoPagina() ) ) {

                    final AbstractPagina paginaSemMetaDados =
                            SessionManager.getCurrentInstance().recuperaNovaPagina( "tAtualizadorImportacao", false );
                    NavigationService.getInstance().openPage( paginaSemMetaDados );

                    MensagensUtil.addMessage( BundleResolver.traduzBundle( "atualizador_msg_redirecionamento" ),
                            MensagensUtil.MessageSeverity.Error );

                }

            } catch ( CarregadorPaginaException e ) {

                // On this path no navigation happened, so the user gets the "msg_sem_metadados"
                // text rather than the redirection message.
                final StringBuilder errMsg = new StringBuilder();
                errMsg.append( "Página 'tAtualizadorImportacao' não encontrada para ser aberta, mensagem adicionada para o usuário." );

                logger.error( errMsg, e );
                MensagensUtil.addMessage( BundleResolver.traduzBundle( "msg_sem_metadados" ),
                        MensagensUtil.MessageSeverity.Error );

            }

        }

        // This runs after both the success and the failure branches, and also when definitions
        // exist.
        configurarRodape();
    }
}
