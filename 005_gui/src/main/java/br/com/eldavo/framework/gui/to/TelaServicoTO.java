/*
 * Links a screen id to a service id, with its own id and a start and end compatibility version, as
 * a serializable transfer object. All fields start null and are plain get/set pairs. getObjVersion
 * always returns null and setObjVersion discards its argument, so no object version is ever kept.
 */
package br.com.eldavo.framework.gui.to;

import br.com.eldavo.framework.service.ITransferObject;

import java.io.Serializable;

/**
 * 
 * Informações sobre a versão de compatibilidade de Tela x Servicos da Tela
 **/
public class TelaServicoTO implements ITransferObject, Serializable {
	private static final long serialVersionUID = 4778265294289661379L;

	/**
	 * @return the serialVersionUID
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	private Long idTela = null;
	private Long idServico = null;

	/**
	 * verCompIni and verCompFim bound the versions for which the pairing applies; nothing here
	 * checks that the start is not after the end.
	 */
	private Integer verCompIni = null;

	private Integer verCompFim = null;

	private Long id = null;

	
	public Long getId() {
		return this.id;
	}

	public Long getIdServico() {
		return this.idServico;
	}

	public Long getIdTela() {
		return this.idTela;
	}

	public Integer getObjVersion() {
		return null;
	}

	public Integer getVerCompFim() {
		return this.verCompFim;
	}

	public Integer getVerCompIni() {
		return this.verCompIni;
	}

	public void setId(Long pId) {
		this.id = pId;
	}

	public void setIdServico(Long pId) {
		this.idServico = pId;
	}

	public void setIdTela(Long pTelaId) {
		this.idTela = pTelaId;
	}

	public void setObjVersion(Integer pObjVersion) {
		//não utilizado
	}
	
	public void setVerCompFim(Integer pVerCompFim) {
		this.verCompFim = pVerCompFim;
	}
	
	public void setVerCompIni(Integer pVerCompIni) {
		this.verCompIni = pVerCompIni;
	}
}
