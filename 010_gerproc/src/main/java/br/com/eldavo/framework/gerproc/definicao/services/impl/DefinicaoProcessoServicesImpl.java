/*
 * Looks up and inserts process definitions and their parameters through one GerprocDAO per table.
 * Both finders return a process with its parameter list attached by carregarParametros, read in id
 * order, or null when nothing matches. The inserts validate first. A process needs its required
 * fields and an unused (compCodigo, codigo) pair, checked through findProcessoPorUK. A parameter
 * needs a name and an existing process.
 */
package br.com.eldavo.framework.gerproc.definicao.services.impl;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gerproc.dao.GerprocDAO;
import br.com.eldavo.framework.gerproc.definicao.exception.ValidacaoParametroProcessoException;
import br.com.eldavo.framework.gerproc.definicao.services.IDefinicaoProcessoServices;
import br.com.eldavo.framework.gerproc.definicao.to.DefinicaoProcessoTO;
import br.com.eldavo.framework.gerproc.definicao.to.ParametroProcessoTO;
import br.com.eldavo.framework.gerproc.exception.GerprocException;
import br.com.eldavo.framework.logger.Logger;

import java.util.List;

/**
 * Implementação dos serviços de definição de processos sobre GERPROC_PROCESSO e
 * GERPROC_PARAMETRO_PROCESSO.
 */
public class DefinicaoProcessoServicesImpl implements IDefinicaoProcessoServices {

    private static final Logger logger = Logger.getLogger(DefinicaoProcessoServicesImpl.class, "GERPROC");

    private final GerprocDAO<DefinicaoProcessoTO> processoDAO = new GerprocDAO<DefinicaoProcessoTO>(DefinicaoProcessoTO.class);

    private final GerprocDAO<ParametroProcessoTO> parametroDAO = new GerprocDAO<ParametroProcessoTO>(ParametroProcessoTO.class);

    public DefinicaoProcessoTO findProcessoPorUK(String pCompCodigo, String pCodigo) {
        // The (compCodigo, codigo) pair is treated as unique, so only the first row returned is
        // used and given its parameters.
        List<DefinicaoProcessoTO> processos = processoDAO.consultar(
                "from DefinicaoProcessoTO where compCodigo = ? and codigo = ?", pCompCodigo, pCodigo);
        return processos.isEmpty() ? null : carregarParametros(processos.get(0));
    }

    public DefinicaoProcessoTO findProcessoPorId(Long pId) {
        // A null id returns null without querying, which lets the concorrência service reject a
        // missing id through the same null check.
        DefinicaoProcessoTO processo = pId == null ? null : processoDAO.buscarPorId(pId);
        return processo == null ? null : carregarParametros(processo);
    }

    /**
     * Preenche os parâmetros do processo na ordem em que foram incluídos.
     */
    private DefinicaoProcessoTO carregarParametros(DefinicaoProcessoTO pProcesso) {
        // Ordering by id gives insertion order, because parameter ids come from a sequence drawn
        // one value per insert.
        List<ParametroProcessoTO> parametros = parametroDAO.consultar(
                "from ParametroProcessoTO where prcId = ? order by id", pProcesso.getId());
        pProcesso.setParametros(parametros);
        return pProcesso;
    }

    public DefinicaoProcessoTO newDefinicaoProcessoTO() {
        return new DefinicaoProcessoTO();
    }

    public ParametroProcessoTO newParametroProcessoTO() {
        return new ParametroProcessoTO();
    }

    public void incluirDefinicaoProcesso(DefinicaoProcessoTO pProcesso) throws GerprocException {
        // A null or blank compCodigo, codigo or classe, or a null tipo, rejects the process;
        // titulo and descricao may be left empty.
        if (Validator.isBlankOrNull(pProcesso.getCompCodigo()) || Validator.isBlankOrNull(pProcesso.getCodigo())
                || Validator.isBlankOrNull(pProcesso.getClasse()) || pProcesso.getTipo() == null) {
            throw new GerprocException(new MensagemBundle(
                    "Componente, código, classe e tipo do processo são obrigatórios.",
                    "gerproc_err_processoCamposObrigatorios"));
        }
        // Uniqueness is checked by a read before the insert; an existing pair throws with the code
        // and the component in the message.
        if (findProcessoPorUK(pProcesso.getCompCodigo(), pProcesso.getCodigo()) != null) {
            throw new GerprocException(new MensagemBundle(
                    "Já existe o processo " + pProcesso.getCodigo() + " no componente " + pProcesso.getCompCodigo() + ".",
                    "gerproc_err_processoExistente"));
        }
        processoDAO.incluir(pProcesso);

        // The guard skips building the message, which uses toString, when debug is off; the id
        // shows in the message because the insert fills it.
        if (logger.isDebugEnabled()) {
            logger.debug("Processo incluído: " + pProcesso);
        }
    }

    public void incluirParametroProcesso(ParametroProcessoTO pParametro) throws ValidacaoParametroProcessoException {
        if (Validator.isBlankOrNull(pParametro.getNome())) {
            throw new ValidacaoParametroProcessoException(new MensagemBundle(
                    "O nome do parâmetro é obrigatório.", "gerproc_err_parametroSemNome"));
        }
        // Existence is checked with buscarPorId rather than findProcessoPorId, so the process's
        // parameters are not loaded just to validate.
        if (pParametro.getPrcId() == null || processoDAO.buscarPorId(pParametro.getPrcId()) == null) {
            throw new ValidacaoParametroProcessoException(new MensagemBundle(
                    "Processo " + pParametro.getPrcId() + " do parâmetro " + pParametro.getNome() + " não encontrado.",
                    "gerproc_err_parametroSemProcesso"));
        }
        parametroDAO.incluir(pParametro);
    }
}
