/*
 * Maps a JSF_TELA_USU_WHERE_DEFAULT row that ties a screen ID and a user code to one
 * SynTelaWhereHBTO through the WHERE_ID foreign key. It implements IHibernateTO with no version,
 * so getObjVersion returns null and setObjVersion ignores its argument.
 */
package br.com.eldavo.framework.gui.dao.bean;

import br.com.eldavo.framework.dao.IHibernateTO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name="JSF_TELA_USU_WHERE_DEFAULT")
public class SynTelaUsuWhereDefault implements IHibernateTO {
  
  /**
   * IDs come one value per insert from the WHERECLAUSEDFT_SEQ_ID sequence.
   */
  @Id
  @SequenceGenerator(name="WHERECLAUSEDFT_SEQ_ID", sequenceName="WHERECLAUSEDFT_SEQ_ID", 
      allocationSize = 1)
  @GeneratedValue(strategy=GenerationType.SEQUENCE, generator="WHERECLAUSEDFT_SEQ_ID")
  @Column(name="ID", unique=true, precision=15, scale=0)
  private Long id;
  
  @Column(name="TELA_ID", precision=15, scale=0)
  private Long telaId;
  
  /**
   * Several default rows may reference the same SynTelaWhereHBTO through WHERE_ID.
   */
  @ManyToOne
  @JoinColumn(name="WHERE_ID")
  private SynTelaWhereHBTO where;
  
  @Column(name="USU_CODIGO", length=25)
  private String usuCodigo;
  
  public Long getId() {
    return id;
  }
  
  public Integer getObjVersion() {
    return null;
  }
  
  public Long getTelaId() {
    return telaId;
  }
  
  public String getUsuCodigo() {
    return usuCodigo;
  }
  
  public SynTelaWhereHBTO getWhere() {
    return where;
  }
  
  public void setId(Long pId) {
    id = pId;
  }
  
  /**
   * Casts to Long: null passes through, and any other type throws ClassCastException.
   */
  public void setId(Object pObj) {
    id = (Long) pObj;
  }
  
  public void setObjVersion(Integer pVer) {
    // not use
  }
  
  public void setTelaId(Long pTelaId) {
    telaId = pTelaId;
  }
  
  public void setUsuCodigo(String pUsuCodigo) {
    usuCodigo = pUsuCodigo;
  }
  
  public void setWhere(SynTelaWhereHBTO pWhere) {
    where = pWhere;
  }
  
}
