package br.com.eldavo.framework.gui.services.impl;

import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.dao.exception.ConcorrenciaException;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.gui.dao.ICondicaoWherePaginaDAO;
import br.com.eldavo.framework.gui.dao.IWherePaginaDAO;
import br.com.eldavo.framework.gui.dao.IWherePaginaDefaultDAO;
import br.com.eldavo.framework.gui.integration.exception.GerenciadorWhereException;
import br.com.eldavo.framework.gui.services.IWhereServices;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.WherePaginaDefaultTO;
import br.com.eldavo.framework.gui.to.WherePaginaTO;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.transaction.TransacaoUtil;
import br.com.eldavo.framework.validador.IValidador;
import br.com.eldavo.framework.validador.ValidadorFactory;
import br.com.eldavo.framework.validador.exception.ValidadorException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Implementa regras para persistencia de dados de WherePaginaTO.
 * 
 */
public class WhereServicesImpl implements IWhereServices {

    /**
     * Logger
     */
    private static Logger logger = Logger.getLogger(WhereServicesImpl.class,
            "FRAMEWORK GUI-JSF");

    /**
     * Define o WhereTO como default, removendo os defaults existentes do
     * usuario para a tela.
     * 
     * @param pWhere o TO {@link WherePaginaDefaultTO}
     * @throws GerenciadorWhereException
     */
    public void definirWhereDefault(WherePaginaDefaultTO pWhere)
            throws GerenciadorWhereException {

        IWherePaginaDefaultDAO synTelaWhereDefaultDAO = DAOFactory
                .getDAO(IWherePaginaDefaultDAO.class);

        // The finally block commits only when the last step set this flag. Any exception, checked
        // or not, ends in rollback.
        boolean commitTransaction = false;

        try {
            TransacaoUtil.begin();
            // Recupera os wheres default pelo codigo do usuario e pela tela
            WherePaginaDefaultTO example = new WherePaginaDefaultTO();
            example.setUsuCodigo(pWhere.getUsuCodigo());
            example.setTelaId(pWhere.getTelaId());

            List<WherePaginaDefaultTO> existentes = synTelaWhereDefaultDAO
                    .findByExample(example);

            // remove os Wheres default existentes.
            for (WherePaginaDefaultTO wherePaginaDefaultTO : existentes) {
                synTelaWhereDefaultDAO.delete(wherePaginaDefaultTO);
            }
            // Existing defaults for this user and screen are deleted before the insert, so after
            // commit pWhere is the only default stored for that pair.
            synTelaWhereDefaultDAO.create(pWhere);
            commitTransaction = true;

        }
        catch (ConcorrenciaException e) {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Erro ao definir a pesquisa :"
                    + pWhere.getWhere().getNome() + " como default!");
            logger.error(errMsg, e);
            // Concurrency failures become an unchecked SistemaException. The finally block still
            // rolls back.
            throw new SistemaException(errMsg.toString(), e);
        }
        finally {
            if (commitTransaction) {
                TransacaoUtil.commit();
            }
            else {
                TransacaoUtil.rollback();
            }
        }
    }

    /**
     * Exclui as condicoes de um WhereTO e, em seguida, o proprio
     * WherePaginaTO.
     * 
     * @param pWherePaginaTO - WherePaginaTO
     */
    public void excluirWhere(WherePaginaTO pWherePaginaTO) {
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método ");
            logMsg.append("excluirWhere");
            logMsg.append(" com os seguintes parâmetros: ");
            logMsg.append("pWherePaginaTO = ");
            logMsg.append(pWherePaginaTO);
            logger.debug(logMsg);
        }

        ICondicaoWherePaginaDAO synTelaWhereClauseDao = DAOFactory
                .getDAO(ICondicaoWherePaginaDAO.class);
        IWherePaginaDAO synTelaWhereDAO = DAOFactory
                .getDAO(IWherePaginaDAO.class);

        // Conditions are reloaded from storage with no page, so their fields are not resolved.
        // They are deleted before the where itself, children first. This method opens no
        // transaction of its own; when called from salvarWhere it runs inside that one.
        populaCondicoesWhere(pWherePaginaTO, null);

        try {
            // Exclui em cascata as condicoes relacionadas a um WhereTO.
            for (CondicaoWherePaginaTO condicaoDelete : pWherePaginaTO
                    .getCondicoes()) {
                synTelaWhereClauseDao.delete(condicaoDelete);
            }
            synTelaWhereDAO.delete(pWherePaginaTO);

        }
        catch (ConcorrenciaException e) {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Erro ao excluir a pesquisa :"
                    + pWherePaginaTO.getNome() + "!");
            logger.error(errMsg, e);
            // A concurrency failure becomes an unchecked SistemaException. No rollback happens
            // here; that is left to any enclosing transaction.
            throw new SistemaException(errMsg.toString(), e);
        }

        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("excluirWhere ");
            logger.debug(logMsg);
        }
    }

    /**
     * Recupera os objetos de condicao de um WhereTO.
     * 
     * @param pWherePaginaTO - WherePaginaTO
     * @param pPaginaTO - PaginaTO
     */
    protected void populaCondicoesWhere(WherePaginaTO pWherePaginaTO,
            PaginaTO pPaginaTO) {
        populaCondicoesWhere(pWherePaginaTO, pPaginaTO, Boolean.valueOf(false));
    }

    /**
     * Recupera os objetos de condicao de um WhereTO.
     * 
     * @param pWherePaginaTO - WherePaginaTO
     * @param pPaginaTO - PaginaTO
     * @param pDefault - projeta o where completo; as condicoes vem todas em
     *            qualquer caso (nao se filtra por requerido, editavel e
     *            condicao default)
     */
    private void populaCondicoesWhere(WherePaginaTO pWherePaginaTO,
            PaginaTO pPaginaTO, Boolean pDefault) {

        ICondicaoWherePaginaDAO synTelaWhereClauseDao = DAOFactory
                .getDAO(ICondicaoWherePaginaDAO.class);

        // Only the where's id restricts the query, so every condition of the where comes back:
        // an example TO would carry its flags (editavel, requerido, condicao default), which its
        // setters never leave empty.
        Map<String, Object> criterio = new HashMap<String, Object>();
        criterio.put("whereId", pWherePaginaTO.getId());
        @SuppressWarnings("unchecked")
        List<CondicaoWherePaginaTO> condicoes = (List<CondicaoWherePaginaTO>) synTelaWhereClauseDao
                .executarCriteria(criterio);

        // Associa a cada condicao o campo correspondente da pagina.
        for (CondicaoWherePaginaTO condicaoWhere : condicoes) {
            // Without a page the field link stays unset. Each condition still gets a
            // back-reference to its where.
            if (pPaginaTO != null) {
                CampoPaginaTO campoCondicao = recuperaCampo(condicaoWhere
                        .getCampoId(), pPaginaTO);
                condicaoWhere.setCampoPaginaTO(campoCondicao);
            }
            condicaoWhere.setWherePaginaTO(pWherePaginaTO);
        }

        // Definido as condicao do WhereTO.

        pWherePaginaTO.setCondicoes(condicoes);
    }

    /**
     * Recupera um CampoTO dado seu ID e a Tela que contem os Campos.
     * 
     * @param pIdCampo
     * @param pPaginaTO
     * @return CampoPaginaTO
     */
    protected CampoPaginaTO recuperaCampo(Long pIdCampo, PaginaTO pPaginaTO) {
        // Fields with a null id are skipped. The first match wins, and null is returned when none
        // matches.
        CampoPaginaTO retorno = null;
        for (CampoPaginaTO campoPagina : pPaginaTO.getCampos()) {
            if (campoPagina.getId() != null && campoPagina.getId().equals(pIdCampo)){
                retorno = campoPagina;
                break;
            }
        }
        return retorno;
    }

    /**
     * Recupera o WhereTO de uma tela pelo identificador da Tela, nome da
     * pesquisa e do usuario que a criou.
     * 
     * @param pPaginaTO uma Tela do Sistema
     * @param pUsuCodigo do Usuario do sistema
     * @param pNomeWhere nome do WherePaginaTO
     * @return WherePaginaTO
     */
    public WherePaginaTO recuperarWhere(PaginaTO pPaginaTO, String pUsuCodigo,
            String pNomeWhere) {
        return recuperarWhere(pPaginaTO, pUsuCodigo, pNomeWhere, Boolean
                .valueOf(false));
    }

    /**
     * Recupera o WhereTO de uma tela pelo identificador da Tela, nome da
     * pesquisa e do usuario que a criou.
     * 
     * @param pPaginaTO
     * @param pUsuCodigo
     * @param pNomeWhere
     * @param pDefault
     * @return WherePaginaTO
     */
    public WherePaginaTO recuperarWhere(PaginaTO pPaginaTO, String pUsuCodigo,
            String pNomeWhere, Boolean pDefault) {
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método ");
            logMsg.append("recuperarWhere");
            logMsg.append(" com os seguintes parâmetros: ");
            logMsg.append("pPaginaTO = ");
            logMsg.append(pPaginaTO);
            logMsg.append(", ");
            logMsg.append("pUsuCodigo = ");
            logMsg.append(pUsuCodigo);
            logMsg.append(", ");
            logMsg.append("pNomeWhere = ");
            logMsg.append(pNomeWhere);
            logger.debug(logMsg);
        }

        WherePaginaTO retorno = null;
        List<WherePaginaTO> wheres = null;
        IWherePaginaDAO synTelaWhereDAO = DAOFactory
                .getDAO(IWherePaginaDAO.class);

        // pPaginaTO must not be null. Without a screen id or a user code, no query runs and null
        // is returned.
        if (pPaginaTO.getId() != null && pUsuCodigo != null) {
            WherePaginaTO wherePagina = new WherePaginaTO();
            wherePagina.setTelaId(pPaginaTO.getId());
            wherePagina.setUsuCodigo(pUsuCodigo);
            wherePagina.setNome(pNomeWhere);
            // Cleared so the example does not restrict by this flag.
            wherePagina.setIndTodosUsuarios(null);
            wheres = synTelaWhereDAO.findByExample(wherePagina);

            // utiliza o primeiro where encontrado.
            if (wheres != null && !wheres.isEmpty()) {
                retorno = wheres.get(0);
                populaCondicoesWhere(retorno, pPaginaTO, pDefault);
            }
        }

        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("recuperarWhere ");
            logMsg.append("Retornando: ");
            logMsg.append(retorno);
            logger.debug(logMsg);
        }
        return retorno;
    }

    /**
     * Recuperar o where default do usuario de uma pesquisa.
     * 
     * @param pUsuCodigo
     * @param pTelaId
     */
    public WherePaginaDefaultTO recuperarWhereDefault(String pUsuCodigo,
            Long pTelaId) {
        IWherePaginaDefaultDAO whereDefaultDAO = DAOFactory
                .getDAO(IWherePaginaDefaultDAO.class);
        WherePaginaDefaultTO example = new WherePaginaDefaultTO();
        example.setUsuCodigo(pUsuCodigo);
        example.setTelaId(pTelaId);

        // A screen with no id has no default: the example would ignore the null id and bring
        // another screen's default.
        List<WherePaginaDefaultTO> results = pTelaId == null ? null : whereDefaultDAO
                .findByExample(example);
        // Returns the first match, or null when the user has no default for the screen.
        if (results != null && !results.isEmpty()) {
            return results.get(0);
        }
        return null;
    }

    /**
     * Recupera todos os WheresTO de tela pelo identificador da Tela.
     * 
     * @param pPaginaTO TelaTO
     * @return WherePaginaTO
     */
    public List<WherePaginaTO> recuperarWheres(PaginaTO pPaginaTO) {
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método ");
            logMsg.append("recuperarWheres");
            logMsg.append(" com os seguintes parâmetros: ");
            logMsg.append("pPaginaTO = ");
            logMsg.append(pPaginaTO);
            logger.debug(logMsg);
        }

        List<WherePaginaTO> retorno = null;
        IWherePaginaDAO synTelaWhereDAO = DAOFactory
                .getDAO(IWherePaginaDAO.class);
        // A screen with no id yields null, not an empty list. The lookup is by screen only, so
        // searches of all users are returned, each with all its conditions because pDefault is
        // true.
        if (pPaginaTO.getId() != null) {
            WherePaginaTO wherePaginaByExample = new WherePaginaTO();
            wherePaginaByExample.setTelaId(pPaginaTO.getId());
            wherePaginaByExample.setNome(null);
            wherePaginaByExample.setIndTodosUsuarios(null);
            retorno = synTelaWhereDAO.findByExample(wherePaginaByExample);

            for (WherePaginaTO wherePagina : retorno) {
                populaCondicoesWhere(wherePagina, pPaginaTO, Boolean
                        .valueOf(true));
            }
        }

        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("recuperarWheres ");
            logMsg.append("Retornando: ");
            logMsg.append(retorno);
            logger.debug(logMsg);
        }
        return retorno;
    }

    /**
     * Persiste as informacoes de um WherePaginaTO e de suas condicoes.
     * 
     * @param pWherePaginaTO
     */
    public void salvarWhere(WherePaginaTO pWherePaginaTO)
            throws GerenciadorWhereException {

        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método ");
            logMsg.append("salvarWhere");
            logMsg.append(" com os seguintes parâmetros: ");
            logMsg.append("pWherePaginaTO = ");
            logMsg.append(pWherePaginaTO);
            logger.debug(logMsg);
        }

        // begin is called outside the try, so if it throws, no rollback is attempted.
        TransacaoUtil.begin();
        boolean commitTransaction = false;

        try {
            ICondicaoWherePaginaDAO synTelaWhereClauseDao = DAOFactory
                    .getDAO(ICondicaoWherePaginaDAO.class);
            IWherePaginaDAO synTelaWhereDAO = DAOFactory
                    .getDAO(IWherePaginaDAO.class);

            // Exclui o Where no caso de alteracao de pesquisa.
            if (pWherePaginaTO.getId() != null) {
                WherePaginaTO whereFindByKey = new WherePaginaTO();
                WherePaginaTO whereRetByKey = null;

                whereFindByKey.setId(pWherePaginaTO.getId());
                whereRetByKey = (WherePaginaTO) synTelaWhereDAO
                        .findByKey(whereFindByKey);

                if (whereRetByKey != null) {
                    excluirWhere(whereRetByKey);
                    pWherePaginaTO.setId(null);
                }
            }

            if (pWherePaginaTO.getTelaId() == null
                    && pWherePaginaTO.getPaginaTO() != null) {
                pWherePaginaTO.setTelaId(pWherePaginaTO.getPaginaTO().getId());
            }

            IValidador validador = ValidadorFactory.getInstance()
                    .getValidadorImpl();
            try {
                @SuppressWarnings("unchecked")
                Map<String, Object> registro = PropertyUtils
                        .describe(pWherePaginaTO);
                // Only the map handed to the validator gets indAllUsers set to false. The TO
                // itself is not changed.
                registro.put("indAllUsers", Boolean.FALSE);
                validador
                        .validarInsert(synTelaWhereDAO.getNomeTabela(), registro);
            }
            catch (ValidadorException e) {
                StringBuilder errMsg = new StringBuilder();
                errMsg
                        .append("Violação de Constraint identificada pelo mecanismo de validação.");
                logger.error(errMsg, e);
                throw new GerenciadorWhereException(e);
            }
            catch (Exception e) {
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Erro durante describe do TO.");
                logger.error(errMsg, e);
                throw new SistemaException(errMsg.toString(), e);
            }

            // inseri o Where com as Clausulas
            synTelaWhereDAO.create(pWherePaginaTO);

            for (CondicaoWherePaginaTO cWhereL : pWherePaginaTO.getCondicoes()) {

                if (cWhereL.getCampoPaginaTO() == null
                        || cWhereL.getOperadorCondicao() == null) {
                    throw new GerenciadorWhereException(BundleResolver
                            .traduzBundle("msg_whereCamposObrigatorios"));
                }

                // Pairwise check: two conditions with the same field code and the same operator
                // are rejected, e.g. two conditions on field code "X" with the same operator. A
                // condition with no field is skipped as the right-hand side; it fails the
                // mandatory check on its own turn.
                List<CondicaoWherePaginaTO> tmp = new ArrayList<CondicaoWherePaginaTO>(
                        pWherePaginaTO.getCondicoes());

                tmp.remove(cWhereL);
                for (CondicaoWherePaginaTO cWhereR : tmp) {
                    if (cWhereR.getCampoPaginaTO() != null
                            && cWhereL.getCampoPaginaTO().getCodigo().equals(
                            cWhereR.getCampoPaginaTO().getCodigo())
                            && cWhereL.getOperadorCondicao().equals(
                                    cWhereR.getOperadorCondicao())) {
                        throw new GerenciadorWhereException(BundleResolver
                                .traduzBundle("msg_whereCamposDuplicados"));
                    }
                }
            }

            // inseri todas as condicoes do Where.
            for (CondicaoWherePaginaTO condicaoWhere : pWherePaginaTO
                    .getCondicoes()) {
                // Relies on create having filled the id of pWherePaginaTO. Conditions are linked
                // to the new where only here.
                condicaoWhere.setWhereId(pWherePaginaTO.getId());
                synTelaWhereClauseDao.create(condicaoWhere);
            }

            commitTransaction = true;

        }
        catch (Exception e) {
            // Every failure reaches the caller as GerenciadorWhereException, including the
            // SistemaException raised above or thrown by excluirWhere.
            throw new GerenciadorWhereException(e.getMessage(), e);

        }
        finally {
            if (commitTransaction) {
                TransacaoUtil.commit();
            }
            else {
                TransacaoUtil.rollback();
            }
        }

        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("salvarWhere ");
            logger.debug(logMsg);
        }
    }

}
