package br.com.eldavo.framework.gui.to;

import br.com.eldavo.framework.service.ITransferObject;

import java.io.Serializable;

/**
 * Links a saved search (where) to a page and user as that user's default.
 */
public class WherePaginaDefaultTO implements ITransferObject, Serializable {
	
	private static final long serialVersionUID = 1774873488838530307L;

	private WherePaginaTO where;
	private PaginaTO paginaTO;
	private String usuCodigo;
	
	private Long id;
	private Long telaId;
	
	public WherePaginaDefaultTO() {
	}
	
	/**
	 * The where is not set here. Call setWhere before toString.
	 */
	public WherePaginaDefaultTO(PaginaTO pPaginaTO, String pUsuCodigo) {
		this.paginaTO = pPaginaTO;
		this.usuCodigo = pUsuCodigo;
	}

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	public Integer getObjVersion() {
		return null;
	}

	/**
	 * @return the paginaTO
	 */
	public PaginaTO getPaginaTO() {
		return paginaTO;
	}

	/**
	 * @return the telaId
	 */
	public Long getTelaId() {
		return telaId;
	}

	/**
	 * @return the usuCodigo
	 */
	public String getUsuCodigo() {
		return usuCodigo;
	}

	/**
	 * @return the where
	 */
	public WherePaginaTO getWhere() {
		return where;
	}

	/**
	 * @param pId the id to set
	 */
	public void setId(Long pId) {
		id = pId;
	}

	public void setObjVersion(Integer pObjVersion) {
	}

	/**
	 * @param pPaginaTO the paginaTO to set
	 */
	public void setPaginaTO(PaginaTO pPaginaTO) {
		paginaTO = pPaginaTO;
	}

	/**
	 * @param pTelaId the telaId to set
	 */
	public void setTelaId(Long pTelaId) {
		this.telaId = pTelaId;
	}

	/**
	 * @param pUsuCodigo the usuCodigo to set
	 */
	public void setUsuCodigo(String pUsuCodigo) {
		usuCodigo = pUsuCodigo;
	}

	/**
	 * @param pWhere the where to set
	 */
	public void setWhere(WherePaginaTO pWhere) {
		where = pWhere;
	}

	/**
	 * Both paginaTO and where must be set, or this throws NullPointerException. The whereId label
	 * prints the search's nome.
	 */
	@Override
	public String toString() {
		StringBuilder strout = new StringBuilder();
		
		strout.append(" codigoPagina=");
		strout.append(this.paginaTO.getCodigo());
		strout.append(" usuCodigo=");
		strout.append(this.usuCodigo);

		strout.append(" whereId=");
		strout.append(this.where.getNome());
		
		return strout.toString();
	}

	
	
}
