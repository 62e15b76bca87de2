/*
 * Hibernate listener that writes audit history for IAuditavel entities on insert, update and
 * delete. Each handler skips entities whose audit props are null and asks GeradorHistoricoUtil
 * whether the entity is audited. It then switches the current session to manual flush, loads the
 * affected record structure, marks the session's collection entries as processed and records
 * history tagged "I", "A" or "E". The original flush mode is restored in finally. Any failure is
 * logged and rethrown as PersistenciaException, so the triggering operation fails with it.
 */
package br.com.eldavo.framework.ha.trigger.hibernate;

import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.db.util.HibernateDbUtil;
import br.com.eldavo.framework.exception.PersistenciaException;
import br.com.eldavo.framework.ha.integration.api.AuditavelProps;
import br.com.eldavo.framework.ha.integration.api.IAuditavel;
import br.com.eldavo.framework.ha.to.DiferencaTO;
import br.com.eldavo.framework.ha.util.GeradorHistoricoUtil;
import br.com.eldavo.framework.ha.util.GerenciadorDiferencas;
import br.com.eldavo.framework.logger.Logger;

import java.util.HashMap;
import java.util.List;

import org.hibernate.FlushMode;
import org.hibernate.Session;
import org.hibernate.engine.CollectionEntry;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.engine.StatefulPersistenceContext;
import org.hibernate.event.PostInsertEvent;
import org.hibernate.event.PostInsertEventListener;
import org.hibernate.event.PreDeleteEvent;
import org.hibernate.event.PreDeleteEventListener;
import org.hibernate.event.PreUpdateEvent;
import org.hibernate.event.PreUpdateEventListener;
import org.hibernate.persister.entity.EntityPersister;

public class GeradorHistoricoListener implements PostInsertEventListener, PreDeleteEventListener, PreUpdateEventListener {

	private static final long serialVersionUID = -8263390120737599934L;

	private static Logger logger = Logger.getLogger(GeradorHistoricoListener.class, "SYN-HA");

	/**
	 * The shared helper is obtained once per listener, and every audit check and history write
	 * goes through it.
	 */
	private final GeradorHistoricoUtil geradorUtil;

	public GeradorHistoricoListener() {
		this.geradorUtil = GeradorHistoricoUtil.getInstance();
	}
	
	/**
	 * With MANUAL flush, the queries run while history is built do not trigger an automatic flush
	 * of the session in the middle of the event. Callers must pass the returned mode to
	 * restauraFlushModeOriginal in a finally block.
	 */
	protected FlushMode desativaFlush() {
		// desativa o flush automatico da sessao e devolve o modo original
		Session hbSession = newHibernateDbUtil().getSession();
		FlushMode flushOriginal = hbSession.getFlushMode();
		hbSession.setFlushMode(FlushMode.MANUAL);
		return flushOriginal;
	}

	/**
	 * Obtem o identificador do registro para os casos em que o mesmo possui chave
	 * simples, composta ou sem identificador (Ex. classe embutida)
	 * 
	 * @param pEntidade
	 * @return identificador do registro
	 */
	private String getIdentificadorRegistro(EntityPersister pPersister, IAuditavel pEntidade) {

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método "); //$NON-NLS-1$
			logMsg.append("getIdentificadorRegistro"); //$NON-NLS-1$
			logMsg.append(" com os seguintes parâmetros: "); //$NON-NLS-1$
			logMsg.append("pEntidade = "); //$NON-NLS-1$
			logMsg.append(pEntidade);
			logMsg.append(", "); //$NON-NLS-1$
			logMsg.append("pPersister = "); //$NON-NLS-1$
			logMsg.append(pPersister);
			logger.debug(logMsg);
		}

