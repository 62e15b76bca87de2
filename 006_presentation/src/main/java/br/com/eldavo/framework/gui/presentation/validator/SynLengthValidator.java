/*
 * Checks during JSF validation that the text form of a submitted value is no longer than the
 * component's "maxLength" attribute, and throws a translated error message when it is longer. For
 * the component with id "detailDefaultBigDecimal", the thousands separators that formatting adds
 * to the integer part also count toward the length.
 */
package br.com.eldavo.framework.gui.presentation.validator;

import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.util.BundleResolver;

import java.math.BigDecimal;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

public class SynLengthValidator implements Validator {
	
	public void validate(FacesContext pContext, UIComponent pComponent, Object pValor) throws ValidatorException {
		Integer tamanhoMáximo = (Integer) pComponent.getAttributes().get("maxLength");
		if (pValor != null) {
		
			String valor = String.valueOf(pValor);
			Integer tamanho = valor.length();
			if (pComponent.getId().equals("detailDefaultBigDecimal")) {
			   	  // conta os separadores de milhar que a formatação acrescenta à parte inteira
			   	  BigDecimal tamanhoReal = new BigDecimal(pValor.toString().replace("-", "").indexOf(".")); 			      
			   	  // Divides the integer-digit count by 3, rounding down at scale 0 (mode 1). With
			   	  // no "." the index is -1, so the result is 0 separators and the plain length
			   	  // stays.
			   	  BigDecimal qtdSeparadores =  tamanhoReal.divide(new BigDecimal(3),1);
			   	  // An exact multiple of three needs one separator fewer. "123456.0" has 6 digits,
			   	  // giving 2 - 1 = 1 separator and 8 + 1 = 9. "1234567.5" has 7 digits, and 7 % 3
			   	  // = 1 gives 9 + 2 = 11.
			   	  if ( (tamanhoReal.intValue() % 3) == 0 ) {
			   	     tamanho = valor.length() + qtdSeparadores.intValue() - 1;
			   	  }
			   	else {
			   		 tamanho = valor.length() + qtdSeparadores.intValue();
			   	}
			}
		    // The limit appears both in the literal text and as the parameter passed with the
		    // bundle key.
		    if (tamanho > tamanhoMáximo) {
		   	   		throw new ValidatorException(new FacesMessage(MensagensUtil.MessageSeverity.Error.getSeverity(), //$NON-NLS-1$
					 BundleResolver.traduzBundle(new MensagemBundle("O valor digitado \u00e9 maior do que o m\u00e1ximo permitido de " + tamanhoMáximo + " caracteres.", "msg_maximoCaracteresExcedido", String.valueOf(tamanhoMáximo), false)), null)); //$NON-NLS-1$
		    }
		}		   	   		
	}
}
