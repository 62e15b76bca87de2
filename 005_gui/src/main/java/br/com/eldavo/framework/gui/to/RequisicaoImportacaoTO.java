/*
 * Carries the inputs of a spreadsheet import request with the same shape as the deletion request:
 * the file stream, the target page, LOV information, the requesting user, the request time and a
 * context map. All members are plain reference get/set pairs with no copying or checks, and an
 * unset field reads as null.
 */
package br.com.eldavo.framework.gui.to;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class RequisicaoImportacaoTO {

	
	/**
	 * The stream is stored as given and never read or closed by this class, so the consumer of the
	 * request must handle it.
	 */
	private InputStream arquivoExcel;
	private PaginaTO pagina;
	private List<InformacaoLovTO> informacoesLovs;
	private UsuarioTO usuarioRequisicao;
	private FormatedTimestamp dataRequisicao;
	/**
	 * Untyped map, so its keys and value types are a contract between the code that sets it and
	 * the code that reads it.
	 */
	private Map<String, Object> informacoesDeContexto;

	
	public InputStream getArquivoExcel() {
		return arquivoExcel;
	}
	public FormatedTimestamp getDataRequisicao() {
		return dataRequisicao;
	}
	public Map<String, Object> getInformacoesDeContexto() {
		return informacoesDeContexto;
	}
	public List<InformacaoLovTO> getInformacoesLovs() {
		return informacoesLovs;
	}
	public PaginaTO getPagina() {
		return pagina;
	}
	public UsuarioTO getUsuarioRequisicao() {
		return usuarioRequisicao;
	}
	public void setArquivoExcel(InputStream pArquivoExcel) {
		this.arquivoExcel = pArquivoExcel;
	}
	public void setDataRequisicao(FormatedTimestamp pDataRequisicao) {
		this.dataRequisicao = pDataRequisicao;
	}
	public void setInformacoesDeContexto(
			Map<String, Object> pInformacoesDeContexto) {
		this.informacoesDeContexto = pInformacoesDeContexto;
	}
	public void setInformacoesLovs(List<InformacaoLovTO> pInformacoesLovs) {
		this.informacoesLovs = pInformacoesLovs;
	}
	public void setPagina(PaginaTO pPagina) {
		this.pagina = pPagina;
	}
	public void setUsuarioRequisicao(UsuarioTO pUsuarioRequisicao) {
		this.usuarioRequisicao = pUsuarioRequisicao;
	}
	
	
	
	
}
