package br.com.eldavo.framework.ha.services.proxy;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.ha.configuracao.to.ConfiguracaoTO;
import br.com.eldavo.framework.ha.services.IActionListenerLimpezaHistorico;
import br.com.eldavo.framework.ha.services.IHistoricoServices;
import br.com.eldavo.framework.ha.services.impl.ejb.IHistoricoServicesHome;
import br.com.eldavo.framework.ha.services.impl.ejb.IHistoricoServicesRemote;
import br.com.eldavo.framework.ha.to.HistoricoTO;
import br.com.eldavo.framework.ha.to.TabelaOrganizacaoTO;
import br.com.eldavo.framework.logger.Logger;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Delegates every IHistoricoServices call to a remote session bean found through JNDI. Any
 * failure, checked or not, from the lookup or from the remote call reaches the caller wrapped in
 * InfraEstruturaException.
 */
public class HistoricoServicesEJBProxy implements IHistoricoServices
{
	private static final Logger logger = Logger.getLogger(HistoricoServicesEJBProxy.class,
			"SYN-HA");

	private static final String SERVICE_LOCATOR_EJB_JNDIURL_PROPERTY = "historicoService.locator.ejb.jndiURL";
	private static final String SERVICE_LOCATOR_EJB_JNDINAME_PROPERTY = "historicoService.locator.ejb.jndiName";
	
	/**
	 * Shared by all proxy instances once looked up, and cleared only when creating the remote
	 * fails. A change to the JNDI URL or name in Config is therefore not picked up until then.
	 */
	private static IHistoricoServicesHome ejbHome = null;
	/**
	 * Per-instance remote reference, created from the home on first use and reused by every later
	 * call on this proxy.
	 */
	private IHistoricoServicesRemote ejbRemote = null;
	
	/**
	 * Adiciona um listener para receber notificações de atualização
	 * de configurações, após execução do procedimento de limpeza
	 * de histórico.
	 * 
	 * @param pActionListenerLimpeza listener
	 */
	public void addActionListener(IActionListenerLimpezaHistorico pActionListenerLimpeza)
	{
		try
		{
			getSessionBean().addActionListener(pActionListenerLimpeza);
		}
		catch (Exception e)
		{
			throw new InfraEstruturaException(e);
		}
	}

	/**
	 * Recupera a configuração ativa do histórico.
	 * 
	 * @Param pOrgId
	 * 
	 * @return configuração ativa
	 */
	public ConfiguracaoTO buscarConfiguracaoAtiva(String pOrgId)
	{
		try
		{
			ConfiguracaoTO retorno = getSessionBean().buscarConfiguracaoAtiva(pOrgId);
			return retorno;
		}
		catch (Exception e)
		{
			throw new InfraEstruturaException(e);
		}
	}


	/**
	 * Método que busca o histórico de um registro específico de uma tabela
	 * específica de acordo com seu identificador.
	 * 
	 * @param pNomeTabela código da tabela de origem.
	 * @param pIdentificadorRegistro identificador único do registro na forma string.
	 * @return registros previamente armazenados pelo serviço de histórico.
	 */
	public List<HistoricoTO> buscarHistoricoPorRegistro(String pNomeTabela, String pIdentificadorRegistro)
	{
		try
		{
			List<HistoricoTO> retorno = getSessionBean().buscarHistoricoPorRegistro(pNomeTabela, pIdentificadorRegistro);
			return retorno;
		}
		catch (Exception e)
		{
			throw new InfraEstruturaException(e);
		}
	}

	/**
	 * Retorna a lista de históricos armazenados de uma determinada tabela de uma entidade.
	 * 
	 * @param pNomeTabela nome da tabela.
	 * @param pOrgId identificador da organização.
	 *
	 * @return lista de objetos HistoricoTO.
	 */
	@SuppressWarnings("unchecked")
	public List<HistoricoTO> buscarHistoricoPorTabela(String pNomeTabela, String pOrgId) 
	{
		try
		{
			List<HistoricoTO> retorno = getSessionBean().buscarHistoricoPorTabela(pNomeTabela, pOrgId);
			return retorno;
		}
		catch (Exception e)
		{
			throw new InfraEstruturaException(e);
		}
	}

