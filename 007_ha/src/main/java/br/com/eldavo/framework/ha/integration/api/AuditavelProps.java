package br.com.eldavo.framework.ha.integration.api;

import java.sql.Timestamp;
import java.util.HashMap;

/**
 * Classe para encapsular todas as informações necessárias para se auditar uma
 * operação de insert, update ou delete.
 * 
 */
public class AuditavelProps {
	/**
	 * Enumeração com a chave das informações que devem estar dentro de
	 * AuditavelProps.
	 * 
	 */
	public enum ChavePropriedadesAuditavel {
		/** Enum COMPONENTE. */
		COMPONENTE,
		/** Enum DH_SOLICITACAO. */
		DH_SOLICITACAO,
		/** Enum FUNCIONALIDADE. */
		FUNCIONALIDADE,
		/** Enum ORG_ID. */
		ORG_ID,
		/** Enum REGRA. */
		REGRA,
		/** Enum RESPONSAVEL. */
		RESPONSAVEL,
		/** Enum TIPO_MANUTENCAO. */
		TIPO_MANUTENCAO
	}

	/** Propriedades de auditoria. */
	private HashMap properties = new HashMap();

	/**
	 * Busca a String que representa o COMPONENTE.
	 * 
	 * @return String com COMPONENTE.
	 */
	public String getComponente() {
		// All values share one map keyed by the enum; a key never set reads as null, and a later
		// set replaces the earlier value.
		return (String) this.properties.get(ChavePropriedadesAuditavel.COMPONENTE);
	}

	/**
	 * Busca o Timestamp que representa a DH_SOLICITACAO.
	 * 
	 * @return Timestamp com DH_SOLICITACAO.
	 */
	public Timestamp getDhSolicitacao() {
		// Throws ClassCastException if this key was filled through setInformacao, which stores
		// Strings.
		return (Timestamp) this.properties.get(ChavePropriedadesAuditavel.DH_SOLICITACAO);
	}

	/**
	 * Busca a String que representa a FUNCIONALIDADE.
	 * 
	 * @return String com FUNCIONALIDADE.
	 */
	public String getFuncionalidade() {
		return (String) this.properties.get(ChavePropriedadesAuditavel.FUNCIONALIDADE);
	}

	/**
	 * Busca a informação de acordo com a chave que a representa.
	 * 
	 * @param informacao
	 *            a informação
	 * 
	 * @return a informação
	 */
	public String getInformacao(ChavePropriedadesAuditavel informacao) {
		// Casts every value to String, so reading DH_SOLICITACAO here after setDhSolicitacao
		// throws ClassCastException. TIPO_MANUTENCAO has no typed accessor and is reached only
		// through this method and setInformacao.
		return (String) this.properties.get(informacao);
	}

	/**
	 * Busca a String que representa a ORG_ID.
	 * 
	 * @return String com ORG_ID.
	 */
	public String getOrgId() {
		return (String) this.properties.get(ChavePropriedadesAuditavel.ORG_ID);
	}

	/**
	 * Busca a String que representa a REGRA.
	 * 
	 * @return String com REGRA.
	 */
	public String getRegra() {
		return (String) this.properties.get(ChavePropriedadesAuditavel.REGRA);
	}

	/**
	 * Busca a String que representa a RESPONSAVEL.
	 * 
	 * @return String com RESPONSAVEL.
	 */
	public String getResponsavel() {
		return (String) this.properties.get(ChavePropriedadesAuditavel.RESPONSAVEL);
	}

	/**
	 * Define o valor de COMPONENTE.
	 * 
	 * @param pNewVal
	 *            COMPONENTE.
	 */
	public void setComponente(String pNewVal) {
		this.properties.put(ChavePropriedadesAuditavel.COMPONENTE, pNewVal);
	}

	/**
	 * Define o valor de DH_SOLICITACAO.
	 * 
	 * @param pNewVal
	 *            DH_SOLICITACAO.
	 */
	public void setDhSolicitacao(Timestamp pNewVal) {
		this.properties.put(ChavePropriedadesAuditavel.DH_SOLICITACAO, pNewVal);
	}

	/**
	 * Define o valor de FUNCIONALIDADE.
	 * 
	 * @param pNewVal
	 *            FUNCIONALIDADE.
	 */
	public void setFuncionalidade(String pNewVal) {
		this.properties.put(ChavePropriedadesAuditavel.FUNCIONALIDADE, pNewVal);
	}

	/**
	 * Define o valor da informação de acordo com a chave que a representa.
	 * 
	 * @param informacao
	 *            a informação
	 * @param valor
	 *            o valor da informação
	 * 
	 */
	public void setInformacao(ChavePropriedadesAuditavel informacao, String valor) {
		// Writes into the same map as the typed setters, so it overwrites their value for that
		// key; a null key is stored as the HashMap null key.
		this.properties.put(informacao, valor);
	}

	/**
	 * Define o valor de ORG_ID.
	 * 
	 * @param pNewVal
	 *            ORG_ID.
	 */
	public void setOrgId(String pNewVal) {
		this.properties.put(ChavePropriedadesAuditavel.ORG_ID, pNewVal);
	}

	/**
	 * Define o valor de REGRA.
	 * 
	 * @param pNewVal
	 *            REGRA.
	 */
	public void setRegra(String pNewVal) {
		this.properties.put(ChavePropriedadesAuditavel.REGRA, pNewVal);
	}

	/**
	 * Define o valor de RESPONSAVEL.
	 * 
	 * @param pNewVal
	 *            RESPONSAVEL.
	 */
	public void setResponsavel(String pNewVal) {
		this.properties.put(ChavePropriedadesAuditavel.RESPONSAVEL, pNewVal);
	}

}
