/*
 * Exception that carries the names of required fields found empty, as thrown by
 * ValidadorServiceImpl.validarCamposObrigatorios with the column names it collected.
 */
package br.com.eldavo.framework.validador.service.exception;

import br.com.eldavo.framework.exception.AplicacaoException;

import java.util.List;

/**     
 * 
 * @see AplicacaoException Classe Pai
 */
public class CampoObrigatorioVioladoException extends AplicacaoException {

	private static final long serialVersionUID = -573350502869381479L;
	/**
	 * Stays null when the no-argument constructor is used; the other constructors and the setter
	 * store the given list reference as is, so later changes to that list show here.
	 */
	private List<String> camposViolados = null;

	public CampoObrigatorioVioladoException() {
		super();
	}

	/**
	 * @param pCamposViolados
	 */
	public CampoObrigatorioVioladoException(final List<String> pCamposViolados) {
		super();
		this.camposViolados = pCamposViolados;
	}

	/**
	 * @param pCamposViolados
	 * @param pCause
	 */
	public CampoObrigatorioVioladoException(final List<String> pCamposViolados, final Throwable pCause) {
		super(pCause);
		this.camposViolados = pCamposViolados;
	}

	/**
	 * @return the camposViolados
	 */
	public List<String> getCamposViolados() {
		return camposViolados;
	}

	/**
	 * @param pCamposViolados the camposViolados to set
	 */
	public void setCamposViolados(final List<String> pCamposViolados) {
		this.camposViolados = pCamposViolados;
	}

}
