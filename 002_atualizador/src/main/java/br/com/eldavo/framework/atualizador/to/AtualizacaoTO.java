/*
 * Carries one update: an import class name, an identifier and a list of items, each of which holds
 * one record as XML text. No setter checks its input, so null values pass through unchanged.
 */
package br.com.eldavo.framework.atualizador.to;

import br.com.eldavo.framework.service.ITransferObject;

import java.util.List;

public class AtualizacaoTO implements ITransferObject {
	private String classeImportacao;

	private List<ItemAtualizacaoTO> itens;

	private String identificador;

	public String getClasseImportacao() {
		return this.classeImportacao;
	}

	public String getIdentificador() {
		return this.identificador;
	}

	public List<ItemAtualizacaoTO> getItens() {
		return this.itens;
	}

	/**
	 * Returns null, so this holder carries no object version.
	 */
	public Integer getObjVersion() {
		return null;
	}

	public void setClasseImportacao(String pClasseImportacao) {
		this.classeImportacao = pClasseImportacao;
	}

	public void setIdentificador(String pIdentificador) {
		this.identificador = pIdentificador;
	}

	public void setItens(List<ItemAtualizacaoTO> pItens) {
		this.itens = pItens;
	}

	/**
	 * identificador is left out of this text, and a null list prints as "null".
	 */
	@Override
	public String toString() {
		StringBuilder strout = new StringBuilder();
		strout.append(" classeImportacao="); //$NON-NLS-1$
		strout.append(this.classeImportacao);
		strout.append("; "); //$NON-NLS-1$
		strout.append(" itens="); //$NON-NLS-1$
		strout.append(this.itens);
		return strout.toString();
	}
}
