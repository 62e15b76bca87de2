/*
 * Turns an entity into lists of column/value pairs and hands them to the validator service, one
 * constraint at a time. The table name comes from the Hibernate mapping of the entity class and
 * the constraints come from the loader. Each constraint column is mapped back to an entity
 * attribute whose value is read by property access. The service's exception for one constraint is
 * caught and recorded, so each public method throws a single DbValidatorException naming every
 * constraint that failed. The loader, the service and HibernateDbUtil are obtained through
 * protected factory methods that subclasses can override.
 */
package br.com.eldavo.framework.db.validator.impl;

import br.com.eldavo.framework.db.util.HibernateDbUtil;
import br.com.eldavo.framework.db.validator.annotation.FK;
import br.com.eldavo.framework.db.validator.IDbValidatorServices;
import br.com.eldavo.framework.db.validator.exception.DbValidatorException;
import br.com.eldavo.framework.ddd.IEntity;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.validador.loader.ConstraintsLoaderFactory;
import br.com.eldavo.framework.validador.loader.IConstraintsLoader;
import br.com.eldavo.framework.validador.service.IValidadorService;
import br.com.eldavo.framework.validador.service.ValidadorServiceFactory;
import br.com.eldavo.framework.validador.service.exception.FKVioladaException;
import br.com.eldavo.framework.validador.service.exception.PKVioladaException;
import br.com.eldavo.framework.validador.service.exception.UKVioladaException;
import br.com.eldavo.framework.validador.service.to.CampoConstraintTO;
import br.com.eldavo.framework.validador.to.ConstraintInfTO;
import br.com.eldavo.framework.validador.to.ConstraintTO;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.vidageek.mirror.dsl.Mirror;
import net.vidageek.mirror.exception.MirrorException;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.Validate;

/**
 * Checks an entity's PK and UK values against the table constraints given by the constraints
 * loader, that the rows its FKs point to exist, and that no child row blocks its deletion.
 */
public class DbValidatorServicesImpl implements IDbValidatorServices
{

	private static Logger logger = Logger.getLogger(DbValidatorServicesImpl.class, "DB-VALIDATOR");

	/**
	 * Asks the loader again on every call. getPKDaTabela, getUKsDaTabela and getConstraintsDoTipo
	 * all go through here, so validarUK on an update queries the loader twice.
	 */
	protected List<ConstraintTO> getConstraintsDaTabela(String pNomeTabela)
	{
		return getConstraintsLoader().getConstraints(pNomeTabela);
	}

	protected IConstraintsLoader getConstraintsLoader()
	{
		return ConstraintsLoaderFactory.getInstance().getConstraintsLoaderImpl();
	}

	/**
	 * Resolves the mapped table from the fully qualified class name; every public check starts
	 * from this name.
	 */
	protected String getNomeTabela(Class<? extends IEntity> pClassDaEntidade)
	{
		return newHibernateDbUtil().recuperarTabelaFromEntidade(pClassDaEntidade.getName());
	}

	/**
	 * Returns the first constraint of type PK. It returns null when the table has none or the
	 * loader returns null, and validarPK then checks nothing.
	 */
	protected ConstraintTO getPKDaTabela(String pNomeTabela)
	{
		ConstraintTO retorno = null;

		List<ConstraintTO> constraintsDaTabela = getConstraintsDaTabela(pNomeTabela);
		if (constraintsDaTabela != null)
		{
			ConstraintTO constraintTO;
			for (Iterator iterator = constraintsDaTabela.iterator(); iterator.hasNext();)
			{
				constraintTO = (ConstraintTO) iterator.next();
				if (ConstraintTO.TipoConstraint.PK.name().equals(constraintTO.getTipo()))
				{
					retorno = constraintTO;
					break;
				}
			}
		}

		return retorno;
	}

	/**
	 * Unlike getConstraintsDoTipo, this returns null rather than an empty list when the table has
	 * no UK, so callers must test for null before iterating.
	 */
	protected List<ConstraintTO> getUKsDaTabela(String pNomeTabela)
	{
		List<ConstraintTO> uksDaTabela = null;

		List<ConstraintTO> constraintsDaTabela = getConstraintsDaTabela(pNomeTabela);
		if (constraintsDaTabela != null)
		{
			for (ConstraintTO constraintTO : constraintsDaTabela)
			{
				if (ConstraintTO.TipoConstraint.UK.name().equals(constraintTO.getTipo()))
				{
					if (uksDaTabela == null)
					{
						uksDaTabela = new ArrayList<ConstraintTO>();
					}

					uksDaTabela.add(constraintTO);
				}
			}
		}

		return uksDaTabela;
	}

