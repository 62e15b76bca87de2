package br.com.eldavo.framework.gui.presentation.managedbean.converter;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.util.BundleResolver;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

/**
 * Trata qualquer exceção ao tentar converter o valor digitado no campo de valor inteiro do footer da página
 * 
 */
public class SynIntegerConverterFooterPage implements Converter {

    /**
     * Recebe um valor em formato String e transforma em um valor de tipo inteiro. Este método recebe como parâmetro as seguintes informações: o
     * Contexto da -Aplicação, o Componente Visual associado à informação e uma -String, contendo o valor submetido pelo usuário e que deve ser
     * transformado.<br>
     * Este método é utilizado nos campos dos formulários que possibilitam a entrada de valores.<br>
     * Como o tipo de retorno do método é Object, pode-se retornar um tipo qualquer: inteiro, decimal, data, String, etc.
     * 
     * @param pFc (FacesContext)
     * @param pUiComponent (UIComponent)
     * @param pValor (String)
     * @see javax.faces.convert.Converter#getAsObject(javax.faces.context.FacesContext, javax.faces.component.UIComponent, java.lang.String)
     */
    @Override
    public Object getAsObject(FacesContext pFc, UIComponent pUiComponent, String pValor) {
        Integer retorno = null;
        try {
            // Blank or null input yields null.
            if (!Validator.isBlankOrNull(pValor)) {
                // Anything outside int range or with non-digits fails, e.g. "3000000000" or "1.5".
                retorno = Integer.valueOf(pValor);
            }
        } catch (Exception e) {
            // The component id picks the label key placed in the message. An unknown id leaves it
            // "". The checks are independent, so a later match would win.
            String bundleCampo = "";
            if ("paginatorPageNumber".equals(pUiComponent.getId())) {
                bundleCampo = "paginatorDetail_lbl_changeRecord";
            }
            if ("numeroRegsPaginaId".equals(pUiComponent.getId())) {
                bundleCampo = "lbl_numeroRegistrosPagina";
            }
            if ("pesquisaNumeroRegistrosId".equals(pUiComponent.getId())) {
                bundleCampo = "lbl_numeroRegistrosTotal";
            }

            // The text is added to the context here because the exception below carries an empty
            // FacesMessage.
            MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("Valor inválido para o campo", "err_converter_grid", bundleCampo)),
                MensagensUtil.MessageSeverity.Error);

            throw new ConverterException(new FacesMessage(), e);
        }
        return retorno;
    }

    /**
     * método para converter um valor para ser exibido na interface
     * 
     * @param pFc (FacesContext)
     * @param pUiComponent (UIComponent)
     * @param pValor (Object) objeto recebido do bean, para ser usado para formatação a ser passado para interface
     */
    @Override
    public String getAsString(FacesContext pFc, UIComponent pUiComponent, Object pValor) {
        String retorno = null;

        try {
            if (pValor != null) {
                // Any non-null value is shown through String.valueOf. The catch is reached only if
                // its toString throws.
                retorno = String.valueOf(pValor);
            }
        } catch (Exception e) {
            String bundleCampo = "";
            // In this path only the page-number field gets a label.
            if ("paginatorPageNumber".equals(pUiComponent.getId())) {
                bundleCampo = "paginatorDetail_lbl_changeRecord";
            }

            MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("Valor inválido para o campo", "err_converter_grid", bundleCampo)),
                MensagensUtil.MessageSeverity.Error);

            throw new ConverterException(new FacesMessage(), e);
        }
        return retorno;
    }

}
