/*
 * Validates a record before it is saved: required fields are checked against a map of values, and
 * FK, PK and UK constraints are checked by counting matching rows through the IValidadorServiceDAO
 * obtained from DAOFactory. Each public method logs its input at debug level, decides whether a
 * query is needed, and throws the matching exception with the constraint fields and table name.
 * All row counting goes through existeRegistro, which picks between a plain count and a count that
 * ignores the row identified by given PK values. The only state is the logger, and the two-list
 * validarUK is the one the three-argument overload delegates to.
 */
package br.com.eldavo.framework.validador.service.impl;

import br.com.eldavo.framework.commons.data.DataUtil;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.validador.service.IValidadorService;
import br.com.eldavo.framework.validador.service.dao.IValidadorServiceDAO;
import br.com.eldavo.framework.validador.service.exception.CampoObrigatorioVioladoException;
import br.com.eldavo.framework.validador.service.exception.FKVioladaException;
import br.com.eldavo.framework.validador.service.exception.PKVioladaException;
import br.com.eldavo.framework.validador.service.exception.UKVioladaException;
import br.com.eldavo.framework.validador.service.to.CampoConstraintTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implementação do Service para validar campos obrigatórios e Constraints
 */

public class ValidadorServiceImpl implements IValidadorService {

	private final Logger logger = Logger.getLogger(ValidadorServiceImpl.class, "SYN-VALIDADOR");

	/**
	 * Retornar se existe registro na tabela
	 * 
	 * @param pCamposConstraint campos sendo usados na query
	 * @param pCamposConstraintPK os campos para usar registros que a pk são
	 *            diferentes
	 * @param pNomeTabela nome da tabela sendo validada
	 * @param pChavePrimaria identifica se é tipo constraint PK
	 * @return TRUE se encontrar registro
	 */
	private boolean existeRegistro(final List<CampoConstraintTO> pCamposConstraint, final List<CampoConstraintTO> pCamposConstraintPK,
			final String pNomeTabela, final boolean pChavePrimaria, final boolean pCaseSensitve) {
		// The result is true only when the DAO reports at least one matching row, e.g. a count of
		// 0 gives false and a count of 3 gives true.
		boolean retorno = false;
		int qtdRegistros = 0;
		// A null PK list selects the plain count; otherwise the DAO counts only rows whose PK
		// differs from the given values, so the row those values identify is not counted against
		// itself.
		if (pCamposConstraintPK == null) {
			qtdRegistros = DAOFactory.getDAO(IValidadorServiceDAO.class).findQtdRegistros(pCamposConstraint, pNomeTabela, pChavePrimaria,
					pCaseSensitve);
		} else {
			qtdRegistros = DAOFactory.getDAO(IValidadorServiceDAO.class).findQtdRegistrosPKDiferente(pCamposConstraint, pCamposConstraintPK,
					pNomeTabela, pChavePrimaria, pCaseSensitve);
		}
		if (qtdRegistros > 0) {
			retorno = true;
		}
		return retorno;
	}

	/**
	 * @see br.com.eldavo.framework.validador.service.IValidadorService#validarCamposObrigatorios(java.util.Map,
	 *      java.util.List)
	 */
	@Override
	public void validarCamposObrigatorios(final Map<String, Object> pRegistro, final List<String> pCampos) throws CampoObrigatorioVioladoException {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Executando validação de campos obrigatórios com os seguintes parâmetros.");
			logMsg.append("Registro: ");
			logMsg.append(pRegistro);
			logMsg.append("Campos Obrigatórios: ");
			logMsg.append(pCampos);
			logger.debug(logMsg);
		}

		// When the map holds a table name under this key, each column is translated to its
		// attribute name through the Hibernate mapping; without it, the field name goes through
		// DataUtil.toJavaFormat instead.
		String nomeTabela = (String) pRegistro.get("CHAVE_NOME_TABELA_CONSTRAINT");

		List<String> violatedFields = new ArrayList<String>();

		String propriedadeObjeto;
		for (String field : pCampos) {
			// The map is looked up by the translated property name, but the original column name
			// is what gets reported as violated.
			propriedadeObjeto = null == nomeTabela ? DataUtil.toJavaFormat(field) : HibernateUtil.getNomeAtributoDaColuna(nomeTabela, field);
			// OBJ_VERSION and ID are never reported; any other field is violated if its key is
			// absent, its value is null, or String.valueOf of the value is blank according to
			// Validator.isBlankOrNull.
			if (!"OBJ_VERSION".equals(field) && !"ID".equals(field)
					&& (!pRegistro.containsKey(propriedadeObjeto) || (pRegistro.get(propriedadeObjeto) == null) || Validator.isBlankOrNull(String
					.valueOf(pRegistro.get(propriedadeObjeto))))) {
				violatedFields.add(field);
			}
		}

