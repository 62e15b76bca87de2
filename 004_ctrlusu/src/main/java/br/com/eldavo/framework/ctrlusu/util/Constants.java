package br.com.eldavo.framework.ctrlusu.util;

/**
 * Constantes do controle de usuários.
 */
public final class Constants {

	/**
	 * Código da organização que administra a instância da aplicação.
	 */
	public static final Long ORG_ADM_INSTANCIA = Long.valueOf(1L);

	private Constants() {
	}
}
