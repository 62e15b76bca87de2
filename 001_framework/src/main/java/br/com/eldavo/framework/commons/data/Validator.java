package br.com.eldavo.framework.commons.data;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
*
* Classe utilitária para a validação geral dos dados dentro do Framework.
*
*
*/

public final class Validator {

	/**
	 * With no public constructor, the class is used only through its static methods.
	 */
	protected Validator() { }

	/**
	 * Efetua a validação somente para instâncias {@link String}.
	 *
	 * @param value - {@link String} a ser validado.
	 * @return verdadeiro se uma instância para {@link String}
	 * for nula ou estiver em branco.
	 *
	 */
	public static boolean isBlankOrNull(String value) {
		boolean retorno = true;

        if(value != null) {
            String s = value.trim() ;
            if (s.length() > 0) {
                retorno = false;
            }
        }

        return retorno;
	}

	/**
	 * Valida se o e-mail é válido.
	 *
	 * @param email o e-mail a ser testado.
	 * @return verdadeiro se é uma instância representa um e-mail,
	 * falso caso contrário.
	 */
	public static boolean isEmail(String email) {
		Pattern p = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
		Matcher m = p.matcher(email);
		return m.matches();
	}

	/**
	 * Efetua a validação de um {@link char} e verifica se é um número
	 * ou string de operação '.' '-' ',' especifico para número float,
	 * int, ou double.
	 *
	 * @param pValue - {@link char} a ser validado.
	 * @return verdadeiro se o {@link char} é um numero.
	 */
	public static boolean isNumber(char pValue) {

		boolean retorno = false;

		// The code values are ASCII: 48–57 are digits, 46 '.', 44 ',' and 45 '-'.
		if (((int) pValue) >= 48 && ((int) pValue) <= 57) {
			retorno = true;
		} else if (((int) pValue) == 46) {
			retorno = true;
		} else if (((int) pValue) == 44) {
			retorno = true;
		} else if (((int) pValue) == 45) {
			retorno = true;
		}

		return retorno;
	}

	/**
	 * Valida se a entrada possui somente letras e números,
	 * não é permitindo caracteres especiais.
	 *
	 * @param pValue - entrada a ser validada.
	 * @return verdadeiro se a entrada possui somente letras e números.
	 */
	public static boolean isOnlyNumberOrLetter(String pValue) {
		boolean retorno = false;

		if (!Validator.isBlankOrNull(pValue)) {
			// matches() must cover the whole text, so surrounding spaces and accented letters
			// return false.
			Pattern p = Pattern.compile("[a-zA-Z0-9]+");
			Matcher m = p.matcher(pValue);
			retorno = m.matches();
		}

		return retorno;
	}

	/**
	 * Efetua a validação de uma entrada não nula, aceitando somente dígitos
	 * e os caracteres ',', '-' e '.'.
	 * Não verifica se o registro é em branco.
	 *
	 * @param pValue - {@link String} a ser validado.
	 * @return verdadeiro se a entrada for somente número.
	 */
	public static boolean isOnlyNumbers(String pValue) {

		boolean retorno = true;

		// An empty string returns true. null returns false.
		if (pValue != null) {
			for (int x = 0; x < pValue.length(); x++) {
				int c = pValue.charAt(x);

				if (c >= 48 && c <= 57) {
				   continue;
				}

				// Besides digits, only '.', ',' and '-' are accepted.
				if (c == 46) {
				   continue;
			    }

				if (c == 44) {
				   continue;
				}

				if (c == 45) {
				   continue;
				}

				retorno = false;
				break;
			}
		} else {
			retorno = false;
		}

		return retorno;
	}
}
