/*
 * Runs associate and disassociate operations by reflection. Each call builds a transfer object
 * from the record map and the TO name, gets the service object from the factory name, and has
 * ReflectionAdpaterUtil run the service method selected by the Associar or Desassociar class.
 */
package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.gui.integration.api.IGerenciadorAssociacao;
import br.com.eldavo.framework.gui.integration.exception.GerenciadorAssociacaoException;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.service.Associar;
import br.com.eldavo.framework.service.Desassociar;
import br.com.eldavo.framework.service.ITransferObject;

import java.util.Map;

public class GerenciadorAssociacaoAdapter implements IGerenciadorAssociacao {

    private static Logger logger = Logger.getLogger(GerenciadorAssociacaoAdapter.class, "FRAMEWORK GUI-JSF");

    /*
     * (non-Javadoc)
     * @see br.com.eldavo.framework.gui.integration.api.IGerenciadorAssociacao#associar(java.util.Map,
     * java.util.Map, java.lang.String, java.lang.String)
     */
    public void associar(Map<String, Object> pRegistro, Map<String, Object> pRegistroPai, String pNomeTO,
                    String pNomeFabrica) throws GerenciadorAssociacaoException {

        // The rebuilt object is cast to ITransferObject below; an object of another type fails
        // with ClassCastException.
        Object obj = ReflectionAdpaterUtil.recuperarTO(pNomeTO, pRegistro);
        // Lookups of the TO and the service lie outside the try, so any exceptions they throw are
        // not wrapped.
        Object serviceClass = ReflectionAdpaterUtil.recuperaServico(pNomeFabrica);
        try {
            ReflectionAdpaterUtil.executarMetodo((ITransferObject) obj, serviceClass, Associar.class);
        }
        catch (AplicacaoException e) {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Erro de validação durante execução do método associar.");
            logger.error(errMsg,e);
            throw new GerenciadorAssociacaoException(e);
        }
    }

    /*
     * (non-Javadoc)
     * @see br.com.eldavo.framework.gui.integration.api.IGerenciadorAssociacao#desassociar(java.util.Map,
     * java.util.Map, java.lang.String, java.lang.String)
     */
    public void desassociar(Map<String, Object> pRegistro, Map<String, Object> pRegistroPai, String pNomeTO,
                    String pNomeFabrica) throws GerenciadorAssociacaoException {

        Object obj = ReflectionAdpaterUtil.recuperarTO(pNomeTO, pRegistro);
        Object serviceClass = ReflectionAdpaterUtil.recuperaServico(pNomeFabrica);
        try {
            // Same steps as associar; only the marker class passed to executarMetodo differs.
            ReflectionAdpaterUtil.executarMetodo((ITransferObject) obj, serviceClass, Desassociar.class);
        }
        catch (AplicacaoException e) {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Erro de validação durante execução do método desassociar.");
            logger.error(errMsg,e);
            throw new GerenciadorAssociacaoException(e);
        }
    }
}
