package br.com.eldavo.framework.gui.presentation.managedbean.page.exclusaoplanilha;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.gui.integration.api.IGeradorArquivoExcelExclusaoDados;
import br.com.eldavo.framework.gui.integration.api.IPersistenciaRegistroListener;
import br.com.eldavo.framework.gui.integration.exception.CarregadorPaginaException;
import br.com.eldavo.framework.gui.integration.proxy.GeradorArquivoExcelExclusaoProxy;
import br.com.eldavo.framework.gui.integration.vo.InfoContextoFuncional;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.popup.PopupGenerico;
import br.com.eldavo.framework.gui.presentation.proxy.PersistenciaRegistroListenerProxy;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.RequisicaoExclusaoExcelTO;
import br.com.eldavo.framework.gui.to.TipoPersistencia;
import br.com.eldavo.framework.gui.util.BundleResolver;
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
 * Holds the uploaded file and the page context between the popup steps. abrirPopup fills
 * infoContexto and infoContextoFuncional, and later steps read them.
 */
public class ExclusaoViaPlanilha implements IExclusaoViaPlanilha {

	/** Página que acessa a tela padrão. */
	private AbstractPaginaPadrao paginaPadrao;

	/** Arquivo de importação selecionado. */
	private InputFile arquivo;

	/** Logger. */
	private static final Logger LOGGER = Logger.getLogger(ExclusaoViaPlanilha.class, "FRAMEWORK GUI-JSF");

	/** Nome do servlet padrão da aplicação. */
	private final String servletNomePadrao;

	/** Informações de contexto para esta página. */
	private Map<String, Object> infoContexto;

	/** Informações funcionais de outras páginas, das quais dependem dessa. */
	private List<InfoContextoFuncional> infoContextoFuncional;

	/**
	 * Construção de um objeto ExclusaoViaPlanilha.
	 * 
	 * @param pServletNomePadrao
	 *            Nome do servlet padrão da aplicação
	 * @param pPagina
	 *            Página que possui o controle para exclusão através de planilha
	 *            Excel
	 */
	public ExclusaoViaPlanilha(String pServletNomePadrao, AbstractPaginaPadrao pPagina) {
		this.servletNomePadrao = pServletNomePadrao;
		paginaPadrao = pPagina;
	}

	/**
	 * Order matters: the functional list must be filled before it is filtered, because the filter
	 * iterates over it without a null check.
	 */
	public void abrirPopup() {

		// Recuperando informações de contexto para preparar o modelo.
		recuperaInformacoesContexto();

		// Recuperando informações de contexto funcional da página.
		recuperaInformacoesContextoFuncionais();

		// Removendo as informações funcionais sem campo correspondente na página.
		filtraMensagensContextoFuncional();

		// Definindo o popup.
		PopupGenerico popupGenerico = PopupGenerico.getCurrentInstance();
		popupGenerico.setDraggable(false);
		popupGenerico.setExibeBotaoFechar(true);
		popupGenerico.setHeight(450);
		popupGenerico.setWidth(600);
		popupGenerico.setLeft(30);
		popupGenerico.setTop(30);

		// Abrindo o popup.
		String recursoWeb = "/gui/exclusaoPlanilha/popupExportImport.jspx";
		popupGenerico.abrirPopup(recursoWeb, BundleResolver.traduzBundle("exclusaoPlanilha_titulo_popup"), getPaginaPadrao());

	}

	/**
	 * Abre a popup de contexto quando há informações funcionais; caso contrário,
	 * importa o arquivo diretamente.
	 */
	public void abrirPopupContexto() {
		// With no functional information left after filtering, the context popup is skipped and
		// the file is imported at once.
		if (infoContextoFuncional != null && !infoContextoFuncional.isEmpty()) {
			// The current popup is closed first because the same PopupGenerico instance is
			// reopened with new dimensions.
			fecharPopup();
			// Definição propriedades
			PopupGenerico popup = PopupGenerico.getCurrentInstance();
			popup.setHeight(240);
			popup.setWidth(500);
			popup.setTop(35);
			popup.setLeft(35);
			popup.setModal(true);
			popup.setDraggable(false);

			// Abrindo o popup.
			String popupJspXhtml = "/gui/exclusaoPlanilha/popupContexto.jspx";
			String tituloPagina = BundleResolver.traduzBundle("exclusao_tituloPopup");
			popup.abrirPopup(popupJspXhtml, tituloPagina, getPaginaPadrao());
		} else {
			importarArquivo();
		}
	}

	public void fecharPopup() {
		PopupGenerico.getCurrentInstance().fecharPopup();
	}

