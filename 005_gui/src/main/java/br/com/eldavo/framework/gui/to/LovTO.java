package br.com.eldavo.framework.gui.to;

import br.com.eldavo.framework.service.ITransferObject;

import java.io.Serializable;
import java.util.List;

/**
 * Describes a list of values and its display settings. The ValorLovTO entries it holds point back
 * to it.
 */
public class LovTO implements ITransferObject, Serializable {

	/**
	 * Fixed serial version. Changing it breaks deserialization of instances serialized earlier.
	 */
	private static final long serialVersionUID = -3141611026457105148L;
	
	private Long  id			= null;
	private String codigo		= null;
	private String hint			= null;
	private TipoLov tipo			= null;
	private String telaCodigo	= null;
	private String tituloTela	= null;
	private Long  idTela		= null;
	private String lovClass		= null;
	
	/**
	 * Entries get their back reference only through setListaValores. Elements added later to the
	 * returned list are not linked.
	 */
	private List<ValorLovTO> listaValores;
	
	/**
	 * Null means unset. getLarguraLov then reports 800, but the field itself stays null.
	 */
	private Integer larguraLov;
	private String filtroCondLov;
	
	
	/**A altura que a lov devera ter caso o valor não esteja setado o
	 * assume o default definido no metodo getAlturaLov() = 500*/
	private Integer alturaLov;
	
	private String codigoComp;
	private String titulo;

	/**
	 * @return a altura da lov, ou 500 caso não esteja definida
	 */
	public Integer getAlturaLov() {
		// The default of 500 applies only while alturaLov is null. A stored 0 or a negative value
		// is returned unchanged.
		Integer retorno = 500;
		if (this.alturaLov != null) {
			retorno = this.alturaLov;
		}
		return retorno;
	}

	/**
	 * @return o codigo
	 */
	public String getCodigo() {
		return this.codigo;
	}

	/**
	 * @return o código do componente relacionado ao campo
	 */
	public String getCodigoComp() {
		return this.codigoComp;
	}

	/**
	 * @return o filtroCondLov
	 */
	public String getFiltroCondLov() {
		return this.filtroCondLov;
	}

	/**
	 * @return o hint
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
	 * @return o id da tela
	 */
	public Long getIdTela() {
		return this.idTela;
	}

	/**
	 * @return a largura da lov, ou 800 caso não esteja definida
	 */
	public Integer getLarguraLov() {
		// The default of 800 applies only while larguraLov is null. Any stored value, including 0,
		// is returned as is.
		Integer retorno = 800;
		if (this.larguraLov != null) {
			retorno = this.larguraLov;
		}
		return retorno;
	}

	/**
	 * @return a lista de valores
	 */
	public List<ValorLovTO> getListaValores() {
		return this.listaValores;
	}

	/**
	 * @return o lovClass
	 */
	public String getLovClass() {
		return this.lovClass;
	}

	/** {@inheritDoc}
	 * @see br.com.eldavo.framework.service.ITransferObject#getObjVersion()
	 */
	public Integer getObjVersion() {
		// Always returns null. setObjVersion ignores its argument.
		return null;
	}

	/**
	 * @return o telaCodigo
	 */
	public String getTelaCodigo() {
		return this.telaCodigo;
	}

	/**
	 * @return o tipo
	 */
	public TipoLov getTipo() {
		return this.tipo;
	}

	/**
	 * @return o titulo
	 */
	public String getTitulo() {
		return this.titulo;
	}

	/**
	 * @return o tituloTela
	 */
	public String getTituloTela() {
		return this.tituloTela;
	}

	/**
	 * Define a altura da lov
	 * @param pAltura
	 */
	public void setAlturaLov(Integer pAltura) {
		this.alturaLov = pAltura;
	}

	/**
	 * @param n_codigo o codigo
	 */
	public void setCodigo(final String n_codigo) {
		this.codigo = n_codigo;
	}

	/**
	 * Seta código componente relacionado ao campo
	 * @param pCodigoComp
	 */
	public void setCodigoComp(String pCodigoComp) {
		this.codigoComp = pCodigoComp;
	}

	/**
	 * @param pFiltroCondLov
	 */
	public void setFiltroCondLov(String pFiltroCondLov) {
		this.filtroCondLov = pFiltroCondLov;
	}

	/**
	 * @param n_descricao o hint
	 */
	public void setHint(final String n_descricao) {
		this.hint = n_descricao;
	}

	/**
	 * @param pId o id
	 */
	public void setId(final Long pId) {
		this.id = pId;
	}

	/**
	 * @param pIdTela o id da tela
	 */
	public void setIdTela(final Long pIdTela) {
		this.idTela = pIdTela;
	}

	/**
	 * @param pLargura
	 */
	public void setLarguraLov(Integer pLargura) {
		this.larguraLov = pLargura;
	}

	/**
	 * Define lista de valores
	 * @param pListaValores
	 */
	public void setListaValores(List<ValorLovTO> pListaValores) {
		this.listaValores = pListaValores;
		// A null or empty list is stored as given. Otherwise each entry is re-pointed to this
		// instance, replacing any earlier owner. A null entry throws NullPointerException.
		if (this.listaValores != null && !this.listaValores.isEmpty()) {
			for (ValorLovTO valorLovTO : this.listaValores) {
				valorLovTO.setLovTO(this);
			}
		}
	}

	/**
	 * @param n_lovClass the lovClass to set
	 */
	public void setLovClass(final String n_lovClass) {
		this.lovClass = n_lovClass;
	}

	/** {@inheritDoc}
	 * @see br.com.eldavo.framework.service.ITransferObject#setObjVersion(java.lang.Integer)
	 */
	public void setObjVersion(final Integer pObjVersion) { }

	/**
	 * @param n_telaCodigo o telaCodigo
	 */
	public void setTelaCodigo(final String n_telaCodigo) {
		this.telaCodigo = n_telaCodigo;
	}

	/**
	 * @param n_tipoLov o tipo
	 */
	public void setTipo(final TipoLov n_tipoLov) {
		this.tipo = n_tipoLov;
	}

	/**
	 * @param pTitulo
	 */
	public void setTitulo(String pTitulo) {
		this.titulo = pTitulo;
	}

	/**
	 * @param pTituloTela o tituloTela
	 */
	public void setTituloTela(final String pTituloTela) {
		this.tituloTela = pTituloTela;
	}
	
	/** {@inheritDoc}
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The hint is printed under the label "descricao". Ids, sizes and the value list are left
		// out.
		final StringBuilder strout = new StringBuilder();
		strout.append(" codigo=");
		strout.append( this.codigo);
		strout.append(" descricao=");
		strout.append( this.hint);
		strout.append(" tipo=");
		strout.append( this.tipo);
		strout.append(" telaCodigo=");
		strout.append(this.telaCodigo);
		strout.append(" lovClass=");
		strout.append(this.lovClass);
		return strout.toString();
	}

}
