package br.com.eldavo.framework.ctrlusu.dao.impl;

import br.com.eldavo.framework.ctrlusu.dao.IAlertaOrganizacoesRepository;
import br.com.eldavo.framework.ctrlusu.dao.bean.AlertaOrganizacoes;
import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.ddd.Registry;

/**
 * Repositório dos alertas às organizações sobre o DAOGenerico.
 */
public class AlertaOrganizacoesRepositoryImpl implements IAlertaOrganizacoesRepository {

	static {
		// O DAOGenerico usa a fábrica de sessões sem iniciá-la; ela é iniciada aqui, como em
		// AbstractHibernateDAO, para que estas consultas não dependam de outro DAO ter rodado antes.
		HibernateUtil.iniciarSessionFactory();
	}

	public AlertaOrganizacoes buscarPorId(Long pId) {
		return new Registry().getDAOGenerico(AlertaOrganizacoes.class, Long.class).buscarPorId(pId);
	}
}
