/*
 * Maps one validity period of an organization's audit configuration to a row of
 * HA_CONFIG_VIGENCIA, with a start timestamp, an optional end timestamp and the requester. Mapping
 * annotations sit on the fields, so Hibernate accesses state directly through them. The
 * configuration owns its audited tables: every persistence operation cascades to them and writes
 * their VIG_ID. The tables are loaded eagerly, ordered by name.
 */
package br.com.eldavo.framework.ha.configuracao.to;

import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.ha.util.Constants;
import br.com.eldavo.framework.service.ITransferObject;

import java.sql.Timestamp;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Sort;
import org.hibernate.annotations.SortType;

@Entity
@Table(name = "HA_CONFIG_VIGENCIA")
public class ConfiguracaoTO
		implements IHibernateTO, ITransferObject {

	/**
	 * allocationSize 1 makes each insert take the next value of HA_CONFIG_VIGENCIA_ID_SEQ
	 * directly.
	 */
	@Id
	@SequenceGenerator(name = "ID", sequenceName = "HA_CONFIG_VIGENCIA_ID_SEQ", allocationSize = 1) 
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "ID")
	@Column(name = "ID", unique = true, nullable = false, scale = 0, precision = 15)
	private Long id;

	@Column(name = "ORG_ID", nullable = false, length = 20)
	private String orgId;

	@Column(name = "DT_INICIAL", nullable = false, length = 11)
	private Timestamp dtInicial;

	@Column(name = "DT_FINAL", nullable = true, length = 11)
	private Timestamp dtFinal;

	@Column(name = "SOLICITANTE", nullable = false, length = 50)
	private String solicitante;

	/**
	 * VIG_ID on HA_TABELA_AUDITADA is inserted and updated from this side, because
	 * TabelaAuditadaTO maps it read-only. The TreeSet uses TabelaAuditadaTO.compareTo, so a second
	 * table with a name already present is rejected by add.
	 */
	@OneToMany(cascade = {CascadeType.ALL}, fetch = FetchType.EAGER, targetEntity=br.com.eldavo.framework.ha.configuracao.to.TabelaAuditadaTO.class)
	@JoinColumn(name = "VIG_ID", insertable = true, nullable = false, updatable = true)
    @Sort(type = SortType.NATURAL)
    private SortedSet<TabelaAuditadaTO> tabelasAuditadas = new TreeSet<TabelaAuditadaTO>();

	/**
	 * An unsaved configuration, whose id is null, never counts as the default. Otherwise the
	 * result is true only when the id equals Constants.ID_CONFIGURACAO_PADRAO. For example, id 7
	 * gives true only if that constant is 7.
	 */
	public boolean ehConfiguracaoPadrao(){
		
		boolean retorno = false;
		
		if(getId() != null){
			if(getId().longValue() == Constants.ID_CONFIGURACAO_PADRAO){
				retorno = true;
			}
		}
		
		return retorno;
	}
	
	public Timestamp getDtFinal() {
		return this.dtFinal;
	}

	public Timestamp getDtInicial() {
		return this.dtInicial;
	}

	public Long getId() {
		return id;
	}

	public Integer getObjVersion() {
		return null;
	}

	public String getOrgId() {
		return this.orgId;
	}

	public String getSolicitante() {
		return this.solicitante;
	}

	public SortedSet<TabelaAuditadaTO> getTabelasAuditadas() {
		return this.tabelasAuditadas;
	}

	public void setDtFinal(Timestamp dtFinal) {
		this.dtFinal = dtFinal;
	}

	public void setDtInicial(Timestamp dtInicial) {
		this.dtInicial = dtInicial;
	}

	public void setId(Long id) {
		this.id = id;		
	}
	
	/**
	 * The cast throws ClassCastException for anything other than a Long; null is accepted.
	 */
	public void setId(Object pObj) {
		this.id = (Long)pObj;
	}

	public void setObjVersion(Integer pObjVersion) {
		// nao faz nada, esta entidade nao possui controle de versao
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public void setSolicitante(String solicitante) {
		this.solicitante = solicitante;
	}

	/**
	 * Replaces the set reference itself, so the new set keeps whatever comparator it was built
	 * with.
	 */
	public void setTabelasAuditadas(
			SortedSet<TabelaAuditadaTO> haTabelaAuditadaHBTOs) {
		this.tabelasAuditadas = haTabelaAuditadaHBTOs;
	}
	
}
