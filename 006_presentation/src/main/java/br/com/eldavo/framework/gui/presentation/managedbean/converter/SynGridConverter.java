package br.com.eldavo.framework.gui.presentation.managedbean.converter;

import br.com.eldavo.framework.commons.data.FormatedBigDecimal;
import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.gui.to.TipoCampo;

import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

/**
 * <i>Descrição </i>: Converter para a máscara dos campos do Grid
 * 
 */
public class SynGridConverter implements Converter {

    /**
     * <b>Descrição</b><br>
     * Concatena o conteúdo a ser exibido na tela<br>
     * 
     * @param value
     */
    public static String getAsString(Object value) {
        // Null context and component are passed on. getAsString then shows Timestamps with the
        // hour and leaves BigDecimal as plain String.valueOf.
        SynGridConverter sc = new SynGridConverter();
        return sc.getAsString(null, null, value);
    }

    /**
     * Recebe um valor em formato String e transforma em um valor de tipo diferente. Este método recebe como parâmetro as seguintes informações: o
     * Contexto da -Aplicação, o Componente Visual associado à informação e uma -String, contendo o valor submetido pelo usuário e que deve ser
     * transformado.<br>
     * Este método é utilizado nos campos dos formulários que possibilitam a entrada de valores.<br>
     * Como o tipo de retorno do método é Object, pode-se retornar um tipo qualquer: inteiro, decimal, data, String, etc.
     * 
     * @param context
     * @param component
     * @param newValue
     * @see javax.faces.convert.Converter#getAsObject(javax.faces.context.FacesContext, javax.faces.component.UIComponent, java.lang.String)
     */
    @Override
    public Object getAsObject(FacesContext context, UIComponent component, String newValue) throws ConverterException {
        Object retorno = null;
        if (newValue != null) {
            try {
                // The type is guessed from separators. Any of '/', '-' or '.' (the latter only
                // without a ',') appearing more than once sends the value to timestamp parsing,
                // so "01/02/2020" is a date, and "1.234.567" also takes this path.
                if ((newValue.indexOf('/') != newValue.lastIndexOf('/')) || ((newValue.indexOf('-') != newValue.lastIndexOf('-')))
                    || (newValue.indexOf('.') != newValue.lastIndexOf('.') && newValue.indexOf(',') < 0)) {
                    retorno = new FormatedTimestamp(newValue);
                } else if (newValue.indexOf('.') >= 0 || newValue.indexOf(',') >= 0) {
                    // With a ',' the dots are thousands separators, as getAsString writes them.
                    retorno = new FormatedBigDecimal(newValue.indexOf(',') >= 0 ? newValue.replace(".", "") : newValue);
                } else {
                    // Empty input stays null. Any other text, such as "42", is returned as a
                    // String, not a number.
                    if (!newValue.equals("")) {
                        retorno = newValue;
                    }
                }
            } catch (Exception e) {
                // The parser's message is kept in the detail so the user sees why the value was
                // refused.
                FacesMessage message = new FacesMessage(FacesMessage.SEVERITY_ERROR, "Erro de conversao", "Valor deve ser data ou numero valido ("
                    + e.getMessage() + ")");
                throw new ConverterException(message, e);
            }
        }
        return retorno;
    }

    /**
     * Converte a formatacao de acordo com o tipo da celula de grid<br/>
     * <br/>
     * <b>Observações Importantes:</b><br>
     * O tipo de objeto deve ser especificado no atributo 'tipoCampo' do grid; sem ele, a data é exibida com hora<br/>
     * 
     * @param context
     * @param component
     * @param value
     */
    @Override
    public String getAsString(FacesContext context, UIComponent component, Object value) {
        String retorno = null;
        if (value != null) {
            // This is the fallback text for types not handled below, and for BigDecimal when there
            // is no component.
            retorno = String.valueOf(value);

            if (value instanceof Timestamp) {
                FormatedTimestamp ft = new FormatedTimestamp((Timestamp) value);
                TipoCampo tipo = component != null ? (TipoCampo) component.getAttributes().get("tipoCampo") : null;
                boolean exibirHora = false;
                // The hour is shown when "tipoCampo" is missing or DateTime. Any other TipoCampo
                // shows the date only.
                if (tipo == null || TipoCampo.DateTime.equals(tipo)) {
                    exibirHora = true;
                }
                retorno = ft.getFormatedDate(FormatedTimestamp.DateFormatEnum.BrazilianDateFormat, exibirHora, false);
            } else if (value instanceof BigDecimal && component != null) {
                String formatoNumerico = (String) component.getAttributes().get("formatoDecimal");

                if (formatoNumerico == null) {
                    // Default when the grid sets no pattern: thousands grouping and two decimals.
                    formatoNumerico = "#,##0.00";
                }

                retorno = new FormatedBigDecimal((BigDecimal) value).format(FormatedBigDecimal.NumberFormatEnum.BrazilianNumberFormat, formatoNumerico);
            }
        } else {
            // Null displays as "", unlike the date converter, which returns null.
            retorno = "";
        }
        return retorno;
    }
}