	/**
	 * Fetched again from the factory on each call. validarUK fetches it once for all its UKs,
	 * while validarChild and validarFK fetch it once for each constraint they send.
	 */
	protected IValidadorService getValidadorService()
	{
		return ValidadorServiceFactory.getInstance().getValidadorServiceImpl();
	}

	/**
	 * A new instance per call; getNomeTabela and getValorColunaFK use it, so overriding it
	 * redirects their mapping lookups.
	 */
	protected HibernateDbUtil newHibernateDbUtil()
	{
		return new HibernateDbUtil();
	}

	/**
	 * Builds one pair per constraint column, in the constraint's order, and drops the columns it
	 * cannot read. A null constraint yields null, and a constraint whose columns all fail yields
	 * an empty list. For example, a UK on (CODIGO, SERIE) where SERIE has no mapped attribute
	 * yields only the CODIGO pair, which then falls under the single-column rule in validarUK.
	 */
	protected List<CampoConstraintTO> transformarConstraintEmCamposConstraint(IEntity<?> pEntidadePersistida, ConstraintTO pConstraintTO)
			throws MirrorException
	{
		List<CampoConstraintTO> camposDaConstraint = null;

		if (pConstraintTO != null)
		{
			camposDaConstraint = new ArrayList<CampoConstraintTO>();
			for (ConstraintInfTO constraintInf : pConstraintTO.getConstraintInfs())
			{
				CampoConstraintTO campoDaConstraint = transformarConstraintInfEmCampoConstraint(	pEntidadePersistida,
																									constraintInf,
																									pConstraintTO.getNomeTabela());
				if (campoDaConstraint != null)
				{
					camposDaConstraint.add(campoDaConstraint);
				}
			}
		}

		return camposDaConstraint;
	}

	/**
	 * Maps the column to an attribute through the Hibernate mapping of pNomeTabela and reads that
	 * attribute with PropertyUtils. The pair keeps the column name, not the attribute name. A
	 * readable attribute whose value is null still gives a pair with a null value. Only an
	 * exception, such as an unmapped column or a missing getter, gives null, and that case is
	 * logged at debug level only.
	 */
	protected CampoConstraintTO transformarConstraintInfEmCampoConstraint(IEntity<?> pEntidade, ConstraintInfTO pConstraintInf, String pNomeTabela)
	{
		CampoConstraintTO retorno = null;

		try
		{
			// Created directly rather than through newHibernateDbUtil, so overriding that factory
			// does not change this lookup.
			HibernateDbUtil dbUtil = new HibernateDbUtil();
			String nomeAtributo = dbUtil.getNomeAtributoDaColuna(pNomeTabela, pConstraintInf.getNomeCampoOrigem());

			retorno = new CampoConstraintTO(pConstraintInf.getNomeCampoOrigem(), PropertyUtils.getProperty(pEntidade, nomeAtributo));
		}
		catch (Exception e)
		{
			if (logger.isDebugEnabled())
			{
				StringBuilder errMsg = new StringBuilder("Não foi possível encontrar o campo ") //
						.append(pConstraintInf.getNomeCampoOrigem()) //
						.append(" na classe ") //
						.append(pEntidade.getClass().getName()) //
						.append(". Esse campo será ignorado na validação de unicidade.");
				logger.debug(errMsg);
			}
		}

		return retorno;
	}

	/**
	 * Valida se não há registros filhos (FKs de outras tabelas sem exclusão em cascata) que
	 * impeçam a exclusão da entidade; todas as FKs violadas são reportadas juntas.
	 */
	public void validarChild(IEntity<?> pEntidadePersistida) throws DbValidatorException
	{
		Validate.notNull(pEntidadePersistida, "A entidade é obrigatória para a validação de registros filhos.");
		String nomeTabela = getNomeTabela(pEntidadePersistida.getClass());
		List<ConstraintTO> violacoes = new ArrayList<ConstraintTO>();
		for (ConstraintTO constraintTO : getConstraintsDoTipo(nomeTabela, ConstraintTO.TipoConstraint.CHILD))
		{
			// A cascading child is skipped because its rows are not meant to block the deletion.
			if (constraintTO.isCascade())
			{
				continue;
			}
			// Cada valor da entidade vai com o nome da coluna da tabela filha.
			List<CampoConstraintTO> camposDaFilha = new ArrayList<CampoConstraintTO>();
			for (ConstraintInfTO constraintInf : constraintTO.getConstraintInfs())
			{
				// When the entity column cannot be read, its pair gets a null value instead of
				// being dropped. The pair count then still matches the constraint, and
				// possuiValores skips the whole constraint.
				CampoConstraintTO campo = transformarConstraintInfEmCampoConstraint(pEntidadePersistida, constraintInf, nomeTabela);
				camposDaFilha.add(new CampoConstraintTO(constraintInf.getNomeCampoReferenciado(), campo == null ? null : campo.getValor()));
			}
			// Only fully valued keys are sent. For example, a composite reference (A, B) with B
			// null is neither checked nor reported.
			if (possuiValores(camposDaFilha))
			{
				try
				{
					// Only FKVioladaException marks the constraint as violated. Any other
					// exception leaves the method and stops the remaining checks.
					getValidadorService().validarChildFK(camposDaFilha, constraintTO.getNomeTabelaReferenciada());
				}
				catch (FKVioladaException e)
				{
					violacoes.add(constraintTO);
				}
			}
		}
		if (violacoes.isEmpty() == false)
		{
			throw new DbValidatorException(violacoes);
		}
	}

