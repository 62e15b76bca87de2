/*
 * Polls for new files while the listener configuration reports itself active, and passes each one
 * to the configured processor. run asks the DAO for the pending batch, hands each file to
 * processarArquivo, then sleeps for the configured number of seconds before polling again.
 * processarArquivo records EM_PROCESSAMENTO first, then writes either the status the processor
 * returned or PROCESSADO_COM_ERRO together with the error. The configuration and its DAO are read
 * once, at construction, and serve every cycle.
 */
package br.com.eldavo.framework.listener.thread;

import br.com.eldavo.framework.listener.dao.IListenerDao;
import br.com.eldavo.framework.listener.exception.ListenerException;
import br.com.eldavo.framework.listener.model.ArquivoListenerTO;
import br.com.eldavo.framework.listener.model.ConfiguracaoListener;
import br.com.eldavo.framework.listener.model.StatusArquivoEnum;
import br.com.eldavo.framework.logger.Logger;

import java.util.List;

public class ThreadListener implements Runnable {

    private static Logger logger = Logger.getLogger(ThreadListener.class, "SYNCHRO - COMMONS");

    private final ConfiguracaoListener configuracaoListener;

    private final IListenerDao daoListener;

    public ThreadListener(final ConfiguracaoListener pConfiguracaoListener) {
	configuracaoListener = pConfiguracaoListener;
	daoListener = configuracaoListener.getDaoListener();
    }

    /**
     * A Throwable from the processor is caught here, so one failing file does not stop the rest of
     * the batch; a failure in the DAO calls themselves propagates up to run.
     */
    private void processarArquivo(final ArquivoListenerTO pArquivoListenerTO) {
	daoListener.atualizarStatusArquivo(pArquivoListenerTO, StatusArquivoEnum.EM_PROCESSAMENTO);
	StatusArquivoEnum resultadoProcessamentoArquivo = null;
	try {
	    resultadoProcessamentoArquivo = configuracaoListener.getProcessadorArquivoListener().processarArquivo(pArquivoListenerTO);
	} catch (final Throwable e) {
	    daoListener.atualizarStatusArquivo(pArquivoListenerTO, StatusArquivoEnum.PROCESSADO_COM_ERRO);
	    daoListener.registrarErro(pArquivoListenerTO, e);
	    return; // Não atualizar o status do arquivo pra não sobrepor o status de erro
	}
	daoListener.atualizarStatusArquivo(pArquivoListenerTO, resultadoProcessamentoArquivo);
    }

    public void run() {
	while (configuracaoListener.isListenerAtivo()) {
	    try {
		final List<ArquivoListenerTO> arquivosASeremProcessados = daoListener.verificarNovosArquivos(configuracaoListener);
		for (final ArquivoListenerTO arquivoASerProcessado : arquivosASeremProcessados) {
		    processarArquivo(arquivoASerProcessado);
		}
		try {
		    // Converts seconds to milliseconds, e.g. 30 becomes 30000.
		    Thread.sleep(configuracaoListener.getTempoEsperaEmSegundos().intValue() * 1000);
		} catch (final InterruptedException e) {
		    throw new ListenerException("Erro ao botar a thread pra dormir... ", e);
		}
	    } catch (final Throwable e) {
		logger.error("Erro na execução do listener:", e);
	    }
	}
    }

}
