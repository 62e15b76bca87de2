package br.com.eldavo.framework.ha.presentation.listener;

import br.com.eldavo.framework.gui.presentation.listener.ActionCommand;
import br.com.eldavo.framework.gui.presentation.listener.ActionEvent;
import br.com.eldavo.framework.gui.presentation.listener.ActionListener;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.servicos.Servico;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.ha.cache.CacheManager;
import br.com.eldavo.framework.ha.services.AbstractHistoricoServicesFactory;
import br.com.eldavo.framework.ha.services.IHistoricoServices;
import br.com.eldavo.framework.ha.to.TelaTabelaTO;
import br.com.eldavo.framework.ha.util.Constants;
import br.com.eldavo.framework.logger.Logger;

/**
 * Listener de serviços da página de Histórico de Classes
 * 
 */
public class HistoricoServicoListener implements ActionListener
{
	/** Logger da Classe */
	private static Logger logger = Logger.getLogger(HistoricoServicoListener.class, "SYN-HA");

	/**
	 * Executa o tratamento associado ao serviço disparado pela página de Histórico de Classes
	 * 
	 * @see br.com.eldavo.framework.gui.presentation.listener.ActionListener#actionPerformed(br.com.eldavo
	 *      .framework.gui.presentation.listener.ActionEvent)
	 */
	public void actionPerformed(ActionEvent pActionEvent)
	{
		// Each command is tested on its own, and a command matching neither constant is ignored.
		if (ActionCommand.Servico_isDesabilitado.equals(pActionEvent.getActionCommand()))
		{
			habilitaServico((Servico) pActionEvent.getSource());
		}

		if (ActionCommand.Servico_executaServico.equals(pActionEvent.getActionCommand()))
		{
			this.processarServico((Servico) pActionEvent.getSource());
		}

	}

	/**
	 * Faz a validação de entradas para o serviço e define se este deve ou não ficar habilitado
	 * 
	 * @param pServico
	 *            Serviço a ser validado
	 */
	private void habilitaServico(Servico pServico)
	{
		// The service starts disabled, so any check that fails below leaves it disabled; only the
		// final test turns it back on.
		pServico.setDesabilitado(true);

		AbstractPaginaPadrao paginaCorrente = (AbstractPaginaPadrao) AbstractPaginaPadrao.getCurrentInstance();

		IHistoricoServices histServices = AbstractHistoricoServicesFactory.getInstance().getService();

		String nomeTela = paginaCorrente.getCodigoPagina();
		Object isHistorico = null;
		boolean retorno = false;

		// The cache is read first, and the history service is called only when the page has no
		// cached table or that table has no cached history entry.
		TelaTabelaTO telaTabela = (TelaTabelaTO) CacheManager.getInstance().buscar(
				CacheManager.TipoCache.HA_TELA_TABELA, nomeTela);
		if (telaTabela != null)
		{
			// The key is the table name followed by Constants.ID_CONFIGURACAO_PADRAO; any non-null
			// cached value counts as history existing, whatever it holds.
			isHistorico = CacheManager.getInstance().buscar(CacheManager.TipoCache.HA_EXISTE_HISTORICO,
					telaTabela.getTabelaNome() + Constants.ID_CONFIGURACAO_PADRAO);

			if (isHistorico != null)
			{
				retorno = true;
			}

		}
		if (!retorno)
		{
			// Fallback lookup by the user's domain code and the page code.
			retorno = histServices.existeHistoricoTela(SessionManager.getCurrentInstance().getUsuario()
					.getCodDominio(), nomeTela);
		}

		// History alone is not enough: the page must also have data and a current index of 0 or
		// above.
		if (retorno && (paginaCorrente.getDadosPagina() != null)
				&& (paginaCorrente.getDadosPagina().getIndiceCorrente() >= 0))
		{
			pServico.setDesabilitado(false);
		}
	}

	/**
	 * Faz o processamento do serviço
	 * 
	 * @param pServico
	 *            Servico que está sendo processado
	 */
	private void processarServico(Servico pServico)
	{

	}

}
