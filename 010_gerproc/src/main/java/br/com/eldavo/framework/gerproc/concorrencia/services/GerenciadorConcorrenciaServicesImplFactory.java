/*
 * Holds a single eagerly built factory, returned by getInstance, which hands out concorrência
 * services backed directly by GerenciadorConcorrenciaServicesImpl.
 */
package br.com.eldavo.framework.gerproc.concorrencia.services;

import br.com.eldavo.framework.gerproc.concorrencia.services.impl.GerenciadorConcorrenciaServicesImpl;

/**
 * Fábrica da implementação direta dos serviços de concorrência.
 */
public class GerenciadorConcorrenciaServicesImplFactory {

    private static final GerenciadorConcorrenciaServicesImplFactory instance = new GerenciadorConcorrenciaServicesImplFactory();

    private GerenciadorConcorrenciaServicesImplFactory() {
    }

    public static GerenciadorConcorrenciaServicesImplFactory getInstance() {
        return instance;
    }

    /**
     * Each call builds a new implementation, so every caller gets its own DAOs and its own
     * definição service instead of sharing one.
     */
    public IGerenciadorConcorrenciaServices getService() {
        return new GerenciadorConcorrenciaServicesImpl();
    }
}
