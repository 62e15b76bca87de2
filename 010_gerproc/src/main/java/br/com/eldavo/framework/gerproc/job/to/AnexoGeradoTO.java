/*
 * JPA entity for one file produced by a job, stored in GERPROC_ANEXO with its bytes as a LOB.
 * After execution, ProcessadorJob sets jobId and inserts each artifact, and the results service
 * reads them back by job id.
 */
package br.com.eldavo.framework.gerproc.job.to;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Arquivo gerado por um job (tabela GERPROC_ANEXO).
 */
@Entity
@Table(name = "GERPROC_ANEXO")
public class AnexoGeradoTO extends ResultadoProcessamentoTO {

    private static final long serialVersionUID = 1L;

    /**
     * Ids come from sequence GERPROC_ANEXO_ID_SEQ with allocationSize 1, so each insert fetches
     * one sequence value.
     */
    @Id
    @SequenceGenerator(name = "GERPROC_ANEXO_GEN", sequenceName = "GERPROC_ANEXO_ID_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "GERPROC_ANEXO_GEN")
    @Column(name = "ID")
    private Long id;

    @Column(name = "JOB_ID")
    private Long jobId;

    @Column(name = "TITULO")
    private String titulo;

    /**
     * Set independently of conteudo; no code here computes it from the byte array.
     */
    @Column(name = "TAMANHO")
    private Long tamanho;

    @Lob
    @Column(name = "CONTEUDO")
    private byte[] conteudo;

    /**
     * Fixes the type as ANEXO, which matches what newResultadoProcessamentoTO returns for that
     * type.
     */
    @Override
    public TipoResultado getTipoResultado() {
        return TipoResultado.ANEXO;
    }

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

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String pTitulo) {
        this.titulo = pTitulo;
    }

    public Long getTamanho() {
        return tamanho;
    }

    public void setTamanho(Long pTamanho) {
        this.tamanho = pTamanho;
    }

    public byte[] getConteudo() {
        return conteudo;
    }

    public void setConteudo(byte[] pConteudo) {
        this.conteudo = pConteudo;
    }
}