		// Returns null when the persister has no identifier property, as for an embedded class.
		// Otherwise it returns the id's toString, so a composite key becomes whatever its toString
		// produces.
		return pPersister.hasIdentifierProperty() ? String.valueOf(pPersister
				.getIdentifier(pEntidade, pPersister.guessEntityMode(pEntidade)).toString()) : null;
	}

	@SuppressWarnings("rawtypes")
	public void marcaCollectionsEntriesComProcessedTrue() {

		// The new context is used only to reach the current session. The entries iterated belong
		// to that session's own persistence context, so every collection it holds is flagged as
		// handled by the current flush.
		StatefulPersistenceContext contexto = new StatefulPersistenceContext(
				(SessionImplementor) newHibernateDbUtil().getSession());
		for (Object collection : contexto.getSession().getPersistenceContext().getCollectionEntries().values()) {
			((CollectionEntry) collection).setProcessed(true);
		}
	}

	/**
	 * Flush handling and collection marking both get the session through this protected factory,
	 * so overriding it changes the session they act on.
	 */
	protected HibernateDbUtil newHibernateDbUtil() {
		return new HibernateDbUtil();
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onPostInsert(PostInsertEvent pEvent) {

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método "); //$NON-NLS-1$
			logMsg.append("onPostInsert "); //$NON-NLS-1$
			logMsg.append(" com os seguintes parâmetros: "); //$NON-NLS-1$
			logMsg.append("pEvent = "); //$NON-NLS-1$
			logMsg.append(pEvent);
			logger.debug(logMsg);
		}

		if (pEvent.getEntity() instanceof IAuditavel) {
			
			
			// Insert returns early here, while delete and update fall through to the exit log.
			if(((IAuditavel)pEvent.getEntity()).getAuditavelProps() == null) {
				if (logger.isInfoEnabled()) {
					StringBuilder logMsg = new StringBuilder();
					logMsg.append("Historico não gerado para entidade '" + pEvent.getEntity().toString() + " '. O Atributo auditavelProperties está nulo.");
					logger.info(logMsg);
				}
				return;
			}
			
			// The difference list is null here, whereas onPreUpdate passes the differences it
			// computed.
			if (geradorUtil.isEntidadeAuditada(pEvent.getEntity(), null)) {
				FlushMode flushModeOriginal = desativaFlush();
				try {
					// This is the post-insert event, so the persister can already supply the
					// generated id. No prior state exists, which is why the third argument is
					// null.
					List<HashMap<String, Object>> registrosAfetados = geradorUtil.carregarEstruturaRegistro(
							(IAuditavel) pEvent.getEntity(), getIdentificadorRegistro(pEvent.getPersister(),
									(IAuditavel) pEvent.getEntity()), null);

					// Marca todas as collection entries da sessao como processadas
					marcaCollectionsEntriesComProcessedTrue();
					geradorUtil.gerarHistorico((IAuditavel) pEvent.getEntity(), "I",
							registrosAfetados);
				} catch (Throwable e) {
					StringBuilder errMsg = new StringBuilder("ERRO ao gerar histórico de inclusão do registro:\n");
					errMsg.append(pEvent.getEntity());
					logger.error(errMsg, e);
					throw new PersistenciaException(e);
				} finally {
					// restaura o modo de flush original
					restauraFlushModeOriginal(flushModeOriginal);
				}
			}

			if (logger.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Saindo no método "); //$NON-NLS-1$
				logMsg.append("onPostInsert "); //$NON-NLS-1$
				logger.debug(logMsg);
			}
		}
	}

	@Override
	public boolean onPreDelete(PreDeleteEvent pEvent) {

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método "); //$NON-NLS-1$
			logMsg.append("onPreDelete "); //$NON-NLS-1$
			logMsg.append(" com os seguintes parâmetros: "); //$NON-NLS-1$
			logMsg.append("pEvent = "); //$NON-NLS-1$
			logMsg.append(pEvent);
			logger.debug(logMsg);
		}

		if (pEvent.getEntity() instanceof IAuditavel) {

			if(((IAuditavel)pEvent.getEntity()).getAuditavelProps() == null) {
				if (logger.isInfoEnabled()) {
					StringBuilder logMsg = new StringBuilder();
					logMsg.append("Historico não gerado para entidade '" + pEvent.getEntity().toString() + " '. O Atributo auditavelProperties está nulo.");
					logger.info(logMsg);
				}
			} else if (geradorUtil.isEntidadeAuditada(pEvent.getEntity(), null)) {
				FlushMode flushModeOriginal = desativaFlush();
				try {
					if(((IAuditavel) pEvent.getEntity()).getAuditavelProps() != null) {
						// When the maintenance type is "L", only removerHistorico runs for the
						// record id, and no deletion history is written.
						if("L".equals(((IAuditavel) pEvent.getEntity()).getAuditavelProps().getInformacao(AuditavelProps.ChavePropriedadesAuditavel.TIPO_MANUTENCAO))) {
							// é um expurgo
							geradorUtil.removerHistorico((IAuditavel) pEvent.getEntity(), getIdentificadorRegistro(pEvent.getPersister(),
								(IAuditavel) pEvent.getEntity()));
						} else {
							// Where insert passes null, delete passes the entity's state as
							// converted by beanParaDiferenca.
							List<HashMap<String, Object>> registrosAfetados = geradorUtil.carregarEstruturaRegistro(
								(IAuditavel) pEvent.getEntity(), getIdentificadorRegistro(pEvent.getPersister(),
										(IAuditavel) pEvent.getEntity()), geradorUtil.beanParaDiferenca(
												(IAuditavel) pEvent.getEntity(), pEvent.getPersister()));
		
							// Marca todas as collection entries da sessao como processadas
							marcaCollectionsEntriesComProcessedTrue();
							geradorUtil.gerarHistorico((IAuditavel) pEvent.getEntity(), "E", registrosAfetados);
						}
					}
				} catch (Throwable e) {
					StringBuilder errMsg = new StringBuilder("ERRO ao gerar histórico de exclusão do registro:\n");
					errMsg.append(pEvent.getEntity());
					logger.error(errMsg, e);
					throw new PersistenciaException(e);
				} finally {
					// restaura o modo de flush original
					restauraFlushModeOriginal(flushModeOriginal);
				}
			}
		}

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo no método "); //$NON-NLS-1$
			logMsg.append("onPreDelete "); //$NON-NLS-1$
			logger.debug(logMsg);
		}

		// Returning false lets Hibernate carry on with the delete, because a true result would
		// veto it.
		return false;
	}

	@Override
	public boolean onPreUpdate(PreUpdateEvent pEvent) {

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método "); //$NON-NLS-1$
			logMsg.append("onPreUpdate "); //$NON-NLS-1$
			logMsg.append(" com os seguintes parâmetros: "); //$NON-NLS-1$
			logMsg.append("pEvent = "); //$NON-NLS-1$
			logMsg.append(pEvent);
			logger.debug(logMsg);
		}

		if (pEvent.getEntity() instanceof IAuditavel) {

			if(((IAuditavel)pEvent.getEntity()).getAuditavelProps() == null) {
				if (logger.isInfoEnabled()) {
					StringBuilder logMsg = new StringBuilder();
					logMsg.append("Historico não gerado para entidade '" + pEvent.getEntity().toString() + " '. O Atributo auditavelProperties está nulo.");
					logger.info(logMsg);
				}
			} else {

				// sessao separada, aberta sobre a mesma conexao, para ler o estado do banco
				Session sessionUpdate = null;

				FlushMode flushModeOriginal = desativaFlush();
				try {

					// The second session opened on the current session's JDBC connection reads the
					// stored row inside the same transaction. It does this without touching the
					// current persistence context, which holds the entity being updated.
					sessionUpdate = HibernateUtil.getSessionFactory().openSession(HibernateUtil.getSession().connection());

					// The database snapshot, which holds the row before the update, is compared
					// with the event's new state. An empty list skips the audit check and writes
					// no history.
					List<DiferencaTO> diferencas = new GerenciadorDiferencas(pEvent.getPersister()).getDiferencas(
							pEvent.getPersister().getDatabaseSnapshot(pEvent.getId(),
									(SessionImplementor) sessionUpdate), pEvent.getState(), pEvent.getEntity(),
							sessionUpdate);

					if (!diferencas.isEmpty()) {

						// Unlike insert and delete, the audit check here receives the computed
						// differences.
						if (geradorUtil.isEntidadeAuditada(pEvent.getEntity(), diferencas)) {
							List<HashMap<String, Object>> registrosAfetados = geradorUtil.carregarEstruturaRegistro(
									(IAuditavel) pEvent.getEntity(), getIdentificadorRegistro(pEvent.getPersister(),
											(IAuditavel) pEvent.getEntity()), diferencas);

							// Marca todas as collection entries da sessao como processadas
							marcaCollectionsEntriesComProcessedTrue();

							geradorUtil.gerarHistorico((IAuditavel) pEvent.getEntity(), "A",
									registrosAfetados);
						}
					}
				} catch (Throwable e) {
					StringBuilder errMsg = new StringBuilder("ERRO ao gerar histórico de alteração do registro:\n");
					errMsg.append(pEvent.getEntity());
					logger.error(errMsg, e);
					throw new PersistenciaException(e);
				} finally {
					// restaura o modo de flush original
					restauraFlushModeOriginal(flushModeOriginal);

					// verifica se eh necessario fechar a session que foi aberta para o update
					if (sessionUpdate != null && sessionUpdate.isOpen()) {
						sessionUpdate.flush();
						sessionUpdate.close();
					}
				}
			}
		}

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo no método "); //$NON-NLS-1$
			logMsg.append("onPreUpdate "); //$NON-NLS-1$
			logger.debug(logMsg);
		}

		// Returning false lets the update go ahead.
		return false;
	}

	protected void restauraFlushModeOriginal(FlushMode pFlushMode) {
		newHibernateDbUtil().getSession().setFlushMode(pFlushMode);
	}
}
