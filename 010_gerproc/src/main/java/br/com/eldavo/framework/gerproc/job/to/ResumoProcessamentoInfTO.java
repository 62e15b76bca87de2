/*
 * Maps one line of a job's processing summary in GERPROC_RESUMO_PROCESSAMENTO, as a name and value
 * pair under the job's id with a position. The test job creates these lines through the result
 * service, and the test reads them back by job id.
 */
package br.com.eldavo.framework.gerproc.job.to;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Linha do sumário de processamento de um job (tabela GERPROC_RESUMO_PROCESSAMENTO).
 */
@Entity
@Table(name = "GERPROC_RESUMO_PROCESSAMENTO")
public class ResumoProcessamentoInfTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * One sequence value is fetched per insert (allocationSize = 1), and the provider assigns id,
     * not the caller.
     */
    @Id
    @SequenceGenerator(name = "GERPROC_RESUMO_PROCESSAMENTO_GEN", sequenceName = "GERPROC_RESUMO_PROCESSAMENTO_ID_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "GERPROC_RESUMO_PROCESSAMENTO_GEN")
    @Column(name = "ID")
    private Long id;

    @Column(name = "JOB_ID")
    private Long jobId;

    @Column(name = "NOME")
    private String nome;

    /**
     * ORDEM gives the line's position in the summary. The test job's single line uses 1.
     */
    @Column(name = "ORDEM")
    private Integer ordem;

    /**
     * VALOR is text even for counts. The test job stores String.valueOf of a length, for example
     * "11" for "olá gerproc".
     */
    @Column(name = "VALOR")
    private String valor;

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

    public String getNome() {
        return nome;
    }

    public void setNome(String pNome) {
        this.nome = pNome;
    }

    public Integer getOrdem() {
        return ordem;
    }

    public void setOrdem(Integer pOrdem) {
        this.ordem = pOrdem;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String pValor) {
        this.valor = pValor;
    }
}
