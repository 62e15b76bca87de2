/*
 * Checks the exact URL strings UrlBuilder produces for the user, org, sub-screen, custom-servlet
 * and http-prefixed host cases. Each test calls config first because the configuration is static
 * and shared, so no test depends on another's setup; the two-argument config also resets the
 * servlet name to abrirtelateste.
 */
package br.com.eldavo.framework.gui.presentation.url.builder;

import br.com.eldavo.framework.gui.presentation.url.ModoAbertura;

import org.junit.Assert;
import org.junit.Test;

public class UrlBuilderTest {
	
	@Test
	public void deveMontarUmaUrlComDuasNavegacoes(){
		UrlBuilder.config("localhost:8080", "AppRef");
		String retorno = new UrlBuilder().comUsuario("usuario@empresa.example")
		.navegarPara("TelaTeste").comIdSelecionado("1")
		.geraUrl(ModoAbertura.INCLUSAO);
		
		// One step with id 1 renders as TelaTeste;1 followed by its own trailing | before
		// &modoAbertura.
		Assert.assertEquals("http://localhost:8080/AppRef/abrirtelateste?usuCodigo=usuario@empresa.example&navegacao=TelaTeste;1|&modoAbertura=INCLUSAO", retorno);
	}
	
	@Test
	public void deveMontarUmaUrlComUmaNavegacao(){
		UrlBuilder.config("localhost:8080", "AppRef");
		String retorno = new UrlBuilder().comUsuario("usuario@empresa.example")
		.navegarPara("TelaTeste").comIdSelecionado("1")
		.navegarParaSubTela("TelaFilha")
		.geraUrl(ModoAbertura.INCLUSAO);
		
		// navegarParaSubTela appends a second step to the same user, giving
		// TelaTeste;1|TelaFilha|.
		Assert.assertEquals("http://localhost:8080/AppRef/abrirtelateste?usuCodigo=usuario@empresa.example&navegacao=TelaTeste;1|TelaFilha|&modoAbertura=INCLUSAO", retorno);
	}
	
	@Test
	public void deveMontarUmaUrlComUmaNavegacaoComOrg1000(){
		UrlBuilder.config("localhost:8080", "AppRef");
		String retorno = new UrlBuilder().comUsuarioeOrg("usuario@empresa.example", "1000")
		.navegarPara("TelaTeste").comIdSelecionado("1")
		.navegarParaSubTela("TelaFilha")
		.geraUrl(ModoAbertura.INCLUSAO);
		
		// comUsuarioeOrg places org=1000 between usuCodigo and navegacao.
		Assert.assertEquals("http://localhost:8080/AppRef/abrirtelateste?usuCodigo=usuario@empresa.example&org=1000&navegacao=TelaTeste;1|TelaFilha|&modoAbertura=INCLUSAO", retorno);
	}
	
	@Test
	public void deveMontarUmaUrlComUmaNavegacaoComServletNameMikael(){
		UrlBuilder.config("localhost:8080", "AppRef", "outroServlet");
		String retorno = new UrlBuilder().comUsuarioeOrg("usuario@empresa.example", "1000")
		.navegarPara("TelaTeste").comIdSelecionado("1")
		.navegarParaSubTela("TelaFilha")
		.geraUrl(ModoAbertura.INCLUSAO);
		
		// The three-argument config replaces abrirtelateste in the path with outroServlet.
		Assert.assertEquals("http://localhost:8080/AppRef/outroServlet?usuCodigo=usuario@empresa.example&org=1000&navegacao=TelaTeste;1|TelaFilha|&modoAbertura=INCLUSAO", retorno);
	}
	
	@Test
	public void deveMontarUmaUrlComUmaNavegacaoParaSubtela(){
		// The lowercase app name passes through unchanged, giving the path /appref/.
		UrlBuilder.config("localhost:8080", "appref");
		String retorno = new UrlBuilder().comUsuario("usuTeste")
		.navegarPara("tAppRefFabricantes").comIdSelecionado("7")
		.navegarParaSubTela("tAppRefModelos")
		.geraUrl(ModoAbertura.ALTERACAO);
		
		Assert.assertEquals("http://localhost:8080/appref/abrirtelateste?usuCodigo=usuTeste&navegacao=tAppRefFabricantes;7|tAppRefModelos|&modoAbertura=ALTERACAO", retorno);
	}
	
	@Test
	public void naoDeveConcatenarHttpQuandoHostInciarComHttp(){
		UrlBuilder.config("http://localhost:8080/", "AppRef", "outroServlet");
		String retorno = new UrlBuilder().comUsuarioeOrg("usuario@empresa.example", "1000")
		.navegarPara("TelaTeste").comIdSelecionado("1")
		.geraUrl(ModoAbertura.INCLUSAO);
		
		Assert.assertEquals("http://localhost:8080/AppRef/outroServlet?usuCodigo=usuario@empresa.example&org=1000&navegacao=TelaTeste;1|&modoAbertura=INCLUSAO", retorno);
	}
	
}
