/*
 * Reads and writes concurrency rules between two processes, and the arguments that compare one
 * parameter of each process, through one GerprocDAO per table. Both lookups run an HQL query on
 * the rules and pass each hit through completar. completar attaches the two process definitions,
 * fetched through the definição service, and the rule's arguments with their matching parameters.
 * The two inserts validate against the same sources before persisting. A rule needs both processes
 * to exist. An argument needs its rule, an operator, and parameters that belong to the rule's
 * first and second process respectively.
 */
package br.com.eldavo.framework.gerproc.concorrencia.services.impl;

import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gerproc.concorrencia.services.IGerenciadorConcorrenciaServices;
import br.com.eldavo.framework.gerproc.concorrencia.to.ArgumentoConcorrenciaTO;
import br.com.eldavo.framework.gerproc.concorrencia.to.RegraConcorrenciaTO;
import br.com.eldavo.framework.gerproc.dao.GerprocDAO;
import br.com.eldavo.framework.gerproc.definicao.services.AbstractDefinicaoProcessoServicesFactory;
import br.com.eldavo.framework.gerproc.definicao.services.IDefinicaoProcessoServices;
import br.com.eldavo.framework.gerproc.definicao.to.DefinicaoProcessoTO;
import br.com.eldavo.framework.gerproc.definicao.to.ParametroProcessoTO;
import br.com.eldavo.framework.gerproc.exception.GerprocException;

import java.util.List;

/**
 * Implementação dos serviços de concorrência sobre GERPROC_REGRA_CONCORRENCIA e
 * GERPROC_ARGUMENTO_CONCORRENCIA.
 */
public class GerenciadorConcorrenciaServicesImpl implements IGerenciadorConcorrenciaServices {

    private final GerprocDAO<RegraConcorrenciaTO> regraDAO = new GerprocDAO<RegraConcorrenciaTO>(RegraConcorrenciaTO.class);

    private final GerprocDAO<ArgumentoConcorrenciaTO> argumentoDAO =
            new GerprocDAO<ArgumentoConcorrenciaTO>(ArgumentoConcorrenciaTO.class);

    /**
     * Obtained once per instance from the definição factory; it supplies the process lookups used
     * both to fill rules and to validate inserts.
     */
    private final IDefinicaoProcessoServices definicaoServices =
            AbstractDefinicaoProcessoServicesFactory.getInstance().getService();

    public RegraConcorrenciaTO buscarPorProcessosEDescricao(Long pPrcId1, Long pPrcId2, String pDescricao) {
        // Matching depends on order: the rule (A, B) is not found when asked for (B, A). When
        // several rules share the same pair and description, order by id makes the lowest id the
        // result.
        List<RegraConcorrenciaTO> regras = regraDAO.consultar(
                "from RegraConcorrenciaTO where prcId1 = ? and prcId2 = ? and descricao = ? order by id",
                pPrcId1, pPrcId2, pDescricao);
        return regras.isEmpty() ? null : completar(regras.get(0));
    }

    public List<RegraConcorrenciaTO> buscarPorProcesso(Long pPrcId) {
        // A process matches whether it is the first or the second process; a rule linking a
        // process to itself is returned once, since the OR selects its row a single time.
        List<RegraConcorrenciaTO> regras = regraDAO.consultar(
                "from RegraConcorrenciaTO where prcId1 = ? or prcId2 = ? order by id", pPrcId, pPrcId);
        for (RegraConcorrenciaTO regra : regras) {
            completar(regra);
        }
        return regras;
    }

    /**
     * Preenche os processos e os argumentos (com os seus parâmetros) da regra.
     */
    private RegraConcorrenciaTO completar(RegraConcorrenciaTO pRegra) {
        // A process id with no definition leaves the field null, and buscarParametro then returns
        // null for every argument on that side.
        pRegra.setProcesso1(definicaoServices.findProcessoPorId(pRegra.getPrcId1()));
        pRegra.setProcesso2(definicaoServices.findProcessoPorId(pRegra.getPrcId2()));
        // Arguments come back in id order; their parameters are then looked up in the already
        // loaded definitions rather than queried again.
        List<ArgumentoConcorrenciaTO> argumentos = argumentoDAO.consultar(
                "from ArgumentoConcorrenciaTO where concId = ? order by id", pRegra.getId());
        for (ArgumentoConcorrenciaTO argumento : argumentos) {
            // If prcParId1 is not in processo1's parameter list, parametro1 stays null; the same
            // holds for the second side.
            argumento.setParametro1(buscarParametro(pRegra.getProcesso1(), argumento.getPrcParId1()));
            argumento.setParametro2(buscarParametro(pRegra.getProcesso2(), argumento.getPrcParId2()));
        }
        pRegra.setArgumentos(argumentos);
        return pRegra;
    }

    /**
     * Scans the process's parameter list in order and returns the first with an equal id. It
     * returns null when the process is null or no id matches, e.g. id 7 against parameters with
     * ids 3 and 5.
     */
    private ParametroProcessoTO buscarParametro(DefinicaoProcessoTO pProcesso, Long pPrcParId) {
        if (pProcesso != null) {
            for (ParametroProcessoTO parametro : pProcesso.getParametros()) {
                if (parametro.getId().equals(pPrcParId)) {
                    return parametro;
                }
            }
        }
        return null;
    }

    public void incluirConcorrencia(RegraConcorrenciaTO pRegra) throws GerprocException {
        // Both ids go through findProcessoPorId, which returns null for a null id, so a missing
        // prcId1 or prcId2 is rejected by this same check.
        if (definicaoServices.findProcessoPorId(pRegra.getPrcId1()) == null
                || definicaoServices.findProcessoPorId(pRegra.getPrcId2()) == null) {
            throw new GerprocException(new MensagemBundle(
                    "Processo da regra de concorrência não encontrado.", "gerproc_err_concorrenciaSemProcesso"));
        }
        regraDAO.incluir(pRegra);
    }

    public void incluirArgumentoConcorrencia(ArgumentoConcorrenciaTO pArgumento) throws GerprocException {
        // A null concId skips the lookup, so it fails with the same message as an id that names no
        // rule.
        RegraConcorrenciaTO regra = pArgumento.getConcId() == null ? null : regraDAO.buscarPorId(pArgumento.getConcId());
        if (regra == null || pArgumento.getOperador() == null) {
            throw new GerprocException(new MensagemBundle(
                    "Regra de concorrência e operador do argumento são obrigatórios.",
                    "gerproc_err_argumentoSemRegra"));
        }
        // Loads the rule's two processes with their parameter lists, which the following check
        // searches.
        completar(regra);
        // The sides are not interchangeable: prcParId1 must belong to processo1 and prcParId2 to
        // processo2, so a parameter of processo2 given as prcParId1 is rejected.
        if (buscarParametro(regra.getProcesso1(), pArgumento.getPrcParId1()) == null
                || buscarParametro(regra.getProcesso2(), pArgumento.getPrcParId2()) == null) {
            throw new GerprocException(new MensagemBundle(
                    "Os parâmetros do argumento devem ser dos processos da regra de concorrência.",
                    "gerproc_err_argumentoParametroInvalido"));
        }
        argumentoDAO.incluir(pArgumento);
    }
}
