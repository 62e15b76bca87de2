/*
 * Serializable transfer object holding a name and an age, set through the constructor or setters;
 * its text form is what the printing service writes out.
 */
package br.com.eldavo.framework.service.test;

import br.com.eldavo.framework.service.ITransferObject;

class ProdutoTO implements ITransferObject {

	private static final long serialVersionUID = -2156281772894419156L;

	private String nome;
	
	private Integer idade;

	public ProdutoTO(String pNome, Integer pIdade) {
		this.nome = pNome;
		this.idade = pIdade;
	}

	public Integer getIdade() {
		return idade;
	}

	public String getNome() {
		return nome;
	}

	/**
	 * Always null, so this object supplies no version value for locking.
	 */
	public Integer getObjVersion() {
		return null;
	}

	public void setIdade(Integer pIdade) {
		this.idade = pIdade;
	}

	public void setNome(String pNome) {
		this.nome = pNome;
	}
	
	@Override
	public String toString() {
		return "nome: " + nome + " idade:" + idade;
	}
}
