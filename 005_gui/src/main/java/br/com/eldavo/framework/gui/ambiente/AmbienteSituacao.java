package br.com.eldavo.framework.gui.ambiente;

/**
 * Holds one environment item's label, value and situation. Every field can be changed through its
 * setter after construction.
 */
public class AmbienteSituacao {
  
  private String rotulo;
  private VariaveisAmbienteEnum codigo;
  private String valor;
  private VariaveisAmbienteSituacaoEnum situacao;
  
  /**
   * The constructor takes the code first and the label second, which is not the field declaration
   * order. Keep call sites in this order.
   */
  public AmbienteSituacao(VariaveisAmbienteEnum pCodigo, 
      String pRotulo, String pValor, VariaveisAmbienteSituacaoEnum pSituacao) {
    rotulo = pRotulo;
    codigo = pCodigo;
    valor = pValor;
    situacao = pSituacao;
  }

  /**
   * @return the codigo
   */
  public VariaveisAmbienteEnum getCodigo() {
    return codigo;
  }

  /**
   * @return the rotulo
   */
  public String getRotulo() {
    return rotulo;
  }

  /**
   * @return the situacao
   */
  public VariaveisAmbienteSituacaoEnum getSituacao() {
    return situacao;
  }

  /**
   * @return the valor
   */
  public String getValor() {
    return valor;
  }

  /**
   * @param pCodigo the codigo to set
   */
  public void setCodigo(VariaveisAmbienteEnum pCodigo) {
    codigo = pCodigo;
  }

  /**
   * @param pRotulo the rotulo to set
   */
  public void setRotulo(String pRotulo) {
    rotulo = pRotulo;
  }

  /**
   * @param pSituacao the situacao to set
   */
  public void setSituacao(VariaveisAmbienteSituacaoEnum pSituacao) {
    situacao = pSituacao;
  }

  /**
   * @param pValor the valor to set
   */
  public void setValor(String pValor) {
    valor = pValor;
  }
  
}
