/*
 * Stand-in for an outside sign-in and authorization library that cannot be had here. Only the
 * members the project calls are written; users, organizations (domains), roles and role
 * permissions are read from the user-control tables (T_SEC_*) of the project's database.
 */
package br.com.cit.caf.security;

import java.io.Serializable;
import java.util.Date;

/**
 * A user as the sign-in library sees it.
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String login;
	private final String name;
	private final String email;
	private final String senha;
	private final boolean bloqueado;
	private final int tentativas;
	private final Date expireDate;
	private final Date lastAccess;

	User(String pLogin, String pName, String pEmail, String pSenha, boolean pBloqueado, int pTentativas,
			Date pExpireDate, Date pLastAccess) {
		this.login = pLogin;
		this.name = pName;
		this.email = pEmail;
		this.senha = pSenha;
		this.bloqueado = pBloqueado;
		this.tentativas = pTentativas;
		this.expireDate = pExpireDate;
		this.lastAccess = pLastAccess;
	}

	public String getLogin() {
		return login;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * @return the date the password expires, or null when it does not
	 */
	public Date getExpireDate() {
		return expireDate;
	}

	/** @return the stored password hash */
	public String getSenha() {
		return senha;
	}

	public boolean isBloqueado() {
		return bloqueado;
	}

	public int getTentativas() {
		return tentativas;
	}

	/** @return the last access, null before the first one */
	public Date getLastAccess() {
		return lastAccess;
	}
}
