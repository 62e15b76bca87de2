/*
 * Holds the outcome of a spreadsheet import run: the requesting user, start and end timestamps,
 * four field lists kept as text, the processed objects, a closing message and four counters.
 * Unlike the deletion result, adding an object changes no counter; qtdProcessados,
 * qtdIncluidosSucesso, qtdAlteradosSucesso and qtdRegistrosErro hold whatever their setters last
 * wrote. toString builds a plain-text report from the timestamps, three of the field texts and
 * each object's own toString.
 */
package br.com.eldavo.framework.gui.to;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;

import java.util.ArrayList;
import java.util.List;

public class ResultadoImportacaoTO {

	/**
	 * Field lists are stored as single strings, so their format is decided by whoever sets them,
	 * and they are printed verbatim.
	 */
	private String camposEditaveisAlteracao;
	private String camposEditaveisInclusao;
	private String camposEditaveisNaInclusaoEAlteracao;
	private String camposNaoEditaveis;
	private String usuarioSolicitante;
	private FormatedTimestamp dtConclusao;
	private FormatedTimestamp dtInicio;


	/**
	 * Null until the first adicionarObjetoProcessado call or a setter call; insertion order is the
	 * order printed in the report.
	 */
	private List<ObjetoImportadoTO> objetosProcessados;
	
	private String msgFimProcessamento;

	/**
	 * All counters start at 0 and change only through their setters; they are never derived from
	 * objetosProcessados.
	 */
	private int qtdAlteradosSucesso;
	private int qtdIncluidosSucesso;

	private int qtdProcessados;
	private int qtdRegistrosErro;
	
	
	
	/**
	 * Creates the list on first use and appends; passing the same object twice lists it twice, and
	 * no counter is updated.
	 */
	public void adicionarObjetoProcessado(ObjetoImportadoTO pObjetoProcessado){
		if (objetosProcessados == null){
			objetosProcessados = new ArrayList<ObjetoImportadoTO>();
		}
		objetosProcessados.add(pObjetoProcessado);
	}


	public String getCamposEditaveisAlteracao() {
		return camposEditaveisAlteracao;
	}



	public String getCamposEditaveisInclusao() {
		return camposEditaveisInclusao;
	}



	public String getCamposEditaveisNaInclusaoEAlteracao() {
		return camposEditaveisNaInclusaoEAlteracao;
	}



	public String getCamposNaoEditaveis() {
		return camposNaoEditaveis;
	}



	public FormatedTimestamp getDtConclusao() {
		return dtConclusao;
	}



	public FormatedTimestamp getDtInicio() {
		return dtInicio;
	}



	public String getMsgFimProcessamento() {
		return msgFimProcessamento;
	}



	public List<ObjetoImportadoTO> getObjetosProcessados() {
		return objetosProcessados;
	}



	public int getQtdAlteradosSucesso() {
		return qtdAlteradosSucesso;
	}



	public int getQtdIncluidosSucesso() {
		return qtdIncluidosSucesso;
	}



	public int getQtdProcessados() {
		return qtdProcessados;
	}


	public int getQtdRegistrosErro() {
		return qtdRegistrosErro;
	}

	public String getUsuarioSolicitante() {
		return usuarioSolicitante;
	}


	public void setCamposEditaveisAlteracao(String pCamposEditaveisAlteracao) {
		this.camposEditaveisAlteracao = pCamposEditaveisAlteracao;
	}



	public void setCamposEditaveisInclusao(String pCamposEditaveisInclusao) {
		this.camposEditaveisInclusao = pCamposEditaveisInclusao;
	}



	public void setCamposEditaveisNaInclusaoEAlteracao(
			String pCamposEditaveisNaInclusaoEAlteracao) {
		this.camposEditaveisNaInclusaoEAlteracao = pCamposEditaveisNaInclusaoEAlteracao;
	}



	public void setCamposNaoEditaveis(String pCamposNaoEditaveis) {
		this.camposNaoEditaveis = pCamposNaoEditaveis;
	}



	public void setDtConclusao(FormatedTimestamp pDtConclusao) {
		this.dtConclusao = pDtConclusao;
	}



	public void setDtInicio(FormatedTimestamp pDtInicio) {
		this.dtInicio = pDtInicio;
	}



	public void setMsgFimProcessamento(String pMsgFimProcessamento) {
		this.msgFimProcessamento = pMsgFimProcessamento;
	}



	/**
	 * Replaces the whole list, including any list built up by adicionarObjetoProcessado.
	 */
	public void setObjetosProcessados(
			List<ObjetoImportadoTO> pObjetosProcessados) {
		this.objetosProcessados = pObjetosProcessados;
	}



	public void setQtdAlteradosSucesso(int pQtdAlteradosSucesso) {
		this.qtdAlteradosSucesso = pQtdAlteradosSucesso;
	}



	public void setQtdIncluidosSucesso(int pQtdIncluidosSucesso) {
		this.qtdIncluidosSucesso = pQtdIncluidosSucesso;
	}



	public void setQtdProcessados(int pQtdProcessados) {
		this.qtdProcessados = pQtdProcessados;
	}



	public void setQtdRegistrosErro(int pQtdRegistrosErro) {
		this.qtdRegistrosErro = pQtdRegistrosErro;
	}


	public void setUsuarioSolicitante(String pUsuarioSolicitante) {
		this.usuarioSolicitante = pUsuarioSolicitante;
	}



	@Override
	public String toString() {
		
		StringBuilder strout = new StringBuilder();

		strout.append("Resultado da Solicitação");
		strout.append("\n");
		strout.append("Usuário Solicitante: ");
		strout.append(usuarioSolicitante);
		strout.append("\n");
		strout.append("Data de Inicio: ");
		strout.append(dtInicio.getFormatedDate(FormatedTimestamp.DateFormatEnum.BrazilianDateFormat, true));
		strout.append("\n");
		strout.append("Data Conclusão: ");
		strout.append(dtConclusao.getFormatedDate(FormatedTimestamp.DateFormatEnum.BrazilianDateFormat, true));
		strout.append("\n");

		strout.append("\n");
		strout.append("--------------------------------");
		strout.append("\n");
		
		strout.append("Campos Não Editáveis Somente na Inclusão: ");
		strout.append(camposEditaveisAlteracao);
		strout.append("\n");

		strout.append("Campos Não Editáveis Somente na Alteração: ");
		strout.append(camposEditaveisInclusao);
		strout.append("\n");

		strout.append("Campos Não Editáveis na Inclusão e Alteração: ");
		strout.append(camposNaoEditaveis);
		
		strout.append("\n");
		strout.append("--------------------------------");
		strout.append("\n");		
		
		strout.append("\n");
		strout.append("\n");
		strout.append("Registros processados");
		strout.append("\n");
		strout.append("--------------------------------");
		strout.append("\n");

		// A null list leaves only the headers before the closing message.
		if (objetosProcessados != null){
			for (ObjetoImportadoTO objetoImportado : objetosProcessados) {
				strout.append("\n");
				strout.append(objetoImportado.toString());
			}
		}
		
		// StringBuilder appends the text null when msgFimProcessamento is unset, so the report
		// always ends with this line.
		strout.append("\n");
		strout.append(msgFimProcessamento);
		
		return strout.toString();
	}

}
