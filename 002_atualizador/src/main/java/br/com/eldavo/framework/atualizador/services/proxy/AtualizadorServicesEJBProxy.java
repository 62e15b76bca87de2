package br.com.eldavo.framework.atualizador.services.proxy;

import br.com.eldavo.framework.atualizador.exception.AplicacaoPacoteException;
import br.com.eldavo.framework.atualizador.exception.GeracaoPacoteException;
import br.com.eldavo.framework.atualizador.services.IAtualizadorServices;
import br.com.eldavo.framework.atualizador.services.impl.ejb.IAtualizadorServicesHome;
import br.com.eldavo.framework.atualizador.services.impl.ejb.IAtualizadorServicesRemote;
import br.com.eldavo.framework.atualizador.to.InformacaoAtualizacaoTO;
import br.com.eldavo.framework.atualizador.to.InformacaoProcessamentoTO;
import br.com.eldavo.framework.atualizador.to.PacoteAtualizacaoTO;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Properties;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Localiza e estabelece comunicacao com o EJB que implementa a interface
 * IAtualizadorServices.
 */
public class AtualizadorServicesEJBProxy implements IAtualizadorServices {

	/** Responsável pela implementação do log */
	private static final Logger logger = Logger.getLogger(AtualizadorServicesEJBProxy.class, "# - SYN-ATUALIZADOR - #");

	/** JNDI do locator de EJB's */
	private static final String SERVICE_LOCATOR_EJB_JNDIURL_PROPERTY = "atualizadorService.locator.ejb.jndiURL";

	/** COD-JNDI-Name configurado para a implementacao de IAtualizadorService. */
	private static final String SERVICE_LOCATOR_EJB_JNDINAME_PROPERTY = "atualizadorService.locator.ejb.jndiName";

	/** Responsavel pela conexao com o AS e localização do EJB que implementa IAtualizadorService */
	private static IAtualizadorServicesHome ejbHome = null;

	/** Interface Remota do EJB responsável pela implementacao de IAtualizadorService */
	private IAtualizadorServicesRemote ejbRemote = null;

