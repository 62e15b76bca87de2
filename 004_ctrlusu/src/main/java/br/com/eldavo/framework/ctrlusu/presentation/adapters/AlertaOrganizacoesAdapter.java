/*
 * Adds an alert record and then, depending on a flag, sends its e-mail. It first stamps the
 * logged-in user's code into the map as "responsavel" and lets the parent adapter persist the
 * record. It then rebuilds the transfer object from the same map and calls its e-mail method only
 * when getIndEmail() is "S". Any failure in the e-mail step becomes a warning message and is not
 * rethrown.
 */
package br.com.eldavo.framework.ctrlusu.presentation.adapters;

import br.com.eldavo.framework.ctrlusu.dao.bean.AlertaOrganizacoes;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.integration.adapter.ReflectionAdpaterUtil;
import br.com.eldavo.framework.gui.integration.exception.GerenciadorPersistenciaException;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;

import java.io.Serializable;
import java.util.Map;

public class AlertaOrganizacoesAdapter extends GerenciadorPersistenciaCtlrUsuAdapter {

	@Override
	public void incluir(Map<String, Object> pRegistro, String pNomeTO, String pNomeFabrica) throws GerenciadorPersistenciaException {
	    // atualiza o codUsuario responsável pelo envio do alerta
	    pRegistro.put("responsavel", SessionManager.getCurrentInstance().getUsuario().getCodigo());
	    
	    // The "responsavel" key must be in the map before this call so that the persisted record
	    // carries it.
	    super.incluir(pRegistro, pNomeTO, pNomeFabrica);

	    try {
	        // envia o e-mail para todos os usuarios das OrgOrigem do alerta
	        Serializable to = ReflectionAdpaterUtil.recuperarTO(pNomeTO, pRegistro);
	        AlertaOrganizacoes pAlertaOrg = (AlertaOrganizacoes) to;
	        if ("S".equals(pAlertaOrg.getIndEmail())) {
	            pAlertaOrg.enviarEmailUsuariosOrg();
	        }
	    } catch (Exception e) {
	        // Any exception from rebuilding the TO, the cast or the sending ends here, so the
	        // caller sees a warning rather than an error.
	        MensagensUtil.addMessage(new MensagemBundle("", "ctrl_usu_alerta_erro_envio_email"), MensagensUtil.MessageSeverity.Warning);
	    }
	}
}
