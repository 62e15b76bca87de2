package br.com.eldavo.framework.ctrlusu.services;

/**
 * Fábrica dos serviços de usuários. Não há rota EJB para estes serviços: a instância devolvida é
 * sempre a fábrica da implementação local.
 */
public abstract class AbstractUsuarioServicesFactory {

	public static AbstractUsuarioServicesFactory getInstance() {
		return UsuarioServicesImplFactory.getInstance();
	}

	protected AbstractUsuarioServicesFactory() {
		super();
	}

	public abstract IUsuarioServices getService();
}
