package br.com.eldavo.framework.ctrlusu.services;

/**
 * Fábrica dos serviços de organizações. Não há rota EJB para estes serviços: a instância devolvida é
 * sempre a fábrica da implementação local.
 */
public abstract class AbstractOrganizacaoServicesFactory {

	public static AbstractOrganizacaoServicesFactory getInstance() {
		return OrganizacaoServicesImplFactory.getInstance();
	}

	protected AbstractOrganizacaoServicesFactory() {
		super();
	}

	public abstract IOrganizacaoServices getService();
}
