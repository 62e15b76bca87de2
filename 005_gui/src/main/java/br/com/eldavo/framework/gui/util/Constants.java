package br.com.eldavo.framework.gui.util;

/**
 * Constantes Utilizadas pelo Framework.
 *
 */
public class Constants {

	/**
	 * IDENTIFICADOR DO FRAMEWORK, UTILIZADO PARA PADRAO LOG.
	 */
	public static final String IDENTIFICADOR_LOGGER = "FRAMEWORK GUI-JSF";
	public static final String SEM_IDENTIFICACAO = "Sem identificação";
	/**
	 * Exact marker text; anything that compares against it depends on these characters staying
	 * unchanged.
	 */
	public static final String STR_NAVEGACAO_SEM_REFERENCIA_PAI = "_gksd";

	// TODO: Alterar no futuro deverá ser lido do BD, ou através de recurso i18n.
	public static final String VAZIO = "Vazio";
	/**
	 * User-visible filter condition labels with accented characters; editing one changes both the
	 * displayed text and any exact-text comparison made against it.
	 */
	public static final String NAO_VAZIO = "Não vazio";
	public static final String CONTEM = "Contém";
	public static final String TERMINA_COM = "Termina com";
	public static final String COMECA_COM = "Começa com";
	public static final String IGUAL = "Igual";
	public static final String MAIOR = "Maior";
	public static final String MENOR_OU_IGUAL = "Menor ou Igual";
	public static final String MAIOR_OU_IGUAL = "Maior ou Igual";
	public static final String MENOR = "Menor";
	public static final String PERTENCE_A = "Pertence a";
	public static final String NAO_PERTENCE_A = "Não Pertence a";
	public static final String DATA_CORRENTE = "Data Corrente";
	public static final String ULTIMA_SEMANA = "Última Semana";
	public static final String MES_CORRENTE = "Mês Corrente";
	public static final String DIFERENTE = "Diferente";

	/**
	 * Encoding padrão das telas.
	 */
	public static final String ENCODING_PADRAO_TELAS = "UTF-8";

	
	/**
	 * Construtor privado.
	 */
	private Constants() {
	}

}
