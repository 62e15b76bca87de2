/*
 * Test entity mapped to SYN_TRIBUTACAO_ITEM in the MECANISMOS schema: a tax (tributo) with its
 * rate and amount for one item, unique per tributo and item. It also implements the audit
 * contract. The component, request time, organization, rule, feature and requester fields and the
 * AuditavelProps are all transient, so they travel with the object for the audit code without
 * being stored. Ids come from the SEQ_SYN_TRIB_ITEM_NF sequence.
 */
package br.com.eldavo.framework.ha.test.to;

import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.ha.integration.api.AuditavelProps;
import br.com.eldavo.framework.ha.integration.api.IAuditavel;
import br.com.eldavo.framework.service.ITransferObject;

import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

@Entity
@Table(name="SYN_TRIBUTACAO_ITEM", schema="MECANISMOS", uniqueConstraints={
		@UniqueConstraint(columnNames = { "TRIBUTO", "ITEM_ID" })})

public class TributacaoItemTO implements ITransferObject, IHibernateTO, IAuditavel {

	private Long id;
	private String tributo;
	private BigDecimal aliquota;
	private BigDecimal valor;
	private Long itemId;
	

	private String componente;
	private Timestamp dhSolicitacao;
	private String orgId;
	private String regra;
	private String funcionalidade;
	
	private String responsavel;
	
	private AuditavelProps properties;
	
	public TributacaoItemTO() {}

	// Sets only the persisted columns. Every audit field, and the AuditavelProps, stays null until
	// its setter is called.
	public TributacaoItemTO(Long pId, String pTributo, BigDecimal pAliquota, BigDecimal pValor, Long pItemId) {
		super();
		this.id = pId;
		this.tributo = pTributo;
		this.aliquota = pAliquota;
		this.valor = pValor;
		this.itemId = pItemId;
	}

	// Precision 7 with scale 3 leaves four integer digits, so the largest rate the column holds is
	// 9999.999.
	@Column(name="ALIQUOTA", nullable=false, precision=7, scale=3)
	public BigDecimal getAliquota() {
		return aliquota;
	}
	
	// Returns whatever was last given to setAuditavelProps, or null on a new instance.
	@Transient
	@Override
	public AuditavelProps getAuditavelProps() {
		return this.properties;
	}

	@Transient
	public String getComponente() {
		return componente;
	}

	@Transient
	public Timestamp getDhSolicitacao() {
		return dhSolicitacao;
	}

	@Transient
	public String getFuncionalidade() {
		return funcionalidade;
	}

	// Uses SEQUENCE strategy with an allocation size of 1, so each insert takes one value from the
	// named sequence.
	@Id
	@Column(name="ID")
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="ID")
	@SequenceGenerator(name="ID", sequenceName="SEQ_SYN_TRIB_ITEM_NF", allocationSize=1)
	public Long getId() {
		return this.id;
	}

	@Column(name="ITEM_ID", nullable = false, precision = 15, scale = 0)
	public Long getItemId() {
		return itemId;
	}
	
	@Transient
	@Override
	public Integer getObjVersion() {
		return null;
	}
	@Transient
	public String getOrgId() {
		return orgId;
	}
	
	@Transient
	public String getRegra() {
		return regra;
	}	

	@Transient
	public String getResponsavel() {
		return responsavel;
	}
  
	@Column(name="TRIBUTO", nullable=false, length=30)
	public String getTributo() {
		return tributo;
	}

	// Only precision is given, so the number of decimal places is left to the mapping defaults.
	@Column(name="VALOR", nullable=false, precision=11)
	public BigDecimal getValor() {
		return valor;
	}

	public void setAliquota(BigDecimal aliquota) {
		this.aliquota = aliquota;
	}

	public void setAuditavelProps(AuditavelProps pProps) {
		this.properties = pProps;
	}

	public void setComponente(String pNewVal) {
		this.componente = pNewVal;
	}

	public void setDhSolicitacao(Timestamp pNewVal) {
		this.dhSolicitacao = pNewVal;		
	}

	public void setFuncionalidade(String pNewVal) {
		this.funcionalidade = pNewVal;		
	}

	public void setId(Long id) {
		this.id = id;		
	}

	// Delegates to the Long setter, so a value that is neither a Long nor null fails with
	// ClassCastException.
	@Override
	public void setId(Object pObj) {
		this.setId((Long) pObj);
		
	}

	public void setItemId(Long pItemId) {
		this.itemId = pItemId;
	}

	@Override
	public void setObjVersion(Integer pObjVersion) {
	}

	public void setOrgId(String pNewVal) {
		this.orgId = pNewVal;
	}
	
	public void setRegra(String pNewVal) {
		this.regra = pNewVal;
	}

	public void setResponsavel(String pNewVal) {
		this.responsavel = pNewVal;		
	}	

	public void setTributo(String pTributo) {
		this.tributo = pTributo;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
}
