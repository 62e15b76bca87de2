/*
 * Resolves IUsuarioServices through one eagerly created factory instance. It reads the
 * implementation class name from Config on each getService and fails with ConfiguracaoException
 * when that class cannot be created.
 */
package br.com.eldavo.framework.ctrlusu.services;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.ctrlusu.services.impl.UsuarioServicesImpl;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.logger.Logger;

/**
 * Fábrica da implementação dos serviços de usuários: a classe do parâmetro usuarioService.impl ou,
 * sem ele, UsuarioServicesImpl. Cada chamada de getService devolve uma nova instância.
 */
public class UsuarioServicesImplFactory extends AbstractUsuarioServicesFactory {

	/**
	 * Created at class load; the private constructor keeps it the only instance.
	 */
	private static UsuarioServicesImplFactory instance = new UsuarioServicesImplFactory();

	private static Logger logger = Logger.getLogger(UsuarioServicesImplFactory.class, "# - CTRL_USU - #");

	private static final String SERVICE_IMPL_PROPERTY = "usuarioService.impl";

	public static UsuarioServicesImplFactory getInstance() {
		return instance;
	}

	private UsuarioServicesImplFactory() {
		super();
	}

	public IUsuarioServices getService() {
		// Looked up on every call, so the implementation choice is never cached.
		String implementacao = Config.getInstance().buscarParametro(SERVICE_IMPL_PROPERTY);
		if (Validator.isBlankOrNull(implementacao)) {
			return new UsuarioServicesImpl();
		}
		try {
			// The cast is inside the try, so a class that does not implement IUsuarioServices is
			// also reported as a ConfiguracaoException.
			return (IUsuarioServices) ReflectionHelper.getClassInstance(implementacao);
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
