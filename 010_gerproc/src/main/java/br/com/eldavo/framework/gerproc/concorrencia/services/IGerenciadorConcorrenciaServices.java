package br.com.eldavo.framework.gerproc.concorrencia.services;

import br.com.eldavo.framework.gerproc.concorrencia.to.ArgumentoConcorrenciaTO;
import br.com.eldavo.framework.gerproc.concorrencia.to.RegraConcorrenciaTO;
import br.com.eldavo.framework.gerproc.exception.GerprocException;

import java.util.List;

/**
 * Serviços das regras de concorrência entre processos.
 */
public interface IGerenciadorConcorrenciaServices {

    /**
     * @return a regra entre os dois processos (nessa ordem) com a descrição informada, com os seus
     *         argumentos, ou null.
     */
    RegraConcorrenciaTO buscarPorProcessosEDescricao(Long pPrcId1, Long pPrcId2, String pDescricao);

    /**
     * @return as regras de que o processo participa, com os seus argumentos.
     */
    List<RegraConcorrenciaTO> buscarPorProcesso(Long pPrcId);

    /**
     * Inclui a regra e preenche o seu id.
     *
     * @throws GerprocException processo da regra inexistente.
     */
    void incluirConcorrencia(RegraConcorrenciaTO pRegra) throws GerprocException;

    /**
     * Inclui o argumento e preenche o seu id.
     *
     * @throws GerprocException regra inexistente, operador ausente ou parâmetro que não é do processo
     *             correspondente da regra.
     */
    void incluirArgumentoConcorrencia(ArgumentoConcorrenciaTO pArgumento) throws GerprocException;
}
