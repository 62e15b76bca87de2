package br.com.eldavo.framework.gui.presentation.managedbean.page.exportimport;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.gui.integration.api.IImportadorArquivoExcel;
import br.com.eldavo.framework.gui.integration.api.IPersistenciaRegistroListener;
import br.com.eldavo.framework.gui.integration.exception.CarregadorPaginaException;
import br.com.eldavo.framework.gui.integration.proxy.ConsultaProxy;
import br.com.eldavo.framework.gui.integration.proxy.ImportadorArquivoExcelProxy;
import br.com.eldavo.framework.gui.integration.vo.InfoContextoFuncional;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.ICampoRenderizado;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.CampoDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.lov.IPaginaLov;
import br.com.eldavo.framework.gui.presentation.managedbean.page.popup.PopupGenerico;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.NavigationService;
import br.com.eldavo.framework.gui.presentation.proxy.PersistenciaRegistroListenerProxy;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.InformacaoLovTO;
import br.com.eldavo.framework.gui.to.InformacaoRetornoLovTO;
import br.com.eldavo.framework.gui.to.LovTO;
import br.com.eldavo.framework.gui.to.Operador;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.RequisicaoImportacaoTO;
import br.com.eldavo.framework.gui.to.RestricaoLovTO;
import br.com.eldavo.framework.gui.to.TipoPersistencia;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.gui.util.LovUtil;
import br.com.eldavo.framework.logger.Logger;

import com.icesoft.faces.component.inputfile.FileInfo;
import com.icesoft.faces.component.inputfile.InputFile;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;

/**
 * Esta é a classe de utilitário utilizada para realizar a importação e
 * exportação de registros através do arquivo Excel.
 * <p>
 * Realiza as etapas necessárias para encapsular a importação e exportação de
 * registros na página do usuário e prepara as informações de tela para que seja
 * possível que o módulo Excel importe as informações.
 * <p>
 * Caso necessário, existe a possibilidade da realização das customizações
 * necessárias caso a implementação deixe como <i>customizável</i> a atribuição
 * da interface {@link IExportImport} a implementação do Managed Bean de sua
 * página.<br>
 * Todas as requisições feitas para realizar a importação e exportação de
 * registros partem da implementação da interface {@link IExportImport} e não
 * diretamente da página. Esta é a melhor prática e recomendação para você
 * trabalhar com as opções de importação e exportação de registros para Excel,
 * porem este não é o comportamento padrão em sua página.
 */
public class ExportImport implements IExportImport {

	/** Logger padrao da aplicacao. */
	private static final Logger LOGGER = Logger.getLogger(ExportImport.class, "FRAMEWORK GUI-JSF");

	/** Nome do servlet para recuperar a exportacao padrao da tela. */
	private final String servletNomePadrao;

	/** Nome do servlet para recuperar o leiaute padrao da tela. */
	private final String servletNomeLeiautePadrao;

	/** Nome do servlet para exportacao de registros para reimportar. */
	private final String servletNomeReimportacao;

	/** Referencia da tela que aciona estes mesmos servicos. */
	private final AbstractPaginaPadrao paginaPadrao;

	/** Arquivo de upload para importar o excel. */
	private InputFile arquivo;

	/** Informacoes de contexto a serem enviadas para o servico. */
	private Map<String, Object> infoContexto;

	/** Informacoes do contexto funcional para exibicao na tela. */
	private List<InfoContextoFuncional> infoContextoFuncional;

	/**
	 * Constroi uma instancia desta implementacao com todas as informacoes
	 * necessarias para realizar as requisicoes da importacao e exportacao de
	 * registros.
	 * 
	 * @param pServletNomePadrao
	 *            Nome do servlet para exportacao padrao
	 * @param pServletNomeLeiautePadrao
	 *            Nome do servlet para recuperacao do leiaute padrao
	 * @param pServletNomeReimportacao
	 *            Nome do servlet para exportacao do resultado de consulta e
	 *            permitir reimportacao
	 * @param pPaginaPadrao
	 *            Referencia da tela utilizada
	 */
	public ExportImport(final String pServletNomePadrao, final String pServletNomeLeiautePadrao,
			final String pServletNomeReimportacao, final AbstractPaginaPadrao pPaginaPadrao) {
		servletNomePadrao = pServletNomePadrao;
		servletNomeLeiautePadrao = pServletNomeLeiautePadrao;
		servletNomeReimportacao = pServletNomeReimportacao;
		paginaPadrao = pPaginaPadrao;
	}

