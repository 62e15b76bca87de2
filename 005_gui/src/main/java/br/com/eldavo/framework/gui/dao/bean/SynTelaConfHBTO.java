package br.com.eldavo.framework.gui.dao.bean;

import br.com.eldavo.framework.dao.IHibernateTO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name="JSF_TELA_CONF")
@IdClass(SynTelaConfHBTOId.class)
public class SynTelaConfHBTO implements IHibernateTO {

  @Transient
  private SynTelaConfHBTOId id;
  
  @Id
  private String telaCodigo;

  @Id
  private String usuCodigo;
  
  @Column(name="CONFIGURATION", length=4000)
  private String configuration;
  
  /**
   * Precision 5 caps TOTAL_REGISTROS and REGISTROS_PAGINA at 99999.
   */
  @Column(name="TOTAL_REGISTROS", precision=5, scale=0)
  private Long totalRegistros;
  
  @Column(name="REGISTROS_PAGINA", precision=5, scale=0)
  private Long registrosPagina;

  public SynTelaConfHBTO() {
  }

  /**
   * Both constructors that take an id fill only the transient id. telaCodigo and usuCodigo, the
   * persisted key, stay null until their setters are called.
   */
  public SynTelaConfHBTO(SynTelaConfHBTOId id, Long totalRegistros, Long registrosPagina) {
    this.id = id;
    this.totalRegistros = totalRegistros;
    this.registrosPagina = registrosPagina;
  }

  public SynTelaConfHBTO(SynTelaConfHBTOId id, String configuration, Long totalRegistros,
      Long registrosPagina) {
    this.id = id;
    this.configuration = configuration;
    this.totalRegistros = totalRegistros;
    this.registrosPagina = registrosPagina;
  }
  
  /**
   * @return the configuration
   */
  public String getConfiguration() {
    return configuration;
  }

  /**
   * @return the id
   */
  public SynTelaConfHBTOId getId() {
    return id;
  }
  
  @Transient
  public Integer getObjVersion() {
    return null;
  }

  /**
   * @return the registrosPagina
   */
  public Long getRegistrosPagina() {
    return registrosPagina;
  }
  
  /**
   * @return the telaCodigo
   */
  public String getTelaCodigo() {
    return telaCodigo;
  }

  /**
   * @return the totalRegistros
   */
  public Long getTotalRegistros() {
    return totalRegistros;
  }

  /**
   * @return the usuCodigo
   */
  public String getUsuCodigo() {
    return usuCodigo;
  }

  /**
   * @param pConfiguration the configuration to set
   */
  public void setConfiguration(String pConfiguration) {
    configuration = pConfiguration;
  }

  /**
   * @param pId the id to set
   */
  public void setId(SynTelaConfHBTOId pId) {
    id = pId;
  }
  
  public void setId(Object pId) {
    id = (SynTelaConfHBTOId) pId;
  }
  
  public void setObjVersion(Integer pVer) {
    // nao possui controle
  }
  
  /**
   * @param pRegistrosPagina the registrosPagina to set
   */
  public void setRegistrosPagina(Long pRegistrosPagina) {
    registrosPagina = pRegistrosPagina;
  }

  /**
   * @param pTelaCodigo the telaCodigo to set
   */
  public void setTelaCodigo(String pTelaCodigo) {
    telaCodigo = pTelaCodigo;
  }

  /**
   * @param pTotalRegistros the totalRegistros to set
   */
  public void setTotalRegistros(Long pTotalRegistros) {
    totalRegistros = pTotalRegistros;
  }

  /**
   * @param pUsuCodigo the usuCodigo to set
   */
  public void setUsuCodigo(String pUsuCodigo) {
    usuCodigo = pUsuCodigo;
  }
  
}
