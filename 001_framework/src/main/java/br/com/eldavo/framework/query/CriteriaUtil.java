/*
 * Translates lists of ConditionBean and OrdenacaoBean into restrictions and orderings on a
 * Hibernate Criteria, runs it, and turns each result object into a map of its properties.
 * popularCriteria is the usual entry point: it applies conditions through montarCondicoes, which
 * calls getRestriction once per condition, then orderings through montarOrdenacao, then an
 * optional row limit. Every builder changes the Criteria it is given and returns that same object,
 * so calls can be chained. The class keeps no state besides its logger, and the date operators
 * read the clock on each call.
 */
package br.com.eldavo.framework.query;

import br.com.eldavo.framework.exception.PersistenciaException;
import br.com.eldavo.framework.logger.Logger;

import java.lang.reflect.InvocationTargetException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;

public class CriteriaUtil {

    private static final Logger LOGGER = Logger.getLogger(CriteriaUtil.class, "SYNDB-DAO");
    
	
	/**
	 * Lists the criteria, then converts each row with PropertyUtils.describe into a map keyed by
	 * each readable property name, including class. A describe failure is logged and rethrown as
	 * PersistenciaException, which stops the whole conversion; an exception from list() itself is
	 * outside the try and reaches the caller unwrapped.
	 */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> executarCriteria(
								final Criteria pCriteria) {
        
		final List<Map<String, Object>> resultado = new ArrayList<Map<String, Object>>();
        
		// The output list keeps the row order defined by the criteria.
		List results = pCriteria.list();
        Iterator i = results.iterator();
        while (i.hasNext()) {
            Map<String, Object> map;
            try {
                map = PropertyUtils.describe(i.next());
                resultado.add(map);
            } catch (IllegalAccessException e) {
                LOGGER.error("Erro no ExecuteQuery, PropertyUtils.describe : IllegalAccessException - " + e);
                throw new PersistenciaException(e);
            } catch (InvocationTargetException e) {
                LOGGER.error("Erro no ExecuteQuery, PropertyUtils.describe :  InvocationTargetException - " + e);
                throw new PersistenciaException(e);
            } catch (NoSuchMethodException e) {
                LOGGER.error("Erro no ExecuteQuery, PropertyUtils.describe : NoSuchMethodException - " + e);
                throw new PersistenciaException(e);
            } catch (HibernateException e){
            	LOGGER.error("Erro no ExecuteQuery, PropertyUtils.describe : HibernateException - " + e);
            	throw new PersistenciaException(e);
            }
        }
        return resultado;
	}
	
	/**
	 * Adds the orderings to pCriteria in place, then runs it through the single-argument version.
	 */
	public static List<Map<String, Object>> executarCriteria(
            final Criteria pCriteria, final List<OrdenacaoBean> pOrdenacoes) {
		
		Criteria crt = montarOrdenacao(pOrdenacoes, pCriteria);
		
		return executarCriteria(crt);
	}

