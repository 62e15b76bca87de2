package br.com.eldavo.framework.ctrlusu.dao;

import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.dao.IBaseDAO;

/**
 * DAO das organizações (OrganizacaoTO sobre T_SEC_DOMINIO); as operações vêm de IBaseDAO.
 */
public interface IOrganizacaoDAO extends IBaseDAO<OrganizacaoTO, Long> {
}
