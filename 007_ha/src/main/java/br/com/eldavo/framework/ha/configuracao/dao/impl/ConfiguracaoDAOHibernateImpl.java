package br.com.eldavo.framework.ha.configuracao.dao.impl;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.dao.AbstractHibernateDAO;
import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.ha.configuracao.dao.IConfiguracaoDAO;
import br.com.eldavo.framework.ha.configuracao.to.ConfiguracaoTO;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.persister.entity.SingleTableEntityPersister;

public class ConfiguracaoDAOHibernateImpl extends AbstractHibernateDAO<ConfiguracaoTO, ConfiguracaoTO> implements IConfiguracaoDAO {
	
	@SuppressWarnings("unused")
	private static final Logger logger = Logger.getLogger(ConfiguracaoDAOHibernateImpl.class, "SYN-HA");
	
	/**
	 * Método que busca a Configuração Padrão.
	 * 
	 * @param pId: Id da Configuração Padrão
	 * @return Configuração Padrão
	 */
	@SuppressWarnings("unchecked")
	public ConfiguracaoTO buscarConfiguracaoPadrao(Long pId) {
		// The lookup uses a key object that has only the id set.
		ConfiguracaoTO configuracaoPadrao = new ConfiguracaoTO();
		configuracaoPadrao.setId(pId);
		return (ConfiguracaoTO) findByKey(configuracaoPadrao);
	}

	/**
	 * Método que busca uma lista de Configurações de acordo com a data/hora de referência e organização.
	 * 
	 * @param pOrgId
	 * @param pDtReferencia
	 * @return Lista de Configurações.
	 */
	public List<ConfiguracaoTO> buscarConfiguracaoPorData(String pOrgId, FormatedTimestamp pDtReferencia) {
		List<ConfiguracaoTO> retorno = null;
		
		// Copies are used so the caller's timestamp is not shifted by toBeginningOfDay/toEndOfDay.
		FormatedTimestamp dtInicio = new FormatedTimestamp(pDtReferencia);
		FormatedTimestamp dtFim = new FormatedTimestamp(pDtReferencia);
		
		dtInicio.toBeginningOfDay();
		dtFim.toEndOfDay();
		
		// Commit happens only when the query finished. Any exception rolls back in finally and
		// still propagates to the caller.
		boolean commitTransaction = false;

		try {
			TransacaoUtil.begin();
			// Criação do Criteria baseado na classe manipulada
			Criteria criteria = getSession().createCriteria(getClassePersistida());
			// Drops duplicate root entities that joined associations would otherwise repeat.
			criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
			// With no wildcard in pOrgId this behaves as equality. A value containing % would
			// match several orgs.
			criteria.add(Restrictions.like("orgId", pOrgId));
			// Matches configurations valid for the whole reference day, from its start to its end.
			// Open-ended ones (null dtFinal) match when their dtInicial is not after the reference day.
			criteria.add(Restrictions.or(Restrictions.and(Restrictions.le("dtInicial", dtInicio), Restrictions.ge("dtFinal",dtFim)),
					Restrictions.and(Restrictions.isNull("dtFinal"), Restrictions.le("dtInicial", dtFim))));
			// Execução do Criteria, retornando uma lista de objetos que obedeçam
			// ao critério.

			retorno = criteria.list();

			commitTransaction = true;
		}
		finally {
			if (commitTransaction) {
				TransacaoUtil.commit();
			}
			else {
				TransacaoUtil.rollback();
			}
		}
		
		return retorno;
	}
	
	public List<ConfiguracaoTO> buscarConfiguracaoPorDataComEvict(String pOrgId, FormatedTimestamp pDtReferencia) {
		
		List<ConfiguracaoTO> retorno = buscarConfiguracaoPorData(pOrgId, pDtReferencia);
			
		// After eviction, changes made to the returned objects are no longer tracked or flushed by
		// this session.
		for (ConfiguracaoTO configuracaoTO : retorno) {
			getSession().evict(configuracaoTO);
		}
				
		return retorno;
	}

