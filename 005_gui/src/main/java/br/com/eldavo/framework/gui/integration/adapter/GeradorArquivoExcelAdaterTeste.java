/*
 * Test subclass of GeradorArquivoExcelAdapter that appends the suffix "TesteAdapter" to each sheet
 * name and then hands generation to the parent.
 */
package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.gui.to.PlanilhaTO;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * 
 * <p>
 * <b>Title:</b> GeradorArquivoExcelAdaterTeste.java
 * </p>
 * 
 * <p>
 * <b>Description:</b> Adaptador para teste.
 * </p>
 * 
 */
public class GeradorArquivoExcelAdaterTeste extends GeradorArquivoExcelAdapter {

	/**
	 * @see br.com.eldavo.framework.gui.integration.adapter.GeradorArquivoExcelAdapter#gerarArquivo(java.util.List,
	 *      java.lang.String)
	 */
	@Override
	public ByteArrayOutputStream gerarArquivo(List<PlanilhaTO> pPlanilhas, String pTemplate) {
		// The caller's PlanilhaTO objects are changed in place, so passing the same list twice
		// appends the suffix twice.
		for (PlanilhaTO planilha : pPlanilhas) {
			planilha.setNome(planilha.getNome() + "TesteAdapter");
		}
		return super.gerarArquivo(pPlanilhas, pTemplate);
	}

	/**
	 * @see br.com.eldavo.framework.gui.integration.adapter.GeradorArquivoExcelAdapter#gerarArquivo(br.com.eldavo.framework.gui.to.PlanilhaTO,
	 *      java.lang.String)
	 */
	@Override
	public ByteArrayOutputStream gerarArquivo(PlanilhaTO pPlanilha, String pTemplate) {
		// Same in-place renaming for a single sheet before the parent builds the file.
		pPlanilha.setNome(pPlanilha.getNome() + "TesteAdapter");
		return super.gerarArquivo(pPlanilha, pTemplate);
	}
}
