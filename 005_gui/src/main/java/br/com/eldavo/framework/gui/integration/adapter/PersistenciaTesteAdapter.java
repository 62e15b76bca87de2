/*
 * Persistence adapter that, before each exclusion, adds an informational screen message through
 * MensagensUtil and then delegates unchanged to GerenciadorPersistenciaAdapter; every other
 * operation is inherited as is.
 */
package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.gui.integration.exception.GerenciadorPersistenciaException;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;

import java.util.Map;

public class PersistenciaTesteAdapter extends GerenciadorPersistenciaAdapter {

    @Override
    public void excluir(final Map<String, Object> pRegistro, final String pNomeTO, final String pNomeFabrica) throws GerenciadorPersistenciaException {
        MensagensUtil.addMessage("Passou pela persistencia de página customizado !", MensagensUtil.MessageSeverity.Info);
        super.excluir(pRegistro, pNomeTO, pNomeFabrica);
    }
}
