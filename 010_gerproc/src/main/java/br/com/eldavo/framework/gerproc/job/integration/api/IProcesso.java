package br.com.eldavo.framework.gerproc.job.integration.api;

import br.com.eldavo.framework.gerproc.job.exception.ExecucaoJobException;
import br.com.eldavo.framework.gerproc.job.exception.ValidacaoParametrosException;
import br.com.eldavo.framework.gerproc.job.to.ParametroJobTO;
import br.com.eldavo.framework.gerproc.job.to.ResumoProcessamentoInfTO;
import br.com.eldavo.framework.gerproc.job.to.SituacaoJob;
import br.com.eldavo.framework.gerproc.to.AbstractParametroTO;

import java.util.List;

/**
 * Contrato de um job: a classe nomeada na definição do processo. O gerenciador cria uma instância por
 * execução, valida os parâmetros, executa e grava o sumário que o job informa.
 */
public interface IProcesso {

    /**
     * @throws ValidacaoParametrosException parâmetros que não permitem a execução (o job termina em
     *             FALHA).
     */
    void validarParametros(List<? extends AbstractParametroTO> pParametros) throws ValidacaoParametrosException;

    /**
     * @return a situação final do job.
     * @throws ExecucaoJobException erro na execução (o job termina em FALHA).
     */
    SituacaoJob executar(List<ParametroJobTO> pParametros) throws ExecucaoJobException;

    /**
     * @return as linhas do sumário de processamento, lidas uma vez ao fim da execução.
     */
    List<ResumoProcessamentoInfTO> getInfAdicionaisResumoProcessamento();

    /**
     * Pede a interrupção do job em execução.
     *
     * @return se o pedido foi aceito.
     */
    boolean interromper();
}
