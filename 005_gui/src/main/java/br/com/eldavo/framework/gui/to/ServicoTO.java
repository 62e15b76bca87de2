package br.com.eldavo.framework.gui.to;

import br.com.eldavo.framework.service.ITransferObject;

import java.io.Serializable;

/**
 * 
 * Informações sobre os serviços de uma página
 **/
public class ServicoTO implements ITransferObject, Serializable {
	/**
	 * Same value as TelaServicoTO.serialVersionUID. Change it only when the serialized form should
	 * stop being compatible.
	 */
	private static final long serialVersionUID = 4778265294289661379L;

	/**
	 * @return the serialVersionUID
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	/**
	 * Serializing this object also serializes the referenced page when it is not null, so that
	 * object must be serializable too.
	 */
	private PaginaTO paginaTO = null;

	private String codigo = null;

	private String rotulo = null;

	private Integer ordem = null;

	private String listenerClass = null;


	private Long id = null;
	
	private String nomeImagem = null;
	
	private TipoServico tipo = null;
	
	private String urlLink = null;
	
	private Integer alturaPopup = null;

	private Integer larguraPopup = null;

	private String codigoTela = null;

	private Long idTelaDestino = null;

	private String hint = null;

	private String codigoComp = null;

	private Integer grupo = null;

	private String especificacao = null;

	private String indSelecaoRegistro;
	
	private String condAtivo;

	private String indDownload;
	
	/**
	 * Defaults to "N" while the other indicator flags start null. Code that reads it can rely on a
	 * value unless it is set to null.
	 */
	private String indHeader = "N";
	
	public ServicoTO() {
	}
	
	/**
	 * @param pPaginaTO
	 * @param pNome
	 * @param pRotulo
	 * @param pOrdem
	 * @param pListenerClass
	 */
	public ServicoTO(PaginaTO pPaginaTO, String pNome, String pRotulo,
			Integer pOrdem, String pListenerClass) {
		// The pNome argument is stored in codigo, so getCodigo returns what callers pass as the
		// name.
		this.paginaTO = pPaginaTO;
		this.codigo = pNome;
		this.rotulo = pRotulo;
		this.ordem = pOrdem;
		this.listenerClass = pListenerClass;
	}
	
	/**
	 * Retorna a altura do pop.up apresentado quando é executado um serviço 
	 * do tipo exibição em pop.up
	 * @return Valor da altura do pop.up.
	 */
	public Integer getAlturaPopup() {
		return this.alturaPopup;
	}
	
	/**
	 * 
	 * @return Retorna o nome do serviço.
	 */
	public String getCodigo() {
		return this.codigo;
	}
	
	public String getCodigoComp() {
		return this.codigoComp;
	}
	
	public String getCodigoTela() {
		return this.codigoTela;
	}
	
	public String getCondAtivo() {
		return this.condAtivo;
	}


	/**
	 * @return the especificacao
	 */
	public String getEspecificacao() {
		return especificacao;
	}

	/**
	 * @return the grupo
	 */
	public Integer getGrupo() {
		return grupo;
	}

	public String getHint() {
		return this.hint;
	}
	
	public Long getId() {
		return this.id;
	}

	public Long getIdTelaDestino() {
		return this.idTelaDestino;
	}
	
	public String getIndDownload() {
		return this.indDownload;
	}
	
	public String getIndHeader() {
		return this.indHeader;
	}
	
	public String getIndSelecaoRegistro() {
		return this.indSelecaoRegistro;
	}
	
	public Integer getLarguraPopup() {
		return this.larguraPopup;
	}
	
	/**
	 * 
	 * @return Retorna o nome do listener.
	 */
	public String getListenerClass() {
		return this.listenerClass;
	}
	
	public String getNomeImagem() {
		return this.nomeImagem;
	}
	
	/**
	 * Always null. This object carries no version, and setObjVersion discards its argument.
	 */
	public Integer getObjVersion() {
		return null;
	}
	
	/**
	 * @return the ordem
	 */
	public Integer getOrdem() {
		return ordem;
	}

	public PaginaTO getPaginaTO() {
		return paginaTO;
	}

	/**
	 * @return the rotulo
	 */
	public String getRotulo() {
		return rotulo;
	}
	
	public TipoServico getTipo() {
		return this.tipo;
	}

	public String getUrlLink() {
		return this.urlLink;
	}

	public void setAlturaPopup(Integer pAltura) {
		this.alturaPopup = pAltura;
	}
	/**
	 * @param n_nome
	 *            the nome to set
	 */
	public void setCodigo(String n_nome) {
		this.codigo = n_nome;
	}
	
	public void setCodigoComp(String pIdComp) {
		this.codigoComp = pIdComp;
	}
	
	
	public void setCodigoTela(String pCodigoTela) {
		this.codigoTela = pCodigoTela;
	}
	
	public void setCondAtivo(String pCondAtivo) {
		this.condAtivo = pCondAtivo;
	}

	/**
	 * @param pEspecificacao
	 *            the especificacao to set
	 */
	public void setEspecificacao(String pEspecificacao) {
		this.especificacao = pEspecificacao;
	}

	/**
	 * @param pGrupo
	 *            the grupo to set
	 */
	public void setGrupo(Integer pGrupo) {
		this.grupo = pGrupo;
	}
	
	public void setHint(String pHint) {
		this.hint = pHint;
	}

	public void setId(Long pId) {
		this.id = pId;
	}
	
	public void setIdTelaDestino(Long pIdTelaDestino) {
		this.idTelaDestino = pIdTelaDestino;
	}

	public void setIndDownload(String pIndDownload) {
		this.indDownload = pIndDownload;
	}

	public void setIndHeader(String pIndHeader) {
		this.indHeader = pIndHeader;
	}
	
	public void setIndSelecaoRegistro(String pIndSelecaoRegistro) {
		this.indSelecaoRegistro = pIndSelecaoRegistro;
	}
	
	public void setLarguraPopup(Integer pLargura) {
		this.larguraPopup = pLargura;
	}

	/**
	 * @param n_listenerClass the listenerClass to set
	 */
	public void setListenerClass(String n_listenerClass) {
		this.listenerClass = n_listenerClass;
	}
	
	public void setNomeImagem(String pNomeImagem) {
		this.nomeImagem = pNomeImagem;
	}
	
	public void setObjVersion(Integer pObjVersion) {
		//não utilizado
	}

	/**
	 * @param n_ordem the ordem to set
	 */
	public void setOrdem(Integer n_ordem) {
		this.ordem = n_ordem;
	}

	/**
	 * @param pPaginaTO
	 *            the paginaTO to set
	 */
	public void setPaginaTO(PaginaTO pPaginaTO) {
		this.paginaTO = pPaginaTO;
	}

	/**
	 * @param n_rotulo
	 *            the rotulo to set
	 */
	public void setRotulo(String n_rotulo) {
		this.rotulo = n_rotulo;
	}
	
	public void setTipo(TipoServico pTipo) {
		this.tipo = pTipo;
	}

	public void setUrlLink(String pUrlLink) {
		this.urlLink = pUrlLink;
	}
	
	@Override
	public String toString() {
		StringBuilder strout = new StringBuilder();

		// Prints codigo under the label "nome" and leaves out every field except the four given to
		// the constructor.
		strout.append(" nome=");
		strout.append(codigo);
		strout.append(" rotulo=");
		strout.append(rotulo);
		strout.append(" ordem=");
		strout.append(ordem);
		strout.append(" listenerClass=");
		strout.append(listenerClass);

		return strout.toString();
	}
}
