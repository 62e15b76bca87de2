/*
 * Forwards each configuration-service call to a remote EJB session bean and turns any failure into
 * an unchecked InfraEstruturaException. Each public method except listaTabelasTOsAuditaveis first
 * calls getSessionBean. That method reads the JNDI URL and name from Config. It looks up the home
 * interface once and caches it in a static field that all proxies share. It then creates the
 * remote interface once per proxy instance. A RemoteException while creating the bean clears the
 * cached home, so the next call repeats the lookup. incluirConfiguracao is the only method that
 * lets ValidacaoConfiguracaoException pass through without wrapping.
 */
package br.com.eldavo.framework.ha.configuracao.services.proxy;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.ha.configuracao.exception.ValidacaoConfiguracaoException;
import br.com.eldavo.framework.ha.configuracao.services.IConfiguracaoServices;
import br.com.eldavo.framework.ha.configuracao.services.impl.ejb.IConfiguracaoServicesHome;
import br.com.eldavo.framework.ha.configuracao.services.impl.ejb.IConfiguracaoServicesRemote;
import br.com.eldavo.framework.ha.configuracao.to.ConfiguracaoTO;
import br.com.eldavo.framework.ha.configuracao.to.TabelaAuditadaTO;
import br.com.eldavo.framework.ha.to.TabelaTO;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.service.Incluir;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Keeps two caches with different lifetimes. The home interface is static and shared by every
 * proxy instance. The remote interface belongs to this instance and is created on the first call
 * made through it.
 */