	/**
	 * Maps one operator to a Hibernate restriction. DataCorrente, UltimaSemana and MesCorrente
	 * ignore pValor: today, the last seven days up to now, and the current month.
	 */
	@SuppressWarnings("unchecked")
	public static Criterion getRestriction(final String pNomeProperty,
			final Object pValor, final Operator pOperador) {
		
		Object o = null;
		
		if (pOperador == Operator.Igual) {
			o = Restrictions.eq(pNomeProperty, pValor);
		} else if (pOperador == Operator.Like) {
			// ilike compares ignoring case and uses pValor as the pattern, so wildcards such as %
			// must already be in it.
			o = Restrictions.ilike(pNomeProperty, pValor);
		} else if (pOperador == Operator.Maior) {
			o = Restrictions.gt(pNomeProperty, pValor);
		} else if (pOperador == Operator.MaiorIgual) {
			o = Restrictions.ge(pNomeProperty, pValor);
		} else if (pOperador == Operator.Menor) {
			o = Restrictions.lt(pNomeProperty, pValor);
		} else if (pOperador == Operator.MenorIgual) {
			o = Restrictions.le(pNomeProperty, pValor);
		} else if (pOperador == Operator.NotEqual) {
			o = Restrictions.ne(pNomeProperty, pValor);
		} else if (pOperador == Operator.In) {
			// Accepts four shapes of pValor, checked in this order: an array, a Collection, a
			// String holding at least one comma, or anything else wrapped as a one-element array.
			if(pValor instanceof Object[]){
				Object[] clausula = (Object[]) pValor;
				o = Restrictions.in(pNomeProperty, clausula);
			}else if(pValor instanceof Collection){
				Collection<?> clausula = (Collection)pValor;
				o = Restrictions.in(pNomeProperty, clausula);
			}else if(pValor instanceof String && ((String)pValor).indexOf(',')>-1){
				// For example "10,20,30" becomes {"10","20","30"}; the parts stay Strings, not
				// numbers.
				Object[] clausula = transformaStringObject((String)pValor);
				o = Restrictions.in(pNomeProperty, clausula);
			}else{
				// A String without a comma, such as "10", and a null pValor both end up here as a
				// single-element list.
				Object[] clausula = new Object[] {pValor};
				o = Restrictions.in(pNomeProperty, clausula);
			}
		} else if (pOperador == Operator.NotIn) {
			// Same four shapes as In, with the resulting in restriction negated.
			if(pValor instanceof Object[]){
				Object[] clausula = (Object[]) pValor;
				o = Restrictions.not(Restrictions.in(pNomeProperty, clausula));
			}else if(pValor instanceof Collection){
				Collection<?> clausula = (Collection)pValor;
				o = Restrictions.not(Restrictions.in(pNomeProperty, clausula));
			}else if(pValor instanceof String && ((String)pValor).indexOf(',')>-1){
				Object[] clausula = transformaStringObject((String)pValor);
				o = Restrictions.not(Restrictions.in(pNomeProperty, clausula));
			}else{
				Object[] clausula = new Object[] {pValor};
				o = Restrictions.not(Restrictions.in(pNomeProperty, clausula));
			}
			
		} else if (pOperador == Operator.IsNull) {
			o = Restrictions.isNull(pNomeProperty);
		} else if (pOperador == Operator.IsNotNull) {
			o = Restrictions.isNotNull(pNomeProperty);
		} else if (pOperador == Operator.DataCorrente) {
			Calendar inicio = inicioDoDia();
			Calendar fim = (Calendar) inicio.clone();
			// Called at 15:40 on day D, the range runs from D at 00:00 inclusive to D+1 at 00:00
			// exclusive; Calendar rolls over month ends.
			fim.add(Calendar.DAY_OF_MONTH, 1);
			o = periodo(pNomeProperty, inicio, fim);
		} else if (pOperador == Operator.UltimaSemana) {
			Calendar inicio = inicioDoDia();
			// Uses between, so both ends are inclusive, and the upper bound is the current
			// instant, not midnight: called at 15:40 on day D it covers D-7 at 00:00 through D at
			// 15:40.
			inicio.add(Calendar.DAY_OF_MONTH, -7);
			o = Restrictions.between(pNomeProperty, new Timestamp(inicio.getTimeInMillis()),
					new Timestamp(System.currentTimeMillis()));
		} else if (pOperador == Operator.MesCorrente) {
			Calendar inicio = inicioDoDia();
			// Setting day 1 and then adding one month gives the current month: on day 17 the range
			// is the 1st of this month at 00:00 up to, not including, the 1st of next month, and
			// December rolls into January of the next year.
			inicio.set(Calendar.DAY_OF_MONTH, 1);
			Calendar fim = (Calendar) inicio.clone();
			fim.add(Calendar.MONTH, 1);
			o = periodo(pNomeProperty, inicio, fim);
		}
		// An operator not matched above, including null, leaves o null, so null is returned.
		return (Criterion)o;
	}
 
