/*
 * Handles the run-service action for an alert record. It loads the selected AlertaOrganizacoes
 * through the repository obtained from Registry and asks it to e-mail the users of its
 * organisations. It then shows a success or an error message on the page.
 */
package br.com.eldavo.framework.ctrlusu.presentation.listener.service;

import br.com.eldavo.framework.ctrlusu.dao.IAlertaOrganizacoesRepository;
import br.com.eldavo.framework.ctrlusu.dao.bean.AlertaOrganizacoes;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.presentation.listener.ActionCommand;
import br.com.eldavo.framework.gui.presentation.listener.ActionEvent;
import br.com.eldavo.framework.gui.presentation.listener.ActionListener;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.Campo;
import br.com.eldavo.framework.gui.presentation.managedbean.page.servicos.Servico;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.mailer.exception.MailerException;

import java.util.Map;

/**
 * Responsável pelo envio de e-mail dos Alertas aos usuários das Organizações cujo alerta foi atualizado.
 */
public class EnviarEmailAlertaServiceListener implements ActionListener {

    public void actionPerformed(ActionEvent pEvt) {

        // Other action commands are ignored, so no message is shown for them.
        if (ActionCommand.Servico_executaServico.equals(pEvt.getActionCommand())) {

            try {
                processarServico((Servico) pEvt.getSource());
                MensagensUtil.addMessage(new MensagemBundle("", "ctrl_usu_alerta_sucesso_envio_email"), MensagensUtil.MessageSeverity.Info);
            } catch (MailerException e) {
                // Only MailerException becomes the error message; any other exception from the
                // lookup or the sending propagates to the caller, and no success message is added.
                MensagensUtil.addMessage(new MensagemBundle("", "ctrl_usu_alerta_erro_envio_email"), MensagensUtil.MessageSeverity.Error);
            }
        }
    }

    private void processarServico(Servico pServico) throws MailerException {
        Registry registry = new Registry();
        IAlertaOrganizacoesRepository repository = (IAlertaOrganizacoesRepository) registry.getRepository(IAlertaOrganizacoesRepository.class);

        Map<String, Campo> registroSelecionado = pServico.getPaginaPadrao().getDadosPagina().getRegistroSelecionado();
        // The selected row must hold an "id" field whose value is a Long; the cast fails for any
        // other type.
        AlertaOrganizacoes alerta = repository.buscarPorId((Long) registroSelecionado.get("id").getValor());

        alerta.enviarEmailUsuariosOrg();

    }
}
