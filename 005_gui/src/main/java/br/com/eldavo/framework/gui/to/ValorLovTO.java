package br.com.eldavo.framework.gui.to;

import br.com.eldavo.framework.service.ITransferObject;

import java.io.Serializable;

/**
 * One value of a list of values, with the stored value, its label and its display position.
 */
public class ValorLovTO implements ITransferObject, Serializable, Comparable<ValorLovTO>  {
	
	private static final long serialVersionUID = 594786716160388258L;
	
	private Long id;
	private String valor;
	private String rotulo;
	private Integer ordem;
	
	private LovTO lovTO;
	private String lovCodigo;
	private Long idLov;
	
	
	public ValorLovTO() {
		
	}
	
	public ValorLovTO(LovTO pLovTO, String pValor, String pRotulo) {
		this.lovTO = pLovTO;
		this.valor = pValor;
		this.rotulo = pRotulo;
	}

	/**
	 * Orders by ordem only. Entries with a null ordem come after those that have one and
	 * compare equal among themselves. The result can be 0 for values that equals treats
	 * as different.
	 */
	public int compareTo(ValorLovTO pO) {
		int retorno = 0;
		if (getOrdem() != null && pO.getOrdem() != null) {
			retorno = getOrdem().compareTo(pO.getOrdem());
		} else if (getOrdem() != null) {
			retorno = -1;
		} else if (pO.getOrdem() != null) {
			retorno = 1;
		}
		return retorno;
	}

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @return the idLov
	 */
	public Long getIdLov() {
		return idLov;
	}

	
	
	/**
	 * @return the lovCodigo
	 */
	public String getLovCodigo() {
		return lovCodigo;
	}
	
	/**
	 * @return the lovTO
	 */
	public LovTO getLovTO() {
		return lovTO;
	}

	
	/**
	 * Versions are not tracked. getObjVersion always returns null and setObjVersion does nothing.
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
	/**
	 * @return the rotulo
	 */
	public String getRotulo() {
		return rotulo;
	}

	/**
	 * @return the valor
	 */
	public String getValor() {
		return valor;
	}

	/**
	 * @param pId the id to set
	 */
	public void setId(Long pId) {
		id = pId;
	}
	
	/**
	 * @param pIdLov the idLov to set
	 */
	public void setIdLov(Long pIdLov) {
		this.idLov = pIdLov;
	}
	
	/**
	 * @param pLovCodigo the lovCodigo to set
	 */
	public void setLovCodigo(String pLovCodigo) {
		lovCodigo = pLovCodigo;
	}
	/**
	 * @param pLovTO the lovTO to set
	 */
	public void setLovTO(LovTO pLovTO) {
		this.lovTO = pLovTO;
	}
	
	public void setOrdem(Integer pOrdem) {
		ordem = pOrdem;
	}
	/**
	 * @param pRotulo the rotulo to set
	 */
	public void setRotulo(String pRotulo) {
		this.rotulo = pRotulo;
	}
	/**
	 * @param pValor the valor to set
	 */
	public void setValor(String pValor) {
		this.valor = pValor;
	}
	
	
	/**
	 * Shows only valor and rotulo. The lov reference and ids are left out.
	 */
	@Override
	public String toString() {
		StringBuilder strout = new StringBuilder();
		
		strout.append(" valor=");
		strout.append(valor);
		strout.append(" rotulo=");
		strout.append(rotulo);
		
		return strout.toString();
	}
}
