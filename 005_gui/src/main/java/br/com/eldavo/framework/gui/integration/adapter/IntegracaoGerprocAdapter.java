/*
 * Makes sure the process-manager records used by the GUI spreadsheet jobs exist, and creates them
 * when missing. It looks up the exclusion and import process definitions by component code and
 * process code, inserts each one with three parameters when absent, and keeps the result in
 * instance fields. getRegraConcorrencia reads those fields to find or create a concurrency rule
 * between the two processes, with one equality argument. The definitions must therefore be loaded
 * first, which inicializar does by calling the three getters in that order. Gerproc failures are
 * logged and rethrown as SistemaException.
 */
package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.gerproc.concorrencia.services.GerenciadorConcorrenciaServicesImplFactory;
import br.com.eldavo.framework.gerproc.concorrencia.services.IGerenciadorConcorrenciaServices;
import br.com.eldavo.framework.gerproc.concorrencia.to.ArgumentoConcorrenciaTO;
import br.com.eldavo.framework.gerproc.concorrencia.to.RegraConcorrenciaTO;
import br.com.eldavo.framework.gerproc.definicao.exception.ValidacaoParametroProcessoException;
import br.com.eldavo.framework.gerproc.definicao.services.AbstractDefinicaoProcessoServicesFactory;
import br.com.eldavo.framework.gerproc.definicao.services.IDefinicaoProcessoServices;
import br.com.eldavo.framework.gerproc.definicao.to.DefinicaoProcessoTO;
import br.com.eldavo.framework.gerproc.definicao.to.ParametroProcessoTO;
import br.com.eldavo.framework.gerproc.definicao.to.TipoProcesso;
import br.com.eldavo.framework.gerproc.exception.GerprocException;
import br.com.eldavo.framework.gerproc.shared.to.OperadorArgumento;
import br.com.eldavo.framework.logger.Logger;

public class IntegracaoGerprocAdapter {

    private static Logger logger = Logger.getLogger(IntegracaoGerprocAdapter.class, "FRAMEWORK GUI-JSF");

    /**
     * Together with SYN_GUI_COMP, each code forms the unique key passed to findProcessoPorUK.
     */
    public static final String COD_PROCESSO_IMPORTACAO_EXCEL = "pSynGuiJsfJoImportacaoExcel";
    public static final String COD_PROCESSO_EXCLUSAO_EXCEL = "pSynGuiJsfJobExclusaoViaPlanilha";
    private static final String DESCRICAO_CONCORRENCIA = "Concorrência entre processo de Importação e Exclusão de dados "
            + "via Planilha.";
    public static final String SYN_GUI_COMP = "SynGuiJsf";
    /**
     * Cached definitions; getRegraConcorrencia reads these fields directly, so they must be filled
     * before it runs.
     */
    private DefinicaoProcessoTO definicaoProcessoImportacao;
    private DefinicaoProcessoTO definicaoProcessoExclusao;
    private RegraConcorrenciaTO regraConcorrencia;

    /**
     * Fetched once per instance and used for creating records; the lookups in the getters ask the
     * factory again.
     */
    private final IDefinicaoProcessoServices processoServices = AbstractDefinicaoProcessoServicesFactory.getInstance().getService();
    private final IGerenciadorConcorrenciaServices concorrenciaService = GerenciadorConcorrenciaServicesImplFactory.getInstance()
            .getService();

    /**
     * Builds a parameter through the service's own factory method, ties it to the process id
     * procId and inserts it at once. Callers pass a class name or "String" as pTipo.
     */
    private void criaParametroProcesso(final String pChaveBundle, final String pNome, final Long procId, final String pTipo,
            final String pTitulo) throws ValidacaoParametroProcessoException {
        ParametroProcessoTO parametroTO = processoServices.newParametroProcessoTO();
        parametroTO.setChaveBundle(pChaveBundle);
        parametroTO.setNome(pNome);
        parametroTO.setPrcId(procId);
        parametroTO.setTipo(pTipo);
        parametroTO.setTitulo(pTitulo);

        processoServices.incluirParametroProcesso(parametroTO);
    }

