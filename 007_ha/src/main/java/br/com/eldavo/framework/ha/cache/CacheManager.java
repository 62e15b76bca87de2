/*
 * Keeps a process-wide set of named Ehcache caches, one per TipoCache constant, and fills them
 * when the single instance is first built. The data comes from the configuration services, the
 * data dictionary and the history services. Callers get the instance through getInstance, then
 * read, add or remove values by cache type and string key. Every failure is logged and rethrown as
 * SistemaException. The ehcache manager and the initialised flag are static, so reinicializarCache
 * empties and reloads the same caches for all callers.
 */
package br.com.eldavo.framework.ha.cache;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.ha.configuracao.services.AbstractConfiguracaoServicesFactory;
import br.com.eldavo.framework.ha.configuracao.services.IConfiguracaoServices;
import br.com.eldavo.framework.ha.configuracao.services.impl.ConfiguracaoServicesImpl;
import br.com.eldavo.framework.ha.configuracao.to.ConfiguracaoTO;
import br.com.eldavo.framework.ha.configuracao.to.TabelaAuditadaTO;
import br.com.eldavo.framework.ha.integration.api.DicionarioAdapterFactory;
import br.com.eldavo.framework.ha.integration.api.IDicionarioAdapter;
import br.com.eldavo.framework.ha.services.AbstractHistoricoServicesFactory;
import br.com.eldavo.framework.ha.services.IHistoricoServices;
import br.com.eldavo.framework.ha.to.TabelaOrganizacaoTO;
import br.com.eldavo.framework.ha.to.TabelaTO;
import br.com.eldavo.framework.ha.to.TelaTabelaTO;
import br.com.eldavo.framework.ha.util.Constants;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import net.sf.ehcache.Element;

public class CacheManager {
	
	/**
	 * Each constant's name is used as the Ehcache cache name, so the loaded configuration must
	 * declare a cache with exactly that name; otherwise getCache yields null and the call fails
	 * inside its try block.
	 */
	public enum TipoCache {
		   HA_REGISTRO_HISTORICO, HA_DADOS_DICIONARIO, HA_CONFIGURACAO_ATIVA, HA_CONFIGURACAO_PADRAO, HA_REGISTRO_PAI, HA_TELA_TABELA, HA_EXISTE_HISTORICO;
	}
	
	private static Logger logger = Logger.getLogger(CacheManager.class, "SYN-HA");
	
	private static CacheManager instance = null;

	private static net.sf.ehcache.CacheManager cm;

	/**
	 * Set to true only after every load step in inicializar succeeds; a failure leaves it false,
	 * so a later construction runs the whole load again.
	 */
	private static boolean inicializado = false;
	
	/**
	 * Synchronized so that concurrent first calls build, and therefore load the caches for, only
	 * one instance.
	 */
	public static synchronized CacheManager getInstance() {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}
	
	public static boolean isInicializado() {
		return inicializado;
	}

	protected CacheManager() {
		inicializar();
	}

