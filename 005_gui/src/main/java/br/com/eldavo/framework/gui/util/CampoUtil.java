/*
 * Converts a raw field value to the Java type named by a TipoCampo, through one shared instance.
 * converteCampo picks a branch by the target type and then by the value's class. Strings are
 * trimmed before parsing, and doubles are truncated toward zero for Long and Integer. Any type and
 * class pair with no branch yields null.
 */
package br.com.eldavo.framework.gui.util;

import br.com.eldavo.framework.commons.data.FormatedBigDecimal;
import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.gui.to.TipoCampo;

import java.math.BigDecimal;
import java.util.Date;

public class CampoUtil {
	
	private static final CampoUtil INSTANCE = new CampoUtil();
	
	public static CampoUtil getInstance() {
		return INSTANCE;
	}
	
	private CampoUtil() {
	}
	
	/**
	 * Método responsável por realizar uma conversão de um campo.
	 * 
	 * @param pValorOriginal Valor original a ser convertido.
	 * @param pTipoCampo Tipo do campo para a conversão.
	 * @return Objeto convertido para o tipo pTipoCampo.
	 */
	@SuppressWarnings("deprecation")
	public Object converteCampo(Object pValorOriginal, TipoCampo pTipoCampo) {
		// Stays null when no branch matches, e.g. TipoCampo.Long with a BigDecimal value, or a
		// null pTipoCampo.
		Object o = null;
		
		if (TipoCampo.BigDecimal.equals(pTipoCampo)) {
			if (pValorOriginal instanceof String) {
				o = new FormatedBigDecimal(((String) pValorOriginal).trim());
			} else if (pValorOriginal instanceof BigDecimal) {
				o = (BigDecimal)pValorOriginal;
			} else if (pValorOriginal instanceof Double) {
				o = FormatedBigDecimal.valueOf(((Double) pValorOriginal).doubleValue());
			}
		} else if (TipoCampo.Long.equals(pTipoCampo)) {
			if (pValorOriginal instanceof String) {
				// Throws NumberFormatException on non-numeric text; " 42 " becomes 42 after the
				// trim.
				o = Long.valueOf(((String) pValorOriginal).trim());
			} else if (pValorOriginal instanceof Long) {
				o = (Long)pValorOriginal;
			} else if (pValorOriginal instanceof Double) {
				// longValue truncates toward zero: 3.9 becomes 3 and -3.9 becomes -3.
				o = new Long(((Double) pValorOriginal).longValue());
			}
		} else if (TipoCampo.Integer.equals(pTipoCampo)) {
			if (pValorOriginal instanceof String) {
				o = Integer.valueOf(((String)pValorOriginal).trim());
			} else if (pValorOriginal instanceof Integer) {
				o = (Integer)pValorOriginal;
			} else if (pValorOriginal instanceof Double) {
				o = new Integer(((Double) pValorOriginal).intValue());
			}
		} else if (TipoCampo.Date.equals(pTipoCampo) || TipoCampo.DateTime.equals(pTipoCampo)) {
			if (pValorOriginal instanceof String) {
				o = FormatedTimestamp.valueOf(((String)pValorOriginal).trim());
			} else if (pValorOriginal instanceof FormatedTimestamp) {
				o = (FormatedTimestamp)pValorOriginal;
			} else if (pValorOriginal instanceof Date) {
				o = new FormatedTimestamp((Date)pValorOriginal);
			}
		} else if (TipoCampo.String.equals(pTipoCampo)) {
			// Accepts a value of any class, but a null value throws NullPointerException.
			o = pValorOriginal.toString();
		}
		
		return o;
	}

}
