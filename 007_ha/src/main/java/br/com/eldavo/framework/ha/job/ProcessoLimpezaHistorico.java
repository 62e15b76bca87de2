/*
 * Job process that deletes historical data. The scheduler calls executar, which opens a
 * transaction, copies the job parameters into instance fields through populaParametros and calls
 * IHistoricoServices.limparHistorico with them. The process registers itself as the service's
 * cleanup listener, so each call to aposDeletarHistorico can abort the run by throwing
 * InterrupcaoLimpezaDadosException, which leads to a rollback. executar stores a translated result
 * message in resultadoLimpeza, and getInfAdicionaisResumoProcessamento later reports it, so it
 * must run after executar. validarParametros fills the same fields and requires a non-empty entity
 * list.
 */
package br.com.eldavo.framework.ha.job;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.gerproc.job.exception.JobNaoExisteException;
import br.com.eldavo.framework.gerproc.job.exception.ValidacaoParametrosException;
import br.com.eldavo.framework.gerproc.job.integration.api.AbstractProcesso;
import br.com.eldavo.framework.gerproc.job.integration.api.IProcesso;
import br.com.eldavo.framework.gerproc.job.services.AbstractGerenciadorResultadoServicesFactory;
import br.com.eldavo.framework.gerproc.job.services.IGerenciadorResultadoServices;
import br.com.eldavo.framework.gerproc.job.to.ParametroJobTO;
import br.com.eldavo.framework.gerproc.job.to.ResumoProcessamentoInfTO;
import br.com.eldavo.framework.gerproc.job.to.SituacaoJob;
import br.com.eldavo.framework.gerproc.to.AbstractParametroTO;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.ha.job.exception.InterrupcaoLimpezaDadosException;
import br.com.eldavo.framework.ha.services.HistoricoServicesImplFactory;
import br.com.eldavo.framework.ha.services.IActionListenerLimpezaHistorico;
import br.com.eldavo.framework.ha.services.IHistoricoServices;
import br.com.eldavo.framework.ha.util.Constants;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Classe que implementa a execucao do processo de limpeza de dados historicos. */
public class ProcessoLimpezaHistorico extends AbstractProcesso implements IProcesso, IActionListenerLimpezaHistorico {

	private static Logger logger = Logger.getLogger(ProcessoLimpezaHistorico.class, "GERPROC");

	/**
	 * Set only by populaParametros; fields are never reset, so a parameter absent from a later
	 * call keeps the value from the previous call on this instance.
	 */
	private FormatedTimestamp dataReferencia;
    private String organizacaoContexto;
    private String usuarioLogado;
    private List<String> entidadesSelecionadas;
    /**
     * Translated outcome message, null until executar reaches a result, read by
     * getInfAdicionaisResumoProcessamento.
     */
    private String resultadoLimpeza;

	
	/**
	 * Listener callback: when an interruption is pending it throws the unchecked
	 * InterrupcaoLimpezaDadosException, which leaves limparHistorico and reaches the catch in
	 * executar; checked exceptions from isInterromperJob are wrapped in SistemaException because
	 * this method declares none.
	 */
	public void aposDeletarHistorico() {
		try {
			if( isInterromperJob() ) {
				throw new InterrupcaoLimpezaDadosException();
			}
		} catch (JobNaoExisteException jne) {
			throw new SistemaException(jne);
		} catch (ValidacaoParametrosException vle) {
			throw new SistemaException(vle);
		}
	}

	/**
	 * Returns CONCLUIDO_SUCESSO even when limparHistorico reports false (only the message
	 * differs), INTERROMPIDO_USUARIO on interruption and FALHA on the checked job or parameter
	 * exceptions; other runtime exceptions, such as a SistemaException raised from
	 * aposDeletarHistorico, propagate after the rollback.
	 */
	public SituacaoJob executar(List<ParametroJobTO> pParametros) {
		// Set true only as the last step of the normal path, so any exception before it, including
		// an interruption, makes the finally block roll back.
		boolean realizaCommit = false;
		SituacaoJob retorno = SituacaoJob.CONCLUIDO_SUCESSO;
		try {
			// Runs before the transaction opens; a checked exception here skips the inner try, so
			// no begin, commit or rollback happens and the result is FALHA.
			liberarInterrupcaoJob();
			try {
				TransacaoUtil.begin(); // INICIO DA TRANSACAO
				if (logger.isDebugEnabled()) {
					StringBuilder logMsg = new StringBuilder();
					logMsg.append("Iniciando a execução do processo com os seguintes parâmetros:\n");
					logMsg.append(pParametros);
					logger.debug(logMsg);
				}
                informarProgresso(" Limpando dados de histórico ...");
                
                // Os parametros sao recuperados em variaveis da instancia.
                populaParametros( (List<ParametroJobTO>) pParametros );

                // Chama os servicos do modulo
                IHistoricoServices histService = HistoricoServicesImplFactory.getInstance().getService();
                
                histService.addActionListener(this);
                
                // A false result is still committed; only the message set below changes.
                boolean sucesso = histService.limparHistorico(dataReferencia, // data
                        organizacaoContexto, // org
                        usuarioLogado, // sol
                        entidadesSelecionadas // entidades
                        );
                
                // Resultado do processamento
                if (sucesso) {
                	MensagemBundle mb = new MensagemBundle("Limpeza de Histórico", Constants.MsgsLimpezaHistorico.PADRAO_SUCESSO.getMensagem());
                	resultadoLimpeza = BundleResolver.traduzBundle(mb); 
                } else {
                	MensagemBundle mb = new MensagemBundle("Limpeza de Histórico", Constants.MsgsLimpezaHistorico.PADRAO_SEMSUCESSO.getMensagem());            	
                	resultadoLimpeza = BundleResolver.traduzBundle(mb);
                }

                informarProgresso(" Finalizado!");
				realizaCommit = true;
			} catch (InterrupcaoLimpezaDadosException e) {
	            logger.error("Interrupção de Processo Solicitada");
	            informarProgresso("Processo interrompido por solicitação do usuário.");
	            MensagemBundle mb = new MensagemBundle("Limpeza de Histórico", Constants.MsgsLimpezaHistorico.PADRAO_SEMSUCESSO.getMensagem());            	
	            resultadoLimpeza = BundleResolver.traduzBundle(mb);
	            retorno = SituacaoJob.INTERROMPIDO_USUARIO;
			} finally {
				if (realizaCommit) {
					TransacaoUtil.commit();
				} else {
					TransacaoUtil.rollback(); //FINALIZANDO TRANSAÇÃO
				}
			}
		} catch (JobNaoExisteException jne) {
			retorno = SituacaoJob.FALHA;
		} catch (ValidacaoParametrosException vle) {
			retorno = SituacaoJob.FALHA;
		}
		return retorno;
	}
	
