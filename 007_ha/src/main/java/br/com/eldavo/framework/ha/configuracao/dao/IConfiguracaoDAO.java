/*
 * Declares the data-access operations for configuration records: lookups by id, by organisation,
 * by reference date and for open-ended records, plus session closing. It extends the base DAO
 * typed on ConfiguracaoTO as both entity and key.
 */
package br.com.eldavo.framework.ha.configuracao.dao;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.dao.IBaseDAO;
import br.com.eldavo.framework.ha.configuracao.to.ConfiguracaoTO;

import java.util.List;
import java.util.Map;

public interface IConfiguracaoDAO extends IBaseDAO<ConfiguracaoTO, ConfiguracaoTO> {

	public ConfiguracaoTO buscarConfiguracaoPadrao(Long pId);

	public List<ConfiguracaoTO> buscarConfiguracaoPorData(String pOrgId, FormatedTimestamp pDtReferencia);

	/**
	 * In the Hibernate implementation, it runs the same query as the date search and then detaches
	 * each result from the session.
	 */
	public List<ConfiguracaoTO> buscarConfiguracaoPorDataComEvict(String pOrgId, FormatedTimestamp pDtReferencia);

	public List<ConfiguracaoTO> buscarConfiguracaoPorOrg(String pOrgId);

	public List<ConfiguracaoTO> buscarConfiguracoesPorOrg(String pOrgId);
	
	public List<ConfiguracaoTO> buscarOrganizacoesComHistoricoAtivo();

	public void fecharSessao();
	
	/**
	 * Maps each mapped table name to its entity name.
	 */
	public Map<String, String> listaTabelasTOsAuditaveis();

}
