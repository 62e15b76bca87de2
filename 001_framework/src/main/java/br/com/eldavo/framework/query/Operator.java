package br.com.eldavo.framework.query;

public enum Operator {
	Like("Like", 5, true), Igual("Igual", 1, true),
	Maior("Maior", 4, true), Menor("Menor", 6, true),
	MaiorIgual("Maior ou Igual", 7, true), MenorIgual("Menor ou Igual", 3, true),
	In("In", 8, true), NotIn("Not In", 999, true),
	DataCorrente("Data Corrente", 10, false), UltimaSemana("Última Semana", 11, false),
	MesCorrente("Mês Corrente", 12, false),
										NotEqual("NotEqual", 2, true),
										IsNull("isNull", 9, true), IsNotNull("isNotNull", 13, true);
	
	
	private String nome;
	
	/**
	 * codigo does not follow declaration order, and NotIn uses 999. Compare or store by codigo or
	 * nome, never ordinal().
	 */
	private int codigo;
	
	/**
	 * false only for DataCorrente, UltimaSemana and MesCorrente, whose restriction takes no value.
	 */
	private boolean notNull;
	
	
	
	/**
	 * Returns the operator with this nome (ignoring case), or null when none has it.
	 */
	public static Operator factory(final String nome){
		for (Operator operador : values()) {
			if (operador.getNome().equalsIgnoreCase(nome)) {
				return operador;
			}
		}
		return null;
	}
	
	/**
	 * Returns the operator with this codigo, or null when none has it.
	 */
	public static Operator factory(final int codigo){
		for (Operator operador : values()) {
			if (operador.getCodigo() == codigo) {
				return operador;
			}
		}
		return null;
	}
	
	private Operator(final String pNome, final int pCodigo, final boolean pNotNull){
		this.nome = pNome;
		this.codigo = pCodigo;
		this.notNull = pNotNull;
	}
	
	public int getCodigo() {
		return codigo;
	}
	
	public String getNome() {
		return nome;
	}
	
	public boolean isNotNull() {
		return notNull;
	}
	
	public void setCodigo(final int pCodigo) {
		this.codigo = pCodigo;
	}
	
	public void setNome(final String pNome) {
		this.nome = pNome;
	}
	

	public void setNotNull(final boolean pNotNull) {
		this.notNull = pNotNull;
	}

}
