package br.com.eldavo.framework.gui.dao.bean;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * TO do CHANGELOG.
 */
@Entity
@Table(name="CHANGELOG")
public class ChangeLog {
  
  /**
   * The annotations sit on the fields, so the fields, not the getters, are what get persisted.
   * CHANGE_NUMBER has no generator, so changeNumber must be set before persisting. Unlike the
   * other beans here, this class does not implement IHibernateTO.
   */
  @Id
  @Column(name="CHANGE_NUMBER")
  private Long changeNumber;
  @Column(name="COMPLETE_DT")
  private Timestamp dtComplete;
  @Column(name="APPLIED_BY")
  private String appliedBy;
  @Column(name="DESCRIPTION")
  private String description;
  
  /**
   * @return the appliedBy
   */
  public String getAppliedBy() {
    return appliedBy;
  }
  
  /**
   * @return the changeNumber
   */
  public Long getChangeNumber() {
    return changeNumber;
  }
  
  /**
   * @return the description
   */
  public String getDescription() {
    return description;
  }
  
  /**
   * @return the dtComplete
   */
  public Timestamp getDtComplete() {
    return dtComplete;
  }
  
  /**
   * @param pAppliedBy the appliedBy to set
   */
  public void setAppliedBy(String pAppliedBy) {
    appliedBy = pAppliedBy;
  }
  
  /**
   * @param pChangeNumber the changeNumber to set
   */
  public void setChangeNumber(Long pChangeNumber) {
    changeNumber = pChangeNumber;
  }
  
  /**
   * @param pDescription the description to set
   */
  public void setDescription(String pDescription) {
    description = pDescription;
  }
  
  /**
   * @param pDtComplete the dtComplete to set
   */
  public void setDtComplete(Timestamp pDtComplete) {
    dtComplete = pDtComplete;
  }
  
}
