/*
 * Carries the inputs of a spreadsheet-driven deletion request: the uploaded file as a stream, the
 * target page, LOV information, the requesting user, the request time and a free-form context map.
 * Each setter stores the reference it receives and each getter hands it back; nothing is copied,
 * validated or defaulted, so every field stays null until set.
 */
package br.com.eldavo.framework.gui.to;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class RequisicaoExclusaoExcelTO {

	
	/**
	 * The stream is only held here; this class never reads, resets or closes it, so whoever
	 * consumes it owns its lifecycle.
	 */
	private InputStream arquivoExcel;
	private PaginaTO pagina;
	private List<InformacaoLovTO> informacoesLovs;
	private UsuarioTO usuarioRequisicao;
	private FormatedTimestamp dataRequisicao;
	/**
	 * Keys and value types are whatever the caller chooses, since the map is untyped.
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
