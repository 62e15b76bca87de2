package br.com.eldavo.framework.ctrlusu.dao.impl;

import br.com.eldavo.framework.ctrlusu.dao.IAlertaOrganizacoesRepository;
import br.com.eldavo.framework.ctrlusu.dao.bean.AlertaOrganizacoes;
import br.com.eldavo.framework.ddd.Registry;

/**
 * Repositório dos alertas às organizações sobre o DAOGenerico.
 */
public class AlertaOrganizacoesRepositoryImpl implements IAlertaOrganizacoesRepository {

	public AlertaOrganizacoes buscarPorId(Long pId) {
		return new Registry().getDAOGenerico(AlertaOrganizacoes.class, Long.class).buscarPorId(pId);
	}
}
