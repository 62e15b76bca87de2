package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.db.util.HibernateDbUtil;
import br.com.eldavo.framework.gui.dao.ICarregaRegistroDAO;
import br.com.eldavo.framework.gui.integration.api.IControleExclusao;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.md.services.AbstractModeloDadosServicesFactory;
import br.com.eldavo.framework.md.services.IModeloDadosServices;
import br.com.eldavo.framework.md.to.ConstraintInfoTO;
import br.com.eldavo.framework.md.to.ConstraintTO;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * <b>Title:</b> ControleExclusaoAdapter.java
 * </p>
 * 
 * <p>
 * <b>Description:</b> Implementação básica para um controle de processo de uso das FKs nas tabelas. Considera apenas
 * FKs compostas por uma única coluna.
 * </p>
 * 
 */
public class ControleExclusaoAdapter implements IControleExclusao {

	/**
	 * Logger da classe.
	 */
	private static final Logger LOGGER = Logger.getLogger(ControleExclusaoAdapter.class, "FRAMEWORK GUI-JSF");

	/**
	 * Busca tabelas que estão referenciadas a pToClass.
	 * 
	 * @param pToClass
	 *            Nome classe TO.
	 * @param pRegistro
	 *            Recuperar valores.
	 * @param pTipoCascade Tipo cascade.
	 * @return tabelas.
	 */
	protected Collection<String> buscaTabelasReferenciadas(String pToClass, Map<String, Object> pRegistro, String pTipoCascade) {
		// Stays empty when the TO has no table, when no constraint references it, or when no
		// referencing row exists.
		Collection<String> retorno = new ArrayList<String>();

		// Tenta buscar a tabela que compõe este TO.
		String strTable = new HibernateDbUtil().recuperarTabelaFromEntidade(pToClass);

		// A TO whose table cannot be resolved skips the whole check and is only logged at debug
		// level.
		if (Validator.isBlankOrNull(strTable)) {
			if (LOGGER.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg
				        .append("Processo de verificação de constraint para mensagem de exclusão não executado, " +
				        		"porque não encontrou o nome da tabela no TO: '" + pToClass + "'");
				LOGGER.debug(logMsg);
			}
		} else {
			// Busca as constraints que faz referencia a esta tabela.
			List<ConstraintTO> buscarConstraintsDaTabelaRef = getModeloDadosServices().buscarConstraintsDaTabelaRef(
			        strTable);

			// A null constraint list is treated the same as an empty one.
			if (buscarConstraintsDaTabelaRef != null && !buscarConstraintsDaTabelaRef.isEmpty()) {
				// Varre as constraints e coleta as tabelas.
				for (ConstraintTO constraintTO : buscarConstraintsDaTabelaRef) {
					// Verificar se tem para colocar o registro.
					if (pTipoCascade.equals(constraintTO.getTipoCascade()) && 
							isExisteRegistro(constraintTO, getIdRegistro(pToClass, pRegistro))) {

						// Kept as a list, so a table that references this one through several
						// matching constraints appears once per constraint.
						String nomeTabela = constraintTO.getTabelaTO().getNome();
						retorno.add(nomeTabela);
					}
				}
			}
		}

		return retorno;
	}

	/**
	 * @return ICarregaRegistroDAO injetado.
	 */
	protected ICarregaRegistroDAO getDaoCarregaRegistro() {
		return (ICarregaRegistroDAO) DAOFactory.getDAO(ICarregaRegistroDAO.class);
	}

	/**
	 * @param pNomeClassTO
	 *            Nome classe TO.
	 * @param pRegistro
	 *            Recuperar valores.
	 * @return id do registro.
	 */
	private Long getIdRegistro(String pNomeClassTO, Map<String, Object> pRegistro) {
		// Busca o nome da coluna que compõe a PK do TO, considerando que é apenas 1 coluna.
		String nomeColunaPk = new HibernateDbUtil().getNomeColunaIdentificador(pNomeClassTO);

		// A missing key yields the text "null". That fails the parse below and falls back to 0L.
		String idRegistroStr = String.valueOf(pRegistro.get(nomeColunaPk));

		Long idRegistro;
		try {
			// A value of 42 or "42" yields 42L. A value of "A1" is logged and becomes 0L.
			idRegistro = Long.parseLong(idRegistroStr);
		} catch (NumberFormatException nfe) {
			LOGGER.error("Erro ao fazer parse de [" + idRegistroStr + "] para Long. Utilizando 0L");
			idRegistro = 0L;
		}

		return idRegistro;
	}

