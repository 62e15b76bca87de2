/*
 * Stand-in for an outside sign-in and authorization library that cannot be had here. Only the
 * members the project calls are written; users, organizations (domains), roles and role
 * permissions are read from the user-control tables (T_SEC_*) of the project's database.
 */
package br.com.cit.caf.security;

import br.com.cit.caf.security.auth.InvalidPasswordException;
import br.com.cit.caf.security.auth.PasswordNotAllowedException;
import br.com.cit.caf.security.auth.UserNotFoundException;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.SimpleEmail;

/**
 * User services of the sign-in library. Database failures reach the caller as RemoteException.
 */
public class UserServices {

	private final SecurityFactory factory;

	private final SecurityStore store = SecurityStore.getInstance();

	UserServices(SecurityFactory pFactory) {
		this.factory = pFactory;
	}

	public boolean isLoginUpperCase() {
		return factory.getParametroLogico("loginMaiusculo");
	}

	/**
	 * @return true while the user has never finished a login (no last access recorded)
	 */
	public boolean isPrimeiroAcesso(String pLogin) throws RemoteException, UserNotFoundException {
		return existente(pLogin).getLastAccess() == null;
	}

	/**
	 * @return true when the password has an expiry date that has passed
	 */
	public boolean isPasswordExpired(String pLogin) throws RemoteException, UserNotFoundException {
		User usuario = existente(pLogin);
		return usuario.getExpireDate() != null && usuario.getExpireDate().before(SecurityStore.agora());
	}

	/**
	 * @return the user, or null when there is no such login
	 */
	public User findUser(String pLogin) throws RemoteException {
		try {
			return store.buscarUsuario(pLogin);
		} catch (SQLException e) {
			throw new RemoteException("falha ao buscar o usuário", e);
		}
	}

	public void updateLastAccess(String pLogin) throws RemoteException {
		atualizar("UPDATE T_SEC_USUARIO SET DT_ULTIMO_ACESSO = ? WHERE COD_LOGIN = ?", SecurityStore.agora(), pLogin);
	}

	/**
	 * Changes the password after checking the current one, the confirmation and the composition
	 * rules. The new password lasts diasExpiracaoSenha days; the old one goes to the history.
	 */
	public void changePassword(String pLogin, String pSenhaAtual, String pNovaSenha, String pConfirmacao)
			throws RemoteException, UserNotFoundException, InvalidPasswordException, PasswordNotAllowedException {
		User usuario = existente(pLogin);
		if (pSenhaAtual == null || !SecurityStore.hash(pSenhaAtual).equals(usuario.getSenha())) {
			throw new InvalidPasswordException("senha atual inválida de " + pLogin);
		}
		if (pNovaSenha == null || !pNovaSenha.equals(pConfirmacao)) {
			throw new PasswordNotAllowedException("a nova senha e a confirmação são diferentes");
		}
		verificarComposicao(pNovaSenha);
		String novoHash = SecurityStore.hash(pNovaSenha);
		try {
			if (store.isSenhaRecente(pLogin, novoHash, factory.getParametroInteiro("ultimasSenhas"))) {
				throw new PasswordNotAllowedException("a senha foi usada recentemente");
			}
		} catch (SQLException e) {
			throw new RemoteException("falha ao buscar o histórico de senhas", e);
		}
		int dias = factory.getParametroInteiro("diasExpiracaoSenha");
		Timestamp expiracao = dias > 0 ? new Timestamp(System.currentTimeMillis() + dias * 86400000L) : null;
		atualizar("INSERT INTO T_SEC_HIST_SENHA (ID, COD_LOGIN, COD_SENHA, DT_ALTERACAO) "
				+ "VALUES (T_SEC_HISTORICO_SEQ.NEXTVAL, ?, ?, ?)", pLogin, usuario.getSenha(), SecurityStore.agora());
		atualizar("UPDATE T_SEC_USUARIO SET COD_SENHA = ?, DT_EXP_SENHA = ?, QTD_TENTATIVAS = 0 WHERE COD_LOGIN = ?",
				novoHash, expiracao, pLogin);
	}

	/**
	 * Resets the password and e-mails the user about it.
	 */
	public void rememberPassword(String pLogin) throws RemoteException, UserNotFoundException {
		rememberPassword(pLogin, true);
	}

	/**
	 * Resets the password to the initial one (the login itself), unblocks the user and clears the
	 * last access, so the next login asks for a new password. The user is told by e-mail when he
	 * has an address and mail.host is configured: the forgotten-password page (LoginMB) passes
	 * false and the user's reset (PopUpsServicosUsuario) the one-argument form, and both tell him.
	 * The second argument of the outside library is not used by this stand-in.
	 */
	public void rememberPassword(String pLogin, boolean pEnviarEmail) throws RemoteException, UserNotFoundException {
		User usuario = existente(pLogin);
		atualizar("UPDATE T_SEC_USUARIO SET COD_SENHA = ?, DT_EXP_SENHA = NULL, DT_ULTIMO_ACESSO = NULL, "
				+ "IND_BLOQUEADO = 'N', QTD_TENTATIVAS = 0 WHERE COD_LOGIN = ?", SecurityStore.hash(pLogin), pLogin);
		String servidor = store.getConfiguracao("mail.host");
		if (usuario.getEmail() != null && servidor != null && servidor.trim().length() > 0) {
			try {
				SimpleEmail email = new SimpleEmail();
				email.setHostName(servidor);
				email.setSmtpPort(Integer.parseInt(store.getConfiguracao("mail.port")));
				email.setFrom(store.getConfiguracao("mail.from"));
				email.addTo(usuario.getEmail());
				email.setSubject("Senha reinicializada");
				email.setMsg("A senha de " + pLogin + " foi reinicializada: a nova senha é o próprio login, "
						+ "e deverá ser trocada no próximo acesso.");
				email.send();
			} catch (EmailException e) {
				throw new RemoteException("aviso de senha reinicializada não enviado", e);
			}
		}
	}

	private User existente(String pLogin) throws RemoteException, UserNotFoundException {
		User usuario = findUser(pLogin);
		if (usuario == null) {
			throw new UserNotFoundException("usuário não encontrado: " + pLogin);
		}
		return usuario;
	}

	private void verificarComposicao(String pSenha) throws PasswordNotAllowedException {
		int maiusculas = 0;
		int minusculas = 0;
		int numeros = 0;
		int especiais = 0;
		for (char c : pSenha.toCharArray()) {
			if (Character.isUpperCase(c)) {
				maiusculas++;
			} else if (Character.isLowerCase(c)) {
				minusculas++;
			} else if (Character.isDigit(c)) {
				numeros++;
			} else {
				especiais++;
			}
		}
		if (pSenha.length() < factory.getParametroInteiro("minimoCaracteres")
				|| maiusculas < factory.getParametroInteiro("minimoMaiusculas")
				|| minusculas < factory.getParametroInteiro("minimoMinusculas")
				|| numeros < factory.getParametroInteiro("minimoNumeros")
				|| especiais < factory.getParametroInteiro("minimoEspeciais")) {
			throw new PasswordNotAllowedException("a senha não segue as regras de composição");
		}
	}

	private void atualizar(String pSql, Object... pParametros) throws RemoteException {
		try {
			store.atualizar(pSql, pParametros);
		} catch (SQLException e) {
			throw new RemoteException("falha ao atualizar o usuário", e);
		}
	}
}
