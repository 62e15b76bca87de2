/*
 * User preference contract keyed by user name and key. It can read one preference or all of a
 * user's preferences, save a list, and remove one preference by user and key. Each method may
 * throw the checked AplicacaoException.
 */
package br.com.eldavo.framework.gui.services;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.gui.to.PreferenciaUsuarioTO;

import java.util.List;

public interface IPreferenciasAplicacaoServices {
	
	PreferenciaUsuarioTO recuperarPreferenciasUsuario(String usuario, String chave) throws AplicacaoException;
	
	List<PreferenciaUsuarioTO> recuperarPreferenciasUsuario(String usuario) throws AplicacaoException;
	
	void salvarPreferenciasUsuario(List<PreferenciaUsuarioTO> listaPreferencias) throws AplicacaoException;
	
	void removerPreferenciaUsuario(String usuario, String chave) throws AplicacaoException;

}
