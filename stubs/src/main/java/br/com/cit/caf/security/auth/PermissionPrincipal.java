/*
 * Stand-in for an outside sign-in and authorization library that cannot be had here. Only the
 * members the project calls are written; users, organizations (domains), roles and role
 * permissions are read from the user-control tables (T_SEC_*) of the project's database.
 */
package br.com.cit.caf.security.auth;

/**
 * Principal carrying a permission the user's roles grant, named "pageCode.ACTION".
 */
public class PermissionPrincipal extends AbstractPrincipal {

	private static final long serialVersionUID = 1L;

	public PermissionPrincipal(String pName) {
		super(pName);
	}
}
