package br.com.eldavo.framework.db;

import br.com.eldavo.framework.commons.bean.BeanUtil;
import br.com.eldavo.framework.db.util.HibernateDbUtil;
import br.com.eldavo.framework.db.util.Transacao;
import br.com.eldavo.framework.db.validator.exception.DbValidatorException;
import br.com.eldavo.framework.exception.PersistenciaException;
import br.com.eldavo.framework.logger.Logger;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.hibernate.Criteria;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;
import org.hibernate.StaleObjectStateException;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.MatchMode;

/**
 * Esta classe implementa todos os métodos genéricos de um DAO. É feita a
 * validação do paramentro, para que este não possa vir null É executado o
 * begin, commit ou rollback da transação Tratamento genérico de execeções
 * Proépria para Optimistic Locking por conta dos validators aplicados
 * 
 * @param <T>
 *            Tipo do objeto modelo(bean)
 */
public class DAOGenerico<T extends Serializable, Key extends Serializable> implements IDAO<T, Key>
{
    /**
     * Logger
     */
    private static Logger logger = Logger.getLogger(DAOGenerico.class, "SYNDB-DAO");

    /**
     * Objeto de transação do DB
     */
    private final Transacao transacao;

    /**
     * Objeto de utilitário do DB
     */
    private final HibernateDbUtil hibernateDbUtil;

    /**
     * Classe do DB
     */
    private final Class<T> clazz;

    /**
     * Construtor padrão
     * 
     * @param pTransacao
     *            Objeto de transação do DB
     * @param pHibernateDbUtil
     *            Objeto de utilitário do DB
     * @param pClass
     *            Classe do objeto que representa a entidade da tabela
     */
    public DAOGenerico(final Transacao pTransacao, final HibernateDbUtil pHibernateDbUtil, final Class<T> pClass)
    {
        // One message serves all three checks, so the exception does not say which argument was
        // null.
        final String msgErro = "P"
                + "a"
                + "r"
                + "\u00e2" + "metros" + " do construtor " + "D" + "A" + "O"
                + "G" + "e" + "n" + "e" + "r" + "i" + "c" + "o"
                + " n\u00e3o podem ser null";
        // Validate.notNull throws IllegalArgumentException, so a DAO is never built with a null
        // collaborator, and the methods below do not check these fields again.
        Validate.notNull(pTransacao, msgErro);
        Validate.notNull(pHibernateDbUtil, msgErro);
        Validate.notNull(pClass, msgErro);

        this.transacao = pTransacao;
        this.hibernateDbUtil = pHibernateDbUtil;
        this.clazz = pClass;
    }

    /**
     * Atualiza um objeto DB, fazendo execução do begin, commit e tratamento das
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
    public void alterar(final T pT)
    {
        // Validation runs before any transaction work, so the IllegalArgumentException reaches the
        // caller unwrapped and nothing has to be rolled back.
        Validate.notNull(pT, "Objeto passado para metodo alterar nao pode ser null");

        // The session is obtained outside the try, so a failure here propagates as is, with no
        // begin and no rollback.
        final Session s = getSession();

        /**
         * Variável padrão para identificar se terminou com sucesso
         */
        boolean commitTransaction = false;

