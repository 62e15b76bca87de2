/*
 * Stand-in for an outside sign-in and authorization library that cannot be had here. Only the
 * members the project calls are written; users, organizations (domains), roles and role
 * permissions are read from the user-control tables (T_SEC_*) of the project's database.
 */
package br.com.cit.caf.security;

import java.util.Properties;

/**
 * Entry point of the library's user services and holder of its rules: diasExpiracaoSenha (days a
 * new password lasts; 0 = forever), tentativasLogin (wrong passwords before the user is blocked;
 * 0 = never), minimoCaracteres, minimoMaiusculas, minimoMinusculas, minimoNumeros,
 * minimoEspeciais (password composition), ultimasSenhas (recent passwords that may not be reused)
 * and loginMaiusculo ("true" when logins are kept in upper case). Missing rules count as 0/false.
 */
public final class SecurityFactory {

	private static final SecurityFactory INSTANCE = new SecurityFactory();

	private final Properties parametros = new Properties();

	private final UserServices userServices = new UserServices(this);

	private SecurityFactory() {
	}

	public static SecurityFactory getInstance() {
		return INSTANCE;
	}

	public UserServices getUserServices() {
		return userServices;
	}

	/**
	 * Replaces the rules named in pParametros.
	 */
	public synchronized void setParametros(Properties pParametros) {
		parametros.putAll(pParametros);
	}

	public synchronized int getParametroInteiro(String pNome) {
		String valor = parametros.getProperty(pNome);
		return valor == null || valor.trim().length() == 0 ? 0 : Integer.parseInt(valor.trim());
	}

	public synchronized boolean getParametroLogico(String pNome) {
		return "true".equalsIgnoreCase(parametros.getProperty(pNome));
	}
}
