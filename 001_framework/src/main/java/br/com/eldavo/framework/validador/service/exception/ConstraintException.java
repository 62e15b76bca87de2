package br.com.eldavo.framework.validador.service.exception;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.validador.service.to.CampoConstraintTO;

import java.util.List;

/**
 * Classe de Excection referente as constraints (FK,PK,UK)
 * 
 * @see AplicacaoException Classe Pai
 */
public class ConstraintException extends AplicacaoException {

	private static final long serialVersionUID = -2481852577241822487L;

	/**
	 * Both fields keep the caller's references as given, with no null check or copy, so the
	 * getters may return null.
	 */
	private List<CampoConstraintTO> constraints = null;
	private String nomeTabela = null;

	/**
	 * Construtor
	 * 
	 * @param pCamposConstraint
	 * @param pNomeTabela
	 */
	public ConstraintException(final List<CampoConstraintTO> pCamposConstraint, final String pNomeTabela) {
		super();
		this.constraints = pCamposConstraint;
		this.nomeTabela = pNomeTabela;
	}

	/**
	 * Construtor
	 * 
	 * @param pCamposConstraint
	 * @param pNomeTabela
	 * @param pCause
	 */
	public ConstraintException(final List<CampoConstraintTO> pCamposConstraint, final String pNomeTabela, final Throwable pCause) {
		// The cause goes to the parent so the original failure stays in the chain, while the
		// fields carry the table and constraint columns.
		super(pCause);
		this.constraints = pCamposConstraint;
		this.nomeTabela = pNomeTabela;
	}

	/**
	 * @return the constraints
	 */
	public List<CampoConstraintTO> getConstraints() {
		return constraints;
	}

	/**
	 * @return the nomeTabela
	 */
	public String getNomeTabela() {
		return nomeTabela;
	}

	/**
	 * @param pConstraints the constraints to set
	 */
	public void setConstraints(final List<CampoConstraintTO> pConstraints) {
		this.constraints = pConstraints;
	}

	/**
	 * @param pNomeTabela the nomeTabela to set
	 */
	public void setNomeTabela(final String pNomeTabela) {
		this.nomeTabela = pNomeTabela;
	}

}
