/*
 * Button entity mapped to SYN_TELA_BOTAO for the database-validation tests. It links to a
 * TelaTeste through the TELA_ID column, and the @FK annotation gives the validator the source and
 * referenced columns, so it can check that the screen exists.
 */
package br.com.eldavo.framework.db.validator.teste;

import br.com.eldavo.framework.db.validator.annotation.DbValidate;
import br.com.eldavo.framework.db.validator.annotation.FK;
import br.com.eldavo.framework.ddd.IEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Test entity over the test table SYN_TELA_BOTAO (dados-teste.sql): its screen is an association
 * whose FK column the {@link FK} annotation names.
 */
@Entity
@Table(name = "SYN_TELA_BOTAO")
@DbValidate
public class BotaoTelaTeste implements IEntity<BotaoTelaTeste> {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "ID")
    private Long id;

    @ManyToOne
    @JoinColumn(name = "TELA_ID")
    @FK(nomeColunaOrigem = "TELA_ID", nomeColunaDestino = "ID")
    private TelaTeste tela;

    @Column(name = "ROTULO")
    private String rotulo;

    public BotaoTelaTeste() {
    }

    public BotaoTelaTeste(final Long pId, final TelaTeste pTela, final String pRotulo) {
        this.id = pId;
        this.tela = pTela;
        this.rotulo = pRotulo;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(final Long pId) {
        this.id = pId;
    }

    public TelaTeste getTela() {
        return this.tela;
    }

    public void setTela(final TelaTeste pTela) {
        this.tela = pTela;
    }

    public String getRotulo() {
        return this.rotulo;
    }

    public void setRotulo(final String pRotulo) {
        this.rotulo = pRotulo;
    }

    /**
     * Compares by identifier alone: the result is false when the other button is null or this one
     * has no id, so two unsaved buttons never match.
     */
    public boolean mesmoIdQue(final BotaoTelaTeste pOutro) {
        return pOutro != null && this.id != null && this.id.equals(pOutro.getId());
    }
}
