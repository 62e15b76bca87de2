package br.com.eldavo.framework.db;

import java.io.Serializable;
import java.util.List;

/**
 * Interface que padroniza as operações de um DBO
 * 
 * @param <T>
 *            Tipo do objeto modelo(bean)
 */
public interface IDAO<T extends Serializable, Key extends Serializable>
{

	/**
	 * Modifica um objeto DB, fazendo execução do begin, commit e tratamento das
	 * exceções. Com otimistic locking habilitado.
	 * <p>
	 * <b>Antes da execução</b>
	 * <ul>
	 * <li>Valida os parâmetros - Nunca podem ser null
	 * </ul>
	 * <p>
	 * <b>Após execução</b>
	 * <ul>
	 * <li><u>StaleObjectStateException</u>: Erros de optimistic locking (erros
	 * de concorrência pelo modo otimista). Além de logar o erro, relança a
	 * exceção.
	 * <li><u>DbValidatorException</u>: Erros lançados por algum validador deste
	 * Framework. Sua implementação tem de considerar o rollback (você deve
	 * optar se tem que fazer invalidate do hibernate). Além de logar o erro,
	 * relança a exceção.
	 * <li><u>PersistenciaException</u>: Qualquer outro erro relacionado a base
	 * de dados. Além de logar o erro, relança a exceção.
	 * </ul>
	 * <p>
	 * <b>Pode lançar (runtime):</b>
	 * <ul>
	 * <li><u>IllegalArgumentException</u>: Caso o objeto sendo atualizado esteja
	 * null
	 * <li><u>PersistenciaException</u>: Qualquer erro relacionado a base de
	 * dados
	 * <li><u>DbValidatorException</u>: Erros lançados por algum validador deste
	 * Framework
	 * <li><u>StaleObjectStateException</u>: Erros de concorrência (optimistic
	 * locking)
	 */
	public void alterar(T pT);

	/**
	 * Atualiza em lote todos os objetos DB que a condição pWhere satiqfaz,
	 * fazendo execução do begin, commit e tratamento das exceções. Com
	 * otimistic locking habilitado.
	 * 
	 * Caso o pWhere seja vazio (new Bean()), atualiza todos os registros da
	 * tabela.
	 * <p>
	 * <b>Antes da execução</b>
	 * <ul>
	 * <li>Valida os parâmetros - Nunca podem ser null
	 * </ul>
	 * <p>
	 * <b>Após execução</b>
	 * <ul>
	 * <li><u>StaleObjectStateException</u>: Erros de optimistic locking (erros
	 * de concorrência pelo modo otimista). Além de logar o erro, relança a
	 * exceção.
	 * <li><u>DbValidatorException</u>: Erros lançados por algum validador deste
	 * Framework. Sua implementação tem de considerar o rollback (você deve
	 * optar se tem que fazer invalidate do hibernate). Além de logar o erro,
	 * relança a exceção.
	 * <li><u>PersistenciaException</u>: Qualquer outro erro relacionado a base
	 * de dados. Além de logar o erro, relança a exceção.
	 * </ul>
	 * <p>
	 * <b>Pode lançar (runtime):</b>
	 * <ul>
	 * <li><u>IllegalArgumentException</u>: Caso o os objeto passados esteja
	 * null
	 * <li><u>PersistenciaException</u>: Qualquer erro relacionado a base de
	 * dados
	 * <li><u>DbValidatorException</u>: Erros lançados por algum validador deste
	 * Framework
	 * <li><u>StaleObjectStateException</u>: Erros de concorrência (optimistic
	 * locking)
	 * @param pSet
	 *            Objeto que representa os valores a serem atualizados
	 * @param pWhere
	 *            Objeto que representa a condição utilizado para select dos
	 *            dados que serão atualizados
	 */
	public int alterarTodos(T pSet, T pWhere);

	/**
	 * Retorna uma lista de objetos DB baseado num objeto que serve de exemplo
	 * para a promover éxg query – significa que tudo que não for null nem zero
	 * do objeto serva para realizar a busca. Utiliza o &quot;=&quot; como
	 * operador na montagem valores. Exemplo: Se o objeto passado tiver o campo
	 * nome preenchido, a busca será feita utiliando o nome =
	 * &#64&#123nome.valor&#125 – Ex.: nome = &#039;testeNome&#039; Qualquer
	 * exceção gera ROLLBACK
	 * @param pT
	 *            Objeto exemplo, que conterá todos os dados a serem utilizados
	 *            no where da consulta
	 * @return Lista de objetos
	 */
	public List<T> buscarPorExemplo(T pT);

	/**
	 * Retorna uma lista de objetos DB baseado num objeto que serve de exemplo
	 * para a promover éxg query – significa que tudo que não for null nem zero
	 * do objeto serva para realizar a busca. Utiliza o &quot;LIKE&quot; como
	 * operador na montagem valores. Exemplo: Se o objeto passado tiver o campo
	 * nome = "ro", a busca será feita utiliando o nome LIKE
	 * &quot;&#037;ro&#037;&quot; – Ex.: nome LIKE &#039;&#037;Santos&#037;&#039;
	 * Qualquer exceção gera ROLLBACK
	 * @param pT
	 *            Objeto exemplo, que conterá todos os dados a serem utilizados
	 *            no where da consulta
	 * @return Lista de objetos
	 */
	public List<T> buscarPorExemploLike(T pT);

