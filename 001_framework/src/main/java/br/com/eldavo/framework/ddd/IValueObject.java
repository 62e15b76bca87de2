package br.com.eldavo.framework.ddd;

import java.io.Serializable;

/**
 * Representa um ValueObject do domínio
 * 
 *
 *
 * @param <T>
 */
public interface IValueObject<T> extends Serializable
{
    /**
     * Value objects compare by their values, unlike the id comparison of IEntity.
     */
    boolean mesmoValorQue(T outroValueObject);
}
