package br.com.eldavo.framework.gui.presentation.managedbean.page.lov;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.Campo;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.ICampoRenderizado;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.CampoDetalhe;
import br.com.eldavo.framework.gui.to.LovTO;
import br.com.eldavo.framework.logger.Logger;

import com.icesoft.faces.context.effects.JavascriptContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;

/**
 * One LOV interaction: the page, the trigger field and the origin record's fields, all fixed at
 * construction.
 */
public class Lov implements ILov
{

  /** Logger */
  private static Logger logger = Logger.getLogger(Lov.class, "FRAMEWORK GUI-JSF");

  /** Página que está trabalhando com o lov. */
  private final AbstractPaginaPadrao pagina;

  /** Defite se este lov é de multi ou de única seleção. */
  private final boolean lovMultiplaSelecao;

  /** Informações do lov configurado. */
  private final LovTO lovTO;

  /** Campo com as informações deste lov. */
  private final ICampoRenderizado campoGatilhoLov;

  /** Campo do registro origem que foi disparado a ação de abrir o campo lov. */
  private final List<ICampoRenderizado> camposRegistroOrigem;

  /**
   * @param pPagina Página que está trabalhando com o lov.
   * @param pCampoGatilhoLov Campo com as informações deste lov.
   * @param pLovMultiplaSelecao Indica se o processo é de múltipla seleção ou não. True para multiselecao False caso contrário.
   * @param pLovTO Informações deste lov a partir da configuração.
   * @param pCamposRegistroOrigem Registro origem que está com foco.
   */
  public Lov(AbstractPaginaPadrao pPagina, ICampoRenderizado pCampoGatilhoLov, boolean pLovMultiplaSelecao,
      LovTO pLovTO, List<ICampoRenderizado> pCamposRegistroOrigem)
  {
    super();
    this.pagina = pPagina;
    this.lovTO = pLovTO;
    this.camposRegistroOrigem = pCamposRegistroOrigem;
    this.lovMultiplaSelecao = pLovMultiplaSelecao;
    this.campoGatilhoLov = pCampoGatilhoLov;
  }

  /**
   * @see ILov#executaRetornoLov()
   */
  @Override
  public void executaRetornoLov()
  {

    if (logger.isDebugEnabled())
    {
      StringBuilder logMsg = new StringBuilder();
      logMsg.append("Executando retorno do LOV");
      logger.debug(logMsg);
    }

    // Captured before populating, so the listener fired afterwards can compare it with the value
    // the LOV wrote.
    Object valorAntigo = this.campoGatilhoLov.getValor();

    // An index of -1 means no current record. Nothing is copied then, but the listener still fires
    // and the popup still closes.
    if (this.pagina.getDadosPagina().getIndiceCorrente() > -1)
    {
      this.populaRetornoLov(pagina.getDadosPagina().getRegistrosSelecionados());
    }
    this.campoGatilhoLov.acionaListener(valorAntigo, true);
    // Queues closeLov() as a client-side call. This needs a current FacesContext, so the method
    // works only inside a JSF request.
    JavascriptContext.addJavascriptCall(FacesContext.getCurrentInstance(), "closeLov();");
  }

  /**
   * @see ILov#executaRetornoLov(Map)
   */
  @Override
  public void executaRetornoLov(Map<String, Object> pRegistroSelecionado)
  {
    if (logger.isDebugEnabled())
    {
      StringBuilder logMsg = new StringBuilder();
      logMsg.append("Executando retorno do LOV");
      logger.debug(logMsg);
    }
    // This overload only populates. Unlike the no-argument version, it neither fires the trigger's
    // listener nor closes the popup.
    final List<Map<String, Object>> registros = new ArrayList<Map<String, Object>>();
    registros.add(pRegistroSelecionado);

    populaRetornoLov(registros);
  }

  /**
   * @see ILov#getCampoGatilhoLov()
   */
  @Override
public ICampoRenderizado getCampoGatilhoLov()
  {
    return this.campoGatilhoLov;
  }

  /**
   * @see ILov#getCamposRegistroOrigem()
   */
  @Override
public List<ICampoRenderizado> getCamposRegistroOrigem()
  {
    return this.camposRegistroOrigem;
  }

  /**
   * @see ILov#getLovTO()
   */
  @Override
public LovTO getLovTO()
  {
    return this.lovTO;
  }

