package br.com.eldavo.framework.gui.to;

import br.com.eldavo.framework.service.ITransferObject;

import java.io.Serializable;

/**
 * Descrição indicando como sera feita a carga da página de destino a partir de
 * informações fornecidas na página de origem.
 */
public class InfoNavegacaoPaginaTO implements ITransferObject, Serializable {

	private static final long    serialVersionUID	= -880493056701452986L;
	
	/**
	 * Owning navigation. NavegacaoPaginaTO.setNavInfos overwrites this for every element of the
	 * list it receives.
	 */
	private NavegacaoPaginaTO    navegacaoPaginaTO	= null;
	/**
	 * The field objects and the id fields are independent. Setting campoOrigem does not update
	 * idCampoOrigem, and the other way round.
	 */
	private CampoPaginaTO        campoOrigem		= null;
	private CampoPaginaTO        campoDestino		= null;
	private Long                 idTelanav			= null;
	private Long                 idCampoDestino		= null;
	private Long                 idCampoOrigem		= null;
	private Long                 id					= null;
	
	/**
	 * Construtor.
	 */
	public InfoNavegacaoPaginaTO() {
	}
	
	/**
	 * Construtor.
	 *
	 * @param pNavegacaoPaginaTO a instância de navegação da página
	 * @param pCampoOrigem o campo de origem desta navegação
	 * @param pCampoDestino o campo de destino para esta navegação
	 */
	public InfoNavegacaoPaginaTO(final NavegacaoPaginaTO pNavegacaoPaginaTO, final CampoPaginaTO pCampoOrigem, final CampoPaginaTO pCampoDestino) {
		// Only the navigation and the two fields are set here. All ids stay null until their
		// setters run.
		this.navegacaoPaginaTO = pNavegacaoPaginaTO;
		this.campoOrigem   = pCampoOrigem;
		this.campoDestino  = pCampoDestino;
	}
	
	/**
	 * @return o campo destino
	 */
	public CampoPaginaTO getCampoDestino() {
		return this.campoDestino;
	}	

	/**
	 * @return o campo de origem
	 */
	public CampoPaginaTO getCampoOrigem() {
		return this.campoOrigem;
	}

	/**
	 * Recupera o id da informação de navegação
	 * @return o id da informação de navegação
	 */
	public Long getId() {
		return this.id;
	}

	/**
	 * Recupera o id do campo de destino
	 * @return o id do campo destino
	 */
	public Long getIdCampoDestino() {
		return this.idCampoDestino;
	}
	
	/**
	 * Recupera o id do campo de origem
	 * @return o id do campo de origem
	 */
	public Long getIdCampoOrigem() {
		return this.idCampoOrigem;
	}

	/**
	 * Recupera o id da navegação
	 * @return o id da navegação
	 */
	public Long getIdTelanav() {
		return this.idTelanav;
	}

	/**
	 * @return a navegacao da página
	 */
	public NavegacaoPaginaTO getNavegacaoPaginaTO() {
		return this.navegacaoPaginaTO;
	}
	
	/** {@inheritDoc}
	 * @see br.com.eldavo.framework.service.ITransferObject#getObjVersion()
	 */
	public Integer getObjVersion() {
		// Always returns null, and setObjVersion discards its argument, so no version survives a
		// set followed by a get.
		return null;
	}

	/**
	 * Define o campo de destino
	 * @param pCampoDestino o campo de destino a ser definido
	 */
	public void setCampoDestino(final CampoPaginaTO pCampoDestino) {
		this.campoDestino = pCampoDestino;
	}

	/**
	 * Define o campo de origem
	 *
	 * @param pCampoOrigem o campo de origem
	 */
	public void setCampoOrigem(final CampoPaginaTO pCampoOrigem) {
		this.campoOrigem = pCampoOrigem;
	}

	/** 
	 * Define o id da informação de navegação
	 * @param pId o id da informação de navegação
	 */
	public void setId(final Long pId) {
		this.id = pId; 
	}

	/**
	 * Define o id do campo destino
	 * @param pCampoIdOrigem o id do campo destino
	 */
	public void setIdCampoDestino(final Long pCampoIdOrigem) {
		this.idCampoDestino = pCampoIdOrigem;
	}

	/**
	 * Define o campo de origem
	 * @param pCampoIdDestino o id do campo origem
	 */
	public void setIdCampoOrigem(final Long pCampoIdDestino) {
		this.idCampoOrigem = pCampoIdDestino;
	}
	
	/**
	 * Define o id da navegacao
	 * @param pTelanavId o id da navegacao 
	 */
	public void setIdTelanav(final Long pTelanavId) {
		this.idTelanav = pTelanavId;
	}

	/**
	 * Define a página de navegação
	 * @param pNavegacaoPaginaTO a página de navegação
	 */
	public void setNavegacaoPaginaTO(final NavegacaoPaginaTO pNavegacaoPaginaTO) {
		this.navegacaoPaginaTO = pNavegacaoPaginaTO;
	}

	/** {@inheritDoc}
	 * @see br.com.eldavo.framework.service.ITransferObject#setObjVersion(java.lang.Integer)
	 */
	public void setObjVersion(final Integer pObjVersion) { }
}
