/*
 * Runs a job that imports a spreadsheet into a page's data. executar takes the first parameter
 * whose value is a RequisicaoImportacaoTO and passes it to the import service. From the service's
 * result it appends text to detalheImportacao, fills four summary entries in infsAdicionais and
 * writes a log line, in that order. gerarRelatorioImportacao then attaches the text as
 * DetalheImportacao.txt. Both buffers are instance state that executar fills and that the
 * attachment step and getInfAdicionaisResumoProcessamento read afterwards. validarParametros
 * checks the parameter list on its own.
 */
package br.com.eldavo.framework.gui.job;

import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gerproc.job.exception.ExecucaoJobException;
import br.com.eldavo.framework.gerproc.job.exception.ValidacaoParametrosException;
import br.com.eldavo.framework.gerproc.job.integration.api.AbstractProcesso;
import br.com.eldavo.framework.gerproc.job.services.AbstractGerenciadorResultadoServicesFactory;
import br.com.eldavo.framework.gerproc.job.services.IGerenciadorResultadoServices;
import br.com.eldavo.framework.gerproc.job.to.AnexoGeradoTO;
import br.com.eldavo.framework.gerproc.job.to.ParametroJobTO;
import br.com.eldavo.framework.gerproc.job.to.ResumoProcessamentoInfTO;
import br.com.eldavo.framework.gerproc.job.to.SituacaoJob;
import br.com.eldavo.framework.gerproc.job.to.TipoResultado;
import br.com.eldavo.framework.gerproc.to.AbstractParametroTO;
import br.com.eldavo.framework.gui.exception.ImportacaoExcelException;
import br.com.eldavo.framework.gui.services.AbstractImportacaoExcelServicesFactory;
import br.com.eldavo.framework.gui.services.IImportacaoExcelServices;
import br.com.eldavo.framework.gui.to.RequisicaoImportacaoTO;
import br.com.eldavo.framework.gui.to.ResultadoImportacaoTO;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe que representa o JOB de importação de arquivos Excel do Synchro JSF.
 * 
 *
 */
public class ProcessoImportacaoExcel extends AbstractProcesso {

	private static final Logger LOGGER = Logger.getLogger(ProcessoImportacaoExcel.class, "FRAMEWORK GUI-JSF");
	
	/**
	 * Attachment text, appended to by executar and never cleared here, so repeated runs on one
	 * instance accumulate.
	 */
	private final StringBuffer detalheImportacao = new StringBuffer();
	/**
	 * Summary entries returned by getInfAdicionaisResumoProcessamento. The list stays empty until
	 * an import completes and gains four entries on each completed run.
	 */
	private final List<ResumoProcessamentoInfTO> infsAdicionais
		= new ArrayList<ResumoProcessamentoInfTO>();
	
	/**
	 * Sends one summary line to the job log through the context's job processor. The four counts
	 * appear in the order processed, included, altered, failed.
	 */
	protected void adicionarLogResultado(int pQtdRegistrosProcessados,
			int pQtdRegistrosIncluidosSucesso,
			int pQtdRegistrosAlteradosSucesso, int pQtdRegistrosErro) {
		StringBuilder msgLog = new StringBuilder(
				"Foi(ram) processado(s) ");
		msgLog.append(pQtdRegistrosProcessados);
		msgLog.append(" registro(s), sendo ");
		msgLog.append(pQtdRegistrosIncluidosSucesso);
		msgLog.append(" incluído(s) com sucesso, ");
		msgLog.append(pQtdRegistrosAlteradosSucesso);
		msgLog.append(" alterado(s) com sucesso e ");
		msgLog.append(pQtdRegistrosErro);
		msgLog.append(" não importado(s) por erro na importação. Para maiores " +
		"detalhes verifique o DetalheImportacao.txt em artefatos gerados desse JOB.");
		
		getContexto().getProcessadorJob().gerarLog(msgLog.toString());
	}
	
