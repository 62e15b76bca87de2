/*
 * Runs screen queries against a Hibernate mapped class whose fully qualified name arrives as the
 * view string. Each public query opens a transaction through TransacaoUtil and flushes the session
 * when it is in AUTO flush mode. It then builds a Criteria over that class with distinct root
 * entities and converts the screen's CondicaoWherePaginaTO and OrdenacaoCampoTO lists into
 * ConditionBean and OrdenacaoBean. CriteriaUtil does the work from there. The finally block
 * commits only when the query finished; every other exit rolls back. popularCriteria is the public
 * hook subclasses can override to shape the query.
 */
package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.integration.api.IConsulta;
import br.com.eldavo.framework.gui.integration.exception.ConsultaException;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.OrdenacaoCampoTO;
import br.com.eldavo.framework.gui.to.TipoCampo;
import br.com.eldavo.framework.gui.to.TipoOrdenacao;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.query.ConditionBean;
import br.com.eldavo.framework.query.CriteriaUtil;
import br.com.eldavo.framework.query.Operator;
import br.com.eldavo.framework.query.OrdenacaoBean;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.math.NumberUtils;
import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Session;
import org.hibernate.criterion.Projections;

/**
 * 
 * <p>
 * <b>Title:</b> ConsultaAdapter.java
 * </p>
 * 
 * <p>
 * <b>Description:</b> Implementação padrão de IConsulta baseada em Criteria do Hibernate.
 * </p>
 * 
 */
public class ConsultaAdapter implements IConsulta {

	/**
	 * Logger da classe
	 */
	private static final Logger LOGGER = Logger.getLogger(ConsultaAdapter.class, "FRAMEWORK GUI-JSF");

	/**
	 * 
	 */
	public ConsultaAdapter() {
		super();
	}

	/**
	 * @see br.com.eldavo.framework.gui.integration.api.IConsulta#completarRegistro(java.util.Map)
	 */
	public Map<String, Object> completarRegistro(Map<String, Object> pRegistro) {
		// Não faz nada.
		return pRegistro;
	}

	/**
	 * @see br.com.eldavo.framework.gui.integration.api.IConsulta#contaRegistrosConsulta(java.lang.String,
	 *      java.util.List, java.util.List)
	 */
	@SuppressWarnings("unchecked")
	public Integer contaRegistrosConsulta(String pVisao, List<CondicaoWherePaginaTO> pCondicoes,
	        List<OrdenacaoCampoTO> pOrdenacoes) throws ConsultaException {
		// Set to true only after the last query step succeeds. The finally block reads it, so any
		// exception rolls back, including a ConsultaException from value conversion or the
		// InfraEstruturaException thrown below.
		boolean commitTransaction = false;
		Integer retorno = NumberUtils.INTEGER_ZERO;

		try {
			// Inicia a transação.
			TransacaoUtil.begin();

			Criteria c = null;
			Session s = HibernateUtil.getSession();
			// In AUTO mode, pending changes are flushed first so that the query of the view sees them.
			if (FlushMode.AUTO.equals(s.getFlushMode())) {
				s.flush();
			}
			// Class.forName needs pVisao to be a fully qualified class name; a plain table or view
			// name ends in ClassNotFoundException.
			c = s.createCriteria(Class.forName(pVisao)).setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);

			// The converted conditions are applied here, and no row limit is set, so the count
			// covers every matching row rather than one page.
			CriteriaUtil.montarCondicoes(transformaCondicaoToCondition(pCondicoes), c);

			// The row-count projection replaces the entity select, so the query yields one number
			// instead of entity rows.
			c.setProjection(Projections.rowCount());

			// uniqueResult returns the single projected value, which replaces the zero set above.
			retorno = (Integer) c.uniqueResult();

			commitTransaction = true;
		} catch (ClassNotFoundException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro ao tentar localizar o Class para mapa da visão: " + pVisao);

			// Gera log
			LOGGER.error(errMsg, e);

			// The checked ClassNotFoundException is wrapped in InfraEstruturaException, and it
			// propagates after the finally block has rolled back, because the flag is still false.
			throw new InfraEstruturaException(errMsg.toString(), e);
		} finally {
			if (commitTransaction) {
				TransacaoUtil.commit();
			} else {
				TransacaoUtil.rollback();
			}

		}

