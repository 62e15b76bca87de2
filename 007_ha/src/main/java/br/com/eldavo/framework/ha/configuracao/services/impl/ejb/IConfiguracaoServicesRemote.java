/*
 * Remote client view of the configuration services bean, obtained through
 * IConfiguracaoServicesHome.create(). Each method matches a public method of
 * ConfiguracaoServicesBean by name and parameters, and adds RemoteException for transport
 * failures. incluirConfiguracao also declares ValidacaoConfiguracaoException, the one checked
 * business exception that the bean passes through.
 */
package br.com.eldavo.framework.ha.configuracao.services.impl.ejb;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.ha.configuracao.exception.ValidacaoConfiguracaoException;
import br.com.eldavo.framework.ha.configuracao.to.ConfiguracaoTO;
import br.com.eldavo.framework.ha.configuracao.to.TabelaAuditadaTO;
import br.com.eldavo.framework.ha.to.TabelaTO;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

/**
 * The bean implements only SessionBean, not this interface, so the compiler does not check that
 * the two agree. A signature changed in one must be changed in the other.
 */
public interface IConfiguracaoServicesRemote extends EJBObject {

	String[] buscarCamposAuditados(String pNomeTabela, ConfiguracaoTO pConfiguracao) throws RemoteException;

	String[] buscarCamposAuditados(String pNomeTabela, String pOrgId) throws RemoteException;

	ConfiguracaoTO buscarConfiguracaoPadrao() throws RemoteException;

	ConfiguracaoTO buscarConfiguracaoPorData(String pOrgId, FormatedTimestamp pDtReferencia) throws RemoteException;

	List<ConfiguracaoTO> buscarConfiguracaoPorOrg(String pOrgId) throws RemoteException;

	/**
	 * Retorna uma lista de configurações ativas em determinada data.
	 */
	List<ConfiguracaoTO> buscarConfiguracoesAtivas(FormatedTimestamp pDtReferencia) throws RemoteException;

	List<ConfiguracaoTO> buscarConfiguracoesPorOrg(String pOrgId) throws RemoteException;

	/**
	 * @ejb.interface-method view-type = "remote"
	 * 
	 * @param pConfiguracao
	 * @throws ValidacaoConfiguracaoException
	 */
	void incluirConfiguracao(ConfiguracaoTO pConfiguracao) throws RemoteException, ValidacaoConfiguracaoException;

	/**
	 * The four isTabelaAuditada overloads differ in whether a field array is given and in whether
	 * a configuration or an organization id is passed.
	 */
	boolean isTabelaAuditada(String pNomeTabela, ConfiguracaoTO pConfiguracao) throws RemoteException;

	boolean isTabelaAuditada(String pNomeTabela, String pOrgId) throws RemoteException;

	boolean isTabelaAuditada(String pNomeTabela, String[] pCampos, ConfiguracaoTO pConfiguracao) throws RemoteException;

	boolean isTabelaAuditada(String pNomeTabela, String[] pCampos, String pOrgId) throws RemoteException;

	List<TabelaAuditadaTO> transformarTabelaTOEmTabelaAuditada(List<TabelaTO> pTabelas) throws RemoteException;

}
