package br.com.eldavo.framework.ctrlusu.dao;

import br.com.eldavo.framework.ctrlusu.dao.bean.AlertaOrganizacoes;
import br.com.eldavo.framework.ddd.IRepository;

/**
 * Repositório dos alertas às organizações.
 */
public interface IAlertaOrganizacoesRepository extends IRepository {

	/**
	 * @param pId identificador do alerta
	 * @return o alerta, ou null se não existir
	 */
	AlertaOrganizacoes buscarPorId(Long pId);
}
