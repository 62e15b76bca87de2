/*
 * Checks that page fields marked as required hold a value. validaCampoDetalheObrigatorio tests
 * each field against its CampoPaginaTO through ValidadorUtil, marks every field valid or invalid,
 * and throws one AplicacaoException that carries all the messages. validaCamposObrigatorios keeps
 * only the editable fields of a map, runs that check on them, and turns a failure into panel
 * messages and a false result.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.persistencia;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.ICampoRenderizado;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.CampoDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.CampoGridEditavel;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.util.ValidadorUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Classe utilitária para validar objetos de persistência.
 * 
 * 
 */
public class PersistenciaUtil {

    /**
     * Valida se o valor de todos os campos preenchidos compõem um registro completo.
     * 
     * @param pLstCampoDetalhe
     * @throws AplicacaoException
     */
    public void validaCampoDetalheObrigatorio(Collection<? extends ICampoRenderizado> pLstCampoDetalhe) throws AplicacaoException {
        // A null or empty collection passes without any check and without an exception.
        if (pLstCampoDetalhe != null && !pLstCampoDetalhe.isEmpty()) {
            ValidadorUtil validador = new ValidadorUtil();
            List<MensagemBundle> mensagensDeErro = new ArrayList<MensagemBundle>();
            for (ICampoRenderizado cd : pLstCampoDetalhe) {
                // campoTO stays null for any field that is neither a CampoDetalhe nor a
                // CampoGridEditavel, and that null is passed on as it is.
                CampoPaginaTO campoTO = null;
                if (cd instanceof CampoDetalhe) {
                    campoTO = ((CampoDetalhe) cd).getCampoPaginaTO();
                }
                if (cd instanceof CampoGridEditavel) {
                    campoTO = ((CampoGridEditavel) cd).getCampoPaginaTO();
                }
                if (!validador.validaCampoObrigatorio(campoTO, cd.getValor())) {
                    cd.setValorCorrenteInvalido(true);
                    mensagensDeErro.add(new MensagemBundle("Campo " + cd.getRotulo() + " obrigatório.", "msg_campo_obrigatorio", cd
                        .getRotulo()));
                } else {
                    // The flag is cleared on a passing field, so a field filled in since the last
                    // try is no longer shown as invalid.
                    cd.setValorCorrenteInvalido(false);
                }
            }

            // Errors are gathered over all fields before the throw, so two empty required fields
            // give one exception with two messages.
            if (!mensagensDeErro.isEmpty()) {
                throw new AplicacaoException(mensagensDeErro);
            }
        }
    }

    /**
     * Validar o registro Mapeado de campos que serão necessários para fazer a alteração / inclusão de um registro.
     * 
     * @param pRegistro dados do registro que deve ser editado.
     * @return status
     */
    public boolean validaCamposObrigatorios(Map<String, ? extends ICampoRenderizado> pRegistro) {
        // Starts true, so a null or empty map counts as valid.
        boolean retorno = true;

        if (pRegistro != null && !pRegistro.isEmpty()) {
            try {
                Collection<ICampoRenderizado> camposEditaveis = new ArrayList<ICampoRenderizado>();
                for (ICampoRenderizado campoDetalhe : pRegistro.values()) {
                    // Fields that are not editable are skipped.
                    if (campoDetalhe.isEditavel()) {
                        camposEditaveis.add(campoDetalhe);
                    }
                }
                validaCampoDetalheObrigatorio(camposEditaveis);
            } catch (AplicacaoException e) {
                retorno = false;
                // The exception is not rethrown: its messages go to the panel and the caller only
                // gets false.
                MensagensUtil.addMessagesAplicacaoException(e);
            }
        }

        return retorno;
    }
}
