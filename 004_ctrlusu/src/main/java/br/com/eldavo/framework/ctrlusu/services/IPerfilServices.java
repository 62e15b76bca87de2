package br.com.eldavo.framework.ctrlusu.services;

import br.com.eldavo.framework.ctrlusu.exception.ValidacaoPerfilException;
import br.com.eldavo.framework.ctrlusu.to.PerfilPermissaoTO;
import br.com.eldavo.framework.exception.AplicacaoException;

/**
 * Serviços de papéis (perfis) do controle de usuários.
 */
public interface IPerfilServices {

	/**
	 * Cria um papel do tipo "E" na organização informada, associado a ela, com as mesmas permissões
	 * do papel copiado.
	 * 
	 * @param pOrigem tela de onde vem a cópia
	 * @param pIdePerfil papel copiado
	 * @param pNome nome do novo papel
	 * @param pDescricao descrição do novo papel
	 * @param pCodDominio organização do novo papel
	 * @param pCodUsuario login de quem copia
	 * @throws AplicacaoException papel copiado inexistente ou nome já usado na organização
	 */
	void copiarPapel(String pOrigem, Long pIdePerfil, String pNome, String pDescricao, Long pCodDominio,
			String pCodUsuario) throws AplicacaoException;

	/**
	 * Dá a permissão ao papel (nada muda se ele já a tiver) e registra o histórico.
	 * 
	 * @throws ValidacaoPerfilException papel ou permissão inexistente, ou permissão que não é folha
	 */
	void associarPerfilPermissao(PerfilPermissaoTO pPerfilPermissao) throws ValidacaoPerfilException;

	/**
	 * Retira a permissão do papel (nada muda se ele não a tiver) e registra o histórico.
	 * 
	 * @throws ValidacaoPerfilException papel ou permissão inexistente
	 */
	void desassociarPerfilPermissao(PerfilPermissaoTO pPerfilPermissao) throws ValidacaoPerfilException;
}