	/**
	 * Valida se os registros referenciados pelas FKs da entidade existem. Uma FK com algum valor
	 * nulo não é validada. O valor de uma coluna vem do atributo anotado com {@link FK} para ela
	 * (a entidade associada, da qual se lê a coluna de destino) ou, sem a anotação, do atributo
	 * mapeado para a coluna.
	 */
	public void validarFK(IEntity<?> pEntidadePersistida) throws DbValidatorException
	{
		Validate.notNull(pEntidadePersistida, "A entidade é obrigatória para a validação de FK.");
		String nomeTabela = getNomeTabela(pEntidadePersistida.getClass());
		List<ConstraintTO> violacoes = new ArrayList<ConstraintTO>();
		for (ConstraintTO constraintTO : getConstraintsDoTipo(nomeTabela, ConstraintTO.TipoConstraint.FK))
		{
			// Cada valor vai com o nome da coluna da tabela referenciada.
			List<CampoConstraintTO> camposReferenciados = new ArrayList<CampoConstraintTO>();
			for (ConstraintInfTO constraintInf : constraintTO.getConstraintInfs())
			{
				// getValorColunaFK returns null for a column it cannot read, and possuiValores
				// then skips this FK instead of reporting it.
				camposReferenciados.add(new CampoConstraintTO(constraintInf.getNomeCampoReferenciado(),
						getValorColunaFK(pEntidadePersistida, constraintInf, constraintTO)));
			}
			if (possuiValores(camposReferenciados))
			{
				try
				{
					// Each FK is sent against its referenced table. When the service throws
					// FKVioladaException, the whole constraint is recorded, not the single column.
					getValidadorService().validarFK(camposReferenciados, constraintTO.getNomeTabelaReferenciada());
				}
				catch (FKVioladaException e)
				{
					violacoes.add(constraintTO);
				}
			}
		}
		if (violacoes.isEmpty() == false)
		{
			throw new DbValidatorException(violacoes);
		}
	}

	/**
	 * Constraints da tabela do tipo informado; lista vazia quando não há.
	 */
	protected List<ConstraintTO> getConstraintsDoTipo(String pNomeTabela, ConstraintTO.TipoConstraint pTipo)
	{
		List<ConstraintTO> retorno = new ArrayList<ConstraintTO>();
		List<ConstraintTO> constraintsDaTabela = getConstraintsDaTabela(pNomeTabela);
		if (constraintsDaTabela != null)
		{
			for (ConstraintTO constraintTO : constraintsDaTabela)
			{
				// The enum name is compared with the loader's type string by exact equals, so a
				// type written in another case matches nothing.
				if (pTipo.name().equals(constraintTO.getTipo()))
				{
					retorno.add(constraintTO);
				}
			}
		}
		return retorno;
	}

	/**
	 * Valor de uma coluna de FK da entidade, ou null se não puder ser lido.
	 */
	protected Object getValorColunaFK(IEntity<?> pEntidade, ConstraintInfTO pConstraintInf, ConstraintTO pConstraintTO)
	{
		// The first field whose @FK origin column equals the constraint column, ignoring case,
		// decides the value. If two fields are annotated for the same column, whichever Mirror
		// lists first wins.
		for (Field campo : new Mirror().on(pEntidade.getClass()).reflectAll().fields())
		{
			FK anotacaoFK = campo.getAnnotation(FK.class);
			if (anotacaoFK != null && anotacaoFK.nomeColunaOrigem().equalsIgnoreCase(pConstraintInf.getNomeCampoOrigem()))
			{
				// Reads the field itself, not a getter. A null association means the FK is unset,
				// and the null value makes the whole constraint skip validation.
				Object associada = new Mirror().on(pEntidade).get().field(campo);
				if (associada == null)
				{
					return null;
				}
				try
				{
					// The destination column is mapped within the referenced table. For example,
					// @FK(nomeColunaOrigem = "ID_CLIENTE", nomeColunaDestino = "ID") reads the
					// attribute mapped to ID from the associated object.
					String atributoDestino = newHibernateDbUtil().getNomeAtributoDaColuna(pConstraintTO.getNomeTabelaReferenciada(),
							anotacaoFK.nomeColunaDestino());
					return PropertyUtils.getProperty(associada, atributoDestino);
				}
				catch (Exception e)
				{
					if (logger.isDebugEnabled())
					{
						logger.debug("Não foi possível ler a coluna " + anotacaoFK.nomeColunaDestino() + " de " + associada.getClass().getName());
					}
					return null;
				}
			}
		}
		// A failed read here has already been logged and turned into null inside
		// transformarConstraintInfEmCampoConstraint.
		CampoConstraintTO campo = transformarConstraintInfEmCampoConstraint(pEntidade, pConstraintInf, pConstraintTO.getNomeTabela());
		return campo == null ? null : campo.getValor();
	}

