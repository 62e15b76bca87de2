/*
 * Contract for registering and reading audit configuration: configurations are included after
 * validation, looked up by organization, by date or as the default, and then queried to decide
 * whether a table is audited and which columns are. Callers obtain an implementation from
 * AbstractConfiguracaoServicesFactory.getInstance().getService(), which may be local or
 * locator-based.
 */
package br.com.eldavo.framework.ha.configuracao.services;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.ha.configuracao.exception.ValidacaoConfiguracaoException;
import br.com.eldavo.framework.ha.configuracao.to.ConfiguracaoTO;
import br.com.eldavo.framework.ha.configuracao.to.TabelaAuditadaTO;
import br.com.eldavo.framework.ha.to.TabelaTO;

import java.util.List;
import java.util.Map;

public interface IConfiguracaoServices {

	public void incluirConfiguracao(ConfiguracaoTO pTO) 
			throws ValidacaoConfiguracaoException;
	
	public List<ConfiguracaoTO> buscarConfiguracoesAtivas(FormatedTimestamp data);
	
	public List<ConfiguracaoTO> buscarConfiguracoesPorOrg(String codigoOrganizacao);
	
	public List<TabelaAuditadaTO> transformarTabelaTOEmTabelaAuditada(List<TabelaTO> listaTabelas);
	
	public List<ConfiguracaoTO> buscarConfiguracaoPorOrg(String codigoOrg);

	public ConfiguracaoTO buscarConfiguracaoPorData(String org, 
			FormatedTimestamp data);
	
	public ConfiguracaoTO buscarConfiguracaoPadrao();
	
	/**
	 * Mind the argument order: this overload takes the organization first, while the
	 * three-argument form takes the table first.
	 */
	public boolean isTabelaAuditada(String org, 
			String tabela);
	
	public boolean isTabelaAuditada(String tabela, 
			String[] colunasValidacao, String org);
	
	
	public boolean isTabelaAuditada(String tabela, 
			ConfiguracaoTO config);
	
	public boolean isTabelaAuditada(String tabela, 
			String[] colunasValidacao, ConfiguracaoTO config);
	
	
	public String[] buscarCamposAuditados(String nomeTabela, 
			ConfiguracaoTO pConfiguracao);
	
	/**
	 * Organization comes first here, the reverse of the ConfiguracaoTO overload above.
	 */
	public String[] buscarCamposAuditados(String org,
			String nomeTabela);
	
	public Map<String, String> listaTabelasTOsAuditaveis();
		
}
