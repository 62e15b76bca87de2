/*
 * Reads, saves and removes per-user preference records through a DAO obtained from DAOFactory,
 * matching rows by example on user code and, optionally, property name. Both lookups reject a
 * blank user code, and the single lookup also rejects a blank name. The single lookup returns the
 * first match or null. Saving validates the whole list first, then removes each entry's stored
 * record before creating it. Removal goes through the single lookup, so it throws on blank input
 * and does nothing when no row matches.
 */
package br.com.eldavo.framework.gui.services.impl;

import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.dao.IPreferenciaUsuarioDAO;
import br.com.eldavo.framework.gui.services.IPreferenciasAplicacaoServices;
import br.com.eldavo.framework.gui.to.PreferenciaUsuarioTO;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class PreferenciasAplicacaoServicesImpl implements
        IPreferenciasAplicacaoServices {

    /**
     * {@inheritDoc}
     */
    public List<PreferenciaUsuarioTO> recuperarPreferenciasUsuario(
            String pCodigoUsu) throws AplicacaoException {
        IPreferenciaUsuarioDAO dao = DAOFactory
                .getDAO(IPreferenciaUsuarioDAO.class);
        if (StringUtils.isBlank(pCodigoUsu)) {
            throw new AplicacaoException("Informe o codigo do usuario.");
        }

        // Only the user code is set on the example, so every stored property of that user comes
        // back, in the DAO's list as returned.
        PreferenciaUsuarioTO example = new PreferenciaUsuarioTO();
        example.setCodUsu(pCodigoUsu);

        List<PreferenciaUsuarioTO> results = dao.findByExample(example);
        return results;
    }

    /**
     * {@inheritDoc}
     */
    public PreferenciaUsuarioTO recuperarPreferenciasUsuario(String pCodigoUsu,
            String pNomePreferencia) throws AplicacaoException {
        IPreferenciaUsuarioDAO dao = DAOFactory
                .getDAO(IPreferenciaUsuarioDAO.class);

        if (StringUtils.isBlank(pCodigoUsu)) {
            throw new AplicacaoException("Informe o codigo do usuario.");
        }

        if (StringUtils.isBlank(pNomePreferencia)) {
            throw new AplicacaoException("Informe o nome da preferencia.");
        }

        // Setting both user and property narrows the match to one preference name of one user.
        PreferenciaUsuarioTO example = new PreferenciaUsuarioTO();
        example.setCodUsu(pCodigoUsu);
        example.setPropriedade(pNomePreferencia);

        List<PreferenciaUsuarioTO> results = dao.findByExample(example);
        PreferenciaUsuarioTO result = null;
        // A null or empty result gives null, and with several matches only the first is kept; for
        // example, two rows for the same user and property return the first.
        if (results != null && !results.isEmpty()) {
            result = results.get(0);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public void removerPreferenciaUsuario(String pCodigoUsu,
            String pNomePreferencia) throws AplicacaoException {
        IPreferenciaUsuarioDAO dao = DAOFactory
                .getDAO(IPreferenciaUsuarioDAO.class);
        // Reusing the lookup means a blank code or name throws AplicacaoException before any
        // delete is attempted.
        PreferenciaUsuarioTO pref = recuperarPreferenciasUsuario(pCodigoUsu,
                pNomePreferencia);
        if (pref != null) {
            dao.delete(pref);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void salvarPreferenciasUsuario(List<PreferenciaUsuarioTO> pLstPrefs)
            throws AplicacaoException {
        IPreferenciaUsuarioDAO dao = DAOFactory
                .getDAO(IPreferenciaUsuarioDAO.class);
        // The whole list is checked before the loop, so if the third of three entries is invalid,
        // no entry is written; a null list fails with NullPointerException.
        validarPreferencias(pLstPrefs);
        for (PreferenciaUsuarioTO prefTO : pLstPrefs) {
            // Deleting the stored record for the same user and property first makes the following
            // create replace it.
            removerPreferenciaUsuario(prefTO.getCodUsu(),
                    prefTO.getPropriedade());
            dao.create(prefTO);
        }
    }

    /**
     * Realiza Validacoes nas propriedades se elas possuem valores para serem
     * persistes.
     * 
     * @param pLstPref
     * @throws AplicacaoException
     */
    private void validarPreferencias(List<PreferenciaUsuarioTO> pLstPref)
            throws AplicacaoException {
        MensagemBundle message;
        // The checks run in the order value, user code, property name, and the first failing entry
        // throws; an empty list passes.
        for (PreferenciaUsuarioTO preferenciaUsuarioTO : pLstPref) {

            if (StringUtils.isBlank(preferenciaUsuarioTO.getValor())) {
                message = new MensagemBundle(
                        "Propriedade inválida. Informe o valor.",
                        "preferenciasUsuario_propriedade_invalida",
                        preferenciaUsuarioTO.getPropriedade());
                throw new AplicacaoException(message);
            }
            if (StringUtils.isBlank(preferenciaUsuarioTO.getCodUsu())) {
                message = new MensagemBundle(
                        "Propriedade inválida. Informe codigo do usuário.",
                        "preferenciasUsuario_propriedade_invalida",
                        preferenciaUsuarioTO.getPropriedade());
                throw new AplicacaoException(message);
            }
            if (StringUtils.isBlank(preferenciaUsuarioTO.getPropriedade())) {
                // The blank property itself is still passed as the message argument.
                message = new MensagemBundle(
                        "Propriedade inválida. Informe o nome da propriedade.",
                        "preferenciasUsuario_propriedade_invalida",
                        preferenciaUsuarioTO.getPropriedade());
                throw new AplicacaoException(message);
            }
        }
    }
}
