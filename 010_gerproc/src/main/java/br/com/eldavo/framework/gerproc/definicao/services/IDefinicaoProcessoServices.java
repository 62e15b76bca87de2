package br.com.eldavo.framework.gerproc.definicao.services;

import br.com.eldavo.framework.gerproc.definicao.exception.ValidacaoParametroProcessoException;
import br.com.eldavo.framework.gerproc.definicao.to.DefinicaoProcessoTO;
import br.com.eldavo.framework.gerproc.definicao.to.ParametroProcessoTO;
import br.com.eldavo.framework.gerproc.exception.GerprocException;

/**
 * Serviços de definição de processos.
 */
public interface IDefinicaoProcessoServices {

    /**
     * @return o processo do componente e código informados, com os seus parâmetros, ou null.
     */
    DefinicaoProcessoTO findProcessoPorUK(String pCompCodigo, String pCodigo);

    /**
     * @return o processo do id informado, com os seus parâmetros, ou null.
     */
    DefinicaoProcessoTO findProcessoPorId(Long pId);

    DefinicaoProcessoTO newDefinicaoProcessoTO();

    ParametroProcessoTO newParametroProcessoTO();

    /**
     * Inclui o processo e preenche o seu id.
     *
     * @throws GerprocException campos obrigatórios ausentes ou chave (componente, código) já usada.
     */
    void incluirDefinicaoProcesso(DefinicaoProcessoTO pProcesso) throws GerprocException;

    /**
     * Inclui o parâmetro e preenche o seu id.
     *
     * @throws ValidacaoParametroProcessoException nome ausente ou processo inexistente.
     */
    void incluirParametroProcesso(ParametroProcessoTO pParametro) throws ValidacaoParametroProcessoException;
}
