/*
 * Holds an identifier, the name of an update processor and a collection of records, with plain
 * accessors and a text form of all three fields. The collection is untyped, so callers decide what
 * its elements are and must cast them when reading.
 */
package br.com.eldavo.framework.atualizador.to;

import br.com.eldavo.framework.service.ITransferObject;

import java.util.Collection;

public class InformacaoAtualizacaoTO implements ITransferObject {
	private String identificador;

	private String processadorAtualizacao;

	/**
	 * This is a raw Collection, so no element type is enforced. setRegistros stores the reference
	 * it is given, and getRegistros returns that same reference.
	 */
	private Collection registros;

	public String getIdentificador() {
		return this.identificador;
	}

	public Integer getObjVersion() {
		return null;
	}

	public String getProcessadorAtualizacao() {
		return this.processadorAtualizacao;
	}

	public Collection getRegistros() {
		return this.registros;
	}

	public void setIdentificador(String pIdentificador) {
		this.identificador = pIdentificador;
	}

	public void setProcessadorAtualizacao(String pProcessadorAtualizacao) {
		this.processadorAtualizacao = pProcessadorAtualizacao;
	}

	public void setRegistros(Collection pRegistros) {
		this.registros = pRegistros;
	}

	/**
	 * Each field is written as " name=value" and fields are separated by "; ", so the output
	 * starts with a space.
	 */
	@Override
	public String toString() {
		StringBuilder strout = new StringBuilder();
		strout.append(" identificador="); //$NON-NLS-1$
		strout.append(this.identificador);
		strout.append("; "); //$NON-NLS-1$
		strout.append(" processadorAtualizacao="); //$NON-NLS-1$
		strout.append(this.processadorAtualizacao);
		strout.append("; "); //$NON-NLS-1$
		strout.append(" registros="); //$NON-NLS-1$
		strout.append(this.registros);
		return strout.toString();
	}
}
