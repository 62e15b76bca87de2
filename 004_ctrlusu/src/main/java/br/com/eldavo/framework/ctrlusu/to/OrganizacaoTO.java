/*
 * Holds one organization of the user control as a plain bean, with its name, parent, maintaining
 * organization and type (TipoOrgEnum). The parent appears twice: as the code in codDominioPai and
 * as the loaded OrganizacaoTO in pai. A chain of parents can therefore be walked through getPai.
 */
package br.com.eldavo.framework.ctrlusu.to;

import br.com.eldavo.framework.ctrlusu.util.TipoOrgEnum;
import br.com.eldavo.framework.service.ITransferObject;

/**
 * Organização do controle de usuários, com a organização pai (pai) já carregada.
 */
public class OrganizacaoTO implements ITransferObject {

	private static final long serialVersionUID = 1L;

	private Long codDominio;
	private String nomDominio;
	/**
	 * Setting either parent field leaves the other untouched, so whoever fills this object must
	 * keep codDominioPai equal to pai's codDominio.
	 */
	private Long codDominioPai;
	private OrganizacaoTO pai;
	private Long codDominioMantenedor;
	private TipoOrgEnum tipoOrg;

	/**
	 * Sem controle de versão.
	 */
	public Integer getObjVersion() {
		return null;
	}

	public Long getCodDominio() {
		return codDominio;
	}

	public void setCodDominio(Long pCodDominio) {
		this.codDominio = pCodDominio;
	}

	public String getNomDominio() {
		return nomDominio;
	}

	public void setNomDominio(String pNomDominio) {
		this.nomDominio = pNomDominio;
	}

	public Long getCodDominioPai() {
		return codDominioPai;
	}

	public void setCodDominioPai(Long pCodDominioPai) {
		this.codDominioPai = pCodDominioPai;
	}

	public OrganizacaoTO getPai() {
		return pai;
	}

	public void setPai(OrganizacaoTO pPai) {
		this.pai = pPai;
	}

	public Long getCodDominioMantenedor() {
		return codDominioMantenedor;
	}

	public void setCodDominioMantenedor(Long pCodDominioMantenedor) {
		this.codDominioMantenedor = pCodDominioMantenedor;
	}

	public TipoOrgEnum getTipoOrg() {
		return tipoOrg;
	}

	public void setTipoOrg(TipoOrgEnum pTipoOrg) {
		this.tipoOrg = pTipoOrg;
	}
}
