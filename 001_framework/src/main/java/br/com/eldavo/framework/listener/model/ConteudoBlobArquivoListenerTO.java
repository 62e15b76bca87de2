/*
 * JPA entity keeping a file's whole content as a Blob in its own table, one row per
 * ArquivoListenerTO. The key column ID_ARQUIVO_LISTENER holds the file record's id and also serves
 * as the join column of the one-to-one link.
 */
package br.com.eldavo.framework.listener.model;

import java.io.Serializable;
import java.sql.Blob;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;

@Entity(name = "LISTENER_CONTEUDO_BLOB_ARQUIVO")
public class ConteudoBlobArquivoListenerTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "ID_ARQUIVO_LISTENER")
    private Long idArquivoListener;

    /**
     * Marked insertable and updatable false, so the key column is written only from
     * idArquivoListener; the constructors set the association alone, and the id must be set
     * separately before persisting.
     */
    @OneToOne
    @JoinColumn(name = "ID_ARQUIVO_LISTENER", insertable = false, updatable = false)
    private ArquivoListenerTO arquivoListenerTO;

    private Blob conteudo;

    public ConteudoBlobArquivoListenerTO() {
    }

    public ConteudoBlobArquivoListenerTO( final ArquivoListenerTO pArquivoListenerTO ) {
        this.arquivoListenerTO = pArquivoListenerTO;
    }

    public ConteudoBlobArquivoListenerTO( final ArquivoListenerTO pArquivoListenerTO, final Blob pConteudo ) {
        this.arquivoListenerTO = pArquivoListenerTO;
        this.conteudo = pConteudo;
    }

    public ArquivoListenerTO getArquivoListenerTO() {
        return this.arquivoListenerTO;
    }

    public Blob getConteudo() {
        return this.conteudo;
    }

    public Long getIdArquivoListener() {
        return this.idArquivoListener;
    }

    public void setArquivoListenerTO( final ArquivoListenerTO pArquivoListenerTO ) {
        this.arquivoListenerTO = pArquivoListenerTO;
    }

    public void setConteudo( final Blob pConteudo ) {
        this.conteudo = pConteudo;
    }

    public void setIdArquivoListener( final Long pIdArquivoListener ) {
        this.idArquivoListener = pIdArquivoListener;
    }

}
