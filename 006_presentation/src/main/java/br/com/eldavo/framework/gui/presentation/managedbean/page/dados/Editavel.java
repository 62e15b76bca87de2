package br.com.eldavo.framework.gui.presentation.managedbean.page.dados;

import br.com.eldavo.framework.gui.util.BundleResolver;

/**
 * Enumerador que identifica os estados de edição de um campo em um determinado momento.
 */
public enum Editavel {
    /**
     * Labels are translated once, when the enum is first loaded, and then kept unchanged for every
     * later use.
     */
    NAO_EDITAVEL (0, BundleResolver.traduzBundle("editavel_lbl_naoEditavel")),
    EDITAVEL_NO_INSERT (1, BundleResolver.traduzBundle("editavel_lbl_insert")),
    EDITAVEL_NO_UPDATE (2, BundleResolver.traduzBundle("editavel_lbl_update")),
    EDITAVEL_NO_INSERT_E_UPDATE (3, BundleResolver.traduzBundle("editavel_lbl_insertUpdate"));

    private Integer valor;
    private String label;

    Editavel(final Integer pValor, final String pLabel) {
        this.valor = pValor;
        this.label = pLabel;
    }

    /**
     * @return Retorna a descrição correspondente ao tipo.
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * @return Retorna o valor associado ao tipo do campo (número inteiro).
     */
    public Integer getValor() {
        return this.valor;
    }

    /**
     * Maps the stored control value back to a constant. Null, or any number outside 0 to 3, yields
     * null, so callers must handle a missing state.
     */
    public static Editavel factory(final Integer pValue) {
        Editavel retorno = null;

        if (pValue != null) {
            if (pValue == 0) {
                retorno = NAO_EDITAVEL;
            } else if (pValue == 1) {
                retorno = EDITAVEL_NO_INSERT;
            } else if (pValue == 2) {
                retorno = EDITAVEL_NO_UPDATE;
            } else if (pValue == 3) {
                retorno = EDITAVEL_NO_INSERT_E_UPDATE;
            }
        }

        return retorno;
    }
}