		// Every field is checked before throwing, so the exception lists all missing fields at
		// once; an empty pCampos never throws.
		if (!violatedFields.isEmpty()) {
			if (logger.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Encontrado campos obrigatórios com valores não informados: ");
				logMsg.append(violatedFields);
				logger.debug(logMsg);
			}
			throw new CampoObrigatorioVioladoException(violatedFields);
		}
	}

	/**
	 * @see br.com.eldavo.framework.validador.service.IValidadorService#validarChildFK(java.util.List,
	 *      java.lang.String)
	 */
	@Override
	public void validarChildFK(final List<CampoConstraintTO> pCamposConstraint, final String pNomeTabela) throws FKVioladaException {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Executando validação de FK para Exclusão com os seguintes parâmetros:");
			logMsg.append("Mapa = " + pNomeTabela);
			logMsg.append("Campos da FK: ");
			logMsg.append(pCamposConstraint);
			logger.debug(logMsg);
		}
		// Any row found in the table with these field values makes the check fail; the comparison
		// is always case-insensitive here, since false is passed for case sensitivity.
		if (existeRegistro(pCamposConstraint, null, pNomeTabela, true, false)) {
			if (logger.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Registro encotrado, exclusão não permitida");
				logger.debug(logMsg);
			}
			throw new FKVioladaException(pCamposConstraint, pNomeTabela);
		}
	}

	/**
	 * @see br.com.eldavo.framework.validador.service.IValidadorService#validarFK(java.util.List,
	 *      java.lang.String)
	 */
	@Override
	public void validarFK(final List<CampoConstraintTO> pCamposConstraint, final String pNomeTabela) throws FKVioladaException {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Executando validação de FK com os seguintes parâmetros:");
			logMsg.append("Map = " + pNomeTabela);
			logMsg.append("Campos da FK: ");
			logMsg.append(pCamposConstraint);
			logger.debug(logMsg);
		}

		// If any FK value is null, no query runs and no exception is thrown.
		boolean validarNull = false;
		for (CampoConstraintTO campoConstraint : pCamposConstraint) {
			if (campoConstraint.getValor() == null) {
				validarNull = true;
				break;
			}
		}
		// The reverse of the PK and UK checks: the FK is violated when no matching row exists,
		// e.g. a reference value with zero rows in pNomeTabela throws.
		if (!validarNull && !existeRegistro(pCamposConstraint, null, pNomeTabela, true, false)) {
			if (logger.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Registro não encotrado, FK violada...");
				logger.debug(logMsg);
			}
			throw new FKVioladaException(pCamposConstraint, pNomeTabela);
		}
	}

	/**
	 * @see br.com.eldavo.framework.validador.service.IValidadorService#validarPK(java.util.List,
	 *      java.lang.String, boolean)
	 */
	@Override
	public void validarPK(final List<CampoConstraintTO> pCamposConstraint, final String pNomeTabela, final boolean pCaseSensitve) throws PKVioladaException {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Executando validação de pk com os seguintes parâmetros:");
			logMsg.append("Mapa = " + pNomeTabela);
			logMsg.append("Campos da PK: ");
			logMsg.append(pCamposConstraint);
			logger.debug(logMsg);
		}

		// A PK made of exactly one field named ID skips the check entirely, while a PK of ID plus
		// another field is still queried.
		if ((pCamposConstraint.size() == 1) && "ID".equals(pCamposConstraint.get(0).getNome())) {
			if (logger.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("PK somente com 1 campo chamado ID deve possuir Sequence. VALIDAÇÃO DE PK NÃO EXECUTADA.");
				logger.debug(logMsg);
			}
		} else if (!possuiValorNulo(pCamposConstraint) && existeRegistro(pCamposConstraint, null, pNomeTabela, true, pCaseSensitve)) {
			if (logger.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Registro encotrado, PK violada");
				logger.debug(logMsg);
			}
			throw new PKVioladaException(pCamposConstraint, pNomeTabela);
		}
	}

	/**
	 * Indica se algum campo está sem valor: uma chave com valor nulo não coincide com nenhuma
	 * gravada (o campo obrigatório vazio é reportado pela validação de campos obrigatórios).
	 */
	private boolean possuiValorNulo(final List<CampoConstraintTO> pCamposConstraint) {
		// Returns true at the first null value it finds; an empty list gives false.
		for (CampoConstraintTO campoConstraint : pCamposConstraint) {
			if (campoConstraint.getValor() == null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @see br.com.eldavo.framework.validador.service.IValidadorService#validarUK(java.util.List,
	 *      java.util.List, java.lang.String, boolean)
	 */
	@Override
	public void validarUK(final List<CampoConstraintTO> pCamposConstraint, final List<CampoConstraintTO> pCamposConstraintPK, final String pNomeTabela,
			final boolean pCaseSensitive) throws UKVioladaException {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Executando validação de uk com os seguintes parâmetros:");
			logMsg.append("Mapa = " + pNomeTabela);
			logMsg.append("Campos da UK: ");
			logMsg.append(pCamposConstraint);
			logger.debug(logMsg);
		}

		// The two checks are mutually exclusive through the null test on pCamposConstraintPK, and
		// both pass false to mark the query as non-PK.
		if (pCamposConstraintPK == null && existeRegistro(pCamposConstraint, null, pNomeTabela, false, pCaseSensitive)) {
			if (logger.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Registro encotrado, UK violada");
				logger.debug(logMsg);
			}
			throw new UKVioladaException(pCamposConstraint, pNomeTabela);
		}

		// With PK values given, a row matching the UK fields only counts if its PK differs, so the
		// row with those PK values never conflicts with itself.
		if (pCamposConstraintPK != null && existeRegistro(pCamposConstraint, pCamposConstraintPK, pNomeTabela, false, pCaseSensitive)) {
			if (logger.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Registro encotrado, UK violada");
				logger.debug(logMsg);
			}
			throw new UKVioladaException(pCamposConstraint, pNomeTabela);
		}

	}

	/**
	 * @see br.com.eldavo.framework.validador.service.IValidadorService#validarUK(java.util.List,
	 *      java.lang.String, boolean)
	 */
	@Override
	public void validarUK(final List<CampoConstraintTO> pCamposConstraint, final String pNomeTabela, final boolean pCaseSensitive)
			throws UKVioladaException {
		// Passing null selects the plain count in existeRegistro, so any row with the same UK
		// values is a violation.
		validarUK(pCamposConstraint, null, pNomeTabela, pCaseSensitive);
	}
}
