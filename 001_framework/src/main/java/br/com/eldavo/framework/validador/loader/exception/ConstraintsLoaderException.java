package br.com.eldavo.framework.validador.loader.exception;

import br.com.eldavo.framework.exception.AplicacaoException;

/**
 * 
 * <p>Exceção lançada ao se ocorrer um erro durante o load das constraints do banco de dados
 * </p>
 * 
 *
 *
 */
public class ConstraintsLoaderException extends AplicacaoException
{

	/**
	 * UID
	 */
	private static final long serialVersionUID = -587067912899746412L;
}
