package br.com.eldavo.framework.atualizador.services;

import br.com.eldavo.framework.atualizador.exception.AplicacaoPacoteException;
import br.com.eldavo.framework.atualizador.exception.GeracaoPacoteException;
import br.com.eldavo.framework.atualizador.to.InformacaoAtualizacaoTO;
import br.com.eldavo.framework.atualizador.to.InformacaoProcessamentoTO;
import br.com.eldavo.framework.atualizador.to.PacoteAtualizacaoTO;

import java.io.File;
import java.util.List;

/**
 * 
 * Interface de serviço
 * 
 */
public interface IAtualizadorServices {
	
	/**
	 * 
	 * Gera um pacote de atualização a partir das informações de atualização.
	 * @param chave
	 * @param listaAtualizacoes
	 * @return pacote gerado
	 * @throws GeracaoPacoteException
	 * 
	 */
	public PacoteAtualizacaoTO gerarPacote(String chave, List<InformacaoAtualizacaoTO> listaAtualizacoes) throws GeracaoPacoteException;
	
	/**
	 * 
	 * Aplica um pacote de atualização.
	 * @param arquivo
	 * @param caminhoDestino
	 * @param caminhoImportacao
	 * @throws AplicacaoPacoteException
	 * 
	 */
	public long aplicarPacote(File arquivo, String caminhoDestino, String caminhoImportacao) throws AplicacaoPacoteException;
	
	/**
	 * Retorna instâncias de informações de processamento.
	 * 
	 * @return nova informação de processamento
	 */
	public InformacaoProcessamentoTO newInformacaoProcessamentoTO();
	
	/**
	 * Retorna uma nova Informação de Atualização.
	 * 
	 * @return nova informação de atualização
	 */
	public InformacaoAtualizacaoTO newInformacaoAtualizacaoTO();
	
}
