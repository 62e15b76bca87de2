/*
 * Runs a spreadsheet import or validation synchronously through the service from
 * AbstractImportacaoExcelServicesFactory, and logs entry and exit at debug level. importarArquivo
 * turns each row with ERRO status into one message and throws them together in a single
 * ImportacaoExcelException; otherwise it returns a text summary of the counts. validarArquivo only
 * delegates to the service. Both methods log an ImportacaoExcelException at error level and
 * rethrow the same instance, while other exceptions pass through without that log. The class keeps
 * no state beyond the static logger.
 */
package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.exception.ImportacaoExcelException;
import br.com.eldavo.framework.gui.integration.api.IImportadorArquivoExcel;
import br.com.eldavo.framework.gui.services.AbstractImportacaoExcelServicesFactory;
import br.com.eldavo.framework.gui.to.ObjetoImportadoTO;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.RequisicaoImportacaoTO;
import br.com.eldavo.framework.gui.to.ResultadoImportacaoTO;
import br.com.eldavo.framework.gui.to.StatusImportacao;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.logger.Logger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ImportadorArquivoExcelSyncAdapter implements IImportadorArquivoExcel {

    private final static Logger logger = Logger.getLogger(ImportadorArquivoExcelSyncAdapter.class, "FRAMEWORK GUI-JSF");

    /**
     * Importa já, na thread de quem chama, e devolve o resultado em lugar do número de um JOB: as
     * quantidades de registros processados, incluídos e alterados. Linhas com erro são informadas
     * numa ImportacaoExcelException, uma mensagem por linha (identificador e mensagens), depois
     * de gravadas as demais.
     */
    public String importarArquivo(final RequisicaoImportacaoTO pRequisicao) throws AplicacaoException {
        // The debug message is built only when debug is enabled, so normal runs skip the
        // StringBuilder.
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder("Iniciando a execução do método importarArquivo.");
            logger.debug(logMsg);
        }
        ResultadoImportacaoTO resultado;
        try {
            resultado = AbstractImportacaoExcelServicesFactory.getInstance().getService().importarArquivo(pRequisicao);
            // The error count alone decides whether to throw. If the count is positive but no
            // processed object has ERRO status, the exception is still thrown, with an empty
            // message list.
            if (resultado.getQtdRegistrosErro() > 0) {
                List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
                for (ObjetoImportadoTO objeto : resultado.getObjetosProcessados()) {
                    if (StatusImportacao.ERRO == objeto.getStatusImportacao()) {
                        // Each failed row becomes one line: the identifier followed by its
                        // messages, each after " - ". For example, identifier "L5" with messages
                        // "a" and "b" gives "L5 - a - b".
                        StringBuilder erro = new StringBuilder(objeto.getIdentificador());
                        for (MensagemBundle mensagem : objeto.getMensagensProcessamento()) {
                            // A message with blank or null text is translated from its bundle
                            // through BundleResolver; otherwise its literal text is used.
                            erro.append(" - ").append(Validator.isBlankOrNull(mensagem.getMensagem())
                                    ? BundleResolver.traduzBundle(mensagem) : mensagem.getMensagem());
                        }
                        erros.add(new MensagemBundle(erro.toString(), "err_global", erro.toString()));
                    }
                }
                ImportacaoExcelException e = new ImportacaoExcelException();
                e.setMensagensErro(erros);
                throw e;
            }
        } catch (ImportacaoExcelException e) {
            StringBuilder errMsg = new StringBuilder("Importação da planilha realizada com erros de validação em " + "alguns registros.");
            logger.error(errMsg, e);
            throw e;
        }

        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder("Finalizada a do método importarArquivo. Execução Bem Sucedida.");
            logger.debug(logMsg);
        }
        // Reached only when no errors were counted. For example, 10 processed, 7 included and 2
        // altered gives "importação síncrona: 10 registro(s) processado(s), 7 incluído(s) e 2
        // alterado(s)".
        return "importação síncrona: " + resultado.getQtdProcessados() + " registro(s) processado(s), "
                + resultado.getQtdIncluidosSucesso() + " incluído(s) e " + resultado.getQtdAlteradosSucesso()
                + " alterado(s)";
    }

    /**
     * Passes the stream and destination page straight to the service and returns normally when it
     * does; this method does not close the stream.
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
