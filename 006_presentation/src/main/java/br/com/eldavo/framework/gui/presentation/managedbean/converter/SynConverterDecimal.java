package br.com.eldavo.framework.gui.presentation.managedbean.converter;

import br.com.eldavo.framework.commons.data.FormatedBigDecimal;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.logger.Logger;

import java.math.BigDecimal;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

/**
 * Converter para formatos decimais sem separador de milhares
 * 
 */
public class SynConverterDecimal implements Converter {

    /** Logger para captura de exceptions */
    private static Logger logger = Logger.getLogger(SynConverterDecimal.class, "FRAMEWORK GUI-JSF");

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

        // Pegando a quantidade de casas decimais a ser tratada
        Integer qtdDecimais = (Integer) pComponent.getAttributes().get("qtdDecimais");

        // Guarda os dados após o Tratamento feito
        FormatedBigDecimal formatedBigDecimal = null;

        try {
            // Null or empty input returns null with no scale check. Otherwise the "qtdDecimais"
            // attribute must be set on the component, because it is unboxed in the scale
            // comparison and read by both error messages.
            if (pValor != null && !"".equals(pValor)) {
                // substitui os pontos da String pegos do componente para poder inserir nos objetos de composição
                String novoValor = pValor.replace(".", "");

                // Dots are dropped as thousands grouping before parsing, so "1.234,56" becomes
                // "1234,56". A dot is never kept as a decimal separator, so "1.5" becomes "15".
                formatedBigDecimal = new FormatedBigDecimal(novoValor);
            }
        } catch (Exception e) {
            StringBuilder errMsg = new StringBuilder();
            // Caso dê errado na hora de converter mostrar uma msg de erro referente ao valor digitado
            errMsg.append("Erro ao tentar converter o valor digitado: " + e.getMessage());

            logger.error(errMsg, e);

            // Any parse failure is reported with the allowed number of decimals as the message
            // parameter, not the parser's own text, which only goes to the log.
            throw new ConverterException(new FacesMessage(MensagensUtil.MessageSeverity.Error.getSeverity(),
                BundleResolver.traduzBundle(new MensagemBundle("Campo decimal com valor inválido", "msg_valorDecimalInvalido", qtdDecimais.toString(), false)), null));
        }

        // Validando a Quantidade de casas dos valores lidos e verificando se excede a quantidade permitida
        if (formatedBigDecimal != null && formatedBigDecimal.scale() > qtdDecimais) {
            // Extra decimals are rejected instead of rounded. With qtdDecimais 2, a parsed value
            // of scale 3 fails here.
            throw new ConverterException(new FacesMessage(MensagensUtil.MessageSeverity.Error.getSeverity(),
                BundleResolver.traduzBundle(new MensagemBundle("Valor execedeu número de casas decimais permitidas", "msg_maximoCasasDecimais", qtdDecimais
                    .toString(), false)), null));
        }

        // Null when the field was left empty.
        return formatedBigDecimal;
    }

    /**
     * método para converter um decimal para ser exibido na interface
     * 
     * @param pFacesContext (FacesContext)
     * @param pComponent (UIComponent)
     * @param pValor (Object) objeto recebido do bean, para ser usado para formatação a ser passado para interface
     */
    @Override
    public String getAsString(FacesContext pFacesContext, UIComponent pComponent, Object pValor) {
        // The pattern comes from the component as it stands and may be null.
        String formatoNumerico = (String) pComponent.getAttributes().get("formatoDecimal");

        String retorno = "";
        if (pValor != null) {
            // Only BigDecimal is formatted. A String passes through unchanged, and any other type
            // or null shows as "".
            if (pValor instanceof BigDecimal) {
                retorno = new FormatedBigDecimal((BigDecimal) pValor).format(FormatedBigDecimal.NumberFormatEnum.BrazilianNumberFormat, formatoNumerico);
            } else if (pValor instanceof String) {
                retorno = (String) pValor;
            }
        }
        return retorno;
    }
}