	/**
	 * Adds four entries, ordem 1 to 4, each tagged with the current job id. For counts 10, 7, 2
	 * and 1 the values are "10", "7", "2" and "1", in the same order as the parameters.
	 */
	protected void criarInformacoesAdicionais(int pQtdRegistrosProcessados,
			int pQtdRegistrosIncluidosSucesso,
			int pQtdRegistrosAlteradosSucesso, int pQtdRegistrosErro) {
		IGerenciadorResultadoServices gerRes = AbstractGerenciadorResultadoServicesFactory
				.getInstance().getService();
		ResumoProcessamentoInfTO qtdProcessados = gerRes
				.newResumoProcessamentoInfTO();
		qtdProcessados.setJobId(getContexto().getJobTO().getId());
		qtdProcessados.setNome("Total de registros processados:");
		qtdProcessados.setOrdem(1);
		qtdProcessados.setValor(String.valueOf(pQtdRegistrosProcessados));
		infsAdicionais.add(qtdProcessados);
		
		ResumoProcessamentoInfTO qtdIncluidoSucesso = gerRes
				.newResumoProcessamentoInfTO();
		qtdIncluidoSucesso.setJobId(getContexto().getJobTO().getId());
		qtdIncluidoSucesso.setNome("Registros incluídos com sucesso:");
		qtdIncluidoSucesso.setOrdem(2);
		qtdIncluidoSucesso.setValor(String.valueOf(pQtdRegistrosIncluidosSucesso));
		infsAdicionais.add(qtdIncluidoSucesso);
		
		ResumoProcessamentoInfTO qtdAlteradoSucesso = gerRes
				.newResumoProcessamentoInfTO();
		qtdAlteradoSucesso.setJobId(getContexto().getJobTO().getId());
		qtdAlteradoSucesso.setNome("Registros alterados com sucesso:");
		qtdAlteradoSucesso.setOrdem(3);
		qtdAlteradoSucesso.setValor(String.valueOf(pQtdRegistrosAlteradosSucesso));
		infsAdicionais.add(qtdAlteradoSucesso);
		
		ResumoProcessamentoInfTO qtdProcessadosErro = gerRes
				.newResumoProcessamentoInfTO();
		qtdProcessadosErro.setJobId(getContexto().getJobTO().getId());
		qtdProcessadosErro.setNome("Registros com erro no processamento:");
		qtdProcessadosErro.setOrdem(4);
		qtdProcessadosErro.setValor(String.valueOf(pQtdRegistrosErro));
		infsAdicionais.add(qtdProcessadosErro);
	}
	
	/**
	 * Método que executa o processo de importação de dados por uma tela do
	 * SynJSF.
	 * @param pParametros Parâmetros com a requisiçãao para a importação via
	 * planilha.
	 * @return Situação final do JOB.
	 * @throws ExecucaoJobException exceção na execução do processamento do JOB.
	 */
	public SituacaoJob executar(List<ParametroJobTO> pParametros)
			throws ExecucaoJobException {
		if (LOGGER.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Inicio do processo de importação do arquivo excel " +
					"do SynJSF por tela.");
			LOGGER.debug(logMsg);
		}
		SituacaoJob retorno = null;
		RequisicaoImportacaoTO requisicao = null;
		// Only the first parameter carrying an import request is used.
		for (ParametroJobTO parametroJobTO : pParametros) {
			if (parametroJobTO.getValor() instanceof RequisicaoImportacaoTO) {
				requisicao = (RequisicaoImportacaoTO) parametroJobTO.getValor();
				break;
			}
		}
		
