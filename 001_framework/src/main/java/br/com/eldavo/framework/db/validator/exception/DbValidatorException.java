/*
 * Unchecked exception that carries the constraints an entity breaks. It wraps a ValidadorException
 * and passes its message, its constraint list and its error messages through to that object, so
 * the wrapped object holds all the state.
 */
package br.com.eldavo.framework.db.validator.exception;

import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.validador.exception.ValidadorException;
import br.com.eldavo.framework.validador.to.ConstraintTO;

import java.util.List;

public class DbValidatorException extends RuntimeException
{

	private static final long serialVersionUID = -2410566624982058046L;

	private ValidadorException validadorException;

	/**
	 * 
	 * @param pConstraintsVioladas
	 *            As constraints violadas.
	 */
	public DbValidatorException(List<ConstraintTO> pConstraintsVioladas)
	{
		this(pConstraintsVioladas, null);
	}

	/**
	 * 
	 * @param pConstraintsVioladas
	 *            As constraints violadas.
	 * @param pCause
	 *            A causa do problema.
	 */
	public DbValidatorException(List<ConstraintTO> pConstraintsVioladas, Throwable pCause)
	{
		// The constructor calls an overridable factory, so an override runs before any field
		// initializers of a subclass. The base version builds the wrapped exception from the
		// constraint list alone.
		validadorException = getValidadorException(pConstraintsVioladas, pCause);
	}

	public void addMensagemErro(MensagemBundle pMensagemErro)
	{
		validadorException.addMensagemErro(pMensagemErro);
	}

	public List<ConstraintTO> getConstraintsVioladas()
	{
		return validadorException.getConstraintsVioladas();
	}

	public List<MensagemBundle> getMensagensErro()
	{
		return validadorException.getMensagensErro();
	}

	/**
	 * No message is passed to a super constructor, so RuntimeException holds no text of its own
	 * and the message always comes from the wrapped exception.
	 */
	@Override
	public String getMessage()
	{
		return validadorException.getMessage();
	}

	protected ValidadorException getValidadorException(List<ConstraintTO> pConstraintsVioladas, Throwable pCause)
	{
		return new ValidadorException(pConstraintsVioladas);
	}

	public void setConstraintsVioladas(List<ConstraintTO> pConstraintsVioladas)
	{
		validadorException.setConstraintsVioladas(pConstraintsVioladas);
	}

}