public class ConfiguracaoServicesEJBProxy
		implements IConfiguracaoServices {


	/**
	 * Constante com o logger da classe
	 */
	private static final Logger logger = Logger
			.getLogger(ConfiguracaoServicesEJBProxy.class, "SYN-HA");



	/**
	 * Chave da uma url jndi para se localizar o EJB
	 */
	private final static String SERVICE_LOCATOR_EJB_JNDIURL_PROPERTY = "configuracaoService.locator.ejb.jndiURL";
	
	/**
	 * Chave do nome jndi para se localizar o EJB
	 */
	private final static String SERVICE_LOCATOR_EJB_JNDINAME_PROPERTY = "configuracaoService.locator.ejb.jndiName";
	
	/**
	 * Parametro que servirá para cachear a Home Interface do EJB
	 */
	private static IConfiguracaoServicesHome ejbHome = null;	
	
	/**
	 * Atributo local que indica a Remote Interface do EJB
	 */
	private IConfiguracaoServicesRemote ejbRemote = null;
	
	


	/**
	 * Asks the bean for the audited column names of a table under the given configuration. Any
	 * exception, including a missing JNDI setting or a failed lookup inside getSessionBean, comes
	 * out as an InfraEstruturaException wrapping the cause.
	 */
	public String[] buscarCamposAuditados(String pNomeTabela,
			ConfiguracaoTO pConfiguracao) {
		
		try{
			
			String[] retorno = this.getSessionBean().buscarCamposAuditados(pNomeTabela, pConfiguracao);			
			return retorno;
			
		}catch(Exception e){
			throw new InfraEstruturaException(e);
		}
	
	}
	

	/**
	 * Same as the overload above, but passes only the organization id to the bean instead of a
	 * configuration object.
	 */
	public String[] buscarCamposAuditados(String pNomeTabela, String pOrgId) {

		try{
			
			String[] retorno = this.getSessionBean().buscarCamposAuditados(pNomeTabela, pOrgId);		
			return retorno;
			
		}catch(Exception e){
			throw new InfraEstruturaException(e);
		}

	}

	
	
	/**
	 * Returns the default configuration exactly as the bean sends it back.
	 */
	public ConfiguracaoTO buscarConfiguracaoPadrao() {
		
		try{
			
			ConfiguracaoTO retorno = this.getSessionBean().buscarConfiguracaoPadrao();	 
			return retorno;
			
		}catch(Exception e){
			throw new InfraEstruturaException(e);
		}
		
	}
	
	
	/**
	 * Passes the organization id and reference timestamp through unchanged and returns the
	 * configuration the bean picks for that date.
	 */
	public ConfiguracaoTO buscarConfiguracaoPorData(String pOrgId, FormatedTimestamp pDtReferencia) {
		
		try{
			
			ConfiguracaoTO retorno = this.getSessionBean().buscarConfiguracaoPorData(pOrgId, pDtReferencia);	
			return retorno;
			
		}catch(Exception e){
			throw new InfraEstruturaException(e);
		}
		
	}
	
	
	
	/**
	 * Forwards to the bean's buscarConfiguracaoPorOrg. buscarConfiguracoesPorOrg below has the
	 * same signature but forwards to its own remote method of that name.
	 */
	public List<ConfiguracaoTO> buscarConfiguracaoPorOrg(String pOrgId) {

		try{
			
			List<ConfiguracaoTO> retorno = this.getSessionBean().buscarConfiguracaoPorOrg(pOrgId);	 
			return retorno;
			
		}catch(Exception e){
			throw new InfraEstruturaException(e);
		}
		
	}
	
	/**
	 * Forwards only the reference timestamp and returns the bean's list as received.
	 */
	public List<ConfiguracaoTO> buscarConfiguracoesAtivas(FormatedTimestamp pDtReferencia) {
		try{
			
			List<ConfiguracaoTO> retorno = this.getSessionBean().buscarConfiguracoesAtivas(pDtReferencia);	 
			return retorno;
			
		}catch(Exception e){
			throw new InfraEstruturaException(e);
		}
	}
	



	public List<ConfiguracaoTO> buscarConfiguracoesPorOrg(String pOrgId) {
		try{
			
			List<ConfiguracaoTO> retorno = this.getSessionBean().buscarConfiguracoesPorOrg(pOrgId);	 
			return retorno;
			
		}catch(Exception e){
			throw new InfraEstruturaException(e);
		}
	}

	


	/**
	 * Builds the cached home and remote interfaces lazily and returns the remote one. The declared
	 * checked exceptions propagate to the public methods, which wrap them.
	 */
	private IConfiguracaoServicesRemote getSessionBean()
			throws NamingException, RemoteException, CreateException,
			IOException {

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("");
			logger.debug(logMsg);
		}

        try {

    		// Both properties are checked on every call, before the caches are consulted. If
    		// either setting is removed, calls fail even when a home is already cached.
    		if(Validator.isBlankOrNull(Config.getInstance().buscarParametro(ConfiguracaoServicesEJBProxy.SERVICE_LOCATOR_EJB_JNDIURL_PROPERTY)) ||
    		   Validator.isBlankOrNull(Config.getInstance().buscarParametro(ConfiguracaoServicesEJBProxy.SERVICE_LOCATOR_EJB_JNDINAME_PROPERTY))){
    
    			// This exception is not caught by the handlers below, so it leaves getSessionBean
    			// unchanged and the public callers wrap it.
    			throw new ConfiguracaoException("URL JNDI ou NOME JNDI do EJB não configurado definido para ConfiguracaoServices.");
    		}
    
    		// Performs at most one JNDI lookup per class until a RemoteException resets the static
    		// home to null.
    		if (ejbHome == null) {
    
    			if (logger.isDebugEnabled()) {
    				StringBuilder logMsg = new StringBuilder();
    				logMsg
    						.append("A home não está em cache, necessário lookup.");
    				logger.debug(logMsg);
    			}
    
    			// Only the provider URL is set. Any other InitialContext settings come from the
    			// standard JNDI environment sources, such as jndi.properties or system properties.
    			Properties contextProps = new Properties();
    			contextProps
    					.setProperty(
    							Context.PROVIDER_URL,
    							Config.getInstance().buscarParametro(ConfiguracaoServicesEJBProxy.SERVICE_LOCATOR_EJB_JNDIURL_PROPERTY));
    
    			if (logger.isDebugEnabled()) {
    				StringBuilder logMsg = new StringBuilder();
    				logMsg
    						.append("Criando InitialContext com as seguintes propriedades: ");
    				logMsg.append(contextProps);
    				logger.debug(logMsg);
    			}
    
    			InitialContext ic = new InitialContext(contextProps);
    			// The finally block closes the context whether or not the lookup succeeds.
    			try {
    				// The cast expects the configured name to resolve to the home interface. Any
    				// other object raises ClassCastException, which no handler here catches and
    				// the public callers wrap.
    				ejbHome = (IConfiguracaoServicesHome) ic
    						.lookup(Config.getInstance().buscarParametro(ConfiguracaoServicesEJBProxy.SERVICE_LOCATOR_EJB_JNDINAME_PROPERTY));
    			} finally {
    				ic.close();
    			}
    
    		}
    
    		// Created once per proxy instance and reused for every later call through that
    		// instance.
    		if (ejbRemote == null) {
    
    			if (logger.isDebugEnabled()) {
    				StringBuilder logMsg = new StringBuilder();
    				logMsg.append("Criando Interface Remota do EJB");
    				logger.debug(logMsg);
    			}
    
    			ejbRemote = ejbHome.create();
    		}
    
        } catch (NamingException e) {
    
    		StringBuilder logMsg = new StringBuilder();
    		logMsg.append("ERRO ao criar o Contexto para lookup do EJB.");
    		logger.error(logMsg, e);
    		// The lookup did not complete, so nothing was cached. The exception is logged and
    		// rethrown unchanged.
    		throw e;
    
        } catch (RemoteException e) {
    
    		StringBuilder logMsg = new StringBuilder();
    		logMsg.append("ERRO ao criar o EJB a partir da Home.");
    		logger.error(logMsg, e);
    		// Clearing the static home forces a fresh JNDI lookup on the next call through any
    		// proxy instance.
    		ejbHome = null;
    		throw e;
    
        } catch (CreateException e) {
    
    		StringBuilder logMsg = new StringBuilder();
    		logMsg.append("ERRO ao criar o EJB a partir da Home.");
    		logger.error(logMsg, e);
    		// Unlike the RemoteException case, the cached home is kept, so the next call retries
    		// create on the same home.
    		throw e;
    
        }

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");

			logMsg.append(" ");
			logMsg.append("Retornando: ");
			logMsg.append(ejbRemote);
			logger.debug(logMsg);
		}

		return ejbRemote;

	}

	/**
	 * Validation failures from the bean reach the caller as ValidacaoConfiguracaoException.
	 * Everything else, including configuration and lookup errors, becomes InfraEstruturaException.
	 */
	@Incluir(entidade="br.com.eldavo.framework.ha.configuracao.to.ConfiguracaoTO")
	public void incluirConfiguracao(ConfiguracaoTO pConfiguracao) throws ValidacaoConfiguracaoException {
		
		try{
			
			this.getSessionBean().incluirConfiguracao(pConfiguracao);	
			
		}catch(ValidacaoConfiguracaoException vc){
			throw vc;
		}catch(Exception e){
			throw new InfraEstruturaException(e);
		}
	
	}	
	
	
	/**
	 * The four isTabelaAuditada overloads differ in two ways: the configuration is given as an
	 * object or as an organization id, and specific columns are or are not listed. Each forwards
	 * its arguments to the bean overload with the same parameters.
	 */
	public boolean isTabelaAuditada(String pNomeTabela, ConfiguracaoTO pConfiguracao) {

		try{
			
			boolean retorno = this.getSessionBean().isTabelaAuditada(pNomeTabela, pConfiguracao);
			return retorno;
			
		}catch(Exception e){
			throw new InfraEstruturaException(e);
		}
	
	}	

	
	public boolean isTabelaAuditada(String pNomeTabela, String pOrgId) {
		
		try{
			
			boolean retorno = this.getSessionBean().isTabelaAuditada(pNomeTabela, pOrgId);
			return retorno;
			
		}catch(Exception e){
			throw new InfraEstruturaException(e);
		}
		
	}	

	
	
	/**
	 * Passes the column array to the bean as given, together with the configuration object.
	 */
	public boolean isTabelaAuditada(String pNomeTabela, String[] pCampos, ConfiguracaoTO pConfiguracao) {

		try{
			
			boolean retorno = this.getSessionBean().isTabelaAuditada(pNomeTabela, pCampos, pConfiguracao);
			return retorno;
			
		}catch(Exception e){
			throw new InfraEstruturaException(e);
		}
	
	}	

	
	public boolean isTabelaAuditada(String pNomeTabela, String[] pCampos, String pOrgId) {

		try{
			
			boolean retorno = this.getSessionBean().isTabelaAuditada(pNomeTabela, pCampos, pOrgId);
			return retorno;
			
		}catch(Exception e){
			throw new InfraEstruturaException(e);
		}

	}
	
	
	public Map<String, String> listaTabelasTOsAuditaveis() {
		return null;
	}

	
	/**
	 * Sends the list of tables to the bean and returns the audited-table objects the bean builds
	 * from them.
	 */
	public List<TabelaAuditadaTO> transformarTabelaTOEmTabelaAuditada(List<TabelaTO> pTabelas) {
		try{
			return this.getSessionBean().transformarTabelaTOEmTabelaAuditada(pTabelas);
		}catch(Exception e){
			throw new InfraEstruturaException(e);
		}
	}
	
}