		// An empty list also leaves requisicao null. In either case the job ends ABORTADO without
		// calling the service, infsAdicionais stays empty and no summary goes to the job log. The
		// reason is still written to the attachment below.
		if (pParametros.isEmpty() || requisicao == null) {
			if (LOGGER.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Nenhum parâmetro passado para o processo de " +
						"importação do arquivo Excel, ou parâmetro inválido.");
				LOGGER.debug(logMsg);
			}
			retorno = SituacaoJob.ABORTADO;
			detalheImportacao.append("Nenhum parâmetro passado para o " +
					"processo de importação do arquivo Excel, ou " +
			"parâmetro inválido.");
		} else {
			// The service is obtained outside the try block, so the catch covers only
			// importarArquivo.
			IImportacaoExcelServices importacaoService = AbstractImportacaoExcelServicesFactory
				.getInstance().getService();
			try {
				ResultadoImportacaoTO resultadoTO = importacaoService.importarArquivo(
					requisicao);
				detalheImportacao.append(resultadoTO.toString());
				// Any failed record makes the job CONCLUIDO_CRITICA. For example, 10 processed
				// with 1 error gives CONCLUIDO_CRITICA, and 0 errors gives CONCLUIDO_SUCESSO.
				retorno = (resultadoTO.getQtdRegistrosErro() > 0) 
						? SituacaoJob.CONCLUIDO_CRITICA 
								: SituacaoJob.CONCLUIDO_SUCESSO;
						
				// The summary entries and the log line are built from the same four counts taken
				// from the result.
				criarInformacoesAdicionais(resultadoTO.getQtdProcessados(), resultadoTO.getQtdIncluidosSucesso(),
						resultadoTO.getQtdAlteradosSucesso(),resultadoTO.getQtdRegistrosErro());		
				adicionarLogResultado(resultadoTO.getQtdProcessados(), resultadoTO.getQtdIncluidosSucesso(),
						resultadoTO.getQtdAlteradosSucesso(),resultadoTO.getQtdRegistrosErro());
				
			} catch (ImportacaoExcelException e) {
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("Erro durante o processamento do arquivo excel para tela: " 
						+ requisicao.getPagina().getCodigo());
				LOGGER.error(errMsg, e);
				// Rethrowing skips the closing debug message and gerarRelatorioImportacao, so a
				// failed import leaves no attachment.
				throw new ExecucaoJobException(errMsg.toString(), e);

			}
		}
		if (LOGGER.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Fim do processo de importação do arquivo excel do " +
					"SynJSF por tela.");
			LOGGER.debug(logMsg);
		}
		
		// Runs on both the abort path and the completed path, so even an aborted job gets an
		// attachment.
		this.gerarRelatorioImportacao();
		return retorno;
	}
	
	/**
	 * Método que gera o relatório do resultado da importação.
	 */
	protected void gerarRelatorioImportacao() {
		IGerenciadorResultadoServices sResultado = AbstractGerenciadorResultadoServicesFactory
				.getInstance().getService();
		
		AnexoGeradoTO anexo = (AnexoGeradoTO) sResultado
				.newResultadoProcessamentoTO(TipoResultado.ANEXO);
		// Encoded with the platform default charset. The size set below counts those bytes, not
		// characters.
		anexo.setConteudo(detalheImportacao.toString().getBytes());
		anexo.setJobId(getContexto().getJobTO().getId());
		anexo.setTamanho(new Long(detalheImportacao.toString().getBytes().length));
		anexo.setTitulo("DetalheImportacao.txt");
		this.getArtefatosGerados().add(anexo);
	}
	/**
	 * Exige entre os parâmetros a requisição de importação, com a página de destino, o arquivo Excel
	 * e o usuário que a fez.
	 * @param pParametroTo Parâmetros do JOB.
	 * @throws ValidacaoParametrosException sem a requisição ou sem algum desses dados.
	 */
	@Override
	public void validarParametros(List<? extends AbstractParametroTO> pParametroTo)
			throws ValidacaoParametrosException {
		// The loop does not stop at an incomplete request. It keeps looking and returns at the
		// first request that has the page, the file and the user. If none qualifies, the exception
		// below is thrown.
		for (AbstractParametroTO parametro : pParametroTo) {
			if (parametro.getValor() instanceof RequisicaoImportacaoTO) {
				RequisicaoImportacaoTO requisicao = (RequisicaoImportacaoTO) parametro.getValor();
				if (requisicao.getPagina() != null && requisicao.getArquivoExcel() != null
						&& requisicao.getUsuarioRequisicao() != null) {
					return;
				}
			}
		}
		throw new ValidacaoParametrosException(new MensagemBundle("A requisição de importação (página, "
				+ "arquivo Excel e usuário) não foi informada.", "importacaoExcel_err_requisicaoInvalida"));
	}

	@Override
	public List<ResumoProcessamentoInfTO> getInfAdicionaisResumoProcessamento() {
		// Returns the field itself, so the caller sees the entries added by earlier runs on this
		// instance.
		return infsAdicionais;
	}
	
}
