package br.com.eldavo.framework.gerproc.job.services;

/**
 * Fábrica dos serviços de resultado dos jobs.
 */
public abstract class AbstractGerenciadorResultadoServicesFactory {

    protected AbstractGerenciadorResultadoServicesFactory() {
    }

    /**
     * @return a fábrica a utilizar (implementação direta; o gerenciador de processos não tem EJB).
     */
    public static AbstractGerenciadorResultadoServicesFactory getInstance() {
        return GerenciadorResultadoServicesImplFactory.getInstance();
    }

    public abstract IGerenciadorResultadoServices getService();
}
