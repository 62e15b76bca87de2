/*
 * Runs a fixed series of environment checks through Ambiente when the web context starts. It then
 * gathers every critical item marked PROBLEMA. If any exist, it throws a RuntimeException whose
 * message is an 80-column banner listing them. The Ambiente singleton is reset afterwards in every
 * case.
 */
package br.com.eldavo.framework.gui.presentation.listener;

import br.com.eldavo.framework.gui.ambiente.Ambiente;
import br.com.eldavo.framework.gui.ambiente.AmbienteSituacao;
import br.com.eldavo.framework.gui.ambiente.VariaveisAmbienteSituacaoEnum;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.lang.StringUtils;

/**
 * Listener utilizado para avaliar o ambiente na inicialização do contexto.
 * 
 * Qualquer situação crítica com problema (diretórios, memória, perm gen, schema do banco de dados etc.) lança uma exception
 * com a descrição formatada dos problemas encontrados.
 *
 */
public class VerificacaoAmbienteListener implements ServletContextListener {

	
	@Override
	public void contextDestroyed(ServletContextEvent pEvt) {
	}

	@Override
	public void contextInitialized(ServletContextEvent pEvt) {
		Ambiente ambiente = Ambiente.getInstance(false);
		try {
			ambiente.carregarInformacoesSistema();
			ambiente.avaliarRptDesign();
			ambiente.avaliarDiretorios(ambiente.getDiretorios());
			ambiente.avaliarMemoria();
			ambiente.avaliarPermGen();
			ambiente.validarSchemaBanco();
	
			List<AmbienteSituacao> situacaoAmbienteErro = new ArrayList<AmbienteSituacao>();
			// Only items whose situation equals PROBLEMA are kept; other critical items never
			// reach the message or the exception.
			for (AmbienteSituacao ambSit : ambiente.getSituacaoAmbienteCritico()) {
				if (VariaveisAmbienteSituacaoEnum.PROBLEMA.equals(ambSit.getSituacao())) {
					situacaoAmbienteErro.add(ambSit);
				}
			}
	
			if (!situacaoAmbienteErro.isEmpty()) {
				StringBuilder message = new StringBuilder("\n");
	
				// Every banner line is 80 characters wide: the title row is 1 + 20 + 37 + 21 + 1,
				// and the heading row is 25 + 53 + 2.
				message.append(StringUtils.rightPad("", 80, "#")).append("\n");			
				message.append(imprimeBorda(2));
				message.append("#").append(StringUtils.rightPad("", 20, " ")).append("Problemas na Configuração do Ambiente");
				message.append(StringUtils.rightPad("", 21, " ")).append("#\n");
				message.append(imprimeBorda(2));
				message.append("# ").append(StringUtils.rightPad("", 76, "_")).append(" #\n");
				message.append(imprimeBorda(2));
				message.append("# Problemas Encontrados: ").append(StringUtils.rightPad("", 53, " ")).append(" #\n");
				message.append(imprimeBorda(1));
	
				for (AmbienteSituacao ambSit : situacaoAmbienteErro) {
					message.append("#    ");
					// Each problem row is 5 + 25 + 49 + 1 = 80 characters; rightPad never
					// truncates, so a longer label or value widens that row.
					message.append(StringUtils.rightPad(ambSit.getRotulo(), 25, " "));
					message.append(StringUtils.rightPad(ambSit.getValor(), 49, " "));
					message.append("#\n");
				}
	
				message.append(imprimeBorda(2));
				message.append(StringUtils.rightPad("# Corrija os problemas e faça deploy novamente ", 79, " ")).append("#\n");
				message.append(imprimeBorda(1));
				message.append(StringUtils.rightPad("", 80, "#")).append("\n");
	
				throw new RuntimeException(message.toString());
			}
		} finally {
			// Runs whether or not the exception is thrown, setting the shared Ambiente instance to
			// null.
			Ambiente.setInstance(null);
		}
	}

	/**
	 * Returns pLinhas bordered empty lines, each made of '#', 78 spaces, '#' and a newline; 0
	 * yields an empty string.
	 */
	private String imprimeBorda(int pLinhas) {
		StringBuilder pSb = new StringBuilder();
		for (int i = 0; i < pLinhas; i++) {
			pSb.append("#").append(StringUtils.rightPad("", 78, " ")).append("#").append("\n");			
		}
		return pSb.toString();
	}
	
}
