package br.com.eldavo.framework.listener.dao.impl;

import br.com.eldavo.framework.listener.dao.IListenerDao;
import br.com.eldavo.framework.listener.model.ArquivoListenerTO;
import br.com.eldavo.framework.listener.model.ConfiguracaoListener;
import br.com.eldavo.framework.listener.model.StatusArquivoEnum;

import java.util.List;

import org.apache.commons.lang.NotImplementedException;

/**
 * Every method throws NotImplementedException. A listener set up with this DAO fails on its first
 * call to it.
 */
public class ListenerDaoHibernateLinhaALinhaImpl implements IListenerDao {

	@Override
	public void atualizarStatusArquivo(ArquivoListenerTO pArquivoListenerTO, StatusArquivoEnum pEmProcessamento) {
		throw new NotImplementedException("Método ainda não foi implementado!");
	}

	@Override
	public void registrarErro(ArquivoListenerTO pArquivoListenerTO, Throwable pException) {
		throw new NotImplementedException("Método ainda não foi implementado!");
	}

	@Override
	public List<ArquivoListenerTO> verificarNovosArquivos(ConfiguracaoListener pConfiguracaoListener) {
		throw new NotImplementedException("Método ainda não foi implementado!");
	}

}