    public DefinicaoProcessoTO getDefinicaoProcessoExclusao() {
        // Loaded lazily: only the first call with an empty field queries the store, and later
        // calls return the cached object.
        if (definicaoProcessoExclusao == null) {
            definicaoProcessoExclusao = AbstractDefinicaoProcessoServicesFactory.getInstance().getService()
                    .findProcessoPorUK(SYN_GUI_COMP, COD_PROCESSO_EXCLUSAO_EXCEL);
            if (definicaoProcessoExclusao == null) {
                try {
                    definicaoProcessoExclusao = processoServices.newDefinicaoProcessoTO();
                    definicaoProcessoExclusao.setClasse("br.com.eldavo.framework.gui.job.ProcessoExclusaoExcel");
                    definicaoProcessoExclusao.setCodigo(COD_PROCESSO_EXCLUSAO_EXCEL);
                    definicaoProcessoExclusao.setCompCodigo(SYN_GUI_COMP);
                    definicaoProcessoExclusao.setDescricao("Exclusão generica de dados via planilha.");
                    definicaoProcessoExclusao.setTipo(TipoProcesso.SIMPLES);
                    definicaoProcessoExclusao.setTitulo("Exclusao via Planilha");

                    // The parameters below are linked through getId() of this same object, so they
                    // are created only after the definition is inserted.
                    processoServices.incluirDefinicaoProcesso(definicaoProcessoExclusao);

                    // Created in the order requisicaoTO, codigoDominio, codigoTela, with the same
                    // bundle keys the import process uses.
                    criaParametroProcesso("exportImport_lbl_paramProcessoImportacao", "requisicaoTO", definicaoProcessoExclusao
                            .getId(), "br.com.eldavo.framework.gui.to.RequisicaoExclusaoExcelTO",
                            "Requisição Exclusão via Planilha");
                    criaParametroProcesso("exportImport_lbl_paramOrgProcessoImportacao", "codigoDominio", definicaoProcessoExclusao
                            .getId(), "String", "Código do dominio");

                    criaParametroProcesso("exportImport_lbl_paramTelaProcessoImportacao", "codigoTela", definicaoProcessoExclusao
                            .getId(), "String", "Código da tela");
                } catch (GerprocException e) {
                    StringBuilder errMsg = new StringBuilder();
                    errMsg.append("Ocorreu um erro ao tentar incluir os parâmetros do processo de exclusao via planilha " +
                            "do SynGuiJSF.");
                    logger.error(errMsg, e);
                    // The new message joins the logged text and the cause's message with " - ",
                    // and the cause is kept.
                    throw new SistemaException(errMsg.toString() + " - " + e.getMessage(), e);
                }
                // Re-read from the store so the cached object reflects what was saved, including
                // the parameters just inserted.
                definicaoProcessoExclusao = AbstractDefinicaoProcessoServicesFactory.getInstance().getService()
                        .findProcessoPorUK(SYN_GUI_COMP, COD_PROCESSO_EXCLUSAO_EXCEL);
            }
        }

        return definicaoProcessoExclusao;
    }

    /**
     * Unlike the exclusion getter, this one queries on every call and overwrites the field. It
     * also adds any missing parameters to a definition that already exists.
     */
    public DefinicaoProcessoTO getDefinicaoProcessoImportacao() {
        definicaoProcessoImportacao = AbstractDefinicaoProcessoServicesFactory.getInstance().getService()
                .findProcessoPorUK(SYN_GUI_COMP, COD_PROCESSO_IMPORTACAO_EXCEL);
        try {
            if (definicaoProcessoImportacao == null) {

                definicaoProcessoImportacao = processoServices.newDefinicaoProcessoTO();
                definicaoProcessoImportacao.setClasse("br.com.eldavo.framework.gui.job.ProcessoImportacaoExcel");
                definicaoProcessoImportacao.setCodigo(COD_PROCESSO_IMPORTACAO_EXCEL);
                definicaoProcessoImportacao.setCompCodigo(SYN_GUI_COMP);
                definicaoProcessoImportacao.setDescricao("Importação generica de arquiivos Excel por tela.");
                definicaoProcessoImportacao.setTipo(TipoProcesso.SIMPLES);
                definicaoProcessoImportacao.setTitulo("Importação Excel");

                processoServices.incluirDefinicaoProcesso(definicaoProcessoImportacao);

                criaParametroProcesso("exportImport_lbl_paramProcessoImportacao", "requisicaoTO", definicaoProcessoImportacao
                        .getId(), "br.com.eldavo.framework.gui.to.RequisicaoImportacaoTO", "Requisição Importação Excel");
                criaParametroProcesso("exportImport_lbl_paramOrgProcessoImportacao", "codigoDominio",
                        definicaoProcessoImportacao.getId(), "String", "Código do dominio");

                criaParametroProcesso("exportImport_lbl_paramTelaProcessoImportacao", "codigoTela", definicaoProcessoImportacao
                        .getId(), "String", "Código da tela");

                // Re-read so the returned definition carries the parameters just created.
                definicaoProcessoImportacao = AbstractDefinicaoProcessoServicesFactory.getInstance().getService()
                        .findProcessoPorUK(SYN_GUI_COMP, COD_PROCESSO_IMPORTACAO_EXCEL);
            } else {
                // Each flag starts true, meaning "missing", and turns false once a parameter with
                // that name is found; duplicate names change nothing. For example, a definition
                // that has only codigoTela gets requisicaoTO and codigoDominio added.
                boolean codigoDominio = true;
                boolean codigoTela = true;
                boolean requisicao = true;
                for (ParametroProcessoTO parametero : definicaoProcessoImportacao.getParametros()) {
                    if ("codigoDominio".equals(parametero.getNome())) {
                        codigoDominio = false;
                    }
                    if ("codigoTela".equals(parametero.getNome())) {
                        codigoTela = false;
                    }
                    if ("requisicaoTO".equals(parametero.getNome())) {
                        requisicao = false;
                    }
                }
                // Missing parameters are created in the same order as for a new definition:
                // requisicaoTO, codigoDominio, codigoTela.
                if (requisicao) {
                    criaParametroProcesso("exportImport_lbl_paramProcessoImportacao", "requisicaoTO", definicaoProcessoImportacao
                            .getId(), "br.com.eldavo.framework.gui.to.RequisicaoImportacaoTO", "Requisição Importação Excel");
                }
                if (codigoDominio) {
                    criaParametroProcesso("exportImport_lbl_paramOrgProcessoImportacao", "codigoDominio",
                            definicaoProcessoImportacao.getId(), "String", "Código do dominio");
                }
                if (codigoTela) {
                    criaParametroProcesso("exportImport_lbl_paramTelaProcessoImportacao", "codigoTela",
                            definicaoProcessoImportacao.getId(), "String", "Código da tela");
                }
                // Reloads only when something was added; otherwise the object already fetched is
                // returned.
                if (requisicao || codigoDominio || codigoTela) {
                    definicaoProcessoImportacao = AbstractDefinicaoProcessoServicesFactory.getInstance().getService()
                            .findProcessoPorUK(SYN_GUI_COMP, COD_PROCESSO_IMPORTACAO_EXCEL);
                }
            }
        } catch (GerprocException e) {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Ocorreu um erro ao tentar incluir os parâmetros do processo de importação do SynGuiJSF.");
            logger.error(errMsg, e);
            throw new SistemaException(errMsg.toString() + " - " + e.getMessage(), e);
        }
        return definicaoProcessoImportacao;
    }