	/**
	 * Retorno um objeto DB baseado no ID (chave primária)
	 * @param pKey
	 *            Objeto que representa o ID
	 * @return Objeto preenchido com dados do DB
	 */
	public T buscarPorId(Key pKey);

	/**
	 * Exclui um objeto DB, fazendo execução do begin, commit e tratamento das
	 * exceções.
	 * @param pT
	 *            Objeto que será excluido. Tem de conter dados da entidade
	 */
	public void excluir(T pT);

	/**
	 * Exclui todos objetos DB que a condição pWhere satiqfaz, fazendo execução
	 * do begin, commit e tratamento das exceções. Com otimistic locking
	 * habilitado.
	 * 
	 * Caso o pWhere seja vazio (new Bean()), exclui todos os registros da
	 * tabela.
	 * <p>
	 * <b>Antes da execução</b>
	 * <ul>
	 * <li>Valida os parâmetros - Nunca podem ser null
	 * </ul>
	 * <p>
	 * <b>Após execução</b>
	 * <ul>
	 * <li><u>StaleObjectStateException</u>: Erros de optimistic locking (erros
	 * de concorrência pelo modo otimista). Além de logar o erro, relança a
	 * exceção.
	 * <li><u>DbValidatorException</u>: Erros lançados por algum validador deste
	 * Framework. Sua implementação tem de considerar o rollback (você deve
	 * optar se tem que fazer invalidate do hibernate). Além de logar o erro,
	 * relança a exceção.
	 * <li><u>PersistenciaException</u>: Qualquer outro erro relacionado a base
	 * de dados. Além de logar o erro, relança a exceção.
	 * </ul>
	 * <p>
	 * <b>Pode lançar (runtime):</b>
	 * <ul>
	 * <li><u>IllegalArgumentException</u>: Caso o os objeto passados esteja
	 * null
	 * <li><u>PersistenciaException</u>: Qualquer erro relacionado a base de
	 * dados
	 * <li><u>DbValidatorException</u>: Erros lançados por algum validador deste
	 * Framework
	 * <li><u>StaleObjectStateException</u>: Erros de concorrência (optimistic
	 * locking)
	 * @param pWhere
	 *            Objeto que representa a condição utilizado para select dos
	 *            dados que serão excluídos
	 */
	public int excluirTodos(T pWhere);

	/**
	 * Inclui um objeto DB, fazendo execução do begin, commit e tratamento das
	 * exceções.
	 * @param pT
	 *            Objeto que será incluido. Tem de conter dados da entidade
	 */
	public void incluir(T pT);

	/**
	 * Faz o merge de um objeto DB, ou seja serve para atualizar ou incluir
	 * Modifica um objeto DB, fazendo execução do begin, commit e tratamento das
	 * exceções. Com otimistic locking habilitado. Se o objeto não existir, cria
	 * um novo registro (inclui).
	 * <p>
	 * O Objeto retornado não é o mesmo passado por parâmetro. O que foi passado
	 * não administrado na sessão atual, dessa forma não irá ser atualizado, deve se utilizar a referência do objeto retornado
	 * <p>
	 * <b>Antes da execução</b>
	 * <ul>
	 * <li>Valida os parâmetros - Nunca podem ser null
	 * </ul>
	 * <p>
	 * <b>Após execução</b>
	 * <ul>
	 * <li><u>StaleObjectStateException</u>: Erros de optimistic locking (erros
	 * de concorrência pelo modo otimista). Além de logar o erro, relança a
	 * exceção.
	 * <li><u>DbValidatorException</u>: Erros lançados por algum validador deste
	 * Framework. Sua implementação tem de considerar o rollback (você deve
	 * optar se tem que fazer invalidate do hibernate). Além de logar o erro,
	 * relança a exceção.
	 * <li><u>PersistenciaException</u>: Qualquer outro erro relacionado a base
	 * de dados. Além de logar o erro, relança a exceção.
	 * </ul>
	 * <p>
	 * <b>Pode lançar (runtime):</b>
	 * <ul>
	 * <li><u>IllegalArgumentException</u>: Caso o objeto sendo atualizado esteja
	 * null
	 * <li><u>PersistenciaException</u>: Qualquer erro relacionado a base de
	 * dados
	 * <li><u>DbValidatorException</u>: Erros lançados por algum validador deste
	 * Framework
	 * <li><u>StaleObjectStateException</u>: Erros de concorrência (optimistic
	 * locking)
	 * @param pT Objeto atualizado, ou inserido
	 * @return Objeto atualido com referência a sessão
	 */
	@SuppressWarnings("unchecked")
	public abstract T merge(T pT);
}
