/*
 * Handles the Servico_executaServico command by queuing an informational success message through
 * MensagensUtil; other commands have no effect.
 */
package br.com.eldavo.framework.gui.presentation.managedbean;

import br.com.eldavo.framework.gui.presentation.listener.ActionCommand;
import br.com.eldavo.framework.gui.presentation.listener.ActionEvent;
import br.com.eldavo.framework.gui.presentation.listener.ActionListener;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;

public class Servico1Listener implements ActionListener {

	public void actionPerformed(ActionEvent pActionEvent) {
		if (ActionCommand.Servico_executaServico.equals(pActionEvent.getActionCommand())){
			// The text is fixed and does not depend on the event source.
			MensagensUtil.addMessage("Serviço 1 executado com sucesso", MensagensUtil.MessageSeverity.Info);
		}
	}

}