	/**
	 * Se alguma informacao de contexto funcional for encontrada nesta tela,
	 * exibe um popup com todas estas informacoes para o usuario e aguarda
	 * confirmacao. Apos a confirmacao chama o metodo {@link #importarArquivo()}
	 * para processar a importacao. Caso nao exista informacoes de contexto nao
	 * exibe o popup, e prossegue diretamente para a importacao.
	 */
	public void abrirPopupContexto() {
		// The list is filled and filtered by abrirPopupImportacao. When it is null or empty, no
		// confirmation is asked and the import starts at once.
		if (infoContextoFuncional != null && !infoContextoFuncional.isEmpty()) {
			// Fecha o popup atual antes de abrir o popup de contexto.
			fecharPopup();
			PopupGenerico popup = PopupGenerico.getCurrentInstance();
			popup.setHeight(240);
			popup.setWidth(500);
			popup.setTop(35);
			popup.setLeft(35);
			popup.setModal(true);
			popup.setDraggable(false);
			popup.abrirPopup("/gui/exportimport/popupContexto.jspx", BundleResolver.traduzBundle("import_tituloPopup"),
					getPaginaPadrao());
		} else {
			importarArquivo();
		}
	}

	/**
	 * Metodo responsavel por abrir o popup de exportacao de registros da tela
	 * atual, pesquisados atualmente ou um leiaute padrao para possibilitar a
	 * importacao.
	 */
	public void abrirPopupExportacao() {
		PopupGenerico popup = PopupGenerico.getCurrentInstance();
		popup.setHeight(270);
		popup.setWidth(750);
		popup.setTop(35);
		popup.setLeft(35);
		popup.setModal(true);
		popup.setDraggable(false);
		popup.abrirPopup("/gui/exportimport/popupExport.jspx", BundleResolver.traduzBundle("export_tituloPopup"),
				getPaginaPadrao());
	}

