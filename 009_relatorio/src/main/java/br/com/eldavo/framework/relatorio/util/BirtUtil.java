package br.com.eldavo.framework.relatorio.util;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.relatorio.exception.RelatorioException;
import br.com.eldavo.framework.relatorio.to.FormatoRelatorioEnum;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import org.eclipse.birt.core.framework.Platform;
import org.eclipse.birt.report.engine.api.EngineConfig;
import org.eclipse.birt.report.engine.api.EngineException;
import org.eclipse.birt.report.engine.api.HTMLRenderOption;
import org.eclipse.birt.report.engine.api.IRenderTask;
import org.eclipse.birt.report.engine.api.IReportDocument;
import org.eclipse.birt.report.engine.api.IReportEngine;
import org.eclipse.birt.report.engine.api.IReportEngineFactory;
import org.eclipse.birt.report.engine.api.IReportRunnable;
import org.eclipse.birt.report.engine.api.IRunAndRenderTask;
import org.eclipse.birt.report.engine.api.IRunTask;

/**
 * Classe Utilitária que dá suporte à geração de Relatórios no BIRT.<br>
 * A interface acessível é uma classe Singleton.
 */

public class BirtUtil
{ // NO_UCD
	
	/**
	 * This is an eager singleton. The report engine itself is created lazily in inicializar and is
	 * then shared by every caller.
	 */
	private static final BirtUtil instance = new BirtUtil();
	
	private static Logger logger = Logger.getLogger(BirtUtil.class,
	        Constants.IDENTIFICADOR_LOGGER);
	
	/**
	 * Engine do Relatório. 
	 */
	private IReportEngine reportEngine;
	
	public static BirtUtil getInstance()
	{
		return instance;
	}
	
	/**
	 * Construtor.
	 */
	private BirtUtil()
	{		
	}
	
	/**
	 * Busca informações de conexão Padrão do DB.
	 *
	 * @param pParametros a prâmetros a serem usados no relatório.
	 */
	protected void adicionarParametrosConexao(final Map<String, Object> pParametros)
	{
		final String[] parametrosConexao =
		{
		    "database.jndiname",
		    "database.dburl",
		    "database.username",
		    "database.password",
		    "database.driver",
		    "database.hostname",
		    "database.port",
		    "database.database",
		    "database.target"
		};
		
		try
		{
			final Map<String, String> paramsMap =
			        Config.getInstance().buscarParametros(parametrosConexao);
			
			// Monta a URL de conexão; para Oracle acrescenta host, porta e base.
			StringBuffer urlConexao =
			        new StringBuffer(
			                paramsMap.get("database.dburl"));
			// database.target must be set, because calling equalsIgnoreCase on a missing value
			// throws and is reported as InfraEstruturaException. For Oracle, a dburl of
			// "jdbc:oracle:thin", host "h", port "1521" and base "db" produce
			// "jdbc:oracle:thin:@h:1521:db".
			if (paramsMap.get("database.target")
			        .equalsIgnoreCase("oracle"))
			{
				urlConexao.append(":@");
				urlConexao
				        .append(paramsMap.get("database.hostname"));
				urlConexao.append(":");
				urlConexao.append(paramsMap.get("database.port"));
				urlConexao.append(":");
				urlConexao
				        .append(paramsMap.get("database.database"));
			}
			
			// The values are written into the caller's own map, overwriting any existing P_* keys
			// with the same names.
			pParametros.put("P_URL_CONEXAO", urlConexao.toString());
			pParametros
			        .put("P_USER_NAME", paramsMap
			                .get("database.username"));
			pParametros
			        .put("P_PASSWORD", paramsMap
			                .get("database.password"));
			pParametros.put("P_DRIVER_CLASS",
			        paramsMap.get("database.driver"));
			pParametros.put("P_JNDI_URL", paramsMap
			        .get("database.jndiname"));
			
			if (logger.isDebugEnabled())
			{
				// A senha é mascarada para não ir ao log.
				final Map<String, Object> parametrosLog = new HashMap<String, Object>(pParametros);
				parametrosLog.put("P_PASSWORD", "****");
				final StringBuilder logMsg = new StringBuilder();
				logMsg.append("Saindo do método ");
				logMsg.append("adicionarParametrosConexao");
				logMsg.append(" com os seguintes parâmetros: ");
				logMsg.append("pParametros = ");
				logMsg.append(parametrosLog);
				
				logger.debug(logMsg);
			}
		}
		catch (Exception e)
		{
			// Any failure in this method ends up here, including a missing key or a null map, and
			// it surfaces with this single message.
			throw new InfraEstruturaException(
			        "Erro inesperado ao ler Parâmetros de Conexão.");
		}
	}
	