	/**
	 * @see br.com.eldavo.framework.atualizador.services.IAtualizadorServices#aplicarPacote(File,
	 *      String, String)
	 */
	public long aplicarPacote(File pArquivoPacote, String pExecutante, String pOrganizacao) throws AplicacaoPacoteException {
		// getSessionBean can fail with naming, creation, remote or IO errors. Only
		// AplicacaoPacoteException reaches the caller unchanged; every other error is wrapped in
		// InfraEstruturaException.
		try{
			long retorno = getSessionBean().aplicarPacote(pArquivoPacote, pExecutante, pOrganizacao);
			return retorno;

		}catch(AplicacaoPacoteException e){
			throw e;
		}catch(Exception e){
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}
	
	
	/**
	 * @see br.com.eldavo.framework.atualizador.services.IAtualizadorServices#gerarPacote(String,
	 *      List<InformacaoAtualizacaoTO>)
	 */
	public PacoteAtualizacaoTO gerarPacote(String pSolicitante, List<InformacaoAtualizacaoTO> pAtualizacoes) throws GeracaoPacoteException {
		// Only GeracaoPacoteException passes through unchanged; lookup and remote failures are
		// wrapped.
		try{
			PacoteAtualizacaoTO retorno = getSessionBean().gerarPacote(pSolicitante, pAtualizacoes);
			return retorno;

		}catch(GeracaoPacoteException e){
			throw e;
		}catch(Exception e){
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}	

	
	/**
	 * Localiza e retorna a interface remota do EJB responsavel pela implementacao de IAtualizadorServices. Caso a
	 * implementacao de IAtualizadorServices nao tenha sido previamente localizada, uma conexao e estabelecida com o
	 * AS e os recursos necessarios para localiza-la são inicializados.
	 * 
	 * @return Referecncia remota para a interface da implementacaoo de IAtualizadorServices
	 * @throws NamingException Propagado caso ocorra algum problema ao conectar-se com o AS.
	 * @throws RemoteException Propagado caso ocorra algum problema ao recuperar o contexto da classe responsavel pela implementacao do servico.
	 * @throws CreateException Propagado caso ocorra algum problema ao inicializar o contexto da classe responsavel pela implementacao do servico.
	 * @throws IOException Caso ocorra algum problema ao localiza o locator de EJB's
	 */
	private IAtualizadorServicesRemote getSessionBean() throws NamingException, RemoteException, CreateException, IOException {
		if(logger.isDebugEnabled()){
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("");
			logger.debug(logMsg);
		}
		// Both JNDI parameters are checked on every call, even once the home is cached. A
		// parameter missing from the configuration therefore stops the call before any remote
		// invocation. The ConfiguracaoException is not caught below; the public methods wrap it.
		try{
			/// Validacao de parametrização do locator EJB
			if(Validator.isBlankOrNull(Config.getInstance().buscarParametro(SERVICE_LOCATOR_EJB_JNDIURL_PROPERTY)) || Validator.isBlankOrNull(Config.getInstance().buscarParametro(SERVICE_LOCATOR_EJB_JNDINAME_PROPERTY))){
				throw new ConfiguracaoException("URL JNDI ou NOME JNDI do EJB não configurado definido para AtualizadorServices.");
			}

			// Verifica se a home foi recuperada do contexto jndi
			if(ejbHome == null){
	
				if(logger.isDebugEnabled()){
					StringBuilder logMsg = new StringBuilder();
					logMsg.append("A home não está em cache, necessário lookup.");
					logger.debug(logMsg);
				}
				// Cria um contexto inicial para o lookup da interface home do EJB utilizando seu JNDI.
				Properties contextProps = new Properties();
				// Only the provider URL is set here. The initial context factory and any other
				// settings come from the JVM's own JNDI environment.
				contextProps.setProperty("java.naming.provider.url", Config.getInstance().buscarParametro(SERVICE_LOCATOR_EJB_JNDIURL_PROPERTY));
	
				if(logger.isDebugEnabled()){
					StringBuilder logMsg = new StringBuilder();
					logMsg.append("Criando InitialContext com as seguintes propriedades: ");
					logMsg.append(contextProps);
					logger.debug(logMsg);
				}
	
				InitialContext ic = new InitialContext(contextProps);
				try{
	
				// ejbHome is static, so a single lookup serves every proxy instance. The lookup
				// runs only while ejbHome is null. If the configured name does not resolve to an
				// IAtualizadorServicesHome, the cast fails before the field is set.
					ejbHome = (IAtualizadorServicesHome) ic.lookup(Config.getInstance().buscarParametro(SERVICE_LOCATOR_EJB_JNDINAME_PROPERTY));
				}finally{
					ic.close();
				}
				
			}
	
			// Verifica se a interface remota foi recuperada a partir da interface home obtida anteriormente
			if(ejbRemote == null){
				if(logger.isDebugEnabled()){
					StringBuilder logMsg = new StringBuilder();
					logMsg.append("Criando Interface Remota do EJB");
					logger.debug(logMsg);
				}
				
				// The remote reference belongs to this proxy instance and is created once. Later
				// calls reuse it until one fails. If create() throws, the field stays null and the
				// next call tries again, after a new lookup when create() failed remotely.
				ejbRemote = ejbHome.create();
			}

		}catch(NamingException e){
			// Errors are logged here and rethrown unchanged; wrapping is left to the public
			// methods.
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("ERRO ao criar o Contexto para lookup do EJB.");
			logger.error(logMsg, e);
			throw e;
		}catch(RemoteException e){
			ejbHome = null;
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("ERRO ao criar o EJB a partir da Home.");
			logger.error(logMsg, e);
			throw e;
		}catch(CreateException e){
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("ERRO ao criar o EJB a partir da Home.");
			logger.error(logMsg, e);
			throw e;
		}
		if(logger.isDebugEnabled()){
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");
			logMsg.append(" ");
			logMsg.append("Retornando: ");
			logMsg.append(ejbRemote);
			logger.debug(logMsg);
		}
		// The returned reference is the cached one, so callers on the same proxy share one remote
		// object.
		return ejbRemote;
	}

	
	/**
	 * Cria um novo objeto InformacaoAtualizacaoTO através de sua interface remota
	 */
	public InformacaoAtualizacaoTO newInformacaoAtualizacaoTO(){
		// No checked exception is declared. Missing configuration, a failed lookup or a remote
		// error all reach the caller as InfraEstruturaException.
		try{
			InformacaoAtualizacaoTO retorno = getSessionBean().newInformacaoAtualizacaoTO();
			return retorno;

		}catch(Exception e){
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	
	/**
	 * Cria um novo objeto InformacaoProcessamentoTO através de sua interface remota
	 */
	public InformacaoProcessamentoTO newInformacaoProcessamentoTO() {
		// Same handling as newInformacaoAtualizacaoTO: every failure is wrapped in
		// InfraEstruturaException.
		try{
			InformacaoProcessamentoTO retorno = getSessionBean().newInformacaoProcessamentoTO();
			return retorno;

		}catch(Exception e){
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}
	
}
