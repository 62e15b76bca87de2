/*
 * Holds the composite key of screen code and user code. It is Serializable and compares by value,
 * so two instances holding the same pair are equal and hash alike. The no-argument constructor
 * leaves both fields null until they are set.
 */
package br.com.eldavo.framework.gui.dao.bean;

import java.io.Serializable;

import javax.persistence.Column;

public class SynTelaConfHBTOId implements Serializable {

  /**
   * Both key parts are declared non-null, with lengths of 50 and 12 characters.
   */
  @Column(name="TELA_CODIGO", nullable=false, length=50)
  private String telaCodigo;

  @Column(name="USU_CODIGO", nullable=false, length=12)
  private String usuCodigo;

  public SynTelaConfHBTOId() {
    // valores requisitados pelo Hibernate
  }

  public SynTelaConfHBTOId(String telaCodigo, String usuCodigo) {
    this.telaCodigo = telaCodigo;
    this.usuCodigo = usuCodigo;
  }

  /**
   * Two keys are equal when each field is either null in both or equal by String.equals;
   * instanceof also lets a subclass instance match.
   */
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other == null) {
      return false;
    }

    if (!(other instanceof SynTelaConfHBTOId)) {
      return false;
    }

    SynTelaConfHBTOId castOther = (SynTelaConfHBTOId) other;

    // The == test covers both the both-null case and the same-reference case before String.equals
    // is tried.
    return ((this.getTelaCodigo() == castOther.getTelaCodigo()) || (this.getTelaCodigo() != null
        && castOther.getTelaCodigo() != null && this.getTelaCodigo().equals(castOther
        .getTelaCodigo())))
        && ((this.getUsuCodigo() == castOther.getUsuCodigo()) 
            || (this.getUsuCodigo() != null
            && castOther.getUsuCodigo() != null && this.getUsuCodigo().equals(castOther
            .getUsuCodigo())));
  }

  /**
   * @return the telaCodigo
   */
  public String getTelaCodigo() {
    return telaCodigo;
  }

  /**
   * @return the usuCodigo
   */
  public String getUsuCodigo() {
    return usuCodigo;
  }

  /**
   * Combines the fields with the 17/37 scheme, where a null field adds 0, which keeps it
   * consistent with equals; with both fields null it gives 37*(37*17+0)+0 = 23273.
   */
  public int hashCode() {
    int result = 17;

    result = 37 * result + (getTelaCodigo() == null ? 0 : this.getTelaCodigo().hashCode());
    result = 37 * result + (getUsuCodigo() == null ? 0 : this.getUsuCodigo().hashCode());

    return result;
  }

  /**
   * @param pTelaCodigo the telaCodigo to set
   */
  public void setTelaCodigo(String pTelaCodigo) {
    telaCodigo = pTelaCodigo;
  }

  /**
   * @param pUsuCodigo the usuCodigo to set
   */
  public void setUsuCodigo(String pUsuCodigo) {
    usuCodigo = pUsuCodigo;
  }
  
}
