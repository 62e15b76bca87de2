/*
 * Resolves IOrganizacaoServices through one eagerly created factory instance. It reads the
 * implementation class name from Config on each getService and fails with ConfiguracaoException
 * when that class cannot be created.
 */
package br.com.eldavo.framework.ctrlusu.services;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.ctrlusu.services.impl.OrganizacaoServicesImpl;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.logger.Logger;

/**
 * Fábrica da implementação dos serviços de organizações: a classe do parâmetro organizacaoService.impl ou,
 * sem ele, OrganizacaoServicesImpl. Cada chamada de getService devolve uma nova instância.
 */
public class OrganizacaoServicesImplFactory extends AbstractOrganizacaoServicesFactory {

	/**
	 * Created at class load; the private constructor keeps it the only instance.
	 */
	private static OrganizacaoServicesImplFactory instance = new OrganizacaoServicesImplFactory();

	private static Logger logger = Logger.getLogger(OrganizacaoServicesImplFactory.class, "# - CTRL_USU - #");

	private static final String SERVICE_IMPL_PROPERTY = "organizacaoService.impl";

	public static OrganizacaoServicesImplFactory getInstance() {
		return instance;
	}

	private OrganizacaoServicesImplFactory() {
		super();
	}

	public IOrganizacaoServices getService() {
		// Looked up on every call, so the implementation choice is never cached.
		String implementacao = Config.getInstance().buscarParametro(SERVICE_IMPL_PROPERTY);
		if (Validator.isBlankOrNull(implementacao)) {
			return new OrganizacaoServicesImpl();
		}
		try {
			// The cast is inside the try, so a class that does not implement IOrganizacaoServices
			// is also reported as a ConfiguracaoException.
			return (IOrganizacaoServices) ReflectionHelper.getClassInstance(implementacao);
		} catch (Exception e) {
			StringBuilder error = new StringBuilder();
			error.append("Imposs\u00edvel inst\u00e2nciar a classe ");
			error.append(implementacao);
			error.append(" por reflex\u00e3o.");
			// Logged before rethrowing, so the cause is recorded even if the caller swallows the
			// exception.
			logger.error(error, e);
			throw new ConfiguracaoException(error.toString(), e);
		}
	}
}
