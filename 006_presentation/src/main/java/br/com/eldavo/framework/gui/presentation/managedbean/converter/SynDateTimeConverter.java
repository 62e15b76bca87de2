package br.com.eldavo.framework.gui.presentation.managedbean.converter;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.logger.Logger;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

/**
 * Converter de datas, sem dia da semana.
 */
public class SynDateTimeConverter implements Converter {

    /** Logger para captura de exceptions */
    private static Logger logger = Logger.getLogger(SynDateTimeConverter.class, "FRAMEWORK GUI-JSF");

    /**
     * Recebe um valor em formato String e transforma em um valor de tipo diferente. Este método recebe como parâmetro as seguintes informações: o
     * Contexto da -Aplicação, o Componente Visual associado à informação e uma -String, contendo o valor submetido pelo usuário e que deve ser
     * transformado.<br>
     * Este método é utilizado nos campos dos formulários que possibilitam a entrada de valores.<br>
     * Como o tipo de retorno do método é Object, pode-se retornar um tipo qualquer: inteiro, decimal, data, String, etc.
     * 
     * @param pFacesContext (FacesContext)
     * @param pComponent (UIComponent)
     * @param pValor (String)
     * @see javax.faces.convert.Converter#getAsObject(javax.faces.context.FacesContext,
     *      javax.faces.component.UIComponent, java.lang.String)
     */
    @Override
    public Object getAsObject(FacesContext pFacesContext, UIComponent pComponent, String pValor) {

        // Guarda o valor de tipo Timestamp a ser manipulado
        FormatedTimestamp formatedTimestamp = null;

        // Tentar converter o parâmetro pValor em um tipo TimeStamp
        try {
            // Null or empty input yields null with no exception.
            if (pValor != null && !"".equals(pValor)) {
                formatedTimestamp = new FormatedTimestamp(pValor);
            }
        } catch (Exception e) {
            // Caso dê errado na hora de converter mostrar uma msg de erro referente ao valor digitado
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Erro ao tentar converter o valor digitado: " + e.getMessage());

            logger.error(errMsg, e);

            // The cause is wrapped with no FacesMessage of its own, unlike the decimal converter,
            // which supplies a bundle message.
            throw new ConverterException(e);
        }

        return formatedTimestamp;
    }

    /**
     * método para converter uma data para ser exibida na interface
     * 
     * @param pFacesContext (FacesContext)
     * @param pComponent (UIComponent)
     * @param pValor (Object) objeto recebido do bean, para ser usado para formatação a ser passado para interface
     */
    @Override
    public String getAsString(FacesContext pFacesContext, UIComponent pComponent, Object pValor) {
        String retorno = "";
        // Null returns null rather than "". A value that is neither FormatedTimestamp nor String
        // returns "".
        if (pValor == null) {
            retorno = null;
        } else if (pValor instanceof FormatedTimestamp) {
            retorno = ((FormatedTimestamp) pValor).getFormatedDate(FormatedTimestamp.DateFormatEnum.BrazilianDateFormat, true, false);
        } else if (pValor instanceof String) {
            retorno = (String) pValor;
        }
        return retorno;
    }
}
