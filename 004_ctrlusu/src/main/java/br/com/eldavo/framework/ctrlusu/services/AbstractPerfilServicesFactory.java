package br.com.eldavo.framework.ctrlusu.services;

/**
 * Fábrica dos serviços de papéis (perfis). Não há rota EJB para estes serviços: a instância devolvida é
 * sempre a fábrica da implementação local.
 */
public abstract class AbstractPerfilServicesFactory {

	public static AbstractPerfilServicesFactory getInstance() {
		return PerfilServicesImplFactory.getInstance();
	}

	protected AbstractPerfilServicesFactory() {
		super();
	}

	public abstract IPerfilServices getService();
}