  /**
   * @see ILov#isLovMultiplaSelecao()
   */
  @Override
public boolean isLovMultiplaSelecao()
  {
    return this.lovMultiplaSelecao;
  }

  /**
   * Limpar retorno de outros campos Lov quando
   * algum outro retornoLov é preenchido passando algum registro selecionado
   * 
   * @see ILov#limpaOutrosRetornosLov()
   */
  @Override
  public void limpaOutrosRetornosLov()
  {
    for (ICampoRenderizado campo : camposRegistroOrigem)
    {
      // Every origin field and the trigger field are cast to CampoDetalhe. Any other
      // implementation throws ClassCastException.
      CampoDetalhe campoDetalhe = (CampoDetalhe) campo;
      final String campoGatilho = campoDetalhe.getCampoPaginaTO().getLovCampoGatilho();
      // Fields without a LOV trigger are skipped.
      if (!Validator.isBlankOrNull(campoGatilho))
      {
        // Verifica se o campo gatilho do lov atual é igual ao campo
        // código do ICampoRenderizado (que está sendo iterado no for)
        // Se for igual então seta seu valor para nulo
        if (campoGatilho.equals(((CampoDetalhe) this.getCampoGatilhoLov()).getCampoPaginaTO().getCodigo()))
        {
          campoDetalhe.setValor(null);
        }
      }
    }
  }

  /**
   * @see ILov#limparRetornoLov(Map)
   */
  @Override
  public void limparRetornoLov(Map<String, ICampoRenderizado> pRegistroCorrente)
  {
    for (ICampoRenderizado campoRenderizado : this.camposRegistroOrigem)
    {
      // The instanceof test also rejects null, so a field whose return key is missing from the
      // record keeps its value.
      if (pRegistroCorrente.get(campoRenderizado.getLovCampoRetorno()) instanceof Campo)
      {
        final Campo campo = (Campo) pRegistroCorrente.get(campoRenderizado.getLovCampoRetorno());
        campoRenderizado.setValor(campo.getValor());
      }
    }
  }

  /**
   * @see ILov#populaRetornoLov(List)
   */
  @Override
  public void populaRetornoLov(List<Map<String, Object>> pRegistros)
  {
    for (ICampoRenderizado campoRenderizado : this.camposRegistroOrigem)
    {
      // O popular o retorno do lov deve popular apenas os campos que possui o código do campo gatilho como o
      // mesmo campo que o campo gatilho do lov.
      if (campoGatilhoLov.getNome().equals(campoRenderizado.getLovCampoGatilho()))
      {
        if (this.lovMultiplaSelecao)
        {
          StringBuilder valorRetorno = new StringBuilder();
          // Values are joined with "| ", for example records A, B and C give "A| B| C". An empty
          // list gives "" and stores null.
          for (int i = 0; i < pRegistros.size(); i++)
          {
            Map<String, Object> reg = pRegistros.get(i);
            if (i > 0)
            {
              valorRetorno.append("| ");
            }
            if (reg.get(campoRenderizado.getLovCampoRetorno()) instanceof Campo)
            {
              Campo campo = (Campo) reg.get(campoRenderizado.getLovCampoRetorno());
              valorRetorno.append(campo.getValorString());
            }
            else
            {
              // A value that is not a Campo is appended as text, so a missing key appends "null".
              valorRetorno.append(reg.get(campoRenderizado.getLovCampoRetorno()));
            }
          }

          // Only a lone "null", from a single record without the value, becomes empty. "A| null"
          // is kept as it is.
          if ("null".equals(valorRetorno.toString()))
          {
            valorRetorno = new StringBuilder("");
          }

          campoRenderizado.setValor(Validator.isBlankOrNull(valorRetorno.toString()) ? null : valorRetorno
              .toString());
        }
        else
        {
          // Single selection reads only the first record, so the list must not be empty.
          Map<String, Object> reg = pRegistros.get(0);
          if (reg.get(campoRenderizado.getLovCampoRetorno()) instanceof Campo)
          {
            Campo campo = (Campo) reg.get(campoRenderizado.getLovCampoRetorno());
            // Stores the typed value, while multiple selection stores getValorString text.
            campoRenderizado.setValor(campo.getValor());
          }
          else
          {
            campoRenderizado.setValor(reg.get(campoRenderizado.getLovCampoRetorno()));
          }
        }
      }
    }
  }

}
