/*
 * Turns a navigation string into an opened page for a test user. The constructor parses the string
 * into screen steps. processarUrl then puts a test user into the session, opens the steps in order
 * and applies the requested opening mode to the last page.
 */
package br.com.eldavo.framework.gui.presentation.url;

import br.com.cit.caf.security.auth.login.SubjectBuilder;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.PaginaListaDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.painel.PainelDadosListaDetalhe;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.UsuarioTO;

import java.util.ArrayList;
import java.util.Collection;

import javax.security.auth.Subject;

public class NavegacaoUrlTeste {

	private String modoAbertura;

	private String usuCodigo;

	private String org;

	private String urlNavegacao;

	private Collection<NavegacaoPaginaURL> navegacoes;

	/**
	 * A null user code defaults to "AmbTeste" and a null organization to "10000". Parsing runs
	 * here, so the URL string must not be null.
	 */
	public NavegacaoUrlTeste(String pUrlNavegacao, String pUsuCodigo, String pOrg, String pModoAbertura) {
		this.modoAbertura = pModoAbertura;
		this.usuCodigo = pUsuCodigo == null ? "AmbTeste" : pUsuCodigo;		
		this.org = pOrg == null ? "10000" : pOrg;
		this.urlNavegacao = pUrlNavegacao;
		this.parserStringTelas();
	}

	/**
	 * Session keys "SubjectUser" and "ususarioSession" are used exactly as spelled, so code that
	 * reads them must use the same strings. The subject is built from the user code and
	 * organization, with null for the two middle arguments.
	 */
	private void login() {
		Subject subject;
		SubjectBuilder subjBuilder = SubjectBuilder.getInstance();

		subject = subjBuilder.buildSubject(this.usuCodigo, null, null, this.org);
		SessionManager.getCurrentInstance().setObject("SubjectUser", subject);

		UsuarioTO usuarioTO = new UsuarioTO();
		usuarioTO.setCodigo(this.usuCodigo);
		usuarioTO.setNome("Usuário ambiente de teste: " + this.usuCodigo);
		usuarioTO.setEmail("email-ambiente-teste");
		usuarioTO.setCodDominio(this.org);

		SessionManager.getCurrentInstance().setObject("ususarioSession", usuarioTO);

	}

	/**
	 * Clears the context page list first. The first step opens as the main page and each later
	 * step as a sub page of the page opened before it. Returns the last page opened, or null if
	 * there are no steps.
	 */
	private AbstractPagina navegaTelas() {
		AbstractPagina paginaCorrente = null;
		SessionManager.getCurrentInstance().clearContextPagesList();
		int cont = 0;
		for (NavegacaoPaginaURL navegacao : navegacoes) {
			if (cont == 0) {
				paginaCorrente = navegacao.navegarPrincipal();
			} else {
				paginaCorrente = navegacao.navegarSubPagina();
			}
			cont++;
		}

		return paginaCorrente;

	}

	/**
	 * Steps are separated by "|" and a step may carry ";id". For example, "A;12|B|C;" gives A with
	 * id "12", then B and C with no id. The -1 limit keeps the empty piece after "C;" so index 1
	 * exists, and the empty id becomes null. Extra pieces are ignored, so "A;1;2" keeps id "1".
	 */
	private void parserStringTelas() {
		this.navegacoes = new ArrayList<NavegacaoPaginaURL>();
		String[] telas = urlNavegacao.split("\\|");

		for (String tela : telas) {
			if (tela.indexOf(';') > -1) {
				String[] dadosTela = tela.split("\\;", -1);
				this.navegacoes.add(new NavegacaoPaginaURL(dadosTela[0], dadosTela[1].length() > 0 ? dadosTela[1] : null));
			} else {
				this.navegacoes.add(new NavegacaoPaginaURL(tela, null));
			}
		}

	}
	

	/**
	 * Modes match the enum names ignoring case. LISTA, null or any other value leaves the page as
	 * navigated. INCLUSAO needs an AbstractPaginaPadrao. ALTERACAO and DETALHE need a
	 * PaginaListaDetalhe with a "listaDetalhe" panel, or the casts fail.
	 */
	public void processarUrl() {
		this.login();
		AbstractPagina pagina = this.navegaTelas();
		if (ModoAbertura.INCLUSAO.toString().equalsIgnoreCase(this.modoAbertura)) {
			((AbstractPaginaPadrao)pagina).getPersistencia().preparaParaInclusao();	
		} else if (ModoAbertura.ALTERACAO.toString().equalsIgnoreCase(this.modoAbertura)) {
			// Edit mode is switched on before the detail is refreshed, so the refreshed detail
			// reflects edit mode.
			PainelDadosListaDetalhe painel = (PainelDadosListaDetalhe) ((PaginaListaDetalhe)pagina).getPaineis().get("listaDetalhe");
			painel.alterarParaModoEdicao();
			((PaginaListaDetalhe)pagina).getDetalhe().atualizaDetalhe();
		} else if (ModoAbertura.DETALHE.toString().equalsIgnoreCase(this.modoAbertura)) {
			PainelDadosListaDetalhe painel = (PainelDadosListaDetalhe) ((PaginaListaDetalhe)pagina).getPaineis().get("listaDetalhe");
			painel.alteraPainelListaDetalhe();
		}
	}

}