	/**
	 * Repassa os parâmetros para o service que devolve de volta os seus respectivos históricos e seus pais.
	 * 
	 * @param idRegistro
	 * @param nomeTabela
	 * @param orgId
	 * @return
	 */
	public List<HistoricoTO> buscarHistoricosPaisPorRegistro(String idRegistro, String nomeTabela, String orgId)
	{
		try
		{
			List<HistoricoTO> retorno = getSessionBean().buscarHistoricosPaisPorRegistro(idRegistro, nomeTabela, orgId);
			return retorno;
		}
		catch (Exception e)
		{
			throw new InfraEstruturaException(e);
		}
	}
	
	/**
	 * Verifica a existência de histórico para uma determinada tela de uma entidade.     
	 * 
	 * @param pOrgId identificador da organização.
	 * @param pNomeTela nome da tela.
	 * 
	 * @return se existe - true / não existe - false.
	 */
	public boolean existeHistoricoTela(String pOrgId, String pNomeTela) 
	{
		try
		{
			boolean retorno = getSessionBean().existeHistoricoTela(pOrgId, pNomeTela);
			return retorno;
		}
		catch (Exception e)
		{
			throw new InfraEstruturaException(e);
		}
	}	

	/**
	 * Retorna o Session Bean para acesso.
	 * 
	 * @return EJB Session Remoto.
	 * 
	 * @throws NamingException
	 * @throws RemoteException
	 * @throws CreateException
	 * @throws IOException 
	 */
	private IHistoricoServicesRemote getSessionBean() throws NamingException, RemoteException, CreateException,
			IOException
	{
		final String methodName = "";
		if (logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ").append(methodName);
			logger.debug(logMsg);
		}
		
		try
		{
			// Both parameters are checked on every call, even when the home is already cached. A
			// missing value fails with ConfiguracaoException before any remote access.
			if (Validator.isBlankOrNull(Config.getInstance().buscarParametro(SERVICE_LOCATOR_EJB_JNDIURL_PROPERTY)) ||
				Validator.isBlankOrNull(Config.getInstance().buscarParametro(SERVICE_LOCATOR_EJB_JNDINAME_PROPERTY)))
			{
				throw new ConfiguracaoException("URL JNDI ou NOME JNDI do EJB não configurado definido para HistoricoServices.");
			}	
				
			// The lookup runs only while the shared home is null. A failed lookup leaves it null,
			// so the next call tries again.
			if (ejbHome == null)
			{
				if (logger.isDebugEnabled())
				{
					StringBuilder logMsg = new StringBuilder();
					logMsg.append("A home não está em cache, necessário lookup.");
					logger.debug(logMsg);
				}
				Properties contextProps = new Properties();
				// Only the provider URL is set here. Other context settings, such as the initial
				// context factory, come from the environment InitialContext reads by default.
				contextProps.setProperty(Context.PROVIDER_URL, Config.getInstance().buscarParametro(SERVICE_LOCATOR_EJB_JNDIURL_PROPERTY));
				
				if(logger.isDebugEnabled())
				{
					StringBuilder logMsg = new StringBuilder();
					logMsg.append("Criando InitialContext com as seguintes propriedades: ");
					logMsg.append(contextProps);
					logger.debug(logMsg);
				}
				// Cria o Contexto de lookup do EJB.
				InitialContext ic = new InitialContext(contextProps);
				try
				{
					// Obtém uma referência remota ao Session Bean através da rede.
					Object ref = ic
							.lookup(Config.getInstance().buscarParametro(SERVICE_LOCATOR_EJB_JNDINAME_PROPERTY));
					// A ClassCastException from this cast is not caught or logged here. It reaches the
					// wrapper in the public method.
					ejbHome = (IHistoricoServicesHome) ref;
				}
				finally
				{
					try
					{
						ic.close();
					}
					catch (NamingException closeEx)
					{
						StringBuilder logMsg = new StringBuilder();
						logMsg.append("ERRO ao fechar o Contexto de lookup do EJB.");
						logger.error(logMsg, closeEx);
					}
				}
			}

			if (ejbRemote == null)
			{
				if(logger.isDebugEnabled())
				{
					StringBuilder logMsg = new StringBuilder();
					logMsg.append("Criando Interface Remota do EJB");
					logger.debug(logMsg);
				}
				// If create fails, ejbRemote stays null and the next call retries the creation.
				ejbRemote = ejbHome.create();
			}
		}
		catch (NamingException e)
		{
			// Each catch logs and rethrows the same exception, so the public method wraps the
			// original cause.
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("ERRO ao criar o Contexto para lookup do EJB.");
			logger.error(logMsg, e);
			throw e;
		}
		catch (RemoteException e)
		{
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("ERRO ao criar o EJB a partir da Home.");
			logger.error(logMsg, e);
			ejbHome = null;
			throw e;
		}
		catch (CreateException e)
		{
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("ERRO ao criar o EJB a partir da Home.");
			logger.error(logMsg, e);
			throw e;
		}

		if (logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ").append(methodName).append(" ");
			logMsg.append("Retornando: ").append(ejbRemote);
			logger.debug(logMsg);
		}
		return ejbRemote;
	}

