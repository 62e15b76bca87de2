package br.com.eldavo.framework.gui.to;

import br.com.eldavo.framework.service.ITransferObject;

import java.io.Serializable;
import java.util.List;

/**
 * Navegação a uma página 
 *
 */
public class NavegacaoPaginaTO implements ITransferObject, Serializable {

	/**
	 * Fixed serial version. Changing it breaks deserialization of instances serialized earlier.
	 */
	private static final long	serialVersionUID	= 7160238916322635248L;
	
	/**
	 * Not linked automatically. The page must be set separately; nothing in this class fills it.
	 */
	private PaginaTO			paginaTO			= null;
	private String			    subtelaCodigo		= null;
	private String				indSublista			= null;
	private String				rotulo				= null;
	private Integer				ordem				= null;
	private String				listenerClass		= null;
	/**
	 * Each element points back to this navigation, but only after setNavInfos runs.
	 */
	private List<InfoNavegacaoPaginaTO>   navInfos			= null;
	private TipoNavegacao		tipo				= null;
	private	Long				id					= null;
	private Long				idTela				= null;
	private String              hint                = null;
	private Long                idSubtela;
	
	private String condNaveg;
	private String expressaoFiltro;
	private String codigo;
	
	/**
	 * @return o campo codigo
	 */
	public String getCodigo() {
		return this.codigo;
	}

	/**
	 * @return o campo condNaveg
	 */
	public String getCondNaveg() {
		return this.condNaveg;
	}

	/**
	 * @return o campo expressaoFiltro
	 */
	public String getExpressaoFiltro() {
		return this.expressaoFiltro;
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
	 * @return o id associado à subtela
	 */
	public Long getIdSubtela() {
		return this.idSubtela;
	}

	/**
	 * Recupera o id da tela
	 * @return o id da tela
	 */
	public Long getIdTela() {
		return this.idTela;
	}

	/** 
	 * Recupera o indicador de lista de dados.
	 * @return o indicador de lista de dados
	 */
	public String getIndSublista() {
		return this.indSublista;
	}

	/**
	 * Recupera a coleção de {@linkplain br.com.eldavo.framework.gui.to.InfoNavegacaoPaginaTO} 
	 * @return a lista de infos da navegação de página
	 */
	public List<InfoNavegacaoPaginaTO> getNavInfos() {
		return this.navInfos;
	}

	/** {@inheritDoc}
	 * @see br.com.eldavo.framework.service.ITransferObject#getObjVersion()
	 */
	public Integer getObjVersion() {
		// Always returns null. setObjVersion discards its argument, so a version set here is never
		// read back.
		return null;
	}

	/** 
	 * Recupera a ordem de aparecimento da subtela.
	 * @return a ordem de aparecimento da subtela na página principal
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
	 * Recupera a descrição.
	 * @return a descrição da subtela
	 */
	public String getRotulo() {
		return this.rotulo;
	}
	
	/** 
	 * Recupera o código contido na subtela.
	 * @return o código da subtela
	 */
	public String getSubtelaCodigo() {
		return this.subtelaCodigo;
	}

	/**
	 * @return o tipo de navegacao
	 */
	public TipoNavegacao getTipo() {
		return this.tipo;
	}

	/**
	 * @param pCodigo o codigo a ser definido
	 */
	public void setCodigo(final String pCodigo) {
		this.codigo = pCodigo;
	}

	/**
	 * @param pCondNaveg
	 */
	public void setCondNaveg(String pCondNaveg) {
		this.condNaveg = pCondNaveg;
	}
	
	/**
	 * Define o valor da propriedade 'ExpressaoFiltro'.
	 * @param pExpressaoFiltro
	 */
	public void setExpressaoFiltro(String pExpressaoFiltro) {
		this.expressaoFiltro = pExpressaoFiltro;
	}

	/**
	 * @param pHint o hint a ser definido
	 */
	public void setHint(final String pHint) {
		this.hint = pHint;
	}

	/**
	 * @param pId o id
	 */
	public void setId(final Long pId) {
		this.id = pId;
	}

	/**
	 * @param pIdSubTela o id associado à Subtela
	 */
	public void setIdSubtela(final Long pIdSubTela) {
		this.idSubtela = pIdSubTela;
	}

	/**
	 * @param pTelaId o id da tela
	 */
	public void setIdTela(final Long pTelaId) {
		this.idTela = pTelaId;
	}

	/**
	 * @param n_indSublista o indicador de sublista
	 */
	public void setIndSublista(final String n_indSublista) {
		this.indSublista = n_indSublista;
	}

	/**
	 * @param n_listenerClass o nome da classe ouvinte das navegações
	 */
	public void setListenerClass(final String n_listenerClass) {
		this.listenerClass = n_listenerClass;
	}

	/**
	 * @param pNavInfos a lista de {@linkplain br.com.eldavo.framework.gui.to.InfoNavegacaoPaginaTO} associadas
	 * a navegação de página.
	 */
	public void setNavInfos(final List<InfoNavegacaoPaginaTO> pNavInfos) {
		// The list reference itself is kept. Elements added to it later are not linked back to
		// this navigation.
		this.navInfos = pNavInfos;
		
		// A null or empty list is skipped. Otherwise every info's navegacaoPaginaTO is replaced
		// with this instance. A null element throws NullPointerException.
		if (this.navInfos != null && !this.navInfos.isEmpty()) {
			for (InfoNavegacaoPaginaTO infoNavegacaoPaginaTO : this.navInfos) {
				infoNavegacaoPaginaTO.setNavegacaoPaginaTO(this);
			}
		}
	}

	/** {@inheritDoc}
	 * @see br.com.eldavo.framework.service.ITransferObject#setObjVersion(java.lang.Integer)
	 */
	public void setObjVersion(final Integer pObjVersion) { }

	/**
	 * @param n_ordem a ordem de exibição da página no menu
	 */
	public void setOrdem(final Integer n_ordem) {
		this.ordem = n_ordem;
	}

	/**
	 * @param pPaginaTO the paginaTO to set
	 */
	public void setPaginaTO(final PaginaTO pPaginaTO) {
		this.paginaTO = pPaginaTO;
	}

	/**
	 * @param n_rotulo o rotulo da página, que será exibido no menu
	 */
	public void setRotulo(final String n_rotulo) {
		this.rotulo = n_rotulo;
	}

	/**
	 * @param n_subtelaCodigo o código da subtela
	 */
	public void setSubtelaCodigo(final String n_subtelaCodigo) {
		this.subtelaCodigo = n_subtelaCodigo;
	}
	
	/**
	 * Define o tipo de navegação desta página
	 * @param pTipoNavegacao o tipo de navegação
	 */
	public void setTipo(final TipoNavegacao pTipoNavegacao) {
		this.tipo = pTipoNavegacao;
	}

	/** {@inheritDoc}
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Leaves out navInfos, tipo, ids and filter values. Only the subscreen code, indicator,
		// label, order and listener class are printed.
		final StringBuilder strout = new StringBuilder();
		strout.append(" subtelaCodigo=");
		strout.append( this.subtelaCodigo);
		strout.append(" indSublista=");
		strout.append( this.indSublista);
		strout.append(" rotulo=");
		strout.append( this.rotulo);
		strout.append(" ordem=");
		strout.append( this.ordem);
		strout.append(" listenerClass=");
		strout.append( this.listenerClass);
		return strout.toString();
	}
}
