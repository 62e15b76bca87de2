package br.com.eldavo.framework.gerproc.job.integration.api;

import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gerproc.job.exception.JobNaoExisteException;
import br.com.eldavo.framework.gerproc.job.exception.ValidacaoParametrosException;
import br.com.eldavo.framework.gerproc.job.impl.ProcessadorJob;
import br.com.eldavo.framework.gerproc.job.to.ResultadoProcessamentoTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Base dos jobs: contexto de execução, progresso, artefatos gerados (gravados ao fim da execução) e o
 * pedido de interrupção, que o job consulta com {@link #isInterromperJob()}.
 */
public abstract class AbstractProcesso implements IProcesso {

    private ContextoProcesso contexto;

    private final List<ResultadoProcessamentoTO> artefatosGerados = new ArrayList<ResultadoProcessamentoTO>();

    public ContextoProcesso getContexto() {
        return contexto;
    }

    public void setContexto(ContextoProcesso pContexto) {
        this.contexto = pContexto;
    }

    /**
     * Artefatos que o job gerou; o gerenciador grava-os ao fim da execução.
     */
    public List<ResultadoProcessamentoTO> getArtefatosGerados() {
        return artefatosGerados;
    }

    /**
     * Registra no job a etapa em que o processamento está.
     */
    protected void informarProgresso(String pMensagem) {
        contexto.getProcessadorJob().informarProgresso(pMensagem);
    }

    /**
     * @return se a interrupção do job foi pedida.
     * @throws JobNaoExisteException o job não está registrado.
     * @throws ValidacaoParametrosException o job não tem contexto de execução.
     */
    protected boolean isInterromperJob() throws JobNaoExisteException, ValidacaoParametrosException {
        return processador().isInterromper();
    }

    /**
     * Desfaz um pedido de interrupção.
     *
     * @throws JobNaoExisteException o job não está registrado.
     * @throws ValidacaoParametrosException o job não tem contexto de execução.
     */
    protected void liberarInterrupcaoJob() throws JobNaoExisteException, ValidacaoParametrosException {
        processador().setInterromper(false);
    }

    /**
     * Registra o pedido de interrupção; o job o atende quando consulta {@link #isInterromperJob()}.
     */
    public boolean interromper() {
        try {
            processador().setInterromper(true);
            return true;
        } catch (JobNaoExisteException e) {
            return false;
        } catch (ValidacaoParametrosException e) {
            return false;
        }
    }

    private ProcessadorJob processador() throws ValidacaoParametrosException {
        if (contexto == null) {
            throw new ValidacaoParametrosException(new MensagemBundle(
                    "O job não tem contexto de execução.", "gerproc_err_jobSemContexto"));
        }
        return contexto.getProcessadorJob();
    }
}
