/*
 * Maps rows of the CD_CRITICA table as a test entity that also acts as a transfer object and an
 * audit source. JPA reads the mapping from annotated getters, so each getter without @Transient is
 * a column. The transient audit getters alias persisted fields: getComponente reads
 * codigoComponente, getDhSolicitacao reads dhCritica and getResponsavel reads solicitante. Several
 * setters pin their field whatever is passed, so codigoComponente stays SPED_FISCAL, orgId stays 1
 * and dhCritica becomes the time of the latest set call.
 */
package br.com.eldavo.framework.ha.test.to;

import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.ha.integration.api.AuditavelProps;
import br.com.eldavo.framework.ha.integration.api.IAuditavel;
import br.com.eldavo.framework.service.ITransferObject;

import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "CD_CRITICA")
public class CriticaMockupTO implements IHibernateTO, ITransferObject, IAuditavel
{
	private static final long serialVersionUID = 3435608478378145948L;
	private Long id;
	private String nomeTabela;
	private Long idRegistro;
	private String solicitante;
	/**
	 * Starts as SPED_FISCAL and no setter can change it, which keeps the non-null
	 * CODIGO_COMPONENTE column filled.
	 */
	private String codigoComponente = "SPED_FISCAL";
	/**
	 * Set at construction, so the non-null DH_CRITICA column has a value even if no setter runs.
	 */
	private Timestamp dhCritica = new Timestamp(System.currentTimeMillis());
	private String funcionalidade;
	private String regra;
	private String msgErro;
	private String bundleErro;
	private String paramBundleErro;
	private String msgAcao;
	private String bundleAcao;
	private String paramBundleAcao;
	private Long idJob;
	private String severidade;
	/**
	 * Fixed at 1; setOrgId forces the same value, and the field is not mapped to a column.
	 */
	private String orgId = "1";
	private AuditavelProps properties;

	@Override
	@Transient
	public AuditavelProps getAuditavelProps()
	{
		return this.properties;
	}

	@Column(name = "BUNDLE_ACAO", length = 50)
	public String getBundleAcao()
	{
		return this.bundleAcao;
	}

	@Column(name = "BUNDLE_ERRO", length = 50)
	public String getBundleErro()
	{
		return this.bundleErro;
	}

	@Column(name = "CODIGO_COMPONENTE", nullable = false, length = 50)
	public String getCodigoComponente()
	{
		return this.codigoComponente;
	}

	/**
	 * Transient alias of codigoComponente, so the audit view and the column read the same value.
	 */
	@Transient
	public String getComponente()
	{
		return this.codigoComponente;
	}

	@Column(name = "DH_CRITICA", nullable = false)
	public Date getDhCritica()
	{
		return this.dhCritica;
	}

	@Transient
	public Timestamp getDhSolicitacao()
	{
		return this.dhCritica;
	}

	@Column(name = "FUNCIONALIDADE", length = 100)
	public String getFuncionalidade()
	{
		return this.funcionalidade;
	}

