package br.com.eldavo.framework.gerproc.definicao.services;

/**
 * Fábrica dos serviços de definição de processos.
 */
public abstract class AbstractDefinicaoProcessoServicesFactory {

    protected AbstractDefinicaoProcessoServicesFactory() {
    }

    /**
     * @return a fábrica a utilizar (implementação direta; o gerenciador de processos não tem EJB).
     */
    public static AbstractDefinicaoProcessoServicesFactory getInstance() {
        return DefinicaoProcessoServicesImplFactory.getInstance();
    }

    public abstract IDefinicaoProcessoServices getService();
}
