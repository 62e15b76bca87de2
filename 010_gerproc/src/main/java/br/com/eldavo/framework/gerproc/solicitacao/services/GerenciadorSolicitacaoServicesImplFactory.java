/*
 * Singleton factory that returns the direct service implementation.
 * AbstractGerenciadorSolicitacaoServicesFactory.getInstance hands out this one instance.
 */
package br.com.eldavo.framework.gerproc.solicitacao.services;

import br.com.eldavo.framework.gerproc.solicitacao.services.impl.GerenciadorSolicitacaoServicesImpl;

/**
 * Fábrica da implementação direta dos serviços de solicitação de execução.
 */
public class GerenciadorSolicitacaoServicesImplFactory extends AbstractGerenciadorSolicitacaoServicesFactory {

    private static final GerenciadorSolicitacaoServicesImplFactory instance = new GerenciadorSolicitacaoServicesImplFactory();

    private GerenciadorSolicitacaoServicesImplFactory() {
    }

    public static GerenciadorSolicitacaoServicesImplFactory getInstance() {
        return instance;
    }

    @Override
    public IGerenciadorSolicitacaoServices getService() {
        // Each call builds a new implementation. That class has only static fields, so the
        // instances are interchangeable.
        return new GerenciadorSolicitacaoServicesImpl();
    }
}
