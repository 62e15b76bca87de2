/*
 * Stand-in for an outside sign-in and authorization library that cannot be had here. Only the
 * members the project calls are written; users, organizations (domains), roles and role
 * permissions are read from the user-control tables (T_SEC_*) of the project's database.
 */
package br.com.cit.caf.security.auth;

import javax.security.auth.Subject;

/**
 * Checks a permission against the PermissionPrincipals of a Subject.
 */
public class Authorization {

	Authorization() {
	}

	/**
	 * @param pPermissao permission name, "pageCode.ACTION"
	 * @throws AuthorizationException the subject is null or holds no PermissionPrincipal of that
	 *             name
	 */
	public void authorize(Subject pSubject, String pPermissao) throws AuthorizationException {
		if (pSubject == null || !pSubject.getPrincipals(PermissionPrincipal.class).contains(new PermissionPrincipal(pPermissao))) {
			throw new AuthorizationException("permission denied: " + pPermissao);
		}
	}
}
