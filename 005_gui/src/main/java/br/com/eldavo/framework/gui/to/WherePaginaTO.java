package br.com.eldavo.framework.gui.to;

import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.service.ITransferObject;

import java.io.Serializable;
import java.util.List;

/**
 * A saved search on a page, with its name, owner and list of conditions.
 */
public class WherePaginaTO implements ITransferObject, Serializable {
	
	private static final long serialVersionUID = 1774873488838530307L;

	private PaginaTO paginaTO = null;
	private String nome = null;
	private String usuCodigo = null;
	/**
	 * Starts as false, not null, when built with the default constructor.
	 */
	private Boolean indTodosUsuarios = false;
	
	private Long id = null;
	private Long telaId = null;
	
	private List<CondicaoWherePaginaTO> condicoes;
	
	/**
	 * The default name comes from BundleResolver using key lbl_semPesquisa, framed by "## ".
	 * Creating one therefore starts BundleResolver's static loading the first time, and it needs
	 * the default bundle to be present.
	 */
	public WherePaginaTO () {
		this.nome = "## " + BundleResolver.traduzBundle("lbl_semPesquisa") + " ##";
	}
	
	/**
	 * The list is kept as given, not copied. Unlike setCondicoes, this does not point each
	 * condition back to this search.
	 */
	public WherePaginaTO (PaginaTO pPaginaTO, String pNome, String pUsuCodigo, boolean pIndTodosUsuarios,
						  List<CondicaoWherePaginaTO> pCondicoes) {
		this.paginaTO = pPaginaTO;
		this.nome = pNome;
		this.usuCodigo = pUsuCodigo;
		this.indTodosUsuarios = pIndTodosUsuarios;
		this.condicoes = pCondicoes;
	}
	
	/**
	 * @return the condicoes
	 */
	public List<CondicaoWherePaginaTO> getCondicoes() {
		return condicoes;
	}

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @return the indTodosUsuarios
	 */
	public Boolean getIndTodosUsuarios() {
		return indTodosUsuarios;
	}

	/**
	 * @return the nome
	 */
	public String getNome() {
		return nome;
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
	 * @param pCondicoes the condicoes to set
	 */
	public void setCondicoes(List<CondicaoWherePaginaTO> pCondicoes) {
		condicoes = pCondicoes;
		if (this.condicoes != null && !this.condicoes.isEmpty()) {
			for (CondicaoWherePaginaTO condicaoWherePaginaTO : this.condicoes) {
				condicaoWherePaginaTO.setWherePaginaTO(this);
			}
		}
	}
	/**
	 * @param pId the id to set
	 */
	public void setId(Long pId) {
		id = pId;
	}
	/**
	 * @param pIndTodosUsuarios the indTodosUsuarios to set
	 */
	public void setIndTodosUsuarios(Boolean pIndTodosUsuarios) {
		indTodosUsuarios = pIndTodosUsuarios;
	}

	/**
	 * @param pNome the nome to set
	 */
	public void setNome(String pNome) {
		nome = pNome;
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
	 * Does not include paginaTO or the conditions.
	 */
	@Override
	public String toString() {
		StringBuilder strout = new StringBuilder();
		
		strout.append(" nome=");
		strout.append(this.nome);
		strout.append(" usuCodigo=");
		strout.append(this.usuCodigo);
		strout.append(" indTodosUsuarios=");
		strout.append(this.indTodosUsuarios);
		
		return strout.toString();
	}

	
	
}
