package br.com.eldavo.framework.ddd;

/**
 * Repositório padrão do DDD, responsavel por manter 
 * as entidades de negócio.
 * 
 *
 *
 */
public interface IRepository
{
}
