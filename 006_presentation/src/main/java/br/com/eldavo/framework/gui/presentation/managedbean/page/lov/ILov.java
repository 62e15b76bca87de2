package br.com.eldavo.framework.gui.presentation.managedbean.page.lov;

import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.ICampoRenderizado;
import br.com.eldavo.framework.gui.to.LovTO;

import java.util.List;
import java.util.Map;

/**
 * Contract for one open list of values. It knows the field that opened it and the origin record's
 * fields. It copies the chosen records back into those fields, for single or multiple selection,
 * and can clear them again.
 */
public interface ILov
{
  /**
   * @return Returns the campoRegistroOrigem.
   */
  List<ICampoRenderizado> getCamposRegistroOrigem();

  /**
   * @return Returns the lovMultiplaSelecao.
   */
  boolean isLovMultiplaSelecao();

  /**
   * @param pRegistroSelecionado pRegistro para ser retornado para o LOV.
   */
  void executaRetornoLov(Map<String, Object> pRegistroSelecionado);

  /**
   * Executa o retorno do LOV.
   */
  void executaRetornoLov();

  /**
   * Popula o registro seleccionado com seus valores de retorno.
   * 
   * @param pRegistros Lista de registros para serem retornados para o lov.
   */
  void populaRetornoLov(List<Map<String, Object>> pRegistros);

  /**
   * @return Returns the campoGatilhoLov.
   */
  ICampoRenderizado getCampoGatilhoLov();

  /**
   * @return Returns the lovTO.
   */
  LovTO getLovTO();

  /**
   * Limpa os outros compos do Lov.
   */
  void limpaOutrosRetornosLov();

  /**
   * Limpa o lov corrent.
   * 
   * @param pRegistroCorrente Registro correnet.
   */
  void limparRetornoLov(Map<String, ICampoRenderizado> pRegistroCorrente);

}
