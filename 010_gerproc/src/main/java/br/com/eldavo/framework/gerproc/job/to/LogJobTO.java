/*
 * Maps one row of GERPROC_LOG_JOB through JPA: a message tied to a job by its JOB_ID and stamped
 * with the moment it was written. The key comes from the GERPROC_LOG_JOB_ID_SEQ sequence.
 */
package br.com.eldavo.framework.gerproc.job.to;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Linha do log de um job (tabela GERPROC_LOG_JOB).
 */
@Entity
@Table(name = "GERPROC_LOG_JOB")
public class LogJobTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * With allocationSize = 1 the provider takes one sequence value per insert, so each id is a
     * value read straight from GERPROC_LOG_JOB_ID_SEQ. Callers leave id empty and the provider
     * assigns it.
     */
    @Id
    @SequenceGenerator(name = "GERPROC_LOG_JOB_GEN", sequenceName = "GERPROC_LOG_JOB_ID_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "GERPROC_LOG_JOB_GEN")
    @Column(name = "ID")
    private Long id;

    /**
     * JOB_ID is a plain number rather than a mapped relation, so loading a log row never loads its
     * job.
     */
    @Column(name = "JOB_ID")
    private Long jobId;

    /**
     * TIMESTAMP keeps the time of day as well as the date.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DH_LOG")
    private Date dhLog;

    @Column(name = "MENSAGEM")
    private String mensagem;

    public Long getId() {
        return id;
    }

    public void setId(Long pId) {
        this.id = pId;
    }

    public Long getJobId() {
        return jobId;
    }

    public void setJobId(Long pJobId) {
        this.jobId = pJobId;
    }

    public Date getDhLog() {
        return dhLog;
    }

    public void setDhLog(Date pDhLog) {
        this.dhLog = pDhLog;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String pMensagem) {
        this.mensagem = pMensagem;
    }
}
