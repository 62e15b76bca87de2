/*
 * Maps one audited column of an audited table to a row of HA_CAMPO_AUDITADO, linked to its table
 * through ENTAUD_ID. Mapping annotations sit on the getters, so Hibernate reads and writes state
 * through the accessors. Instances compare by column name, which is the order the sorted column
 * sets rely on.
 */
package br.com.eldavo.framework.ha.configuracao.to;

import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.service.ITransferObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Sort;
import org.hibernate.annotations.SortType;

@Entity
@Table(name = "HA_CAMPO_AUDITADO")
public class CampoAuditadoTO
		implements IHibernateTO, ITransferObject, Comparable<CampoAuditadoTO> {

	private Long id;

    private Long entAudId;

    private TabelaAuditadaTO tabela;

    private String colunaNome;
    
    private boolean isObrigatorio;
	
    

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(CampoAuditadoTO pOutroCampo){
		// A null argument or a null name on either side gives -1 instead of throwing. Otherwise the
		// order is plain String order of column names, so two fields with the same name compare
		// equal and a TreeSet keeps only one of them.
		int retorno = -1;
		
		if(pOutroCampo != null && this.colunaNome != null && pOutroCampo.getColunaNome() != null){
			retorno = this.getColunaNome().compareTo(pOutroCampo.getColunaNome());
		}
		
		return retorno;
	}
	
	@Column(name = "COLUNA_NOME", nullable = false, length = 50)
	@Sort(type = SortType.NATURAL)
	public String getColunaNome() {
		return this.colunaNome;
	}

	/**
	 * ENTAUD_ID is mapped read-only here and again by getTabela. The value is written by the
	 * owning TabelaAuditadaTO through its one-to-many join column. Setting entAudId or tabela on
	 * this object therefore does not change the stored link.
	 */
	@Column(name = "ENTAUD_ID", insertable = false, nullable = false, updatable = false)
	public Long getEntAudId() {
		return this.entAudId;
	}

	/**
	 * allocationSize 1 means each new id is fetched as the next value of HA_CAMPO_AUDITADO_ID_SEQ,
	 * with no block reserved in memory.
	 */
	@Id
	@SequenceGenerator(name = "ID", sequenceName = "HA_CAMPO_AUDITADO_ID_SEQ", allocationSize = 1) 
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "ID")
	@Column(name = "ID", unique = true, nullable = false, scale = 0, precision = 15)
	public Long getId() {
		return this.id;
	}

	@Transient
	public Integer getObjVersion() {
		return null;
	}

	@ManyToOne(fetch = FetchType.EAGER, targetEntity=br.com.eldavo.framework.ha.configuracao.to.TabelaAuditadaTO.class)
	@JoinColumn(name = "ENTAUD_ID", nullable = false, insertable = false, updatable = false)
	public TabelaAuditadaTO getTabela() {
		return this.tabela;
	}
	
	/**
	 * Not persisted, so a row reloaded from the database reports false until setObrigatorio is
	 * called.
	 */
	@Transient
	public boolean isObrigatorio() {
		return this.isObrigatorio;
	}

	public void setColunaNome(String colunaNome) {
		this.colunaNome = colunaNome;
	}

	public void setEntAudId(Long pTabAudId) {
		this.entAudId = pTabAudId;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * The cast throws ClassCastException for anything other than a Long; null is accepted and
	 * clears the id.
	 */
	public void setId(Object pObj) {
		this.id = (Long) pObj;
	}

	public void setObjVersion(Integer pObjVersion) {
		// nao faz nada, esta entidade nao possui controle de versao
	}

	public void setObrigatorio(boolean pIsObrigatorio) {
		this.isObrigatorio = pIsObrigatorio;
	}

	public void setTabela(TabelaAuditadaTO pTabela) {
		this.tabela = pTabela;
	}
}
