/*
 * Turns an Excel import request into an immediate job of the background process manager, and
 * passes file validation on to the Excel import service. importarArquivo calls
 * getSolicitacaoSucesso, which fetches the import process definition through
 * IntegracaoGerprocAdapter and fills a request with three positional parameters. It then schedules
 * the request through the request services and returns the first job id. validarArquivo adds
 * nothing beyond debug logging around the service call.
 */
package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.gerproc.definicao.to.DefinicaoProcessoTO;
import br.com.eldavo.framework.gerproc.definicao.to.ParametroProcessoTO;
import br.com.eldavo.framework.gerproc.job.to.JobTO;
import br.com.eldavo.framework.gerproc.solicitacao.services.AbstractGerenciadorSolicitacaoServicesFactory;
import br.com.eldavo.framework.gerproc.solicitacao.services.IGerenciadorSolicitacaoServices;
import br.com.eldavo.framework.gerproc.solicitacao.to.ParametroSolicitacaoTO;
import br.com.eldavo.framework.gerproc.solicitacao.to.SolicitacaoExecucaoTO;
import br.com.eldavo.framework.gerproc.solicitacao.to.TipoSolicitacao;
import br.com.eldavo.framework.gui.integration.api.IImportadorArquivoExcel;
import br.com.eldavo.framework.gui.services.AbstractImportacaoExcelServicesFactory;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.RequisicaoImportacaoTO;
import br.com.eldavo.framework.logger.Logger;

import java.io.InputStream;
import java.util.List;

public class ImportadorArquivoExcelAdapter implements IImportadorArquivoExcel {

	/**
	 * Objeto reponsável pela geração de logs.
	 */
	private final static Logger logger = Logger.getLogger(ImportadorArquivoExcelAdapter.class, "FRAMEWORK GUI-JSF");
	
	
	/**
	 * The three parameters are matched to the process definition's parameters by list position 0,
	 * 1 and 2, so they must keep the order the definition declares: the full request object, then
	 * the user's domain code, then the page code.
	 */
	protected SolicitacaoExecucaoTO getSolicitacaoSucesso(RequisicaoImportacaoTO pRequisicaoImportacaoTO) throws AplicacaoException {
		
		SolicitacaoExecucaoTO solicitacao = null;
		try {
			DefinicaoProcessoTO processoTO = new IntegracaoGerprocAdapter().inicializar().getDefinicaoProcessoImportacao();
			
			IGerenciadorSolicitacaoServices solicitacaoServices = AbstractGerenciadorSolicitacaoServicesFactory.getInstance().getService();
			
			solicitacao = solicitacaoServices.newSolicitacaoTO();
			// The scheduled and requested times are both the request date, and IMEDIATA marks the
			// request to run right away.
			solicitacao.setDhAgendamento(pRequisicaoImportacaoTO.getDataRequisicao());
			solicitacao.setDhSolicitacao(pRequisicaoImportacaoTO.getDataRequisicao());
			// The organisation id and the requester both come from the requesting user: its domain
			// code and its code.
			solicitacao.setOrgId(pRequisicaoImportacaoTO.getUsuarioRequisicao().getCodDominio());
			solicitacao.setPrcId(processoTO.getId());
			solicitacao.setSolicitante(pRequisicaoImportacaoTO.getUsuarioRequisicao().getCodigo());
			solicitacao.setTipoSolicitacao(TipoSolicitacao.IMEDIATA);
			
			ParametroSolicitacaoTO parametroSolicitao = solicitacaoServices.newParametroSolicitacaoTO();
			
			parametroSolicitao.setParametroProcesso((ParametroProcessoTO) processoTO.getParametros().get(0));
			parametroSolicitao.setValor(pRequisicaoImportacaoTO);
			solicitacao.adicionarParametro(parametroSolicitao);
			
			parametroSolicitao = solicitacaoServices.newParametroSolicitacaoTO();
			parametroSolicitao.setParametroProcesso((ParametroProcessoTO) processoTO.getParametros().get(1));
			parametroSolicitao.setValor(pRequisicaoImportacaoTO.getUsuarioRequisicao().getCodDominio());
			solicitacao.adicionarParametro(parametroSolicitao);
			
			parametroSolicitao = solicitacaoServices.newParametroSolicitacaoTO();
			parametroSolicitao.setParametroProcesso((ParametroProcessoTO) processoTO.getParametros().get(2));
			parametroSolicitao.setValor(pRequisicaoImportacaoTO.getPagina().getCodigo());
			solicitacao.adicionarParametro(parametroSolicitao);
		} catch (Exception e) {
			throw new AplicacaoException(e.getMessage(), e);
		}
		return solicitacao;
	}
	
	@Override
	public String importarArquivo(RequisicaoImportacaoTO pRequisicao) throws AplicacaoException{
		
		// The guard skips building the message when debug logging is off.
		if(logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder("Iniciando a execução do método importarArquivo.");
			logger.debug(logMsg);
		}
		
		SolicitacaoExecucaoTO solicitacao = getSolicitacaoSucesso(pRequisicao);
		IGerenciadorSolicitacaoServices solicitacaoServices = AbstractGerenciadorSolicitacaoServicesFactory.getInstance().getService();
		// Relies on scheduling returning at least one job; only the first job's id is reported,
		// converted with String.valueOf.
		List<JobTO> jobs = solicitacaoServices.agendarSolicitacao(solicitacao);
		
		String retorno = String.valueOf(jobs.get(0).getId());		
		
		if(logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder("Finalizada a execução do método importarArquivo. Execução Bem Sucedida, gerado JOB ");
			logMsg.append(retorno);
			logger.debug(logMsg);
		}
		
		return retorno;
	}

	@Override
	public void validarArquivo(InputStream pArquivo, PaginaTO pPaginaDestino) throws AplicacaoException{
		
		if(logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder("Iniciando a execução do método validarArquivo.");
			logger.debug(logMsg);
		}
		
		// Validation errors from the service propagate to the caller, and the closing debug line
		// runs only when validation returns normally.
		AbstractImportacaoExcelServicesFactory.getInstance().getService().validarArquivo(pArquivo, pPaginaDestino);
		
		if(logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder("Finalizada a execução do método validarArquivo. Execução Bem Sucedida.");
			logger.debug(logMsg);
		}
	}

}
