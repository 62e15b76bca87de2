/*
 * JPA entity for one execution of a process, stored in GERPROC_JOB. ProcessadorJob writes situacao
 * together with dhInicio or dhFim, and also progresso and flInterromper, through update statements
 * keyed by id. For situacao and progresso it also sets this in-memory copy. The results service
 * loads the whole row with buscarJob. The row must exist before a job runs, because ProcessadorJob
 * polls for its id first.
 */
package br.com.eldavo.framework.gerproc.job.to;

import java.io.Serializable;
import java.util.Date;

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

/**
 * Execução de um processo gerada por uma solicitação (tabela GERPROC_JOB): situação, datas, último
 * progresso informado e o pedido de interrupção.
 */
@Entity
@Table(name = "GERPROC_JOB")
public class JobTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Sequence GERPROC_JOB_ID_SEQ with allocationSize 1 supplies the ids. This id is the key that
     * every update, log, summary and attachment row refers to.
     */
    @Id
    @SequenceGenerator(name = "GERPROC_JOB_GEN", sequenceName = "GERPROC_JOB_ID_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "GERPROC_JOB_GEN")
    @Column(name = "ID")
    private Long id;

    @Column(name = "SOL_ID")
    private Long solId;

    @Column(name = "PRC_ID")
    private Long prcId;

    /**
     * Stored as the enum constant's name, so renaming a SituacaoJob constant breaks reading
     * existing rows.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "SITUACAO")
    private SituacaoJob situacao;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DH_AGENDAMENTO")
    private Date dhAgendamento;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DH_INICIO")
    private Date dhInicio;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DH_FIM")
    private Date dhFim;

    /**
     * ProcessadorJob truncates the progress text to 4000 characters before writing it here.
     */
    @Column(name = "PROGRESSO")
    private String progresso;

    /** S quando a interrupção foi pedida. */
    @Column(name = "FL_INTERROMPER")
    private String flInterromper;

    public Long getId() {
        return id;
    }

    public void setId(Long pId) {
        this.id = pId;
    }

    public Long getSolId() {
        return solId;
    }

    public void setSolId(Long pSolId) {
        this.solId = pSolId;
    }

    public Long getPrcId() {
        return prcId;
    }

    public void setPrcId(Long pPrcId) {
        this.prcId = pPrcId;
    }

    public SituacaoJob getSituacao() {
        return situacao;
    }

    public void setSituacao(SituacaoJob pSituacao) {
        this.situacao = pSituacao;
    }

    public Date getDhAgendamento() {
        return dhAgendamento;
    }

    public void setDhAgendamento(Date pDhAgendamento) {
        this.dhAgendamento = pDhAgendamento;
    }

    public Date getDhInicio() {
        return dhInicio;
    }

    public void setDhInicio(Date pDhInicio) {
        this.dhInicio = pDhInicio;
    }

    public Date getDhFim() {
        return dhFim;
    }

    public void setDhFim(Date pDhFim) {
        this.dhFim = pDhFim;
    }

    public String getProgresso() {
        return progresso;
    }

    public void setProgresso(String pProgresso) {
        this.progresso = pProgresso;
    }

    /**
     * Any value other than S, including null, reads as not interrupted in
     * ProcessadorJob.isInterromper.
     */
    public String getFlInterromper() {
        return flInterromper;
    }

    public void setFlInterromper(String pFlInterromper) {
        this.flInterromper = pFlInterromper;
    }

    @Override
    public String toString() {
        // Shows only id and situacao, e.g. "Job 7 (EM_EXECUCAO)"; null fields print as null.
        return "Job " + id + " (" + situacao + ")";
    }
}
