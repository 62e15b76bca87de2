package br.com.eldavo.framework.ha.presentation.listener;

import br.com.eldavo.framework.gui.presentation.listener.ActionCommand;
import br.com.eldavo.framework.gui.presentation.listener.ActionEvent;
import br.com.eldavo.framework.gui.presentation.listener.ActionListener;
import br.com.eldavo.framework.gui.presentation.managedbean.page.PaginaExecucaoEmLote;
import br.com.eldavo.framework.gui.presentation.managedbean.page.servicos.Servico;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.ha.services.HistoricoServicesImplFactory;
import br.com.eldavo.framework.ha.services.impl.HistoricoServicesImpl;
import br.com.eldavo.framework.logger.Logger;

import java.util.List;
import java.util.Map;

/**
 * 
 * Listener da página de execução de Limpeza do Ambiente via lote.
 * 
 */
public class LimpezaLogHistoricoLoteListener implements ActionListener
{
	/** Logger */
	private static Logger logger = Logger.getLogger(LimpezaLogHistoricoLoteListener.class, "SYN-HA");

	/**
	 * Faz o tratamento dos serviços disparados pela página de Execução de Limpeza do Ambiente
	 * 
	 * @param pActionEvent
	 *            Evento com a informação associada ao objeto disparado pela página
	 */
	public void actionPerformed(ActionEvent pActionEvent)
	{
		if (ActionCommand.Servico_executaServico.equals(pActionEvent.getActionCommand()))
		{
			this.processarServico((Servico) pActionEvent.getSource());
		}
	}

	/**
	 * 
	 * Faz o processamento dos serviços associados aos itens disparados pela página de execução de limpeza do ambiente
	 * (Detalhamento do Log).
	 * 
	 * @param pServico
	 *            Serviço que está sendo processado
	 */
	private void processarServico(Servico pServico)
	{
		// Only the "sLimparLog" service is handled; any other name does nothing.
		if ("sLimparLog".equals(pServico.getNome()))
		{
			boolean exibeMsg = true;

			HistoricoServicesImplFactory historicoF = HistoricoServicesImplFactory.getInstance();
			HistoricoServicesImpl historicoS = (HistoricoServicesImpl) historicoF.getService();

			List<Map<String, Object>> registros = null;

			// On any other page type nothing is deleted and no message is shown.
			if (pServico.getServicoNavegacao().getPagina() instanceof PaginaExecucaoEmLote)
			{
				PaginaExecucaoEmLote pagina = (PaginaExecucaoEmLote) pServico.getServicoNavegacao().getPagina();

				registros = pagina.getDadosPagina().getRegistrosSelecionados();

				// Each selected record is cleaned on its own, so a failure on one does not stop
				// the rest. The record must hold "tabela" as a String and "idLimpeza" as a Long; a
				// wrong type fails inside the try.
				for (Map<String, Object> registro : registros)
				{
					try
					{
						historicoS.limparLogLimpeza((String) registro.get("tabela"), (Long) registro.get("idLimpeza"));
					}
					catch (Exception e)
					{
						// One failure suppresses the success message and the search refresh, even
						// when other records were deleted. An error message is added for every
						// failing record.
						exibeMsg = false;
						// Adiciona mensagens de erro
						StringBuilder logError = new StringBuilder();
						logError.append("Erro na exclusão do registro de log de limpeza do histórico, id = "
								+ registro.get("idLimpeza"));
						logger.error(logError, e);

						MensagensUtil.addMessage("Falha na exclusão dos registros de log de limpeza do histórico !",
									MensagensUtil.MessageSeverity.Error);
					}
				}

				// With no selected records the loop does nothing, yet the success message is still
				// shown and the search re-run.
				if (exibeMsg)
				{
					MensagensUtil.addMessage("Registros de logs de limpeza excluídos com sucesso !",
							MensagensUtil.MessageSeverity.Info);
					pagina.getPesquisa().executaPesquisa();
				}
			}

		}

	}

}
