/*
 * Collects the outcome of a spreadsheet-driven deletion run: per-line results, start and end
 * timestamps, the requesting user, a closing message and two running totals.
 * adicionarLinhaProcessado appends a line and folds that line's deleted and error counts into the
 * totals, so the totals read afterwards are sums over the added lines. ocorreuErro scans the same
 * list for an ERRO status, and toString renders everything as a plain-text report with the lines
 * in insertion order.
 */
package br.com.eldavo.framework.gui.to;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;

import java.util.ArrayList;
import java.util.List;

public class ResultadoExclusaoExcelTO {

	private String usuarioSolicitante;
	private FormatedTimestamp dtConclusao;
	private FormatedTimestamp dtInicio;


	/**
	 * Stays null until the first line is added or a list is set, so every reader here checks for
	 * null first.
	 */
	private List<ObjetoExclusaoExcelTO> linhasProcessadas;
	
	private String msgFimProcessamento;

	private int qtdTotalExcluidos;
	private int qtdErro;
	
	
	
	/**
	 * Creates the list on first use, appends the line and adds its counts to the totals. Example:
	 * adding a line with 2 deleted and 0 errors, then one with 3 deleted and 1 error, leaves
	 * qtdTotalExcluidos at 5 and qtdErro at 1. The argument must be non-null because its counts
	 * are read.
	 */
	public void adicionarLinhaProcessado(ObjetoExclusaoExcelTO pObjetoProcessado){
		if (linhasProcessadas == null){
			linhasProcessadas = new ArrayList<ObjetoExclusaoExcelTO>();
		}
		linhasProcessadas.add(pObjetoProcessado);
		qtdTotalExcluidos = qtdTotalExcluidos + pObjetoProcessado.getQtdExcluidosSucesso();
		qtdErro = qtdErro + pObjetoProcessado.getQtdErro();
	}


	public FormatedTimestamp getDtConclusao() {
		return dtConclusao;
	}



	public FormatedTimestamp getDtInicio() {
		return dtInicio;
	}



	public List<ObjetoExclusaoExcelTO> getLinhasProcessadas() {
		return linhasProcessadas;
	}



	public String getMsgFimProcessamento() {
		return msgFimProcessamento;
	}



	
	
	public int getQtdErro() {
		return qtdErro;
	}



	public int getQtdTotalExcluidos() {
		return qtdTotalExcluidos;
	}



	public String getUsuarioSolicitante() {
		return usuarioSolicitante;
	}


	/**
	 * Stops at the first line whose status is ERRO and returns true; WARNING and SUCESSO lines do
	 * not count, and a null or empty list gives false.
	 */
	public boolean ocorreuErro(){
		boolean retorno = false;
		
		if (linhasProcessadas == null){
			return retorno;
		}
		
		for (ObjetoExclusaoExcelTO objetoImportado : linhasProcessadas) {
			if (objetoImportado.getStatusProcessoLinha() == StatusImportacao.ERRO){
				retorno = true;
				break;
			}
		}
		
		return retorno;
	}
	

	public void setDtConclusao(FormatedTimestamp pDtConclusao) {
		this.dtConclusao = pDtConclusao;
	}



	public void setDtInicio(FormatedTimestamp pDtInicio) {
		this.dtInicio = pDtInicio;
	}



	/**
	 * Replaces the list without recomputing qtdTotalExcluidos or qtdErro, so totals and lines
	 * match only if the caller keeps them in step.
	 */
	public void setLinhasProcessadas(
			List<ObjetoExclusaoExcelTO> pLinhasProcessadas) {
		this.linhasProcessadas = pLinhasProcessadas;
	}



	public void setMsgFimProcessamento(String pMsgFimProcessamento) {
		this.msgFimProcessamento = pMsgFimProcessamento;
	}



	/**
	 * Overwrites whatever sum adicionarLinhaProcessado has built so far; later additions keep
	 * adding to this new value.
	 */
	public void setQtdErro(int pQtdErro) {
		this.qtdErro = pQtdErro;
	}



	public void setQtdTotalExcluidos(int pQtdTotalExcluidos) {
		this.qtdTotalExcluidos = pQtdTotalExcluidos;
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
		strout.append("Total de registros excluídos: ");
		strout.append(qtdTotalExcluidos);
		strout.append("\n");
		strout.append("Total de erros: ");
		strout.append(qtdErro);
		
		strout.append("\n");
		strout.append("--------------------------------");
		strout.append("\n");		
		
		strout.append("\n");
		strout.append("\n");
		strout.append("Registros processados");
		strout.append("\n");
		strout.append("--------------------------------");
		strout.append("\n");

		// With no lines, the report still prints both headers and goes straight to the closing
		// message.
		if (linhasProcessadas != null){
			for (ObjetoExclusaoExcelTO objetoImportado : linhasProcessadas) {
				strout.append("\n");
				strout.append(objetoImportado.toString());
			}
		}
		
		strout.append("\n");
		strout.append(msgFimProcessamento);
		
		return strout.toString();
	}

}
