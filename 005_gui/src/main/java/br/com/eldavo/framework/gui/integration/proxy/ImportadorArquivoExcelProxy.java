/*
 * Chooses which IImportadorArquivoExcel implementation handles an Excel import and passes each
 * import or validation call on to it. A default adapter is built lazily, once per class. It uses
 * the class named by the "impl.importacaoExcel" configuration parameter, or
 * ImportadorArquivoExcelAdapter when that parameter is blank. getInstance makes sure that default
 * exists and then returns a new proxy on every call. That proxy wraps either an adapter built by
 * reflection from the page's getImportacaoAdapter() name or the shared default. A proxy never
 * changes its adapter after construction, so each call is forwarded to the same object.
 */
package br.com.eldavo.framework.gui.integration.proxy;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.gui.integration.adapter.ImportadorArquivoExcelAdapter;
import br.com.eldavo.framework.gui.integration.api.IImportadorArquivoExcel;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.RequisicaoImportacaoTO;
import br.com.eldavo.framework.logger.Logger;

import java.io.InputStream;

public class ImportadorArquivoExcelProxy implements IImportadorArquivoExcel{
	
	/**
	 * Shared by every proxy; each debug message is built only inside an isDebugEnabled() check, so
	 * the StringBuilder work is skipped when debug logging is off.
	 */
	private static Logger logger = Logger.getLogger(ImportadorArquivoExcelProxy.class, "FRAMEWORK GUI-JSF");
	/**
	 * Instancia padrao de importadorExcelAdapter, criada sob demanda
	 */
	private static volatile IImportadorArquivoExcel importadorArquivoExcelAdapterPadrao;
	/**
	 * The adapter this proxy forwards to, fixed by the private constructor: either the shared
	 * default or an instance made for a single page.
	 */
	private final IImportadorArquivoExcel importadorArquivoExcelAdapterCorrente;
	
	/**
	 * Double-checked locking: the outer check skips the lock once the default exists, and the
	 * inner check stops two threads that both saw null from each building one. The volatile field
	 * makes the finished object visible to other threads.
	 */
	private static void criaAdapterPadrao(){
		if(importadorArquivoExcelAdapterPadrao == null){
			synchronized (ImportadorArquivoExcelProxy.class) {
				if(importadorArquivoExcelAdapterPadrao == null){
					if(logger.isDebugEnabled()){
						StringBuilder logMsg = new StringBuilder();
						logMsg.append("Instancia de adapter = null, criando objeto baseado nas configuracoes");
						logger.debug(logMsg);
					}
					// A null or blank parameter falls back to the built-in
					// ImportadorArquivoExcelAdapter.
					String implImportacaoExcel = Config.getInstance().buscarParametro("impl.importacaoExcel");
					if(Validator.isBlankOrNull(implImportacaoExcel)){
						importadorArquivoExcelAdapterPadrao = new ImportadorArquivoExcelAdapter();
					}else{
						try {
							// The cast is inside the try, so a configured class that does not
							// implement the interface also ends up as a ConfiguracaoException.
							importadorArquivoExcelAdapterPadrao = (IImportadorArquivoExcel) ReflectionHelper.getClassInstance(implImportacaoExcel);
						} catch (Exception e) {
							StringBuilder errMsg = new StringBuilder();
							errMsg.append("Erro ao tentar instanciar implementação da Interface IImportadorArquivoExcel : " + implImportacaoExcel);
							logger.error(errMsg, e);
							// The field stays null on failure, so the next getInstance call tries
							// to build the default again and fails the same way until the
							// configuration changes.
							throw new ConfiguracaoException("Erro ao tentar instanciar implementação da Interface IImportadorArquivoExcel : '" + implImportacaoExcel + "'. Verifique arquivo de propriedades. ", e);
						}
					}
				}
			}
		}
	}
	
	public static ImportadorArquivoExcelProxy getInstance(PaginaTO pPaginaTO){
		// Runs even when the page names its own adapter, so a bad default configuration makes this
		// method throw for every page.
		criaAdapterPadrao();
		ImportadorArquivoExcelProxy importadorArquivoExcelProxy;
		// A null page or a blank adapter name selects the shared default.
		if(pPaginaTO != null && !Validator.isBlankOrNull(pPaginaTO.getImportacaoAdapter())){
			try {
				// The page-specific adapter is instantiated by reflection on every call and is not
				// cached.
				importadorArquivoExcelProxy = new ImportadorArquivoExcelProxy((IImportadorArquivoExcel) ReflectionHelper.getClassInstance(pPaginaTO.getImportacaoAdapter()));
			} catch (Exception e) {
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("Não foi possível instânciar a classe (" + pPaginaTO.getImportacaoAdapter() + ")de persistência da página (" + pPaginaTO.getCodigo() + ")");
				logger.error(errMsg, e);
				// Any reflection or cast failure is rethrown with the adapter class name and the
				// page code in the message.
				throw new InfraEstruturaException(errMsg.toString(), e);
			}
		}else{
			importadorArquivoExcelProxy = new ImportadorArquivoExcelProxy(importadorArquivoExcelAdapterPadrao);
		}
		if(logger.isDebugEnabled()){
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Instancia de adapater previamente inicializada, retornando objeto");
			logger.debug(logMsg);
		}
		return importadorArquivoExcelProxy;
	}
	
	private ImportadorArquivoExcelProxy(IImportadorArquivoExcel pImportadorAdapter) {
		importadorArquivoExcelAdapterCorrente = pImportadorAdapter;
	}

	@Override
	public String importarArquivo(RequisicaoImportacaoTO pRequisicao) throws AplicacaoException{
		if(logger.isDebugEnabled()){
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Delegando acao para mesmo metodo da classe (adapter): " + importadorArquivoExcelAdapterCorrente.getClass().getName());
			logger.debug(logMsg);
		}
		// Exceptions from the adapter propagate unchanged.
		return importadorArquivoExcelAdapterCorrente.importarArquivo(pRequisicao);
	}

	@Override
	public void validarArquivo(InputStream pArquivo, PaginaTO pPaginaDestino) throws AplicacaoException {
		if(logger.isDebugEnabled()){
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Delegando acao para mesmo metodo da classe (adapter): " + importadorArquivoExcelAdapterCorrente.getClass().getName());
			logger.debug(logMsg);
		}
		importadorArquivoExcelAdapterCorrente.validarArquivo(pArquivo, pPaginaDestino);
	}
}
