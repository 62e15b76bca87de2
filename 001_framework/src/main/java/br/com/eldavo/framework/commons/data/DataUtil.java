package br.com.eldavo.framework.commons.data;

import java.util.StringTokenizer;

/**
 * Define metodos de formacao de strings
 */
public class DataUtil {

    /**
     * Avalia uma condicao
     * 
     * @param pRecebe Recebe valor
     * @param pCompara Valor a ser comparado
     * @param pVerdadeiro Verdadeiro
     * @param pFalso Falso
     * @return Formato "recebe = compara then verdadeiro else falso"
     */
    public static Object decode(Object pRecebe, Object pCompara, Object pVerdadeiro, Object pFalso) {
        // A null pRecebe always yields null. When both pRecebe and pCompara are Strings, the
        // case-insensitive overload is used, and pVerdadeiro and pFalso are then cast to String.
        Object retorno = null;
        if (pRecebe != null) {
            if (pRecebe instanceof String && pCompara instanceof String) {
                retorno = decode((String) pRecebe, (String) pCompara, (String) pVerdadeiro, (String) pFalso);
            } else {
                if (pRecebe.equals(pCompara)) {
                    retorno = pVerdadeiro;
                } else {
                    retorno = pFalso;
                }
            }
        }
        return retorno;

    } //decode

    /**
     * Avalia uma condicao
     * 
     * @param pRecebe Recebe valor
     * @param pCompara Valor a ser comparado
     * @param pVerdadeiro Verdadeiro
     * @param pFalso Falso
     * @return Formato "recebe = compara then verdadeiro else falso"
     */
    public static String decode(String pRecebe, String pCompara, String pVerdadeiro, String pFalso) {
        // Comparison ignores case, so decode("abc", "ABC", "S", "N") gives "S". A null pRecebe or
        // pCompara gives pFalso.
        String retorno = pFalso;
        if ((pRecebe != null) && (pRecebe.equalsIgnoreCase(pCompara))) {
            retorno = pVerdadeiro;
        }
        return retorno;
    }

    /**
     * Adiciona caracter pCaracter a esquerda ate tamanho String ser igual
     * pQtd
     * 
     * @param pValor String base para complemento
     * @param pQtd Quantidade de caractere
     * @param pCaracter Caractere utilizado
     * @return String valor complementado a esquerda
     */
    public static String lPad(String pValor, int pQtd, char pCaracter) {
        String stringRetorno = null;
        // Values that Validator.isBlankOrNull accepts return null rather than a padded string. A
        // value already at or over pQtd characters comes back unchanged, never truncated. Example:
        // lPad("42", 5, '0') gives "00042".
        if (!Validator.isBlankOrNull(pValor)) {
            int qtdeChars = pValor.length();
            StringBuffer stringConcat = new StringBuffer(pValor);
            while (qtdeChars < pQtd) {
                stringConcat.insert(0, pCaracter);
                qtdeChars = stringConcat.length();
            }
            stringRetorno = stringConcat.toString();
        }
        return stringRetorno;
    }

    /**
     * Equivalente do NVL
     * 
     * @param pObjTeste Objeto a ser testado
     * @param pObjRet Retorno se o objeto a ser testado estiver em branco
     *            (null ou vazio)
     * @return O objeto de retorno
     */
    public static Object nvl(Object pObjTeste, Object pObjRet) {
        // Only null and the String "" count as empty. Whitespace or other empty objects are
        // returned as they are.
        Object objRetorno = pObjTeste;
        //se o objeto passado for nulo ou vazio...
        if (pObjTeste == null || pObjTeste.equals("")) {
            //seta o objeto de retorno como o objeto retorno
            objRetorno = pObjRet;
        }
        return objRetorno;
    }

    /**
     * Converte o texto base para formato JAVA, utilizando o separador
     * informado
     * 
     * @param pTextoBase Texto base a ser convertido
     * @param pSeparador Separador entre as palavras
     * @return Texto convertido para camel case
     */
    private static String toCamelCase(String pTextoBase, String pSeparador) {
        // pTextoBase must be non-empty, since charAt(0) is read. A text without the separator that
        // starts in lower case is returned untouched. Otherwise every token is lower-cased, so
        // "NOME_CLIENTE" becomes "nomeCliente" and "Nome" becomes "nome".
        StringBuilder sb = new StringBuilder();
        // Verifica se o nome e composto, ou se comeca com maiscula
        if (pTextoBase.indexOf(pSeparador) < 0 && !Character.isUpperCase(pTextoBase.charAt(0))) {
            sb.append(pTextoBase); // Do not convert to CamelCase
        } else {
            // Constroi string em CamelCase, caso tenha separador
            StringTokenizer st = new StringTokenizer(pTextoBase, pSeparador);
            // StringTokenizer treats each character of pSeparador as a delimiter and skips empty
            // tokens, so every token has at least one character for substring(0, 1).
            for (boolean firstToken = true; st.hasMoreTokens();) {
                // Coloca todas as letras em minusculo
                String token = st.nextToken().toLowerCase();
                // Se for o primeiro token, retorna o nome puro
                if (firstToken) {
                    sb.append(token);
                    firstToken = false;
                } else {
                    // Converte para maisculo a primeira letra do token e
                    // concatena o restante
                    sb.append(token.substring(0, 1).toUpperCase() + token.substring(1));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Converte o texto base para formato BD incluindo underscore("_")
     * 
     * @param pColumnName Texto base a ser convertido
     * @return Texto convertido para formato com "_"
     */
    public static String toDataBaseFormat(String pColumnName) {
        // Converted only when there is no '_' and the first letter is not upper case. Otherwise
        // the input is returned as is. Example: "nomeCliente" gives "NOME_CLIENTE". An empty
        // string throws on charAt(0).
        String retorno = pColumnName;
        //se não está sendo utilizado o caracter "_" realiza a conversão
        if (pColumnName.indexOf('_') == -1
                && !Character.isUpperCase(pColumnName.charAt(0))) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < pColumnName.length(); i++) {
                if (i > 0
                        && Character.isUpperCase(pColumnName.charAt(i))) {
                    sb.append('_');
                }
                sb.append(Character.toUpperCase(pColumnName.charAt(i)));
            }
            retorno = sb.toString();
        }
        return retorno;
    }

    /**
     * Converte o texto base para formato JAVA, retirando o "_"
     * 
     * @param pTextoBase Texto base a ser convertido
     * @return Texto convertido para formato camel case
     */
    public static String toJavaFormat(String pTextoBase) {
        return toCamelCase(pTextoBase, "_");
    }

    /**
     * Converte o texto base para formato JAVA
     * 
     * @param pTextoBase Texto base a ser convertido
     * @param pSeparador Caracter a ser substituído, utilizado no "split"
     * @return Texto convertido para formato camel case
     */
    public static String toJavaFormat(String pTextoBase, String pSeparador) {
        return toCamelCase(pTextoBase, pSeparador);
    }

    /**
     * Construtor utilitário protegido
     */
    protected DataUtil() {
        super();
    }

}
