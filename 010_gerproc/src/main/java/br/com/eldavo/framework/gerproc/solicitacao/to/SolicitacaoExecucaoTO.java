/*
 * Holds one request to run a process: the columns of GERPROC_SOLICITACAO plus an unmapped list of
 * parameter values, which the request service writes to their own table. Callers fill prcId,
 * tipoSolicitacao and, for AGENDADA, dhAgendamento, then add parameters. The service fills
 * dhSolicitacao when it is empty and reads the generated id after the insert to link the
 * parameters and the job.
 */
package br.com.eldavo.framework.gerproc.solicitacao.to;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * Solicitação de execução de um processo (tabela GERPROC_SOLICITACAO) com os valores dos seus
 * parâmetros.
 */
@Entity
@Table(name = "GERPROC_SOLICITACAO")
public class SolicitacaoExecucaoTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The provider assigns id on insert from GERPROC_SOLICITACAO_ID_SEQ, one value per row.
     */
    @Id
    @SequenceGenerator(name = "GERPROC_SOLICITACAO_GEN", sequenceName = "GERPROC_SOLICITACAO_ID_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "GERPROC_SOLICITACAO_GEN")
    @Column(name = "ID")
    private Long id;

    @Column(name = "PRC_ID")
    private Long prcId;

    @Column(name = "ORG_ID")
    private String orgId;

    @Column(name = "SOLICITANTE")
    private String solicitante;

    /**
     * Stored by constant name (IMEDIATA or AGENDADA), so renaming a constant breaks reading
     * existing rows, while reordering the constants does not.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "TIPO_SOLICITACAO")
    private TipoSolicitacao tipoSolicitacao;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DH_SOLICITACAO")
    private Date dhSolicitacao;

    /**
     * Read by the service only when the type is AGENDADA; it is then required and becomes the
     * job's run time.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DH_AGENDAMENTO")
    private Date dhAgendamento;

    @Transient
    private List<ParametroSolicitacaoTO> parametros = new ArrayList<ParametroSolicitacaoTO>();

    /**
     * Acrescenta o valor de um parâmetro à solicitação.
     */
    public void adicionarParametro(ParametroSolicitacaoTO pParametro) {
        // No check is made here. Whether each parameter belongs to the process is checked by the
        // service when the request is scheduled.
        parametros.add(pParametro);
    }

    public List<ParametroSolicitacaoTO> getParametros() {
        // Returns the live list, not a copy, so changes made through it change what the service
        // stores and passes to the job.
        return parametros;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long pId) {
        this.id = pId;
    }

    public Long getPrcId() {
        return prcId;
    }

    public void setPrcId(Long pPrcId) {
        this.prcId = pPrcId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String pOrgId) {
        this.orgId = pOrgId;
    }

    public String getSolicitante() {
        return solicitante;
    }

    public void setSolicitante(String pSolicitante) {
        this.solicitante = pSolicitante;
    }

    public TipoSolicitacao getTipoSolicitacao() {
        return tipoSolicitacao;
    }

    public void setTipoSolicitacao(TipoSolicitacao pTipoSolicitacao) {
        this.tipoSolicitacao = pTipoSolicitacao;
    }

    public Date getDhSolicitacao() {
        return dhSolicitacao;
    }

    public void setDhSolicitacao(Date pDhSolicitacao) {
        this.dhSolicitacao = pDhSolicitacao;
    }

    public Date getDhAgendamento() {
        return dhAgendamento;
    }

    public void setDhAgendamento(Date pDhAgendamento) {
        this.dhAgendamento = pDhAgendamento;
    }

    @Override
    public String toString() {
        // Used in the service's debug log. Each parameter prints as name=value through
        // AbstractParametroTO.toString.
        return "Solicitação do processo " + prcId + " por " + solicitante + "/" + orgId + " (" + tipoSolicitacao
                + ", " + dhAgendamento + ") " + parametros;
    }
}
