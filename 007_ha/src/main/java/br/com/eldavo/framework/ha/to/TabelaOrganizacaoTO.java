/*
 * Pairs an organization id with a table name to list the tables configured for each organization.
 * It is not a persistent entity, and its object version is always null.
 */
package br.com.eldavo.framework.ha.to;

import br.com.eldavo.framework.service.ITransferObject;

/**
 * TO destinado a guardar as tabelas configuradas para uma organização
 * específica
 *
 */
@SuppressWarnings("serial")
public class TabelaOrganizacaoTO implements ITransferObject {
	
	private String orgId;
	private String nomeTabela;
	
	public String getNomeTabela() {
		return this.nomeTabela;
	}

	@Override
	public Integer getObjVersion() {
		return null;
	}
	
	public String getOrgId() {
		return this.orgId;
	}
	
	public void setNomeTabela(String pNomeTabela) {
		this.nomeTabela = pNomeTabela;
	}
	
	public void setOrgId(String pOrgId) {
		this.orgId = pOrgId;
	}	

}