	/**
	 * Destrói a engine do BIRT, se existir.
	 */
	public synchronized void finalizar()
	{
		if (getReportEngine() != null)
		{
			getReportEngine().destroy();
			reportEngine = null;
		}
	}
	
	/**
	 * Verifica se foi declarado no arquivo de configurações o caminho do diretório
	 * temporário. Caso não tenha sido informado, usa-se o caminho
	 * <repositorioRelatorio>/temp. O diretório é criado se não existir.
	 * 
	 * @return Um objeto File representando o diretório temporário.
	 */
	private File gerarDiretorioTemporario()
	{
		File repositorioTemp;
		final String pathTemp =
		        Config.getInstance()
		                .buscarParametro("relatorio.temp");
		// If relatorio.repositorio is "/opt/rel", the fallback path is "/opt/rel/temp".
		if (Validator.isBlankOrNull(pathTemp))
		{
			repositorioTemp =
			        new File(
			                Config
			                        .getInstance()
			                        .buscarParametro(
			                                "relatorio.repositorio")
			                        + "/temp");
		}
		else
		{
			repositorioTemp = new File(pathTemp);
		}
		
		if (!repositorioTemp.isDirectory())
		{
			// mkdir creates only the last path level, and its result is not checked.
			repositorioTemp.mkdir();
		}
		return repositorioTemp;
	}
	
	/**
	 * Gera um documento binário (type report.document) que pode ser aberto pela engine do
	 * BIRT. Possibilita que o relatório seja renderizado posteriormente sem a
	 * necessidade de carregar o arquivo do relatório novamente.
	 * 
	 * @param pDesignStream o design em formato de stream.
	 * @param pParametros os parâmetros usados na execução do relatório.
	 * @param pXml o stream de dados XML do relatório.
	 * @return O relatório binário em um stream.
	 * 
	 * @throws RelatorioException uma exceção de relatório.
	 */
	//@formatter:off
	public ByteArrayOutputStream gerarDocumento(final InputStream pDesignStream,
	        final Map<String, Object> pParametros,
	        final InputStream pXml) throws RelatorioException
	// @formatter:on
	{
		final ByteArrayOutputStream retorno = new ByteArrayOutputStream();

		try
		{
			// This is called on every request. After the first call the engine is reused, but
			// java.io.tmpdir is set again each time.
			inicializar();
			final IReportRunnable template =
					getReportEngine().openReportDesign(pDesignStream);
			final File rptDocumentFile =
					gerarReportDocumentFile(template, pParametros, pXml);
			// The whole document is read into memory. The temporary file is deleted only when
			// reading and writing succeed.
			final byte[] conteudo = FileUtil.lerConteudoArquivoBinario(rptDocumentFile);
			
			retorno.write(conteudo);

			rptDocumentFile.delete();
		}
		catch (Exception e)
		{
			final StringBuilder errMsg = new StringBuilder("ERRO ao gerar documento do BIRT. Possíveis causas são: ")
			.append("Erro ao ler o stream do design, ")
			.append("erro ao gerar o report-document, ")
			.append("erro ao escrever o arquivo temporário do document.");

			logger.error(errMsg, e);

			throw new RelatorioException(errMsg.toString(), e);
		}

		return retorno;
	}
		
