package br.com.eldavo.framework.ctrlusu.services;

import br.com.eldavo.framework.ctrlusu.dao.bean.AlertaOrganizacoes;
import br.com.eldavo.framework.ctrlusu.to.UsuarioPapelTO;
import br.com.eldavo.framework.ctrlusu.to.UsuarioTO;
import br.com.eldavo.framework.exception.AplicacaoException;

import java.util.List;

/**
 * Serviços de usuários do controle de usuários.
 */
public interface IUsuarioServices {

	/**
	 * @param pCodUsuario login do usuário
	 * @return os alertas em vigor agora para as organizações a que o usuário está associado
	 */
	List<AlertaOrganizacoes> buscarAlertasUsuario(String pCodUsuario);

	/**
	 * Bloqueia o usuário: ele deixa de conseguir entrar.
	 * 
	 * @param pCodResponsavel login de quem bloqueia
	 * @param pCodUsuario login do usuário bloqueado
	 * @throws AplicacaoException usuário inexistente
	 */
	void bloquearUsuario(String pCodResponsavel, String pCodUsuario) throws AplicacaoException;

	/**
	 * Desbloqueia o usuário e zera as tentativas de login erradas.
	 * 
	 * @param pCodResponsavel login de quem desbloqueia
	 * @param pCodUsuario login do usuário desbloqueado
	 * @throws AplicacaoException usuário inexistente
	 */
	void desbloquearUsuario(String pCodResponsavel, String pCodUsuario) throws AplicacaoException;

	/**
	 * @return true se o usuário administra a organização administradora da instância
	 */
	boolean verificarUsuarioAdmInstancia(String pCodUsuario);

	/**
	 * @return o usuário, ou null se não existir
	 */
	UsuarioTO buscarUsuarioPorCodigo(String pCodUsuario);

	/**
	 * Dá ao usuário o papel na organização (página de associação).
	 * 
	 * @throws AplicacaoException papel já dado ao usuário na organização
	 */
	void associarPapel(UsuarioPapelTO pUsuarioPapel) throws AplicacaoException;

	/**
	 * Retira do usuário o papel na organização; nada muda se ele não o tiver.
	 */
	void desassociarPapel(UsuarioPapelTO pUsuarioPapel) throws AplicacaoException;
}
