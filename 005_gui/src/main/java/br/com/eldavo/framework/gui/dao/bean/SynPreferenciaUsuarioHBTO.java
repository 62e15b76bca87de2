/*
 * Maps one row of SYN_GUI_PREFERENCIAS_USU, which holds a property name and its value stored under
 * a user code and keyed by a sequence-generated ID. It implements IHibernateTO without mapping any
 * version, so getObjVersion returns null and setObjVersion discards its argument.
 */
package br.com.eldavo.framework.gui.dao.bean;

import br.com.eldavo.framework.dao.IHibernateTO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name="SYN_GUI_PREFERENCIAS_USU")
public class SynPreferenciaUsuarioHBTO implements IHibernateTO {

  /**
   * With allocationSize 1, each insert draws its ID from SYNUSUPREF_SEQ_ID one value at a time, so
   * the stored IDs follow the sequence directly.
   */
  @Id
  @SequenceGenerator(name="SYNUSUPREF_SEQ_ID", 
      sequenceName="SYNUSUPREF_SEQ_ID", allocationSize = 1)
  @GeneratedValue(strategy=GenerationType.SEQUENCE, generator="SYNUSUPREF_SEQ_ID")
  @Column(name="ID", unique=true, precision=15, scale=0)
  private Long id;
  
  /**
   * The column lengths 50, 255 and 30 bound the property name, the value and the user code that
   * the mapped columns hold.
   */
  @Column(name="NOME_PROPRIEDADE", length=50)
  private String propriedade;
  
  @Column(name="VALOR_PROPRIEDADE", length=255)
  private String valor;
  
  @Column(name="USU_CODIGO", length=30)
  private String codUsu;
  
  /**
   * @return the codUsu
   */
  public String getCodUsu() {
    return codUsu;
  }
  
  public Long getId() {
    return id;
  }
  
  /**
   * Returns null because no version field is mapped.
   */
  public Integer getObjVersion() {
    return null;
  }
  
  /**
   * @return the propriedade
   */
  public String getPropriedade() {
    return propriedade;
  }
  
  /**
   * @return the valor
   */
  public String getValor() {
    return valor;
  }
  
  /**
   * @param pCodUsu the codUsu to set
   */
  public void setCodUsu(String pCodUsu) {
    codUsu = pCodUsu;
  }
  
  public void setId(Long pId) {
    id = pId;
  }
  
  /**
   * The Object overload casts to Long: null is stored as is, and any other non-Long type throws
   * ClassCastException.
   */
  public void setId(Object pId) {
    id = (Long) pId;
  }
  
  public void setObjVersion(Integer pVer) {
    // nao possui campo
  }
  
  /**
   * @param pPropriedade the propriedade to set
   */
  public void setPropriedade(String pPropriedade) {
    propriedade = pPropriedade;
  }
  
  /**
   * @param pValor the valor to set
   */
  public void setValor(String pValor) {
    valor = pValor;
  }
  
}
