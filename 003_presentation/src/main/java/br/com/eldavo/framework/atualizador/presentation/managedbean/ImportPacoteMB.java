/*
 * Managed bean for the package import page, where the user first uploads a file and then triggers
 * the import. uploadFile keeps the InputFile only when ICEfaces reports it as SAVED and adds error
 * messages for invalid or empty uploads. importarArquivo then checks for a "syn" extension and
 * passes the file, the session user's code and the user's domain to the atualizador service, which
 * returns a job id shown to the user. The arquivo field is the only state shared between these
 * steps, and limpaCamposImportacao resets it. The toolbar holds one action group with the
 * clear-cache button.
 */
package br.com.eldavo.framework.atualizador.presentation.managedbean;

import br.com.eldavo.framework.atualizador.services.AtualizadorServicesImplFactory;
import br.com.eldavo.framework.atualizador.services.IAtualizadorServices;
import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.IBotaoBarraServico;
import br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.ItemBarraFerramenta;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.NavegacaoPaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.logger.Logger;

import com.icesoft.faces.component.inputfile.FileInfo;
import com.icesoft.faces.component.inputfile.InputFile;

import java.util.ArrayList;
import java.util.List;

import javax.faces.event.ActionEvent;

public class ImportPacoteMB extends AbstractPagina {

    /**
     * Static, so every instance of the page shares one logger.
     */
    private static final Logger logger = Logger.getLogger(ImportPacoteMB.class, "FRAMEWORK GUI-JSF");
    private List<ItemBarraFerramenta> listaBotoesFerramentas;
    /**
     * The last upload whose status was SAVED. It is null before any upload, after a failed one,
     * and after limpaCamposImportacao.
     */
    private InputFile arquivo;

    public ImportPacoteMB(PaginaTO pPagina) {
        super(pPagina);
        // The toolbar is built once here, so getItensBarraFerramenta returns this same list for
        // the life of the page.
        carregaListaBotoesFerramentas();
    }

    /**
     * Builds one group, labelled from the bundle, that holds a single BotaoLimparCache.
     */
    private void carregaListaBotoesFerramentas() {
        listaBotoesFerramentas = new ArrayList<ItemBarraFerramenta>();

        List<IBotaoBarraServico> botoesAcao = new ArrayList<IBotaoBarraServico>();
        botoesAcao.add(new BotaoLimparCache());
        ItemBarraFerramenta itemBarraAcao = new ItemBarraFerramenta();
        itemBarraAcao.setRotulo(BundleResolver.traduzBundle("atualizador_lbl_grupo_ferramenta_acoes"));
        itemBarraAcao.setBotoes(botoesAcao);

        listaBotoesFerramentas.add(itemBarraAcao);
    }

    public String getArquivoSelecionado() {
        // Only the file name is returned, which gives null rather than an exception when nothing
        // has been uploaded.
        return arquivo == null ? null : arquivo.getFileInfo().getFile().getName();
    }

    @Override
    public String getIdentificadorRegistro() {
        // Always null for this page.
        return null;
    }

    @Override
    public List<ItemBarraFerramenta> getItensBarraFerramenta() {
        return listaBotoesFerramentas;
    }

    public void importarArquivo() {
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Inicio do processo de importação do arquivo: " + getArquivoSelecionado());

            logger.debug(logMsg);
        }

        // Only files with a "syn" extension are imported, case-insensitively. Any other file, or no
        // uploaded file at all, only gets an error message.
        if (arquivo != null && "syn".equalsIgnoreCase(FileUtil.getExtensaoArquivo(arquivo.getFileInfo().getFile()))) {
            try {
                IAtualizadorServices atualizadorServices = AtualizadorServicesImplFactory.getInstance().getService();

                // The service returns a job id rather than an import result, so the message below
                // only reports that id, and the outcome has to be checked through that job.
                long jobId = atualizadorServices.aplicarPacote(arquivo.getFileInfo().getFile(),
                        SessionManager.getCurrentInstance().getUsuario().getCodigo(),
                        SessionManager.getCurrentInstance().getUsuario().getCodDominio());

                MensagensUtil
                        .addMessage(
                                BundleResolver
                                        .traduzBundle(new MensagemBundle(
                                                "Arquivo SYN encaminhado para importação. Verifique o resultado através do JOB ("
                                                        + jobId + ").", "aplicarPacote_msg_importadoComSucesso",
                                                String.valueOf(jobId), false)),
                                MensagensUtil.MessageSeverity.Info);

            } catch (AplicacaoException e) {

                // On failure arquivo is left set, so the same upload can be imported again without
                // uploading it once more.
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Ocorreram erros durante a importação do arquivo, verifique o log");
                logger.error(errMsg, e);

                MensagensUtil.addMessagesAplicacaoException(e);
            }

        } else {
            // Reached both when no file is stored and when the extension differs, for example
            // "pacote.zip", so both cases get the same not-a-SYN message.
            MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("", "import_msg_notSYNFile")),
                    MensagensUtil.MessageSeverity.Error);
        }

    }

    /**
     * This hook and the open and reopen hooks below do nothing, so opening the page any of these
     * ways leaves arquivo and the toolbar unchanged.
     */
    @Override
    public void initialize() {
    }

    public void limpaCamposImportacao() {
        arquivo = null;
    }

    @Override
    public void openAsPopup(AbstractPaginaPadrao pPaginaPai) {
    }

    @Override
    public void openFromMainMenu() {
    }

    @Override
    public void openFromPage(NavegacaoPaginaTO pNavegacaoPaginaTO, AbstractPaginaPadrao pPaginaPai) {
    }

    @Override
    public void reopenPagina() {
    }

    public void uploadFile(ActionEvent pAction) {
        InputFile inputFile = (InputFile) pAction.getSource();

        // Clearing the field first means any upload that does not end SAVED also discards an
        // earlier good file, so a failed upload cannot leave a stale file to be imported.
        arquivo = null;
        if (inputFile.getFileInfo().getStatus() == FileInfo.SAVED) {
            arquivo = inputFile;
        }

        // An INVALID upload is split by size: 0 bytes gets the empty-file message, and any other
        // size, for example 2048, gets the invalid-file message.
        if (inputFile.getFileInfo().getStatus() == FileInfo.INVALID) {
            if (inputFile.getFileInfo().getSize() == 0) {
                MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("", "import_msg_emptyFile")),
                        MensagensUtil.MessageSeverity.Error);
            } else {
                MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("", "import_msg_fileInvalid")),
                        MensagensUtil.MessageSeverity.Error);
            }
        }

        // ICEfaces reports an empty file as UNKNOWN_SIZE; it gets the same message as a zero-size
        // file under status 3.
        if (inputFile.getFileInfo().getStatus() == FileInfo.UNKNOWN_SIZE) {
            MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("", "import_msg_emptyFile")),
                    MensagensUtil.MessageSeverity.Error);
        }
    }
}
