/*
 * Provides the history (audit trail) services: queries of history records by record, by table and
 * by organization, a cache lookup of whether a screen's table has history, and purges of history
 * records with a cleanup log kept as a HaLimpezaHistTO holding one HaLimpezaEntidadeTO per purged
 * table. Every query and deletion goes through a DAO fetched from DAOFactory on each call, not
 * held in a field. The only instance state is the listener set by addActionListener, which
 * limparHistorico calls after each table it purges and once more before committing. The protected
 * get... methods supply the DAOs, transfer objects and clock, and subclasses can override them.
 */
package br.com.eldavo.framework.ha.services.impl;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.ha.cache.CacheManager;
import br.com.eldavo.framework.ha.configuracao.dao.IConfiguracaoDAO;
import br.com.eldavo.framework.ha.configuracao.services.ConfiguracaoServicesImplFactory;
import br.com.eldavo.framework.ha.configuracao.services.impl.ConfiguracaoServicesImpl;
import br.com.eldavo.framework.ha.configuracao.to.ConfiguracaoTO;
import br.com.eldavo.framework.ha.configuracao.to.TabelaAuditadaTO;
import br.com.eldavo.framework.ha.dao.IHistoricoDAO;
import br.com.eldavo.framework.ha.dao.IHistoricoPesquisaDAO;
import br.com.eldavo.framework.ha.job.exception.InterrupcaoLimpezaDadosException;
import br.com.eldavo.framework.ha.limpeza.dao.IHaLimpezaEntidadeDAO;
import br.com.eldavo.framework.ha.limpeza.dao.IHaLimpezaHistDAO;
import br.com.eldavo.framework.ha.limpeza.to.HaLimpezaEntidadeTO;
import br.com.eldavo.framework.ha.limpeza.to.HaLimpezaHistTO;
import br.com.eldavo.framework.ha.services.IActionListenerLimpezaHistorico;
import br.com.eldavo.framework.ha.services.IHistoricoServices;
import br.com.eldavo.framework.ha.to.HistoricoTO;
import br.com.eldavo.framework.ha.to.TabelaOrganizacaoTO;
import br.com.eldavo.framework.ha.to.TelaTabelaTO;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class HistoricoServicesImpl implements IHistoricoServices {

    /*
    * Atributos
    * */
    private static Logger logger = Logger.getLogger(HistoricoServicesImpl.class, "SYN-HA");
    /**
     * Single optional callback for the purge; null means checkInterrupcao does nothing.
     */
    private IActionListenerLimpezaHistorico listener;

    /*
     * Métodos
     * */
    public void addActionListener(IActionListenerLimpezaHistorico pActionListenerLimpeza) {
        // Replaces any listener set earlier rather than adding to it; passing null turns the
        // callbacks off.
        this.listener = pActionListenerLimpeza;
    }

    /* (non-Javadoc)
     * @see br.com.eldavo.framework.ha.services.IHistoricoServices#buscarConfiguracaoAtiva(java.lang.String)
     */
    @Override
    @Deprecated
    public ConfiguracaoTO buscarConfiguracaoAtiva(String pOrgId) {
        if (logger.isDebugEnabled()) {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método "); //$NON-NLS-1$
            logMsg.append("buscarConfiguracaoAtiva"); //$NON-NLS-1$
            logMsg.append(" com os seguintes parâmetros: "); //$NON-NLS-1$
            logMsg.append("pOrgId = "); //$NON-NLS-1$
            logMsg.append(pOrgId);
            logger.debug(logMsg);
        }

        // The service comes from the factory's shared instance and is cast to the concrete
        // ConfiguracaoServicesImpl, so a factory returning another implementation makes this throw
        // ClassCastException.
        ConfiguracaoServicesImplFactory cf = ConfiguracaoServicesImplFactory.getInstance();
        ConfiguracaoServicesImpl cfs = (ConfiguracaoServicesImpl) cf.getService();
        // Asks for the configuration in force at a freshly created FormatedTimestamp, which the
        // code elsewhere treats as the current date and time.
        ConfiguracaoTO retorno = cfs.buscarConfiguracaoPorData(pOrgId, new FormatedTimestamp());

        if (logger.isDebugEnabled()) {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método "); //$NON-NLS-1$
            logMsg.append("buscarConfiguracaoAtiva "); //$NON-NLS-1$
            logMsg.append("Retornando: "); //$NON-NLS-1$
            logMsg.append(retorno);
            logger.debug(logMsg);
        }

        return retorno;
    }

    /* (non-Javadoc)
     * @see br.com.eldavo.framework.ha.services.IHistoricoServices#buscarHistoricoPorRegistro(java.lang.String, java.lang.String)
     */
    @Override
    public List<HistoricoTO> buscarHistoricoPorRegistro(String pNomeTabela, String pIdentificadorRegistro) {
        if (logger.isDebugEnabled()) {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método "); //$NON-NLS-1$
            logMsg.append("buscarHistoricoPorRegistro"); //$NON-NLS-1$
            logMsg.append(" com os seguintes parâmetros: "); //$NON-NLS-1$
            logMsg.append("pNomeTabela = "); //$NON-NLS-1$
            logMsg.append(pNomeTabela);
            logMsg.append(", ");
            logMsg.append("pIdentificadorRegistro = ");
            logMsg.append(pIdentificadorRegistro);
            logger.debug(logMsg);
        }

        // Pure delegation: the DAO performs the search by table name and record identifier, and
        // its list is returned unchanged.
        IHistoricoPesquisaDAO daoHist = (IHistoricoPesquisaDAO) DAOFactory.getDAO(IHistoricoPesquisaDAO.class);
        List<HistoricoTO> retorno = daoHist.buscarHistoricoPorRegistro(pNomeTabela, pIdentificadorRegistro);

        if (logger.isDebugEnabled()) {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método "); //$NON-NLS-1$
            logMsg.append("buscarHistoricoPorRegistro "); //$NON-NLS-1$
            logMsg.append("Retornando: "); //$NON-NLS-1$
            logMsg.append(retorno);
            logger.debug(logMsg);
        }

        return retorno;
    }

    @Override
    public List<HistoricoTO> buscarHistoricoPorTabela(String pNomeTabela, String pOrgId) {
        if (logger.isDebugEnabled()) {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método "); //$NON-NLS-1$
            logMsg.append("buscarHistoricoPorTabela"); //$NON-NLS-1$
            logMsg.append(" com os seguintes parâmetros: "); //$NON-NLS-1$
            logMsg.append("pNomeTabela = "); //$NON-NLS-1$
            logMsg.append(pNomeTabela);
            logMsg.append(", ");
            logMsg.append("pOrgId = ");
            logMsg.append(pOrgId);
            logger.debug(logMsg);
        }

        // Same delegation as the per-record search, filtered here by table and organization
        // instead.
        IHistoricoPesquisaDAO daoHist = (IHistoricoPesquisaDAO) DAOFactory.getDAO(IHistoricoPesquisaDAO.class);
        List<HistoricoTO> retorno = daoHist.buscarHistoricoPorTabela(pNomeTabela, pOrgId);

        if (logger.isDebugEnabled()) {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método "); //$NON-NLS-1$
            logMsg.append("buscarHistoricoPorTabela "); //$NON-NLS-1$
            logMsg.append("Retornando: "); //$NON-NLS-1$
            logMsg.append(retorno);
            logger.debug(logMsg);
        }

        return retorno;
    }

    public List<HistoricoTO> buscarHistoricosPaisPorRegistro(String pIdRegistro, String pNomeTabela, String pOrgId) {
        // The DAO method takes the table name first and the record identifier second, so the
        // arguments are passed in the opposite order from this method's parameters.
        IHistoricoPesquisaDAO daoHist = (IHistoricoPesquisaDAO) DAOFactory.getDAO(IHistoricoPesquisaDAO.class);
        return daoHist.buscarHistoricoPorRegistro(pNomeTabela, pIdRegistro);
    }

    /**
     * Calls the listener's aposDeletarHistorico hook. In limparHistorico it runs inside the
     * transaction, so any exception it throws leaves realizaCommit false and the whole purge is
     * rolled back.
     */
    private void checkInterrupcao() {
        if (this.listener != null) {
            this.listener.aposDeletarHistorico();
        }
    }

    @Override
    public boolean existeHistoricoTela(String pOrgId, String pNomeTela) {
        if (logger.isDebugEnabled()) {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método ");
            logMsg.append("existeHistoricoTela");
            logMsg.append(" com os seguintes parâmetros: ");
            logMsg.append("pNomeTela = ");
            logMsg.append(pNomeTela);
            logMsg.append(", ");
            logMsg.append("pOrgId = ");
            logMsg.append(pOrgId);
            logger.debug(logMsg);
        }

        // Stays false unless both cache lookups below succeed.
        boolean retorno = false;

        // First lookup maps the screen name to its table; a null here means no table is mapped to
        // the screen, and the method answers false.
        final TelaTabelaTO telaTabelaTO = (TelaTabelaTO) CacheManager.getInstance().buscar(
                CacheManager.TipoCache.HA_TELA_TABELA, pNomeTela);

        if (telaTabelaTO == null) {
            if (logger.isDebugEnabled()) {
                final StringBuilder logMsg = new StringBuilder();
                logMsg.append("Não achou nenhuma tabela associada a tela " + pNomeTela);
                logger.debug(logMsg);
            }
        } else {
            if (logger.isDebugEnabled()) {
                final StringBuilder logMsg = new StringBuilder();
                logMsg.append("Achou a tabela " + telaTabelaTO.getTabelaNome() + " para a tela " + pNomeTela);
                logger.debug(logMsg);
            }

            final String nomeTabela = telaTabelaTO.getTabelaNome();

            // Existence is decided only by whether the HA_EXISTE_HISTORICO cache holds any
            // non-null value under the table+organization key; the value itself is never examined.
            final Object isHistorico = CacheManager.getInstance().buscar(CacheManager.TipoCache.HA_EXISTE_HISTORICO,
                    this.montarChaveHistorico(nomeTabela, pOrgId));

            if (isHistorico != null) {
                retorno = true;
            }
        }

        if (logger.isDebugEnabled()) {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("existeHistoricoTela ");
            logMsg.append("Retornando: ");
            logMsg.append(retorno);
            logger.debug(logMsg);
        }

        return retorno;
    }

    /**
     * Writes a cleanup log for one table: creation time from getDataHoraAtual, reference date at
     * the start of that day, organization and requester, with a single entity entry pointing back
     * to the log. It is persisted with one create call on the cleanup-log DAO, and no transaction
     * is opened here.
     */
    protected void gerarLogLimpezaHistorico(String pNomeEntidade, String pIdOrg, String pSolicitante) {
        final HaLimpezaHistTO limpeza = this.getNewHaLimpezaHistTOInstance();

        // Cria a data Atual
        final FormatedTimestamp dtAtual = this.getDataHoraAtual();
        limpeza.setDhLimpeza(dtAtual);
        // The reference date is the start of the current day, kept in its own timestamp so the
        // cleanup time keeps its full value.
        final FormatedTimestamp dtReferencia = new FormatedTimestamp(dtAtual);
        dtReferencia.toBeginningOfDay();
        limpeza.setDtReferencia(dtReferencia);
        limpeza.setOrgId(pIdOrg);
        limpeza.setSolicitante(pSolicitante);
        final HaLimpezaEntidadeTO entidadeDeletada = this.getNewLimpezaEntidadeTOInstance();
        entidadeDeletada.setLimpeza(limpeza);
        entidadeDeletada.setTabelaNome(pNomeEntidade);

        // Arrays.asList returns a fixed-size list, so adding to or removing from this list object
        // itself throws UnsupportedOperationException.
        final List<HaLimpezaEntidadeTO> entidades = Arrays.asList(entidadeDeletada);
        limpeza.setEntidades(entidades);
        this.getIHaLimpezaHistDAOInstance().create(limpeza);
    }

    /**
     * Clock hook used by gerarLogLimpezaHistorico; limparHistorico builds its own timestamp
     * directly, so overriding this does not change the time that method records.
     */
    protected FormatedTimestamp getDataHoraAtual() {
        return new FormatedTimestamp();
    }

    /**
     * Used both for creating cleanup logs and for loading and deleting them in limparLogLimpeza.
     */
    protected IHaLimpezaHistDAO getIHaLimpezaHistDAOInstance() {
        return (IHaLimpezaHistDAO) DAOFactory.getDAO(IHaLimpezaHistDAO.class);
    }

    /**
     * Only limparHistoricoPorEntidadeRegistros uses this hook; limparHistorico fetches
     * IHistoricoDAO from DAOFactory directly, so overriding it does not affect that purge.
     */
    protected IHistoricoDAO getIHistoricoDaoInstance() {
        return (IHistoricoDAO) DAOFactory.getDAO(IHistoricoDAO.class);
    }

    /**
     * Used only by gerarLogLimpezaHistorico; limparHistorico creates its HaLimpezaHistTO with new
     * directly.
     */
    protected HaLimpezaHistTO getNewHaLimpezaHistTOInstance() {
        return new HaLimpezaHistTO();
    }

    /**
     * Used by both purge paths for the per-table entries.
     */
    protected HaLimpezaEntidadeTO getNewLimpezaEntidadeTOInstance() {
        return new HaLimpezaEntidadeTO();
    }

    /**
     * Purges, in one transaction, every history row of each named table for the organization dated
     * up to the start of the reference day. It records a cleanup log listing only the tables that
     * actually lost rows, and returns whether any row was deleted. It commits only if the whole
     * loop and the final listener call finish; any exception causes a rollback in the finally
     * block.
     */
    @Override
    public boolean limparHistorico(FormatedTimestamp pDtReferencia, String pOrgId, String pSolicitante, List<String> pEntidades) {
        if (logger.isDebugEnabled()) {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método ");
            logMsg.append("limparHistorico");
            logMsg.append(" com os seguintes parâmetros: ");
            logMsg.append("pDtReferencia = ");
            logMsg.append(pDtReferencia);
            logMsg.append(", ");
            logMsg.append("pOrgId = ");
            logMsg.append(pOrgId);
            logMsg.append(", ");
            logMsg.append("pSolicitante = ");
            logMsg.append(pSolicitante);
            logMsg.append(", ");
            logMsg.append("pEntidades = ");
            logMsg.append(pEntidades.size());
            logger.debug(logMsg);
        }
        // Starts at -1 so the error message can tell whether the failure came before any table was
        // reached. After the increment it equals the index of the current table; for example, a
        // failure while on the second table leaves it at 1, and pEntidades.get(1) names that
        // table.
        int contadorEntidades = -1;

        boolean registrosDeletados = false;
        // Set to true only as the last statement of the try block, so the finally block commits
        // only when nothing above it threw.
        boolean realizaCommit = false;
        try {
            TransacaoUtil.begin();
            HaLimpezaHistTO limpeza = new HaLimpezaHistTO();
            //PreencherQuemdeleteu
            limpeza.setDhLimpeza(new FormatedTimestamp());
            // Mutates the caller's timestamp in place, so the caller also sees the cleared time.
            // The same truncated value is used for the query, for the log's reference date and in
            // error messages.
            pDtReferencia.toBeginningOfDay(); // Limpa a hora da data de referência
            limpeza.setDtReferencia(pDtReferencia);
            limpeza.setOrgId(pOrgId);
            limpeza.setSolicitante(pSolicitante);

            List<HaLimpezaEntidadeTO> entidades = new ArrayList<HaLimpezaEntidadeTO>();
            //buscar dados no histórico que sejam <= à dtReferencia
            for (String entidade : pEntidades) {
                contadorEntidades++;
                // Returns the history rows of this table and organization dated up to the
                // reference date.
                List<HistoricoTO> registros = ((IHistoricoPesquisaDAO) DAOFactory.getDAO(IHistoricoPesquisaDAO.class))
                        .buscarHistoricoPorTabelaDataOrg(entidade, pOrgId, pDtReferencia);
                // A table with a null or empty result is skipped entirely: no entity entry is
                // recorded and the listener is not called for it.
                if (registros != null && !registros.isEmpty()) {
                    if (!registrosDeletados) {
                        registrosDeletados = true;
                    }
                    // Aqui después de bucar no histórico apaga e cria a linha na tabela HaLimpezaHisto
                    HistoricoTO pai = null;
                    for (HistoricoTO historico : registros) {
                        pai = historico.getPai();
                        // Removing the record from its parent's children first means the parent's
                        // in-memory collection no longer holds the deleted record; records without
                        // a parent are deleted directly.
                        if (pai != null) {
                            pai.getFilhos().remove(historico);
                        }
                        ((IHistoricoDAO) DAOFactory.getDAO(IHistoricoDAO.class)).delete(historico);
                    }
                    //e quais entidades foram limpas (HaLimpezaEntidade)
                    HaLimpezaEntidadeTO entidadeDeletada = this.getNewLimpezaEntidadeTOInstance();
                    entidadeDeletada.setLimpeza(limpeza);
                    entidadeDeletada.setTabelaNome(entidade);
                    entidades.add(entidadeDeletada);
                    // Called after each purged table, so the listener sees progress per table. An
                    // InterrupcaoLimpezaDadosException thrown from it still rolls back the
                    // deletions of every table already processed.
                    this.checkInterrupcao();
                }
            }
            limpeza.setEntidades(entidades);
            // When nothing was deleted the log, with its empty entity list, is never persisted.
            if (registrosDeletados) {
                this.getIHaLimpezaHistDAOInstance().create(limpeza);
            }
            // Runs even when no table had rows, giving the listener a last chance to stop the
            // purge before the commit.
            this.checkInterrupcao();
            realizaCommit = true;
        } catch (InterrupcaoLimpezaDadosException e) {
            // Rethrown as is, not wrapped, so callers can tell an interruption apart from a
            // failure; the finally block still rolls back.
            throw e;
        } catch (Exception e) {
            final StringBuilder error = new StringBuilder();
            // Names the table being processed when the loop had started, and otherwise reports
            // only the organization and date.
            if (contadorEntidades >= 0) {
                error.append(
                        "Ocorreu um erro ao tentar excluir os registros de  histórico para a tabela " + pEntidades.get(
                                contadorEntidades) + " na organização de id = " + pOrgId + " com a data de referência" +
                                " <=" + pDtReferencia);
            } else {
                error.append(
                        "Ocorreu um erro ao tentar excluir os registros de  histórico " + " na organização de id = " +
                                pOrgId + " com a data de referência" + " <=" + pDtReferencia);
            }
            logger.error(error, e);
            throw new SistemaException(error.toString(), e);
        } finally {
            // Commit or rollback always ends the transaction opened by begin, whether the method
            // returns or throws.
            if (realizaCommit) {
                TransacaoUtil.commit();
            } else {
                TransacaoUtil.rollback();
            }
        }

        if (logger.isDebugEnabled()) {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("limparHistorico ");
            logger.debug(logMsg);
        }

        // True when at least one table had rows to delete, which is also exactly when the cleanup
        // log was created.
        return registrosDeletados;
    }

    @Override
    public boolean limparHistoricoPorEntidadeRegistros(String pNomeEntidade, Collection<Long> pRegistros,
                                                       boolean pIndGeracaoLog, String pIdOrg, String pSolicitante) {

        if (logger.isDebugEnabled()) {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método ");
            logMsg.append("limparHistoricoPorEntidadeRegistros");
            logMsg.append(" com os seguintes parâmetros: ");
            logMsg.append("pNomeEntidade = ");
            logMsg.append(pNomeEntidade);
            logMsg.append(", ");
            logMsg.append("pRegistros = ");
            logMsg.append(pRegistros);
            logMsg.append(", ");
            logMsg.append("pIndGeracaoLog = ");
            logMsg.append(pIndGeracaoLog);
            logger.debug(logMsg);
        }

        // The DAO deletes the history of the given records of this entity and reports whether
        // anything was removed. No transaction is opened here.
        boolean houveRegistroExcluido = this.getIHistoricoDaoInstance().deletarHistoricoPorEntidadeERegistros(
                pNomeEntidade, pRegistros);

        // The log is written only when it is requested and something was deleted; for example,
        // pIndGeracaoLog true with the DAO returning false writes no log.
        if (pIndGeracaoLog && houveRegistroExcluido) {
            this.gerarLogLimpezaHistorico(pNomeEntidade, pIdOrg, pSolicitante);
        }

        if (logger.isDebugEnabled()) {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("limparHistoricoPorEntidadeRegistros ");
            logMsg.append("Retornando: ");
            logMsg.append(houveRegistroExcluido);
            logger.debug(logMsg);
        }

        return houveRegistroExcluido;
    }

    @Override
    public void limparLogLimpeza(String pNomeTabela, Long pIdentificadorLog) {
        if (logger.isDebugEnabled()) {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método ");
            logMsg.append("limparLogLimpeza");
            logMsg.append(" com os seguintes parâmetros: ");
            logMsg.append("pIdentificadorLog = ");
            logMsg.append(pIdentificadorLog);
            logger.debug(logMsg);
        }

        // Loads the cleanup log by its identifier; when none is found the method does nothing.
        HaLimpezaHistTO limpeza = (HaLimpezaHistTO) getIHaLimpezaHistDAOInstance().findByKey(pIdentificadorLog);

        if (limpeza != null) {
            try {
                // A log with a null entity list is left as it is.
                if (limpeza.getEntidades() != null) {
                    // Remove pelo iterador para não invalidar a iteração da lista
                    Iterator<HaLimpezaEntidadeTO> iterador = limpeza.getEntidades().iterator();
                    while (iterador.hasNext()) {
                        HaLimpezaEntidadeTO entidade = iterador.next();
                        // Every entry for the table is removed, not just the first. A null
                        // pNomeTabela throws NullPointerException here, which the catch below
                        // turns into a SistemaException.
                        if (pNomeTabela.equals(entidade.getTabelaNome())) {
                            // Removing through the iterator keeps the loop valid while the log's
                            // own list shrinks, and the list's size is what the emptiness test
                            // below relies on.
                            iterador.remove();
                            ((IHaLimpezaEntidadeDAO) DAOFactory.getDAO(IHaLimpezaEntidadeDAO.class)).delete(entidade);
                            // Once the last entry is gone the log itself is deleted and the loop
                            // stops. For example, a log listing tables A and B keeps existing
                            // after A is removed, and is deleted when B is later removed.
                            if (limpeza.getEntidades().size() == 0) {
                                getIHaLimpezaHistDAOInstance().delete(limpeza);
                                break;
                            }
                        }
                    }
                }

            } catch (Exception e) {
                final StringBuilder error = new StringBuilder();
                error.append(
                        "Ocorreu um erro ao tentar excluir o registro de id = " + pIdentificadorLog + " do serviço" +
                                " de limpeza do log de histórico para a tabela " + pNomeTabela);
                logger.error(error, e);
                throw new SistemaException(error.toString(), e);
            }
        }

        if (logger.isDebugEnabled()) {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("limparLogLimpeza ");
            logger.debug(logMsg);
        }
    }

    /**
     * Builds the HA_EXISTE_HISTORICO cache key by joining table name and organization id with no
     * separator, for example "PEDIDO" and "10" give "PEDIDO10". StringBuilder.append turns a null
     * argument into the text "null".
     */
    private String montarChaveHistorico(String pNomeTabela, String pOrgId) {
        if (logger.isDebugEnabled()) {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método ");
            logMsg.append("montarChaveHistorico ");
            logMsg.append(" com os seguintes parâmetros: ");
            logMsg.append("pNomeTabela = ");
            logMsg.append(pNomeTabela);
            logMsg.append("pOrgId = ");
            logMsg.append(pOrgId);
            logger.debug(logMsg);
        }

        final StringBuilder chave = new StringBuilder();
        chave.append(pNomeTabela);
        chave.append(pOrgId);

        if (logger.isDebugEnabled()) {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("montarChaveHistorico ");
            logMsg.append("com retorno " + chave.toString());
            logger.debug(logMsg);
        }

        return chave.toString();
    }

    @Override
    public List<TabelaOrganizacaoTO> verificarOrganizacoesComHistoricoAtivo() {
        if (logger.isDebugEnabled()) {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método ");
            logMsg.append("buscarOrganizacoesComHistoricoAtivo");
            logger.debug(logMsg);
        }

        List<TabelaOrganizacaoTO> tabelasComHistorico = new ArrayList<TabelaOrganizacaoTO>();

        // The DAO returns untyped rows; each is expected to be an Object[] with the organization
        // id at index 0 and the table name at index 1, and any other shape fails on the casts
        // below.
        List tabelasPorOrg = ((IHistoricoPesquisaDAO) DAOFactory.getDAO(IHistoricoPesquisaDAO.class)).obterTabelasPorOrgQuePossuemRegistrosDeHistorico();

        for (Object tabelaPorOrg : tabelasPorOrg) {
            Object[] par = (Object[]) tabelaPorOrg;
            // One result per returned row, in the DAO's order, with no merging of rows that share
            // an organization.
            TabelaOrganizacaoTO tabelaOrg = new TabelaOrganizacaoTO();
            tabelaOrg.setOrgId((String) par[0]);
            tabelaOrg.setNomeTabela((String) par[1]);
            tabelasComHistorico.add(tabelaOrg);
        }

        if (logger.isDebugEnabled()) {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("buscarOrganizacoesComHistoricoAtivo ");
            logMsg.append("Retornando: ");
            logMsg.append(tabelasComHistorico.size() + " organizações com histórico ativo");
            logger.debug(logMsg);
        }

        return tabelasComHistorico;
    }

    public List<TabelaOrganizacaoTO> verificarOrganizacoesComHistoricoAtivoOld() {
        if (logger.isDebugEnabled()) {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método ");
            logMsg.append("buscarOrganizacoesComHistoricoAtivo");
            logger.debug(logMsg);
        }

        // Starts from the active configurations instead of the history rows, and keeps a table
        // only when it is both audited by the configuration and present in the history of that
        // organization.
        IConfiguracaoDAO daoHist = (IConfiguracaoDAO) DAOFactory.getDAO(IConfiguracaoDAO.class);
        List<ConfiguracaoTO> retorno = daoHist.buscarOrganizacoesComHistoricoAtivo();

        List<TabelaOrganizacaoTO> tabelasComHistorico = new ArrayList<TabelaOrganizacaoTO>();
        for (ConfiguracaoTO configuracao : retorno) {
            // Configurations with no audited tables are skipped without querying the history.
            if (!configuracao.getTabelasAuditadas().isEmpty() && configuracao.getTabelasAuditadas().size() > 0) {

                // One history query per configuration, giving the names of the tables that have
                // history for its organization.
                List<String> tabelas = ((IHistoricoPesquisaDAO) DAOFactory.getDAO(IHistoricoPesquisaDAO.class)).buscarTabelaPorOrg
                        (configuracao.getOrgId());

                for (TabelaAuditadaTO tabelaAuditada : configuracao.getTabelasAuditadas()) {
                    // Plain list lookup by table name; audited tables with no history for the
                    // organization are left out of the result.
                    if (tabelas.contains(tabelaAuditada.getTabelaNome())) {
                        TabelaOrganizacaoTO tabelaOrg = new TabelaOrganizacaoTO();
                        tabelaOrg.setNomeTabela(tabelaAuditada.getTabelaNome());
                        tabelaOrg.setOrgId(configuracao.getOrgId());

                        tabelasComHistorico.add(tabelaOrg);
                    }
                }
            }
        }

        if (logger.isDebugEnabled()) {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("buscarOrganizacoesComHistoricoAtivo ");
            logMsg.append("Retornando: ");
            logMsg.append(retorno.size() + " organizações com histórico ativo");
            logger.debug(logMsg);
        }

        return tabelasComHistorico;
    }
}
