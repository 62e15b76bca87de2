/*
 * Validates a LOV field when its value changes: processaValorAlterado copies every rendered field
 * of the changed field's current record into a list and hands it to lovListerner. That method
 * clears the invalid flag on the page's default detail fields. It then resolves the LOV page from
 * the screen code in the field's LovTO through NavigationService and asks that page to deduce the
 * LOV. A rejected value is rolled back with a user message, while a page-loading failure becomes a
 * SistemaException.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.lov;

import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.gui.exception.ValorInvalidoLovException;
import br.com.eldavo.framework.gui.integration.exception.CarregadorPaginaException;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.Campo;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.ICampoRenderizado;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.IDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.IValorAlteradoListener;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.ValorAlteradoInfo;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.NavigationService;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ValidaLovListener implements IValorAlteradoListener
{
  private final static Logger LOGGGER = Logger.getLogger(ValidaLovListener.class, "FRAMEWORK GUI-JSF");

  /**
   * Método que implementa a lógica do Lov.
   * 
   * @param pInformacaoAlteracao Informações da alteração do valor.
   * @param pCamposRetornoLov Campos de retorno do LOV.
   */
  private void lovListerner(ValorAlteradoInfo pInformacaoAlteracao, List<ICampoRenderizado> pCamposRetornoLov)
  {

    Campo campo = pInformacaoAlteracao.getCampo();

    // The message is built only when debug is on, so the string concatenation costs nothing
    // otherwise.
    if (LOGGGER.isDebugEnabled())
    {
      StringBuilder logMsg = new StringBuilder();
      logMsg
          .append("Método de validação do LOV acionado com o valor: " + campo.getValor() + " para o campo: "
              + campo.getNome());
      LOGGGER.debug(logMsg);
    }
    // para remover o nimbus da pagina
    if (campo.getPagina() != null && campo.getPagina().getDetalhe() != null)
    {
      final List<ICampoRenderizado> camposDetalhePadrao = campo.getPagina().getDetalhe()
          .getCamposDetalhePadrao();
      // Every marker is cleared before validation starts, so a marker left by an earlier value
      // does not carry into this check.
      for (ICampoRenderizado cr : camposDetalhePadrao)
      {
        cr.setValorCorrenteInvalido(false);
      }
    }

    IPaginaLov paginaLov = null;

    try
    {
      // Recuperar pagina atraves do identificador.
      paginaLov = (IPaginaLov) NavigationService.getInstance().recuperaPaginaLov(
          campo.getCampoPaginaTO().getLovTO().getTelaCodigo());

    }
    catch (CarregadorPaginaException e)
    {
      StringBuilder errMsg = new StringBuilder();
      errMsg.append("Erro ao tentar carregar a tela para validação do LOV. para o campo: " + campo.getNome());
      LOGGGER.error(errMsg, e);
      // lovListerner declares no checked exceptions, so the load failure is rethrown wrapped, with
      // the cause's message appended after a colon.
      throw new SistemaException(errMsg.toString() + ": " + e.getMessage(), e);
    }
    try
    {
      paginaLov.deduzirLov(pInformacaoAlteracao.getCampoRenderizado(), campo.getCampoPaginaTO().getLovTO(),
          pCamposRetornoLov);
    }
    catch (ValorInvalidoLovException e)
    {
      ICampoRenderizado campoRender = pInformacaoAlteracao.getCampoRenderizado();
      // The field goes back to its value before the change, so a value the LOV rejected is not
      // kept; the exception is reported, not rethrown.
      campoRender.setValor(pInformacaoAlteracao.getOldValue());
      MensagensUtil.addMessagesAplicacaoException(e);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void processaValorAlterado(ValorAlteradoInfo pInformacaoAlteracao, IDetalhe pDetalhe)
  {
    List<ICampoRenderizado> campos = new ArrayList<ICampoRenderizado>();

    // Recupera o registro corrente.
    final Map<String, ICampoRenderizado> registroCorrente = pInformacaoAlteracao.getCampoRenderizado()
        .getRegistroCorrente();

    // Only the values are kept, in the map's iteration order; the field names used as keys are
    // dropped.
    for (Map.Entry<String, ICampoRenderizado> entry : registroCorrente.entrySet())
    {
      campos.add(entry.getValue());
    }
    this.lovListerner(pInformacaoAlteracao, campos);
  }

}
