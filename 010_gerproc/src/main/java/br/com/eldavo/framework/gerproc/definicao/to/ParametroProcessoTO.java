/*
 * JPA entity for a single process parameter, linked to its process by prcId and keyed by a
 * sequence-generated id. The definição service refuses to insert one without a name or an existing
 * prcId, and loads a process's parameters ordered by this id. The concorrência service matches
 * argument parameter ids against these ids.
 */
package br.com.eldavo.framework.gerproc.definicao.to;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Parâmetro de um processo (tabela GERPROC_PARAMETRO_PROCESSO), ligado ao processo por prcId.
 */
@Entity
@Table(name = "GERPROC_PARAMETRO_PROCESSO")
public class ParametroProcessoTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * One sequence value per insert, so ordering by id follows insertion order.
     */
    @Id
    @SequenceGenerator(name = "GERPROC_PARAMETRO_PROCESSO_GEN", sequenceName = "GERPROC_PARAMETRO_PROCESSO_ID_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "GERPROC_PARAMETRO_PROCESSO_GEN")
    @Column(name = "ID")
    private Long id;

    /**
     * Id of the owning DefinicaoProcessoTO; on insert it must be non-null and name an existing
     * process.
     */
    @Column(name = "PRC_ID")
    private Long prcId;

    /**
     * Required: a null or blank name makes incluirParametroProcesso throw before the process is
     * checked.
     */
    @Column(name = "NOME")
    private String nome;

    @Column(name = "TITULO")
    private String titulo;

    /** Tipo do valor: nome de classe ou "String". */
    @Column(name = "TIPO")
    private String tipo;

    @Column(name = "CHAVE_BUNDLE")
    private String chaveBundle;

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

    public String getNome() {
        return nome;
    }

    public void setNome(String pNome) {
        this.nome = pNome;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String pTitulo) {
        this.titulo = pTitulo;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String pTipo) {
        this.tipo = pTipo;
    }

    public String getChaveBundle() {
        return chaveBundle;
    }

    public void setChaveBundle(String pChaveBundle) {
        this.chaveBundle = pChaveBundle;
    }

    @Override
    public String toString() {
        // Prints as nome (id), e.g. dataBase (4).
        return nome + " (" + id + ")";
    }
}
