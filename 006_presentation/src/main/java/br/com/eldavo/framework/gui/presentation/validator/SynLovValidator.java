/*
 * Validates a JSF input bound to a LOV field by handing the check to the LOV page registered for
 * the field's screen code. validate reads the field from the "campo" attribute and skips values
 * equal to the current one. It collects the current record's fields as return fields and calls
 * validarLov, which turns an invalid value into a JSF validation error and a page-loading failure
 * into a SistemaException.
 */
package br.com.eldavo.framework.gui.presentation.validator;

import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.gui.exception.ValorInvalidoLovException;
import br.com.eldavo.framework.gui.integration.exception.CarregadorPaginaException;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.Campo;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.ICampoRenderizado;
import br.com.eldavo.framework.gui.presentation.managedbean.page.lov.IPaginaLov;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.NavigationService;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

public class SynLovValidator implements Validator {

	private static Logger logger = Logger.getLogger(SynLovValidator.class, "FRAMEWORK GUI-JSF"); //$NON-NLS-1$

	/**
	 * Valida LOV
	 * 
	 * @param pComponente
	 *            Componente JSF
	 * @param pValor
	 *            Valor a ser validado
	 * @param pCampo
	 *            Campo
	 */
	private void validarLov(UIComponent pComponente, Object pValor, ICampoRenderizado pCampo, CampoPaginaTO pCampoPaginaTO, List<ICampoRenderizado> pCamposRetornoLov) {
		IPaginaLov paginaLov = null;
		try {
			// The page is found through the NavigationService singleton by the screen code held in
			// the field's LovTO.
			paginaLov = (IPaginaLov)NavigationService.getInstance().recuperaPaginaLov(pCampoPaginaTO.getLovTO().getTelaCodigo());
			paginaLov.validarLov(pCampo, pValor, pCampoPaginaTO.getLovTO(), pCamposRetornoLov);
		} catch (CarregadorPaginaException e) {
			// A loading failure is logged and rethrown as SistemaException with the cause's
			// message appended, so it is not shown as a field message.
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro ao tentar carregar a tela para valida\u00e7\u00e3o do LOV. para o campo: " + pCampo.getNome());
			logger.error(errMsg, e);
			throw new SistemaException(errMsg.toString() + ": " + e.getMessage(), e);
		} catch (ValorInvalidoLovException e) {
			((UIInput) pComponente).setSubmittedValue(pCampo.getValor());			
			// The submitted value has just been set back to the field's current value, so the
			// input shows that value again. Only the first of the exception's error messages is
			// translated and shown.
			throw new ValidatorException(new FacesMessage(MensagensUtil.MessageSeverity.Error.getSeverity(), //$NON-NLS-1$
					BundleResolver.traduzBundle((MensagemBundle) e.getMensagensErro().get(0)), null), e); //$NON-NLS-1$
		}
	}

	public void validate(FacesContext pContext, UIComponent pComponente, Object pValor) throws ValidatorException {
		// The attribute must hold an ICampoRenderizado that is also a Campo, since validate casts
		// it to Campo before calling validarLov.
		ICampoRenderizado campo = (ICampoRenderizado) pComponente.getAttributes().get("campo"); //$NON-NLS-1$

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("M\u00e9todo de valida\u00e7\u00e3o do LOV acionado com o valor: " + campo.getValor() + " para o campo: " + campo.getNome()); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
			logger.debug(logMsg);
		}

		// Se o valor atual é nulo ou diferente do valor submetido, força a validação
		if ((campo.getValor() != null && !campo.getValor().equals(pValor)) || campo.getValor() == null) {
			// Without a current record nothing is checked and the value passes.
			if (campo.getRegistroCorrente() != null ) {
				// Every field of the current record, in the map's iteration order, is passed to
				// the LOV page as a return field.
				List<ICampoRenderizado> campos = new ArrayList<ICampoRenderizado>();
				for (Map.Entry<String, ICampoRenderizado> entry : campo.getRegistroCorrente().entrySet()) {
					campos.add(entry.getValue());
				}
				validarLov(pComponente, pValor, campo, ((Campo)campo).getCampoPaginaTO(), campos);
			}
		}
	}
}
