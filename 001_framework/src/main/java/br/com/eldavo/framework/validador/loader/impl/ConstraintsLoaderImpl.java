/*
 * Loads, per table, the required columns and the table constraints the validator checks, and
 * caches each list so the database is read once per table and kind. Both methods follow the same
 * path: look up a named cache, try the key prefix plus table name, and on a miss query through a
 * DAO by example, convert the rows into ConstraintTO objects and store the list. Required columns
 * come from ICampoObrigatorioLoaderDAO as one NOT_NULL constraint per column. Other constraints
 * come from IConstraintsLoaderDAO, with consecutive rows of the same constraint merged into one.
 */
package br.com.eldavo.framework.validador.loader.impl;

import br.com.eldavo.framework.cache.CacheFactory;
import br.com.eldavo.framework.cache.ICache;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.validador.loader.IConstraintsLoader;
import br.com.eldavo.framework.validador.loader.dao.ICampoObrigatorioLoaderDAO;
import br.com.eldavo.framework.validador.loader.dao.IConstraintsLoaderDAO;
import br.com.eldavo.framework.validador.loader.to.ResultCampoObrigatorioTO;
import br.com.eldavo.framework.validador.loader.to.ResultConstraintTO;
import br.com.eldavo.framework.validador.to.ConstraintInfTO;
import br.com.eldavo.framework.validador.to.ConstraintTO;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Implementação genérica da interface IConstraintsLoader
 * </p>
 * 
 * 
 */
public class ConstraintsLoaderImpl implements IConstraintsLoader
{

	/**
	 * Used both as the cache name and as the start of each key; for example, table CLIENTE is
	 * stored under "constraintsLoader_Fields_CLIENTE".
	 */
	private static final String	CONSTANTE_CACHE_FIELDS_NOTNULL	= "constraintsLoader_Fields_";

	/**
	 * Same scheme as the prefix above, but for the separate constraints cache.
	 */
	private static final String	CONSTANTE_CACHE_CONSTRAINT		= "constraintsLoader_Constraints_";

	private final Logger		logger							= Logger
																       .getLogger(ConstraintsLoaderImpl.class,
																                  "SYN-VALIDADOR");

	/**
	 * Construtor
	 */
	public ConstraintsLoaderImpl()
	{
	}

	/**
	 * Método que verifica quais os campos obrigatórios da tabela em questão
	 * 
	 * @param pNomeTabela
	 * @return a lista de constraints de "Not Null"
	 */
	@Override
	public List<ConstraintTO> getCamposObrigatorios(String pNomeTabela)
	{
		List<ConstraintTO> retorno = null;

		if (logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder();
			logMsg
			      .append("Pesquisando no banco de dados informações de campos requeridos para a tabela: "
			      				+ pNomeTabela);
			logger.debug(logMsg);
		}

		ICache cache =
		               CacheFactory.getInstance().recuperaCache(CONSTANTE_CACHE_FIELDS_NOTNULL);

		// A null return means a cache miss; the cast is unchecked, so only List<ConstraintTO>
		// values may be stored under this key.
		retorno =
				(List<ConstraintTO>)cache
				                        .recuperar(CONSTANTE_CACHE_FIELDS_NOTNULL
				                        				+ pNomeTabela);

		if (retorno == null)
		{
			retorno = new ArrayList<ConstraintTO>();
			ICampoObrigatorioLoaderDAO loaderDao =
			                                       DAOFactory
			                                                 .getDAO(ICampoObrigatorioLoaderDAO.class);

			ResultCampoObrigatorioTO campoObrigatorioExample =
			                                                   new ResultCampoObrigatorioTO();

			// Only the table name is set on the example object, so the search is narrowed by table
			// alone.
			campoObrigatorioExample.setNomeTabela(pNomeTabela);
			List<ResultCampoObrigatorioTO> camposObrigatorios =
			                                                    loaderDao
			                                                             .findByExample(campoObrigatorioExample);

			for (ResultCampoObrigatorioTO campoObrigatorio : camposObrigatorios)
			{

				// Each required column becomes its own constraint named after the column, e.g.
				// EMAIL gives EMAIL_NOT_NULL, with no referenced table and no cascade. The table is
				// the one asked for: the view's rows are keyed by column name alone, so the session
				// may return the row of another table with the same column.
				ConstraintTO constraint =
				                          new ConstraintTO(pNomeTabela,
				                                           campoObrigatorio
				                                                           .getNomeColuna()
				                                                 + "_NOT_NULL",
				                                           ConstraintTO.TipoConstraint.NOT_NULL,
				                                           null, false);

				ConstraintInfTO constraintInfo =
				                                 new ConstraintInfTO(campoObrigatorio
				                                                                     .getNomeColuna());

				constraint.adicionarConstraintInf(constraintInfo);
				retorno.add(constraint);

			}
			// The list is stored even when empty, so a table without required columns is not
			// queried again while the cache keeps the entry.
			cache
			     .adicionar(CONSTANTE_CACHE_FIELDS_NOTNULL + pNomeTabela,
			                retorno);
		}

		if (logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder();
			logMsg
			      .append("Método de localização de campos obrigatórios para tabela executado:");
			logger.debug(logMsg);
		}

		return retorno;
	}

