/*
 * Defines the JBehave steps that check a LOV field's width after a metadata file that resizes it
 * is imported. A Given step logs in as admin, imports the file and logs out. The Then step opens
 * include mode and compares the element width with the expected text. After the story, a second
 * Selenium session built from automacao.properties imports the default app metadata again and is
 * stopped in a finally block.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.steps;

import br.com.sofist.selenium.report.SofistSeleniumReport;
import br.com.eldavo.fwa.funcionalidades.AplicarMetadadosAppRef;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;
import br.com.eldavo.fwa.provedorFuncionalidades.FuncionalidadeSynGui;

import com.unitedinternet.portal.selenium.utils.logging.SofistLoggingDefaultSelenium;

import junit.framework.Assert;

import org.jbehave.core.annotations.AfterStory;
import org.jbehave.core.annotations.BeforeStory;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;

public class AppRefValidarTamanhoLovSteps extends StepsFrameWorkAutomacao {


	@Given("aplico um metadados que aumenta o tamanho do campo Fabricantes: para que 60")
	public void aplicarMetadadosTamanhoLovAutocomplete() throws Exception{
		// An admin session is needed for the import, and logging out afterwards lets later steps
		// log in as a different user.
		func.getAcessar().logIn("admin", "12345");
		func.getImportar().metaDados("TesteTamanhoLov.syn");
		func.getAcessar().logOut();
	}
	
	@BeforeStory
	public void incluirMassa() throws Exception {
		dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true, conn);
		dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO_USUARIO.sql", true, conn);
	}
	
	@Given("estou na tela \"$pTela\"")
	public void navegarTela(String pTela){
		func.getAcessar().menuPrincipal(pTela);
	}
	
	@Then("devo ver o lov \"$pLov\" com \"$pValor\" de tamanho")
	public void verificarWidthLov(String pLov, String pValor){
		func.getAcessar().incluirRegistro();
		// The width from selenium is turned into a string and compared with pValor ignoring case.
		// For example, a width of 60 passes for "60", and the message shows the actual width on
		// failure.
		Assert.assertTrue("Tamanho do lov diferente do esperado! " + selenium.getElementWidth(ref.getDetalhe().campo(pLov)).toString(), pValor.equalsIgnoreCase(selenium.getElementWidth(ref.getDetalhe().campo(pLov)).toString()));
	}
	
	@AfterStory
	public void voltaMetadadoCerto() throws Exception{
		AplicarMetadadosAppRef aplicaMetadados = new AplicarMetadadosAppRef();
		// A separate report and selenium session are created for the restore, reading
		// automacao.properties from the classpath.
		SofistSeleniumReport sft2 = new SofistSeleniumReport(getClass().getName(), nomeCenario, propertiesAutomacao.getRetirarComandosDoLog(), getClass().getClassLoader().getResource("automacao.properties").toURI().getPath());	
		SofistLoggingDefaultSelenium selenium2 = sft2.configReportAndApp();
		FuncionalidadeSynGui func2 = new FuncionalidadeSynGui(selenium2);
		try {
			func2.getAcessar().logIn("admin", "12345");
			// The metadata file comes from AplicarMetadadosAppRef, so the resized LOV is put back
			// for other stories.
			func2.getImportar().metaDados(aplicaMetadados.getCaminhoMetadadosAppRef());
			func2.getAcessar().logOut();
		} finally {
			// The extra browser session is stopped even if login or import fails.
			selenium2.stop();
		}
	}
}
