package br.com.eldavo.framework.ctrlusu.util;

/**
 * Tipo de organização: RESUMO (organização de consolidação, por onde o usuário entra quando a
 * aplicação é implantada como WAR) ou CADASTRAL (organização de cadastro).
 */
public enum TipoOrgEnum {
	RESUMO, CADASTRAL
}
