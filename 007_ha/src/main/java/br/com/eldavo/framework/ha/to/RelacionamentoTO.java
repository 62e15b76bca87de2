/*
 * Stores, in HA_TAB_RELACIONAMENTO, a link between a watched table and a related entity as a pair
 * of field names, origin and destination. TabelaTO loads these rows eagerly by TABELA_NOME. The
 * unique constraint on that column allows a single row per table name. The id comes from
 * HA_TAB_RELACIONAMENTO_ID_SEQ, and version handling does nothing.
 */
package br.com.eldavo.framework.ha.to;

import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.service.ITransferObject;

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
 * TO destinado a guardar o relacionamento da tabela com entidades das quais
 * ela depende ou por elas depende. 
 *
 */
@Entity
@Table(name="HA_TAB_RELACIONAMENTO", uniqueConstraints = {@UniqueConstraint(columnNames = {"TABELA_NOME"})})
public class RelacionamentoTO implements IHibernateTO, ITransferObject {
	
	private Long id;
	private String tabelaNome;
	private String campoNomeOrigem;
	private String campoNomeDestino;
	
	@Column(name="CAMPO_NOME_DESTINO", nullable=false, length=50)
	public String getCampoNomeDestino() {
		return this.campoNomeDestino;
	}
	@Column(name="CAMPO_NOME_ORIGEM", nullable=false, length=50)
	public String getCampoNomeOrigem() {
		return this.campoNomeOrigem;
	}
	@Id
	@SequenceGenerator(name="ID", sequenceName="HA_TAB_RELACIONAMENTO_ID_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.AUTO, generator="ID")
	@Column(name="ID", unique=true, nullable=false, precision=15, scale=0)
	public Long getId() {
		return this.id;
	}
	
	@Transient
	public Integer getObjVersion() {
		return null;
	}
	
	// Carries the owning table's nome. TabelaTO reads this column for its relacionamentos but
	// never writes it, so it has to be set here.
	@Column(name="TABELA_NOME")	
	public String getTabelaNome() {
		return this.tabelaNome;
	}
	
	public void setCampoNomeDestino(String campoNomeDestino) {
		this.campoNomeDestino = campoNomeDestino;
	}
	
	public void setCampoNomeOrigem(String campoNomeOrigem) {
		this.campoNomeOrigem = campoNomeOrigem;
	}
	
	public void setId(Long pId) {
		this.id = pId;		
	}

	// Generic setter required by the persistence contract. The value must be a Long or null,
	// otherwise the cast throws ClassCastException.
	public void setId(Object pObj) {
		this.id = (Long) pObj;		
	}

	public void setObjVersion(Integer pObjVersion) {
	}
	
	public void setTabelaNome(String pTabelaNome) {
		this.tabelaNome = pTabelaNome;
	}

}
