/*
 * Exposes the package updater service as a session bean. Each business method gets the current
 * service from the AtualizadorServicesImplFactory singleton and delegates to it, passing the
 * arguments and the result through unchanged. Declared domain exceptions are logged and rethrown
 * as they are. Any other failure is logged and wrapped in InfraEstruturaException. No call order
 * is needed between the methods, because the bean keeps no per-call state.
 */
package br.com.eldavo.framework.atualizador.services.impl.ejb;

import br.com.eldavo.framework.atualizador.exception.AplicacaoPacoteException;
import br.com.eldavo.framework.atualizador.exception.GeracaoPacoteException;
import br.com.eldavo.framework.atualizador.services.AtualizadorServicesImplFactory;
import br.com.eldavo.framework.atualizador.to.InformacaoAtualizacaoTO;
import br.com.eldavo.framework.atualizador.to.InformacaoProcessamentoTO;
import br.com.eldavo.framework.atualizador.to.PacoteAtualizacaoTO;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.logger.Logger;

import java.io.File;
import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * The bean has no instance fields, so the container callbacks below have nothing to set up or tear
 * down.
 */
public class AtualizadorServicesBean implements SessionBean{
	
	/**
	 * One logger is shared by all bean instances; every method logs through it before it throws.
	 */
	private static Logger logger = Logger.getLogger(AtualizadorServicesBean.class, "# - SYN-ATUALIZADOR - #");

	/**
	 * Returns exactly the long produced by the factory's service, with no check or conversion
	 * here.
	 */
	public long aplicarPacote(File pArquivoPacote, String pExecutante, String pOrganizacao) throws AplicacaoPacoteException {
		try {
			
			long retorno = AtualizadorServicesImplFactory.getInstance().getService().aplicarPacote(pArquivoPacote, pExecutante, pOrganizacao);
			return retorno;
			
		}catch (AplicacaoPacoteException e) {
			// The declared exception is logged and rethrown as the same object, so remote callers
			// still catch AplicacaoPacoteException.
			logger.error("ERRO ao executar o método newInformacaoAtualizacaoTO newInformacaoProcessamentoTO gerarPacote aplicarPacote", e);
			throw e;
			
		}catch (Exception e) {
			// Any other exception, including runtime failures from the factory lookup, becomes
			// InfraEstruturaException with the original as its cause. The method does not declare
			// it, so that type is unchecked.
			logger.error("ERRO NÃO ESPERADO ao executar o método newInformacaoAtualizacaoTO newInformacaoProcessamentoTO gerarPacote aplicarPacote", e);
			throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método newInformacaoAtualizacaoTO newInformacaoProcessamentoTO gerarPacote aplicarPacote", e);
		}	
	}

	public void ejbActivate() throws EJBException, RemoteException {}

	public void ejbCreate() throws CreateException{}

	public void ejbPassivate() throws EJBException, RemoteException {}

	public void ejbRemove() throws EJBException, RemoteException {}

	/**
	 * Follows the same pattern as aplicarPacote: GeracaoPacoteException passes through, and
	 * everything else is wrapped.
	 */
	public PacoteAtualizacaoTO gerarPacote(String pSolicitante, List<InformacaoAtualizacaoTO> pAtualizacoes) throws GeracaoPacoteException {
		try {
			PacoteAtualizacaoTO retorno = AtualizadorServicesImplFactory.getInstance().getService().gerarPacote(pSolicitante, pAtualizacoes);
			return retorno;
			
		}catch (GeracaoPacoteException e) {
			logger.error("ERRO ao executar o método newInformacaoAtualizacaoTO newInformacaoProcessamentoTO gerarPacote aplicarPacote", e);
			throw e;
			
		}catch (Exception e) {
			logger.error("ERRO NÃO ESPERADO ao executar o método newInformacaoAtualizacaoTO newInformacaoProcessamentoTO gerarPacote aplicarPacote", e);
			throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método newInformacaoAtualizacaoTO newInformacaoProcessamentoTO gerarPacote aplicarPacote", e);
		}	
	}

	/**
	 * No checked exception is declared here, so the single catch turns every failure into
	 * InfraEstruturaException.
	 */
	public InformacaoAtualizacaoTO newInformacaoAtualizacaoTO(){
		try {
			InformacaoAtualizacaoTO retorno = AtualizadorServicesImplFactory.getInstance().getService().newInformacaoAtualizacaoTO();
			return retorno;
			
		}catch (Exception e) {
			logger.error("ERRO NÃO ESPERADO ao executar o método newInformacaoAtualizacaoTO newInformacaoProcessamentoTO gerarPacote aplicarPacote", e);
			throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método newInformacaoAtualizacaoTO newInformacaoProcessamentoTO gerarPacote aplicarPacote", e);
		}	
	}


	public InformacaoProcessamentoTO newInformacaoProcessamentoTO(){
		try {
			InformacaoProcessamentoTO retorno = AtualizadorServicesImplFactory.getInstance().getService().newInformacaoProcessamentoTO();
			return retorno;
			
		}catch (Exception e) {
			logger.error("ERRO NÃO ESPERADO ao executar o método newInformacaoAtualizacaoTO newInformacaoProcessamentoTO gerarPacote aplicarPacote", e);
			throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método newInformacaoAtualizacaoTO newInformacaoProcessamentoTO gerarPacote aplicarPacote", e);
		}	
	}

	/**
	 * The container passes a context, but it is not kept, because no method needs it.
	 */
	public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException {}

}
