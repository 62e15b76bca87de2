package br.com.eldavo.framework.ctrlusu.services;

import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.ctrlusu.util.TipoOrgEnum;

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
}
