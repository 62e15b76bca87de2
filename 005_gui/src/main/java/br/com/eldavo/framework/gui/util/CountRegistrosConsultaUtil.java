package br.com.eldavo.framework.gui.util;

import br.com.eldavo.framework.config.Config;

/**
 * Utilitário que permite indicar se a contagem automática de registros em uma consulta está habilitada ou não
 *
 */
public class CountRegistrosConsultaUtil {

	private static Boolean ativo;

	/**
	 * Retorna o status da exibição da contagem automática de registros em uma consulta
	 *
	 * @return Verdadeiro se a contagem está habilitada e falso caso contrário
	 */
	public static boolean isAtivo() {
		// Read once and cached statically; later configuration changes are ignored. Only "S", in
		// any case, enables counting; a missing parameter leaves it off.
		if (ativo == null) {
			ativo = ("S".equalsIgnoreCase(Config.getInstance().buscarParametro("syngui.consulta.exibir.qtd.registros")) == true);
		}
		return ativo;
	}

	/**
	 * Instance method writing the static flag, so it affects every caller.
	 */
	public void setAtivo(final boolean pAtivo) {
		ativo = pAtivo;
	}
}
