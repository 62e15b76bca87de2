package br.com.eldavo.framework.md.services;

/**
 * Fábrica abstrata dos serviços do dicionário do modelo de dados.
 */
public abstract class AbstractModeloDadosServicesFactory {

	/**
	 * @return fábrica que atende os serviços localmente.
	 */
	public static AbstractModeloDadosServicesFactory getInstance() {
		return ModeloDadosServicesImplFactory.getInstance();
	}

	protected AbstractModeloDadosServicesFactory() {
	}

	/**
	 * @return implementação de IModeloDadosServices.
	 */
	public abstract IModeloDadosServices getService();
}