        try
        {
            // begin sits inside the try, so if it throws, the finally block still calls rollback.
            this.transacao.begin();
            s.update(pT);
            commitTransaction = true;
        }
        catch (final StaleObjectStateException e)
        {
            // These two catches must stay ahead of the RuntimeException catch. Java requires the
            // subtype first, and the order also matters for behaviour: the generic catch wraps
            // whatever it gets in PersistenciaException, while these rethrow the original
            // exception unchanged.
            logger.error("Erro de concorr"
                    + "\u00ea" + "ncia no"
                    + " commit das transa"
                    + "\u00e7\u00f5" + "es ", e);
            // The original exception goes out as is, so callers can tell a concurrency conflict
            // apart from other database failures.
            throw e;
        }
        catch (final DbValidatorException e)
        {
            logger.error("Erro"
                    + " lan\u00e7" + "ado pelo"
                    + " validor generico ", e);
            // Rethrown unwrapped, so callers see the validator's own exception type and not
            // PersistenciaException.
            throw e;
        }
        catch (final RuntimeException e)
        {
            // Only a message with the object is logged here, without the exception. The cause
            // travels inside the PersistenciaException thrown next.
            logger.error("Erro"
                    + " ao alterar"
                    + " objeto " + pT);
            throw new PersistenciaException(e);
        }
        finally
        {
            // The flag is the only thing that decides between commit and rollback. It turns true
            // only after every step in the try block has finished, so any exception, including the
            // ones rethrown below, leaves it false and ends in rollback. Commit runs here in the
            // finally block, outside the try, so an exception raised by commit itself is neither
            // logged nor wrapped by the catch blocks of this method.
            if (commitTransaction)
            {
                this.transacao.commit();
            }
            else
            {
                this.transacao.rollback();
            }
        }
        /** Fim alterar */
    }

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
    public int alterarTodos(final T pSet, final T pWhere)
    {
        final String msgErro = "Par\u00e2"
                + "metros do m\u00e9" + "todo alterarTodos"
                + " nao podem ser null";
        Validate.notNull(pSet, msgErro);
        Validate.notNull(pWhere, msgErro);

        final Session s = getSession();

        /**
         * Variável padrão para identificar se terminou com sucesso
         */
        boolean commitTransaction = false;
        // Declared outside the try so the RuntimeException catch can log the row being processed
        // when the failure happened. It is still null if the failure came before the first row.
        T bean = null;
        ScrollableResults scrollableResults = null;
        // Counts the rows touched. When nothing matches, the method returns 0.
        int count = 0;

        try
        {
            this.transacao.begin();

            // Example skips null properties and, with excludeZeroes, zero-valued ones, so an empty
            // bean matches every row of the table. Query by example also leaves out the identifier
            // property, so setting only the id in pWhere does not narrow the selection.
            scrollableResults = s.createCriteria(this.clazz).add(
                    Example.create(pWhere).excludeZeroes()).setResultTransformer(
                            Criteria.DISTINCT_ROOT_ENTITY).scroll();

            // Rows are read one at a time through the scroll rather than a list, so the whole
            // result set is never held in memory at once.
            while (scrollableResults.next())
            {
                // Each row carries the root entity in its first column.
                bean = (T) scrollableResults.get(0);

                // Cópia dos campos setados (pSet) para o objeto que
                // será atualizado (bean).
                BeanUtil.copyPropertiesByFields(pSet, bean, false);

                s.update(bean);
                count++;
                // Every 100 entities the pending updates are written and the session is emptied,
                // so memory stays bounded however many rows match. With 250 matches, flushes
                // happen after rows 100 and 200, and the last 50 updates are still pending in the
                // session when the loop ends.
                if (count % 100 == 0)
                {
                    s.flush();
                    // After clear, beans handled in earlier batches are detached, and later
                    // changes to them are not tracked by this session.
                    s.clear();
                }

            }

            // Set only after the whole loop, so a failure on any row sends the finally block to
            // rollback, even when earlier batches were already flushed.
            commitTransaction = true;
        }
        catch (final StaleObjectStateException e)
        {
            logger.error("Erro de concorr"
                    + "\u00ea" + "ncia no"
                    + " commit das transa"
                    + "\u00e7\u00f5" + "es ", e);
            throw e;
        }
        catch (final DbValidatorException e)
        {
            logger.error("Erro"
                    + " lan\u00e7" + "ado pelo"
                    + " validor generico ", e);
            throw e;
        }
        catch (final RuntimeException e)
        {
            logger.error("Erro"
                    + " ao alterar"
                    + " objeto " + bean);
            throw new PersistenciaException(e);
        }
        finally
        {
            if (scrollableResults != null)
            {
                scrollableResults.close();
            }
            if (commitTransaction)
            {
                this.transacao.commit();
            }
            else
            {
                this.transacao.rollback();
            }
        }
        /** Fim alterarTodos */
        return count;
    }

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
    @SuppressWarnings({"unchecked" })
    public List<T> buscarPorExemplo(final T pT)
    {
        Validate.notNull(pT, "Par"
                + "\u00e2" + "metro do"
                + " m\u00e9todo buscarPorExemplo nao pode ser null");

        final Session s = getSession();

        /**
         * Variável de resultado na busca
         */
        List<T> retorno = null;

        /**
         * Variável padrão para identificar se terminou com sucesso
         */
        boolean commitTransaction = false;

        try
        {
            // Even reads go through begin and commit, so the query runs inside a transaction and a
            // failure still ends in rollback.
            this.transacao.begin();

            // Only properties that are neither null nor zero become conditions. A bean with
            // nothing set returns every row.
            final Example example = Example.create(pT).excludeZeroes();

            // DISTINCT_ROOT_ENTITY removes repeated root instances in memory, so an entity
            // returned in several rows by a join appears once in the list.
            retorno = s.createCriteria(this.clazz).add(example).setResultTransformer(
                    Criteria.DISTINCT_ROOT_ENTITY).list();

            commitTransaction = true;
        }
        catch (final StaleObjectStateException e)
        {
            logger.error("Erro de concorr"
                    + "\u00ea" + "ncia no"
                    + " commit das transa"
                    + "\u00e7\u00f5" + "es ", e);
            throw e;
        }
        catch (final DbValidatorException e)
        {
            logger.error("Erro"
                    + " lan\u00e7" + "ado pelo"
                    + " validor generico ", e);
            throw e;
        }
        catch (final RuntimeException e)
        {
            logger.error("Erro ao executar busca por exemplo com objeto " + pT);
            throw new PersistenciaException(e);
        }
        finally
        {
            if (commitTransaction)
            {
                this.transacao.commit();
            }
            else
            {
                this.transacao.rollback();
            }
        }
        /** Fim buscarPorExemplo */
        return retorno;
    }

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
    @SuppressWarnings({"unchecked" })
    public List<T> buscarPorExemploLike(final T pT)
    {
        Validate.notNull(pT, "Par"
                + "\u00e2" + "metro do"
                + " m\u00e9todo buscarPorExemploLike nao pode ser null");

        final Session s = getSession();

        /**
         * Variável de resultado na busca
         */
        List<T> retorno = null;

        /**
         * Variável padrão para identificar se terminou com sucesso
         */
        boolean commitTransaction = false;

        try
        {
            this.transacao.begin();

            // MatchMode.ANYWHERE wraps each string value in wildcards, so a name of "ro" becomes
            // LIKE '%ro%'. Non-string properties are still compared with equality, and null or
            // zero ones are skipped.
            final Example example = Example.create(pT).excludeZeroes().enableLike(MatchMode.ANYWHERE);

            retorno = s.createCriteria(this.clazz).add(example).setResultTransformer(
                    Criteria.DISTINCT_ROOT_ENTITY).list();

            commitTransaction = true;
        }
        catch (final StaleObjectStateException e)
        {
            logger.error("Erro de concorr"
                    + "\u00ea" + "ncia no"
                    + " commit das transa"
                    + "\u00e7\u00f5" + "es ", e);
            throw e;
        }
        catch (final DbValidatorException e)
        {
            logger.error("Erro"
                    + " lan\u00e7" + "ado pelo"
                    + " validor generico ", e);
            throw e;
        }
        catch (final RuntimeException e)
        {
            logger.error("Erro ao executar busca por exemplo like com objeto " + pT);
            throw new PersistenciaException(e);
        }
        finally
        {
            if (commitTransaction)
            {
                this.transacao.commit();
            }
            else
            {
                this.transacao.rollback();
            }
        }
        /** Fim buscarPorExemploLike */
        return retorno;
    }

    /**
     * Retorno um objeto DB baseado no ID (chave primária)
     * @param pKey
     *            Objeto que representa o ID
     * @return Objeto preenchido com dados do DB
     */
    @SuppressWarnings({"unchecked" })
    public T buscarPorId(final Key pKey)
    {
        Validate.notNull(pKey, "Objeto (ID)"
                + " passado para metodo buscarPorId"
                + " nao pode ser null");

        final Session s = getSession();

        /**
         * Variável de resultado na busca
         */
        T retorno = null;

        /**
         * Variável padrão para identificar se terminou com sucesso
         */
        boolean commitTransaction = false;

        try
        {
            this.transacao.begin();

            // Session.get returns null when no row has this key, so the method returns null
            // instead of throwing.
            retorno = (T) s.get(this.clazz, pKey);

            commitTransaction = true;
        }
        catch (final StaleObjectStateException e)
        {
            logger.error("Erro de concorr"
                    + "\u00ea" + "ncia no"
                    + " commit das transa"
                    + "\u00e7\u00f5" + "es ", e);
            throw e;
        }
        catch (final DbValidatorException e)
        {
            logger.error("Erro"
                    + " lan\u00e7" + "ado pelo"
                    + " validor generico ", e);
            throw e;
        }
        catch (final RuntimeException e)
        {
            logger.error("Erro ao executar busca por ID com chave " + pKey);
            throw new PersistenciaException(e);
        }
        finally
        {
            if (commitTransaction)
            {
                this.transacao.commit();
            }
            else
            {
                this.transacao.rollback();
            }
        }
        /** Fim buscarPorId */
        return retorno;
    }

    /**
     * Exclui um objeto DB, fazendo execução do begin, commit e tratamento
     * das exceções. Com otimistic locking habilitado.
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
     * <li><u>IllegalArgumentException</u>: Caso o objeto sendo excluido esteja
     * null
     * <li><u>PersistenciaException</u>: Qualquer erro relacionado a base de
     * dados
     * <li><u>DbValidatorException</u>: Erros lançados por algum validador deste
     * Framework
     * <li><u>StaleObjectStateException</u>: Erros de concorrência (optimistic
     * locking)
     * @param pT
     *            Objeto que será excluido. Tem de conter dados da entidade
     */
    public void excluir(final T pT)
    {
        Validate.notNull(pT, "Objeto passado para metodo excluir nao pode ser null");

        final Session s = getSession();

        /**
         * Variável padrão para identificar se terminou com sucesso
         */
        boolean commitTransaction = false;

        try
        {
            this.transacao.begin();
            s.delete(pT);
            commitTransaction = true;

        }
        catch (final StaleObjectStateException e)
        {
            logger.error("Erro de concorr"
                    + "\u00ea" + "ncia no"
                    + " commit das transa"
                    + "\u00e7\u00f5" + "es ", e);
            throw e;
        }
        catch (final DbValidatorException e)
        {
            logger.error("Erro"
                    + " lan\u00e7" + "ado pelo"
                    + " validor generico ", e);
            throw e;
        }
        catch (final RuntimeException e)
        {
            logger.error("Erro"
                    + " ao excluir"
                    + " objeto " + pT);
            throw new PersistenciaException(e);
        }
        finally
        {
            if (commitTransaction)
            {
                this.transacao.commit();
            }
            else
            {
                this.transacao.rollback();
            }
        }
        /** Fim excluir */
    }

    /**
     * Exclui todos objetos DB que a condição pWhere satiqfaz, fazendo execução do begin, commit e tratamento das exceções. Com
     * otimistic locking habilitado.
     * 
     * Caso o pWhere seja vazio (new Bean()), exclui todos os registros da tabela.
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
    public int excluirTodos(final T pWhere)
    {
        Validate.notNull(pWhere, "Par"
                + "\u00e2" + "metro do"
                + " m\u00e9todo excluirTodos nao pode ser null");

        final Session s = getSession();

        /**
         * Variável padrão para identificar se terminou com sucesso
         */
        boolean commitTransaction = false;
        // Kept outside the try so the failure log can name the row that was being deleted. It is
        // null if nothing had been read yet.
        T bean = null;
        int count = 0;
        ScrollableResults scrollableResults = null;

        try
        {
            this.transacao.begin();

            scrollableResults = s.createCriteria(this.clazz).add(
                    Example.create(pWhere).excludeZeroes()).setResultTransformer(
                            Criteria.DISTINCT_ROOT_ENTITY).scroll();

            while (scrollableResults.next())
            {
                bean = (T) scrollableResults.get(0);
                // Same batching as in alterarTodos. With 230 matches, flushes happen after rows
                // 100 and 200, and 30 deletes are still pending when the loop ends.
                s.delete(bean);
                count++;
                if (count % 100 == 0)
                {
                    s.flush();
                    s.clear();
                }
            }

            commitTransaction = true;

        }
        catch (final StaleObjectStateException e)
        {
            logger.error("Erro de concorr"
                    + "\u00ea" + "ncia no"
                    + " commit das transa"
                    + "\u00e7\u00f5" + "es ", e);
            throw e;
        }
        catch (final DbValidatorException e)
        {
            logger.error("Erro"
                    + " lan\u00e7" + "ado pelo"
                    + " validor generico ", e);
            throw e;
        }
        catch (final RuntimeException e)
        {
            logger.error("Erro"
                    + " ao excluir"
                    + " objeto " + bean);
            throw new PersistenciaException(e);
        }
        finally
        {
            if (scrollableResults != null)
            {
                scrollableResults.close();
            }
            if (commitTransaction)
            {
                this.transacao.commit();
            }
            else
            {
                this.transacao.rollback();
            }
        }
        // Reached only after the commit in the finally block has returned normally.
        return count;
        /** Fim excluirTodos */
    }

    /**
     * Retorna a sessão ativa do Hibernate
     * @return Sessão do Hibernate
     */
    protected Session getSession()
    {
        // Every operation gets its session through this method, so a subclass that overrides it
        // changes the session used by all of them.
        return this.hibernateDbUtil.getSession();
    }

    /**
     * Inclui um objeto DB, fazendo execução do begin, commit e tratamento das
     * exceções.
     * <p>
     * <b>Antes da execução</b>
     * <ul>
     * <li>Valida os parâmetros - Nunca podem ser null
     * </ul>
     * <p>
     * <b>Após execução</b>
     * <ul>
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
     * <li><u>IllegalArgumentException</u>: Caso o objeto sendo incluido esteja
     * null
     * <li><u>PersistenciaException</u>: Qualquer erro relacionado a base de
     * dados
     * <li><u>DbValidatorException</u>: Erros lançados por algum validador deste
     * Framework
     * @param pT
     *            Objeto que será incluido. Tem de conter dados da entidade
     */
    public void incluir(final T pT)
    {
        Validate.notNull(pT, "Objeto passado para metodo incluir nao pode ser null");

        final Session s = getSession();

        /**
         * Variável padrão para identificar se terminou com sucesso
         */
        boolean commitTransaction = false;

        try
        {
            this.transacao.begin();
            // There is no StaleObjectStateException catch here. Such an exception during save
            // falls into the RuntimeException catch and reaches the caller wrapped in
            // PersistenciaException.
            s.save(pT);
            commitTransaction = true;
        }
        catch (final DbValidatorException e)
        {
            logger.error("Erro"
                    + " lan\u00e7" + "ado pelo"
                    + " validor generico ", e);
            throw e;
        }
        catch (final RuntimeException e)
        {
            logger.error("Erro"
                    + " ao incluir"
                    + " objeto " + pT);
            throw new PersistenciaException(e);
        }
        finally
        {
            if (commitTransaction)
            {
                this.transacao.commit();
            }
            else
            {
                this.transacao.rollback();
            }
        }
        /** Fim incluir */
    }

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
    public T merge(final T pT)
    {
        Validate.notNull(pT, "Objeto passado para metodo alterar"
                + " nao pode ser null");

        T retorno = null;

        final Session s = getSession();

        /**
         * Variável padrão para identificar se terminou com sucesso
         */
        boolean commitTransaction = false;

        try
        {
            this.transacao.begin();
            // merge copies the state of pT onto a persistent instance and returns that instance.
            // pT itself stays detached, so callers must keep working with the returned object.
            retorno = (T) s.merge(pT);
            commitTransaction = true;
        }
        catch (final StaleObjectStateException e)
        {
            logger.error("Erro de concorr"
                    + "\u00ea" + "ncia no"
                    + " commit das transa"
                    + "\u00e7\u00f5" + "es ", e);
            throw e;
        }
        catch (final DbValidatorException e)
        {
            logger.error("Erro"
                    + " lan\u00e7" + "ado pelo"
                    + " validor generico ", e);
            throw e;
        }
        catch (final RuntimeException e)
        {
            logger.error("Erro"
                    + " ao alterar"
                    + " objeto " + pT);
            throw new PersistenciaException(e);
        }
        finally
        {
            if (commitTransaction)
            {
                this.transacao.commit();
            }
            else
            {
                this.transacao.rollback();
            }
        }
        /** Fim merge */
        return retorno;
    }
}