	/**
	 * Método que remove as informaçoes que não possuem correlação.
	 * 
	 */
	private void filtraMensagensContextoFuncional() {

		// Removendo as informações cujo campo não existe na página padrão.
		for (int i = 0; i < infoContextoFuncional.size(); i++) {
			// After remove(i), the next element shifts into position i, so i-- makes it get
			// checked too. Example: [A, B] with both missing: A is removed, B moves to 0, i goes
			// to -1 and then back to 0.
			if (getPaginaPadrao().getCampoTO(infoContextoFuncional.get(i).getCodigo()) == null) {
				infoContextoFuncional.remove(i);
				i--;
			}
		}

	}

	public String getArquivoSelecionado() {
		// Returns null until uploadFile has kept a file.
		return arquivo == null ? null : arquivo.getFileInfo().getFile().getName();
	}

	public Map<String, Object> getInfoContexto() {
		return infoContexto;
	}

	public List<InfoContextoFuncional> getInfoContextoFuncional() {
		return infoContextoFuncional;
	}

	public AbstractPaginaPadrao getPaginaPadrao() {
		return paginaPadrao;
	}

	public String getServletNomePadrao() {
		return servletNomePadrao;
	}

	/**
	 * Expects arquivo to have been set by uploadFile; without it, an error message is shown and
	 * nothing is imported. The popup is closed only when no exception escapes.
	 */
	public void importarArquivo() {

		if (arquivo == null) {
			MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("", "exclusaoPlanilha_msg_emptyFile")),
					MensagensUtil.MessageSeverity.Error);
			return;
		}

		// O processo de exclusão de dados via arquivo é feito por uma
		// classe especializada de integração.
		IGeradorArquivoExcelExclusaoDados geradorArquivoExcelExclusaoDados;

		if (LOGGER.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append(
					"Inicio do processo de exlcusao de ados via planilha utilizando o arquivo: " + arquivo.getFileInfo().getFile().getName());
			LOGGER.debug(logMsg);
		}

		RequisicaoExclusaoExcelTO requisicao = new RequisicaoExclusaoExcelTO();

		try {
			// The whole file is read into memory before the request is sent.
			requisicao.setArquivoExcel(new ByteArrayInputStream(FileUtil.lerConteudoArquivoBinario(arquivo.getFileInfo().getFile())));
			PaginaTO paginaPadraoTO = null;

			try {
				// If the page cannot be loaded, a SistemaException is thrown. It is not caught
				// below, so it leaves the method and the popup stays open.
				paginaPadraoTO = SessionManager.getCurrentInstance().recuperaNovaPagina(getPaginaPadrao().getCodigoPagina(), true).getPaginaTO();
			}
			catch (CarregadorPaginaException e) {
				// Erro grave, não conseguimos recuperar a página mestre da
				// tela atual do usuário.
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("Erro ao recuperar nova página para preparar o layout da importação Excel.");
				LOGGER.error(errMsg, e);
				throw new SistemaException(errMsg.toString(), e);
			}

			requisicao.setPagina(paginaPadraoTO);
			requisicao.setUsuarioRequisicao(SessionManager.getCurrentInstance().getUsuario());
			requisicao.setDataRequisicao(new FormatedTimestamp());
			// Repassando as informações de contexto da página para a tarefa
			// automática.
			requisicao.setInformacoesDeContexto(infoContexto);

			// Instanciando o gerador de arquivos excel de exclusão de dados para
			// validar o arquivo enviado pelo usuário.
			geradorArquivoExcelExclusaoDados = GeradorArquivoExcelExclusaoProxy.getInstance(paginaPadraoTO);

			// Validando o arquivo antes de encaminhá-lo para exclusão.
			geradorArquivoExcelExclusaoDados.validarArquivo(requisicao.getArquivoExcel(), requisicao.getPagina());

			// The returned identifier is shown to the user so the deletion job can be followed.
			String identificadorImportacao = geradorArquivoExcelExclusaoDados.excluirPlanilha(requisicao);

			// Devemos retornar o identificador da requisição para que o usuário possa
			// acompanhar o JOB.
			MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle(
					"Arquivo validado e encaminhado para exclusão. Verifique o resultado através do JOB (" + identificadorImportacao + ").",
					"exclusao_msg_excluidoComSucesso", identificadorImportacao, false)), MensagensUtil.MessageSeverity.Info);
		}
		catch (AplicacaoException e) {
			// Devemos montar uma mensagem customizada para este caso de uso.
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Ocorreram erros durante a importação do arquivo, verifique o log ou E-mail do solicitante");
			LOGGER.error(errMsg, e);
			// Application errors become user messages, and execution continues to close the popup.
			MensagensUtil.addMessagesAplicacaoException(e);
		}
		catch (IOException e) {
			// Não foi possível ler o arquivo do servidor para importação.
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Não pode ler o arquivo para importação: " + arquivo.getFileInfo().getFile().getAbsolutePath() + " - "
					+ arquivo.getFileInfo().getFile().getName());
			LOGGER.error(errMsg, e);
			// Read failures are rethrown, so fecharPopup below is skipped.
			throw new SistemaException(errMsg.toString() + " - " + e.getMessage(), e);
		}

		// Fechando popup.
		fecharPopup();
	}

	public void limpaCamposImportacao() {
		arquivo = null;
	}

	/**
	 * Método que recupera as informações de contexto da página.
	 * 
	 */
	private void recuperaInformacoesContexto() {
		// A new map is built on each opening, so context from an earlier opening is not carried
		// over.
		infoContexto = new HashMap<String, Object>();
		IPersistenciaRegistroListener persistenciaRegistro = PersistenciaRegistroListenerProxy.getInstance();

		// Carregando as informações de contexto da página.
		infoContexto.putAll(paginaPadrao.getReferenciaPai());

		// Recuperando valores de contexto.
		infoContexto = persistenciaRegistro.preparaRegistro(infoContexto, getPaginaPadrao(), TipoPersistencia.INFO_CONTEXTO);
	}

	/**
	 * Método que recupera as informações das outras páginas das quais essa necessita
	 * para inclusão/alteração.
	 * 
	 */
	private void recuperaInformacoesContextoFuncionais() {
		IPersistenciaRegistroListener persistenciaRegistro = PersistenciaRegistroListenerProxy.getInstance();

		// Criando a lista.
		infoContextoFuncional = new ArrayList<InfoContextoFuncional>();

		// Recuperando as informações de contexto funcional da página.
		infoContextoFuncional = persistenciaRegistro.preencheInformacoesFuncionaisContexto(infoContextoFuncional, getPaginaPadrao());

		// Recuperando as informações da página anterior a esta.
		AbstractPagina paginaPai = SessionManager.getCurrentInstance().recuperaPaginaAnterior(getPaginaPadrao());

		// When a previous page exists, its title and record identifier are tied to the code of
		// this page's first field, which requires the page to have at least one field.
		if (paginaPai != null) {
			infoContextoFuncional.add(new InfoContextoFuncional(
					((CampoPaginaTO) getPaginaPadrao().getPaginaTO().getCampos().get(0)).getCodigo(), paginaPai.getTituloPagina(),
					paginaPai.getIdentificadorRegistro()));
		}
	}

	public void setInfoContexto(Map<String, Object> pInfoContexto) {
		infoContexto = pInfoContexto;
	}

	public void setInfoContextoFuncional(List<InfoContextoFuncional> pInfoContextoFuncional) {
		infoContextoFuncional = pInfoContextoFuncional;
	}

	public void setPaginaPadrao(AbstractPaginaPadrao pPaginaPadrao) {
		paginaPadrao = pPaginaPadrao;
	}

	/**
	 * Método de upload do arquivo.
	 * 
	 * @param pAction
	 *            Ação
	 */
	public void uploadFile(ActionEvent pAction) {
		LOGGER.debug("Entrando no método uploadArquivo");
		InputFile inputFile = (InputFile) pAction.getSource();
		// Cleared first, so a rejected upload leaves no earlier file selected.
		arquivo = null;

		// Only status 2 keeps the file. Statuses 3, 4, 5 and 7 each add an error message, with 3
		// split by size 0. Any other status keeps nothing and reports nothing.
		if (inputFile.getFileInfo().getStatus() == FileInfo.SAVED) {
			arquivo = inputFile;
		}
		if (inputFile.getFileInfo().getStatus() == FileInfo.INVALID) {
			if (inputFile.getFileInfo().getSize() == 0) {
				MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("", "exclusaoPlanilha_msg_emptyFile")),
						MensagensUtil.MessageSeverity.Error);
			} else {
				MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("", "exclusaoPlanilha_msg_fileInvalid")),
						MensagensUtil.MessageSeverity.Error);
			}
		}
		if (inputFile.getFileInfo().getStatus() == FileInfo.SIZE_LIMIT_EXCEEDED) {
			MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("", "exclusaoPlanilha_msg_fileExceededSize")),
					MensagensUtil.MessageSeverity.Error);
		}
		if (inputFile.getFileInfo().getStatus() == FileInfo.UNKNOWN_SIZE) {
			MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("", "exclusaoPlanilha_msg_fileUnknowSize")),
					MensagensUtil.MessageSeverity.Error);
		}
		if (inputFile.getFileInfo().getStatus() == FileInfo.UNSPECIFIED_NAME) {
			MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("", "exclusaoPlanilha_msg_emptyFile")),
					MensagensUtil.MessageSeverity.Error);
		}
	}
}
