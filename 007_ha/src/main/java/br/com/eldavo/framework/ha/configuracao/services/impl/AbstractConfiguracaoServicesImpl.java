/*
 * Base for configuration services that provides the shared insert path: incluirConfiguracao turns
 * the ConfiguracaoTO into a property map, lets the subclass adjust it through
 * customizarMapaRegistro, runs the configured validator against the DAO's table and only then
 * persists the TO through the DAO. Concrete subclasses supply the remaining IConfiguracaoServices
 * queries.
 */
package br.com.eldavo.framework.ha.configuracao.services.impl;

import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.ha.configuracao.dao.IConfiguracaoDAO;
import br.com.eldavo.framework.ha.configuracao.exception.ValidacaoConfiguracaoException;
import br.com.eldavo.framework.ha.configuracao.services.IConfiguracaoServices;
import br.com.eldavo.framework.ha.configuracao.to.ConfiguracaoTO;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.service.Incluir;
import br.com.eldavo.framework.validador.IValidador;
import br.com.eldavo.framework.validador.ValidadorFactory;
import br.com.eldavo.framework.validador.exception.ValidadorException;

import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

public abstract class AbstractConfiguracaoServicesImpl 
		implements IConfiguracaoServices {

	private static Logger logger = 
		Logger.getLogger(AbstractConfiguracaoServicesImpl.class, "SYN-HA");
	
	/**
	 * Receives the map produced by PropertyUtils.describe of the TO being inserted and returns the
	 * map the validator checks; an exception other than ValidadorException thrown here reaches the
	 * caller as SistemaException.
	 */
	protected abstract Map<String, Object> 
			customizarMapaRegistro(Map<String, Object> mapaRegistro);
	
	@SuppressWarnings("all")
	@Incluir(entidade="br.com.eldavo.framework.ha.configuracao.to.ConfiguracaoTO")
	public void incluirConfiguracao(ConfiguracaoTO pConfiguracao) 
			throws ValidacaoConfiguracaoException {
		
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("incluirConfiguracao");
			logMsg.append(" com os seguintes parâmetros: ");
			logMsg.append("pConfiguracao = ");
			logMsg.append(pConfiguracao);
			logger.debug(logMsg);
		}
		
		IConfiguracaoDAO dao = (IConfiguracaoDAO) DAOFactory
				.getDAO(IConfiguracaoDAO.class);

		IValidador validador = ValidadorFactory.getInstance().getValidadorImpl();

		try {
			// Validation must finish before create below: a ValidadorException becomes
			// ValidacaoConfiguracaoException for the caller, and any other failure, including
			// describe errors, becomes SistemaException, so nothing is written in either case.
			validador.validarInsert(dao.getNomeTabela(), customizarMapaRegistro(PropertyUtils.describe(pConfiguracao)));
		} catch (ValidadorException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Violação de Constraint identificada pelo mecanismo de validação.");
			logger.error(errMsg, e);
			throw new ValidacaoConfiguracaoException(e);
		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante describe do TO.");
			logger.error(errMsg, e);
			throw new SistemaException(errMsg.toString(), e);
		}
		
		// Reached only when validation passed.
		dao.create(pConfiguracao);
		
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");
			logMsg.append("incluirConfiguracao ");
			logger.debug(logMsg);
		}
	}
	
}
