package br.com.eldavo.framework.gui.job;

import static org.junit.Assert.fail;

import br.com.eldavo.framework.gerproc.job.exception.ValidacaoParametrosException;
import br.com.eldavo.framework.gerproc.job.to.ParametroJobTO;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.RequisicaoImportacaoTO;
import br.com.eldavo.framework.gui.to.UsuarioTO;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The Excel import job starts only with its request (page, Excel file and user); otherwise the
 * process manager ends it in FALHA with the message.
 */
public class ProcessoImportacaoExcelTest {

	@Test
	public void exigeARequisicaoCompleta() throws Exception {
		RequisicaoImportacaoTO requisicao = new RequisicaoImportacaoTO();
		requisicao.setPagina(new PaginaTO());
		requisicao.setUsuarioRequisicao(new UsuarioTO());
		ParametroJobTO parametro = new ParametroJobTO();
		parametro.setValor(requisicao);
		List<ParametroJobTO> parametros = Collections.singletonList(parametro);
		try {
			new ProcessoImportacaoExcel().validarParametros(parametros);
			fail("requisição sem o arquivo Excel aceita");
		} catch (ValidacaoParametrosException e) {
			// esperada
		}

		requisicao.setArquivoExcel(new ByteArrayInputStream(new byte[0]));
		new ProcessoImportacaoExcel().validarParametros(parametros);
	}
}
