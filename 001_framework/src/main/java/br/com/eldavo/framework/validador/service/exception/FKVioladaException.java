package br.com.eldavo.framework.validador.service.exception;

import br.com.eldavo.framework.validador.service.to.CampoConstraintTO;

import java.util.List;

/**
 * Classe de Excection referente a constraint FK.
 * 
 * @see ConstraintException Classe Pai
 */

public class FKVioladaException extends ConstraintException {

	private static final long serialVersionUID = -3958195302952984903L;

	/**
	 * Construtor.
	 * 
	 * @param pCamposConstraint
	 * @param pNomeTabela
	 */
	public FKVioladaException(final List<CampoConstraintTO> pCamposConstraint, final String pNomeTabela) {
		// The validator raises this both when a referenced row is missing and when rows still
		// match the FK of a record being deleted.
		super(pCamposConstraint, pNomeTabela);
	}

	/**
	 * Construtor
	 * 
	 * @param pCamposConstraint
	 * @param pNomeTabela
	 * @param pCause
	 */
	public FKVioladaException(final List<CampoConstraintTO> pCamposConstraint, final String pNomeTabela, final Throwable pCause) {
		super(pCamposConstraint, pNomeTabela, pCause);
	}
}
