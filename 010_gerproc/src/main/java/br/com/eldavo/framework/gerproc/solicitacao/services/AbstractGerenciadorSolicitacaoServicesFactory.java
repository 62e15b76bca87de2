package br.com.eldavo.framework.gerproc.solicitacao.services;

/**
 * Fábrica dos serviços de solicitação de execução.
 */
public abstract class AbstractGerenciadorSolicitacaoServicesFactory {

    protected AbstractGerenciadorSolicitacaoServicesFactory() {
    }

    /**
     * @return a fábrica a utilizar (implementação direta; o gerenciador de processos não tem EJB).
     */
    public static AbstractGerenciadorSolicitacaoServicesFactory getInstance() {
        return GerenciadorSolicitacaoServicesImplFactory.getInstance();
    }

    public abstract IGerenciadorSolicitacaoServices getService();
}
