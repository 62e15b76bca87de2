package br.com.eldavo.framework.ctrlusu.perfilusuario.exception;

/**
 * Interrompe a gravação do perfil do usuário para que ele confirme, num popup, a troca da
 * organização de contexto pela organização padrão escolhida.
 */
public class ConfirmacaoPerfilUsuarioException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConfirmacaoPerfilUsuarioException() {
		super();
	}
}
