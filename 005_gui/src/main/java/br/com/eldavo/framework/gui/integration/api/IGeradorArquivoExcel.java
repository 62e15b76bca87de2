/*
 * Contract for building a spreadsheet file in memory from one PlanilhaTO or from a list of them,
 * returned as a ByteArrayOutputStream under the given file name.
 */
package br.com.eldavo.framework.gui.integration.api;

import br.com.eldavo.framework.gui.to.PlanilhaTO;

import java.io.ByteArrayOutputStream;
import java.util.List;

public interface IGeradorArquivoExcel {
	public ByteArrayOutputStream gerarArquivo(PlanilhaTO planilha,String nomeArquivo);
	public ByteArrayOutputStream gerarArquivo(List<PlanilhaTO> planilhas,String nomeArquivo);
}