	/**
	 * Método que busca as constraints da tabela em questão, agrupando as colunas de cada constraint, e guarda o
	 * resultado no cache.
	 * 
	 * @param pNomeTabela
	 * @return a lista de constraints pertencentes a tabela
	 */
	@Override
	public List<ConstraintTO> getConstraints(String pNomeTabela)
	{
		List<ConstraintTO> retorno = null;

		if (logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder();
			logMsg
			      .append("Pesquisando no banco de dados informações de constraints para a tabela: "
			      				+ pNomeTabela);
			logger.debug(logMsg);
		}

		ICache cache =
		               CacheFactory.getInstance().recuperaCache(CONSTANTE_CACHE_CONSTRAINT);

		retorno =
				(List<ConstraintTO>)cache
				                        .recuperar(CONSTANTE_CACHE_CONSTRAINT
				                        				+ pNomeTabela);

		if (retorno == null)
		{
			retorno = new ArrayList<ConstraintTO>();
			IConstraintsLoaderDAO loaderDao =
			                                  DAOFactory
			                                            .getDAO(IConstraintsLoaderDAO.class);
			ResultConstraintTO constraintTOSearch =
			                                        new ResultConstraintTO();
			constraintTOSearch.setNomeTabela(pNomeTabela);

			List<ResultConstraintTO> constraints =
			                                       loaderDao
			                                                .findByExample(constraintTOSearch);

			// Holds the previous row's constraint name; null marks the first row, so a new
			// ConstraintTO is always started there.
			String constraintNome = null;
			// Placeholder only: the first row always replaces it, so it is never added to the
			// result.
			ConstraintTO constraint = new ConstraintTO();
			for (ResultConstraintTO constraintBanco : constraints)
			{
				// A new constraint starts whenever the name differs from the previous row's, so
				// columns are merged only when the rows of one constraint arrive one after
				// another. For example, rows FK_X(A), FK_X(B), PK_Y(C) give FK_X with A and B, and
				// PK_Y with C. Rows FK_X, PK_Y, FK_X would give two FK_X entries. Each row needs a
				// non-null constraint name for this comparison.
				if (constraintNome == null
								|| !constraintBanco.getNomeConstraint().equals(constraintNome))
				{
					// Table, name, type, referenced table and cascade are taken from the first row
					// of the constraint. valueOf throws IllegalArgumentException if the type text
					// is not a TipoConstraint constant name. Cascade is true only for an exact
					// "S", so "N", "s", blank or null give false.
					constraint =
					             new ConstraintTO(constraintBanco
					                                             .getNomeTabela(),
					                              constraintBanco
					                                             .getNomeConstraint(),
					                              ConstraintTO.TipoConstraint
					                                                         .valueOf(constraintBanco
					                                                                                 .getTipoConstraint()),
					                              constraintBanco
					                                             .getNomeTabelaReferenciada(),
					                              !Validator
					                                        .isBlankOrNull(constraintBanco
					                                                                      .getIndCascade())
													&& constraintBanco
					                                                  .getIndCascade()
					                                                  .equals("S"));

					retorno.add(constraint);
				}
				// Every row, first or not, adds its column and referenced-column pair to the
				// current constraint.
				ConstraintInfTO constraintInfo =
				                                 new ConstraintInfTO(constraintBanco
				                                                                     .getNomeColuna(),
				                                                     constraintBanco
				                                                                    .getNomeColunaReferenciada());
				constraintNome = constraintBanco.getNomeConstraint();
				constraint.adicionarConstraintInf(constraintInfo);
			}
			// Cached even when empty, like the required-column list.
			cache
			     .adicionar(CONSTANTE_CACHE_CONSTRAINT + pNomeTabela, retorno);
		}

		if (logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder();
			logMsg
			      .append("Método de localização de constraints para tabela executado");
			logger.debug(logMsg);
		}

		return retorno;
	}
}
