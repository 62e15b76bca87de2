package br.com.eldavo.framework.gui.dao.bean;

import br.com.eldavo.framework.dao.IHibernateTO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

/**
 * Classe de persistencia da tabela JSF_TELA_WHERE_CLAUSE
 *   
 */
@Entity
@Table(name = "JSF_TELA_WHERE_CLAUSE", uniqueConstraints = @UniqueConstraint (
    columnNames = {"WHERE_ID", "CAMPO_ID", "OPERADOR"} ) )
public class SynTelaWhereClauseHBTO 
  implements IHibernateTO {
  
  /** atributo id. */
  private Long id;
  
  /** atributo whereId. */
  private Long whereId;
  
  /** atributo campoId. */
  private Long campoId;
  
  /** atributo operador. */
  private Integer operador;
  
  /** atributo valor. */
  private String valor;
  
  /** atributo indEditavel. */
  private String indEditavel;
  
  /** atributo indRequerido. */
  private String indRequerido;
  
  /** atributo indDefault. */
  private String indDefault;

  // The mapping annotations sit on the getters, so Hibernate uses property access. Every
  // getter/setter pair is persistent unless marked @Transient, and renaming a getter renames the
  // mapped property. The table declares at most one row per WHERE_ID, CAMPO_ID and OPERADOR.
  public SynTelaWhereClauseHBTO() { }
  
  // Leaves valor and indDefault null.
  public SynTelaWhereClauseHBTO(Long pId, Long pWhereId, Long pCampoId, Integer pOperador,
      String pIndEditavel, String pIndRequerido) {
    id = pId;
    whereId = pWhereId;
    campoId = pCampoId;
    operador = pOperador;
    indEditavel = pIndEditavel;
    indRequerido = pIndRequerido;
  }
  
  // Leaves indDefault null; no constructor sets it.
  public SynTelaWhereClauseHBTO(Long pId, Long pWhereId, Long pCampoId, Integer pOperador,
      String pValor, String pIndEditavel, String pIndRequerido) {
    id = pId;
    whereId = pWhereId;
    campoId = pCampoId;
    operador = pOperador;
    valor = pValor;
    indEditavel = pIndEditavel;
    indRequerido = pIndRequerido;
  }
  
  /**
   * Metodo gets do atributo campoId.
   * 
   * @return long
   */
  @Column(name = "CAMPO_ID", precision = 15, scale = 0)
  public Long getCampoId() {
    return this.campoId;
  }
  
  /**
   * Metodo gets do atributo id.
   * 
   * @return long
   */
  
  @Id
  @SequenceGenerator(name = "WHERECLAUSE_SEQ_ID", 
     sequenceName = "WHERECLAUSE_SEQ_ID", allocationSize = 1)
  @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "WHERECLAUSE_SEQ_ID")
  @Column(name = "ID", unique = true, precision = 15, scale = 0)
  public Long getId() {
    // The @Id on this getter is what selects property access for the whole entity. Ids come one at
    // a time from WHERECLAUSE_SEQ_ID.
    return this.id;
  }
  
  /**
   * Metodo gets do atributo indEditavel.
   * 
   * @return String
   */
  @Column(name = "IND_EDITAVEL", length = 1)
  public String getIndEditavel() {
    return this.indEditavel;
  }
  
  /**
   * Metodo gets do atributo indRequerido.
   * 
   * @return String
   */
  @Column(name = "IND_REQUERIDO", length = 1)
  public String getIndRequerido() {
    return this.indRequerido;
  }
  
  // Needed under property access. Without @Transient, objVersion would be mapped as a column.
  @Transient
  public Integer getObjVersion() {
    return null;
  }
  
  /**
   * Metodo gets do atributo operador.
   * 
   * @return int
   */
  @Column(name = "OPERADOR", precision = 2, scale = 0)
  public Integer getOperador() {
    // OPERADOR has precision 2, so a stored operator code must fit in two digits.
    return this.operador;
  }
  
  /**
   * Metodo gets do atributo valor.
   * 
   * @return valor
   */
  @Column(name = "VALOR", length = 100)
  public String getValor() {
    return this.valor;
  }
  
  /**
   * Metodo gets do atributo whereId.
   * 
   * @return long
   */
  @Column(name = "WHERE_ID", precision = 15, scale = 0)
  public Long getWhereId() {
    // whereId is a plain number, not a mapped relation to SynTelaWhereHBTO.
    return this.whereId;
  }
  
  /**
   * Metodo gets do atributo indDefault.
   * 
   * @return indDefault
   */
  @Column(name = "IND_DEFAULT", length = 1)
  public String getIndDefault() {
    return indDefault;
  }
  
  /**
   * Metodo sets do atributo campoId.
   * 
   * @param long p - campoId
   */
  public void setCampoId(Long pCampoId) {
    this.campoId = pCampoId;
  }
  
  /**
   * Metodo sets do atributo id.
   * 
   * @param long p - id
   */
  public void setId(Long pId) {
    this.id = pId;
  }
  
  // Casts to Long, so other non-null types throw ClassCastException.
  public void setId(Object pObj) {
    this.id = (Long) pObj;
  }
  
  /**
   * Metodo sets do atributo indEditavel.
   * 
   * @param String p - indEditavel
   */
  public void setIndEditavel(String pIndEditavel) {
    this.indEditavel = pIndEditavel;
  }
  
  /**
   * Metodo sets do atributo indRequerido.
   * 
   * @param String p - indRequerido
   */
  public void setIndRequerido(String indRequerido) {
    this.indRequerido = indRequerido;
  }
  
  public void setObjVersion(Integer p_Ver) {
    // nao possui objeto versao
  }
  
  /**
   * Metodo sets do atributo operador.
   * 
   * @param int p - operador
   */
  public void setOperador(Integer pOperador) {
    this.operador = pOperador;
  }
  
  /**
   * Metodo sets do atributo valor.
   * 
   * @param String pValor
   */
  public void setValor(String pValor) {
    this.valor = pValor;
  }
  
  /**
   * Metodo sets do atributo whereId.
   * 
   * @param long p - whereId
   */
  public void setWhereId(Long pWhereId) {
    this.whereId = pWhereId;
  }
  
  /**
   * Metodo sets do atributo indDefault.
   * 
   * @param indDefault
   */
  public void setIndDefault(String indDefault) {
    this.indDefault = indDefault;
  }
}
