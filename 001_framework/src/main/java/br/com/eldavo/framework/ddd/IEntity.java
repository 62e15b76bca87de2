package br.com.eldavo.framework.ddd;

import java.io.Serializable;

/**
 * Representa uma Entidade do Domínio
 * 
 *
 *
 * @param <T>
 */
public interface IEntity<T> extends Serializable
{
    /**
     * Compares by id rather than by attribute values, as entities do.
     */
    boolean mesmoIdQue(T outraEntidade);
}
