/*
 * Defines the remote view that clients get from the home interface's create(). It mirrors the
 * bean's four business methods, and each one adds RemoteException for transport failures. The
 * proxy clears its cached reference on any failure other than the declared domain exceptions.
 */
package br.com.eldavo.framework.atualizador.services.impl.ejb;

import br.com.eldavo.framework.atualizador.exception.AplicacaoPacoteException;
import br.com.eldavo.framework.atualizador.exception.GeracaoPacoteException;
import br.com.eldavo.framework.atualizador.to.InformacaoAtualizacaoTO;
import br.com.eldavo.framework.atualizador.to.InformacaoProcessamentoTO;
import br.com.eldavo.framework.atualizador.to.PacoteAtualizacaoTO;

import java.io.File;
import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

public interface IAtualizadorServicesRemote extends EJBObject{

	/**
	 * The File argument is serialized to the server, so the path is resolved on the server's
	 * filesystem.
	 */
	public long aplicarPacote(File pArquivoPacote, String pExecutante, String pOrganizacao) throws RemoteException, AplicacaoPacoteException;

	public PacoteAtualizacaoTO gerarPacote(String pSolicitante, List<InformacaoAtualizacaoTO> pAtualizacoes) throws RemoteException, GeracaoPacoteException;	
	
	public InformacaoAtualizacaoTO newInformacaoAtualizacaoTO() throws RemoteException;	

	public InformacaoProcessamentoTO newInformacaoProcessamentoTO() throws RemoteException;	
	
}
