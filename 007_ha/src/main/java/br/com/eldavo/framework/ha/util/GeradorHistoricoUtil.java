/*
 * Builds audit-history records for entities that implement IAuditavel, working mostly from
 * CacheManager caches: the data dictionary (a TabelaTO per table name), the active configuration
 * per organization, saved history records under a composite key, and a per table and organization
 * flag. The isAtributoAuditado and isEntidadeAuditada methods ask the active configuration whether
 * a column or table is audited. The beanParaDiferenca method turns every dictionary column of an
 * entity into a DiferencaTO. The carregarEstruturaRegistro method builds an ordered list of maps,
 * ancestors first, and gerarHistorico then turns each map into a HistoricoTO, creating or updating
 * it and chaining each record to the one before it. One shared instance is used, and protected
 * hooks let subclasses swap the services, cache and clock.
 */
package br.com.eldavo.framework.ha.util;

import br.com.eldavo.framework.commons.data.DataUtil;
import br.com.eldavo.framework.commons.data.FormatedBigDecimal;
import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.dao.exception.ConcorrenciaException;
import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.db.util.HibernateDbUtil;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.ha.cache.CacheManager;
import br.com.eldavo.framework.ha.configuracao.services.AbstractConfiguracaoServicesFactory;
import br.com.eldavo.framework.ha.configuracao.services.IConfiguracaoServices;
import br.com.eldavo.framework.ha.configuracao.to.ConfiguracaoTO;
import br.com.eldavo.framework.ha.dao.IHistoricoDAO;
import br.com.eldavo.framework.ha.dao.IRegistroPaiDAO;
import br.com.eldavo.framework.ha.integration.api.IAuditavel;
import br.com.eldavo.framework.ha.to.CampoTO;
import br.com.eldavo.framework.ha.to.DiferencaTO;
import br.com.eldavo.framework.ha.to.HistoricoTO;
import br.com.eldavo.framework.ha.to.RelacionamentoTO;
import br.com.eldavo.framework.ha.to.TabelaTO;
import br.com.eldavo.framework.logger.Logger;

import com.thoughtworks.xstream.XStream;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.vidageek.mirror.dsl.Mirror;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.persister.entity.EntityPersister;
import org.hibernate.proxy.HibernateProxy;

public class GeradorHistoricoUtil {

	private static Logger	logger	= Logger.getLogger(GeradorHistoricoUtil.class, "SYN-HA");

	/**
	 * Created eagerly when the class loads; getInstance always hands back this object, though the
	 * protected constructor lets subclasses build their own.
	 */
	private static GeradorHistoricoUtil	instance	= new GeradorHistoricoUtil();

	public static GeradorHistoricoUtil getInstance() {
		return instance;
	}

	protected GeradorHistoricoUtil() {

	}

