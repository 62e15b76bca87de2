package br.com.eldavo.framework.dao;

import br.com.eldavo.framework.dao.exception.ConcorrenciaException;
import br.com.eldavo.framework.service.ITransferObject;

import java.io.Serializable;
import java.util.List;

/*******************************************************************************
 * <b>Description:</b> Interface base para construcao de DAOs<br>
 * </p>
 *
 *******************************************************************************/
public interface IBaseDAO<T extends ITransferObject, U extends Serializable> {

    /** Insere objeto */
    void create(T objeto);

    /** Retorna o nome da tabela */
    String getNomeTabela();

    /** Exclui o objeto */
    void delete(T objeto) throws ConcorrenciaException;

    /** Exclui varios objetos a partidos do filtro passado */
    int deleteAll(T criterios);

    /** Atualiza o objeto */
    void update(T objeto) throws ConcorrenciaException;

    /** Atualiza varios objetos a partir da condicao (exemplo) passada */
    int updateAll(T criterio, T valores) throws ConcorrenciaException;

    /** Busca o objeto por id */
    T findByKey(U id);

    /** Busca uma lista de itens a partir de critérios específicos */
    List<T> findByExample(T criterios);

    /** Busca uma lista de itens a partir de critérios específicos */
    List<T> findByExampleLike(T criterios);

}
