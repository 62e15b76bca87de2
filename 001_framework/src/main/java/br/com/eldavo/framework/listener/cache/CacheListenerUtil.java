/*
 * Process-wide registry that groups listener configurations by identifier, with each identifier
 * mapping to a set of configurations. The instance is created lazily on the first getInstance
 * call. The map itself is static and shared by every instance.
 */
package br.com.eldavo.framework.listener.cache;

import br.com.eldavo.framework.listener.model.ConfiguracaoListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CacheListenerUtil{

	static CacheListenerUtil cacheListenerUtil = null;
	
	public static CacheListenerUtil getInstance(){
		if(cacheListenerUtil == null){
			cacheListenerUtil = new CacheListenerUtil();
		}
		return cacheListenerUtil;
	}
	
	
	final static Map<String, Set<ConfiguracaoListener>> cache = new HashMap<String, Set<ConfiguracaoListener>>();
	
	public Set<ConfiguracaoListener> recuperarConfiguracao(String pIdentificadorConfiguracao){
		// Returns null when nothing was registered under the identifier.
		Set<ConfiguracaoListener> configuracaoListener = cache.get(pIdentificadorConfiguracao);
		return configuracaoListener;
	}
	
	public void registrarConfiguracao(ConfiguracaoListener pConfiguracaoListener){
		// Adds to the existing set for the identifier, or starts a new set. A configuration equal
		// to one already present is not added twice.
		Set<ConfiguracaoListener> conjuntoConfiguracoes = cache.get(pConfiguracaoListener.getIdentificadorConfiguracao());
		if(conjuntoConfiguracoes == null){
			conjuntoConfiguracoes = new HashSet<ConfiguracaoListener>();
		}
		conjuntoConfiguracoes.add(pConfiguracaoListener);
		cache.put(pConfiguracaoListener.getIdentificadorConfiguracao(), conjuntoConfiguracoes);
	}

}
