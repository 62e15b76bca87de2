/*
 * Loads the parent row that a child row points to, as a map from property name to value, and
 * caches it. carregarRegistroPai reads the child's key value. If that value is a mapped entity, it
 * describes the entity with PropertyUtils. Otherwise it looks in the HA_REGISTRO_PAI cache and, on
 * a miss, runs the native SQL built by montarQuery through executarQuery. Queries run on a
 * Hibernate session held in a field, which getSession reopens whenever it is missing or closed.
 */
package br.com.eldavo.framework.ha.dao.impl;

import br.com.eldavo.framework.commons.data.DataUtil;
import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.ha.cache.CacheManager;
import br.com.eldavo.framework.ha.dao.IRegistroPaiDAO;
import br.com.eldavo.framework.ha.to.CampoTO;
import br.com.eldavo.framework.ha.to.RelacionamentoTO;
import br.com.eldavo.framework.ha.to.TabelaTO;
import br.com.eldavo.framework.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Entity;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.proxy.HibernateProxy;

public class RegistroPaiDAOHibernateImpl implements IRegistroPaiDAO {

	// -----------------------------------------------------------
	// Atributos estáticos
	// -----------------------------------------------------------

	private static Logger logger = Logger.getLogger(
			RegistroPaiDAOHibernateImpl.class, "SYN-HA");

	
	// -----------------------------------------------------------
	// Atributos
	// -----------------------------------------------------------
	
	private Session session;

	// -----------------------------------------------------------
	// Métodos
	// -----------------------------------------------------------

	public HashMap<String, Object> carregarRegistroPai(final TabelaTO pTabela,
			final TabelaTO pTabelaPai, final RelacionamentoTO pRelacionamento,
			final Map<String, Object> pRegistroFilho) {

		// pTabela = Tabela Filho
		// pTabelaPai = Tabela Pai
		// pRelacionamento = Relacionamento
		// pRegistroFilho = Registro Filho
		
		if (logger.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no m\u00e9todo ");
			logMsg.append("carregarRegistroPai ");
			logMsg.append(" com os seguintes par\u00e2metros: ");
			logMsg.append("pTabela = ");
			logMsg.append(pTabela);
			logMsg.append(", pRelacionamento = ");
			logMsg.append(pRelacionamento);
			logMsg.append(", pRegistroFilho = ");
			logMsg.append(pRegistroFilho);
			logger.debug(logMsg);
		}

		// Stays null when the child holds no key value or when describing an entity fails, so
		// callers receive null in those cases.
		HashMap<String, Object> retorno = null;
		// The relationship's origin column is translated to the child's property name, because
		// pRegistroFilho is keyed by property rather than by column.
		final String propriedadeNomeOrigem =
			HibernateUtil.getNomeAtributoDaColuna( pTabela.getNome(), pRelacionamento.getCampoNomeOrigem() );
		Object idRegistro = pRegistroFilho.get(propriedadeNomeOrigem);
		
		// A lazy proxy is unwrapped, which initializes it, so the @Entity check below sees the
		// mapped class itself and not the generated proxy subclass, which does not carry the
		// annotation.
		if (idRegistro instanceof HibernateProxy) {
			idRegistro = ((HibernateProxy)idRegistro).getHibernateLazyInitializer().getImplementation();
		}
		
		if (idRegistro == null) {
			if (logger.isDebugEnabled()){
				final StringBuilder logMsg = new StringBuilder();
				logMsg.append("N\u00e3o foi encontrado registro pai para o registro ");
				logMsg.append(pRegistroFilho);
				logger.debug(logMsg);
			}
			
		} else if(idRegistro.getClass().isAnnotationPresent(Entity.class)){
			// Se é um relacionamento para um Hibernate Entity
			try {
				// Each readable bean property of the entity becomes a map entry. The cache key is
				// the parent table name followed by the entity's id, e.g. PEDIDO and 42 give
				// PEDIDO42, the same form the SQL branch uses. If only the caching step throws,
				// the described map is still returned.
				retorno = (HashMap<String, Object>) PropertyUtils.describe(idRegistro);
				CacheManager.getInstance().adicionar(CacheManager.TipoCache.HA_REGISTRO_PAI,
							pTabelaPai.getNome() + PropertyUtils.getProperty(idRegistro, "id"), retorno);
				
			} catch (Exception e) {
				final StringBuilder errMsg = new StringBuilder();
				errMsg.append("Ocorreu um erro ao tentar localizar o registro pai para o Id " + idRegistro);
				logger.error(errMsg, e);				
			}
			
		} else {
			// Tenta buscar o registro pai em cache. Se já estiver lá.
			retorno = (HashMap<String, Object>) CacheManager.getInstance().buscar(
				CacheManager.TipoCache.HA_REGISTRO_PAI,	pTabelaPai.getNome() + idRegistro);
	
			// On a cache miss the parent is fetched by SQL, and the result is cached even when no
			// row matched, in which case an empty map is stored instead of null.
			if (retorno == null) {
				final String sqlQuery = this.montarQuery(pTabelaPai, idRegistro, pRelacionamento);
				final List<?> rs = executarQuery(sqlQuery, idRegistro);
				retorno = new HashMap<String, Object>();
				if (rs != null && !rs.isEmpty()) {
					int contador = 0;
					for (final CampoTO campo : pTabelaPai.getCampos()) {
						final String propriedade = HibernateUtil.getNomeAtributoDaColuna(pTabelaPai
								.getNome(), campo.getNome());
						// Only the first row is used. Position contador of that row belongs to the
						// same field because montarQuery projects the fields in the same getCampos
						// order. A one-column query yields the bare value instead of an Object[],
						// hence the instanceof check.
						final Object linha = rs.get(0);
						retorno.put(propriedade, linha instanceof Object[] ? ((Object[]) linha)[contador] : linha);
						contador++;
					}
				}
	
				CacheManager.getInstance().adicionar(
					CacheManager.TipoCache.HA_REGISTRO_PAI,	pTabelaPai.getNome() + idRegistro,
					retorno);
			}
		}

		if (logger.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do m\u00e9todo ");
			logMsg.append("carregarRegistroPai ");
			logMsg.append("Retornando: ");
			logMsg.append(retorno);
			logger.debug(logMsg);
		}

		return retorno;
	}

