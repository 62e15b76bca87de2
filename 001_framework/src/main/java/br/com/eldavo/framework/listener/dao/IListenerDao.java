/*
 * Contract for the storage a listener polls: it lists the files awaiting processing for a
 * configuration, changes a file's status and records a processing error.
 */
package br.com.eldavo.framework.listener.dao;

import br.com.eldavo.framework.listener.model.ArquivoListenerTO;
import br.com.eldavo.framework.listener.model.ConfiguracaoListener;
import br.com.eldavo.framework.listener.model.StatusArquivoEnum;

import java.util.List;

/**
 * DAO responsável por recuperar os dados
 */
public interface IListenerDao {
	
	public List<ArquivoListenerTO> verificarNovosArquivos(ConfiguracaoListener pConfiguracaoListener);
	public void atualizarStatusArquivo(ArquivoListenerTO pArquivoListenerTO, StatusArquivoEnum pEmProcessamento);
	public void registrarErro(ArquivoListenerTO pArquivoListenerTO, Throwable pException);
	
}
