package br.com.eldavo.framework.ctrlusu.presentation.listener.service;

import br.com.eldavo.framework.ctrlusu.services.AbstractUsuarioServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.IUsuarioServices;
import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.presentation.listener.ActionCommand;
import br.com.eldavo.framework.gui.presentation.listener.ActionEvent;
import br.com.eldavo.framework.gui.presentation.listener.ActionListener;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.servicos.Servico;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.logger.Logger;

import java.util.Map;

/**
 * Listener da página de bloqueio de usuários em lote: os serviços "sBloquearUsuarios" e
 * "sDesbloquearUsuarios" bloqueiam ou desbloqueiam cada usuário selecionado no grid. O usuário
 * conectado não bloqueia a si mesmo.
 */
public class BloqueioUsuarioLoteListener implements ActionListener {

	private static Logger logger = Logger.getLogger(BloqueioUsuarioLoteListener.class, "# - CTRL_USU - #");

	public void actionPerformed(ActionEvent pActionEvent) {
		if (ActionCommand.Servico_executaServico.equals(pActionEvent.getActionCommand())) {
			processarServico((Servico) pActionEvent.getSource());
		}
	}

	/**
	 * Aplica o serviço a cada registro selecionado; a falha de um registro vira mensagem e não
	 * impede os demais. No fim a pesquisa é refeita para mostrar a nova situação.
	 */
	private void processarServico(Servico pServico) {
		boolean bloquear = "sBloquearUsuarios".equals(pServico.getNome());
		if (!bloquear && !"sDesbloquearUsuarios".equals(pServico.getNome())) {
			return;
		}
		AbstractPaginaPadrao pagina = pServico.getServicoNavegacao().getPagina();
		String responsavel = SessionManager.getCurrentInstance().getUsuario().getCodigo();
		IUsuarioServices usuarioServices = AbstractUsuarioServicesFactory.getInstance().getService();

		boolean exibeMsg = true;
		for (Map<String, Object> registro : pagina.getDadosPagina().getRegistrosSelecionados()) {
			String codLogin = (String) registro.get("codLogin");
			try {
				if (!bloquear) {
					usuarioServices.desbloquearUsuario(responsavel, codLogin);
				} else if (responsavel.equals(codLogin)) {
					exibeMsg = false;
					MensagensUtil.addMessage(new MensagemBundle("", "ctrl_usu_lote_msg_proprioUsuario", codLogin, false),
							MensagensUtil.MessageSeverity.Error);
				} else {
					usuarioServices.bloquearUsuario(responsavel, codLogin);
				}
			} catch (AplicacaoException e) {
				exibeMsg = false;
				logger.error("Erro ao alterar o bloqueio do usuário " + codLogin, e);
				MensagensUtil.addMessagesAplicacaoException(e);
			}
		}

		if (exibeMsg) {
			MensagensUtil.addMessage(new MensagemBundle("", bloquear ? "ctrl_usu_lote_msg_bloqueados"
					: "ctrl_usu_lote_msg_desbloqueados"), MensagensUtil.MessageSeverity.Info);
		}
		pagina.getPesquisa().refazPesquisa();
	}
}
