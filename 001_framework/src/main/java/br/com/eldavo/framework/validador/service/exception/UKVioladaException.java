package br.com.eldavo.framework.validador.service.exception;

import br.com.eldavo.framework.validador.service.to.CampoConstraintTO;

import java.util.List;

/**
 * Classe de Excection referente a constraint UK.
 * 
 * @see ConstraintException Classe Pai
 */

public class UKVioladaException extends ConstraintException {

	private static final long serialVersionUID = 7182486751790842827L;

	/**
	 * Construtor
	 * 
	 * @param pCamposConstraint
	 * @param pNomeTabela
	 */
	public UKVioladaException(final List<CampoConstraintTO> pCamposConstraint, final String pNomeTabela) {
		// Raised when a row already holds the same unique values; when PK columns are given, the
		// count comes from the query that takes the PK columns.
		super(pCamposConstraint, pNomeTabela);
	}

	/**
	 * Construtor
	 * 
	 * @param pCamposConstraint
	 * @param pNomeTabela
	 * @param pCause
	 */
	public UKVioladaException(final List<CampoConstraintTO> pCamposConstraint, final String pNomeTabela, final Throwable pCause) {
		super(pCamposConstraint, pNomeTabela, pCause);
	}
}
