/*
 * Persists and restores per-user page settings through GerenciadorConfiguracaoPaginaProxy: the
 * search record limit, the grid page size and each grid column with its sort type and sort
 * position. Saving reads the page's current grid columns; restoring loads the stored settings for
 * the page code and logged user and reconciles the stored columns with the page's current fields,
 * splitting them into displayed and still-available fields. Stored columns whose field no longer
 * exists are dropped and reported, and the cleaned configuration is saved again, or deleted if
 * none remain. Persistence errors are logged and shown as messages, never rethrown.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.configurador;

import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.integration.exception.GerenciadorConfiguracaoPaginaException;
import br.com.eldavo.framework.gui.integration.proxy.GerenciadorConfiguracaoPaginaProxy;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.GridCampo;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.IGrid;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.ConfiguracaoColunaGridTO;
import br.com.eldavo.framework.gui.to.ConfiguracaoGridTO;
import br.com.eldavo.framework.gui.to.ConfiguracaoPaginaTO;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe responsável por salvar, recuperar e deletar dados sobre as configurações de uma página
 * 
 */
public class ConfiguradorPagina implements IConfiguradorPagina {

	private static final Logger logger = Logger.getLogger(ConfiguradorPagina.class, "FRAMEWORK GUI-JSF");

	/**
	 * Page whose code, fields, search and grid every method reads or updates; fixed at
	 * construction.
	 */
	private final AbstractPaginaPadrao pagina;

	public ConfiguradorPagina(AbstractPaginaPadrao pPagina) {
		this.pagina = pPagina;
	}