	/**
	 * Builds a one-entry list holding a translated label and resultadoLimpeza, tagged with the
	 * current job id; the value is null if executar has not set it.
	 */
	@SuppressWarnings("unchecked")
	public List<ResumoProcessamentoInfTO> getInfAdicionaisResumoProcessamento() {
		List<ResumoProcessamentoInfTO> retorno = new ArrayList<ResumoProcessamentoInfTO>();
		IGerenciadorResultadoServices sResultado =
			AbstractGerenciadorResultadoServicesFactory.getInstance().getService();
		ResumoProcessamentoInfTO infoAdicional =
			sResultado.newResumoProcessamentoInfTO();
		infoAdicional.setJobId( getContexto().getJobTO().getId() );
		
		MensagemBundle mb = new MensagemBundle("Resultado da limpeza", "limparhistorico_lbl_resultado_processo");      
        infoAdicional.setNome(BundleResolver.traduzBundle(mb));
        infoAdicional.setValor(resultadoLimpeza); 
		retorno.add(infoAdicional);
		
		return retorno;
	}

	/**
	 * Faz o carregamento dos parametros para variaveis devidamente nomeadas.
	 *
	 * @param pParametros Parametros passados na chamada da execucao do processo.
	 */
	private void populaParametros(List<? extends AbstractParametroTO> pParametros) throws ValidacaoParametrosException {
		// Declared outside the try so the ClassCastException handler can name the parameter being
		// read when the cast failed.
		String nomeParametro = "";
		try {
            Iterator<? extends AbstractParametroTO> itParametros = pParametros.iterator();
			while ( itParametros.hasNext() ) {
                AbstractParametroTO parametro = itParametros.next();
                nomeParametro = parametro.getParametroProcesso().getNome();
				// Names match case-insensitively, so "PDATAREFERENCIA" also loads the reference
				// date.
				if ("pDataReferencia".equalsIgnoreCase(nomeParametro)) {
                    // pDataReferencia
                    this.dataReferencia = new FormatedTimestamp(((Timestamp) parametro.getValor()).getTime());
				} else if("pOrganizacaoContexto".equalsIgnoreCase(nomeParametro)) {
                    // pOrganizacaoContexto
                    this.organizacaoContexto = (String) parametro.getValor();
				} else if("pUsuarioLogado".equalsIgnoreCase(nomeParametro)) {
                    // pUsuarioLogado
                    this.usuarioLogado = (String) parametro.getValor();
				} else if("pEntidadesSelecionadas".equalsIgnoreCase(nomeParametro)) {
                    // pEntidadesSelecionadas
                    this.entidadesSelecionadas = (List<String>) parametro.getValor();
				} else {
					// Unknown parameter names are ignored and only logged when debug is enabled.
					if (logger.isDebugEnabled()) {
						StringBuilder logMsg = new StringBuilder();
						logMsg.append("Parâmetro não carregado: ");
						logMsg.append(nomeParametro);
						logger.info(logMsg);
					}
				}
			}
		} catch (ClassCastException e) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Não foi possível converter o parâmetro: ");
			logMsg.append(nomeParametro);
			logMsg.append(". Mensagem: ");
			logMsg.append(e.getMessage());
			logger.error(logMsg);
			// Dados invalidos para os parametros.
			 MensagemBundle mb = new MensagemBundle(logMsg.toString(), logMsg.toString());
			throw new ValidacaoParametrosException(mb);
		} catch (Exception e) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Falha ao converter  parâmetros. Mensagem: ");
			logMsg.append(e.getMessage());
			logger.error(logMsg);
			// Erro imprevisto ao converter os parametros recebidos.
			MensagemBundle mb = new MensagemBundle(logMsg.toString(), logMsg.toString());
			throw new ValidacaoParametrosException(mb);
		}
	}
	
	/**
	 * Loads the fields as a side effect, then rejects a null or empty entity list.
	 */
	public void validarParametros(List<? extends AbstractParametroTO> pParametros) throws ValidacaoParametrosException {
		populaParametros(pParametros);
		// Ao menos uma entidade deve ser selecionada para a limpeza.
		if(this.entidadesSelecionadas == null || this.entidadesSelecionadas.isEmpty()){
			MensagemBundle mb = new MensagemBundle("Nenhuma entidade selecionada para limpeza","Nenhuma entidade selecionada para limpeza");
			throw new ValidacaoParametrosException(mb);
		}
	}

}