	public List<ConfiguracaoTO> buscarConfiguracaoPorOrg(String pOrgId) {
		List<ConfiguracaoTO> retorno = null;
		
		boolean commitTransaction = false;

		try {
			TransacaoUtil.begin();
			// Criação do Criteria baseado na classe manipulada
			Criteria criteria = getSession().createCriteria(getClassePersistida());
			criteria.add(Restrictions.eq("orgId", pOrgId));
			// Newest configuration first.
			criteria.addOrder(Order.desc("dtInicial"));
			criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
			// Execução do Criteria, retornando uma lista de objetos que obedeçam
			// ao critério.

			retorno = criteria.list();

			commitTransaction = true;
		}
		finally {
			if (commitTransaction) {
				TransacaoUtil.commit();
			}
			else {
				TransacaoUtil.rollback();
			}
		}
		return retorno;
	}

	@Override
	public List<ConfiguracaoTO> buscarConfiguracoesPorOrg(String pOrgId) {
		List<ConfiguracaoTO> retorno = null;
		
		boolean commitTransaction = false;

		try {
			TransacaoUtil.begin();
			// Criação do Criteria baseado na classe manipulada
			Criteria criteria = getSession().createCriteria(getClassePersistida());
			criteria.add(Restrictions.eq("orgId", pOrgId));
			// Newest configuration first. The query is the same as buscarConfiguracaoPorOrg.
			criteria.addOrder(Order.desc("dtInicial"));
			criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
			// Execução do Criteria, retornando uma lista de objetos que obedeçam
			// ao critério.
			
			retorno = criteria.list();
			
			commitTransaction = true;
		}
		finally {
			if (commitTransaction) {
				TransacaoUtil.commit();
			}
			else {
				TransacaoUtil.rollback();
			}
		}
		return retorno;
	}
	
	@Override
	public List<ConfiguracaoTO> buscarOrganizacoesComHistoricoAtivo() {
		List<ConfiguracaoTO> retorno = null;
		
		boolean commitTransaction = false;

		try {
			TransacaoUtil.begin();
			// Criação do Criteria baseado na classe manipulada
			Criteria c = getSession().createCriteria(getClassePersistida()).setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
			// Critério de filtro passado para a query
			c.add(Restrictions.isNull("dtFinal"));
			// Execução do Criteria, retornando uma lista de objetos que obedeçam ao critério.
			retorno = c.list();

			commitTransaction = true;
		}
		finally {
			if (commitTransaction) {
				TransacaoUtil.commit();
			}
			else {
				TransacaoUtil.rollback();
			}
		}

		return retorno;
	}

	public void fecharSessao (){
		Session sessionLocal = this.getSession();
		// Pending changes are flushed before closing. If no session is open, nothing happens.
		if (sessionLocal != null && sessionLocal.isOpen()){
			sessionLocal.flush();
			sessionLocal.close();
		
		}
	}


	@Override
	public Class<?> getClasseChaveComposta() {
		// ConfiguracaoTO has no separate composite-key class.
		return null;
	}

	@Override
	public Class<?> getClassePersistida() {
		return ConfiguracaoTO.class;
	}
	
	public Map<String, String> listaTabelasTOsAuditaveis(){
		Map<String, String> listaTabelasTOs = new HashMap<String, String>();
		Map metadadosClasses = HibernateUtil.getSessionFactory().getAllClassMetadata();
		Iterator itMetadados = metadadosClasses.values().iterator();
		while(itMetadados.hasNext()) {
			// Every mapped entity must use a single-table persister, or this cast throws. If two
			// entities share a table, the last one read wins.
			SingleTableEntityPersister persister =(SingleTableEntityPersister)itMetadados.next();
			listaTabelasTOs.put(persister.getTableName(),persister.getEntityName());
		
		}
		return listaTabelasTOs;
	}

}
