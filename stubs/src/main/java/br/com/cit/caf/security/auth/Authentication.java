/*
 * Stand-in for an outside sign-in and authorization library that cannot be had here. Only the
 * members the project calls are written; users, organizations (domains), roles and role
 * permissions are read from the user-control tables (T_SEC_*) of the project's database.
 */
package br.com.cit.caf.security.auth;

import br.com.cit.caf.security.SecurityFactory;
import br.com.cit.caf.security.SecurityStore;
import br.com.cit.caf.security.User;
import br.com.cit.caf.security.auth.login.SubjectBuilder;

import java.sql.SQLException;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

/**
 * Checks a login and password against T_SEC_USUARIO.
 */
public class Authentication {

	Authentication() {
	}

	/**
	 * @return a Subject with the user's login, organizations, roles and the permissions of those
	 *         roles, in every organization
	 * @throws UserNotFoundException no such login
	 * @throws UserBlockedException the user is blocked
	 * @throws InvalidPasswordException wrong password; after tentativasLogin wrong passwords in a
	 *             row (when above 0) the user is blocked
	 * @throws LoginException the database could not be read
	 */
	public Subject login(String pLogin, String pSenha) throws LoginException {
		SecurityStore store = SecurityStore.getInstance();
		try {
			User usuario = store.buscarUsuario(pLogin);
			if (usuario == null) {
				throw new UserNotFoundException("user not found: " + pLogin);
			}
			if (usuario.isBloqueado()) {
				throw new UserBlockedException("user blocked: " + pLogin);
			}
			if (pSenha == null || !SecurityStore.hash(pSenha).equals(usuario.getSenha())) {
				int tentativas = usuario.getTentativas() + 1;
				int maximo = SecurityFactory.getInstance().getParametroInteiro("tentativasLogin");
				store.atualizar("UPDATE T_SEC_USUARIO SET QTD_TENTATIVAS = ?, IND_BLOQUEADO = ? WHERE COD_LOGIN = ?",
						Integer.valueOf(tentativas), maximo > 0 && tentativas >= maximo ? "S" : "N", pLogin);
				throw new InvalidPasswordException("invalid password for " + pLogin);
			}
			if (usuario.getTentativas() > 0) {
				store.atualizar("UPDATE T_SEC_USUARIO SET QTD_TENTATIVAS = 0 WHERE COD_LOGIN = ?", pLogin);
			}
		} catch (SQLException e) {
			LoginException erro = new LoginException("falha no login: " + e.getMessage());
			erro.initCause(e);
			throw erro;
		}
		return SubjectBuilder.getInstance().buildSubject(pLogin, null, null, null);
	}
}
