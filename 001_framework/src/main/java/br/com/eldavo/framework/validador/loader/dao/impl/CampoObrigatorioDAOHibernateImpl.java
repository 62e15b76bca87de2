/*
 * Hibernate DAO for the required-column lookups: it inherits all query logic from
 * AbstractHibernateDAO and only tells it which mapped entity to read, so the loader's
 * findByExample calls run against ValidadorCampoObrigatorioHBTO.
 */
package br.com.eldavo.framework.validador.loader.dao.impl;

import br.com.eldavo.framework.dao.AbstractHibernateDAO;
import br.com.eldavo.framework.validador.loader.dao.ICampoObrigatorioLoaderDAO;
import br.com.eldavo.framework.validador.loader.dao.view.ValidadorCampoObrigatorioHBTO;
import br.com.eldavo.framework.validador.loader.to.ResultCampoObrigatorioTO;

/**
 * 
 * <p>
 * Implementação hibernate da interface ICampoObrigatorioLoaderDAO
 * </p>
 * 
 * 
 */
public class CampoObrigatorioDAOHibernateImpl extends
												AbstractHibernateDAO<ResultCampoObrigatorioTO, ResultCampoObrigatorioTO>
												implements
												ICampoObrigatorioLoaderDAO
{

	@Override
	public Class<?> getClassePersistida()
	{
		return ValidadorCampoObrigatorioHBTO.class;
	}

	@Override
	public Class<?> getClasseChaveComposta()
	{
		// Null because the entity is keyed by a single column, NOME_COLUNA.
		return null;
	}

}
