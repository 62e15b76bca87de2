/*
 * Holds a user's code, name, domain code, email and application preferences as a serializable
 * transfer object with plain getters and setters. No logic links the fields. The object version is
 * never stored: getObjVersion always yields null and setObjVersion discards its argument.
 */
package br.com.eldavo.framework.gui.to;

import br.com.eldavo.framework.service.ITransferObject;

import java.io.Serializable;

public class UsuarioTO implements ITransferObject, Serializable {

	private static final long serialVersionUID = 828032266672353581L;

	
	/**
	 * Public key string; code that stores the user and code that reads it back must use this exact
	 * value.
	 */
	public static final String NOME_USUARIO_SESSION = "ususarioSession";
	
	private String codigo;
	private String nome;
	private String codDominio;
	private String email;
	
	private PreferenciasAplicacao preferencias;
	
	public UsuarioTO () {
	}
	
	/**
	 * Leaves codDominio and preferencias null; set them afterwards when they are needed.
	 */
	public UsuarioTO ( String pCodigo, String pNome, String pEmail) {
		this.codigo = pCodigo;
		this.nome = pNome;
		this.email = pEmail;
	}
	
	public String getCodDominio() {
		return codDominio;
	}
	public String getCodigo() {
		return codigo;
	}
	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}
	public String getNome() {
		return nome;
	}
	public Integer getObjVersion() {
		return null;
	}
	/**
	 * @return the preferencias
	 */
	public PreferenciasAplicacao getPreferencias() {
		return preferencias;
	}
	
	public void setCodDominio(String pCodDominio) {
		this.codDominio = pCodDominio;
	}
	
	public void setCodigo(String pCodigo) {
		this.codigo = pCodigo;
	}

	/**
	 * @param pEmail the email to set
	 */
	public void setEmail(String pEmail) {
		email = pEmail;
	}

	public void setNome(String pNome) {
		this.nome = pNome;
	}
	
	public void setObjVersion(Integer pObjVersion) {
	}

	/**
	 * @param pPreferencias the preferencias to set
	 */
	public void setPreferencias(PreferenciasAplicacao pPreferencias) {
		preferencias = pPreferencias;
	}
}