    /**
     * Uses the cached definition fields rather than their getters and queries on every call. The
     * rule is found by both process ids plus DESCRICAO_CONCORRENCIA.
     */
    public RegraConcorrenciaTO getRegraConcorrencia() {
        regraConcorrencia = concorrenciaService.buscarPorProcessosEDescricao(definicaoProcessoExclusao.getId(),
                definicaoProcessoImportacao.getId(), DESCRICAO_CONCORRENCIA);
        if (regraConcorrencia == null) {
            try {

                regraConcorrencia = new RegraConcorrenciaTO();
                regraConcorrencia.setDescricao(DESCRICAO_CONCORRENCIA);
                // Exclusion is process 1 and import is process 2, the same order of ids used in
                // the lookup.
                regraConcorrencia.setProcesso1(definicaoProcessoExclusao);
                regraConcorrencia.setProcesso2(definicaoProcessoImportacao);
                regraConcorrencia.setPrcId1(definicaoProcessoExclusao.getId());
                regraConcorrencia.setPrcId2(definicaoProcessoImportacao.getId());
                concorrenciaService.incluirConcorrencia(regraConcorrencia);
                // Both processes are compared through their third parameter
                ArgumentoConcorrenciaTO argConc = new ArgumentoConcorrenciaTO();
                // Ties the argument to the rule just inserted through the rule's id.
                argConc.setConcId(regraConcorrencia.getId());
                // Index 2 follows the order in which getParametros returns the list, and each list
                // needs at least three entries, or get(2) throws IndexOutOfBoundsException.
                argConc.setParametro1(definicaoProcessoExclusao.getParametros().get(2));
                argConc.setParametro2(definicaoProcessoImportacao.getParametros().get(2));
                argConc.setPrcParId1(definicaoProcessoExclusao.getParametros().get(2).getId());
                argConc.setPrcParId2(definicaoProcessoImportacao.getParametros().get(2).getId());
                argConc.setOperador(OperadorArgumento.IGUAL);
                concorrenciaService.incluirArgumentoConcorrencia(argConc);
                // Re-read so the returned rule is the stored one, not the local object.
                regraConcorrencia = concorrenciaService.buscarPorProcessosEDescricao(definicaoProcessoExclusao.getId(),
                        definicaoProcessoImportacao.getId(), DESCRICAO_CONCORRENCIA);
            } catch (GerprocException e) {
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Ocorreu um erro ao tentar concorrencia do processo de importação/exclusao do SynGuiJSF.");
                logger.error(errMsg, e);
                throw new SistemaException(errMsg.toString() + " - " + e.getMessage(), e);
            }
        }
        return regraConcorrencia;
    }

    /**
     * The order is required: both definitions are loaded before the rule that reads them.
     * Returning this allows new IntegracaoGerprocAdapter().inicializar() in one expression.
     */
    public IntegracaoGerprocAdapter inicializar() {
        getDefinicaoProcessoExclusao();
        getDefinicaoProcessoImportacao();
        getRegraConcorrencia();
        return this;
    }

}
