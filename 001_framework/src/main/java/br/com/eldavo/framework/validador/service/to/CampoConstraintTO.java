/*
 * Holds one column's name and value; lists of these are passed to the validation service and
 * returned in its exceptions to identify keys.
 */
package br.com.eldavo.framework.validador.service.to;

public class CampoConstraintTO {

	private String nome;
	private Object valor;
	
	public CampoConstraintTO() {
		super();
	}

	public CampoConstraintTO(String pNome, Object pValor){
		nome = pNome;
		valor = pValor;
	}
	
	public String getNome() {
		return nome;
	}

	public Object getValor() {
		return valor;
	}

	public void setNome(String newVal) {
		this.nome = newVal;
	}

	public void setValor(Object newVal) {
		this.valor = newVal;
	}

}
