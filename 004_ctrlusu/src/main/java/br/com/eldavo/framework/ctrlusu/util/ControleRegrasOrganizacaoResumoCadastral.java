package br.com.eldavo.framework.ctrlusu.util;

import br.com.eldavo.framework.config.Config;

/**
 * Diz se as regras de organização resumo/cadastral estão em vigor. Elas valem na implantação do
 * tipo WAR (parâmetro ctrlusu.deploy.type), a mesma em que o usuário precisa de uma organização
 * RESUMO para entrar.
 */
public final class ControleRegrasOrganizacaoResumoCadastral {

	private ControleRegrasOrganizacaoResumoCadastral() {
	}

	/**
	 * @return true quando ctrlusu.deploy.type vale "WAR" (sem distinguir maiúsculas).
	 */
	public static boolean isRegrasAtivadas() {
		return "WAR".equalsIgnoreCase(Config.getInstance().buscarParametro("ctrlusu.deploy.type"));
	}
}