	/**
	 * Applies a stored grid configuration to the page grid; does nothing when the configuration
	 * has no grid part or no columns.
	 */
	private void carregaConfiguracoesGrid(ConfiguracaoPaginaTO pConfiguracaoPaginaTO) {
		if (pConfiguracaoPaginaTO.getConfiguracaoGrid() != null) {
			// seta regitrosPorPagina da grid
			pagina.getGrid().setRegistrosPorPagina(pConfiguracaoPaginaTO.getConfiguracaoGrid().getRegistrosPorPagina());

			// seta as configuracoes das colunas da grid
			List<ConfiguracaoColunaGridTO> listColunasConf = pConfiguracaoPaginaTO.getConfiguracaoGrid().getConfiguracaoColunaGridTOs();

			// Listas que serão utilizadas para montar a grid
			List<ConfiguracaoColunaGridTO> colunasExistentes = new ArrayList<ConfiguracaoColunaGridTO>();
			if (listColunasConf != null && !listColunasConf.isEmpty()) {
				boolean existeCampo;
				List<MensagemBundle> bundles = new ArrayList<MensagemBundle>();
				List<GridCampo> camposAtuais = new ArrayList<GridCampo>();
				List<GridCampo> camposPossiveis = new ArrayList<GridCampo>();
				// Cleared only when no stored column survives, which leaves the grid
				// configurator's lists untouched.
				boolean configurarGrid = true;

				// Verifica quais campos da Configuracao ainda existem e adiciona eles ah todos aos atuais
				for (ConfiguracaoColunaGridTO conf : listColunasConf) {
					// Reset for each stored column; a column found among the page fields gets a
					// GridCampo carrying its saved sort type and position.
					existeCampo = false;
					for (CampoPaginaTO campoPaginaTO : pagina.getPaginaTO().getCampos()) {
						if (conf.getNomeColuna().equals(campoPaginaTO.getCodigo())) {
							GridCampo gridCampo = new GridCampo(campoPaginaTO, pagina.getGrid());
							gridCampo.setOrdem(conf.getTipoOrdenacao());
							gridCampo.setPosicao(conf.getPosicaoOrdenacao());

							existeCampo = true;
							colunasExistentes.add(conf);
							camposAtuais.add(gridCampo);
						}
					}
					// A stored column with no matching field is logged and queued as a message,
					// and left out of colunasExistentes and camposAtuais.
					if (existeCampo == false) {
						logger.error("O campo " + conf.getNomeColuna() + " da configura\u00e7\u00e3o da p\u00e1gina (" + pagina.getCodigoPagina()
								+ ") n\u00e3o existe mais. Por isso a mesma deve ser refeita.");
						bundles.add(new MensagemBundle("O campo " + conf.getNomeColuna() + "  n\u00e3o existe mais e foi desconsiderado na configura\u00e7\u00e3o!",
								"msg_campoExcluidoConfiguracao", conf.getNomeColuna(), false));
					}
				}

				// Verifica quais os campos possiveis da tela e tira os campos atuais
				boolean campoConf = false;
				// Page fields absent from the stored columns and flagged "S" in indGrid become
				// possible columns; e.g. stored [A, X] with fields A, B ("S") and C (not "S")
				// gives current [A], possible [B], and X reported.
				for (CampoPaginaTO campoPaginaTO : pagina.getPaginaTO().getCampos()) {
					for (ConfiguracaoColunaGridTO conf : listColunasConf) {
						if (conf.getNomeColuna().equals(campoPaginaTO.getCodigo())) {
							campoConf = true;
						}
					}
					// The flag is declared outside the loop, so it must be reset here; otherwise
					// every field after a configured one would be skipped.
					if (campoConf) {
						campoConf = false;
					} else {
						if ("S".equals(campoPaginaTO.getIndGrid())) {
							camposPossiveis.add(new GridCampo(campoPaginaTO, pagina.getGrid()));
						}
					}
				}

				if (!bundles.isEmpty()) {
					// When no stored column matches any field, the stored configuration is deleted
					// instead of saved back.
					if (colunasExistentes.isEmpty()) {
						configurarGrid = false;
						deletarConfiguracao(pConfiguracaoPaginaTO);
						MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle(
								"A configura\u00e7\u00e3o de colunas da lista foi desconsiderada pois a \u00fanica coluna dela n\u00e3o existe mais.",
								"msg_configuracaoExcluida")), MensagensUtil.MessageSeverity.Error);
					} else {
						// Atualizando as colunas da grid com os campos ainda possíveis
						pConfiguracaoPaginaTO.getConfiguracaoGrid().getConfiguracaoColunaGridTOs().clear();
						pConfiguracaoPaginaTO.getConfiguracaoGrid().setColumnsInfo(colunasExistentes);

						// The result is not checked: a failed save is already logged and shown by
						// salvar, and the kept columns are still applied below.
						salvar(pConfiguracaoPaginaTO);
						for (MensagemBundle mensagem : bundles) {
							MensagensUtil.addMessage(BundleResolver.traduzBundle(mensagem), MensagensUtil.MessageSeverity.Error);
						}
					}
				}

				// Both lists are handed over only when a usable configuration remains.
				if (configurarGrid) {
					pagina.getGrid().getGridConfigurador().setListaCamposAtuais(camposAtuais);
					pagina.getGrid().getGridConfigurador().setListaCamposPossiveis(camposPossiveis);
				}
			}
		}
	}

	/**
	 * Deleta a configuracaoPaginaTO passada como parâmetro.
	 * @param pConfiguracaoPaginaTO {@link ConfiguracaoPaginaTO}
	 */
	@Override
	public void deletarConfiguracao(ConfiguracaoPaginaTO pConfiguracaoPaginaTO) {
		// Failures are logged and turned into page messages; the caller continues without knowing
		// whether the delete happened.
		try {
			GerenciadorConfiguracaoPaginaProxy.getInstance().deletar(pConfiguracaoPaginaTO);
		} catch (GerenciadorConfiguracaoPaginaException e) {
			logger.error("N\u00e3o foi poss\u00edvel deletar as configura\u00e7\u00f5es da p\u00e1gina (" + pagina.getCodigoPagina() + ").", e);
			MensagensUtil.addMessagesAplicacaoException(e);
		}
	}

	/**
	 * @return the pagina
	 */
	public AbstractPaginaPadrao getPagina() {
		return pagina;
	}

	/**
	 * Recupera a configuracaoPaginaTO do usuario logado.
	 */
	@Override
	public void recuperarConfiguracao() {
		ConfiguracaoPaginaTO configuracaoPaginaTO = null;

		try {
			// The lookup uses the page code and the code of the logged user from the session.
			configuracaoPaginaTO = GerenciadorConfiguracaoPaginaProxy.getInstance().recuperar(pagina.getCodigoPagina(),
					SessionManager.getCurrentInstance().getUsuario().getCodigo());
		} catch (GerenciadorConfiguracaoPaginaException e) {
			logger.error("N\u00e3o foi poss\u00edvel recuperar as configura\u00e7\u00f5es da p\u00e1gina (" + pagina.getCodigoPagina() + ").", e);
			MensagensUtil.addMessagesAplicacaoException(e);
		}

		// A null result, whether nothing is stored or the lookup failed, leaves the page as it is.
		if (configuracaoPaginaTO != null) {
			if (pagina.isPesquisaAtiva()) {
				pagina.getPesquisa().setNumeroRegistros(configuracaoPaginaTO.getNumMaxRegistros());
			}
			if (pagina.isGridAtivo()) {
				carregaConfiguracoesGrid(configuracaoPaginaTO);
				// These sort updates run after the stored columns, sort types and positions have
				// been applied to the grid.
				pagina.getGrid().atualizaCamposOrdenacao();
				pagina.getGrid().getDadosPagina().getOrdenacaoFiltro().atualizaPosicaoOrdenacao();
			}
		}
	}

	/**
	 * Salva a configuracaoPaginaTO passada como parametro.
	 * @param pConfiguracaoPaginaTO {@link ConfiguracaoPaginaTO}
	 * @return true se a configuracao foi salva
	 */
	private boolean salvar(ConfiguracaoPaginaTO pConfiguracaoPaginaTO) {
		// Returns false after logging the error and adding it as a page message, so callers only
		// decide on the success message.
		try {
			GerenciadorConfiguracaoPaginaProxy.getInstance().salvar(pConfiguracaoPaginaTO);
			return true;
		} catch (GerenciadorConfiguracaoPaginaException e) {
			logger.error("N\u00e3o foi poss\u00edvel salvar as configura\u00e7\u00f5es da p\u00e1gina (" + pagina.getCodigoPagina() + ").", e);
			MensagensUtil.addMessagesAplicacaoException(e);
			return false;
		}
	}

	/**
	 * Monta a configuracaoPaginaTO do usuario logado e a salva.
	 */
	@Override
	public void salvarConfiguracao() {
		ConfiguracaoPaginaTO configuracaoPaginaTO = new ConfiguracaoPaginaTO();
		IGrid grid = pagina.getGrid();

		// Key fields: the page code and the logged user's code, the same pair
		// recuperarConfiguracao reads back.
		configuracaoPaginaTO.setTelaCodigo(pagina.getCodigoPagina());
		configuracaoPaginaTO.setUsuario(SessionManager.getCurrentInstance().getUsuario().getCodigo());
		// The record limit is set only when search is active; otherwise it keeps whatever the new
		// TO holds by default.
		if (pagina.isPesquisaAtiva()) {
			configuracaoPaginaTO.setNumMaxRegistros(pagina.getPesquisa().getNumeroRegistros());
		}
		// Without a grid, no grid configuration is attached and only the page-level values are
		// saved.
		if (grid != null) {
			// gridTo
			ConfiguracaoGridTO configuracaoGridTO = new ConfiguracaoGridTO();
			configuracaoPaginaTO.setConfiguracaoGrid(configuracaoGridTO);

			configuracaoGridTO.setRegistrosPorPagina(grid.getRegistrosPorPagina());
			configuracaoGridTO.setColumnsInfo(new ArrayList<ConfiguracaoColunaGridTO>());

			// Grid positions count from 1 in the order of getCamposGrid, e.g. columns A, B, C are
			// stored as 1, 2, 3.
			int colOrder = 1;
			for (GridCampo gridCampo : grid.getCamposGrid()) {
				// configuracaoColunaGridTO
				ConfiguracaoColunaGridTO configuracaoColunaGridTO = new ConfiguracaoColunaGridTO();
				configuracaoColunaGridTO.setNomeColuna(gridCampo.getNome());
				configuracaoColunaGridTO.setGridPosition(colOrder);
				configuracaoColunaGridTO.setPosicaoOrdenacao(gridCampo.getPosicao());
				configuracaoColunaGridTO.setOrderType(gridCampo.getOrdem());

				configuracaoGridTO.getConfiguracaoColunaGridTOs().add(configuracaoColunaGridTO);
				colOrder++;
			}
		}
		if (salvar(configuracaoPaginaTO)) {
			// Added only when the save succeeded; failures are already reported by the save itself.
			MensagensUtil.addMessage(BundleResolver.traduzBundle("msg_salvarConfiguracaoPageSucesso"), MensagensUtil.MessageSeverity.Info);
		}
	}

}
