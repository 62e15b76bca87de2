/*
 * Stand-in for the outside screen-definition repository product, which is not available here.
 * Only the members the framework calls are written.
 */
package br.com.eldavo.screendefinition.runtime.domain.repository;

import br.com.eldavo.screendefinition.runtime.domain.model.Definicao;
import br.com.eldavo.screendefinition.runtime.domain.model.TipoDefinicao;

import java.util.List;

/**
 * Repositório das definições de telas e de serviços gerais.
 */
public interface IRepositorioDefinicoes {

    /**
     * @return a definição do tipo com o código dado, ou null quando não há
     */
    Definicao buscarDefinicaoPorCodigoTipo(String pCodigo, TipoDefinicao pTipo);

    /**
     * @return os objetos de todas as definições do tipo, lidos do XML de cada uma
     */
    <T> List<T> buscarObjetosPorTipo(TipoDefinicao pTipo, Class<T> pClasse);

    /**
     * @return true quando há ao menos uma definição guardada ou distribuída com a aplicação
     */
    boolean existeDefinicaoCadastrada();
}
