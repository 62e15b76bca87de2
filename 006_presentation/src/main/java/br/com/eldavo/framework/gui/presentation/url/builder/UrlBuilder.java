/*
 * Builds a servlet GET URL from static configuration plus a fluent chain: comUsuario or
 * comUsuarioeOrg creates the Usuario the builder keeps, navegarPara appends Navegacao steps to
 * that user's list, and geraUrl on any step asks the builder to assemble everything. config must
 * run before geraUrl, since host and appName are static fields read at build time.
 */
package br.com.eldavo.framework.gui.presentation.url.builder;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.gui.presentation.url.ModoAbertura;

import java.util.ArrayList;
import java.util.List;

/**
 * Responsável por gerar uma url no padrão para chamar o Servlet de teste
 * 
 * 	new UrlBuilder().comUsuario("usuCodigo")
 *  .navegarPara("telaEntrada").comIdSelecionado("1")
 *  .navegarParaSubTela("subtela").geraUrl(ModoAbertura.ALTERACAO)
 *  
 *  @Result http://localhost:8080/AppRef/abrirtelateste?usuCodigo=usuCodigo&navegacao=telaEntrada;1|subtela|&modoAbertura=ALTERACAO
 *  
 */
public class UrlBuilder {

	public class Navegacao {
		private String codigoTela;

		private String idSelecao;

		private UrlBuilder urlBuilder;

		Navegacao(String pCodigoTela, UrlBuilder pUrlBuilder) {
			this.codigoTela = pCodigoTela;
			this.urlBuilder = pUrlBuilder;
		}

		public Navegacao comIdSelecionado(String pId) {
			this.idSelecao = pId;
			return this;
		}

		public String geraUrl(ModoAbertura pModoAbertura) {
			return this.urlBuilder.montarUrl(pModoAbertura);
		}

		/**
		 * Renders one step as codigoTela, or codigoTela;idSelecao when an id was set, e.g.
		 * TelaTeste with id 1 gives TelaTeste;1.
		 */
		String montaUrl() {
			StringBuilder retorno = new StringBuilder(this.codigoTela);
			if (this.idSelecao != null) {
				retorno.append(";");
				retorno.append(this.idSelecao);
			}
			return retorno.toString();
		}

		/**
		 * Adds the next screen to the steps of the Usuario last set on the enclosing builder, so
		 * sub-screens render in call order.
		 */
		public Navegacao navegarParaSubTela(String pCodigoTela) {
			return usuarioUrl.navegarPara(pCodigoTela);
		}
	}

	public class Usuario {
		private String usuCodigo;

		private String org;
		private UrlBuilder urlBuilder;

		private List<Navegacao> navegacoes = new ArrayList<Navegacao>();

		Usuario(String pUsuCodigo, String pOrg, UrlBuilder pUrlBuilder) {
			this.usuCodigo = pUsuCodigo;
			this.org = pOrg;
			this.urlBuilder = pUrlBuilder;
		}

		Usuario(String pUsuCodigo, UrlBuilder pUrlBuilder) {
			this.usuCodigo = pUsuCodigo;
			this.urlBuilder = pUrlBuilder;
		}

		/**
		 * Produces usuCodigo=X&, then org=Y& if present, then navegacao= followed by each step
		 * plus a trailing |; with no steps the value is empty. Example: TelaTeste;1 then TelaFilha
		 * gives navegacao=TelaTeste;1|TelaFilha|.
		 */
		String montarUrl() {
			StringBuilder retorno = new StringBuilder("usuCodigo=");
			retorno.append(usuCodigo);
			retorno.append(SEPARADOR_PARAMETRO);

			// org is omitted when blank or null, as always happens with the two-argument
			// constructor.
			if (!Validator.isBlankOrNull(org)) {
				retorno.append("org=");
				retorno.append(org);
				retorno.append(SEPARADOR_PARAMETRO);
			}
			retorno.append("navegacao=");
			for (Navegacao navegacao : this.navegacoes) {
				retorno.append(navegacao.montaUrl());
				retorno.append("|");
			}

			return retorno.toString();
		}

		public Navegacao navegarPara(String pCodigoTela) {
			Navegacao navegarPara = new Navegacao(pCodigoTela, urlBuilder);
			navegacoes.add(navegarPara);
			return navegarPara;
		}
	}

	/**
	 * Static, so one config call applies to every builder in the JVM and a later call overwrites
	 * it.
	 */
	private static String host;
	private static String appName;
	private static String servletName;
	private static final String SERVLET_NAME = "abrirtelateste";
	private static final String SEPARADOR_PARAMETRO = "&";
	private Usuario usuarioUrl;

	/**
	 * Metodo para configurar o Servlet que tratara o acesso
	 * @param pHost
	 * @param pAppName
	 */
	public static void config(String pHost, String pAppName) {
		config(pHost, pAppName, SERVLET_NAME);
	}

	/**
	 * Metodo para configurar a chamada de outro servlet 
	 * que não seja o de teste.
	 * 
	 * @param pHost
	 * @param pAppName
	 * @param pServletName
	 */
	public static void config(String pHost, String pAppName, String pServletName) {
		host = pHost;
		appName = pAppName;
		servletName = pServletName;
	}
	
	/**
	 * Replaces any earlier user on this builder; steps added through the earlier one no longer
	 * appear in the URL.
	 */
	public Usuario comUsuario(String pUsuCodigo){
		Usuario usuario = new Usuario(pUsuCodigo, this);
		this.usuarioUrl = usuario;
		return usuario;
	}
	
	public Usuario comUsuarioeOrg(String pUsuCodigo, String pOrg){
		Usuario usuario = new Usuario(pUsuCodigo, pOrg, this);
		this.usuarioUrl = usuario;
		return usuario;
	}
	
	String montarUrl(ModoAbertura pModoAbertura){
		if(Validator.isBlankOrNull(UrlBuilder.host) 
				|| Validator.isBlankOrNull(UrlBuilder.appName)) throw new RuntimeException("URLBuilder não foi condigurado, " +
						"configure o UrlBuilder através do método config('Host','AppName')");
		
		StringBuilder urlRetorno = new StringBuilder("");
		
		if(UrlBuilder.host.indexOf("http://") > -1){
			urlRetorno.append(UrlBuilder.host);
			if(!UrlBuilder.host.endsWith("/")){
				urlRetorno.append("/");
			}
		}else{
			urlRetorno.append("http://");
			urlRetorno.append(UrlBuilder.host);
			urlRetorno.append("/");
		}
		urlRetorno.append(UrlBuilder.appName);
		urlRetorno.append("/");
		urlRetorno.append(UrlBuilder.servletName);
		
		urlRetorno.append("?");
		
		// usuarioUrl must already be set; its part ends with the last step's trailing |, just
		// before &modoAbertura.
		urlRetorno.append(usuarioUrl.montarUrl());
		
		urlRetorno.append(SEPARADOR_PARAMETRO);
		urlRetorno.append("modoAbertura=");
		urlRetorno.append(pModoAbertura.toString());
		
		return urlRetorno.toString();
	}
}
