/*
 * Holds one labelled value with an ordering number. It can be built empty and filled through
 * setters, or built in one step with the three-argument constructor.
 */
package br.com.eldavo.framework.atualizador.to;

import br.com.eldavo.framework.service.ITransferObject;

public class InformacaoProcessamentoTO implements ITransferObject {
	/**
	 * Version number that Java serialization uses for this class.
	 */
	private static final long serialVersionUID = 5796498970937445765L;

	private String rotulo;

	private String valor;

	/**
	 * This is a primitive int, so an instance made with the no-argument constructor has ordem 0
	 * until setOrdem is called.
	 */
	private int ordem;

	public InformacaoProcessamentoTO() {
	}

	public InformacaoProcessamentoTO(String pRotulo, String pValor, int pOrdem) {
		// Runs the empty no-argument constructor first, so the three fields are set only by the
		// assignments below.
		this();
		this.rotulo = pRotulo;
		this.valor = pValor;
		this.ordem = pOrdem;
	}

	public Integer getObjVersion() {
		return null;
	}

	public int getOrdem() {
		return this.ordem;
	}

	public String getRotulo() {
		return this.rotulo;
	}

	public String getValor() {
		return this.valor;
	}

	public void setOrdem(int pOrdem) {
		this.ordem = pOrdem;
	}

	public void setRotulo(String pRotulo) {
		this.rotulo = pRotulo;
	}

	public void setValor(String pValor) {
		this.valor = pValor;
	}

	/**
	 * Example: rotulo "A", valor "1" and ordem 2 give " rotulo=A;  valor=1;  ordem=2", with two
	 * spaces after each semicolon.
	 */
	@Override
	public String toString() {
		StringBuilder strout = new StringBuilder();
		strout.append(" rotulo="); //$NON-NLS-1$
		strout.append(this.rotulo);
		strout.append("; "); //$NON-NLS-1$
		strout.append(" valor="); //$NON-NLS-1$
		strout.append(this.valor);
		strout.append("; "); //$NON-NLS-1$
		strout.append(" ordem="); //$NON-NLS-1$
		strout.append(this.ordem);
		return strout.toString();
	}
}
