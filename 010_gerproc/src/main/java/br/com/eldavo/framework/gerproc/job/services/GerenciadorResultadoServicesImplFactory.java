/*
 * Singleton factory that AbstractGerenciadorResultadoServicesFactory.getInstance hands out. It
 * keeps no state and returns the direct implementation, without EJB.
 */
package br.com.eldavo.framework.gerproc.job.services;

import br.com.eldavo.framework.gerproc.job.services.impl.GerenciadorResultadoServicesImpl;

/**
 * Fábrica da implementação direta dos serviços de resultado dos jobs.
 */
public class GerenciadorResultadoServicesImplFactory extends AbstractGerenciadorResultadoServicesFactory {

    private static final GerenciadorResultadoServicesImplFactory instance = new GerenciadorResultadoServicesImplFactory();

    private GerenciadorResultadoServicesImplFactory() {
    }

    public static GerenciadorResultadoServicesImplFactory getInstance() {
        return instance;
    }

    @Override
    public IGerenciadorResultadoServices getService() {
        // Each call builds a new GerenciadorResultadoServicesImpl, so callers never share one
        // instance or its DAO.
        return new GerenciadorResultadoServicesImpl();
    }
}
