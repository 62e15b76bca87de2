package br.com.eldavo.framework.gui.presentation.util;

import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

/**
 * Utilitários de acesso ao contexto do JSF usados pelas mensagens da aplicação.
 */
public final class JsfUtil {

	/** Log para registro das operações efetuadas. */
	private static Logger logger = Logger.getLogger(JsfUtil.class, "FRAMEWORK GUI-JSF");

	/**
	 * Construtor privado, classe utilitária.
	 */
	private JsfUtil() {
	}

	/**
	 * Adiciona uma mensagem global (sem componente associado) ao contexto JSF corrente. Fora de
	 * uma requisição JSF a mensagem é apenas registrada no log.
	 * 
	 * @param pMensagem Mensagem a ser exibida ao usuário.
	 */
	public static void addMessage(FacesMessage pMensagem) {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		if (facesContext == null) {
			logger.info("Mensagem sem contexto JSF: " + pMensagem.getSummary());
		} else {
			facesContext.addMessage(null, pMensagem);
		}
	}

	/**
	 * Retira todas as mensagens (globais e de componentes) do contexto JSF corrente.
	 */
	public static void clearMessages() {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		if (facesContext != null) {
			// getMessages() devolve uma cópia; a remoção é feita na lista de cada clientId.
			List<String> clientIds = new ArrayList<String>();
			for (Iterator<?> it = facesContext.getClientIdsWithMessages(); it.hasNext();) {
				clientIds.add((String) it.next());
			}
			for (String clientId : clientIds) {
				for (Iterator<?> it = facesContext.getMessages(clientId); it.hasNext();) {
					it.next();
					it.remove();
				}
			}
		}
	}
}
