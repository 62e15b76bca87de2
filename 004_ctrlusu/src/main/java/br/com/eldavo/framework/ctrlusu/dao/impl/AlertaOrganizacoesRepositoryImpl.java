package br.com.eldavo.framework.ctrlusu.dao.impl;

import br.com.eldavo.framework.ctrlusu.dao.IAlertaOrganizacoesRepository;
import br.com.eldavo.framework.ctrlusu.dao.bean.AlertaOrganizacoes;
import br.com.eldavo.framework.db.DAOGenerico;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.service.Alterar;
import br.com.eldavo.framework.service.Excluir;
import br.com.eldavo.framework.service.Incluir;
import br.com.eldavo.framework.transaction.TransacaoUtil;

/**
 * Repositório dos alertas às organizações sobre o DAOGenerico. É também a persistência da página
 * de alertas (tCtrlUsuAlertaOrganizacoes, pelas anotações).
 */
public class AlertaOrganizacoesRepositoryImpl implements IAlertaOrganizacoesRepository {

	public AlertaOrganizacoes buscarPorId(Long pId) {
		return dao().buscarPorId(pId);
	}

	/**
	 * Inclui o alerta gravado pela página de alertas.
	 */
	@Incluir(entidade = "br.com.eldavo.framework.ctrlusu.dao.bean.AlertaOrganizacoes")
	public void incluir(AlertaOrganizacoes pAlerta) {
		dao().incluir(pAlerta);
		TransacaoUtil.gravarNaSessao();
	}

	/**
	 * Altera o alerta gravado pela página de alertas.
	 */
	@Alterar(entidade = "br.com.eldavo.framework.ctrlusu.dao.bean.AlertaOrganizacoes")
	public void alterar(AlertaOrganizacoes pAlerta) {
		dao().alterar(pAlerta);
		TransacaoUtil.gravarNaSessao();
	}

	/**
	 * Exclui o alerta excluído na página de alertas.
	 */
	@Excluir(entidade = "br.com.eldavo.framework.ctrlusu.dao.bean.AlertaOrganizacoes")
	public void excluir(AlertaOrganizacoes pAlerta) {
		dao().excluir(dao().buscarPorId(pAlerta.getId()));
		TransacaoUtil.gravarNaSessao();
	}

	private DAOGenerico<AlertaOrganizacoes, Long> dao() {
		return new Registry().getDAOGenerico(AlertaOrganizacoes.class, Long.class);
	}
}