	public void adicionar(TipoCache pTipoCache, String pChave, Object pValor) {
		try {
			cm.getCache(pTipoCache.name()).put(new Element(pChave, pValor));
		}
		catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro na inclusão de um elemento a um cache especifico");
			logger.error(errMsg, e);
			throw new SistemaException(errMsg.toString(), e);
		}
	}

	/**
	 * Returns the stored value, or null when the cache holds no element for the key.
	 */
	public Object buscar(TipoCache pTipoCache, String pChave) {
		Object retorno = null;
		try {
			Element cacheElement = cm.getCache(pTipoCache.name()).get(pChave);
			if(cacheElement != null){
				retorno = cacheElement.getObjectValue();
			}
		}
		catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro na busca de um determinado objeto que está no cache especificado");
			logger.error(errMsg, e);
			throw new SistemaException(errMsg.toString(), e);
		}
		return retorno;
	}
	
	/**
	 * Collects the value of every element in the cache, whatever the key argument. It returns
	 * null, not an empty list, when the cache holds no elements. Keys whose element is gone by the
	 * time get runs are skipped by the null check.
	 */
	public List<Object> buscarCache(TipoCache pTipoCache, String pChave){
		List<Object> retorno = null;
		try {
			net.sf.ehcache.Cache cache = cm.getCache(pTipoCache.name());
			// Método getSize retorna o numero de elementos no cache
			int elementsInMemory = cache.getSize();
			if(elementsInMemory > 0) {
				retorno = new ArrayList<Object>();
				for (Object chave : cache.getKeys()) {
					Element elemento = cache.get(chave);
					if (elemento != null) {
						retorno.add(elemento.getObjectValue());
					}
				}
			}
		}
		catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro na busca de um determinado objeto que está no cache especificado");
			logger.error(errMsg, e);
			throw new SistemaException(errMsg.toString(), e);
		}
		return retorno;
	}

	/**
	 * Order matters: the dictionary tables loaded in the third step are reused at the end to
	 * derive the tables that must be audited.
	 */
	private void inicializar() {
		try {
			if (!isInicializado()) {
				cm = net.sf.ehcache.CacheManager.create(FileUtil.loadResourceStream("synHA-Cache.xml"));
				//Carrega o Cache de Configurações Ativas
				IConfiguracaoServices configServices = AbstractConfiguracaoServicesFactory.getInstance().getService();
				List<ConfiguracaoTO> configs = configServices.buscarConfiguracoesAtivas(new FormatedTimestamp());
				for (ConfiguracaoTO configTO : configs) {
					// Keyed by organisation id; a later configuration with the same org id
					// replaces the earlier one in the cache.
					cm.getCache(TipoCache.HA_CONFIGURACAO_ATIVA.name()).put(new Element(configTO.getOrgId(), configTO));
				}
				//Carrega a configuração Padrão
				ConfiguracaoTO configPadrao = new ConfiguracaoServicesImpl().buscarConfiguracaoPadrao();
				// The single default configuration is stored under the cache type's own name as
				// key, so readers fetch it with buscar(HA_CONFIGURACAO_PADRAO,
				// "HA_CONFIGURACAO_PADRAO").
				cm.getCache(TipoCache.HA_CONFIGURACAO_PADRAO.name()).put(new Element(TipoCache.HA_CONFIGURACAO_PADRAO.name(), configPadrao));
				//Carrega o cache da Lista de Tabelas existentes no Banco
				IDicionarioAdapter dicionario = DicionarioAdapterFactory.getInstance().getAdapter();
				List<TabelaTO> tabelas = dicionario.buscarTabelas();
				for (TabelaTO tabelaTO : tabelas) {
					cm.getCache(TipoCache.HA_DADOS_DICIONARIO.name()).put(new Element(tabelaTO.getNome(), tabelaTO));
				}
				//Carrega o Cache de Estrutura de Relacionamentos Tela x Tabela x Campo
				List<TelaTabelaTO> telasTabelas = dicionario.buscarTelasTabelas();
				for (TelaTabelaTO telaTabela : telasTabelas) {
					cm.getCache(TipoCache.HA_TELA_TABELA.name()).put(new Element(telaTabela.getTelaCodigo(), telaTabela));
				}
				//Carrega o Cache da Lista das Tabelas das Organizações que possuem histórico 
				IHistoricoServices histServices = AbstractHistoricoServicesFactory.getInstance().getService();
				List<TabelaOrganizacaoTO> tabelasOrgComHistorico = histServices.verificarOrganizacoesComHistoricoAtivo();
				for (TabelaOrganizacaoTO tabelaOrg : tabelasOrgComHistorico) {
					// Key is the table name followed by the org id, e.g. table CLIENTE and org 10
					// give CLIENTE10; the presence of the TRUE value marks that history exists.
					cm.getCache(TipoCache.HA_EXISTE_HISTORICO.name()).put(new Element(tabelaOrg.getNomeTabela() + tabelaOrg.getOrgId(), Boolean.TRUE));
				}
				//Carrega o Cache de Tabelas que são Obrigatórias de serem Auditadas
				List<TabelaAuditadaTO> tabelasObrigatorias = AbstractConfiguracaoServicesFactory.getInstance().getService().transformarTabelaTOEmTabelaAuditada(tabelas);
				for(TabelaAuditadaTO tabelaObrigatoria : tabelasObrigatorias){
					// Mandatory tables use the default configuration id as the suffix, in the same
					// cache and key format as the per-organisation entries.
					cm.getCache(TipoCache.HA_EXISTE_HISTORICO.name()).put(new Element(tabelaObrigatoria.getTabelaNome() + Constants.ID_CONFIGURACAO_PADRAO, Boolean.TRUE));
				}

				// Finalizada a inicialização
				inicializado = true;
			}
		}
		catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro na inicialização do Cache");
			logger.error(errMsg, e);
			throw new SistemaException(errMsg.toString(), e);
		}
	}
	
	/**
	 * Clears the flag before emptying the caches so that inicializar runs its full load; if the
	 * reload fails, the caches stay empty and the flag stays false.
	 */
	public void reinicializarCache(){
		inicializado = false;
		cm.clearAll();
		inicializar();
	}

	public boolean remover(TipoCache pTipoCache, String pChave) {
		try {
			// True when an element with that key was present and removed.
			return cm.getCache(pTipoCache.name()).remove(pChave);
		}
		catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro na remoção de um elemento de um cache especifico");
			logger.error(errMsg, e);
			throw new SistemaException(errMsg.toString(), e);
		}
	}

}
