/*
 * Singleton factory that AbstractDefinicaoProcessoServicesFactory.getInstance returns; it gives
 * out direct DefinicaoProcessoServicesImpl instances.
 */
package br.com.eldavo.framework.gerproc.definicao.services;

import br.com.eldavo.framework.gerproc.definicao.services.impl.DefinicaoProcessoServicesImpl;

/**
 * Fábrica da implementação direta dos serviços de definição de processos.
 */
public class DefinicaoProcessoServicesImplFactory extends AbstractDefinicaoProcessoServicesFactory {

    private static final DefinicaoProcessoServicesImplFactory instance = new DefinicaoProcessoServicesImplFactory();

    private DefinicaoProcessoServicesImplFactory() {
    }

    public static DefinicaoProcessoServicesImplFactory getInstance() {
        return instance;
    }

    @Override
    public IDefinicaoProcessoServices getService() {
        // A fresh implementation per call, each with its own pair of DAOs.
        return new DefinicaoProcessoServicesImpl();
    }
}