	/**
	 * Indica se todos os campos têm valor.
	 */
	private boolean possuiValores(List<CampoConstraintTO> pCampos)
	{
		// An empty list returns true, so a constraint with no columns would still be sent to the
		// service.
		for (CampoConstraintTO campo : pCampos)
		{
			if (campo.getValor() == null)
			{
				return false;
			}
		}
		return true;
	}

	public void validarPK(IEntity<?> pEntidadePersistida, boolean pCaseSensitive) throws DbValidatorException
	{
		Validate.notNull(pEntidadePersistida, "A entidade é obrigatória para a validação de PK.");

		String nomeTabela = getNomeTabela(pEntidadePersistida.getClass());
		ConstraintTO pkDaTabela = getPKDaTabela(nomeTabela);
		// No PK in the table, or no readable PK column, leaves a null or empty list, and the check
		// is skipped.
		List<CampoConstraintTO> camposDaPK = transformarConstraintEmCamposConstraint(pEntidadePersistida, pkDaTabela);

		// Unlike the FK and child checks, null values inside the pairs are not filtered here; a PK
		// column read as null is sent as is.
		if (camposDaPK != null && camposDaPK.isEmpty() == false)
		{
			try
			{
				getValidadorService().validarPK(camposDaPK, nomeTabela, pCaseSensitive);
			}
			catch (PKVioladaException e)
			{
				// Reports the table's PK as the single violation; the service's own exception is
				// not kept.
				throw new DbValidatorException(Collections.singletonList(pkDaTabela));
			}
		}
	}

	/**
	 * Valida apenas as UK que contem informacao.
	 */
	public void validarUK(IEntity<?> pEntidadePersistida, TipoTransacao pTipoTransacao, boolean pCaseSensitive) throws DbValidatorException
	{
		Validate.notNull(pEntidadePersistida, "A entidade é obrigatória para a validação de UK.");
		Validate.notNull(pTipoTransacao, "O tipo de transação é obrigatório para a validação de UK.");

		String nomeTabela = getNomeTabela(pEntidadePersistida.getClass());

		// Os campos da PK só são enviados quando a transação é uma alteração
		List<CampoConstraintTO> camposDaPK = null;
		if (TipoTransacao.ALTERACAO == pTipoTransacao)
		{
			// A table without a PK leaves camposDaPK null here too, just as on an insert.
			ConstraintTO pkDaTabela = getPKDaTabela(nomeTabela);
			camposDaPK = transformarConstraintEmCamposConstraint(pEntidadePersistida, pkDaTabela);
		}

		List<ConstraintTO> uksDaTabela = getUKsDaTabela(nomeTabela);

		if (uksDaTabela != null && uksDaTabela.isEmpty() == false)
		{
			IValidadorService validadorService = getValidadorService();
			List<ConstraintTO> violacoes = new ArrayList<ConstraintTO>();
			for (ConstraintTO constraintTO : uksDaTabela)
			{
				List<CampoConstraintTO> camposDaUK = transformarConstraintEmCamposConstraint(pEntidadePersistida,
																								constraintTO);
				// A UK with two or more readable columns is always sent, even when some values are
				// null. A single-column UK is sent only when its value is non-null, and a null or
				// empty list is never sent. For example, [(CODIGO, null)] is skipped, while
				// [(CODIGO, null), (SERIE, 7)] is sent.
				boolean ukValidavel = camposDaUK == null ? false : //
						camposDaUK.size() > 1 ? true : //
								camposDaUK.size() == 1 ? camposDaUK.get(0).getValor() != null : false;

				if (ukValidavel)
				{
					try
					{
						// Each UK is checked on its own. A violation is recorded and the loop goes
						// on, so later UKs are still checked in the same call.
						validadorService.validarUK(camposDaUK, camposDaPK, nomeTabela, pCaseSensitive);
					}
					catch (UKVioladaException e)
					{
						violacoes.add(constraintTO);
					}
				}
			}

			if (violacoes.isEmpty() == false)
			{
				throw new DbValidatorException(violacoes);
			}
		}
	}

}
