/*
 * Holds a table name and a column name behind plain getters and setters, with no check on either
 * value; getObjVersion always returns null, so objects of this type carry no version number.
 */
package br.com.eldavo.framework.validador.loader.to;

import br.com.eldavo.framework.service.ITransferObject;

public class ResultCampoObrigatorioTO implements ITransferObject {

    private static final long serialVersionUID = 1632409748340599658L;

    private String            nomeColuna;

    private String            nomeTabela;

    public String getNomeColuna() {
        return this.nomeColuna;
    }

    public String getNomeTabela() {
        return this.nomeTabela;
    }

    public Integer getObjVersion() {
        return null;
    }

    public void setNomeColuna(final String newVal) {
        this.nomeColuna = newVal;
    }

    public void setNomeTabela(final String newVal) {
        this.nomeTabela = newVal;
    }

}