	/**
	 * Gera um arquivo report-document a partir do template de relatórios.
	 * 
	 * @param pTemplate o report-template do BIRT.
	 * @param pParametros os parâmetros.
	 * @param pXml o stream de dados XML.
	 * @return O File o Report Document que será criado.
	 * @throws IOException a exceção.
	 * @throws EngineException a exceção.
	 */
	protected File gerarReportDocumentFile(final IReportRunnable pTemplate,
            final Map<String, Object> pParametros,
            final InputStream pXml) throws IOException,
            EngineException
	{
		final IRunTask runTask = getReportEngine().createRunTask(pTemplate);
		// The millisecond timestamp is just a prefix. createTempFile adds its own unique part, so
		// calls in the same millisecond do not collide.
		final File rptDocumentFile =
		        File.createTempFile(String.valueOf(System.currentTimeMillis()),
		                "rptDocument", gerarDiretorioTemporario());
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// The XML stream reaches the ODA XML driver through the app context. Because
		// closeInputStream is TRUE, the driver may close it, so the caller should not reuse pXml
		// afterwards.
		context.put("org.eclipse.datatools.enablement.oda.xml.inputStream", pXml);
		context.put("org.eclipse.datatools.enablement.oda.xml.closeInputStream",
		        Boolean.TRUE);
		runTask.setLocale(this.getLocale());
		// The connection parameters must be added before setParameterValues so that they are part
		// of the values handed to the task.
		adicionarParametrosConexao(pParametros);
		runTask.setParameterValues(pParametros);
		runTask.setAppContext(context);
		try
		{
			runTask.run(rptDocumentFile.getAbsolutePath());
		}
		finally
		{
			// The task is closed even if run throws.
			runTask.close();
		}
		return rptDocumentFile;
	}
	
	/**
	 * Obtém o Locale configurado para os relatórios; pt_BR quando idioma ou país
	 * não estão configurados.
	 * 
	 * @return O Locale usado pelo engine do BIRT.
	 */
	public Locale getLocale()
	{
		Locale retorno = new Locale("pt", "BR");
		final String novoIdioma =
		        Config.getInstance().buscarParametro(
		                "relatorio.locale_idioma");
		final String novoPais =
		        Config.getInstance().buscarParametro(
		                "relatorio.locale_pais");
		// The configured locale is used only when both language and country are non-null. If only
		// one is set, pt_BR is kept, and blank values are not checked.
		if (novoIdioma != null && novoPais != null)
		{
			retorno = new Locale(novoIdioma, novoPais);
		}
		return retorno;
	}
	
	/**
	 * Busca a reportEngine.
	 * @return IReportEngine
	 */
	protected IReportEngine getReportEngine()
	{
		return reportEngine;
	}
	
	/**
	 * Inicializa a engine do BIRT caso ainda não tenha sido criada.
	 * 
	 * @throws RelatorioException a exceção.
	 */
	public synchronized void inicializar() throws RelatorioException
	{
		try
		{
			// This sets a JVM-wide system property on every call, so other code in the same JVM
			// that relies on java.io.tmpdir will see the report temp directory.
			System.setProperty("java.io.tmpdir", gerarDiretorioTemporario()
			        .getAbsolutePath());
			if (getReportEngine() == null)
			{
				final EngineConfig config = new EngineConfig();
				final String birtHome =
				        Config.getInstance().buscarParametro(
				                "relatorio.engine-location");
				if (!Validator.isBlankOrNull(birtHome))
				{
					config.setEngineHome(birtHome);
					// BIRT's own logging is fully on only when this logger is at debug. The level
					// is fixed once, when the engine is created.
					final Level logLevel = logger.isDebugEnabled() ? Level.ALL : Level.OFF;
					config.setLogConfig(birtHome + "/logs", logLevel);
				}
				// The platform must be started before the engine factory can be created.
				Platform.startup(config);
				final IReportEngineFactory factory =
				        (IReportEngineFactory) Platform
				                .createFactoryObject("org.eclipse.birt.report.engine.ReportEngineFactory");
				reportEngine = factory.createReportEngine(config);
			}
		}
		catch (Throwable e)
		{
			final StringBuilder errMsg =
			        new StringBuilder("Erro na inicialização do Engine do BIRT.");
			logger.error(errMsg, e);
			throw new RelatorioException(e);
		}
	}
	
