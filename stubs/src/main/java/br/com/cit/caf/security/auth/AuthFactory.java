/*
 * Stand-in for an outside sign-in and authorization library that cannot be had here. Only the
 * members the project calls are written; users, organizations (domains), roles and role
 * permissions are read from the user-control tables (T_SEC_*) of the project's database.
 */
package br.com.cit.caf.security.auth;

/**
 * Entry point of authentication and authorization.
 */
public final class AuthFactory {

	private static final AuthFactory INSTANCE = new AuthFactory();

	private final Authentication authentication = new Authentication();

	private final Authorization authorization = new Authorization();

	private AuthFactory() {
	}

	public static AuthFactory getInstance() {
		return INSTANCE;
	}

	public Authentication getAuthentication() {
		return authentication;
	}

	public Authorization getAuthorization() {
		return authorization;
	}
}
