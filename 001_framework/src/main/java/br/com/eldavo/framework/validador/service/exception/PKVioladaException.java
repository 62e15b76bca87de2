package br.com.eldavo.framework.validador.service.exception;

import br.com.eldavo.framework.validador.service.to.CampoConstraintTO;

import java.util.List;

/**
 * Classe de Excection referente a constraint PK.
 * 
 * @see ConstraintException Classe Pai
 */

public class PKVioladaException extends ConstraintException {

	private static final long serialVersionUID = -3245547423533919059L;

	/**
	 * Construtor
	 * 
	 * @param pCamposConstraint
	 * @param pNomeTabela
	 */
	public PKVioladaException(final List<CampoConstraintTO> pCamposConstraint, final String pNomeTabela) {
		// Raised when a row with the same key values already exists; a key made only of the column
		// ID is never checked, so it never causes this.
		super(pCamposConstraint, pNomeTabela);
	}

	/**
	 * Construtor
	 * 
	 * @param pCamposConstraint
	 * @param pNomeTabela
	 * @param pCause
	 */
	public PKVioladaException(final List<CampoConstraintTO> pCamposConstraint, final String pNomeTabela, final Throwable pCause) {
		super(pCamposConstraint, pNomeTabela, pCause);
	}
}
