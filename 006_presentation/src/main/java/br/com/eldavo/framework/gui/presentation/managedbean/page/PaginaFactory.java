/*
 * Builds the page bean for a PaginaTO. With no bean class configured, the page type picks one of
 * four built-in page classes; otherwise the configured class is instantiated by reflection, with
 * the PaginaTO passed in a one-element parameter array. A successful build gets initialize()
 * called before it is returned. A reflective failure or an unrecognized type ends in a
 * ConfiguracaoException.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.TipoPagina;
import br.com.eldavo.framework.logger.Logger;

/**
 * Faz a conversao do tipo de página definido pela página TO. Para classes especializadas para cada tipo
 * de página.
 */
public class PaginaFactory {
	private static Logger logger = Logger.getLogger(
			PaginaFactory.class,
			"FRAMEWORK GUI-JSF");

	/** Recupera a instancia da página conforme o tipo ou a classe configurada. */
	public static AbstractPagina getPageInstance(final PaginaTO pPaginaTO) {
		AbstractPagina retorno = null;

		if (Validator.isBlankOrNull(pPaginaTO.getPageBeanClass())) {
			if (TipoPagina.LIST_DETAIL.equals(pPaginaTO.getTipo())) {
				retorno = new PaginaListaDetalhe(pPaginaTO);
			} else if (TipoPagina.EDITABLE_GRID.equals(pPaginaTO.getTipo())) {
				retorno = new PaginaGridEditavel(pPaginaTO);
			}

			// A type matching none of the compared constants leaves retorno null, which is
			// rejected further down.
			if (TipoPagina.ASSOCIATION.equals(pPaginaTO.getTipo())) {
				retorno = new PaginaAssociacao(pPaginaTO);
			}

			if (TipoPagina.EXECUCAO_EM_LOTE.equals(pPaginaTO.getTipo())) {
				retorno = new PaginaExecucaoEmLote(pPaginaTO);
			}
		} else {// Instancia a pagina conforme o bean informado na configuração.
			final Object[] params = { pPaginaTO };
			try {
				retorno = (AbstractPagina) ReflectionHelper
						.getClassInstance(params, pPaginaTO.getPageBeanClass());
			} catch (final Throwable e) {
				final StringBuilder errMsg = new StringBuilder();

				errMsg.append("Ocorreu um erro ao tentar instanciar a classe da página: "
						+ pPaginaTO.getCodigo() + " por Reflexão.");
				logger.error(errMsg, e);

				throw new ConfiguracaoException(
						"Ocorreu um erro ao tentar instanciar a classe da página: "
								+ pPaginaTO.getCodigo() + " por Reflexão: " + e.getMessage(),
						e);
			}
		}

		// Reached with null only when no bean class was set and the type matched none of the four
		// constants.
		if (retorno == null) {
			if (logger.isDebugEnabled()) {
				final StringBuilder logMsg = new StringBuilder();

				logMsg.append("Página ( " + pPaginaTO.toString()
						+ " ), não foi instânciada tipo não reconhecido.");
				logger.debug(logMsg);
			}

			throw new ConfiguracaoException("Página ( " + pPaginaTO.toString()
					+ " ), não foi instânciada tipo não reconhecido.");
		} else {
			// The page is initialized here, so callers receive it after its own setup rather than
			// just constructed.
			retorno.initialize();

		}

		return retorno;
	}

	/**
	 * Private so the class is used only through its static method.
	 */
	private PaginaFactory() {
		super();
	}

}
