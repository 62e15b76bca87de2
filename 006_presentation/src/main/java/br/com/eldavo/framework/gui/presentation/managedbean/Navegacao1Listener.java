/*
 * Reacts to action events by writing a debug log entry when the command is
 * Navegacao_isDesabilitado; other commands are ignored.
 */
package br.com.eldavo.framework.gui.presentation.managedbean;

import br.com.eldavo.framework.gui.presentation.listener.ActionCommand;
import br.com.eldavo.framework.gui.presentation.listener.ActionEvent;
import br.com.eldavo.framework.gui.presentation.listener.ActionListener;
import br.com.eldavo.framework.logger.Logger;

public class Navegacao1Listener implements ActionListener {
	
	private static Logger logger = Logger.getLogger(Navegacao1Listener.class, "FRAMEWORK GUI-JSF");

	public void actionPerformed(ActionEvent pActionEvent) {
		if (ActionCommand.Navegacao_isDesabilitado.equals(pActionEvent.getActionCommand())){
			// The check avoids building the message when debug logging is off; the logger is
			// shared by all instances under the "FRAMEWORK GUI-JSF" category.
			if (logger.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Executando Listener para método '");
				logMsg.append("Navegacao_isDesabilitado");
				logMsg.append("'");
				//TODO: colocar no resource bundle
				logger.debug(logMsg);
			}
		}
		
	}

}