	/**
	 * Metodo responsavel por abrir o popup de importacao de registros da tela
	 * atual utilizando um arquivo externo gravado em seu disco.
	 * <p>
	 * Neste popup teremos as opcoes de permitir realizar a leitura e validacao
	 * de registros, para saber quais registros sao invalidos e como fazer com
	 * que sejam validos, como tambem demais configuracoes uteis para validar o
	 * arquivo.
	 */
	public void abrirPopupImportacao() {
		// Prepara as informacoes de contexto a serem enviadas para o servico e
		// tambem prepara as informacoes de contexto funcional da tela atual.
		recuperaInformacoesContexto();
		// Order matters here. importarArquivo sends infoContexto, abrirPopupContexto reads
		// infoContextoFuncional, and the filter below needs the list already filled. Both are
		// rebuilt each time the popup opens, so context from an earlier page state is not reused.
		recuperaInformacoesContextoFuncionais();
		// Remove as informacoes que nao correspondem a campos da tela.
		filtraMensagensContextoFuncional();
		// Abre o popup para permitir o usuario selecionar as informacoes para
		// validacao/importacao.
		PopupGenerico popup = PopupGenerico.getCurrentInstance();
		popup.setHeight(240);
		popup.setWidth(750);
		popup.setTop(35);
		popup.setLeft(35);
		popup.setModal(true);
		popup.setDraggable(false);
		popup.abrirPopup("/gui/exportimport/popupImport.jspx", BundleResolver.traduzBundle("import_tituloPopup"),
				getPaginaPadrao());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.exportimport
	 * .IExportImport#fecharPopup()
	 */
	public void fecharPopup() {
		PopupGenerico.getCurrentInstance().fecharPopup();
	}

	/**
	 * Filtra as informacoes do contexto funcional, removendo aquelas cujo
	 * codigo nao corresponde a um campo da tela.
	 */
	private void filtraMensagensContextoFuncional() {
		int i = 0;
		for (i = 0; i < infoContextoFuncional.size(); i++) {
			if (getPaginaPadrao().getCampoTO(infoContextoFuncional.get(i).getCodigo()) == null) {
				infoContextoFuncional.remove(i);
				// Removing shifts later entries one index left, so the index steps back to recheck
				// the same slot. For [A, B, C] with B unmatched: B is removed at 1, C moves to 1,
				// i goes to 0 and the loop's increment brings it back to 1 to check C.
				i--;
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.exportimport
	 * .IExportImport#getArquivoSelecionado()
	 */
	public String getArquivoSelecionado() {
		// Returns null until uploadFile accepts a file, and again after limpaCamposImportacao.
		return arquivo == null ? null : arquivo.getFileInfo().getFile().getName();
	}

	/**
	 * Recupera as informacoes do contexto funcional para exibicao na tela.
	 * 
	 * @return Informacoes do contexto funcional para importacao
	 */
	public List<InfoContextoFuncional> getInfoContextoFuncional() {
		return infoContextoFuncional;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.exportimport
	 * .IExportImport#getPaginaPadrao()
	 */
	public AbstractPaginaPadrao getPaginaPadrao() {
		return paginaPadrao;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.exportimport
	 * .IExportImport#getServletNomeExportLeaiutePadrao()
	 */
	public String getServletNomeExportLeaiutePadrao() {
		return servletNomeLeiautePadrao;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.exportimport
	 * .IExportImport#getServletNomeExportPadrao()
	 */
	public String getServletNomeExportPadrao() {
		return servletNomePadrao;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.exportimport
	 * .IExportImport#getServletNomeExportReimportacao()
	 */
	public String getServletNomeExportReimportacao() {
		return servletNomeReimportacao;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.exportimport
	 * .IExportImport#importarArquivo()
	 */
	public void importarArquivo() {
		if (arquivo == null) {
			MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("",
					"exportImport_msg_emptyFile")), MensagensUtil.MessageSeverity.Error);
			return;
		}
		if (LOGGER.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Inicio do processo de importação do arquivo: " + arquivo.getFileInfo().getFile().getName());
			LOGGER.debug(logMsg);
		}
		// Prepara as informacoes em uma requisicao especifica para o servico e
		// enviar para o modulo de Excel.
		RequisicaoImportacaoTO requisicao = new RequisicaoImportacaoTO();
		try {
			// Prepara o arquivo enviado na tela para importar.
			requisicao.setArquivoExcel(new ByteArrayInputStream(FileUtil.lerConteudoArquivoBinario(arquivo
					.getFileInfo().getFile())));
			// Alimenta a requisicao de acordo com as informacoes de tela.
			PaginaTO paginaPadraoTO = null;
			try {
				// Loads a new instance of the page's TO, with the flag set to true, to describe
				// the import layout. The proxy below is still built from the current page's TO.
				paginaPadraoTO = SessionManager.getCurrentInstance()
						.recuperaNovaPagina(getPaginaPadrao().getCodigoPagina(), true).getPaginaTO();
			} catch (CarregadorPaginaException e) {
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("Erro ao recuperar nova página para preparar o layout da importação Excel.");
				LOGGER.error(errMsg, e);
				// A page that cannot be loaded ends the import as a SistemaException carrying the
				// original cause.
				throw new SistemaException(errMsg.toString(), e);
			}
			requisicao.setPagina(paginaPadraoTO);
			requisicao.setInformacoesLovs(recuperaInformacoesLovTO());
			requisicao.setUsuarioRequisicao(SessionManager.getCurrentInstance().getUsuario());
			requisicao.setDataRequisicao(new FormatedTimestamp());
			requisicao.setInformacoesDeContexto(infoContexto);
			// Valida o arquivo para prosseguir com a importacao ou nao.
			IImportadorArquivoExcel importExcel = ImportadorArquivoExcelProxy.getInstance(getPaginaPadrao()
					.getPaginaTO());
			// Validation runs before import. If it throws AplicacaoException, importarArquivo is
			// never called, the messages are shown, and the popup is still closed below.
			importExcel.validarArquivo(requisicao.getArquivoExcel(), requisicao.getPagina());
			// Se chegar aqui com sucesso, importa o arquivo e emiti a mensagem
			// de sucesso.
			String identificadorImportacao = importExcel.importarArquivo(requisicao);
			// Notifica na tela o sucesso desta importacao.
			MensagensUtil
					.addMessage(
							BundleResolver
									.traduzBundle(new MensagemBundle(
											"Arquivo validado e encaminhado para importação. Refaça sua pesquisa para visualizar os registros conforme forem importados ou verifique o resultado através do JOB ("
													+ identificadorImportacao + ").",
											"exportImport_msg_importadoComSucesso", identificadorImportacao, false)),
							MensagensUtil.MessageSeverity.Info);
			// Caso ocorra algum erro nao trataremos ele aqui porem notificamos
			// de erro de sistema.
		} catch (AplicacaoException e) {
			// Emite o log de erro para rastrear o ID.
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Ocorreram erros durante a importação do arquivo, verifique o log ou E-mail do solicitante");
			LOGGER.error(errMsg, e);
			MensagensUtil.addMessagesAplicacaoException(e);
		} catch (IOException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Não pode ler o arquivo para importação: " + arquivo.getFileInfo().getFile().getAbsolutePath()
					+ " - " + arquivo.getFileInfo().getFile().getName());
			LOGGER.error(errMsg, e);
			// A read failure is rethrown, so the popup stays open. An AplicacaoException only adds
			// messages and falls through to fecharPopup.
			throw new SistemaException(errMsg.toString() + " - " + e.getMessage(), e);
		}
		// Finaliza este popup de importacao.
		fecharPopup();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.exportimport
	 * .IExportImport#isExportacaoLeiautePadraoDisponivel()
	 */
	public boolean isExportacaoLeiautePadraoDisponivel() {
		// Available only when the inclusion indicator is "S", in any case. A null indicator yields
		// false.
		return "S".equalsIgnoreCase(paginaPadrao.getPaginaTO().getIndInclusao());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.exportimport
	 * .IExportImport#isExportacaoParaReimportacaoDisponivel()
	 */
	public boolean isExportacaoParaReimportacaoDisponivel() {
		// Caso tenha acesso a importacao de registros.
		return "S".equalsIgnoreCase(paginaPadrao.getPaginaTO().getIndAlteracao())
				|| "S".equalsIgnoreCase(paginaPadrao.getPaginaTO().getIndInclusao());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.exportimport
	 * .IExportImport#limpaCamposImportacao()
	 */
	public void limpaCamposImportacao() {
		// Afterwards getArquivoSelecionado returns null, and importarArquivo cannot run until a
		// new upload is accepted.
		arquivo = null;
	}

	/**
	 * Metodo utilizado para recuperar as restricoes das LOVs informadas na tela
	 * para que possa ser feito a validacao na importacao de registros
	 * filtrando LOVs.
	 * 
	 * @param pCampoGatilho
	 *            Campo gatilho da pagina que esta importando o excel
	 * @param pPaginaLov
	 *            Tela do LOV para exibir o dialog
	 * @return Lista de {@link RestricaoLovTO}
	 */
	protected List<RestricaoLovTO> recuperaCriteriosValidacaoLov(final String pCampoGatilho,
			final AbstractPaginaPadrao pPaginaLov) {
		List<RestricaoLovTO> retorno = new ArrayList<RestricaoLovTO>();
		for (CampoPaginaTO campoPaginaTO : getPaginaPadrao().getPaginaTO().getCampos()) {
			// Every page field that shares this trigger yields one equality restriction. The
			// LOV-page field named by its return field is compared to the value of this page's
			// field, which is referenced by code.
			if (campoPaginaTO.getLovCampoGatilho() != null && campoPaginaTO.getLovCampoGatilho().equals(pCampoGatilho)) {
				// Recupera o campo destino para identificar o atributo.
				CampoPaginaTO campoPaginaLov = pPaginaLov.getCampoTO(campoPaginaTO.getLovCampoRetorno());
				// Fields whose return field does not exist on the LOV page produce no restriction.
				if (campoPaginaLov != null) {
					// Prepara a restricao e a condicao.
					RestricaoLovTO restricaoLov = new RestricaoLovTO();
					CondicaoWherePaginaTO condicao = new CondicaoWherePaginaTO();
					condicao.setCampoId(campoPaginaLov.getId());
					condicao.setCampoPaginaTO(campoPaginaLov);
					condicao.setOperadorCondicao(Operador.Igual);
					// Como por padrao esta igualando o campo com outro atributo
					// da tela, obtem o atributo dela para receber na
					// importacao
					restricaoLov.setCondicao(condicao);
					restricaoLov.setNomeCampoRestricao(campoPaginaTO.getCodigo());
					// Adiciona no retorno as restricoes.
					retorno.add(restricaoLov);
				}
			}
		}
		return retorno;
	}

	/*
	 * Recupera as informacoes de contexto que serao utilizadas para enviar a
	 * requisicao para o servico.
	 */
	private void recuperaInformacoesContexto() {
		infoContexto = new HashMap<String, Object>();
		// Starts from the parent reference of the page. The field then holds whatever map
		// preparaRegistro returns, not necessarily the map filled here.
		IPersistenciaRegistroListener persistenciaRegistro = PersistenciaRegistroListenerProxy.getInstance();
		// Acumula as informacoes do registro selecionado
		infoContexto.putAll(paginaPadrao.getReferenciaPai());
		// Prepara as informacoes de contexto a serem enviadas para o servico.
		infoContexto = persistenciaRegistro.preparaRegistro(infoContexto, getPaginaPadrao(),
				TipoPersistencia.INFO_CONTEXTO);
	}

	/*
	 * Recupera as informacoes do contexto funcional do registro para que seja
	 * exibida na tela e o usuario possa identificar as informacoes. Isto pode
	 * ser utilizado nos casos que a exportacao de registros sao do filho, e o
	 * usuario deve saber para qual registro e detalhe serao carregadas as
	 * informacoes para que apos a importacao tenha o retorno esperado.
	 */
	private void recuperaInformacoesContextoFuncionais() {
		IPersistenciaRegistroListener persistenciaRegistro = PersistenciaRegistroListenerProxy.getInstance();
		// Prepara as informacoes de contexto a serem enviadas para o servico.
		infoContextoFuncional = new ArrayList<InfoContextoFuncional>();
		// The list kept is the one returned by the listener.
		infoContextoFuncional = persistenciaRegistro.preencheInformacoesFuncionaisContexto(infoContextoFuncional,
				getPaginaPadrao());
		// Identificamos a tela de consulta principal e seu campo gatilho para
		// identificar o contexto funcional dela.
		AbstractPagina paginaPai = SessionManager.getCurrentInstance().recuperaPaginaAnterior(getPaginaPadrao());
		// Caso localizou a pagina de onde vem o contexto, identifica ela, pois
		// nao temos a informacao no detalhe.
		if (paginaPai != null) {
			// Assumes the page has at least one field, because get(0) throws on an empty list. The
			// entry takes the first field's code so that it can match a field of this page when
			// filtraMensagensContextoFuncional runs.
			infoContextoFuncional.add(new InfoContextoFuncional(getPaginaPadrao().getPaginaTO().getCampos().get(0)
					.getCodigo(), paginaPai.getTituloPagina(), paginaPai.getIdentificadorRegistro()));
		}
	}

	/*
	 * Recupera as informacoes das LOVs da tela, uma por campo gatilho, para
	 * envio na requisicao de importacao.
	 */
	protected List<InformacaoLovTO> recuperaInformacoesLovTO() {
		if (LOGGER.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Recuperando informações de LOV da tela que está sendo utilizada para importação de arquivo...");
			LOGGER.debug(logMsg);
		}
		List<InformacaoLovTO> informacoeRetorno = new ArrayList<InformacaoLovTO>();
		Map<String, Boolean> controleLov = new HashMap<String, Boolean>();
		for (CampoPaginaTO campoPaginaTO : getPaginaPadrao().getPaginaTO().getCampos()) {
			InformacaoLovTO informacaoLov = new InformacaoLovTO();
			// Only one InformacaoLovTO is built per trigger field. Fields that share a trigger
			// already recorded in controleLov, fields without a LOV or trigger, and fixed-combo
			// LOVs are skipped.
			if (campoPaginaTO.getLovTO() != null && campoPaginaTO.getLovCampoGatilho() != null
					&& controleLov.get(campoPaginaTO.getLovCampoGatilho()) == null
					&& !LovUtil.getInstance().possuiLovComboFixo(campoPaginaTO)) {

				AbstractPaginaPadrao paginaLov = recuperaPaginaLov(campoPaginaTO.getLovTO(), campoPaginaTO);
				List<RestricaoLovTO> restricoes = recuperaRestricoesLovTO(campoPaginaTO.getLovTO(), paginaLov);
				// Adiciona os critérios de validacao da lov
				restricoes.addAll(recuperaCriteriosValidacaoLov(campoPaginaTO.getLovCampoGatilho(), paginaLov));
				// Recupera as informações da consulta principal
				informacaoLov.setRestricoes(restricoes);
				informacaoLov.setInformacoesAtribuicao(recuperaInformacoesRetornoLov(campoPaginaTO
						.getLovCampoGatilho()));
				informacaoLov.setProxyPesquisa(ConsultaProxy.getInstance(paginaLov.getPaginaTO()));
				// Falls back to the screen title when the LOV has no title of its own.
				informacaoLov.setTituloLov(campoPaginaTO.getLovTO().getTitulo() == null ? campoPaginaTO.getLovTO()
						.getTituloTela() : campoPaginaTO.getLovTO().getTitulo());
				informacaoLov.setNomeView(paginaLov.getPaginaTO().getNomeMapa());
				informacoeRetorno.add(informacaoLov);
				// Coloca o controle para que o mesmo campo gatilho nao seja
				// processado novamente.
				controleLov.put(campoPaginaTO.getLovCampoGatilho(), Boolean.TRUE);
			}
		}
		return informacoeRetorno;
	}

	/*
	 * Metodo utilizado para recuperar as informacoes que serao persistidas em
	 * tela para preencher as informacoes do registro.
	 */
	protected List<InformacaoRetornoLovTO> recuperaInformacoesRetornoLov(final String pCampoGatilho) {
		List<InformacaoRetornoLovTO> retorno = new ArrayList<InformacaoRetornoLovTO>();
		for (CampoPaginaTO campoPaginaTO : getPaginaPadrao().getPaginaTO().getCampos()) {
			InformacaoRetornoLovTO infLovRetorno = new InformacaoRetornoLovTO();
			// Produces one mapping per page field sharing the trigger, from the LOV field
			// (lovCampoRetorno) to the page field that receives it.
			if (campoPaginaTO.getLovCampoGatilho() != null && campoPaginaTO.getLovCampoGatilho().equals(pCampoGatilho)) {
				infLovRetorno.setCampoDestino(campoPaginaTO.getCodigo());
				infLovRetorno.setCampoLov(campoPaginaTO.getLovCampoRetorno());
				retorno.add(infLovRetorno);
			}
		}
		return retorno;
	}

	/**
	 * Metodo utilizado para recuperar a pagina informada pela LOV, aberta como
	 * LOV a partir do campo gatilho.
	 * 
	 * @param pLovTO
	 *            Lov a ser consultado para obter o codigo da tela
	 * @param pCampoGatilhoLov
	 *            Campo gatilho para a abertura da lov
	 * @return Pagina a ser utilizada
	 */
	protected AbstractPaginaPadrao recuperaPaginaLov(final LovTO pLovTO, final CampoPaginaTO pCampoGatilhoLov) {
		try {
			// Obtem p pagina que contem a lov para recuperar suas restricoes.
			IPaginaLov paginaLov = (IPaginaLov) NavigationService.getInstance().recuperaPaginaLov(
					pLovTO.getTelaCodigo());
			ICampoRenderizado campoDetalheLov = new CampoDetalhe(getPaginaPadrao().getDetalhe(), pCampoGatilhoLov,
					getPaginaPadrao());
			// Opens the LOV page bound to a detail field for the trigger, so its default search
			// conditions reflect this trigger.
			paginaLov.openAsLov(campoDetalheLov, false, pLovTO, new ArrayList<>());
			// The page returned for the LOV must implement IPaginaLov and also extend
			// AbstractPaginaPadrao, or one of the casts throws ClassCastException.
			return (AbstractPaginaPadrao) paginaLov;
		} catch (CarregadorPaginaException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Não pode encontrar a pagina: " + pLovTO.getTelaCodigo() + " do lov:" + pLovTO.getTitulo()
					+ " para realizar a importação.");
			LOGGER.error(errMsg, e);
			// A missing LOV page aborts the whole import, and the message carries the LOV's screen
			// code and title.
			throw new SistemaException(errMsg.toString() + " - " + e.getMessage(), e);
		}
	}

	/**
	 * Metodo utilizado para recuperar as restricoes das LOVs informadas na tela
	 * para que possa ser feito a validacao na importacao de registros filtrando
	 * LOVs.
	 * 
	 * @param pLovTO
	 *            Lov a ser consultado
	 * @param pPaginaLov
	 *            Tela do LOV para exibir o dialog
	 * @return Lista de {@link RestricaoLovTO}
	 */
	protected List<RestricaoLovTO> recuperaRestricoesLovTO(final LovTO pLovTO, final AbstractPaginaPadrao pPaginaLov) {
		List<RestricaoLovTO> retorno = new ArrayList<RestricaoLovTO>();
		List<CondicaoWherePaginaTO> condicoes = pPaginaLov.getPesquisa().getCondicoesDefault();
		for (CondicaoWherePaginaTO condicao : condicoes) {
			RestricaoLovTO restricao = new RestricaoLovTO();
			restricao.setCondicao(condicao);
			if (condicao.getExpressaoCondicao() != null
					&& getPaginaPadrao().getCodigoPagina().equals(condicao.getExpressaoCondicao().getTelaDireita())) {
				// Recupera o campo para obter o valor dinamicamente e nao fixo.
				restricao.setNomeCampoRestricao(condicao.getExpressaoCondicao().getCampoDireita());
				// Como a condicao vem com o nome do atributo, iremos excluir
				// isso por enquanto.
				condicao.setValor(null);
			}
			retorno.add(restricao);
		}
		return retorno;
	}

	/**
	 * Atribui as informacoes do contexto funcional.
	 * 
	 * @param pInfoContextoFuncional
	 *            Informacoes do contexto funcional
	 */
	public void setInfoContextoFuncional(final List<InfoContextoFuncional> pInfoContextoFuncional) {
		// Replaces the list that the context popup shows and that abrirPopupContexto checks.
		infoContextoFuncional = pInfoContextoFuncional;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.exportimport
	 * .IExportImport#uploadFile(javax.faces.event.ActionEvent)
	 */
	public void uploadFile(final ActionEvent pAction) {
		InputFile inputFile = (InputFile) pAction.getSource();
		// Cleared first so that a failed or rejected upload never leaves a previously accepted
		// file selected.
		arquivo = null;
		// Codigos de status do upload do componente InputFile.
		if (inputFile.getFileInfo().getStatus() == FileInfo.SAVED) {
			arquivo = inputFile;
		}
		if (inputFile.getFileInfo().getStatus() == FileInfo.INVALID) {
			// Under status 3, a zero size reports an empty file and any other size reports an
			// invalid file.
			if (inputFile.getFileInfo().getSize() == 0L) {
				MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("",
						"exportImport_msg_emptyFile")), MensagensUtil.MessageSeverity.Error);
			} else {
				MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("",
						"exportImport_msg_fileInvalid")), MensagensUtil.MessageSeverity.Error);
			}
		}
		if (inputFile.getFileInfo().getStatus() == FileInfo.SIZE_LIMIT_EXCEEDED) {
			MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("",
					"exportImport_msg_fileExceededSize")), MensagensUtil.MessageSeverity.Error);
		}
		if (inputFile.getFileInfo().getStatus() == FileInfo.UNKNOWN_SIZE) {
			MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("",
					"exportImport_msg_fileUnknowSize")), MensagensUtil.MessageSeverity.Error);
		}
		// Status 7 reuses the empty-file message.
		if (inputFile.getFileInfo().getStatus() == FileInfo.UNSPECIFIED_NAME) {
			MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("", "exportImport_msg_emptyFile")),
					MensagensUtil.MessageSeverity.Error);
		}

	}

}
