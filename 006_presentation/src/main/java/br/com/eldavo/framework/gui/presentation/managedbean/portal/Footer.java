package br.com.eldavo.framework.gui.presentation.managedbean.portal;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.gui.util.BundleResolver;

/**
 * Classe Managed Bean responsável pelo footer da aplicação.
 */
public class Footer {

    private String centerValue;
    private String leftValue;
    private String rightValue;
    
    
        
    /**
     * This fills the three footer values again each time it is called. The left value is the
     * translated label, a space and the organization code. The right value has the form "App / 1.0
     * - PROD". The center value is the user name.
     */
    public void atualizar() {
        FooterInfos informacoesDeRodape = new FooterInfos();
        StringBuilder organizacao = new StringBuilder(BundleResolver.traduzBundle("footer_lbl_organizacao"));       
        organizacao.append(" ");
        organizacao.append(informacoesDeRodape.getOrganizacao());

        StringBuilder aplicacao = new StringBuilder(informacoesDeRodape.getNomeAplicacao());
        aplicacao.append(" / ");
        aplicacao.append(informacoesDeRodape.getVersaoAplicacao());
        this.setLeftValue(organizacao.toString());
        this.setRightValue(aplicacao.toString() + " - " + informacoesDeRodape.getAmbienteAplicacao());
        this.setCenterValue(informacoesDeRodape.getNomeUsuario());
    }

    /**
     * @return the centerValue
     */
    public String getCenterValue() {
        return centerValue;
    }

    /**
     * @return the leftValue
     */
    public String getLeftValue() {
        return leftValue;
    }

    /**
     * @return the rightValue
     */
    public String getRightValue() {
        return rightValue;
    }
    
    /**
     * Informa se a propriedade <b>rendered</b>(display) é false ou true.<br>
     * Será false quando todos os valores (esquerdo, central e direito) estiverem vazios.
     * @return booleano true ou false;
     */
    public boolean isRendered(){
        // Until atualizar has run, all three values are null, so the footer is not rendered.
        boolean retorno = true;
        // The footer is hidden only when all three values are blank; one non-blank value is enough
        // to show it.
        if (Validator.isBlankOrNull(this.getCenterValue()) && Validator.isBlankOrNull(this.getLeftValue()) && Validator.isBlankOrNull(this.getRightValue())) {
            retorno = false;
        }
        return retorno;
    }

    /**
     * @param pCenterValue
     *            the centerValue to set
     */
    public void setCenterValue(String pCenterValue) {
        this.centerValue = pCenterValue;
    }

    /**
     * @param pLeftValue
     *            the leftValue to set
     */
    public void setLeftValue(String pLeftValue) {
        this.leftValue = pLeftValue;
    }

    /**
     * @param pRightValue
     *            the rightValue to set
     */
    public void setRightValue(String pRightValue) {
        this.rightValue = pRightValue;
    }

}
