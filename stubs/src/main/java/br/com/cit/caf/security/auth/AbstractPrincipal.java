/*
 * Stand-in for an outside sign-in and authorization library that cannot be had here. Only the
 * members the project calls are written; users, organizations (domains), roles and role
 * permissions are read from the user-control tables (T_SEC_*) of the project's database.
 */
package br.com.cit.caf.security.auth;

import java.io.Serializable;
import java.security.Principal;

/**
 * Name shared by the principals of a Subject: two principals are equal when they are of the same
 * class and carry the same name.
 */
public abstract class AbstractPrincipal implements Principal, Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	protected AbstractPrincipal(String pName) {
		this.name = pName;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object pOutro) {
		return pOutro != null && pOutro.getClass() == getClass() && name.equals(((AbstractPrincipal) pOutro).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + name + "]";
	}
}
