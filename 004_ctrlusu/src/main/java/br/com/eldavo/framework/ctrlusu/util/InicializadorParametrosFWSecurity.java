package br.com.eldavo.framework.ctrlusu.util;

import br.com.cit.caf.security.SecurityFactory;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.logger.Logger;

import java.util.Properties;

/**
 * Passa à biblioteca de segurança (SecurityFactory) as regras de login e senha configuradas em
 * ctrlusu.*: expiração da senha, tentativas antes do bloqueio, composição, senhas anteriores e
 * login em maiúsculas. Parâmetros ausentes ficam de fora (a biblioteca os trata como 0).
 */
public final class InicializadorParametrosFWSecurity {

	private static final Logger logger = Logger.getLogger(InicializadorParametrosFWSecurity.class, "# - CTRL_USU - #");

	private static final String[][] PARAMETROS = {
		{ "ctrlusu.qtd_dias_expiracao", "diasExpiracaoSenha" },
		{ "ctrlusu.qtd_tentativas_login", "tentativasLogin" },
		{ "ctrlusu.qtd_minimas_caracteres", "minimoCaracteres" },
		{ "ctrlusu.qtd_minimas_maiusculas", "minimoMaiusculas" },
		{ "ctrlusu.qtd_minimas_minusculas", "minimoMinusculas" },
		{ "ctrlusu.qtd_minimas_numeros", "minimoNumeros" },
		{ "ctrlusu.qtd_minimas_especiais", "minimoEspeciais" },
		{ "ctrlusu.qtd_ultimas_senhas", "ultimasSenhas" },
		{ "ctrlusu.login_maiusculo", "loginMaiusculo" } };

	private InicializadorParametrosFWSecurity() {
	}

	public static void inicializar() {
		Properties parametros = new Properties();
		for (String[] parametro : PARAMETROS) {
			String valor = Config.getInstance().buscarParametro(parametro[0]);
			if (valor != null) {
				parametros.setProperty(parametro[1], valor.trim());
			}
		}
		SecurityFactory.getInstance().setParametros(parametros);
		if (logger.isDebugEnabled()) {
			logger.debug("Parâmetros da segurança inicializados: " + parametros);
		}
	}
}
