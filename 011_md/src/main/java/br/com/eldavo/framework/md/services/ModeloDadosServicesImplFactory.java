/*
 * Builds a new IModeloDadosServices on each getService call. It reads modeloDadosService.impl from
 * Config on every call, so a changed value takes effect on the next call. When the value is blank
 * or null it falls back to ModeloDadosServicesImpl; otherwise it creates the named class by
 * reflection. The singleton holds no state of its own.
 */
package br.com.eldavo.framework.md.services;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.md.services.impl.ModeloDadosServicesImpl;

/**
 * Cria o serviço localmente, da classe indicada em modeloDadosService.impl, ou
 * ModeloDadosServicesImpl quando o parâmetro está vazio ou ausente.
 */
public class ModeloDadosServicesImplFactory extends AbstractModeloDadosServicesFactory {

	private static final Logger LOGGER = Logger.getLogger(ModeloDadosServicesImplFactory.class, "SYN-MD");

	private static final String SERVICE_IMPL_PROPERTY = "modeloDadosService.impl";

	private static final ModeloDadosServicesImplFactory INSTANCE = new ModeloDadosServicesImplFactory();

	public static ModeloDadosServicesImplFactory getInstance() {
		return INSTANCE;
	}

	protected ModeloDadosServicesImplFactory() {
	}

	@Override
	public IModeloDadosServices getService() {
		IModeloDadosServices retorno = null;
		final String classeImpl = Config.getInstance().buscarParametro(SERVICE_IMPL_PROPERTY);

		if (Validator.isBlankOrNull(classeImpl)) {
			retorno = new ModeloDadosServicesImpl();
		} else {
			// A missing class, a failed instantiation and a class that does not implement
			// IModeloDadosServices all throw inside this try. Each is logged and rethrown as
			// ConfiguracaoException, so callers see a single exception type.
			try {
				retorno = (IModeloDadosServices) ReflectionHelper.getClassInstance(classeImpl);
			} catch (Exception e) {
				StringBuilder error = new StringBuilder();
				error.append("Impossível instanciar a classe ").append(SERVICE_IMPL_PROPERTY).append(" por reflexão.");
				LOGGER.error(error, e);
				throw new ConfiguracaoException(error.toString(), e);
			}
		}
		return retorno;
	}
}
