/*
 * Screen entity mapped to SYN_TELA and marked @DbValidate. The validation tests build it by id
 * alone, either as the target of a button's foreign key or as a row whose deletion its child
 * tables must block.
 */
package br.com.eldavo.framework.db.validator.teste;

import br.com.eldavo.framework.db.validator.annotation.DbValidate;
import br.com.eldavo.framework.ddd.IEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Test entity over the test table SYN_TELA (dados-teste.sql), validated on flush.
 */
@Entity
@Table(name = "SYN_TELA")
@DbValidate
public class TelaTeste implements IEntity<TelaTeste> {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "ID")
    private Long id;

    @Column(name = "CODIGO")
    private String codigo;

    public TelaTeste() {
    }

    public TelaTeste(final Long pId) {
        this.id = pId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(final Long pId) {
        this.id = pId;
    }

    public String getCodigo() {
        return this.codigo;
    }

    public void setCodigo(final String pCodigo) {
        this.codigo = pCodigo;
    }

    /**
     * Identity is the id alone: the result is false when the other screen is null or this one has
     * no id, so an unsaved screen never matches.
     */
    public boolean mesmoIdQue(final TelaTeste pOutra) {
        return pOutra != null && this.id != null && this.id.equals(pOutra.getId());
    }
}
