/*
 * Holds one constraint as plain strings: its name and type, the table and column it sits on, the
 * table and column it refers to, a cascade indicator and an identifier. Each value is stored and
 * returned exactly as set, with no check on content or on how the fields combine, and any field
 * never set stays null.
 */
package br.com.eldavo.framework.validador.loader.to;

import br.com.eldavo.framework.service.ITransferObject;

public class ResultConstraintTO implements ITransferObject {

    private static final long serialVersionUID = -6308417300424057742L;

    private String            identificador;

    public String getIdentificador() {
        return this.identificador;
    }

    public String getIndCascade() {
        return this.indCascade;
    }

    public String getNomeColuna() {
        return this.nomeColuna;
    }

    public String getNomeColunaReferenciada() {
        return this.nomeColunaReferenciada;
    }

    public String getNomeConstraint() {
        return this.nomeConstraint;
    }

    public String getNomeTabela() {
        return this.nomeTabela;
    }

    public String getNomeTabelaReferenciada() {
        return this.nomeTabelaReferenciada;
    }

    /**
     * Always null, whatever else has been set, so objects of this type carry no version number.
     */
    public Integer getObjVersion() {
        return null;
    }

    public String getTipoConstraint() {
        return this.tipoConstraint;
    }

    public void setIdentificador(final String pIdentificador) {
        this.identificador = pIdentificador;
    }

    public void setIndCascade(final String newVal) {
        this.indCascade = newVal;
    }

    public void setNomeColuna(final String newVal) {
        this.nomeColuna = newVal;
    }

    public void setNomeColunaReferenciada(final String pNomeColunaReferenciada) {
        this.nomeColunaReferenciada = pNomeColunaReferenciada;
    }

    public void setNomeConstraint(final String newVal) {
        this.nomeConstraint = newVal;
    }

    public void setNomeTabela(final String newVal) {
        this.nomeTabela = newVal;
    }

    public void setNomeTabelaReferenciada(final String newVal) {
        this.nomeTabelaReferenciada = newVal;
    }

    public void setTipoConstraint(final String newVal) {
        this.tipoConstraint = newVal;
    }

    /**
     * Apart from identificador, the backing fields are declared here below the accessors; each one
     * backs the getter and setter of the same name.
     */
    private String nomeConstraint;

    private String tipoConstraint;

    private String nomeTabela;

    private String nomeColuna;

    private String nomeTabelaReferenciada;

    private String nomeColunaReferenciada;

    private String indCascade;

}