		return retorno;
	}

	/**
	 * @see br.com.eldavo.framework.gui.integration.api.IConsulta#executaConsulta(java.lang.String, java.util.List, int,
	 *      java.util.List)
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> executaConsulta(String pVisao, List<CondicaoWherePaginaTO> pCondicoes,
	        int pNumMaxRegistros, List<OrdenacaoCampoTO> pOrdenacoes) throws ConsultaException {
		boolean commitTransaction = false;
		List<Map<String, Object>> retorno = null;

		try {
			// Inicia a transação.
			TransacaoUtil.begin();

			Criteria c = null;
			Session s = HibernateUtil.getSession();
			// In AUTO mode, pending changes are flushed first so that the query of the view sees them.
			if (FlushMode.AUTO.equals(s.getFlushMode())) {
				s.flush();
			}
			// Built the same way as in contaRegistrosConsulta; here the orderings and the maximum
			// row count are also applied through popularCriteria.
			c = s.createCriteria(Class.forName(pVisao)).setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
			popularCriteria(c, transformaCondicaoToCondition(pCondicoes),
			        transformaOrdenacaoCampoTOToOrdenacaoBean(pOrdenacoes), pNumMaxRegistros);

			// CriteriaUtil turns the populated Criteria into a list of maps, one per row.
			retorno = CriteriaUtil.executarCriteria(c);

			commitTransaction = true;
		} catch (ClassNotFoundException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro ao tentar localizar o Class para mapa da visão: " + pVisao);

			// Gera log
			LOGGER.error(errMsg, e);

			throw new InfraEstruturaException(errMsg.toString(), e);
		} finally {
			if (commitTransaction) {
				TransacaoUtil.commit();
			} else {
				TransacaoUtil.rollback();
			}

		}

		return retorno;
	}

	/**
	 * Popula os dados no Criteria, normalmente para tratar o esqueleto das queries, exemplo um join, uma projeção,
	 * alias, entre outros.
	 * 
	 * @param pCriteria
	 * @param pCondicoes
	 * @param pOrdenacoes
	 * @param pNumMaxRegistros
	 * @return Criteria populado.
	 */
	public Criteria popularCriteria(Criteria pCriteria, List<ConditionBean> pCondicoes,
	        List<OrdenacaoBean> pOrdenacoes, int pNumMaxRegistros) {
		// Only the CriteriaUtil call fills the Criteria, so an override that does not call super
		// must apply the conditions, orderings and limit itself.
		Criteria retorno = CriteriaUtil.popularCriteria(pCriteria, pCondicoes, pOrdenacoes, pNumMaxRegistros);

		return retorno;
	}

	/**
	 * Transforma a condição para condition query.
	 * 
	 * @param pCondicoes
	 *            Condições para transformação.
	 * @return Lista de condição
	 * @throws ConsultaException
	 *             Exception
	 */
	protected List<ConditionBean> transformaCondicaoToCondition(List<CondicaoWherePaginaTO> pCondicoes)
	        throws ConsultaException {
		// Retorno da lista
		List<ConditionBean> retorno = new ArrayList<ConditionBean>();

		// Varre as condições.
		for (CondicaoWherePaginaTO condicao : pCondicoes) {
			// The field code becomes the condition name, and the raw value is copied before any
			// operator-specific change below.
			ConditionBean conditionQuery = new ConditionBean();
			conditionQuery.setNome(condicao.getCampoPaginaTO().getCodigo());
			conditionQuery.setValor(condicao.getValor());

			// The operator is picked by numeric code. For Like codes the value is wrapped in SQL
			// wildcards: with the value "abc", code 1 gives "%abc%", code 13 gives "%abc" and code
			// 14 gives "abc%". Any code not listed falls to Like with no wildcards added.
			switch (condicao.getOperadorCondicao().getCodigo()) {
				case 0:
					// Is Null
					conditionQuery.setOperador(Operator.IsNull);
					break;
				case 1:
					// Like
					conditionQuery.setOperador(Operator.Like);
					conditionQuery.setValor("%" + conditionQuery.getValor() + "%");
					break;
				case 2:
					// Igual
					conditionQuery.setOperador(Operator.Igual);
					break;
				case 3:
					// Maior
					conditionQuery.setOperador(Operator.Maior);
					break;
				case 4:
					// Menor igual
					conditionQuery.setOperador(Operator.MenorIgual);
					break;
				case 5:
					// Maior igual
					conditionQuery.setOperador(Operator.MaiorIgual);
					break;
				case 6:
					// Menor
					conditionQuery.setOperador(Operator.Menor);
					break;
				case 7:
					// In
					conditionQuery.setOperador(Operator.In);
					// Only String values are split into typed arrays; any other value passes
					// through unchanged as the In operand.
					if (condicao.getValor() instanceof String) {
						conditionQuery.setValor(transformaTipoValor(condicao));
					}
					break;
				case 8:
					// NotIn
					conditionQuery.setOperador(Operator.NotIn);
					if (condicao.getValor() instanceof String) {
						conditionQuery.setValor(transformaTipoValor(condicao));
					}
					break;
				case 9:
					// Codes 9, 10 and 11 all map to DataCorrente and keep the value as given.
					conditionQuery.setOperador(Operator.DataCorrente);
					break;
				case 10:
					conditionQuery.setOperador(Operator.DataCorrente);
					break;
				case 11:
					conditionQuery.setOperador(Operator.DataCorrente);
					break;
				case 12:
					// Diferente
					conditionQuery.setOperador(Operator.NotEqual);
					break;
				case 13:
					// Final com.
					conditionQuery.setOperador(Operator.Like);
					conditionQuery.setValor("%" + conditionQuery.getValor());
					break;
				case 14:
					// Inicio com.
					conditionQuery.setOperador(Operator.Like);
					conditionQuery.setValor(conditionQuery.getValor() + "%");
					break;
				case 15:
					// Is not null
					conditionQuery.setOperador(Operator.IsNotNull);
					break;
				default:
					// Like
					conditionQuery.setOperador(Operator.Like);
					break;
			}

			// Conditions keep their input order in the result.
			retorno.add(conditionQuery);
		}

		return retorno;
	}

	/**
	 * Transforma uma lista de ordenação de campos to, para ordenação bean
	 * 
	 * @param pOrdenacoes
	 * @return lista de retorno
	 * @throws ConsultaException
	 *             exceptions
	 */
	protected List<OrdenacaoBean> transformaOrdenacaoCampoTOToOrdenacaoBean(List<OrdenacaoCampoTO> pOrdenacoes)
	        throws ConsultaException {
		List<OrdenacaoBean> retorno = new ArrayList<OrdenacaoBean>();

		// Each ordering keeps its input position. A type that is neither ASCENDENTE nor
		// DESCENDENTE leaves the bean's ordering type unset.
		for (OrdenacaoCampoTO ordenacao : pOrdenacoes) {
			OrdenacaoBean ordenacaoBean = new OrdenacaoBean();
			ordenacaoBean.setNomeColuna(ordenacao.getNomeColuna());
			if (ordenacao.getTipoOrdenacao().equals(TipoOrdenacao.ASCENDENTE)) {
				// Written with the full package name because the simple name TipoOrdenacao refers
				// to the imported GUI enum.
				ordenacaoBean.setTipoOrdenacao(br.com.eldavo.framework.query.TipoOrdenacao.ASCENDENTE);
			} else if (ordenacao.getTipoOrdenacao().equals(TipoOrdenacao.DESCENDENTE)) {
				ordenacaoBean.setTipoOrdenacao(br.com.eldavo.framework.query.TipoOrdenacao.DESCENDENTE);
			}
			retorno.add(ordenacaoBean);
		}

		return retorno;
	}

	/**
	 * @param pCondicao
	 *            Condição para transformação.
	 * @return Converte o valor de String para um tipo válido.
	 * @throws ConsultaException
	 *             Erro.
	 */
	@SuppressWarnings("cast")
	protected Object[] transformaTipoValor(CondicaoWherePaginaTO pCondicao) throws ConsultaException {
		// The pipe is escaped because split takes a regular expression. For example, "1| 2 |3" on
		// a Long field becomes {1L, 2L, 3L} once each piece is trimmed.
		String[] valores = ((String) pCondicao.getValor()).split("\\|");

		Object[] valoresIn = new Object[valores.length];
		try {
			for (int i = 0; i < valores.length; i++) {
				// The field type picks the conversion. If the type is none of the four checked,
				// that array slot stays null.
				if (TipoCampo.String.equals(pCondicao.getCampoPaginaTO().getTipo())) {
					valoresIn[i] = valores[i].trim();
				}

				if (TipoCampo.BigDecimal.equals(pCondicao.getCampoPaginaTO().getTipo())) {
					// A piece such as "abc" makes the BigDecimal, Long or Integer parse throw, and
					// the catch below handles it.
					valoresIn[i] = new BigDecimal(valores[i].trim());
				}

				if (TipoCampo.Long.equals(pCondicao.getCampoPaginaTO().getTipo())) {
					valoresIn[i] = Long.valueOf(valores[i].trim());
				}

				if (TipoCampo.Integer.equals(pCondicao.getCampoPaginaTO().getTipo())) {
					valoresIn[i] = Integer.valueOf(valores[i].trim());
				}
			}

			return valoresIn;
		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro de conversão de tipo para o campo: " + pCondicao.getCampoPaginaTO().getCodigo()
			        + " com o valor: " + pCondicao.getValor());

			// Gera log
			LOGGER.error(errMsg, e);

			// Exception.
			ConsultaException consultaException = new ConsultaException(errMsg.toString(), e);

			List<MensagemBundle> bundles = new ArrayList<MensagemBundle>();

			// The bundle uses the key "msg_valorInvalidoCampo" with the field label as its
			// argument, and the exception carries it to the screen layer.
			bundles.add(new MensagemBundle("Campo " + pCondicao.getCampoPaginaTO().getRotulo()
			        + " com valor inválido, verifique o tipo do campo.", "msg_valorInvalidoCampo", pCondicao
			        .getCampoPaginaTO().getRotulo(), false));

			consultaException.setMensagensErro(bundles);

			throw consultaException;
		}
	}

}
