/*
 * JPA entity for one argument of a concurrency rule. It stores the rule id, the ids of two process
 * parameters and the comparison operator, with an id taken from its own sequence. The two
 * parameter objects are transient: only the concorrência service fills them, when it loads a rule,
 * and they are never written to the table.
 */
package br.com.eldavo.framework.gerproc.concorrencia.to;

import br.com.eldavo.framework.gerproc.definicao.to.ParametroProcessoTO;
import br.com.eldavo.framework.gerproc.shared.to.OperadorArgumento;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Argumento de uma regra de concorrência (tabela GERPROC_ARGUMENTO_CONCORRENCIA): compara, pelo
 * operador, o parâmetro 1 (do processo 1 da regra) com o parâmetro 2 (do processo 2).
 */
@Entity
@Table(name = "GERPROC_ARGUMENTO_CONCORRENCIA")
public class ArgumentoConcorrenciaTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * allocationSize 1 takes one sequence value per insert; the service lists a rule's arguments
     * ordered by this id.
     */
    @Id
    @SequenceGenerator(name = "GERPROC_ARGUMENTO_CONCORRENCIA_GEN", sequenceName = "GERPROC_ARGUMENTO_CONCORRENCIA_ID_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "GERPROC_ARGUMENTO_CONCORRENCIA_GEN")
    @Column(name = "ID")
    private Long id;

    /**
     * Id of the owning RegraConcorrenciaTO; the service rejects an argument whose concId is null
     * or names no rule.
     */
    @Column(name = "CONC_ID")
    private Long concId;

    /**
     * Must be the id of a parameter of the rule's processo1, just as prcParId2 must be one of
     * processo2's.
     */
    @Column(name = "PRC_PAR_ID_1")
    private Long prcParId1;

    @Column(name = "PRC_PAR_ID_2")
    private Long prcParId2;

    /**
     * Stored as the enum constant's name, so renaming a constant changes how existing rows are
     * read; a null operator is refused on insert.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "OPERADOR")
    private OperadorArgumento operador;

    /**
     * Filled by the service from processo1's parameter list; it stays null when prcParId1 is not
     * found there.
     */
    @Transient
    private ParametroProcessoTO parametro1;

    /**
     * Filled from processo2's parameter list in the same way, using prcParId2.
     */
    @Transient
    private ParametroProcessoTO parametro2;

    public Long getId() {
        return id;
    }

    public void setId(Long pId) {
        this.id = pId;
    }

    public Long getConcId() {
        return concId;
    }

    public void setConcId(Long pConcId) {
        this.concId = pConcId;
    }

    public Long getPrcParId1() {
        return prcParId1;
    }

    public void setPrcParId1(Long pPrcParId1) {
        this.prcParId1 = pPrcParId1;
    }

    public Long getPrcParId2() {
        return prcParId2;
    }

    public void setPrcParId2(Long pPrcParId2) {
        this.prcParId2 = pPrcParId2;
    }

    public OperadorArgumento getOperador() {
        return operador;
    }

    public void setOperador(OperadorArgumento pOperador) {
        this.operador = pOperador;
    }

    public ParametroProcessoTO getParametro1() {
        return parametro1;
    }

    public void setParametro1(ParametroProcessoTO pParametro1) {
        this.parametro1 = pParametro1;
    }

    public ParametroProcessoTO getParametro2() {
        return parametro2;
    }

    public void setParametro2(ParametroProcessoTO pParametro2) {
        this.parametro2 = pParametro2;
    }
}
