package br.com.eldavo.framework.gui.to;

import br.com.eldavo.framework.service.ITransferObject;

import java.io.Serializable;

/**
 * Classe que representa os grupos associados a uma página 
 *
 */
public class GrupoPaginaTO implements ITransferObject, Serializable {

	/**
	 * Fixed serial version. Changing it makes instances serialized earlier fail to deserialize
	 * into this class.
	 */
	private static final long  serialVersionUID	= 2298578219207273729L;
	
	/**
	 * Back reference to the owning page. It is not transient, so serializing a group also
	 * serializes the page it points to.
	 */
	private PaginaTO           paginaTO			= null;
	private String             codigo             = null;
	private String             rotulo             = null;
	private Integer            ordem              = null;
	private String             nomeJsp            = null;
	private String             nomeClasse         = null;
	/**
	 * The constructor never sets idTela and id. They stay null until their setters are called.
	 */
	private Long               idTela             = null;
	private Long               id                 = null;
	private String             hint               = null;

	/**
	 * Construtor default.
	 */
	public GrupoPaginaTO() {
	}
	
	/**
	 * Construtor.
	 *
	 * @param pPaginaTO a instância de {@linkplain br.com.eldavo.framework.gui.to.PaginaTO}
	 * @param pNome o nome do grupo
	 * @param pRotulo o nome que será exibido nada página
	 * @param pOrdem a ordem de aparecimento dos grupos de campo na página.
	 * @param pNomeJsp o nome da JSP que representará os campos agrupados
	 * @param pNomeClasse o nome da classe de controle da página
	 */
	public GrupoPaginaTO(final PaginaTO pPaginaTO, final String pNome, final String pRotulo, final Integer pOrdem, final String pNomeJsp, final String pNomeClasse) {
		// The pNome argument is stored in codigo, so getCodigo returns the name passed here.
		this.paginaTO   = pPaginaTO;
		this.codigo    = pNome;
		this.rotulo      = pRotulo;
		this.ordem       = pOrdem;
		this.nomeJsp     = pNomeJsp;
		this.nomeClasse  = pNomeClasse;
	}

	/**
	 * Recupera o nome do grupod e campo.
	 * @return o nome do grupo de campo
	 */
	public String getCodigo() {
		return this.codigo;
	}

	/**
	 * @return o hint ou dica associada ao componente
	 */
	public String getHint() {
		return this.hint;
	}

	/** {@inheritDoc}
	 * @see br.com.eldavo.framework.service.ITransferObject#getId()
	 */
	public Long getId() {
		return this.id;
	}

	/**
	 * Recupera o id da tela
	 * 
	 * @return id da tela
	 */
	public Long getIdTela() {
		return this.idTela;
	}

	/**
	 * Recupera o nome da classes de controle do grupo
	 * 
	 * @return o nome da classe
	 */
	public String getNomeClasse() {
		return this.nomeClasse;
	}

	/**
	 * Recupera o nome da JSP que descreve o agupamento dos campos
	 * @return o nome da JSP que desenhará os campos do grupo
	 */
	public String getNomeJsp() {
		return this.nomeJsp;
	}

	/** {@inheritDoc}
	 * @see br.com.eldavo.framework.service.ITransferObject#getObjVersion()
	 */
	public Integer getObjVersion() {
		// Always returns null. This class keeps no version value.
		return null;
	}
	
	/** 
	 * Recupera a ordem de impresão do grupo.
	 * @return a ordem em que o grupo será impresso
	 */
	public Integer getOrdem() {		
		return this.ordem;
	}
	
	/**
	 * @return the paginaTO
	 */
	public PaginaTO getPaginaTO() {
		return this.paginaTO;
	}

	/** 
	 * Recupera a legenda do grupo.
	 * @return a legenda do grupo
	 */
	public String getRotulo() {
		return this.rotulo;
	}

	/**
	 * @param n_nome o codigo a ser setado
	 */
	public void setCodigo(final String n_nome) {
		this.codigo = n_nome;
	}

	/**
	 * @param pHint o hint a ser definido
	 */
	public void setHint(final String pHint) {
		this.hint = pHint;
	}

	/**
	 * @param pId o id a ser definido
	 */
	public void setId(final Long pId) {
		this.id = pId;
	}

	/**
	 * @param pTelaId o id da tela
	 */
	public void setIdTela(final Long pTelaId) {
		this.idTela = pTelaId;
	}

	/** 
	 * Define o nome da classe de controle do grupo
	 * 
	 * @param pNomeClasse o nome da classe de controle do grupo
	 */
	public void setNomeClasse(final String pNomeClasse) {
		this.nomeClasse = pNomeClasse;
	}

	/**
	 * @param n_nomeJsp o nome da JSP do grupo
	 */
	public void setNomeJsp(final String n_nomeJsp) {
		this.nomeJsp = n_nomeJsp;
	}

	/**
	 * @param n_ordem a ordem do grupo
	 */
	public void setOrdem(final Integer n_ordem) {
		this.ordem = n_ordem;
	}

	/**
	 * @param pPaginaTO a instância da página associada
	 */
	public void setPaginaTO(final PaginaTO pPaginaTO) {
		this.paginaTO = pPaginaTO;
	}

	/**
	 * @param n_rotulo a legenda do grupo
	 */
	public void setRotulo(final String n_rotulo) {
		this.rotulo = n_rotulo;
	}

	/** {@inheritDoc}
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Prints only name, label, order, JSP and class name. The page, ids and hint are left out,
		// so the page reference is never followed.
		final StringBuilder strout = new StringBuilder();
		strout.append(" nome=");
		strout.append( this.codigo);
		strout.append(" rotulo=");
		strout.append( this.rotulo);
		strout.append(" ordem=");
		strout.append( this.ordem);
		strout.append(" nomeJsp=");
		strout.append( this.nomeJsp);
		strout.append(" nomeClasse =");
		strout.append( this.nomeClasse);
		return	strout.toString();
	}

}
