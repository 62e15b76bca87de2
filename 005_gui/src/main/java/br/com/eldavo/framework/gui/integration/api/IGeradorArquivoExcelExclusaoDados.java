/*
 * Contract for deletion driven by a spreadsheet: it validates an uploaded stream against a
 * PaginaTO and runs the deletion from a RequisicaoExclusaoExcelTO. It also declares the same two
 * gerarArquivo signatures as IGeradorArquivoExcel.
 */
package br.com.eldavo.framework.gui.integration.api;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.gui.exception.ExclusaoExcelException;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.PlanilhaTO;
import br.com.eldavo.framework.gui.to.RequisicaoExclusaoExcelTO;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

public interface IGeradorArquivoExcelExclusaoDados {
	/**
	 * Returns a String result and may fail with AplicacaoException.
	 */
	public String excluirPlanilha(RequisicaoExclusaoExcelTO requisicao) throws AplicacaoException;
	public ByteArrayOutputStream gerarArquivo(PlanilhaTO planilha,String nomeArquivo);
	public ByteArrayOutputStream gerarArquivo(List<PlanilhaTO> planilhas,String nomeArquivo);
	/**
	 * Reports failure through ExclusaoExcelException rather than through a return value.
	 */
	public void validarArquivo(InputStream inputStream, PaginaTO pagina) throws ExclusaoExcelException;
}
