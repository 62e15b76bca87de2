/*
 * Starts the application by first asking the definitions repository held in Registry whether any
 * screen definitions are registered. When none exist, it logs the fact and sends the user to the
 * "tSynGuiJsfSemMetaDados" page, unless the session's current page bean already has that code. If
 * that page cannot be loaded, it logs the error and shows a translated error message instead.
 * Whether or not definitions exist, it then refreshes the portal footer, which subclasses can
 * change by overriding configurarRodape.
 */
package br.com.eldavo.framework.gui.presentation.adapter;

import br.com.eldavo.framework.gui.integration.api.IInicializadorAplicacao;
import br.com.eldavo.framework.gui.integration.exception.CarregadorPaginaException;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.NavigationService;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.Portal;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.screendefinition.runtime.domain.repository.IRepositorioDefinicoes;
import br.com.eldavo.screendefinition.shared.Registry;

/**
 * Implementação de Inicializador de Aplicação, contendo recursos padrões.
 *
 */
public class InicializadorAplicacaoAdapter implements IInicializadorAplicacao {

	/**
	 * Faz a configuração do rodapé, chamando o atualizar da instancia do
	 * rodapé.
	 */
	protected void configurarRodape() {
		// Needs a current Portal instance with a footer when inicializar runs.
		Portal.getCurrentInstance().getFooter().atualizar();
	}

	/**
	 * Inicializa a aplicação, abrindo páginas se necessário e configurando o rodapé.
	 */
	public void inicializar() {

		Logger logger = Logger.getLogger(InicializadorAplicacaoAdapter.class,
				"FRAMEWORK GUI-JSF");

		//Confirma existencia de metadados antes de continuar.
		IRepositorioDefinicoes repositorioDefinicao = Registry.repositorioDeDefinicoes;
		if (!repositorioDefinicao.existeDefinicaoCadastrada()) {

			// The guard skips building the message when debug logging is off.
			if (logger.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Não encontrado meta-dados na base da aplicação. verifique as tabelas do SynGuiJSF.");
				logger.debug(logMsg);
			}

			//Caso não exista metadados, tente abrir a página tSynGuiJsfSemMetaDados
			try {
				AbstractPagina paginaAtual = (AbstractPagina) SessionManager.getObject(
						"currentPageBean");
				// A null current page or one with another code triggers navigation, so the
				// fallback page is not reopened when it is already shown.
				if (paginaAtual == null
						|| !"tSynGuiJsfSemMetaDados".equals(paginaAtual.getCodigoPagina())) {
					AbstractPagina paginaSemMetaDados = SessionManager.getCurrentInstance().recuperaNovaPagina(
							"tSynGuiJsfSemMetaDados",
							false);
					NavigationService.getInstance().openPage(paginaSemMetaDados);
				}
			} catch (CarregadorPaginaException e) {

				StringBuilder errMsg = new StringBuilder();
				errMsg.append(
						"Página 'tSynGuiJsfSemMetaDados' não encontrada para ser aberta, mensagem adicionada para o usuário.");
				logger.error(errMsg, e);
				// The user still gets feedback through the resolved "msg_sem_metadados" bundle
				// text when the fallback page itself is missing.
				MensagensUtil.addMessage(
						BundleResolver.traduzBundle(
							"msg_sem_metadados"),
						MensagensUtil.MessageSeverity.Error);

			}

		}

		// Reached both with and without metadata, including after the fallback page failed to
		// load.
		configurarRodape();

	}

}
