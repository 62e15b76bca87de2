/*
 * Exposes one user's personal data read-only to the view, each getter delegating directly to the
 * UsuarioTO given at construction, so values always reflect that object's current state.
 */
package br.com.eldavo.framework.ctrlusu.perfilusuario.presentation.managedbean;

import br.com.eldavo.framework.ctrlusu.to.UsuarioTO;

import java.sql.Timestamp;

public class DadosPessoaisModuloMB {

	/**
	 * TO que armazena as informações do usuário
	 */
	private UsuarioTO usuarioTO;

	/**
	 * The reference is stored as is, with no copy or null check; a null argument makes every
	 * getter throw NullPointerException.
	 */
	public DadosPessoaisModuloMB(UsuarioTO pUsuarioTO) {
		this.usuarioTO = pUsuarioTO;
	}

	public String getCodLogin() {
		return this.usuarioTO.getCodLogin();
	}

	public String getCpf() {
		return this.usuarioTO.getCpf();
	}

	public Timestamp getDtExpSenha() {
		return this.usuarioTO.getDtExpSenha();
	}

	public Timestamp getDtNascimento() {
		return this.usuarioTO.getDtNascimento();
	}

	public Timestamp getDtUltimoAcesso() {
		return this.usuarioTO.getDtUltimoAcesso();
	}

	public String getNomeMae() {
		return this.usuarioTO.getNomeMae();
	}

	public String getNomePai() {
		return this.usuarioTO.getNomePai();
	}

	public String getNomUsuario() {
		return this.usuarioTO.getNomUsuario();
	}

	public String getRg() {
		return this.usuarioTO.getRg();
	}

	public String getTxtEmail() {
		return this.usuarioTO.getTxtEmail();
	}
}
