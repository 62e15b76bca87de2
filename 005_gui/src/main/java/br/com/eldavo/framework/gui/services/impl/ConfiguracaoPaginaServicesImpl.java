package br.com.eldavo.framework.gui.services.impl;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.dao.exception.ConcorrenciaException;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.gui.dao.IConfPaginaDAO;
import br.com.eldavo.framework.gui.services.IConfiguracaoPaginaServices;
import br.com.eldavo.framework.gui.to.ConfiguracaoColunaGridTO;
import br.com.eldavo.framework.gui.to.ConfiguracaoGridTO;
import br.com.eldavo.framework.gui.to.ConfiguracaoPaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.TipoOrdenacao;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ConfiguracaoPaginaServicesImpl implements IConfiguracaoPaginaServices {

	private static Logger logger = Logger.getLogger(ConfiguracaoPaginaServicesImpl.class, "FRAMEWORK GUI-JSF");

	/**
	 * Método que deleta a configuração de uma única página específica
	 * para um usuário.
	 * 
	 * @param pConfiguracaoPaginaTO
	 *            Configuração de página a ser deletada.
	 */
	public void deletarConfiguracao(ConfiguracaoPaginaTO pConfiguracaoPaginaTO) {

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("deletarConfiguração");
			logMsg.append(" com os seguintes parâmetros: ");
			logMsg.append("pConfiguracaoPaginaTO = ");
			logMsg.append(pConfiguracaoPaginaTO);
			logger.debug(logMsg);
		}

		// DAO de configuração de página.
		IConfPaginaDAO synTelaConfDao = (IConfPaginaDAO) DAOFactory.getDAO(IConfPaginaDAO.class);

		// Objeto de configuração utilizado para procurar a configuração salva.
		ConfiguracaoPaginaTO configPagina = new ConfiguracaoPaginaTO();
		configPagina.setTelaCodigo(pConfiguracaoPaginaTO.getTelaCodigo());
		configPagina.setUsuario(pConfiguracaoPaginaTO.getUsuario());

		try {

			// Se a configuração existe, é deletada.
			ConfiguracaoPaginaTO configPaginaFind = (ConfiguracaoPaginaTO) synTelaConfDao.findByKey(configPagina);
			if (configPaginaFind != null) {
				synTelaConfDao.delete(pConfiguracaoPaginaTO);
			}
		} catch (ConcorrenciaException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro ao tentar excluir configuração da pagina.");
			logger.error(errMsg, e);
			throw new SistemaException(errMsg.toString() + " : " + e.getMessage(), e);
		}

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");
			logMsg.append("deletarConfiguração ");
			logger.debug(logMsg);
		}
	}

	/**
	 * Método auxiliar que gera a configuração de campos do grid a partir
	 * de um TO carregado do banco de dados.
	 * 
	 * @param pConfigCarregada
	 *            TO carregado do banco.
	 */
	private void populaConfig(ConfiguracaoPaginaTO pConfigCarregada) {

		if (!Validator.isBlankOrNull(pConfigCarregada.getConfiguration())) {

			// StringTokenizer treats '|' and '#' each as a delimiter character, and runs of them
			// collapse. So the leading "|#|" gives no empty token, and column names must not
			// contain either character.
			StringTokenizer token = new StringTokenizer(pConfigCarregada.getConfiguration(), "|#|");
			int gridPos = 1;

			// Adiciona registros por página.
			ConfiguracaoGridTO configGridTO = new ConfiguracaoGridTO();
			// Runs only for a non-blank configuration, and registrosPagina must then be non-null.
			// A blank configuration leaves configuracaoGrid unset.
			configGridTO.setRegistrosPorPagina(pConfigCarregada.getRegistrosPagina().intValue());

			// Percorrendo as configurações de campos quebradas adicionando-
			// as a uma nova configuração.
			List<ConfiguracaoColunaGridTO> configColunas = new ArrayList<ConfiguracaoColunaGridTO>();
			// Each column takes three tokens: name, descending flag and sort position. If the
			// token count is not a multiple of three, nextToken throws NoSuchElementException.
			// Example: "|#|nome|#|TRUE|#|2|#|data|#|FALSE|#|0" gives column 1 "nome", descending
			// at sort position 2, and column 2 "data" with no ordering.
			while (token.hasMoreTokens()) {
				ConfiguracaoColunaGridTO configColuna = new ConfiguracaoColunaGridTO(gridPos, token.nextToken());

				String orderDesc = token.nextToken();
				String orderPos = token.nextToken();

				// Se as posições de ordenação estão corretas essas
				// informações serão salvas.
				if ((orderPos != null) && (orderDesc != null)) {
					// A non-numeric position throws NumberFormatException. Zero or negative means
					// the column is not sorted.
					if (Integer.parseInt(orderPos) > 0) {
						configColuna.setPosicaoOrdenacao(Integer.parseInt(orderPos));
						configColuna.setOrderType(Boolean.parseBoolean(orderDesc) ? TipoOrdenacao.DESCENDENTE : TipoOrdenacao.ASCENDENTE);
					}
				}

				configColunas.add(configColuna);

				gridPos++;
			}

			// A nova configuração é setada em um dos TO's.
			configGridTO.setColumnsInfo(configColunas);
			pConfigCarregada.setConfiguracaoGrid(configGridTO);

		}
	}

	/**
	 * Método que recupera a configuração de uma única página específica
	 * para um usuário.
	 * 
	 * @param pPaginaTO
	 *            TO de tela a ser configurada.
	 * 
	 * @param usuCodigo
	 *            Usuário dono da configuração.
	 * 
	 * @return Configuração da página.
	 */
	public ConfiguracaoPaginaTO recuperarConfiguracao(PaginaTO pPaginaTO, String usuCodigo) {

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("recuperarConfiguracao");
			logMsg.append(" com os seguintes parâmetros: ");
			logMsg.append("pPaginaTO = ");
			logMsg.append(pPaginaTO);
			logMsg.append(", ");
			logMsg.append("usuCodigo = ");
			logMsg.append(usuCodigo);
			logger.debug(logMsg);
		}

		// Objeto de retorno do método.
		ConfiguracaoPaginaTO retorno = null;

		// DAO de configuração de página.
		IConfPaginaDAO synTelaConfDao = (IConfPaginaDAO) DAOFactory.getDAO(IConfPaginaDAO.class);

		// Objeto de configuração utilizado para carregar a
		// configuração salva.
		ConfiguracaoPaginaTO confPagina = new ConfiguracaoPaginaTO();
		confPagina.setTelaCodigo(pPaginaTO.getCodigo());
		confPagina.setUsuario(usuCodigo);

		// Buscando a configuração salva da página.
		List<ConfiguracaoPaginaTO> configCarregada = synTelaConfDao.findByExample(confPagina);

		// Se existe alguma configuração, esta será populada.
		if ((configCarregada != null) && (!configCarregada.isEmpty())) {
			// Only the first match is used. It is filled in place and returned; with no match the
			// method returns null.
			populaConfig(configCarregada.get(0));
			retorno = configCarregada.get(0);
		}

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");
			logMsg.append("recuperarConfiguracao ");
			logMsg.append("Retornando: ");
			logMsg.append(retorno);
			logger.debug(logMsg);
		}

		return retorno;
	}

	/**
	 * Método que salva a configuração de uma única página específica para
	 * um usuário.
	 * 
	 * @param pConfiguracaoPaginaTO
	 *            Configuração de página a ser salva.
	 */
	public void salvarConfiguracao(ConfiguracaoPaginaTO pConfiguracaoPaginaTO) {

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("salvarConfiguração");
			logMsg.append(" com os seguintes parâmetros: ");
			logMsg.append("pConfiguracaoPaginaTO = ");
			logMsg.append(pConfiguracaoPaginaTO);
			logger.debug(logMsg);
		}

		// DAO de configuração de página.
		IConfPaginaDAO synTelaConfDao = (IConfPaginaDAO) DAOFactory.getDAO(IConfPaginaDAO.class);

		// Deleção da configuração anterior.
		this.deletarConfiguracao(pConfiguracaoPaginaTO);

		// Converte as colunas do grid para o formato do banco e grava a configuração.
		pConfiguracaoPaginaTO.setConfiguration(this.toDBFormat(pConfiguracaoPaginaTO.getConfiguracaoGrid().getConfiguracaoColunaGridTOs()));
		synTelaConfDao.create(pConfiguracaoPaginaTO);

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");
			logMsg.append("salvarConfiguração ");
			logger.debug(logMsg);
		}
	}

	/**
	 * Método auxiliar que dada uma lista de colunas de um grid
	 * uma configuração em string é gerada. Um mesmo token separa
	 * as colunas e as informações dos atributos de uma única coluna,
	 * assim sendo possível recuperá-las.
	 * 
	 * @param gridColumns
	 *            Lista de TOs com as informações de cada coluna do grid.
	 * @return Configuração no formato gravado no banco.
	 */
	private String toDBFormat(List<ConfiguracaoColunaGridTO> gridColumns) {

		StringBuilder retorno = new StringBuilder(150);

		// Every field is prefixed with "|#|", so the string starts with the separator, which
		// populaConfig skips. An empty list yields "", which populaConfig treats as no grid
		// configuration.
		for (ConfiguracaoColunaGridTO col : gridColumns) {
			retorno.append("|#|");
			retorno.append(col.getNomeColuna());
			retorno.append("|#|");
			// getTipoOrdenacao must be non-null. "TRUE" reads back as descending because
			// Boolean.parseBoolean ignores case.
			retorno.append((col.getTipoOrdenacao().equals(TipoOrdenacao.DESCENDENTE)) ? "TRUE" : "FALSE");
			retorno.append("|#|");
			retorno.append(col.getPosicaoOrdenacao());
		}

		return retorno.toString();
	}
}
