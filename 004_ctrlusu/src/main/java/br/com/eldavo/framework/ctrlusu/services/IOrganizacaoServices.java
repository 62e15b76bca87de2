package br.com.eldavo.framework.ctrlusu.services;

import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.ctrlusu.to.PapelOrganizacaoTO;
import br.com.eldavo.framework.ctrlusu.to.UsuarioOrganizacaoTO;
import br.com.eldavo.framework.ctrlusu.util.TipoOrgEnum;
import br.com.eldavo.framework.exception.AplicacaoException;

import java.util.List;

/**
 * Serviços de organizações do controle de usuários.
 */
public interface IOrganizacaoServices {

	/**
	 * @return as organizações a que o usuário está associado (lista alterável)
	 */
	List<OrganizacaoTO> recuperaOrgsAssociadas(String pCodUsuario);

	/**
	 * @param pTipoOrg tipo das organizações devolvidas; null devolve todas
	 * @return as organizações do tipo a que o usuário está associado (lista alterável)
	 */
	List<OrganizacaoTO> recuperaOrgsAssociadas(String pCodUsuario, TipoOrgEnum pTipoOrg);

	/**
	 * @return a organização, com os pais carregados, ou null se não existir
	 */
	OrganizacaoTO buscarOrganizacaoPorId(Long pCodDominio);

	/**
	 * Associa o usuário à organização, sem fazê-lo administrador dela (página de associação).
	 * 
	 * @throws AplicacaoException usuário já associado à organização
	 */
	void associarUsuario(UsuarioOrganizacaoTO pUsuarioOrganizacao) throws AplicacaoException;

	/**
	 * Desfaz a associação do usuário à organização; nada muda se ela não existir.
	 */
	void desassociarUsuario(UsuarioOrganizacaoTO pUsuarioOrganizacao) throws AplicacaoException;

	/**
	 * Associa o papel à organização (página de associação).
	 * 
	 * @throws AplicacaoException papel já associado à organização
	 */
	void associarPapel(PapelOrganizacaoTO pPapelOrganizacao) throws AplicacaoException;

	/**
	 * Desfaz a associação do papel à organização; nada muda se ela não existir.
	 */
	void desassociarPapel(PapelOrganizacaoTO pPapelOrganizacao) throws AplicacaoException;
}
