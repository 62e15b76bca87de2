/*
 * On Servico_executaServico, walks the records selected on the page behind the triggering service.
 * It queues an error message for each record whose campoPk is "1" or "3", and queues one success
 * message only if none failed.
 */
package br.com.eldavo.framework.gui.presentation.managedbean;

import br.com.eldavo.framework.gui.presentation.listener.ActionCommand;
import br.com.eldavo.framework.gui.presentation.listener.ActionEvent;
import br.com.eldavo.framework.gui.presentation.listener.ActionListener;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.servicos.Servico;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;

import java.util.List;
import java.util.Map;

public class ServicoMultiSelecaoListener implements ActionListener {

	public void actionPerformed(ActionEvent pActionEvent) {
		if (ActionCommand.Servico_executaServico.equals(pActionEvent.getActionCommand())){
			
			// The event source must be a Servico, or the cast throws ClassCastException.
			AbstractPaginaPadrao paginaPadrao = ((Servico)pActionEvent.getSource()).getServicoNavegacao().getPagina();
			List<Map<String, Object>> registrosSelecionados = paginaPadrao.getDadosPagina().getRegistrosSelecionados();
			// efetua lógica do serviço.....
			
			boolean error = false;
			for (Map<String, Object> registro: registrosSelecionados){
				// The comparison is by string, so a campoPk stored as the Integer 1 does not
				// match; with selected keys "1", "2" and "3", two error messages are added and no
				// success message.
				if ("1".equals(registro.get("campoPk")) || "3".equals(registro.get("campoPk"))){
					MensagensUtil.addMessage("registro - " + registro.get("campoPk") + ": processado com erro", MensagensUtil.MessageSeverity.Error);
					error = true;
				}
			}
			// An empty selection leaves error false and so still reports success.
			if (!error){
				MensagensUtil.addMessage("registros processados com sucesso!!", MensagensUtil.MessageSeverity.Info);
			}
			
		}
	}

}
