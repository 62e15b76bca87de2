/*
 * Stand-in for the outside screen-definition repository product, which is not available here.
 * Only the members the framework calls are written.
 */
package br.com.eldavo.screendefinition.shared;

import br.com.eldavo.screendefinition.runtime.domain.repository.IRepositorioDefinicoes;
import br.com.eldavo.screendefinition.runtime.domain.repository.impl.RepositorioDefinicoesImpl;

/**
 * Ponto de acesso aos repositórios.
 */
public final class Registry {

    /** Repositório de definições, guardadas na tabela SD_DEFINICAO. */
    public static final IRepositorioDefinicoes repositorioDeDefinicoes = new RepositorioDefinicoesImpl();

    private Registry() {
    }
}
