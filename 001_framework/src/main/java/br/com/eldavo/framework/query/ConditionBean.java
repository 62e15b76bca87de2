/*
 * Carries one query filter, made of a property name, an Operator and a value, which
 * CriteriaUtil.montarCondicoes turns into a Hibernate restriction.
 */
package br.com.eldavo.framework.query;

public class ConditionBean {
	
	private String nome;
    private Operator operador;
    /**
     * For In and NotIn this may be an array, a Collection, a comma-separated String or a single
     * value; IsNull, IsNotNull and the three date operators ignore it.
     */
    private Object valor;
    
	public ConditionBean() {
		super();
	}

	public ConditionBean(final String pNome, final Operator pOperador, 
			final Object pValor) {
		super();
		this.nome = pNome;
		this.operador = pOperador;
		this.valor = pValor;
	}

	public void finalize() throws Throwable {

	}

	public final String getNome() {
		return nome;
	}

	public Operator getOperador() {
		return operador;
	}

	public Object getValor() {
		return valor;
	}

	public void setNome(final String pNome) {
		this.nome = pNome;
	}

	public void setOperador(final Operator pOperador) {
		this.operador = pOperador;
	}

	public void setValor(final Object pValor) {
		this.valor = pValor;
	}

}