	/**
	 * With allocationSize 1, each insert takes a fresh value from CRITICA_SEQ_ID instead of
	 * drawing from a block of IDs held in memory.
	 */
	@Id
	@Column(name = "ID", unique = true, nullable = false, precision = 15, scale = 0)
	@SequenceGenerator(name="ID",sequenceName = "CRITICA_SEQ_ID",allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ID")
	public Long getId()
	{
		return this.id;
	}

	@Column(name = "ID_JOB", precision = 15, scale = 0)
	public Long getIdJob()
	{
		return this.idJob;
	}

	@Column(name = "ID_REGISTRO", nullable = false, precision = 15, scale = 0)
	public Long getIdRegistro()
	{
		return this.idRegistro;
	}

	@Column(name = "MSG_ACAO", length = 500)
	public String getMsgAcao()
	{
		return this.msgAcao;
	}

	@Column(name = "MSG_ERRO", nullable = false, length = 500)
	public String getMsgErro()
	{
		return this.msgErro;
	}

	@Column(name = "NOME_TABELA", nullable = false, length = 128)
	public String getNomeTabela()
	{
		return this.nomeTabela;
	}

	/**
	 * Always null and transient, so the entity carries no version for optimistic locking.
	 */
	@Override
	@Transient
	public Integer getObjVersion()
	{
		return null;
	}

	@Transient
	public String getOrgId()
	{
		return this.orgId;
	}

	@Column(name = "PARAM_BUNDLE_ACAO", length = 100)
	public String getParamBundleAcao()
	{
		return this.paramBundleAcao;
	}

	@Column(name = "PARAM_BUNDLE_ERRO", length = 100)
	public String getParamBundleErro()
	{
		return this.paramBundleErro;
	}

	@Column(name = "REGRA", length = 100)
	public String getRegra()
	{
		return this.regra;
	}

	/**
	 * Audit-side alias of solicitante; transient so the same value is not mapped to a second
	 * column.
	 */
	@Transient
	public String getResponsavel()
	{
		return this.solicitante;
	}

	@Column(name = "SEVERIDADE", length = 1)
	public String getSeveridade()
	{
		return this.severidade;
	}

	@Column(name = "SOLICITANTE", nullable = false, length = 100)
	public String getSolicitante()
	{
		return this.solicitante;
	}

	public void setAuditavelProps(AuditavelProps pProps)
	{
		this.properties = pProps;
	}

	public void setBundleAcao(String bundleAcao)
	{
		this.bundleAcao = bundleAcao;
	}

	public void setBundleErro(String bundleErro)
	{
		this.bundleErro = bundleErro;
	}

	/**
	 * The argument is assigned and then replaced, so codigoComponente always ends as SPED_FISCAL
	 * after this call.
	 */
	public void setCodigoComponente(String codigoComponente)
	{
		this.codigoComponente = codigoComponente;
		this.codigoComponente = "SPED_FISCAL";
	}

	/**
	 * Same pinning as setCodigoComponente: the passed component is replaced right after
	 * assignment.
	 */
	public void setComponente(String pComponente)
	{
		this.codigoComponente = pComponente;
		this.codigoComponente = "SPED_FISCAL";
	}

	/**
	 * Both the argument and any earlier value are replaced by the current time; passing
	 * yesterday's timestamp still leaves now.
	 */
	public void setDhCritica(Timestamp dhCritica)
	{
		this.dhCritica = dhCritica;
		this.dhCritica = new Timestamp(System.currentTimeMillis());
	}

	/**
	 * Writes dhCritica exactly as setDhCritica does, so it too ends with the current time.
	 */
	public void setDhSolicitacao(Timestamp pDhSolicitacao)
	{
		this.dhCritica = pDhSolicitacao;
		this.dhCritica = new Timestamp(System.currentTimeMillis());
	}

	public void setFuncionalidade(String funcionalidade)
	{
		this.funcionalidade = funcionalidade;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	/**
	 * Casts the argument, so anything but a Long or null throws ClassCastException.
	 */
	@Override
	public void setId(Object pObj)
	{
		this.id = (Long) pObj;
	}

	public void setIdJob(Long idJob)
	{
		this.idJob = idJob;
	}

	public void setIdRegistro(Long idRegistro)
	{
		this.idRegistro = idRegistro;
	}

	public void setMsgAcao(String msgAcao)
	{
		this.msgAcao = msgAcao;
	}

	public void setMsgErro(String msgErro)
	{
		this.msgErro = msgErro;
	}

	public void setNomeTabela(String nomeTabela)
	{
		this.nomeTabela = nomeTabela;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.eldavo.framework.service.ITransferObject#setObjVersion(java.lang.Integer)
	 */
	@Override
	public void setObjVersion(Integer pObjVersion)
	{
	}

	/**
	 * Pins orgId to 1 whatever is passed, matching the field initializer.
	 */
	public void setOrgId(String pOrgId)
	{
		this.orgId = pOrgId;
		this.orgId = "1";
	}

	public void setParamBundleAcao(String paramBundleAcao)
	{
		this.paramBundleAcao = paramBundleAcao;
	}

	public void setParamBundleErro(String paramBundleErro)
	{
		this.paramBundleErro = paramBundleErro;
	}

	public void setRegra(String regra)
	{
		this.regra = regra;
	}

	/**
	 * Unlike the component and time setters, this alias writes the value through to solicitante
	 * unchanged, so it changes the SOLICITANTE column.
	 */
	public void setResponsavel(String pResponsavel)
	{
		this.solicitante = pResponsavel;
	}

	public void setSeveridade(String severidade)
	{
		this.severidade = severidade;
	}

	public void setSolicitante(String solicitante)
	{
		this.solicitante = solicitante;
	}

}
