/*
 * Base class for Hibernate DAOs that turns each ITransferObject into its persisted IHibernateTO
 * class and back, and runs CRUD, query-by-example, HQL and stored-procedure calls. A subclass
 * supplies the persisted class and an optional composite-key class, and its generic superclass
 * must name concrete type arguments. A TO that is not itself an IHibernateTO goes through
 * criarHBTO (a reflective property copy) and criarChaveComposta before it reaches the Session.
 * Results go back through copiarPropriedadesHBTO2TO. Every public operation brackets its work in
 * TransacaoUtil.begin and then commit or rollback, and uses one Session cached per DAO instance.
 */
package br.com.eldavo.framework.dao;

import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.dao.exception.ConcorrenciaException;
import br.com.eldavo.framework.dao.exception.RegistroNaoEncontradoException;
import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.exception.PersistenciaException;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.service.ITransferObject;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.Table;

import net.vidageek.mirror.dsl.Mirror;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.StaleObjectStateException;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

public abstract class AbstractHibernateDAO<T extends ITransferObject, U extends Serializable> implements
		IBaseDAO<T, U> {

	/**
	 * Constante para armazenar logger a ser utilizado nessa classe
	 */
	private static final Logger logHibernate = Logger.getLogger(AbstractHibernateDAO.class, "SYNDB-DAO");

	/**
	 * Session do hibernate, responsável por manter a abertura de consultas no banco
	 */
	private Session session;

	static {
		// The SessionFactory is built once, when the class is loaded. A failure is logged and
		// rethrown, so the class fails to initialize and no DAO subclass can be used.
		try {
			HibernateUtil.iniciarSessionFactory();
		} catch (HibernateException e) {
			logHibernate.error("Erro no iniciar do Hibernate " + e);
			throw new PersistenciaException(e);
		}
	}

	/**
	 * Metodo utilitario, para atribuir valor em objeto
	 * 
	 * @param pObjetoDestino
	 *            Objeto a ser alterado
	 * @param pPropriedadeDestino
	 *            Nome da propriedade que sera alterada
	 * @param pValor
	 *            Valor atribuido a propriedade
	 */
	protected void atribuirValorPropriedade(final Object pObjetoDestino, final String pPropriedadeDestino,
			final Object pValor) {
		try {
			// The comparison ignores case, so "id" and "ID" both take the Mirror path. That path
			// writes the field directly rather than calling a setter, and it looks up a field with
			// exactly the name passed in.
			if ("id".equalsIgnoreCase(pPropriedadeDestino)) {
				new Mirror().on(pObjetoDestino).set().field(pPropriedadeDestino).withValue(pValor);
			} else {
				// PropertyUtils calls the bean's setter without converting the value, so the
				// value's type must already fit the property's type.
				PropertyUtils.setProperty(pObjetoDestino, pPropriedadeDestino, pValor);
			}
		} catch (Throwable e) {
			// Any failure, such as a type that differs between the TO and the HBTO, is only
			// logged. The property is left unchanged and the rest of the copy goes on.
			StringBuilder logMsg = new StringBuilder(50);
			logMsg.append(
					"ERRO ao copiar valor de propriedade do TO para o HBTO (ou do HBTO para o TO). A propriedade ");
			logMsg.append(pPropriedadeDestino);
			logMsg.append(
					" é de tipo diferente entre as duas classes (TO e HBTO), a responsabilidade de copiar o valor desse atributo será da implementação de DAO responsável pela entidade.");
			logHibernate.error(logMsg, e);
		}
	}

	/**
	 * Fills t from hbto property by property and returns t. Null values on hbto are skipped. A
	 * nested HBTO is copied only when it is the same entity as hbto. Collections are rebuilt with
	 * new element instances. Any other non-null value is set directly. A property is written only
	 * when t also has it. Any exception, including a missing field or a null collection on t,
	 * becomes PersistenciaException.
	 */
	protected T copiarPropriedadesHBTO2TO(T t, IHibernateTO hbto) {
		try {
			// Cria Objeto Set chamado nomePropriedades
			Set<?> nomePropriedades = PropertyUtils.describe(hbto).keySet();
			// Cria um iterator
			Iterator<?> i = nomePropriedades.iterator();
			// The keys of t's own property map decide which hbto properties may be written onto t.
			Map<String, Object> registro = PropertyUtils.describe(t);

			while (i.hasNext()) {
				String chave = (String) i.next();

				Object valor = PropertyUtils.getProperty(hbto, chave);

				// Null values on hbto never overwrite t, so t keeps its own value for those
				// properties.
				if (valor != null) {

					if (IHibernateTO.class.isInstance(valor)) {
						// Both names lose their last four characters before they are compared. For
						// example, a PessoaHBTO nested in a PessoaHBTO gives "Pessoa" twice and is
						// recursed into. A nested HBTO of another entity is not copied by this
						// method.
						String entidadeHBTO = valor.getClass().getSimpleName().substring(0,
								valor.getClass().getSimpleName().length() - 4);
						String entidadePrincipalHBTO = hbto.getClass().getSimpleName().substring(0,
								hbto.getClass().getSimpleName().length() - 4);

						// The nested object becomes a new instance of t's own class, filled by a
						// recursive call. A chain of self-references is therefore followed until a
						// null link is reached.
						if (entidadePrincipalHBTO.equals(entidadeHBTO)) {
							@SuppressWarnings("unchecked")
							Class<T> classeRelacionamento = (Class<T>) Class.forName(t.getClass().getName());

							Object objetoRelacionamento = ReflectionHelper
									.getClassInstance(classeRelacionamento.getName());

							Object objetoComplexo = this.copiarPropriedadesHBTO2TO(
									(T) ((ITransferObject) objetoRelacionamento), (IHibernateTO) valor);
							if (registro.containsKey(chave)) {
								atribuirValorPropriedade(t, chave, objetoComplexo);
							}
						}
					}

					if (Collection.class.isInstance(valor)) {
						// The TO's existing collection object is reused and must not be null. Its
						// element type is read from the generic type of the field of that name
						// declared on t's exact class, so a field inherited from a superclass
						// fails with NoSuchFieldException.
						Object objetoTO = PropertyUtils.getProperty(t, chave);
						Class<?> objetoRelacionamento = Class.forName(t.getClass().getName());
						Class<?> classeRelacionamento = (Class<?>) ((ParameterizedType) objetoRelacionamento
								.getDeclaredField(chave).getGenericType()).getActualTypeArguments()[0];

						// The TO collection is cleared and then refilled. Each source element
						// becomes a new instance of the element type and gets a flat copy of its
						// non-null properties other than "class". Nested objects inside elements
						// are not converted.
						Iterator<?> vetArray = ((Collection<?>) valor).iterator();
						((Collection<?>) objetoTO).clear();

						while (vetArray.hasNext()) {
							Object objArrayTO = ReflectionHelper.getClassInstance(classeRelacionamento.getName());
							Object arrayTO = vetArray.next();

							Set<?> nomePropriedadesArray = PropertyUtils.describe(arrayTO).keySet();
							Iterator<?> iArray = nomePropriedadesArray.iterator();
							Map<String, Object> registroCollection = PropertyUtils.describe(objArrayTO);

							while (iArray.hasNext()) {
								String chaveArray = (String) iArray.next();
								Object valorArray = PropertyUtils.getProperty(arrayTO, chaveArray);

								// "class" is excluded because PropertyUtils.describe reports
								// getClass as a read-only property.
								if (valorArray != null && !"class".equals(chaveArray)) {
									if (registroCollection.containsKey(chaveArray)) {
										atribuirValorPropriedade(objArrayTO, chaveArray, valorArray);
									}
								}
							}

							((Collection<Object>) objetoTO).add(objArrayTO);
							objArrayTO = null;
						}
						if (registro.containsKey(chave)) {
							atribuirValorPropriedade(t, chave, objetoTO);
						}
					}

					// This branch takes every value that is neither a collection nor an HBTO, so
					// each non-null property is handled by exactly one of the three branches.
					if (!Collection.class.isInstance(valor) && !IHibernateTO.class.isInstance(valor)
							&& !"class".equals(chave)) {
						if (registro.containsKey(chave)) {
							atribuirValorPropriedade(t, chave, valor);
						}
					}
				}

			}
			return t;
		} catch (Exception e) {
			logHibernate.error("Erro no copiarPropriedadesHBTO2TO " + e);
			throw new PersistenciaException(e);
		}

	}

	/**
	 * Fills hbto from t and returns hbto. Unlike the reverse copy, null values on t are written
	 * too, so a null field on the TO clears the matching HBTO property. A nested TO is converted
	 * only when its name minus two characters equals the HBTO's name minus four. For example,
	 * PessoaTO nested in PessoaHBTO gives "Pessoa" for both.
	 */
	protected IHibernateTO copiarPropriedadesTO2HBTO(IHibernateTO hbto, T t) {
		try {
			// Cria Objeto Set chamado nomePropriedades
			Set<?> nomePropriedades = PropertyUtils.describe(t).keySet();
			// Cria um iterator
			Iterator<?> i = nomePropriedades.iterator();
			// Only properties that the HBTO also exposes are written, because each write below
			// checks this map first.
			Map<String, Object> registro = PropertyUtils.describe(hbto);

			while (i.hasNext()) {
				String chave = (String) i.next();
				Object valor = PropertyUtils.getProperty(t, chave);

				// A nested TO of another entity matches none of the three branches, so it is left
				// for the concrete DAO to copy.
				if (ITransferObject.class.isInstance(valor)) {
					String entidadeTO = valor.getClass().getSimpleName().substring(0,
							valor.getClass().getSimpleName().length() - 2);
					String entidadeHBTO = hbto.getClass().getSimpleName().substring(0,
							hbto.getClass().getSimpleName().length() - 4);

					// The nested value becomes a new instance of hbto's class, converted
					// recursively. The parent and the child are the same entity type.
					if (entidadeTO.equals(entidadeHBTO)) {
						@SuppressWarnings("unchecked")
						Class<IHibernateTO> classeRelacionamento = (Class<IHibernateTO>) Class
								.forName(hbto.getClass().getName());
						Object objetoRelacionamento = ReflectionHelper.getClassInstance(classeRelacionamento.getName());

						Object objetoComplexo = this.copiarPropriedadesTO2HBTO((IHibernateTO) objetoRelacionamento,
								(T) valor);

						if (registro.containsKey(chave)) {
							atribuirValorPropriedade(hbto, chave, objetoComplexo);
						}
					}
				}

				// The registro check comes first here. A collection property that the HBTO lacks
				// is therefore skipped rather than failing in getProperty.
				if (Collection.class.isInstance(valor)) {
					if (registro.containsKey(chave)) {
						Object objetoHBTO = PropertyUtils.getProperty(hbto, chave);
						Class<?> objetoRelacionamento = Class.forName(hbto.getClass().getName());
						Class<?> classeRelacionamento = (Class<?>) ((ParameterizedType) objetoRelacionamento
								.getDeclaredField(chave).getGenericType()).getActualTypeArguments()[0];

						Iterator<?> vetArray = ((Collection<?>) valor).iterator();
						((Collection<?>) objetoHBTO).clear();

						while (vetArray.hasNext()) {
							Object objArrayHBTO = ReflectionHelper.getClassInstance(classeRelacionamento.getName());
							Object arrayHBTO = vetArray.next();

							Set<?> nomePropriedadesArray = PropertyUtils.describe(arrayHBTO).keySet();
							Iterator<?> iArray = nomePropriedadesArray.iterator();
							Map<String, Object> registroCollection = PropertyUtils.describe(objArrayHBTO);

							while (iArray.hasNext()) {
								String chaveArray = (String) iArray.next();
								Object valorArray = PropertyUtils.getProperty(arrayHBTO, chaveArray);

								if (valorArray != null && !"class".equals(chaveArray)) {
									if (registroCollection.containsKey(chaveArray)) {
										atribuirValorPropriedade(objArrayHBTO, chaveArray, valorArray);
									}
								}
							}

							((Collection<Object>) objetoHBTO).add(objArrayHBTO);
							objArrayHBTO = null;
						}
						if (registro.containsKey(chave)) {
							atribuirValorPropriedade(hbto, chave, objetoHBTO);
						}
					}
				}

				// A null valor passes both instanceof tests, which is why nulls reach
				// atribuirValorPropriedade in this direction.
				if (!Collection.class.isInstance(valor) && !ITransferObject.class.isInstance(valor)
						&& !"class".equals(chave)) {
					if (registro.containsKey(chave)) {
						atribuirValorPropriedade(hbto, chave, valor);
					}
				}

			}
			return hbto;
		} catch (Exception e) {
			logHibernate.error("Erro no copiarPropriedadesTO2HBTO " + e, e);
			throw new PersistenciaException(e);
		}
	}

	/**
	 * @see IBaseDAO#create(T)
	 */
	public void create(final T pT) {
		// The session is taken before the transaction begins. The finally block commits only when
		// commitTransaction was set, and rolls back otherwise.
		final Session s = getSession();
		TransacaoUtil.begin();
		boolean commitTransaction = false;
		try {
			boolean realizarCopia = true;
			IHibernateTO hbto = null;
			// An object that is already an HBTO is saved as given. A plain TO is first converted,
			// and it gets the composite-key object as its id when the subclass defines a key
			// class.
			if (pT instanceof IHibernateTO) {
				hbto = (IHibernateTO) pT;
				realizarCopia = false;
			} else {
				hbto = criarHBTO(pT);

				Object hbChaveComposta = criarChaveComposta(pT);
				if (hbChaveComposta != null) {
					hbto.setId(hbChaveComposta);
				}
			}
			s.save(hbto);
			// The flag is set right after the save. If the copy back into pT then throws, the
			// finally block still commits the save.
			commitTransaction = true;

			if (realizarCopia) {
				// The copy back brings the values held by the saved HBTO, such as an id assigned
				// by the save, into the caller's TO.
				this.copiarPropriedadesHBTO2TO(pT, hbto);
			}
		} catch (final HibernateException e) {
			logHibernate.error("Erro no create do objeto " + e);
			throw new PersistenciaException(e);
		} finally {
			if (commitTransaction) {
				TransacaoUtil.commit();
			} else {
				TransacaoUtil.rollback();
			}
		}
	}

	/**
	 * Returns null when the subclass defines no composite-key class. Otherwise it returns a new
	 * key instance whose properties are copied by name from the TO, with no type conversion. Each
	 * reflection failure is logged and becomes PersistenciaException.
	 */
	protected Object criarChaveComposta(final ITransferObject T) {
		Object hbtoChave = null;

		if (getClasseChaveComposta() != null) {

			try {
				hbtoChave = ReflectionHelper.getClassInstance(getClasseChaveComposta().getName());
			} catch (ClassNotFoundException e1) {
				logHibernate.error("Erro no criarChaveComposta " + e1);

				throw new PersistenciaException(e1);
			} catch (InstantiationException e1) {
				logHibernate.error("Erro no criarChaveComposta " + e1);

				throw new PersistenciaException(e1);
			} catch (IllegalAccessException e1) {
				logHibernate.error("Erro no criarChaveComposta " + e1);

				throw new PersistenciaException(e1);
			}

			try {
				PropertyUtils.copyProperties(hbtoChave, T);
			} catch (IllegalAccessException e) {
				logHibernate.error("Erro no copy properties do criarChaveComposta " + e);

				throw new PersistenciaException(e);
			} catch (InvocationTargetException e) {
				logHibernate.error("Erro no copy properties do criarChaveComposta " + e);

				throw new PersistenciaException(e);
			} catch (NoSuchMethodException e) {
				logHibernate.error("Erro no copy properties do criarChaveComposta " + e);

				throw new PersistenciaException(e);
			}
		}
		return hbtoChave;
	}

	/**
	 * Metodo criado para abstrair a realidade de instanciar um HBTO. Esse metodo serve para instanciar os objetos de
	 * HBTO e seus relacionamentos.
	 * 
	 * @param T
	 *            Objeto do tipo TO a ser instanciado
	 */
	protected IHibernateTO criarHBTO(final ITransferObject T) {
		IHibernateTO hbto = null;

		// Apesar da propria classe ser chamada, ele devera instanciar
		// somente ela.
		// Evitando chamar eternamente o metodo
		try {
			// The persisted class needs a no-argument constructor that ReflectionHelper can call.
			// The new instance is then filled from the TO.
			hbto = (IHibernateTO) ReflectionHelper.getClassInstance(getClassePersistida().getName());
		} catch (ClassNotFoundException e1) {
			logHibernate.error("Erro no criarHBTO " + e1);
			throw new PersistenciaException(e1);
		} catch (InstantiationException e1) {
			logHibernate.error("Erro no criarHBTO " + e1);
			throw new PersistenciaException(e1);
		} catch (IllegalAccessException e1) {
			logHibernate.error("Erro no criarHBTO " + e1);
			throw new PersistenciaException(e1);
		}

		return copiarPropriedadesTO2HBTO(hbto, (T) T);
	}

	/**
	 * @see IBaseDAO#delete(T)
	 */
	public void delete(final T pT) throws ConcorrenciaException {
		// Deletes only when an id is known. A TO with a null id (and no composite key) deletes
		// nothing, yet the transaction still commits.
		final Session s = getSession();
		TransacaoUtil.begin();
		boolean commitTransaction = false;
		boolean isIHibernateTO = false;
		try {
			IHibernateTO hbTO = null;
			// When pT is already an HBTO, it is compared with itself below, so the version check
			// always passes and the object is deleted as given.
			if (pT instanceof IHibernateTO) {
				hbTO = (IHibernateTO) pT;
				isIHibernateTO = true;
			} else {
				hbTO = criarHBTO(pT);

				Object hbChaveComposta = criarChaveComposta(pT);
				if (hbChaveComposta != null) {
					hbTO.setId(hbChaveComposta);
				}
			}
			if (hbTO.getId() != null) {
				if (!isIHibernateTO) {
					// A plain TO is replaced by the row loaded from the database. If no row
					// exists, the loaded value is null, isConcorrenciaObjetos returns true, and a
					// ConcorrenciaException is thrown.
					hbTO = (IHibernateTO) s.get(getClassePersistida(), (Serializable) hbTO.getId());
				}

				if (isConcorrenciaObjetos(hbTO, pT)) {
					final StringBuilder errMsg = new StringBuilder();
					errMsg.append(
							"Identificado problema de concorrência no método delete. Os campos objVersion dos objetos HBTO e TO não coincidem. Tabela : "
									+ getNomeTabela());
					logHibernate.debug(errMsg);
					ConcorrenciaException e = new ConcorrenciaException();
					List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
					erros.add(new MensagemBundle(
							"Não foi possível excluir o registro! O mesmo foi modificado por outro usuário. Por favor, reinicie o processo....",
							"erro_concorrencia_delete"));
					e.setMensagensErro(erros);
					// Throwing here leaves commitTransaction false, so the finally block rolls
					// back.
					throw e;
				} else {
					s.delete(hbTO);
					if (!isIHibernateTO) {
						// After the delete, the TO's values are copied onto the deleted HBTO.
						copiarPropriedadesTO2HBTO(hbTO, pT);
					}
				}
			}
			commitTransaction = true;
		} catch (final HibernateException e) {
			logHibernate.error("Erro no delete do objeto " + e);
			throw new PersistenciaException(e);
		} finally {
			if (commitTransaction) {
				TransacaoUtil.commit();
			} else {
				TransacaoUtil.rollback();
			}
		}
	}

	/**
	 * @see IBaseDAO#deleteAll(T)
	 */
	public int deleteAll(final T pWhere) {
		int count = 0;
		final Session s = getSession();
		TransacaoUtil.begin();
		boolean commitTransaction = false;
		try {
			IHibernateTO hbTODestino = null;
			if (pWhere instanceof IHibernateTO) {
				hbTODestino = (IHibernateTO) pWhere;
			} else {
				// The filter is built the same way as in create. Hibernate's Example ignores the
				// identifier, so a composite key set here does not restrict the match.
				hbTODestino = criarHBTO(pWhere);

				Object hbChaveComposta = criarChaveComposta(pWhere);
				if (hbChaveComposta != null) {
					hbTODestino.setId(hbChaveComposta);
				}
			}
			// The Example uses only non-null, non-zero simple properties of the filter. A filter
			// with all of them null or zero therefore matches, and deletes, every row. Rows are
			// loaded and deleted one by one, and count is the number deleted.
			final List<T> results = s.createCriteria(getClassePersistida())
					.add(Example.create(hbTODestino).excludeZeroes()).setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY)
					.list();
			final Iterator<?> i = results.iterator();
			while (i.hasNext()) {
				s.delete(i.next());
				count++;
			}
			commitTransaction = true;
		} catch (final HibernateException e) {
			logHibernate.error("Erro no método deleteAll dos objetos " + e);
			throw new PersistenciaException(e);
		} finally {
			if (commitTransaction) {
				TransacaoUtil.commit();
			} else {
				TransacaoUtil.rollback();
			}
		}
		return count;
	}

	/**
	 * @see IBaseDAO#executarCriteria(Map)
	 */
	public List<?> executarCriteria(final Map criteria) {
		final Session s = getSession();
		TransacaoUtil.begin();
		boolean commitTransaction = false;
		try {
			// Under FlushMode AUTO, pending changes are flushed first so that the query below sees
			// them.
			if (FlushMode.AUTO.equals(s.getFlushMode())) {
				s.flush();
			}
			final Criteria c = s.createCriteria(getClassePersistida());
			// Each map entry becomes an equality condition on the property named by its key.
			c.add(Restrictions.allEq(criteria));

			final List<IHibernateTO> lista = c.list();
			List<?> retorno = null;
			commitTransaction = true;

			// The results are returned as loaded when the DAO's T is itself an HBTO. Otherwise
			// each row is converted into a new T.
			if (this.isInstanciaIHibernateTO()) {
				retorno = lista;
			} else {
				retorno = this.popularListaRetornoTO(lista);
			}

			return retorno;

		} catch (final HibernateException e) {
			logHibernate.error("Erro no método executarCriteria(Map) - " + e);
			throw new PersistenciaException(e);
		} finally {
			if (commitTransaction) {
				TransacaoUtil.commit();
			} else {
				TransacaoUtil.rollback();
			}
		}
	}

	/**
	 * @see IBaseDAO#executarHQL(String)
	 */
	public List<?> executarHQL(final String query) {
		final Session s = getSession();
		TransacaoUtil.begin();
		boolean commitTransaction = false;
		try {
			if (FlushMode.AUTO.equals(s.getFlushMode())) {
				s.flush();
			}
			final Query q = s.createQuery(query);

			final List<IHibernateTO> lista = q.list();
			List<?> retorno = null;
			commitTransaction = true;

			if (this.isInstanciaIHibernateTO()) {
				retorno = lista;
			} else {
				retorno = this.popularListaRetornoTO(lista);
			}

			return retorno;

		} catch (final HibernateException e) {
			logHibernate.error("Erro no método executarHQL(String) - " + e);
			throw new PersistenciaException(e);
		} finally {
			if (commitTransaction) {
				TransacaoUtil.commit();
			} else {
				TransacaoUtil.rollback();
			}
		}
	}

	/**
	 * @see IBaseDAO#executarHQL(String, String[], Object[])
	 */
	public List<?> executarHQL(final String query, final String[] nomeParametros, final Object[] valorParametros) {
		final Session s = getSession();
		TransacaoUtil.begin();
		boolean commitTransaction = false;
		try {
			if (FlushMode.AUTO.equals(s.getFlushMode())) {
				s.flush();
			}
			final Query q = s.createQuery(query);
			// Names and values are paired by position, and null names are skipped. valorParametros
			// must be at least as long as nomeParametros, or the loop fails with
			// ArrayIndexOutOfBoundsException.
			if (nomeParametros != null) {
				for (int i = 0; i < nomeParametros.length; i++) {
					if (nomeParametros[i] != null) {
						q.setParameter(nomeParametros[i], valorParametros[i]);
					}
				}
			}
			final List<IHibernateTO> lista = q.list();
			List<?> retorno = null;
			commitTransaction = true;

			if (this.isInstanciaIHibernateTO()) {
				retorno = lista;
			} else {
				retorno = this.popularListaRetornoTO(lista);
			}

			return retorno;
		} catch (final HibernateException e) {
			logHibernate.error("Erro no método executarHQL(Parametros) - " + e);
			throw new PersistenciaException(e);
		} finally {
			if (commitTransaction) {
				TransacaoUtil.commit();
			} else {
				TransacaoUtil.rollback();
			}
		}
	}

	/**
	 * @see IBaseDAO#executarHQLThetaJoin(String, String[], Object[])
	 */
	public List<?> executarHQLThetaJoin(final String query, final String[] nomeParametros,
			final Object[] valorParametros) {
		final Session s = getSession();
		TransacaoUtil.begin();
		boolean commitTransaction = false;
		try {
			if (FlushMode.AUTO.equals(s.getFlushMode())) {
				s.flush();
			}
			// Unlike executarHQL, no parameter name is skipped, and the rows come back
			// unconverted. They can be arrays or scalars when the HQL selects several entities or
			// columns.
			final Query q = s.createQuery(query);
			if (nomeParametros != null) {
				for (int i = 0; i < nomeParametros.length; i++) {
					q.setParameter(nomeParametros[i], valorParametros[i]);
				}
			}
			final List<?> lista = q.list();
			commitTransaction = true;
			return lista;
		} catch (final HibernateException e) {
			logHibernate.error("Erro no método executarHQL(String) - " + e);
			throw new PersistenciaException(e);
		} finally {
			if (commitTransaction) {
				TransacaoUtil.commit();
			} else {
				TransacaoUtil.rollback();
			}
		}
	}

	/**
	 * @see IBaseDAO#executarStoredProcedure(String, String[])
	 */
	public void executarStoredProcedure(final String pNomeProcedure, final String[] parametros) {
		final Session s = getSession();
		TransacaoUtil.begin();
		boolean commitTransaction = false;
		try {

			final StringBuffer txtQuery = new StringBuffer();
			txtQuery.append("{ call ");
			txtQuery.append(pNomeProcedure);
			txtQuery.append("(");

			// Builds a JDBC call escape with one named placeholder per argument. For example, the
			// name P with two arguments gives "{ call P(:parametro0,:parametro1) }", and an empty
			// array gives "{ call P() }".
			for (int i = 0; i < parametros.length; i++) {
				txtQuery.append(":parametro");
				txtQuery.append(i);
				if (i + 1 < parametros.length) {
					txtQuery.append(",");
				}
			}
			txtQuery.append(") }");

			final SQLQuery query = s.createSQLQuery(txtQuery.toString());

			for (int i = 0; i < parametros.length; i++) {
				// Every argument is bound as a string, whatever the parameter type in the
				// procedure.
				query.setString("parametro" + i, parametros[i]);
			}

			query.executeUpdate();
			commitTransaction = true;
		} catch (final HibernateException e) {
			logHibernate.error("Erro no método executarStoredProcedure(String,String[]) - " + e);
			throw new PersistenciaException(e);
		} finally {
			if (commitTransaction) {
				TransacaoUtil.commit();
			} else {
				TransacaoUtil.rollback();
			}
		}
	}

	/**
	 * @see IBaseDAO#findByExample(T)
	 */
	public List<T> findByExample(final T pWhere) {
		List<T> results = null;
		final Session s = getSession();
		TransacaoUtil.begin();
		boolean commitTransaction = false;

		try {
			if (FlushMode.AUTO.equals(s.getFlushMode())) {
				s.flush();
			}

			IHibernateTO hbTO = null;

			if (pWhere instanceof IHibernateTO) {
				hbTO = (IHibernateTO) pWhere;
				// An HBTO filter returns the entities as loaded. DISTINCT_ROOT_ENTITY removes
				// duplicate roots that joined fetches can produce.
				results = s.createCriteria(getClassePersistida()).add(Example.create(hbTO).excludeZeroes())
						.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).list();
			} else {
				hbTO = criarHBTO(pWhere);

				Object hbChaveComposta = criarChaveComposta(pWhere);
				if (hbChaveComposta != null) {
					hbTO.setId(hbChaveComposta);
				}
				// A TO filter is converted into an HBTO to build the Example. The matches are then
				// converted back into new T instances.
				results = this.popularListaRetornoTO(s.createCriteria(getClassePersistida())
						.add(Example.create(hbTO).excludeZeroes()).setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY)
						.list());
			}

			commitTransaction = true;

		} catch (final HibernateException e) {
			logHibernate.error("Erro no metodo findByExample dos objetos - " + e);
			throw new PersistenciaException(e);
		} finally {
			if (commitTransaction) {
				TransacaoUtil.commit();
			} else {
				TransacaoUtil.rollback();
			}
		}

		return results;
	}

	/**
	 * @see IBaseDAO#findByExampleLike(T)
	 */
	public List<T> findByExampleLike(final T pWhere) {
		List<T> results = null;
		final Session s = getSession();
		TransacaoUtil.begin();
		boolean commitTransaction = false;

		try {
			if (FlushMode.AUTO.equals(s.getFlushMode())) {
				s.flush();
			}

			IHibernateTO hbTO = null;

			if (pWhere instanceof IHibernateTO) {
				hbTO = (IHibernateTO) pWhere;
				// enableLike with MatchMode.ANYWHERE matches each non-null string property as a
				// substring. For example, "ana" matches "Mariana".
				results = s.createCriteria(getClassePersistida())
						.add(Example.create(hbTO).excludeZeroes().enableLike(MatchMode.ANYWHERE))
						.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).list();
			} else {
				hbTO = criarHBTO(pWhere);

				Object hbChaveComposta = criarChaveComposta(pWhere);
				if (hbChaveComposta != null) {
					hbTO.setId(hbChaveComposta);
				}

				results = this.popularListaRetornoTO(
						s.createCriteria(getClassePersistida())
								.add(Example.create(hbTO).excludeZeroes().enableLike(MatchMode.ANYWHERE))
								.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).list());
			}

			commitTransaction = true;
		} catch (final HibernateException e) {
			logHibernate.error("Erro no metodo findByExampleLike dos objetos - " + e);
			throw new PersistenciaException(e);
		} finally {
			if (commitTransaction) {
				TransacaoUtil.commit();
			} else {
				TransacaoUtil.rollback();
			}
		}

		return results;
	}

	/**
	 * @see IBaseDAO#findByKey(U)
	 */
	public T findByKey(final U pU) {
		List<IHibernateTO> lista = new ArrayList<IHibernateTO>();
		T objetoTO = null;
		// Returns null when no row has the key.
		IHibernateTO objetoProcurado = this.findHBTOByKey(pU);

		if (objetoProcurado != null) {
			lista.add(objetoProcurado);

			// A loaded object that is also an ITransferObject is returned as is. Otherwise it is
			// converted through a one-element list.
			if (objetoProcurado instanceof ITransferObject) {
				objetoTO = (T) objetoProcurado;
			} else {
				objetoTO = popularListaRetornoTO(lista).get(0);
			}
		}

		return objetoTO;
	}

	protected IHibernateTO findHBTOByKey(final U pU) {
		IHibernateTO objetoProcurado = null;
		boolean commitTransaction = false;
		final Session s = getSession();
		TransacaoUtil.begin();

		try {
			if (FlushMode.AUTO.equals(s.getFlushMode())) {
				s.flush();
			}

			// A key that is itself a TO is turned into a lookup id. That id is the composite-key
			// object when the subclass defines a key class, and otherwise the id copied onto a new
			// HBTO from the TO's properties.
			if (pU instanceof ITransferObject) {
				IHibernateTO hbTO = criarHBTO((ITransferObject) pU);

				Object hbChaveComposta = criarChaveComposta((ITransferObject) pU);
				if (hbChaveComposta != null) {
					hbTO.setId(hbChaveComposta);
					objetoProcurado = (IHibernateTO) s.get(getClassePersistida(), (Serializable) hbChaveComposta);
				}
				if (hbChaveComposta == null) {
					objetoProcurado = (IHibernateTO) s.get(getClassePersistida(), (Serializable) hbTO.getId());
				}
			} else {
				// Any other key is passed straight to Session.get, which returns null for a
				// missing row.
				objetoProcurado = (IHibernateTO) s.get(getClassePersistida(), pU);
			}
			commitTransaction = true;
		} catch (final HibernateException e) {
			logHibernate.error("Erro no metodo findByKey dos objetos - " + e);
			throw new PersistenciaException(e);
		} finally {
			if (commitTransaction) {
				TransacaoUtil.commit();
			} else {
				TransacaoUtil.rollback();
			}
		}
		return objetoProcurado;
	}

	/**
	 * @see IBaseDAO#getClasseChaveComposta()
	 */
	public abstract Class getClasseChaveComposta();

	/**
	 * @see IBaseDAO#getClassePersistida()
	 */
	public abstract Class getClassePersistida();

	/**
	 * @see IBaseDAO#getNomeTabela()
	 */
	public String getNomeTabela() {

		Class<?> clazz = this.getClassePersistida();
		Table table = clazz.getAnnotation(javax.persistence.Table.class);
	
		// The persisted class must carry @Table, or getAnnotation returns null and this line
		// throws NullPointerException.
		return table.name();
	}

	protected Session getSession() {
		// The Session is reused across calls on this DAO instance, and a new one is fetched only
		// when none is held or the held one is closed.
		if (session == null || !session.isOpen()) {
			session = HibernateUtil.getSession();
		}
		return session;
	}

	/**
	 * @return ITransferObject
	 */
	@SuppressWarnings("unchecked")
	protected ITransferObject getTransferObject() {
		ITransferObject retorno = null;
		// T is read from the type arguments of the class's generic superclass. The concrete DAO
		// must therefore extend this class directly, with T as a concrete class that has a
		// no-argument constructor. A new instance is created on each call.
		final Class clazz = (Class) ((ParameterizedType) getClass().getGenericSuperclass())
				.getActualTypeArguments()[0];
		try {
			retorno = (ITransferObject) ReflectionHelper.getClassInstance(clazz.getName());
			return retorno;
		} catch (ClassNotFoundException e1) {
			logHibernate.error("Erro ao criar TransferObject por reflexão.");
			throw new PersistenciaException(e1);
		} catch (InstantiationException e1) {
			logHibernate.error("Erro ao criar TransferObject por reflexão.");
			throw new PersistenciaException(e1);
		} catch (IllegalAccessException e1) {
			logHibernate.error("Erro ao criar TransferObject por reflexão.");
			throw new PersistenciaException(e1);
		}
	}

	/**
	 * <p>
	 * O método isConcorrencia retorna a informação se houve concorrencia em algum objeto.
	 * </p>
	 * <p>
	 * Foi utilizado o filtro pelos objetos HBTO (IHibernateTO) para garantir a integridade de buscar o registro atual
	 * existente no banco de dados, detectando assim se outro usuario já se utilizou desse mesmo objeto.
	 * </p>
	 * <p>
	 * Caso seja nulo o campo de objVersion do objeto HBTO (IHibernateTO), existe raiz maiores que vale a pena verificar
	 * isso melhor.
	 * </p>
	 * 
	 * @param pHbTO HBTO com dados.
	 * 
	 * @param pT TO com dados.
	 * 
	 * @return Verdadeiro se houve concorrencia ou falso caso nao tenha ocorrido.
	 */
	private boolean isConcorrenciaObjetos(final IHibernateTO pHbTO, final T pT) {
		// Returns true (conflict) unless the loaded HBTO exists and the objVersion values match.
		// Both null counts as a match, both non-null and equal counts as a match, and any other
		// case is a conflict. For example, versions 3 and 3 give false, 3 and 4 give true, and
		// null and 3 give true.
		boolean retorno = Boolean.TRUE;

		if (pHbTO != null) {
			if (pHbTO.getObjVersion() == null && pT.getObjVersion() == null) {
				retorno = Boolean.FALSE; // Sempre considerado atualizado, caso nao exista campo
			} else if (pHbTO.getObjVersion() != null && pT.getObjVersion() != null) {
				if (pHbTO.getObjVersion().equals(pT.getObjVersion())) {
					retorno = Boolean.FALSE; // O objeto informado é o mesmo existente no banco de dados
				}
			}
		}

		return retorno;
	}

	/**
	 * <p>
	 * Metodo utilitário para identificar se o objeto que esta associado ao HibernateDAO é uma instancia de IHibernateTO
	 * (HBTO).
	 * </p>
	 * 
	 * @return Verdadeiro se o objeto criado for da mesma instancia que os HBTO's ou falso caso seja somente do tipo
	 *         TransferObject, para fins de tratamento de retorno.
	 */
	@SuppressWarnings("unchecked")
	protected boolean isInstanciaIHibernateTO() {
		// This check creates a new instance of T on every query, and uses the same
		// generic-superclass lookup as getTransferObject.
		final Class clazz = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		boolean retorno = false;

		try {
			Object objetoInterfaceDAO = ReflectionHelper.getClassInstance(clazz.getName());

			if (objetoInterfaceDAO instanceof IHibernateTO) {
				retorno = true;
			}

		} catch (ClassNotFoundException e) {
			logHibernate.error(
					"Erro ao verificar se o objeto do DAO é uma instância de IHibernateTO por reflexão.");
			throw new PersistenciaException(e);
		} catch (InstantiationException e) {
			logHibernate.error(
					"Erro ao verificar se o objeto do DAO é uma instância de IHibernateTO por reflexão.");
			throw new PersistenciaException(e);
		} catch (IllegalAccessException e) {
			logHibernate.error(
					"Erro ao verificar se o objeto do DAO é uma instância de IHibernateTO por reflexão.");
			throw new PersistenciaException(e);
		}
		return retorno;
	}

	/**
	 * A null list gives null. Null elements are skipped, so the result can be shorter than the
	 * input. Each row is copied into a fresh T.
	 */
	protected List<T> popularListaRetornoTO(List<IHibernateTO> hbTO) {
		List<T> listaRetorno = null;
		if (hbTO != null) {
			listaRetorno = new ArrayList<T>();
			for (IHibernateTO objetoHBTO : hbTO) {
				if (objetoHBTO != null) {
					listaRetorno.add(this.copiarPropriedadesHBTO2TO((T) this.getTransferObject(), objetoHBTO));
				}
			}
		}
		return listaRetorno;
	}

	/**
	 * Replaces the cached Session. getSession returns it as long as it stays open.
	 */
	public void setSession(final Session pSession) {
		session = pSession;

	}

	/**
	 * @see IBaseDAO#update(T)
	 */
	public void update(T pT) throws ConcorrenciaException {

		TransacaoUtil.begin();
		boolean commitTransaction = false;

		try {
			IHibernateTO hbto = null;
			// An HBTO is passed straight to Session.update, with no objVersion comparison here.
			if (pT instanceof IHibernateTO) {
				hbto = (IHibernateTO) pT;
				final Session s = getSession();
				s.update(hbto);
				commitTransaction = true;
			} else {
				hbto = criarHBTO(pT);

				// The key is the composite-key object when one is defined, and otherwise the id
				// that the new HBTO copied from the TO. It is cast to U unchecked and handed to
				// update(U, T).
				Object hbChave = criarChaveComposta(pT);
				if (hbChave == null) {
					hbChave = hbto.getId();
				} else {
					hbto.setId(hbChave);
				}

				// update(U, T) does not begin a transaction of its own. It relies on this one,
				// although findHBTOByKey inside it calls begin and commit again.
				update((U) hbChave, pT);
				commitTransaction = true;
			}
		} catch (final StaleObjectStateException ex) {
			// A StaleObjectStateException raised inside the try becomes a ConcorrenciaException
			// that carries a user message bundle. The finally block then rolls back.
			logHibernate.error("Erro de concorrência no método update do objeto. ", ex);
			ConcorrenciaException e = new ConcorrenciaException();
			List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
			erros.add(new MensagemBundle(
					"Não foi possível modificar o registro! O mesmo foi alterado por outro usuário. Por favor, reinicie o processo....",
					"erro_concorrencia_update"));
			e.setMensagensErro(erros);
			throw e;
		} catch (final HibernateException e) {
			logHibernate.error("Erro no método update do objeto " + e);
			throw new PersistenciaException(e);
		} finally {
			if (commitTransaction) {
				TransacaoUtil.commit();
			} else {
				TransacaoUtil.rollback();
			}
		}
	}

	/**
	 * Method only internal in family DAO.
	 * 
	 * @param pChave Key for update.
	 * @param pT TO with new data.
	 * 
	 * @throws ConcorrenciaException Erro de concorrencia no sistema.
	 */
	protected void update(final U pChave, final T pT) throws ConcorrenciaException {
		// Must run inside a caller's transaction. It loads the current row, checks objVersion,
		// copies the TO over the row, updates it, and copies the result back into pT.
		final Session s = getSession();

		IHibernateTO toGerenciado = findHBTOByKey(pChave);

		// A missing row gives RegistroNaoEncontradoException. TO details are logged only at debug
		// level.
		if (toGerenciado == null) {
			final StringBuilder logMsg = new StringBuilder(
					"Não foi possível alterar o registro, o mesmo não existe não banco de dados.");

			if (logHibernate.isDebugEnabled()) {
				logHibernate.debug(logMsg);
				logHibernate.debug("Detalhe do registro: " + pT);
			}

			throw new RegistroNaoEncontradoException(new MensagemBundle(
					"Não foi possível alterar o registro, o mesmo não existe não banco de dados.",
					"erro_concorrencia_registro_nao_existe", "persistencia_alterar", true));
		}

		if (isConcorrenciaObjetos(toGerenciado, pT)) {
			final StringBuilder errMsg = new StringBuilder();
			errMsg.append(
					"Identificado problema de concorrência no método update. Os campos objVersion dos objetos HBTO e TO não coincidem. Tabela : "
							+ this.getNomeTabela() + " - ID do Objeto HBTO :" + toGerenciado.getId());
			logHibernate.debug(errMsg);
			ConcorrenciaException e = new ConcorrenciaException();
			List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
			erros.add(new MensagemBundle(
					"Não foi possível modificar o registro! O mesmo foi alterado por outro usuário. Por favor, reinicie o processo....",
					"erro_concorrencia_update"));
			e.setMensagensErro(erros);
			throw e;
		} else {
			// Null fields of pT are copied too, so they clear the matching properties of the row
			// being updated.
			this.copiarPropriedadesTO2HBTO(toGerenciado, pT);

			// The composite key is set again after the copy, so that the id is the key object and
			// not the value copied from the TO's own id property.
			Object hbChaveComposta = criarChaveComposta(pT);
			if (hbChaveComposta != null) {
				toGerenciado.setId(hbChaveComposta);
			}

			s.update(toGerenciado);

			// Copying back refreshes pT with the values now held by the managed HBTO.
			this.copiarPropriedadesHBTO2TO(pT, toGerenciado);
		}
	}

	/**
	 * @see IBaseDAO#updateAll(T,T)
	 */
	public int updateAll(final T pSet, final T pWhere) throws ConcorrenciaException {
		int count = 0;
		final Session s = getSession();
		TransacaoUtil.begin();
		boolean commitTransaction = false;

		try {
			IHibernateTO hbTOOrigem = null;
			IHibernateTO hbTODestino = null;

			// When pSet is an HBTO, pWhere is cast the same way and must also be an HBTO.
			if (pSet instanceof IHibernateTO) {
				hbTOOrigem = (IHibernateTO) pSet;
				hbTODestino = (IHibernateTO) pWhere;
			} else {
				hbTOOrigem = criarHBTO(pSet);

				Object hbChaveComposta = criarChaveComposta(pSet);
				if (hbChaveComposta != null) {
					hbTOOrigem.setId(hbChaveComposta);
				}

				hbTODestino = criarHBTO(pWhere);

				Object hbChaveCompostaDestino = criarChaveComposta(pWhere);
				if (hbChaveCompostaDestino != null) {
					hbTODestino.setId(hbChaveCompostaDestino);
				}
			}

			// Filtra os registros pelo parametro pWhere
			final List<IHibernateTO> lista = s.createCriteria(getClassePersistida())
					.add(Example.create(hbTODestino).excludeZeroes()).setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY)
					.list();
			
			// count is raised before each row is changed, so the result is the number of rows
			// matched by pWhere.
			final Iterator<?> iLista = lista.iterator();
			while (iLista.hasNext()) {
				count++;
				final IHibernateTO obj = (IHibernateTO) iLista.next();
				// Colocando os dados do Parametro pSet no objeto trazido.
				// Cria Objeto Set chamado nomePropriedades
				final Set<?> nomePropriedades = PropertyUtils.describe(hbTOOrigem).keySet();
				// Cria um iterator
				final Iterator<?> i = nomePropriedades.iterator();
				// Every non-null property of pSet is written onto the row. BeanUtils.setProperty
				// converts the value to the target property's type, unlike the PropertyUtils
				// copies used elsewhere.
				while (i.hasNext()) {
					final String chave = (String) i.next();
					final Object valor = PropertyUtils.getProperty(hbTOOrigem, chave);
					if (valor != null) {
						BeanUtils.setProperty(obj, chave, valor);
					}
				}
				s.saveOrUpdate(obj);
				// Every 20 rows the session is flushed and then cleared, which keeps memory
				// bounded on large updates. For example, with 45 rows flushes happen after rows 20
				// and 40, and the last 5 stay pending in the session.
				if (count % 20 == 0) {
					s.flush();
					s.clear();
				}
			}
			commitTransaction = true;
		} catch (final StaleObjectStateException ex) {
			// A stale-version failure becomes a ConcorrenciaException without the message bundle
			// that update(T) attaches.
			logHibernate.error("Erro de concorrência no método updateAll - " + ex);
			throw new ConcorrenciaException(ex);
		} catch (final IllegalAccessException e) {
			logHibernate.error("Erro no metodo updateAll : IllegalAccessException - " + e);
			throw new PersistenciaException(e);
		} catch (final InvocationTargetException e) {
			logHibernate.error("Erro no metodo updateAll : InvocationTargetException - " + e);
			throw new PersistenciaException(e);
		} catch (final NoSuchMethodException e) {
			logHibernate.error("Erro no metodo updateAll : NoSuchMethodException - " + e);
			throw new PersistenciaException(e);
		} catch (final HibernateException e) {
			logHibernate.error("Erro no metodo updateAll : HibernateException - " + e);
			throw new PersistenciaException(e);
		} finally {
			if (commitTransaction) {
				TransacaoUtil.commit();
			} else {
				TransacaoUtil.rollback();
			}
		}
		return count;
	}

}
