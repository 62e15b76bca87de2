package br.com.eldavo.framework.cache;

import java.util.List;

/**
 * Interface necessária para a implementação de novos Cache
 * 
 * 
 */
public interface ICache {

    /**
     * Adiciona uma valor no cache.
     * 
     * @param pChave
     *            - parâmetro que gerou a chave
     * @param pValor
     *            - valor a ser colocado no cache.
     */
    public abstract void adicionar(Object pChave, Object pValor);

    /** Método para inicializar o cache */
    public abstract void inicializar(String pTipoCache);

    /** Método que deve limpar todo o cache */
    public abstract void invalidar();

    /**
     * Recupera o valor armazenado no cache sob a chave.
     * 
     * @param pChave
     *            the object key
     * @return the object
     */
    public Object recuperar(Object pChave);

    /**
     * @return List com as chaves armazenadas no cache
     */
    public List<Object> recuperarChaves();

    /**
     * Remove uma valor no cache.
     * 
     * @param pChave
     *            - parâmetro que gerou a chave
     */
    public abstract void remover(Object pChave);
}