	/**
	 * Realiza a limpeza do historico para uma entidade -
	 * exclui os registros que atendem a data de referendia 
	 * no histórico de baixas e de atualizações e as entidades problema.
	 * 
	 * @param pDtReferencia data de referência.
	 * @param pOrgId identificador da entidade.
	 * 
	 * @return se foi feito (true) ou não (false).
	 */
	public boolean limparHistorico(FormatedTimestamp pDtReferencia, String pOrgId, String pSolicitante, List<String> pEntidades)
	{
		try
		{
			boolean retorno = getSessionBean().limparHistorico(pDtReferencia, pOrgId, pSolicitante, pEntidades);
			return retorno;
		}
		catch (Exception e)
		{
			throw new InfraEstruturaException(e);
		}
	}

	/**
	 * Realiza a limpeza dos registros cadastrados na tabela de histórico por execução de 
	 * uma determinada entidade de negócio (SYN_HIST_BAIXA e SYN_HIST_ATUALIZACAO). 
	 * 
	 * @param pNomeEntidade código da Entidade.
	 * @param pRegistros coleção contendo os registros que serão deletados.
	 * 
	 * @return true se a limpeza foi executada com sucesso, perdendo sucesso retornará false.
	 */
	@SuppressWarnings("unchecked")
	public boolean limparHistoricoPorEntidadeRegistros(String pNomeEntidade, Collection<Long> pRegistros, boolean pIndGeracaoLog, String pIdOrg, String pSolicitante)
	{
		try
		{
			boolean retorno = getSessionBean().limparHistoricoPorEntidadeRegistros(pNomeEntidade, pRegistros, pIndGeracaoLog, pIdOrg, pSolicitante);
			return retorno;
		}
		catch (Exception e)
		{
			throw new InfraEstruturaException(e);
		}
		
	}

	/**
	 * Rotina que limpa os históricos de limpeza do framework.
	 * 
	 * @param pNomeTabela nome da tabela.
	 * @param pIdentificadorLog identificador do log.
	 */
	public void limparLogLimpeza(String pNomeTabela, Long pIdentificadorLog)
	{
		try
		{
			getSessionBean().limparLogLimpeza(pNomeTabela, pIdentificadorLog);
		}
		catch (Exception e)
		{
			throw new InfraEstruturaException(e);
		}
	}

	/**
	 * Retorna a lista de entidades para os quais o processo de inserção de
	 * dados no historico está ativo, por processo e por entidade.
	 * <P>Ou seja, se é possível ou não retornar dados daquela entidade para o processo.
	 * 
	 * @return lista de entidades.
	 */
	@SuppressWarnings("unchecked")
	public List<TabelaOrganizacaoTO> verificarOrganizacoesComHistoricoAtivo() 
	{
		try
		{
			List<TabelaOrganizacaoTO> retorno = getSessionBean().verificarOrganizacoesComHistoricoAtivo();
			return retorno;
		}
		catch (Exception e)
		{
			throw new InfraEstruturaException(e);
		}
	}	
}