	private List<?> executarQuery(final String pSqlQuery, final Object pIdRegistro) {
		if (logger.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder(
					"Executando a seguinte Query (SQLQuery):\n");
			logMsg.append(pSqlQuery);
			logger.debug(logMsg);
		}

		// The id is bound to the single positional placeholder that montarQuery appends, rather
		// than being written into the query text.
		final Query q = getSession().createSQLQuery(pSqlQuery);
		q.setParameter(0, pIdRegistro);

		final List<?> rs = q.list();

		if (logger.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder(
					"Query executada com sucesso, retornado:\n");
			logMsg.append(rs);
			logger.debug(logMsg);
		}

		return rs;
	}

	/**
	 * Same steps as the overload above but binds no parameter, so the query text must contain no
	 * placeholders.
	 */
	private List<?> executarQuery(final String pSqlQuery) {
		if (logger.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder(
					"Executando a seguinte Query (SQLQuery):\n");
			logMsg.append(pSqlQuery);
			logger.debug(logMsg);
		}

		final Query q = getSession().createSQLQuery(pSqlQuery);

		List<?> rs = null;
		rs = q.list();

		if (logger.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder(
					"Query executada com sucesso, retornado:\n");
			logMsg.append(rs);
			logger.debug(logMsg);
		}

		return rs;
	}

	/**
	 * @return instância da Sessão do Hibernate
	 */
	protected Session getSession() {
		if (logger.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no m\u00e9todo ");
			logMsg.append("getSession ");
			logger.debug(logMsg);
		}

		// Opened lazily and replaced once closed; the new session is built on the JDBC connection
		// of HibernateUtil's current session, so both work over that same connection.
		if (session == null || !session.isOpen()) {
			session = HibernateUtil.getSessionFactory().openSession(HibernateUtil.getSession().connection());
		}

		if (logger.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo no m\u00e9todo ");
			logMsg.append("getSession ");
			logger.debug(logMsg);
		}

		return session;
	}

	/**
	 * Builds a SELECT of every column of pTabela in getCampos order, filtered by the
	 * relationship's destination column, with each name passed through DataUtil.toDataBaseFormat.
	 * For fields ID and NOME on PEDIDO the shape is SELECT ID,NOME FROM PEDIDO WHERE <destination>
	 * = ?. pIdRegistro only appears in the log; executarQuery binds it later.
	 */
	public String montarQuery(final TabelaTO pTabela, final Object pIdRegistro,
			final RelacionamentoTO pRelacionamento) {

		if (logger.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no m\u00e9todo ");
			logMsg.append("montarQuery ");
			logMsg.append(" com os seguintes par\u00e2metros: ");
			logMsg.append("pTabela = ");
			logMsg.append(pTabela);
			logMsg.append(", pRelacionamento = ");
			logMsg.append(pRelacionamento);
			logMsg.append(", pIdRegistro = ");
			logMsg.append(pIdRegistro);
			logger.debug(logMsg);
		}

		final StringBuilder projecao = new StringBuilder();
		final String[] campos = new String[pTabela.getCampos().size()];
		int i = 0;
		for (final CampoTO campo : pTabela.getCampos()) {
			projecao.append(DataUtil.toDataBaseFormat(campo.getNome()));
			projecao.append(",");

			final String propriedade = HibernateUtil.getNomeAtributoDaColuna(
					pTabela.getNome(), campo.getNome());
			campos[i] = propriedade;
			i++;
		}

		final StringBuilder sqlQuery = new StringBuilder("SELECT ");
		// Removes the trailing comma left by the loop. The table needs at least one field, since
		// with none the delete range starts at -1 and throws.
		sqlQuery.append(projecao.delete(projecao.length() - 1,
				projecao.length()));
		sqlQuery.append(" FROM ");
		sqlQuery.append(pTabela.getNome());
		sqlQuery.append(" WHERE ");
		sqlQuery.append(DataUtil.toDataBaseFormat(pRelacionamento
				.getCampoNomeDestino()));
		// O valor do registro é informado como parâmetro da consulta
		sqlQuery.append(" = ?");

		if (logger.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do m\u00e9todo ");
			logMsg.append("montarQuery ");
			logMsg.append("Retornando: ");
			logMsg.append(sqlQuery.toString());
			logger.debug(logMsg);
		}

		return sqlQuery.toString();
	}

}
