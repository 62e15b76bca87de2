/*
 * Starts one listener by registering its configuration in the shared cache and then running a
 * ThreadListener for it on a new thread named after the configuration's identifier.
 */
package br.com.eldavo.framework.listener;

import br.com.eldavo.framework.listener.cache.CacheListenerUtil;
import br.com.eldavo.framework.listener.model.ConfiguracaoListener;
import br.com.eldavo.framework.listener.thread.ThreadListener;

public class ListenerUtil {

	private final ConfiguracaoListener configuracaoListener;

	
	public ListenerUtil(ConfiguracaoListener pConfiguracaoListener) {
		this.configuracaoListener = pConfiguracaoListener;
	}
	
	
	public void iniciar(){
		// Registration comes before the thread starts, so the configuration is already in the
		// cache by the time the listener thread runs.
		registrarConfiguracaoListenerNoCache();
		
		ThreadListener threadListener = new ThreadListener(configuracaoListener);
		Thread thread = new Thread(threadListener);
		thread.setName("Thread-Listener-" + configuracaoListener.getIdentificadorConfiguracao());
		thread.start();
	}
	
	public void registrarConfiguracaoListenerNoCache(){
		CacheListenerUtil.getInstance().registrarConfiguracao(configuracaoListener);
	}
	
	
}
