/*
 * Lists the field data types a filter can use and, for each one, the comparison operators it
 * accepts. Each constant builds its operator list once in its constructor, and factory maps a type
 * name back to a constant.
 */
package br.com.eldavo.framework.gui.to;

import java.util.ArrayList;
import java.util.List;

public enum TipoCampo {
	Date("Date"), 
	DateTime("DateTime"), 
	String("String"), 
	BigDecimal("BigDecimal"),
	Long("Long"),
	Integer("Integer");

	/**
	 * Case-insensitive lookup, so long or LONG gives Long; an unknown name returns null, and a
	 * null name throws NullPointerException because equalsIgnoreCase is called on it.
	 */
	public static TipoCampo factory(String nome) {
		TipoCampo retorno = null;

		if (nome.equalsIgnoreCase(TipoCampo.String.getNome())) {
			retorno = TipoCampo.String;
		}
		else if (nome.equalsIgnoreCase(TipoCampo.BigDecimal.getNome())) {
			retorno = TipoCampo.BigDecimal;
		}
		else if (nome.equalsIgnoreCase(TipoCampo.Integer.getNome())) {
			retorno = TipoCampo.Integer;
		}
		else if (nome.equalsIgnoreCase(TipoCampo.Long.getNome())) {
			retorno = TipoCampo.Long;
		}
		else if (nome.equalsIgnoreCase(TipoCampo.Date.getNome())) {
			retorno = TipoCampo.Date;
		}
		else if (nome.equalsIgnoreCase(TipoCampo.DateTime.getNome())) {
			retorno = TipoCampo.DateTime;
		}
		
		return retorno;
	}
	
	private String nome;
	private final List<Operador> operadores = new ArrayList<Operador>();
	
	private TipoCampo(String pNome) {
		nome = pNome;		

		// Every type gets these four operators, and In and NotIn go only to String, Long and
		// Integer. String then gets Like, Like1 and Like2, and the rest get the four ordering
		// operators. String ends with 9 operators, Long and Integer with 10, and Date, DateTime
		// and BigDecimal with 8.
		operadores.add(Operador.Igual);
		operadores.add(Operador.Diferente);
		operadores.add(Operador.Vazio);
		operadores.add(Operador.NaoVazio);
		if (!"DateTime".equals(pNome) && !"Date".equals(pNome) && !"BigDecimal".equals(pNome)){
			operadores.add(Operador.In);
			operadores.add(Operador.NotIn);
		}

		
		if ("String".equals(pNome)){
			operadores.add(Operador.Like);
			operadores.add(Operador.Like1);
			operadores.add(Operador.Like2);
		}else{
			operadores.add(Operador.Maior);
			operadores.add(Operador.Menor);
			operadores.add(Operador.MaiorIgual);
			operadores.add(Operador.MenorIgual);
		}
		
	}

	public String getNome(){
		return nome;
	}
	
	/**
	 * Returns the enum's own list, so a caller that changes it changes what every later user of
	 * that constant sees.
	 */
	public List<Operador> getOperadores() {
		return operadores;
	}
}