	/**
	 * Returns an empty list when the entity's table is not in the dictionary cache; otherwise one
	 * DiferencaTO per readable column, each built with the fixed text "REGISTRO EXCLUÍDO" as its
	 * last argument.
	 */
	public List<DiferencaTO> beanParaDiferenca(IAuditavel pEntidade, EntityPersister pEntityPersiter) {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ").append("beanParaDiferenca ").append(" com os seguintes parâmetros: ");
			logMsg.append("pEntidade = ").append(pEntidade);
			logger.debug(logMsg);
		}
		List<DiferencaTO> retorno = new ArrayList<DiferencaTO>();
		TabelaTO tab = (TabelaTO) (CacheManager.getInstance().buscar(CacheManager.TipoCache.HA_DADOS_DICIONARIO, this.getNomeTabela(pEntidade)));
		String nomeDoCampo = null;
		if (tab != null) {
			for (CampoTO campo : tab.getCampos()) {
				nomeDoCampo = campo.getNome() + " da Tabela " + campo.getTabelaNome();
				Object valor = null;
				// The column is mapped to a bean property path, which PropertyUtils can follow
				// through nested beans.
				String nomePropriedade = HibernateUtil.getNomeAtributoDaColuna(this.getNomeTabela(pEntidade), campo.getNome());
				try {
					valor = PropertyUtils.getProperty(pEntidade, nomePropriedade);
					// Keeps only the last path segment, so "endereco.cep" becomes "cep"; with no
					// dot, lastIndexOf gives -1, plus 1 is 0, and the whole name is kept.
					nomePropriedade = nomePropriedade.substring(nomePropriedade.lastIndexOf('.') + 1, nomePropriedade.length());
				}
				catch (Throwable e) {
					// A column whose property cannot be read is logged and skipped, so the list
					// can hold fewer entries than the table has columns.
					StringBuilder errMsg = new StringBuilder("ERRO ao obter o bean de diferenças").append(nomeDoCampo);
					logger.error(errMsg, e);
					continue;
				}
				// A new GerenciadorDiferencas is built per column, each on the same persister
				// passed in by the caller.
				GerenciadorDiferencas diferencas = new GerenciadorDiferencas(pEntityPersiter);
				DiferencaTO diferenca = diferencas.criarDiferencaTO(pEntidade, nomePropriedade, campo.getNome(), valor, "REGISTRO EXCLUÍDO");
				retorno.add(diferenca);
			}
		}
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo no método ").append("beanParaDiferenca ").append("Retornando: ").append(retorno);
			logger.debug(logMsg);
		}
		return retorno;
	}

	/**
	 * Returns null when the table is not cached or no column matches; the comparison ignores case
	 * and the loop does not stop, so with duplicate names the last match wins.
	 */
	public CampoTO buscarCampoTabela(IAuditavel pEntidade, String pNomeCampo) {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ").append("buscarCampoTabela ").append(" com os seguintes parâmetros: ");
			logMsg.append("pEntidade = ").append(pEntidade).append(", pNomeCampo = ").append(pNomeCampo);
			logger.debug(logMsg);
		}
		CampoTO retorno = null;
		String nomeTabela = this.getNomeTabela(pEntidade);
		TabelaTO tab = (TabelaTO) (CacheManager.getInstance().buscar(CacheManager.TipoCache.HA_DADOS_DICIONARIO, nomeTabela));
		if (tab != null) {
			for (CampoTO campo : tab.getCampos()) {
				if (campo.getNome().equalsIgnoreCase(pNomeCampo))
					retorno = campo;
			}
		}
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo no método ").append("buscarCampoTabela ").append("Retornando: ").append(retorno);
			logger.debug(logMsg);
		}
		return retorno;
	}

	protected ConfiguracaoTO buscarConfiguracaoAtivaPorOrganizacao(String pOrgId) {
		ConfiguracaoTO configuracaoAtiva = null;
		// Looks in the active-configuration cache first and calls the service only on a miss; a
		// value found by the service is not put into the cache here.
		configuracaoAtiva = (ConfiguracaoTO) (this.getCacheManager().buscar(CacheManager.TipoCache.HA_CONFIGURACAO_ATIVA, pOrgId));
		if (configuracaoAtiva == null) {
			IConfiguracaoServices configService = this.getConfiguracaoServices();
			// The reference date comes from the overridable newFormatedTimestamp hook, so it is
			// "now" unless a subclass changes it.
			FormatedTimestamp dataReferencia = this.newFormatedTimestamp();
			configuracaoAtiva = configService.buscarConfiguracaoPorData(pOrgId, dataReferencia);
		}
		return configuracaoAtiva;
	}

	@SuppressWarnings("unchecked")
	public List<HashMap<String, Object>> carregarEstruturaRegistro(IAuditavel pEntidade, String pIdRegistro, Object pDetalheManutencao)
			throws IllegalAccessException, InvocationTargetException, NoSuchMethodException, SistemaException {
		// Returns the manipulated record as the last map, preceded by one map per ancestor table,
		// farthest ancestor first. Any exception is logged and swallowed: the manipulated map is
		// then never added, so the caller may get an empty list or only the ancestors found so
		// far.
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ").append("carregarEstruturaRegistro ").append(" com os seguintes parâmetros: ");
			logMsg.append("pEntidade = ").append(pEntidade).append(", pIdRegistro = ").append(pIdRegistro).append(", pDetalheManutencao = ").append(pDetalheManutencao);
			logger.debug(logMsg);
		}
		List<HashMap<String, Object>> retorno = new ArrayList<HashMap<String, Object>>();
		try {
			HashMap<String, Object> registroManipulado = new HashMap<String, Object>();
			registroManipulado.put("nomeTabela", this.getNomeTabela(pEntidade));
			registroManipulado.put("idRegistro", pIdRegistro);
			registroManipulado.put("detalheManutencao", this.objetoParaXML(pDetalheManutencao));
			// If the table is not in the dictionary cache, tabela is null, the next line throws,
			// and the outer catch returns an empty list.
			TabelaTO tabela = (TabelaTO) (CacheManager.getInstance().buscar(CacheManager.TipoCache.HA_DADOS_DICIONARIO, this.getNomeTabela(pEntidade)));
			TabelaTO tabelaPai = tabela.getPai();
			HashMap<String, Object> registro = new HashMap<String, Object>();
			// Sobe a hierarquia de tabelas pai, registrando cada pai antes do registro manipulado
			while (tabelaPai != null) {
				// Only the first relationship of the current table is used to reach its parent.
				RelacionamentoTO relacionamento = (RelacionamentoTO) (tabela.getRelacionamentos().iterator().next());
				String campoNomeDestino = relacionamento.getCampoNomeDestino();
				String propriedadeNomeDestino = HibernateUtil.getNomeAtributoDaColuna(tabela.getNome(), campoNomeDestino);
				// The map is empty only on the first pass, so origin and destination values are
				// read from the entity itself just once; higher levels reuse the map the DAO
				// returned.
				if (registro.isEmpty()) {
					String campoNomeOrigem = relacionamento.getCampoNomeOrigem();
					HibernateDbUtil hibernateDbUtil = new HibernateDbUtil();
					String propriedadeNomeOrigem = hibernateDbUtil.getNomeAtributoDaColunaViaNomeEntidade(pEntidade.getClass().getName(), campoNomeOrigem);
					// Reads the field directly through Mirror first and falls back to invoking a
					// getter whose name is built from the property name.
					Object objetoOrigem = new Mirror().on(pEntidade).get().field(propriedadeNomeOrigem);
					if (objetoOrigem == null) {
						objetoOrigem = new Mirror().on(pEntidade.getClass()).reflect().method(DataUtil.toJavaFormat("get_" + DataUtil.toDataBaseFormat(propriedadeNomeOrigem))).withoutArgs()
																.invoke(pEntidade);
					}
					if (objetoOrigem == null) {
						StringBuilder errMsg = new StringBuilder();
						errMsg.append("Não foi localizado o atributo e nem o método que localiza o objeto pai da tabela " + this.getNomeTabela(pEntidade) + " com id = " + pIdRegistro);
						// Clearing tabelaPai ends the loop at the next check, and continue skips
						// the DAO call, so only the manipulated record is returned.
						tabelaPai = null;
						continue;
					}
					// A lazy Hibernate proxy is replaced by its real implementation before it goes
					// into the lookup map.
					if (objetoOrigem instanceof HibernateProxy) {
						objetoOrigem = ((HibernateProxy) objetoOrigem).getHibernateLazyInitializer().getImplementation();
					}
					registro.put(propriedadeNomeOrigem, objetoOrigem);
					Object objetoDestino = new Mirror().on(pEntidade).get().field(propriedadeNomeDestino);
					if (objetoDestino == null) {
						objetoDestino = new Mirror().on(pEntidade.getClass()).reflect().method(DataUtil.toJavaFormat("get_" + DataUtil.toDataBaseFormat(propriedadeNomeDestino))).withoutArgs().invoke(pEntidade);
					}
					if (objetoDestino == null) {
						StringBuilder errMsg = new StringBuilder();
						errMsg.append("Não foi localizado o atributo e nem o método que localiza o objeto pai da tabela " + this.getNomeTabela(pEntidade) + " com id = " + pIdRegistro);
						// This exception is caught by the outer catch of this method, so the
						// caller sees an empty list rather than an error.
						throw new SistemaException(errMsg.toString());
					}
					registro.put(propriedadeNomeDestino, objetoDestino);
				}
				if ((!registro.isEmpty()) && (tabelaPai != null)) {
					// The DAO receives the child table, parent table, relationship and current
					// lookup values, and returns the parent row's values, which feed the next
					// level up.
					registro = ((IRegistroPaiDAO) DAOFactory.getDAO(IRegistroPaiDAO.class)).carregarRegistroPai(tabela, tabelaPai, relacionamento, registro);
					if (registro != null && !registro.isEmpty()) {
						HashMap<String, Object> registroPai = new HashMap<String, Object>();
						registroPai.put("nomeTabela", tabelaPai.getNome());
						// The parent's id is read from the returned map under the destination
						// property name of the current (child) table.
						registroPai.put("idRegistro", registro.get(propriedadeNomeDestino));
						// Ancestors are marked "A", which gerarHistorico uses in place of the
						// operation type passed to it.
						registroPai.put("tipoManutencao", "A");
						// Moves one level up: the parent's dictionary entry becomes the current
						// table, and the loop repeats while it still has a parent.
						tabela = (TabelaTO) (CacheManager.getInstance().buscar(CacheManager.TipoCache.HA_DADOS_DICIONARIO, tabelaPai.getNome()));
						tabelaPai = tabela.getPai();
						// Inserting at index 0 puts farther ancestors first; for C child of B
						// child of A, the list grows as [B], then [A, B], and finally [A, B, C]
						// once C is appended.
						retorno.add(0, registroPai);
						continue;
					}
					StringBuilder errMsg = new StringBuilder();
					errMsg.append("Não foi localizado o objeto pai da tabela " + this.getNomeTabela(pEntidade) + " com id = " + pIdRegistro);
					// An empty or null answer from the DAO stops the climb, keeping the ancestors
					// already found.
					tabelaPai = null;
				}
			}
			retorno.add(registroManipulado);
		}
		catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante a carga da estrutura do registro de histórico para a entidade " + this.getNomeTabela(pEntidade));
			logger.error(errMsg, e);
		}
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo no método ").append("carregarEstruturaRegistro ").append("Retornando: ").append(retorno);
			logger.debug(logMsg);
		}
		return retorno;
	}

	/**
	 * Returns true when a history with the same key is already in the cache. As a side effect, it
	 * copies that entry's id into pHistorico. It also puts the new differences ahead of the cached
	 * ones in one list, or takes the cached detail when the new one is blank.
	 */
	protected boolean existeHistorico(HistoricoTO pHistorico) {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ").append("existeHistorico ").append(" com os seguintes parâmetros: ");
			logMsg.append("pHistorico = ").append(pHistorico);
			logger.debug(logMsg);
		}
		boolean retorno = false;
		HistoricoTO histCache = new HistoricoTO();
		histCache = (HistoricoTO) (CacheManager.getInstance().buscar(CacheManager.TipoCache.HA_REGISTRO_HISTORICO, this.montarChaveHistorico(pHistorico)));
		if (histCache != null) {
			// The cached id is copied so that the update done by gerarHistorico hits the row
			// already saved.
			pHistorico.setId(histCache.getId());
			if (!Validator.isBlankOrNull(histCache.getDetalheManutencao())) {
				if (!Validator.isBlankOrNull(pHistorico.getDetalheManutencao())) {
					// as diferenças novas e as já gravadas numa só lista, num só documento XML
					List<Object> diferencas = new ArrayList<Object>((List<?>) new XStream().fromXML(pHistorico.getDetalheManutencao()));
					diferencas.addAll((List<?>) new XStream().fromXML(histCache.getDetalheManutencao()));
					pHistorico.setDetalheManutencao(this.objetoParaXML(diferencas));
				}
				else {
					// A blank new detail is replaced by the cached one, so an update does not
					// erase earlier differences.
					pHistorico.setDetalheManutencao(histCache.getDetalheManutencao());
				}
			}
			retorno = true;
		}
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo no método ").append("existeHistorico ").append("Retornando: ").append(retorno);
			logger.debug(logMsg);
		}
		return retorno;
	}

	@SuppressWarnings("unchecked")
	public void gerarHistorico(IAuditavel pEntidade, String pTipoOperacao, List<HashMap<String, Object>> pRegistrosAfetados) {
		// Processes the maps in list order, as built by carregarEstruturaRegistro, and sets each
		// record's histId to the id of the record before it, so the first has a null histId and
		// each later one points to the previous one.
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ").append("gerarHistorico ").append(" com os seguintes parâmetros: ");
			logMsg.append("pEntidade = ").append(pEntidade).append(", pTipoOperacao = ").append(pTipoOperacao).append(", pRegistrosAfetados = ").append(pRegistrosAfetados);
			logger.debug(logMsg);
		}
		Long idHistoricoPai = null;
		for (int i = 0; i < pRegistrosAfetados.size(); i++) {
			HashMap<String, Object> registroAfetado = pRegistrosAfetados.get(i);
			HistoricoTO historico = this.popularHistorico(pEntidade, pTipoOperacao);
			historico.setTabelaNome((String) registroAfetado.get("nomeTabela"));
			historico.setIdRegistro(String.valueOf(registroAfetado.get("idRegistro")));
			// A blank detail leaves the one from popularHistorico, which sets none.
			if (!Validator.isBlankOrNull((String) registroAfetado.get("detalheManutencao"))) {
				historico.setDetalheManutencao((String) registroAfetado.get("detalheManutencao"));
			}
			// A non-blank tipoManutencao in the map (such as "A" for ancestors) overrides the
			// operation type; otherwise the operation type is kept.
			historico.setTipoManutencao(Validator.isBlankOrNull((String) registroAfetado.get("tipoManutencao")) ? historico.getTipoManutencao() : (String) registroAfetado.get("tipoManutencao"));
			historico.setHistId(idHistoricoPai);
			// Besides the check, existeHistorico may set the id and merge details on historico
			// before the update runs.
			if (!this.existeHistorico(historico)) {
				((IHistoricoDAO) DAOFactory.getDAO(IHistoricoDAO.class)).create(historico, true);
			}
			else {
				((IHistoricoDAO) DAOFactory.getDAO(IHistoricoDAO.class)).update(historico, true);
			}
			// Caching under the same composite key makes a later call for the same record,
			// requester and time merge into this one instead of creating a new row.
			CacheManager.getInstance().adicionar(CacheManager.TipoCache.HA_REGISTRO_HISTORICO, this.montarChaveHistorico(historico), historico);
			// The next map's parent link takes whatever id this record holds after the DAO call.
			idHistoricoPai = historico.getId();
			// The per table and organization flag is set to TRUE only the first time; an existing
			// entry is left as it is.
			Boolean isHistorico = (Boolean) ((CacheManager.getInstance()).buscar(CacheManager.TipoCache.HA_EXISTE_HISTORICO, this.montarChaveExisteHistoricoTabela(
					(String) registroAfetado.get("nomeTabela"), pEntidade.getAuditavelProps().getOrgId())));
			if (isHistorico == null)
				CacheManager.getInstance().adicionar(CacheManager.TipoCache.HA_EXISTE_HISTORICO,
													this.montarChaveExisteHistoricoTabela((String) registroAfetado.get("nomeTabela"), pEntidade.getAuditavelProps().getOrgId()),
													Boolean.TRUE.booleanValue());
		}
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo no método ").append("gerarHistorico ");
			logger.debug(logMsg);
		}
	}
	
	protected IConfiguracaoServices getConfiguracaoServices() {
		return AbstractConfiguracaoServicesFactory.getInstance().getService();
	}

	protected CacheManager getCacheManager() {
		return CacheManager.getInstance();
	}

	/**
	 * Resolves the table through HibernateDbUtil from the runtime class name of the object.
	 */
	protected String getNomeTabela(Object pEntidade) {
		String tabelaFromEntidade = new HibernateDbUtil().recuperarTabelaFromEntidade(pEntidade.getClass().getName());
		return tabelaFromEntidade;
	}

	public boolean isAtributoAuditado(Object pEntity, String pNomeAtributo) {
		// Returns false for objects that are not IAuditavel or when there is no active
		// configuration, throws SistemaException when the organization is blank, and otherwise
		// compares the attribute with the audited columns ignoring case.
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ").append("isAtributoAuditado ").append(" com os seguintes parâmetros: ");
			logMsg.append("pEntity = ").append(pEntity).append(", pNomeAtributo = ").append(pNomeAtributo);
			logger.debug(logMsg);
		}
		boolean retorno = false;
		if (pEntity instanceof IAuditavel) {
			if (Validator.isBlankOrNull(((IAuditavel) pEntity).getAuditavelProps().getOrgId())) { // TODO Verificar se precisa lançar excessao ou não
				StringBuilder errMsg = new StringBuilder();
				errMsg
						.append("Chegaram atributos a serem auditados sem que a organização de contexto esteja preenchida - Verifique se as informações obrigatórias para geração do histórico estão chegando até a camada de serviço");
				throw new SistemaException(errMsg.toString());
			}
			ConfiguracaoTO configAtiva = this.buscarConfiguracaoAtivaPorOrganizacao(((IAuditavel) pEntity).getAuditavelProps().getOrgId());
			if (configAtiva != null) {
				String[] camposAuditados = this.getConfiguracaoServices().buscarCamposAuditados(this.getNomeTabela(pEntity), configAtiva);
				if (camposAuditados != null) {
					for (int i = 0; i < camposAuditados.length; i++) {
						if (pNomeAtributo.equalsIgnoreCase(camposAuditados[i])) {
							retorno = true;
							break;
						}
					}
				}
			}
		}
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo no método ").append("isAtributoAuditado ").append("Retornando: ").append(retorno);
			logger.debug(logMsg);
		}
		return retorno;
	}

	@SuppressWarnings("unchecked")
	public boolean isEntidadeAuditada(Object pEntity, List<DiferencaTO> pDiferencas) {
		// The entity must implement IAuditavel, since it is cast without a check; a blank
		// organization throws SistemaException, and with no active configuration the result is
		// false.
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ").append("isEntidadeAuditada ").append(" com os seguintes parâmetros: ");
			logMsg.append("pEntity = ").append(pEntity).append(", pDiferencas = ").append(pDiferencas);
			logger.debug(logMsg);
		}
		boolean retorno = false;
		if (Validator.isBlankOrNull(((IAuditavel) pEntity).getAuditavelProps().getOrgId())) { // TODO Verificar se precisa lançar excessao ou não
			StringBuilder errMsg = new StringBuilder();
			errMsg
					.append("Chegaram entidades a serem auditadas sem que a organização de contexto esteja preenchida - Verifique se as informações obrigatórias para geração do histórico estão chegando até a camada de serviço");
			throw new SistemaException(errMsg.toString());
		}
		ConfiguracaoTO configAtiva = this.buscarConfiguracaoAtivaPorOrganizacao(((IAuditavel) pEntity).getAuditavelProps().getOrgId());
		if (configAtiva != null) {
			if ((pDiferencas != null) && (!pDiferencas.isEmpty())) {
				// Collects each difference's column, so differences on "NOME" and "CPF" give
				// ["NOME", "CPF"] for the column-level check.
				String[] camposAlterados = new String[pDiferencas.size()];
				for (int i = 0; i < pDiferencas.size(); i++) {
					camposAlterados[i] = ((DiferencaTO) pDiferencas.get(i)).getColunaCampo();
				}
				retorno = this.getConfiguracaoServices().isTabelaAuditada(this.getNomeTabela(pEntity), camposAlterados, configAtiva);
			}
			else
				retorno = this.getConfiguracaoServices().isTabelaAuditada(this.getNomeTabela(pEntity), configAtiva);
		}
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo no método ").append("isEntidadeAuditada ").append("Retornando: ").append(retorno);
			logger.debug(logMsg);
		}
		return retorno;
	}

	/**
	 * Joins table name and organization with no separator, so "PEDIDO" and "10" give "PEDIDO10".
	 */
	private String montarChaveExisteHistoricoTabela(String pNomeTabela, String pOrgId) {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ").append("montarChaveHistorico ").append(" com os seguintes parâmetros: ");
			logMsg.append("pNomeTabela = ").append(pNomeTabela).append("pOrgId = ").append(pOrgId);
			logger.debug(logMsg);
		}
		StringBuilder chave = new StringBuilder();
		chave.append(pNomeTabela);
		chave.append(pOrgId);
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ").append("montarChaveHistorico ").append("com retorno " + chave.toString());
			logger.debug(logMsg);
		}
		return chave.toString();
	}

	/**
	 * The key must be built from the same fields in existeHistorico and gerarHistorico for the
	 * merge to work. Null fields append "null", and dhManutencao must not be null, since getTime
	 * is called on it. For example, id 5, table "PEDIDO", org "1", requester "u1", component "C",
	 * time 1000 and type "I" give "5PEDIDO1u1C1000I".
	 */
	protected String montarChaveHistorico(HistoricoTO pHistoricoTO) {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ").append("montarChaveHistorico ").append(" com os seguintes parâmetros: ");
			logMsg.append("pHistorico = ").append(pHistoricoTO);
			logger.debug(logMsg);
		}
		StringBuilder chave = new StringBuilder();
		chave.append(String.valueOf(pHistoricoTO.getIdRegistro()));
		chave.append(pHistoricoTO.getTabelaNome());
		chave.append(pHistoricoTO.getOrgId());
		chave.append(pHistoricoTO.getSolicitante());
		chave.append(pHistoricoTO.getCompNome());
		chave.append(String.valueOf(pHistoricoTO.getDhManutencao().getTime()));
		chave.append(pHistoricoTO.getTipoManutencao());
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo no método ").append("montarChaveHistorico ").append("Retornando: ").append(chave.toString());
			logger.debug(logMsg);
		}
		return chave.toString();
	}
	
	protected FormatedTimestamp newFormatedTimestamp() {
		return new FormatedTimestamp();
	}

	/**
	 * Returns null for a null object, and also when XStream fails, after logging the error.
	 */
	protected String objetoParaXML(final Object pObject) {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ").append("objetoParaXML ").append(" com os seguintes parâmetros: ");
			logMsg.append("pObject = ").append(pObject);
			logger.debug(logMsg);
		}
		String retorno = null;
		String nomeObjeto = null;
		try {
			if (pObject != null) {
				nomeObjeto = pObject.getClass().getName();
				XStream xstream = new XStream();
				retorno = xstream.toXML(pObject);
			}
		}
		catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante o parse do Bean para XML" + nomeObjeto);
			logger.error(errMsg, e);
		}
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo no método ").append("objetoParaXML ").append("Retornando: ").append(retorno);
			logger.debug(logMsg);
		}
		return retorno;
	}

	@SuppressWarnings("unchecked")
	protected HistoricoTO popularHistorico(IAuditavel pEntidade, String pTipoOperacao) {
		// Requires organization, functionality, responsible and request time on the IAuditavel
		// props, and throws SistemaException when any is blank or null. The table name, record id
		// and detail are left for the caller to fill.
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ").append("popularHistorico ").append(" com os seguintes parâmetros: ");
			logMsg.append("pEntidade = ").append(pEntidade).append(", pTipoOperacao = ").append(pTipoOperacao);
			logger.debug(logMsg);
		}
		if ((!Validator.isBlankOrNull(pEntidade.getAuditavelProps().getOrgId())) && (!Validator.isBlankOrNull(pEntidade.getAuditavelProps().getFuncionalidade()))
				&& (!Validator.isBlankOrNull(pEntidade.getAuditavelProps().getResponsavel())) && (pEntidade.getAuditavelProps().getDhSolicitacao() != null)) {
			HistoricoTO hist = new HistoricoTO();
			hist.setOrgId(pEntidade.getAuditavelProps().getOrgId());
			hist.setDhManutencao(pEntidade.getAuditavelProps().getDhSolicitacao());
			hist.setFuncionalidade(pEntidade.getAuditavelProps().getFuncionalidade());
			hist.setSolicitante(pEntidade.getAuditavelProps().getResponsavel());
			// The entity's table must be in the dictionary cache, or this line fails on a null.
			hist.setCompNome(((TabelaTO) (CacheManager.getInstance().buscar(CacheManager.TipoCache.HA_DADOS_DICIONARIO, this.getNomeTabela(pEntidade)))).getCompNome());
			hist.setRegra(pEntidade.getAuditavelProps().getRegra());
			// Reads the active configuration straight from the cache, without the service fallback
			// of buscarConfiguracaoAtivaPorOrganizacao, so it must already be cached.
			hist.setVigId(((ConfiguracaoTO) (CacheManager.getInstance().buscar(CacheManager.TipoCache.HA_CONFIGURACAO_ATIVA, pEntidade.getAuditavelProps().getOrgId()))).getId());
			hist.setTipoManutencao(pTipoOperacao);
			if (logger.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Saindo no método ").append("popularHistorico ").append("Retornando: ").append(hist);
				logger.debug(logMsg);
			}
			return hist;
		}
		else {
			StringBuilder errMsg = new StringBuilder();
			errMsg
					.append("Chegaram objetos a serem auditados sem que os atributos do histórico estejam corretamente preenchidos. Verifique os atributos da interface IAuditavel, se as informações obrigatórias para geração do histórico estão chegando até a camada de serviço");
			throw new SistemaException(errMsg.toString());
		}
	}

	public void removerHistorico(IAuditavel pEntidade, String pIdRegistro) throws ConcorrenciaException {
		// Only the table name and record id are set, and deleteHistoricos receives that partly
		// filled record; the history cache is not touched.
		HistoricoTO historico = new HistoricoTO();
		historico.setTabelaNome(this.getNomeTabela(pEntidade));
		historico.setIdRegistro(pIdRegistro);
		((IHistoricoDAO) DAOFactory.getDAO(IHistoricoDAO.class)).deleteHistoricos(historico);
	}

	/**
	 * Método que identifica se é o valor pertence a classe BigDecimal ou Timestamp.
	 * 
	 * @param pValor Objeto
	 * @return Object
	 */
	public Object verificarTipoFormatedBigDecimalETimestamp(Object pValor) {
		// Any value that is neither a BigDecimal nor a FormatedTimestamp is returned unchanged.
		Object pValorFormatado = pValor;
		if(pValor instanceof FormatedBigDecimal || pValor instanceof BigDecimal){
			BigDecimal valorNovo = BigDecimal.ZERO;
			// Adding to ZERO gives a plain BigDecimal of equal value in place of the original
			// object.
			valorNovo = valorNovo.add((BigDecimal) pValor);			
			pValorFormatado = valorNovo;
		}
		else if(pValor instanceof FormatedTimestamp){
			// Rebuilds a plain Timestamp from getTime, which keeps whole milliseconds, so
			// nanoseconds below a millisecond are dropped.
			Timestamp novoValor = new Timestamp(((Timestamp)pValor).getTime());
			pValorFormatado = novoValor;
		}
		return pValorFormatado;
	}
}