	/**
	 * @return the modeloDadosServices
	 */
	protected IModeloDadosServices getModeloDadosServices() {
		return AbstractModeloDadosServicesFactory.getInstance().getService();
	}
	
	/**
	 * Verifica se existe registro.
	 * @param pConstraintTO Constraint.
	 * @param pIdRegistro id
	 * @return true/false
	 */
	protected boolean isExisteRegistro(ConstraintTO pConstraintTO, Long pIdRegistro) {
		boolean retorno = false;
		
		String nomeTabela = pConstraintTO.getTabelaTO().getNome();
		
		// Valida apenas se possuir 1 coluna compondo
		Set<ConstraintInfoTO> constraintsInfo = pConstraintTO.getConstraintInfoTOs();
		// Only single-column FKs are queried. Any other column count returns false and is logged
		// at debug level.
		if (constraintsInfo.size() == 1) {
		
			ConstraintInfoTO constraintInfo = constraintsInfo.iterator().next();
			
			// Retorna o nome da coluna.
			String nomeColuna = constraintInfo.getTabColunaTOByIdTabCol().getNome();
			
			// Realiza a pesquisa pelo nome da tabela, nome da coluna e valor.
			List<Object> retornoQuery = getDaoCarregaRegistro().buscarRegistros(nomeTabela, nomeColuna, pIdRegistro);
			
			// Sinaliza que existe o registro.
			if (retornoQuery != null && !retornoQuery.isEmpty()) {
				// Any row whose FK column equals the id counts as a reference.
				retorno = true;
			}
		} else {
			if (LOGGER.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg
				        .append("Constraint não validada na exclusão: '" + pConstraintTO.getCodigo()
				                + "' porque possui mais de uma coluna compondo FK, especialize a Interface "
				                + "IControleExclusao, caso queria validar essa FK.");
				LOGGER.debug(logMsg);
			}
		}
		
		return retorno;
	}

	/**
	 * @see br.com.eldavo.framework.gui.integration.api.IControleExclusao#verificaConstraintCascade(java.lang.String,
	 *      java.util.Map)
	 */
	public Collection<String> verificaConstraintCascade(String pToClass, Map<String, Object> pRegistro) {
		boolean commitTransaction = false;
		try {
			// Inicia a transação.
			TransacaoUtil.begin();

			// "C" keeps only constraints whose cascade type is C. The sibling method uses "R".
			Collection<String> retorno = buscaTabelasReferenciadas(pToClass, pRegistro, "C");

			commitTransaction = true;

			// The return inside try still passes through finally, which commits because the flag
			// is already true.
			return retorno;
		} finally {
			if (commitTransaction) {
				TransacaoUtil.commit();
			} else {
				// Reached on any exception from the lookup, so a failed check never commits.
				TransacaoUtil.rollback();
			}
		}
	}

	/**
	 * @see br.com.eldavo.framework.gui.integration.api.IControleExclusao#verificaConstraintSemCascade(java.lang.String,
	 *      java.util.Map)
	 */
	public Collection<String> verificaConstraintSemCascade(String pToClass, Map<String, Object> pRegistro) {
		boolean commitTransaction = false;
		try {
			// Inicia a transação.
			TransacaoUtil.begin();

			Collection<String> retorno = buscaTabelasReferenciadas(pToClass, pRegistro, "R");

			commitTransaction = true;

			return retorno;
		} finally {
			if (commitTransaction) {
				TransacaoUtil.commit();
			} else {
				TransacaoUtil.rollback();
			}
		}
	}

}
