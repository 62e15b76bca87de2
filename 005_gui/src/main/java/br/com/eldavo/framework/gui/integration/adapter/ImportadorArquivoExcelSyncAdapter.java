package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.gui.exception.ImportacaoExcelException;
import br.com.eldavo.framework.gui.integration.api.IImportadorArquivoExcel;
import br.com.eldavo.framework.gui.services.AbstractImportacaoExcelServicesFactory;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.RequisicaoImportacaoTO;
import br.com.eldavo.framework.logger.Logger;

import java.io.InputStream;

/**
 * Runs the import service in the calling thread, so validation and import are finished before each
 * method returns.
 */
public class ImportadorArquivoExcelSyncAdapter implements IImportadorArquivoExcel {

    private final static Logger logger = Logger.getLogger(ImportadorArquivoExcelSyncAdapter.class, "FRAMEWORK GUI-JSF");

    /**
     * Returns a fixed marker instead of a job identifier, because no background job is started.
     */
    @SuppressWarnings("PMD")
    public String importarArquivo(final RequisicaoImportacaoTO pRequisicao) throws AplicacaoException {
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder("Iniciando a execução do método importarArquivo.");
            logger.debug(logMsg);
        }
        try {
            AbstractImportacaoExcelServicesFactory.getInstance().getService().importarArquivo(pRequisicao);
        } catch (ImportacaoExcelException e) {
            StringBuilder errMsg = new StringBuilder("Importação da planilha realizada com erros de validação em " + "alguns registros.");
            logger.error(errMsg, e);
            // Logged and rethrown unchanged so callers still see the per-record validation
            // failures; other AplicacaoException types propagate without being logged here.
            throw e;
        }

        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder("Finalizada a do método importarArquivo. Execução Bem Sucedida.");
            logger.debug(logMsg);
        }
        return "JOB-SÍNCRONO";
    }

    /**
     * Same flow as importarArquivo but returns nothing, so an invalid file shows up only as an
     * exception.
     */
    public void validarArquivo(final InputStream pArquivo, final PaginaTO pPaginaDestino) throws AplicacaoException {
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder("Iniciando a execução do método validarArquivo.");
            logger.debug(logMsg);
        }
        try {
            AbstractImportacaoExcelServicesFactory.getInstance().getService().validarArquivo(pArquivo, pPaginaDestino);
        } catch (ImportacaoExcelException e) {
            StringBuilder errMsg = new StringBuilder("Importação da planilha realizada com erros de validação em " + "alguns registros.");
            logger.error(errMsg, e);
            throw e;
        }

        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder("Finalizada a execução do método validarArquivo. Execução Bem Sucedida.");
            logger.debug(logMsg);
        }
    }

}
