package br.com.eldavo.framework.md.cache;

import br.com.eldavo.framework.cache.CacheFactory;
import br.com.eldavo.framework.cache.ICache;
import br.com.eldavo.framework.logger.Logger;

/**
 * Cache do dicionário do modelo de dados: guarda as respostas do serviço por tabela (descrição,
 * colunas, chave primária, chaves estrangeiras, relacionamento com a tabela pai) até que seja
 * reinicializado, por exemplo depois de uma alteração do dicionário ou do banco.
 */
public final class CacheManager {

	private static final Logger LOGGER = Logger.getLogger(CacheManager.class, "SYN-MD");

	/** Tipo do cache em CacheFactory (parâmetro MD_DICIONARIO.impl escolhe outra implementação). */
	private static final String TIPO_CACHE = "MD_DICIONARIO";

	/** Instância única. */
	private static final CacheManager INSTANCE = new CacheManager();

	/** Cache das respostas. */
	private final ICache cache;

	private CacheManager() {
		cache = CacheFactory.getInstance().recuperaCache(TIPO_CACHE);
	}

	/**
	 * @return instância única.
	 */
	public static CacheManager getInstance() {
		return INSTANCE;
	}

	/**
	 * @param pChave Chave.
	 * @return Valor guardado, ou null.
	 */
	public synchronized Object buscar(final String pChave) {
		return cache.recuperar(pChave);
	}

	/**
	 * @param pChave Chave.
	 * @param pValor Valor a guardar.
	 */
	public synchronized void adicionar(final String pChave, final Object pValor) {
		cache.adicionar(pChave, pValor);
	}

	/**
	 * Descarta tudo o que foi guardado; as próximas consultas voltam ao banco.
	 */
	public synchronized void reinicializarCache() {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(new StringBuilder("Reinicializando o cache do dicionário do modelo de dados"));
		}
		cache.invalidar();
	}
}
