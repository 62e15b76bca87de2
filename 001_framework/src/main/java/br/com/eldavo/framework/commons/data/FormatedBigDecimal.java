package br.com.eldavo.framework.commons.data;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Classe que encapsula BigDecimal provendo formatação
 * tendo como base tipo de separadores para decimal e grupo.
 * 
 */
public class FormatedBigDecimal extends BigDecimal {
    /**
     * Enum para determinar os
     * separadores de decimal e grupo
     */
    public enum NumberFormatEnum {
        /**
         * Número no formato brasileiro.
         */
        BrazilianNumberFormat(0, '.', ','),
        /**
         * Número no formato americano.
         */
        AmericanNumberFormat(1, ',', '.');
        /**
         * Tipo de formatação.
         */
        private int type;
        /**
         * Separador de grupo (milhar)
         */
        private char groupingSeparator;
        /**
         * Separador de parte decimal.
         */
        private char decimalSeparator;
        /**
         * Construtor do enum com parâmetro de tipo,
         * separadores de grupo e decimal.
         * 
         * @param pType
         *            tipo de formatação
         * @param pGroupSeparator
         *            separador de grupo de milhar
         * @param pDecimalSeparator
         *            separador de decimal
         */
        private NumberFormatEnum(int pType, char pGroupSeparator, char pDecimalSeparator) {
            this.type = pType;
            this.groupingSeparator = pGroupSeparator;
            this.decimalSeparator = pDecimalSeparator;
        }
        /**
         * <p>
         * Recuperar separador decimal
         * </p>
         * 
         * @return char separador de decimal
         */
        public char getDecimalSeparator() {
            return this.decimalSeparator;
        }
        /**
         * <p>
         * Recuperar separador de grupo
         * </p>
         * 
         * @return char separador de grupo
         */
        public char getGroupingSeparator() {
            return this.groupingSeparator;
        }
        /**
         * <p>
         * Recuperar Tipo de formatação.
         * </p>
         * 
         * @return int tipo de formatação
         */
        public int getType() {
            return this.type;
        }
    };

    /**
     * Serial version.
     */
    private static final long serialVersionUID = -8790573085465658423L;
    /**
     * Tipo de formatação padrão.
     */
    private static final String DEFAULT_PATTERN = "#0.0#";

    /**
     * Recebe uma string formatada e retorna a instância de objeto BigDecimal.
     * 
     * @param pStrBigDecimal
     *            String formatada
     * @return BigDecimal object
     * @throws NumberFormatException
     *             quando String for nulo ou vazio.
     */
    public static FormatedBigDecimal valueOf(String pStrBigDecimal) throws NumberFormatException {

        // Null or blank input is rejected with the same exception type BigDecimal raises for bad
        // text.
        if (Validator.isBlankOrNull(pStrBigDecimal)) {
            throw new NumberFormatException("String NULL enviada para criação de BigDecimal");
        }

        // Every comma becomes a dot, so "12,5" parses as 12.5. Grouped input like "1.234,56" turns
        // into "1.234.56", and BigDecimal throws NumberFormatException.
        String bigDecimalFormat = pStrBigDecimal.replaceAll(",", ".");

        return new FormatedBigDecimal(new BigDecimal(bigDecimalFormat));
    }

    /**
     * Construtor a partir de um BigDecimal.
     * 
     * @param pBigDecimal
     *            valor base
     */
    public FormatedBigDecimal(BigDecimal pBigDecimal) {
        // Going through toString keeps both the unscaled value and the scale, so 1.50 stays 1.50.
        super(pBigDecimal.toString());
    }

    /**
     * Construtor a partir de uma String formatada.
     * 
     * @param pStrBigDecimal
     *            String formatada
     */
    public FormatedBigDecimal(String pStrBigDecimal) {
        // Parsing follows the rules of valueOf, including its comma handling.
        this(FormatedBigDecimal.valueOf(pStrBigDecimal));
    }

    /**
     * Método para formatação de BigDecimal
     * ler o Objeto e montar a string de acordo
     * com os separadores passados.
     * 
     * @param pFormat
     *            NumberFormatEnum - tipo de separadores
     * @return String formatada.
     */
    public String format(NumberFormatEnum pFormat) {
        return this.format(pFormat, DEFAULT_PATTERN);
    }

    /**
     * Método para formatação de BigDecimal
     * ler o Objeto e montar a string de acordo
     * com os separadores passados.
     * 
     * @param pFormat
     *            NumberFormatEnum - tipo de separadores
     * @param pPattern
     *            String formatação do número
     * 
     * @return String formatada.
     */
    public String format(NumberFormatEnum pFormat, String pPattern) {
        // The default pattern "#0.0#" gives at least one integer digit, one or two fraction digits
        // and no grouping. So 1234.567 in BrazilianNumberFormat prints "1234,57" under
        // DecimalFormat's default HALF_EVEN rounding, and 5 prints "5,0". The grouping separator
        // only appears with a pattern containing ','. The pattern itself always uses '.' and ','
        // whatever the symbols. Other symbols, such as the minus sign, come from the default
        // locale.
        String retorno = null;

        // Copia formatação padrão
        DecimalFormatSymbols userSymbols = new DecimalFormatSymbols();

        // Seta separador decimal
        userSymbols.setDecimalSeparator(pFormat.getDecimalSeparator());

        // Seta separador de grupo
        userSymbols.setGroupingSeparator(pFormat.getGroupingSeparator());

        // Instancia formatado e cria string padrão
        retorno = new DecimalFormat(pPattern, userSymbols).format(this);

        return retorno;
    }

}
