/*
 * Contract for the code that handles one detected file and returns the status it ends in.
 */
package br.com.eldavo.framework.listener.executor;

import br.com.eldavo.framework.listener.model.ArquivoListenerTO;
import br.com.eldavo.framework.listener.model.StatusArquivoEnum;

public interface IProcessadorArquivoListener {

    public StatusArquivoEnum processarArquivo(ArquivoListenerTO pArquivoListenerTO);

}
