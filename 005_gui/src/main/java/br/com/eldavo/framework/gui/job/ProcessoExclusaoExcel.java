/*
 * Runs a job that deletes records described by a spreadsheet request. executar takes the first
 * parameter whose value is a RequisicaoExclusaoExcelTO, passes it to the deletion service, appends
 * the service's result text to detalheExclusao, stores the processed-line count and writes a
 * summary line to the job log. gerarRelatorioExclusao then turns the accumulated text into a
 * DetalheExclusao.txt attachment. getInfAdicionaisResumoProcessamento reports whatever count the
 * last executar stored, so it reads 0 before a run or after an aborted one. validarParametros
 * checks the same parameter list on its own.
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
import br.com.eldavo.framework.gui.exception.ExclusaoExcelException;
import br.com.eldavo.framework.gui.services.ExclusaoViaPlanilhaServicesFactory;
import br.com.eldavo.framework.gui.services.IExclusaoViaPlanilhaServices;
import br.com.eldavo.framework.gui.to.RequisicaoExclusaoExcelTO;
import br.com.eldavo.framework.gui.to.ResultadoExclusaoExcelTO;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class ProcessoExclusaoExcel extends AbstractProcesso {

	private static Logger logger = Logger.getLogger(ProcessoExclusaoExcel.class, "FRAMEWORK GUI-JSF");	
	/** Linhas da planilha processadas pela última execução, informadas no sumário. */
	private int qtdLinhasProcessadas;
	/**
	 * Text of the attachment. executar appends to it and gerarRelatorioExclusao reads it whole.
	 * Nothing here clears it, so a second executar on the same instance adds to the earlier text.
	 */
	private final StringBuffer detalheExclusao = new StringBuffer();
	
	/**
	 * Sends one summary line to the job log through the context's job processor, with the deleted
	 * count first and the failed count second.
	 */
	protected void adicionarLogResultado(int pQtdRegistrosExcluidos,
			int pQtdRegistrosErro) {
		StringBuilder msgLog = new StringBuilder(
				"Foi(ram) exluídos(s) ");
		msgLog.append(pQtdRegistrosExcluidos);
		msgLog.append(" registro(s), sendo que ");
		msgLog.append(pQtdRegistrosErro);
		msgLog.append(" registro(s) não foi(ram) exluído(s) por erro durante " +
		"o processo.  Para maiores detalhes verifique o DetalheExclusao.txt em " +
		"artefatos gerados desse JOB.");
		
		getContexto().getProcessadorJob().gerarLog(msgLog.toString());
	}
		
	/**
	 * Método que executa o processo de exclusão de dados por uma tela do
	 * SynJSF.
	 * @param pParams Parâmetros com a requisição para a exclusão de dados via
	 * planilha.
	 * @return Situação final do JOB.
	 * @throws ExecucaoJobException exceção na execução do processamento do JOB.
	 */
	public SituacaoJob executar(List<ParametroJobTO> pParams)
			throws ExecucaoJobException {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Inicio do processo de importação do arquivo excel " +
					"do SynJSF por tela.");
			logger.debug(logMsg);
		}
		SituacaoJob retorno = null;
		RequisicaoExclusaoExcelTO requisicao = null;
		// Only the first parameter carrying a deletion request is used, and any later ones are
		// ignored.
		for (ParametroJobTO parametroJobTO : pParams) {
			if (parametroJobTO.getValor() instanceof RequisicaoExclusaoExcelTO) {
				requisicao = (RequisicaoExclusaoExcelTO) parametroJobTO.getValor();
				break;
			}
		}
		
		// An empty list also leaves requisicao null. In either case the service is not called and
		// the job ends ABORTADO. The reason still reaches the attachment because
		// gerarRelatorioExclusao runs after this branch.
		if (pParams.isEmpty() || requisicao == null) {
			if (logger.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Nenhum parâmetro passado para o processo de " +
						"importação do arquivo Excel, ou parâmetro inválido.");
				logger.debug(logMsg);
			}
			retorno = SituacaoJob.ABORTADO;
			detalheExclusao.append("Nenhum parâmetro passado para o " +
					"processo de importação do arquivo Excel, ou " +
			"parâmetro inválido.");
		} else {
			
			try {
				IExclusaoViaPlanilhaServices service = ExclusaoViaPlanilhaServicesFactory.getService();
				ResultadoExclusaoExcelTO resultado = service.importarArquivo(requisicao);
				
				this.detalheExclusao.append(resultado.toString());
				// A null line list counts as 0; otherwise the count is the list's size. For
				// example, three processed lines show "3" in the summary.
				this.qtdLinhasProcessadas = resultado.getLinhasProcessadas() == null ? 0
						: resultado.getLinhasProcessadas().size();
				
				// Errors reported inside the result mark the job CONCLUIDO_CRITICA instead of
				// failing it. Only ExclusaoExcelException ends the run with an exception.
				retorno = resultado.ocorreuErro() ? SituacaoJob.CONCLUIDO_CRITICA : SituacaoJob.CONCLUIDO_SUCESSO;
				this.adicionarLogResultado(
						resultado.getQtdTotalExcluidos(), resultado.getQtdErro());				
				
			} catch (ExclusaoExcelException e) {
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("Erro durante o processamento de exclusão do arquivo excel para tela: " 
						+ requisicao.getPagina().getCodigo());
				logger.error(errMsg, e);
				// Rethrowing skips gerarRelatorioExclusao, so a run that fails here produces no
				// attachment.
				throw new ExecucaoJobException(errMsg.toString(), e);

			}						
		}
		
		// Reached on both the abort path and the completed path.
		this.gerarRelatorioExclusao();
		return retorno;
	}
	
	/**
	 * Gera o relatório de exclusão.
	 */
	protected void gerarRelatorioExclusao() {
		IGerenciadorResultadoServices sResultado = AbstractGerenciadorResultadoServicesFactory
				.getInstance().getService();
		
		AnexoGeradoTO anexo = (AnexoGeradoTO) sResultado
				.newResultadoProcessamentoTO(TipoResultado.ANEXO);
		// Bytes use the platform default charset. The size set below is this byte count, which can
		// exceed the character count when the text has accented letters.
		anexo.setConteudo(detalheExclusao.toString().getBytes());
		anexo.setJobId(getContexto().getJobTO().getId());
		anexo.setTamanho(new Long(detalheExclusao.toString().getBytes().length));
		anexo.setTitulo("DetalheExclusao.txt");
		this.getArtefatosGerados().add(anexo);
	}
	
	/**
	 * Exige a requisição de exclusão com a planilha, a página de destino e o usuário solicitante.
	 */
	@Override
	public void validarParametros(List<? extends AbstractParametroTO> pParametros)
			throws ValidacaoParametrosException {
		RequisicaoExclusaoExcelTO requisicao = null;
		for (AbstractParametroTO parametro : pParametros) {
			if (parametro.getValor() instanceof RequisicaoExclusaoExcelTO) {
				requisicao = (RequisicaoExclusaoExcelTO) parametro.getValor();
				break;
			}
		}
		// executar accepts any non-null request. This check also requires the spreadsheet, the
		// page and the requesting user, and it looks only at the first request found.
		if (requisicao == null || requisicao.getArquivoExcel() == null || requisicao.getPagina() == null
				|| requisicao.getUsuarioRequisicao() == null) {
			throw new ValidacaoParametrosException(new MensagemBundle("A requisição de exclusão via planilha não "
					+ "informa a planilha, a página ou o usuário solicitante.", "exclusaoViaPlanilha_err_requisicaoInvalida"));
		}
	}
	
	@Override
	public List<ResumoProcessamentoInfTO> getInfAdicionaisResumoProcessamento() {
		// Builds a single entry with ordem 1 from qtdLinhasProcessadas, in a new list on each
		// call.
		IGerenciadorResultadoServices gerRes = AbstractGerenciadorResultadoServicesFactory
				.getInstance().getService();
		ResumoProcessamentoInfTO qtdProcessados = gerRes
				.newResumoProcessamentoInfTO();
		qtdProcessados.setJobId(getContexto().getJobTO().getId());
		qtdProcessados.setNome("Total de registros processados:");
		qtdProcessados.setOrdem(1);
		qtdProcessados.setValor(String.valueOf(qtdLinhasProcessadas));
		
		List<ResumoProcessamentoInfTO> infsAdicionais = new ArrayList<ResumoProcessamentoInfTO>();
		infsAdicionais.add(qtdProcessados);
		
		return infsAdicionais;
	}
	
}