	/**
	 * Renderiza um report-document já gerado no formato solicitado.
	 * 
	 * @param pReportDocumentFile o arquivo do report-document.
	 * @param pFormato o formato do relatório.
	 * @return retorno o OutputStream no formato solicitado.
	 * @throws RelatorioException a exceção.
	 */
	public ByteArrayOutputStream renderizarRelatorio(final File pReportDocumentFile,
            final FormatoRelatorioEnum pFormato) throws RelatorioException
	{
		final ByteArrayOutputStream retorno = new ByteArrayOutputStream();

		try
		{
			inicializar();
			final IReportDocument document =
					getReportEngine().openReportDocument(
							pReportDocumentFile.getAbsolutePath());
			try
			{
				final IRenderTask task = getReportEngine().createRenderTask(document);
				try
				{
					final HTMLRenderOption options = new HTMLRenderOption();
					options.setOutputStream(retorno);
					// HTMLRenderOption is used for every format; only the lowercase format name changes,
					// for example XLS becomes "xls".
					options.setOutputFormat(pFormato.name().toLowerCase());
					task.setLocale(this.getLocale());
					task.setRenderOption(options);
					task.render();
				}
				finally
				{
					task.close();
				}
			}
			finally
			{
				document.close();
			}
		}
		catch (Exception e)
		{
			final StringBuilder errMsg = new StringBuilder(
					"ERRO ao renderizar relatório do BIRT.");
			logger.error(errMsg, e);
			throw new RelatorioException(errMsg.toString(), e);
		}

		return retorno;
	}
	
	/**
	 * Executa e renderiza o relatório em uma única tarefa, passando o stream de dados
	 * XML pelo contexto da aplicação.
	 * 
	 * @param pDesignStream o design em formato de stream (*.rptdesign).
	 * @param pParametros os parâmetros utilizados nos relatórios.
	 * @param pXml o stream de dados XML.
	 * @param pFormato o enumerator de formato.
	 * 
	 * @return retorno OutputStream no formato solicitado.
	 * @throws RelatorioException a exceção.
	 */
	//@formatter:off
	public ByteArrayOutputStream renderizarRelatorio(final InputStream pDesignStream,
	        final Map<String, Object> pParametros,
	        final InputStream pXml,
	        final FormatoRelatorioEnum pFormato) throws RelatorioException
	// @formatter:on
	{
		// This runs and renders in a single task, so no intermediate report-document file is
		// written.
		ByteArrayOutputStream retorno = new ByteArrayOutputStream();

		try
		{
			inicializar();
			final IReportRunnable template =
					getReportEngine().openReportDesign(pDesignStream);
			final IRunAndRenderTask task =
					getReportEngine().createRunAndRenderTask(template);
			final Map<String, Object> context = new HashMap<String, Object>();
			context.put("org.eclipse.datatools.enablement.oda.xml.inputStream", pXml);
			context.put("org.eclipse.datatools.enablement.oda.xml.closeInputStream",
					Boolean.TRUE);
			task.setLocale(this.getLocale());
			task.setAppContext(context);
			adicionarParametrosConexao(pParametros);
			task.setParameterValues(pParametros);

			final HTMLRenderOption options = new HTMLRenderOption();
			options.setOutputStream(retorno);
			
			options.setOutputFormat(pFormato.name().toLowerCase());

			task.setRenderOption(options);
			try
			{
				task.run();
			}
			finally
			{
				task.close();
			}
		}
		catch (Exception e)
		{
			final StringBuilder errMsg =
			        new StringBuilder("ERRO ao renderizar relatório do BIRT.");
			logger.error(errMsg, e);
			throw new RelatorioException(errMsg.toString(), e);
		}
		return retorno;
	}

}
