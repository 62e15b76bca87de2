package br.com.eldavo.framework.gui.presentation.managedbean.page.listener;

import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.fwa.funcionalidades.dao.ConectarBanco;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;
import br.com.eldavo.fwa.funcionalidades.servlets.DesligarControleOrg;

import org.dbunit.database.DatabaseConnection;
import org.jbehave.core.annotations.AfterStory;
import org.jbehave.core.annotations.BeforeStory;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

/**
 * @class AppRefExecucaoListenerCamposSteps
 * Executar a procedure nos campos onChange <br>
 * Given estou com a tipificação de orgs <b>desligada</b> <br>
 * When clico em incluir <br>
 * Then devo ver o campo Curriculo habilitado para edição
 */
public class AppRefExecucaoListenerCamposSteps extends StepsFrameWorkAutomacao
{
  /**
   * @Given(value = "estou com a tipificação de orgs desligada") Desligar a tipficação de ORg
   */
  @Given(value = "estou com a tipificação de orgs desligada")
  public void desligarTipificacaoOrg()
  {
    // The driver must be set before testDesligarControleOrg, which is called on the object
    // setSelenium returns.
    new DesligarControleOrg()
        //Atribuir o selenium para controlar a página
        .setSelenium(selenium)
        //Desligar o controle de org
        .testDesligarControleOrg();
  }

  /**
   * @Given(value = "estou na tela de Vendedores") Acessar o menu Vendedores
   */
  @Given(value = "estou na tela de Vendedores")
  public void navegarTela()
  {
    func.getAcessar().menuPrincipal("Vendedores");
  }

  /**
   * @When(value = "clico em incluir") Clicar no botao incluir registro
   */
  @When(value = "clico em incluir")
  public void clicarIncluir()
  {
    func.getAcessar().incluirRegistro();
  }

  /**
   * @Then(value = "devo ver o campo Curriculo habilitado para edição") Verificar se o campo Curriculo esta habilitado
   */
  @Then(value = "devo ver o campo Curriculo habilitado para edição")
  public void verificaEstadoCampo()
  {
    // The field is located by its label text, accent and colon included.
    func.getVerificar().habilitado(ref.getDetalhe().campo("Currículo:"));
  }

  /**
   * Runs once before the story. The exclusion script runs before the inclusion one, so leftover
   * users from an earlier run are removed first.
   */
  @BeforeStory
  public void preparaMassa() throws Exception
  {
    DatabaseConnection c = new ConectarBanco().getConnection();
    try
    {
      dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true, c);
      dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO_USUARIO.sql", true, c);
      dao.getSQLJdbc().executarArquivoSQL("GridSemSelecaoMercadoria.sql", true, c);
    }
    finally
    {
      c.close();
    }
  }

  /**
   * Runs after the story. It deletes every row of APPREF_DESCRICAO_MERCADORIA and APPREF_OPCIONAL,
   * not only rows this story added.
   */
  @AfterStory
  public void excluiMassa() throws Exception
  {
    DatabaseConnection c = new ConectarBanco().getConnection();
    try
    {
      // Here the exclusion script is passed as a loaded stream rather than by name with a flag.
      dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO_USUARIO.sql"), c);
      dao.getSQLJdbc().executarInstrucaoSQL("DELETE FROM APPREF_DESCRICAO_MERCADORIA", c);
      dao.getSQLJdbc().executarInstrucaoSQL("DELETE FROM APPREF_OPCIONAL", c);
    }
    finally
    {
      c.close();
    }
  }
}