	/**
	 * Today at 00:00:00.000.
	 */
	private static Calendar inicioDoDia() {
		Calendar dia = Calendar.getInstance();
		dia.set(Calendar.HOUR_OF_DAY, 0);
		dia.set(Calendar.MINUTE, 0);
		dia.set(Calendar.SECOND, 0);
		dia.set(Calendar.MILLISECOND, 0);
		return dia;
	}

	/**
	 * From pInicio (inclusive) to pFim (exclusive).
	 */
	private static Criterion periodo(final String pNomeProperty, final Calendar pInicio, final Calendar pFim) {
		return Restrictions.and(Restrictions.ge(pNomeProperty, new Timestamp(pInicio.getTimeInMillis())),
				Restrictions.lt(pNomeProperty, new Timestamp(pFim.getTimeInMillis())));
	}

	/**
	 * Each condition becomes one restriction added to pCriteria, and Criteria.add joins them with
	 * AND, so all conditions must hold. Property.forName only wraps the name, which
	 * getPropertyName hands back unchanged. A null list throws NullPointerException; an empty one
	 * adds nothing.
	 */
	public static Criteria montarCondicoes(final List<ConditionBean> pCondicoes,
			final Criteria pCriteria) {
        
		for (ConditionBean cBean : pCondicoes) {
			final Property coluna = Property.forName(cBean.getNome());
			pCriteria.add(getRestriction(coluna.getPropertyName(), cBean.getValor(), 
							cBean.getOperador()));
		}
		return pCriteria;
	}
	
    /**
     * Orderings are added in list order, so the first entry is the primary sort key. SEM_ORDENACAO
     * matches neither branch and adds nothing, while a null tipoOrdenacao throws
     * NullPointerException at equals.
     */
    public static Criteria montarOrdenacao(final List<OrdenacaoBean> pOrdenacoes, final Criteria pCriteria) {

        for (OrdenacaoBean ordenacao : pOrdenacoes) {
            if (ordenacao.getTipoOrdenacao().equals(TipoOrdenacao.ASCENDENTE)) {
                pCriteria.addOrder(Order.asc(ordenacao.getNomeColuna()));
            } else if (ordenacao.getTipoOrdenacao().equals(TipoOrdenacao.DESCENDENTE)) {
                pCriteria.addOrder(Order.desc(ordenacao.getNomeColuna()));
            }
        }
        return pCriteria;
    }
    
    /**
     * Applies conditions, then orderings, then the limit, all on pCriteria; a pQuantidade of zero
     * or less leaves the row count unlimited.
     */
    public static Criteria popularCriteria(final Criteria pCriteria, final List<ConditionBean> pCondicoes, 
    		final List<OrdenacaoBean> pOrdenacoes, final int pQuantidade) {
       
    	CriteriaUtil.montarCondicoes(pCondicoes, pCriteria);
    	CriteriaUtil.montarOrdenacao(pOrdenacoes, pCriteria);
    	if(pQuantidade > 0){
    		pCriteria.setMaxResults(pQuantidade);
    	}
     return pCriteria;
    }
	
	/**
	 * Splits on commas with StringTokenizer, which drops empty tokens and keeps spaces: "a,,b"
	 * gives {"a","b"} and "a, b" gives {"a"," b"}. The array is sized by countTokens before
	 * reading, so it has exactly one slot per token.
	 */
	private static Object[] transformaStringObject(final String pValor) {
		StringTokenizer token = new StringTokenizer(pValor, ",");
		Object[] retorno = new Object[token.countTokens()];
		int i = 0;
		while(token.hasMoreElements()){
			String elem = (String)token.nextElement();
			retorno[i] = elem;
			i++;
		}
		return retorno;
	}
}
