package br.com.eldavo.framework.validador.loader;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.validador.loader.impl.ConstraintsLoaderImpl;

/**
 * <p>
 * Factory para objetos IConstraintsLoader. Lê o parâmetro de configuração validador.loader.impl para definir qual das
 * implementações do Loader será utilizada pelo sistema
 * </p>
 * 
 * 
 */
public class ConstraintsLoaderFactory
{

	private static final Logger				logger	=
															 Logger
															       .getLogger(ConstraintsLoaderFactory.class,
															                  "SYN-VALIDADOR");

	/**
	 * Created eagerly when the class loads; the constructor is package-private, so code outside
	 * this package reaches the factory only through getInstance.
	 */
	private static final ConstraintsLoaderFactory constraintsLoaderFactory =
															 new ConstraintsLoaderFactory();

	/**
	 * Construtor
	 */
	ConstraintsLoaderFactory()
	{
	}

	/**
	 * Get da instância singleton
	 * 
	 * @return a instância singleton
	 */
	public static ConstraintsLoaderFactory getInstance()
	{
		return constraintsLoaderFactory;
	}

	/**
	 * Retorna a instância própria de IConstraintsLoader. A propriedade validador.loader.impl é buscada no Config e indica
	 * qual a implementação da interface IConstraintsLoader utilizada; se não informada, usa ConstraintsLoaderImpl
	 * 
	 * @return a instância da implementação; InfraEstruturaException se não for possível criá-la
	 */
	public IConstraintsLoader getConstraintsLoaderImpl()
	{

		IConstraintsLoader retorno = null;
		String nomeImpl =
		                  Config.getInstance().buscarParametro("validador.loader.impl");

		// A missing or blank parameter selects ConstraintsLoaderImpl.
		if (Validator.isBlankOrNull(nomeImpl))
		{
			retorno = new ConstraintsLoaderImpl();
		}
		else
		{
			try
			{
				// The named class must implement IConstraintsLoader; a failed lookup,
				// instantiation or cast is caught below.
				retorno =
						(IConstraintsLoader)ReflectionHelper.getClassInstance(nomeImpl);
			}
			catch (Exception e)
			{
				StringBuilder errMsg = new StringBuilder();
				errMsg
				      .append("Não foi possível criar a instância da classe: "
				      				+ nomeImpl
				      				+ " como implementação da Interface IConstraintsLoader");
				logger.error(errMsg, e);
				throw new InfraEstruturaException(errMsg.toString() + e.getMessage(), e);
			}
		}

		return retorno;
	}
}
