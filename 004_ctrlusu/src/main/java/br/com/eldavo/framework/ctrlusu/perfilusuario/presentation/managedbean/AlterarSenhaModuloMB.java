package br.com.eldavo.framework.ctrlusu.perfilusuario.presentation.managedbean;

import br.com.cit.caf.security.SecurityFactory;
import br.com.cit.caf.security.UserServices;
import br.com.cit.caf.security.auth.InvalidPasswordException;
import br.com.cit.caf.security.auth.PasswordNotAllowedException;
import br.com.cit.caf.security.auth.UserNotFoundException;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.ctrlusu.exception.SenhaNaoPermitidaException;
import br.com.eldavo.framework.ctrlusu.exception.UsuarioNaoExisteException;
import br.com.eldavo.framework.ctrlusu.to.UsuarioTO;
import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;

/**
 * Controlador da aba Alterar Senha.
 */
public class AlterarSenhaModuloMB {

	/**
	 * Nova senha de acesso.
	 */
	private String novaSenha;

	/**
	 * Confirmação da nova senha de acesso.
	 */
	private String confirmacaoNovaSenha;

	/**
	 * Senha de acesso atual.
	 */
	private String senhaAtual;

	/**
	 * TO que armazena as informações do usuario
	 */
	private UsuarioTO usuarioTO;

	/**
	 * The same UsuarioTO instance is shared with the other tab beans built in
	 * PerfilUsuarioMB.initialize.
	 */
	public AlterarSenhaModuloMB(UsuarioTO pUsuarioTO) {
		this.usuarioTO = pUsuarioTO;
	}

	/**
	 * Evento acionado ao clicar no botão Cancelar. Realiza a operação de Cancelar.
	 */
	public void cancelar() {
		// Clears only the three typed password fields; the user TO is kept.
		this.novaSenha = null;
		this.senhaAtual = null;
		this.confirmacaoNovaSenha = null;
	}

	public String getConfirmacaoNovaSenha() {
		return confirmacaoNovaSenha;
	}

	public String getNovaSenha() {
		return novaSenha;
	}

	public String getSenhaAtual() {
		return senhaAtual;
	}

	public UsuarioTO getUsuarioTO() {
		return usuarioTO;
	}

	/**
	 * Verifica se a autenticação é via LDAP.
	 *
	 * @return boolean
	 */
	public boolean isLDAPAtivo() {
		// Only "sim" in any letter case enables LDAP; a missing parameter (null) counts as
		// disabled.
		return "sim".equalsIgnoreCase(Config.getInstance().buscarParametro("ldap.ativado"));
	}

	/**
	 * Evento acionado ao clicar no botão Salvar. Realizar a operação de Salvar.
	 *
	 * @throws AplicacaoException Lançada qualquer tipo de erro que ocorra na aplicação.
	 */
	public void salvar() throws AplicacaoException {
		// The password is never changed under LDAP. When all three fields are blank, validation
		// returns false and saving the profile skips the password step without error.
		if (!this.isLDAPAtivo() && this.verificarDadosFornecidos(this.usuarioTO.getCodLogin())) {
			final SecurityFactory sf = SecurityFactory.getInstance();
			final UserServices userServices = sf.getUserServices();
			// The login is sent lower-case unless the user service reports upper-case logins, so
			// its case matches the stored form.
			String login = this.usuarioTO.getCodLogin().toLowerCase();
			if (userServices.isLoginUpperCase()) {
				login = this.usuarioTO.getCodLogin().toUpperCase();
			}
			try {
				userServices.changePassword(login, this.getSenhaAtual(), this.getNovaSenha(), this.getConfirmacaoNovaSenha());
				userServices.updateLastAccess(this.usuarioTO.getCodLogin());
			} catch (final UserNotFoundException e) {
				throw new UsuarioNaoExisteException(new MensagemBundle("", "invalid_user"));
			} catch (final InvalidPasswordException eSenhaInvalida) {
				throw new SenhaNaoPermitidaException(new MensagemBundle("", "senha_atual_invalida"));
			} catch (final PasswordNotAllowedException eSenhaNaoPermitida) {
				throw new SenhaNaoPermitidaException(new MensagemBundle("",
						"alteracaoSenha_msg_senhaNaoPermitida"));
			} catch (final Exception e) {
				final StringBuilder errMsg = new StringBuilder();
				errMsg.append("Ocorreu um erro durante a altera\u00e7\u00e3o da senha do usu\u00e1rio : " + this.usuarioTO.getCodLogin());
				throw new AplicacaoException(e.getMessage(), e);
			}
		}
	}

