package br.com.eldavo.framework.gui.presentation.managedbean.page.lov;

import br.com.eldavo.framework.gui.exception.ValorInvalidoLovException;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.ICampoRenderizado;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.LovTO;

import java.util.List;
import java.util.Map;

/**
 * A page that can serve as a LOV. IDENTIFICADOR_LOV_SESSION is the session key under which the LOV
 * is stored. ValidaLovListener loads an implementation by the LOV's screen code and calls
 * deduzirLov with the changed field and the record's fields. Throwing ValorInvalidoLovException
 * there makes the caller restore the field's previous value and show the message. validarLov and
 * obterSugestoesLov return the matching records as maps keyed by field code.
 */
public interface IPaginaLov
{
  /**
   * Identificador no custom session back para armazernar o lov.
   */
  String IDENTIFICADOR_LOV_SESSION = "lovSession";

  /**
   * @return metodo headert.
   */
  HeaderPaginaLovPopup getHeaderPaginaLov();

  /**
   * @param pCampoRenderizado pCampoRenderizado
   * @param pLovTO pLovTO
   * @param pCamposRetornoLov pCamposRetornoLov
   * @throws ValorInvalidoLovException ValorInvalidoLovException
   */
  void deduzirLov(ICampoRenderizado pCampoRenderizado, LovTO pLovTO, List<ICampoRenderizado> pCamposRetornoLov)
      throws ValorInvalidoLovException;

  /**
   * @param pCampoRenderizado pCampoRenderizado
   * @param pCampoGatilho pCampoGatilho
   * @param pCampoPaginaTO pCampoPaginaTO
   * @param pCamposRetornoLov pCamposRetornoLov
   */
  void limparOutrosRetornoLov(ICampoRenderizado pCampoRenderizado, String pCampoGatilho,
      CampoPaginaTO pCampoPaginaTO, List<ICampoRenderizado> pCamposRetornoLov);

  /**
   * @param pCampoRenderizado
   *          pCampoRenderizado
   * @param pLovMultiplaSelecao
   *          pLovMultiplaSelecao
   * @param pLovTO pLovTO
   * @param pCamposRetornoLov pCamposRetornoLov
   */
  void openAsLov(ICampoRenderizado pCampoRenderizado, boolean pLovMultiplaSelecao, LovTO pLovTO,
      List<ICampoRenderizado> pCamposRetornoLov);

  /**
   * @param pCampoRenderizado
   *          pCampoRenderizado
   * @param pValue
   *          pValue
   * @param pLovTO
   *          pLovTO
   * @param pLovCamposRetorno
   *          pLovCamposRetorno
   * @throws ValorInvalidoLovException
   *           ValorInvalidoLovException
   * @return List<Map <String, Object>
   */
  List<Map<String, Object>> validarLov(ICampoRenderizado pCampoRenderizado, Object pValue, LovTO pLovTO,
      List<ICampoRenderizado> pLovCamposRetorno) throws ValorInvalidoLovException;

  /**
   * @param pCampoRenderizado
   *          pCampoRenderizado
   * @param pText
   *          pText
   * @param pCampoPaginaTO
   *          pCampoPaginaTO
   * @return List<Map <String, Object>
   */
  List<Map<String, Object>> obterSugestoesLov(ICampoRenderizado pCampoRenderizado, String pText,
      CampoPaginaTO pCampoPaginaTO);

  /**
   * @return boolean
   */
  boolean isPesquisaInicialExecutada();

  /**
   * Limpar retono do LOV do registro corrente
   * 
   * @param pRegistroCorrente
   *          registro corrente.
   */
  void limparRetornoLov(Map<String, ICampoRenderizado> pRegistroCorrente);

  /**
   * Retira as condições do registro corrente.
   */
  void retirarCondicoesRegistroCorrente();

  /**
   * @return String
   */
  String getTitulo();
}