	public void setConfirmacaoNovaSenha(String pConfirmacaoNovaSenha) {
		this.confirmacaoNovaSenha = pConfirmacaoNovaSenha;
	}

	public void setNovaSenha(String pNovaSenha) {
		this.novaSenha = pNovaSenha;
	}

	public void setSenhaAtual(String pSenhaAtual) {
		this.senhaAtual = pSenhaAtual;
	}

	/**
	 * Realiza a validação dos campos de nova senha.
	 *
	 * @param pCodLogin - Login de acesso ao sistema.
	 * @return boolean
	 * @throws SenhaNaoPermitidaException Lançada quando a validação da senha falhar.
	 */
	private boolean verificarDadosFornecidos(String pCodLogin) throws SenhaNaoPermitidaException {
		// Returns false only when every field is blank; any failed rule throws instead.
		boolean retorno = true;
		if (this.verificarPreenchimentoObrigatorio()) {
			// A new password equal to the login, ignoring case, is rejected (login "joao", new
			// password "JOAO").
			if (pCodLogin.equalsIgnoreCase(this.novaSenha)) {
				throw new SenhaNaoPermitidaException(new MensagemBundle("", "nova_senha_invalida"));
			}
			// Both values must be 1 to 40 characters long; a 41-character password is rejected.
			if (this.novaSenha == null || this.novaSenha.length() <= 0 || this.novaSenha.length() > 40) {
				throw new SenhaNaoPermitidaException(new MensagemBundle("", "nova_senha_invalida"));
			} else if (this.confirmacaoNovaSenha == null || this.confirmacaoNovaSenha.length() <= 0 ||
					this.confirmacaoNovaSenha.length() > 40) {
				throw new SenhaNaoPermitidaException(new MensagemBundle("",
						"confirmacao_nova_senha_invalida"));
			} else if (this.novaSenha.equalsIgnoreCase(this.senhaAtual)) {
				throw new SenhaNaoPermitidaException(new MensagemBundle("", "senhas_atual_nova_iguais"));
			} else if (!this.novaSenha.equalsIgnoreCase(this.confirmacaoNovaSenha)) {
				throw new SenhaNaoPermitidaException(new MensagemBundle("",
						"novasenha_confirmacao_diferentes"));
			}
		} else {
			retorno = false;
		}
		return retorno;
	}

	/**
	 * Realiza a validação para verificar se todos os campos de senha foram preenchidos.
	 *
	 * @return boolean
	 * @throws SenhaNaoPermitidaException Lançada quando a validação da senha falhar.
	 */
	private boolean verificarPreenchimentoObrigatorio() throws SenhaNaoPermitidaException {
		boolean retorno = true;
		// All three blank means there is nothing to change (false). Some but not all blank throws.
		// All three filled returns true.
		if (Validator.isBlankOrNull(this.senhaAtual) && Validator.isBlankOrNull(this.novaSenha) &&
				Validator.isBlankOrNull(this.confirmacaoNovaSenha)) {
			retorno = false;
		} else if (Validator.isBlankOrNull(this.senhaAtual) || Validator.isBlankOrNull(this.novaSenha) ||
				Validator.isBlankOrNull(this.confirmacaoNovaSenha)) {
			throw new SenhaNaoPermitidaException(new MensagemBundle("",
					"campos_senhas_nao_preenchidos"));
		}
		return retorno;
	}
}
