/*
 * Gathers facts about the running JVM, operating system, application server and Oracle database,
 * checks them against fixed tables and configuration parameters, and records each finding as an
 * AmbienteSituacao with a situation such as HOMOLOGADO, PROBLEMA, DESCONHECIDO or INFO. One shared
 * instance is built lazily by getInstance, whose first full check runs the carregar* loaders to
 * fill the string fields and the approved-value tables, then validarAmbiente, which runs the
 * avaliar* checks. Findings go into two lists: PROBLEMA entries in the warning list only raise
 * isApresentaWarnings, while any PROBLEMA in the critical list makes getBloqueiaLogin true. The
 * warning list also serves as the "already validated" marker, so the checks run again only after
 * it has been emptied.
 */
package br.com.eldavo.framework.gui.ambiente;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.db.util.HibernateDbUtil;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.gui.dao.bean.ChangeLog;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.relatorio.services.GeradorRelatorioServicesImplFactory;
import br.com.eldavo.framework.relatorio.services.IGeradorRelatorioServices;
import br.com.eldavo.framework.relatorio.util.BirtUtil;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.naming.InitialContext;
import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Projections;

/**
 * Classe com Informações do Ambiente Atual.
 * 
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class Ambiente {

	private static final Logger LOGGER = Logger.getLogger(Ambiente.class, "FRAMEWORK GUI-JSF");

	/** instancia Única. */
	private static Ambiente instance;

	/** 
	 * Recupera a instancia única executando a verificação completa do ambiente.
	 */
	public static Ambiente getInstance() {
		// Delegates with the full check enabled, so the first successful call of either form also
		// fills both finding lists.
		return getInstance(true);
	}

	/**
	 * Recupera uma instancia única da classe.
	 * 
	 * @param pExecutaVerificacaoCompleta Indica se deve 
	 * executar a verificação do ambiente atual.
	 * 
	 * @return Instancia única da classe.
	 */ 
	public static synchronized Ambiente getInstance(boolean pExecutaVerificacaoCompleta) {
		// Creation and the check share one lock through synchronized, so two first callers of this
		// method neither build two instances nor run the check at the same time.
		if (instance == null) {
			instance = new Ambiente();
		}

		// The flag is set only after the check returns without error; a failure leaves it false,
		// so the next call with true runs the whole check again.
		if (pExecutaVerificacaoCompleta && !instance.executouVerificacaoCompleta) {
			try {
				instance.executaVerificacaoCompleta();
				instance.executouVerificacaoCompleta = true;
			} catch (Exception e) {
				LOGGER.error("Não foi possivel recuperar as informacoes de homologação "
						+ "do Ambiente Atual", e);
				// The cause is logged, then rethrown wrapped, so callers such as the getSituacao*
				// getters receive the failure instead of empty lists.
				throw new SistemaException(e);
			}
		}

		return instance;
	}

	/**
	 * Define a intancia atual.
	 * @param pAmb Ambiente.
	 */
	public static void setInstance(Ambiente pAmb) {
		// Replaces the shared instance without taking the lock and without running any check; a
		// later getInstance(true) checks it only if its own flag is still false, and a null here
		// makes the next call build a fresh instance.
		instance = pAmb;
	}

	// Set by getInstance after a successful full check; executaVerificacaoCompleta itself never
	// sets it.
	private Boolean executouVerificacaoCompleta = false;

	private String javaVmVendor;
	private String osSunPatchLevel;
	private String osArch;
	private String osName;
	private String osVersion;
	private String javaRuntimeVersion;
	private String servidorAplicacao;
	private String bancoDados;
	// Heap and perm sizes hold only the digits of the JVM options, as their setters strip
	// everything else, or "0" when carregarInformacoesSistema found no such option.
	private String memoriaHeap;
	private String maxPermSize;
	private String diretorios;

	// Maps each checked variable to a table from an exact observed value to true (approved) or
	// false (known bad); a value missing from its table means unknown.
	private Map<VariaveisAmbienteEnum, Map<String, Boolean>> ambientesHomologados;

	// Warning findings; an empty list is what tells validarAmbiente and the getters that no check
	// has run yet.
	private List<AmbienteSituacao> situacaoAmbienteWarning = new ArrayList<AmbienteSituacao>();
	// Critical findings; any PROBLEMA here blocks login through getBloqueiaLogin. This class only
	// appends to this list, so each full run adds to earlier entries.
	private List<AmbienteSituacao> situacaoAmbienteCritico = new ArrayList<AmbienteSituacao>();

	private Ambiente() {
		ambientesHomologados = new HashMap<VariaveisAmbienteEnum, Map<String, Boolean>>();
	}

	/**
	 * Avalia a arquitetura da CPU do Servidor.
	 */
	private void avaliarArquiteturaCpu() {
		// Any architecture name containing "64" passes, e.g. amd64 or ppc64, while x86 fails; both
		// outcomes go to the critical list, so a 32-bit CPU blocks login.
		if (getOsArch().contains("64")) {
			situacaoAmbienteCritico.add(new AmbienteSituacao(VariaveisAmbienteEnum.OS_ARCH, "Arquitetura da CPU", getOsArch(),
					VariaveisAmbienteSituacaoEnum.HOMOLOGADO));
		} else {
			situacaoAmbienteCritico.add(new AmbienteSituacao(VariaveisAmbienteEnum.OS_ARCH, "Arquitetura da CPU",
					"CPU com arquitetura ["+ getOsArch() +"] não está homologada", VariaveisAmbienteSituacaoEnum.PROBLEMA));
		}
	}  

	/**
	 * Verifica a possibilidade de acessar o banco de dados pelo datasource.
	 */
	private void avaliarDatasource() {
		// The provider URL is optional; when it is blank the environment stays empty and only the
		// default JNDI settings apply.
		final String urlLookup = Config.getInstance().buscarParametro("database.urllookup.datasource");
		final String jndi = Config.getInstance().buscarParametro("database.jndiname");
		Connection conn = null;

		try {
			Hashtable<String, String> env = new Hashtable<String, String>();
			if (!Validator.isBlankOrNull(urlLookup)) {
				env.put("java.naming.provider.url", urlLookup);
			}

			InitialContext ctx = new InitialContext(env);
			Object obj = ctx.lookup(jndi);
			if (obj instanceof DataSource) {
				final DataSource ds = (DataSource)obj;
				// Opening a connection and committing an empty transaction proves the pool hands
				// out working connections; any failure in lookup, connection or commit lands in
				// the catch below as PROBLEMA.
				conn = ds.getConnection();  
				conn.setAutoCommit(false);
				conn.commit();

				situacaoAmbienteCritico.add(new AmbienteSituacao(VariaveisAmbienteEnum.DATASOURCE, "Datasource",
						"Datasource configurado com sucesso", VariaveisAmbienteSituacaoEnum.HOMOLOGADO));
			} else {
				// The lookup succeeded but the name is bound to something other than a DataSource.
				situacaoAmbienteCritico.add(new AmbienteSituacao(VariaveisAmbienteEnum.DATASOURCE, "Datasource",
						"Erro ao obter uma referencia para o Datasource ["+ jndi +"] na url ["+ urlLookup +"]",
						VariaveisAmbienteSituacaoEnum.PROBLEMA));
			}
		} catch (Exception e) {
			situacaoAmbienteCritico.add(new AmbienteSituacao(VariaveisAmbienteEnum.DATASOURCE, "Datasource", 
					"Erro ao obter uma referencia para o Datasource ["+ jndi +"] na url ["+ urlLookup +"]",
					VariaveisAmbienteSituacaoEnum.PROBLEMA));
		} finally {
			// Closes the probe connection whether or not the check passed; a close failure is only
			// logged, so it does not change the recorded finding.
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					LOGGER.error("Erro ao fechar conexao. Possivelmente ja esta fechada.");
				}
			}
		}
	} 

	/**
	 * Valida os diretorios relacionados a aplicação.
	 * 
	 * @param pValor Valores separados por ";"
	 */
	public void avaliarDiretorios(String pValor) { 
		// Blank segments, as in "a;;b", are skipped; a null or blank value checks no directory.
		String[] caminhoDiretorios = StringUtils.split(StringUtils.defaultString(pValor), ";");

		for (String dir : caminhoDiretorios) {
			File fileDir = new File(dir);
			if (fileDir.exists() && fileDir.isDirectory()) {
				File file = null;
				try {
					// Writing a real temporary file is the permission test, since exists() and
					// isDirectory() alone cannot show that the process may write there.
					file = File.createTempFile("EnvCheckList", ".txt", fileDir);
					FileUtils.writeStringToFile(file, "testando");
				} catch (IOException e) {
					situacaoAmbienteCritico.add(new AmbienteSituacao(VariaveisAmbienteEnum.DIRETORIOS, "Diretórios",
							"O diretório ["+ dir +"] não possui permissão de escrita",
							VariaveisAmbienteSituacaoEnum.PROBLEMA));
					// Skips the success entry for this directory; the finally block still runs
					// first and deletes any file that was created.
					continue;
				} finally {
					// apaga arquivo temporario criado
					if (file != null) {
						FileUtils.deleteQuietly(file);
					}
				}

				// Reached only when the write succeeded; the message of the entry is the directory
				// path itself.
				situacaoAmbienteCritico.add(new AmbienteSituacao(VariaveisAmbienteEnum.DIRETORIOS, "Diretórios",
						dir, VariaveisAmbienteSituacaoEnum.HOMOLOGADO));
			} else {
				situacaoAmbienteCritico.add(new AmbienteSituacao(VariaveisAmbienteEnum.DIRETORIOS, "Diretórios",
						"O diretório ["+ dir +"] não existe",
						VariaveisAmbienteSituacaoEnum.PROBLEMA));
			}
		}
	}

	/**
	 * Valida a configuração do Mailer
	 */
	private void avaliarEnvioEmail() {
		// Each of these four must be non-blank; the keys match those of msgs below, which supply
		// the message for each.
		Map<String, String> props = new HashMap<String, String>();
		props.put("smtp", Config.getInstance().buscarParametro("mailer.servidorSMTP"));
		props.put("porta", Config.getInstance().buscarParametro("mailer.portaSMTP"));
		props.put("remetente", Config.getInstance().buscarParametro("mailer.emailRemetente"));
		props.put("nome", Config.getInstance().buscarParametro("mailer.nomeRemetente"));
		String tipoAut = Config.getInstance().buscarParametro("mailer.tipoAutenticacao");
		String senha = Config.getInstance().buscarParametro("mailer.senhaSMTP");
		String usuario = Config.getInstance().buscarParametro("mailer.usuarioSMTP");

		Map<String, String> msgs = new HashMap<String, String>();
		msgs.put("smtp", "Propriedade servidorSMTP não configurada");
		msgs.put("porta", "Propriedade portaSMTP não configurada");
		msgs.put("remetente", "Propriedade emailRemetente não configurada");
		msgs.put("nome", "Propriedade nomeRemetente não configurada");
		msgs.put("auth", "Propriedades de autenticação (usuarioSMTP e/ou senhaSMTP) não configuradas");

		boolean desconhecido = false;

		// HashMap order is unspecified and the loop stops at the first blank, so with several
		// blank properties only one is reported, and which one is not predictable.
		for (Map.Entry<String, String> entry : props.entrySet()) {
			if (Validator.isBlankOrNull(entry.getValue())) {
				situacaoAmbienteWarning.add(new AmbienteSituacao(VariaveisAmbienteEnum.EMAIL, "Configuração de Email",
						msgs.get(entry.getKey()), VariaveisAmbienteSituacaoEnum.DESCONHECIDO));
				desconhecido = true;
				break;
			}
		}

		// Credentials are demanded only when an authentication type is set, e.g. tipoAutenticacao
		// filled and usuarioSMTP blank adds the auth warning.
		if (!Validator.isBlankOrNull(tipoAut) && (Validator.isBlankOrNull(senha)
				|| Validator.isBlankOrNull(usuario))) {
			situacaoAmbienteWarning.add(new AmbienteSituacao(VariaveisAmbienteEnum.EMAIL, "Configuração de Email",
					msgs.get("auth"), VariaveisAmbienteSituacaoEnum.DESCONHECIDO));
			desconhecido = true;
		}

		// Approved only when neither check found a gap; all email findings go to the warning list,
		// so they never block login.
		if (!desconhecido) {
			situacaoAmbienteWarning.add(new AmbienteSituacao(VariaveisAmbienteEnum.EMAIL, "Configuração de Email",
					"Servidor de email configurado", VariaveisAmbienteSituacaoEnum.HOMOLOGADO));
		}	
	}

	/**
	 * Avalia as informaçõe e retorna a situação.
	 * 
	 * @param pVariavel Constante.
	 * @param pValor Valor.
	 * 
	 * @return Retorna a sutuação da váriavel.
	 */
	private VariaveisAmbienteSituacaoEnum avaliarInformacoes(VariaveisAmbienteEnum pVariavel, String pValor) {
		// Precondition: carregarAmbientesHomologados has already filled the table for pVariavel,
		// otherwise the first get returns null and the chained get throws NullPointerException.
		VariaveisAmbienteSituacaoEnum retorno = null;

		// Three outcomes, e.g. for OS_NAME: "Linux" maps to true and gives HOMOLOGADO, "Windows
		// XP" maps to false and gives PROBLEMA, and an unlisted name or null gives DESCONHECIDO.
		if (ambientesHomologados.get(pVariavel).get(pValor) != null) {
			if (ambientesHomologados.get(pVariavel).get(pValor).booleanValue()) {
				retorno = VariaveisAmbienteSituacaoEnum.HOMOLOGADO; 
			} else {
				retorno = VariaveisAmbienteSituacaoEnum.PROBLEMA;
			}
		} else {
			retorno = VariaveisAmbienteSituacaoEnum.DESCONHECIDO;
		}

		return retorno;
	}

	/**
	 * Avalia a memória de heap do servidor.
	 */
	public void avaliarMemoria() {
		Integer memoriaHomologada = null;
		Integer memoriaConfigurada = null;

		try {
			// Both values are read as megabytes: -Xmx1024m was stored as 1024, so with a
			// configured minimum of 512 the entry is HOMOLOGADO and with 2048 it is PROBLEMA.
			// Units are not converted, so -Xmx2g is read as 2.
			memoriaConfigurada =  Integer.parseInt(getMemoriaHeap());
			memoriaHomologada = Integer.parseInt(Config.getInstance().buscarParametro("homologacao.ambiente.memoriaHeap"));

			// Zero is the marker carregarInformacoesSistema stores when no -Xmx option was passed.
			if (Integer.valueOf("0").compareTo(memoriaConfigurada) == 0) {
				situacaoAmbienteCritico.add(new AmbienteSituacao(VariaveisAmbienteEnum.VM_MEMORY_HEAP, "Memória Heap",  
						"Memória máxima de heap não configurada; Minimo: "+ memoriaHomologada + "Mb",
						VariaveisAmbienteSituacaoEnum.PROBLEMA));
			} else if (memoriaConfigurada.compareTo(memoriaHomologada) < 0) {
				situacaoAmbienteCritico.add(new AmbienteSituacao(VariaveisAmbienteEnum.VM_MEMORY_HEAP, "Memória Heap",  
						"Configurado: "+ getMemoriaHeap() +"Mb; Minimo: "+ memoriaHomologada + "Mb",
						VariaveisAmbienteSituacaoEnum.PROBLEMA));
			} else {
				situacaoAmbienteCritico.add(new AmbienteSituacao(VariaveisAmbienteEnum.VM_MEMORY_HEAP, "Memória Heap",  
						"Configurado: "+ getMemoriaHeap() +"Mb; Minimo: "+ memoriaHomologada + "Mb",
						VariaveisAmbienteSituacaoEnum.HOMOLOGADO));
			}
		} catch (Exception e) {
			// memoriaConfigurada is still null only if parsing the JVM value failed; otherwise the
			// configured minimum was missing, not a number or too large for an int.
			if (memoriaConfigurada == null) {
				situacaoAmbienteCritico.add(new AmbienteSituacao(VariaveisAmbienteEnum.VM_MEMORY_HEAP, "Memória Heap", 
						"Erro ao obter memória configurada no ambiente",
						VariaveisAmbienteSituacaoEnum.PROBLEMA));
			} else {
				situacaoAmbienteCritico.add(new AmbienteSituacao(VariaveisAmbienteEnum.VM_MEMORY_HEAP, "Memória Heap",
						"Erro ao obter memória minima necessária para inicialização do sistema. Verifique os arquivos de configurações.",
						VariaveisAmbienteSituacaoEnum.PROBLEMA));
			}
		}
	}

	/**
	 * Avalia o parametro de PermSize.
	 */
	public void avaliarPermGen() {
		Integer permSizeHomologado = null;
		Integer permSizeConfigurado = null;

		try {
			// The "0" stored when -XX:MaxPermSize is absent gets no special message here: it is
			// below any positive minimum and so becomes PROBLEMA.
			permSizeConfigurado = Integer.parseInt(getMaxPermSize());
			permSizeHomologado = Integer.parseInt(Config.getInstance().buscarParametro("homologacao.ambiente.permSize"));
			if (permSizeConfigurado.compareTo(permSizeHomologado) < 0) {
				situacaoAmbienteCritico.add(new AmbienteSituacao(VariaveisAmbienteEnum.VM_MEMORY_PERM_SIZE, "Perm Size",  
						"Configurado: "+ getMaxPermSize() +"Mb; Minimo: "+ permSizeHomologado + "Mb",
						VariaveisAmbienteSituacaoEnum.PROBLEMA));
			} else {
				situacaoAmbienteCritico.add(new AmbienteSituacao(VariaveisAmbienteEnum.VM_MEMORY_PERM_SIZE, "Perm Size",  
						"Configurado: "+ getMaxPermSize() +"Mb; Minimo: "+ permSizeHomologado + "Mb",
						VariaveisAmbienteSituacaoEnum.HOMOLOGADO));
			}
		} catch (Exception e) {
			// Same split as in avaliarMemoria: null means the JVM value failed to parse, otherwise
			// the configured minimum did.
			if (permSizeConfigurado == null) {
				situacaoAmbienteCritico.add(new AmbienteSituacao(VariaveisAmbienteEnum.VM_MEMORY_PERM_SIZE, "Perm Size", 
						"Erro ao obter memória configurada no ambiente",
						VariaveisAmbienteSituacaoEnum.PROBLEMA));
			} else {
				situacaoAmbienteCritico.add(new AmbienteSituacao(VariaveisAmbienteEnum.VM_MEMORY_PERM_SIZE, "Perm Size",
						"Erro ao obter memória minima necessária para inicialização do sistema. Verifique os arquivos de configurações.",
						VariaveisAmbienteSituacaoEnum.PROBLEMA));
			}
		}
	}

	/**
	 * Valida os arquivos rptdesign.
	 */
	public void avaliarRptDesign() {
		final String repo = Config.getInstance().buscarParametro("relatorio.repositorio");
		final String checksumProp = Config.getInstance().buscarParametro("homologacao.ambiente.rptdesign.checksum");

		// The property is a "|"-separated list of "file:checksum" pairs, e.g.
		// "a.rptdesign:abc|b.rptdesign:def"; nothing is checked when it or the repository path is
		// blank.
		if (StringUtils.isNotBlank(checksumProp) && StringUtils.isNotBlank(repo)) {
			String[] pares = checksumProp.split("\\|");
			for (String par : pares) {
				// Each pair must contain ":", otherwise parSptl[1] throws
				// ArrayIndexOutOfBoundsException out of this method and out of validarAmbiente.
				String[] parSptl = par.split(":");
				File installedFile = new File(repo + File.separator + parSptl[0]);

				String installedChecksum = "";

				try {
					// A missing or unreadable file keeps the empty checksum, so it is reported as
					// inconsistent rather than stopping the loop.
					installedChecksum = FileUtil.gerarChecksum(installedFile);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Only mismatches add a finding; a file whose checksum matches adds nothing to
				// either list.
				if (!installedChecksum.equals(parSptl[1])) {
					situacaoAmbienteCritico.add(new AmbienteSituacao(VariaveisAmbienteEnum.RPT_DESIGN_CHECKSUM,
							"Arquivo RPT Design", "O arquivo "+ parSptl[0] +" está inconsistente. Atualize com "
									+"a versão enviada no pacote de instalação.",
									VariaveisAmbienteSituacaoEnum.PROBLEMA));
				}
			}
		}
	}

	/**
	 * Validar informações do Servidor de aplicação.
	 */
	private void avaliarServidorApplicacao() {
		// The server string comes from carregarServerApp; e.g. the configured fallback "jboss" is
		// in the approved table and gives HOMOLOGADO, while an empty string gives DESCONHECIDO.
		situacaoAmbienteWarning.add(new AmbienteSituacao(VariaveisAmbienteEnum.SERVIDOR_APLICACAO,
				"Nome/Versão do Servidor de Aplicação", getServidorAplicacao(),
				avaliarInformacoes(VariaveisAmbienteEnum.SERVIDOR_APLICACAO, getServidorAplicacao())));
	}

	/**
	 * Valida se o SymRelatorio foi inicializado corretamente.
	 */
	private void avaliarSynRelatorio() {
		try {
			// Three outcomes: no service gives DESCONHECIDO, a service whose report engine fails
			// to start gives PROBLEMA and so blocks login, and an exception from the factory
			// itself is treated like a missing service.
			IGeradorRelatorioServices relServices = GeradorRelatorioServicesImplFactory.getInstance().getService();
			if (relServices == null) {
				situacaoAmbienteCritico.add(new AmbienteSituacao(VariaveisAmbienteEnum.RELATORIO,
						"Geração de Relatórios", "SynRelatório não encontrado", 
						VariaveisAmbienteSituacaoEnum.DESCONHECIDO));
			} else {
				try {
					// Starting the BIRT engine here is the actual test; only a successful start is
					// recorded as HOMOLOGADO.
					BirtUtil.getInstance().inicializar();
					situacaoAmbienteCritico.add(new AmbienteSituacao(VariaveisAmbienteEnum.RELATORIO, "Geração de Relatórios",
							"Inicializado com sucesso", VariaveisAmbienteSituacaoEnum.HOMOLOGADO));
				} catch (Exception e) {
					situacaoAmbienteCritico.add(new AmbienteSituacao(VariaveisAmbienteEnum.RELATORIO, "Geração de Relatórios",
							"Erro na inicialização da Engine do Birt", VariaveisAmbienteSituacaoEnum.PROBLEMA));
				}
			}
		} catch (Exception e) {
			situacaoAmbienteCritico.add(new AmbienteSituacao(VariaveisAmbienteEnum.RELATORIO, "Geração de Relatórios", 
					"SynRelatório não encontrado", VariaveisAmbienteSituacaoEnum.DESCONHECIDO));
		}
	}

	/**
	 * Valida a versão do Banco de Dados.
	 */
	private void avaliarVersaoBancoDados() {
		if (StringUtils.isNotBlank(getBancoDados())) {
			// Takes the text between "Release" and the first "-" and keeps its digits, e.g.
			// "Oracle Database 11g Release 11.2.0.1.0 - 64bit Production" gives "Release
			// 11.2.0.1.0 " and then 112010, and the 9i banner gives 92080.
			String vBanco = getBancoDados().substring(getBancoDados().indexOf("Release"), getBancoDados().indexOf("-"));
			Long versao = Long.parseLong(vBanco.replaceAll("[^0-9]", ""));
			// The approved range is 90000 up to but excluding 120000, and the banner must name
			// Oracle without Express Edition; e.g. 112010 passes, while the 10g Express Edition
			// banner fails although its 102010 is in range.
			if (getBancoDados().toUpperCase().contains("ORACLE")
					&& ((versao >= 90000L && versao < 120000L) && !getBancoDados().toUpperCase().contains("EXPRESS EDITION"))) {
				situacaoAmbienteWarning.add(new AmbienteSituacao(VariaveisAmbienteEnum.BANCO_DADOS,
						"Nome/Versão do Banco de Dados", getBancoDados(), VariaveisAmbienteSituacaoEnum.HOMOLOGADO));
			} else {
				situacaoAmbienteWarning.add(new AmbienteSituacao(VariaveisAmbienteEnum.BANCO_DADOS,
						"Nome/Versão do Banco de Dados", getBancoDados(), VariaveisAmbienteSituacaoEnum.PROBLEMA));
			}
		} else {
			situacaoAmbienteWarning.add(new AmbienteSituacao(VariaveisAmbienteEnum.BANCO_DADOS,
					"Nome/Versão do Banco de Dados", "Não foi possível recuperar as informações do banco "
							+ "de dados.",
							VariaveisAmbienteSituacaoEnum.DESCONHECIDO));
		}
	}

	/**
	 * Avalia a versão da JVM.
	 */
	private void avaliarVersaoJVM() {
		String appServer = Config.getInstance().buscarParametro("ambiente.homologacao.appserver.name");
		// The digits before the first "-" (or of the whole version when it has none) are joined, so
		// "1.6.0_26-b03" becomes "1.6.0_26" and then 16026, and "17.0.9+9" becomes 17099.
		String versaoVM = getJavaRuntimeVersion().split("-")[0];
		Long versao = Long.parseLong(versaoVM.replaceAll("[^0-9]", ""));

		// Without the parameter the server is treated as jboss and gets the narrower upper bound.
		if (Validator.isBlankOrNull(appServer)) {
			appServer = "jboss";
		}

		/** 
		 * Quando Websphere não avisar sobre problemas de versão da JVM
		 */
		if ("websphere".equalsIgnoreCase(appServer)) {
			situacaoAmbienteWarning.add(new AmbienteSituacao(VariaveisAmbienteEnum.JAVA_RUNTIME_VERSION,
					"Versão RunTime Java", getJavaRuntimeVersion(), VariaveisAmbienteSituacaoEnum.INFO));
		} else {
			// Bounds use the same digit encoding: 15017 is 1.5.0_17, 16011 is 1.6.0_11, and 16999
			// admits 1.6.0 updates up to _99. E.g. 1.6.0_26 (16026) is PROBLEMA under jboss but
			// HOMOLOGADO under weblogic, and 17.0.9+9 (17099) is PROBLEMA under both.
			Long versionMaior = appServer.toLowerCase().matches("weblogic|websphere") ? 16999L : 16011L;
			Long versionMenor = 15017L;

			if (versao >= versionMenor && versao <= versionMaior) {
				situacaoAmbienteWarning.add(new AmbienteSituacao(VariaveisAmbienteEnum.JAVA_RUNTIME_VERSION,
						"Versão RunTime Java", getJavaRuntimeVersion(), VariaveisAmbienteSituacaoEnum.HOMOLOGADO));
			} else {
				situacaoAmbienteWarning.add(new AmbienteSituacao(VariaveisAmbienteEnum.JAVA_RUNTIME_VERSION,
						"Versão RunTime Java", getJavaRuntimeVersion(), VariaveisAmbienteSituacaoEnum.PROBLEMA));
			}
		}
	}

	/**
	 * Carrega os informações sobre os ambientes homologados.
	 */
	private void carregarAmbientesHomologados() {
		// Homologa
		Map<String, Boolean> javaVmVendorHM = new HashMap<String, Boolean>();
		// Each table maps an exact observed string to true for approved or false for known bad;
		// lookups are exact and case-sensitive, so any other spelling counts as unknown.
		javaVmVendorHM.put("Sun Microsystems Inc.", true);
		javaVmVendorHM.put("Oracle Corporation", true);

		// Homologa
		Map<String, Boolean> sunOsPatchLevelHM = new HashMap<String, Boolean>();
		sunOsPatchLevelHM.put("Service Pack 3", false);
		sunOsPatchLevelHM.put("Não Aplicável", true);

		// Homologa
		Map<String, Boolean> osArchHM = new HashMap<String, Boolean>();
		osArchHM.put("x86", false);
		osArchHM.put("x64", true);
		osArchHM.put("amd64", true);
		osArchHM.put("ppc64", true);

		// Homologa
		Map<String, Boolean> osNameHM = new HashMap<String, Boolean>();
		osNameHM.put("Windows XP", false);
		osNameHM.put("Linux", true);
		osNameHM.put("Windows Server 2008 R2", true);
		osNameHM.put("Windows Server 2003", true);
		osNameHM.put("Windows 2003", true);

		// Homologa
		Map<String, Boolean> osVersionHM = new HashMap<String, Boolean>();
		osVersionHM.put("5.1", true);
		osVersionHM.put("6.1", true);
		osVersionHM.put("2.6.18-92.1.22.el5", true);
		osVersionHM.put("2.6.18-238.el5", true);

		// Homologa
		Map<String, Boolean> javaRuntimeVersionHM = new HashMap<String, Boolean>();
		javaRuntimeVersionHM.put("1.6.0_11", true);
		javaRuntimeVersionHM.put("1.5.0_17", true);
		javaRuntimeVersionHM.put("1.6.0_26", true);

		// Homologa
		Map<String, Boolean> servidorAplicacaoHM = new HashMap<String, Boolean>();
		servidorAplicacaoHM.put("Servlet 2.4; JBoss-4.3.0.GA_CP06 (build: SVNTag=JBPAPP_4_3_0_GA_CP06 date=200907141446)/JBossWeb-2.0", true);
		servidorAplicacaoHM.put("Servlet/2.5 JSP/2.1", true);
		servidorAplicacaoHM.put("Servlet/2.4 JSP/2.0", true);
		servidorAplicacaoHM.put("Servlet/2.4 JSP/2.0 (WebLogic/9.1)", true);
		servidorAplicacaoHM.put("Servlet/2.4 JSP/1.2 (WebLogic/9.1 JDK/1.4.1_05)", true);
		servidorAplicacaoHM.put("jboss", true);
		servidorAplicacaoHM.put("websphere", true);
		servidorAplicacaoHM.put("weblogic", true);
		servidorAplicacaoHM.put("Servlet 2.4; JBoss-4.3.0.GA_CP09 (build: SVNTag=JBPAPP_4_3_0_GA_CP09 date=201011090309)/JBossWeb-2.0", true);
		servidorAplicacaoHM.put("Servlet 2.4; JBoss-4.2.3.GA (build: SVNTag=JBoss_4_2_3_GA date=200807181417)/JBossWeb-2.0", true);

		// Homologa
		Map<String, Boolean> bancoDadosHM = new HashMap<String, Boolean>();
		bancoDadosHM.put("Personal Oracle9i Release 9.2.0.8.0 - Production", true);
		bancoDadosHM.put("Oracle Database 10g Release 10.2.0.4.0 - 64bit Production", true);
		bancoDadosHM.put("Oracle Database 11g Release 11.2.0.1.0 - 64bit Production", true);
		bancoDadosHM.put("Oracle Database 10g Express Edition Release 10.2.0.1.0 - Product", false);

		// Populando o Mapa Raiz com os Ambientes Homologados
		ambientesHomologados.put(VariaveisAmbienteEnum.JAVA_VM_VENDOR, javaVmVendorHM);
		ambientesHomologados.put(VariaveisAmbienteEnum.OS_SUN_PATCH_LEVEL, sunOsPatchLevelHM);
		ambientesHomologados.put(VariaveisAmbienteEnum.OS_ARCH, osArchHM);
		ambientesHomologados.put(VariaveisAmbienteEnum.OS_NAME, osNameHM);
		ambientesHomologados.put(VariaveisAmbienteEnum.OS_VERSION, osVersionHM);
		ambientesHomologados.put(VariaveisAmbienteEnum.JAVA_RUNTIME_VERSION, javaRuntimeVersionHM);
		ambientesHomologados.put(VariaveisAmbienteEnum.SERVIDOR_APLICACAO, servidorAplicacaoHM);
		ambientesHomologados.put(VariaveisAmbienteEnum.BANCO_DADOS, bancoDadosHM);
	}

	/**
	 * Recupera informações do Banco de Dados.
	 */
	public void carregarInformacoesBanco() {
		// A session of its own: closing it leaves the thread's current session, and the transaction a
		// request may hold on it, untouched.
		Session session = new HibernateDbUtil().getSessionFactory().openSession();
		try {
			session.beginTransaction();
			// Reads the Oracle version banner and keeps only the first matching row; an empty
			// result makes get(0) throw, which the catch turns into an empty string that
			// avaliarVersaoBancoDados reports as unknown.
			List<?> result = (List) session.createSQLQuery("select banner from v$version where banner like'%Oracle%'").list();

			if (result != null) {
				setBancoDados(result.get(0).toString());
			}
		} catch (Exception e) {
			setBancoDados("");
		} finally {
			// The session is closed whether or not the query succeeded.
			session.close();
		}
	}

	/**
	 * Carrega o Runtime java e as informacoes da aplicacao.
	 */
	public void carregarInformacoesSistema() {
		// System properties give the JVM and OS facts; setOsSunPatchLevel turns the value
		// "unknown" into the label the approved patch table lists as true.
		setJavaVmVendor(System.getProperty("java.vm.vendor"));
		setJavaRuntimeVersion(System.getProperty("java.runtime.version"));
		setOsArch(System.getProperty("os.arch"));
		setOsName(System.getProperty("os.name"));
		setOsVersion(System.getProperty("os.version"));
		setOsSunPatchLevel(System.getProperty("sun.os.patch.level"));

		RuntimeMXBean runtime =  ManagementFactory.getRuntimeMXBean();

		// Scans the JVM launch options; if an option repeats, the last one wins. The setters strip
		// non-digits, e.g. -Xmx1024m becomes 1024 and -XX:MaxPermSize=256m becomes 256.
		for (String arg : runtime.getInputArguments()) {
			if (arg.startsWith("-Xmx")) {
				setMemoriaHeap(arg);
			}
			if (arg.startsWith("-XX:MaxPermSize")) {
				setMaxPermSize((arg));
			}
		}

		// Absent options become "0" so the later Integer.parseInt succeeds and the memory checks
		// can report "not configured" instead of a parse error.
		if (Validator.isBlankOrNull(getMemoriaHeap())) {
			setMemoriaHeap("0");
		}

		if (Validator.isBlankOrNull(getMaxPermSize())) {
			setMaxPermSize("0");
		}

		// Semicolon-separated list consumed by avaliarDiretorios during validarAmbiente.
		setDiretorios(Config.getInstance().buscarParametro("homologacao.ambiente.diretorios"));  
	}

	/**
	 * Buscar informações  do servidor de aplicação.
	 */
	private void carregarServerApp() {
		try {
			// Needs a JSF request on this thread; outside one, getCurrentInstance returns null and
			// the resulting exception selects the configured fallback below.
			HttpServletRequest request = (HttpServletRequest)FacesContext.getCurrentInstance()
					.getExternalContext().getRequest();

			String urlApp = request.getScheme() + "://" + request.getLocalName() + ":" + request.getLocalPort();
			urlApp += request.getContextPath();

			URL url = new URL(urlApp);
			// Requests the application's own root URL and reads the response headers; X-Powered-By
			// is preferred over Server when present.
			URLConnection conn = url.openConnection();

			String servidor = conn.getHeaderField("Server");
			String servidorJboss = conn.getHeaderField("X-Powered-By");

			if (servidorJboss == null) {
				setServidorAplicacao(servidor);
			} else {
				setServidorAplicacao(servidorJboss);
			}
		} catch (Exception e) {			
			// Fallback: the configured server name, or an empty string, which avaliarInformacoes
			// reports as unknown.
			if (!Validator.isBlankOrNull(Config.getInstance().buscarParametro("ambiente.homologacao.appserver.name"))) {
				setServidorAplicacao(Config.getInstance().buscarParametro("ambiente.homologacao.appserver.name")); 
			} else {
				setServidorAplicacao("");
			}
		}
	}

	/**
	 * Executa verificação completa do ambiente. 
	 */
	public void executaVerificacaoCompleta() {
		// Emptying the warning list re-enables validarAmbiente, which only runs its checks while
		// that list is empty; the critical list is not reset here.
		situacaoAmbienteWarning = new ArrayList<AmbienteSituacao>();

		// Order matters: the loaders fill the fields and the approved tables that validarAmbiente
		// reads, so it must run last.
		carregarServerApp();
		carregarInformacoesSistema();
		carregarInformacoesBanco();
		carregarAmbientesHomologados();
		validarAmbiente();
	}

	/**
	 * Getter.
	 * @return AmbientesHomologados.
	 */
	public Map<VariaveisAmbienteEnum, Map<String, Boolean>> getAmbientesHomologados() {
		return ambientesHomologados;
	}

	/**
	 * Getter.
	 * @return BancoDados.
	 */
	public String getBancoDados() {
		return bancoDados;
	}

	/**
	 * Getter.
	 * @return Bloqueia login.
	 */
	public Boolean getBloqueiaLogin() {
		// True as soon as one critical finding is PROBLEMA; warnings never affect it.
		boolean bloqueiaLogin = false;

		if (situacaoAmbienteCritico != null && !situacaoAmbienteCritico.isEmpty()) {
			for (AmbienteSituacao sit : situacaoAmbienteCritico) {
				if (VariaveisAmbienteSituacaoEnum.PROBLEMA.equals(sit.getSituacao())) {
					bloqueiaLogin = true;
					break;
				}
			}
		}

		return bloqueiaLogin;
	}

	/**
	 * Getter.
	 * @return Diretorios.
	 */
	public String getDiretorios() {
		return diretorios;
	}

	/**
	 * Getter.
	 * @return JavaRuntimeVersion.
	 */
	public String getJavaRuntimeVersion() {
		return javaRuntimeVersion;
	}

	/**
	 * Getter.
	 * @return JavaVmVendor.
	 */
	public String getJavaVmVendor() {
		return javaVmVendor;
	}

	/**
	 * Getter.
	 * @return MaxPermSize.
	 */
	public String getMaxPermSize() {
		return maxPermSize;
	}

	/**
	 * Getter.
	 * @return MemoriaHeap.
	 */
	public String getMemoriaHeap() {
		return memoriaHeap;
	}

	/**
	 * Getter.
	 * @return OsArch.
	 */
	public String getOsArch() {
		return osArch;
	}

	/**
	 * Getter.
	 * @return OsName.
	 */
	public String getOsName() {
		return osName;
	}

	/**
	 * Getter.
	 * @return OsSunPatchLevel.
	 */
	public String getOsSunPatchLevel() {
		return osSunPatchLevel;
	}

	/**
	 * Getter.
	 * @return OsVersion.
	 */
	public String getOsVersion() {
		return osVersion;
	}

	/**
	 * Getter.
	 * @return ServidorAplicacao.
	 */
	public String getServidorAplicacao() {
		return servidorAplicacao;
	}

	/**
	 * Getter.
	 * @return SituacaoAmbiente.
	 */
	public List<AmbienteSituacao> getSituacaoAmbiente() {
		// An empty warning list means no check has run, so this asks getInstance for a full check,
		// which runs only if the shared instance has not yet completed one. The copy lists
		// warnings first, then critical findings.
		if (situacaoAmbienteWarning.isEmpty()) {
			Ambiente.getInstance();
		}

		List<AmbienteSituacao> retorno = new ArrayList<AmbienteSituacao>();
		retorno.addAll(situacaoAmbienteWarning);
		retorno.addAll(situacaoAmbienteCritico);

		return retorno;
	}

	/**
	 * Getter.
	 * @return situacaoAmbienteCritico.
	 */
	public List<AmbienteSituacao> getSituacaoAmbienteCritico() {
		// Same lazy trigger as getSituacaoAmbiente, but the live list is returned rather than a
		// copy.
		if (situacaoAmbienteCritico.isEmpty()) {
			Ambiente.getInstance();
		}

		return situacaoAmbienteCritico;
	}

	/**
	 * Getter.
	 * @return situacaoAmbienteWarning.
	 */
	public List<AmbienteSituacao> getSituacaoAmbienteWarning() {
		// Same lazy trigger; the live warning list is returned, so changes by the caller affect
		// later checks and isApresentaWarnings.
		if (situacaoAmbienteWarning.isEmpty()) {
			Ambiente.getInstance();
		}

		return situacaoAmbienteWarning;
	}

	/**
	 * Verifica se há ao menos um ambiente com problema.
	 * @return Indicador.
	 */
	public Boolean isApresentaWarnings() {
		boolean apresentaWarning = false;

		// Only PROBLEMA counts; DESCONHECIDO and INFO warnings leave the result false.
		if (situacaoAmbienteWarning != null && !situacaoAmbienteWarning.isEmpty()) {
			for (AmbienteSituacao sit : situacaoAmbienteWarning) {
				if (VariaveisAmbienteSituacaoEnum.PROBLEMA.equals(sit.getSituacao())) {
					apresentaWarning = true;
					break;
				}
			}
		}

		return apresentaWarning;
	}

	/**
	 * Setter.
	 * @param pBancoDados bancoDados.
	 */
	public void setBancoDados(String pBancoDados) {
		bancoDados = pBancoDados;
	}

	/**Setter.
	 * @param pDiretorios diretorios.
	 */
	public void setDiretorios(String pDiretorios) {
		diretorios = pDiretorios;
	}

	/**Setter.
	 * @param pJavaRuntimeVersion javaRuntimeVersion.
	 */
	public void setJavaRuntimeVersion(String pJavaRuntimeVersion) {
		javaRuntimeVersion = pJavaRuntimeVersion;
	}

	/**Setter.
	 * @param pJavaVmVendor javaVmVendor.
	 */
	public void setJavaVmVendor(String pJavaVmVendor) {
		javaVmVendor = pJavaVmVendor;
	}

	/**Setter.
	 * @param pMaxPermSize maxPermSize.
	 */
	public void setMaxPermSize(String pMaxPermSize) {
		String mPerm = pMaxPermSize;
		// Keeps only digits, e.g. "-XX:MaxPermSize=256m" becomes "256"; null stays null so the
		// caller's blank check can replace it with "0".
		if (pMaxPermSize != null) {
			mPerm = mPerm.replaceAll("[^0-9]", "");
		}
		maxPermSize = mPerm;
	}

	/**Setter.
	 * @param pMemoriaHeap memoriaHeap.
	 */
	public void setMemoriaHeap(String pMemoriaHeap) {
		String mHeap = pMemoriaHeap;
		// Same digit stripping as setMaxPermSize, e.g. "-Xmx512m" becomes "512".
		if (pMemoriaHeap != null) {
			mHeap = mHeap.replaceAll("[^0-9]", "");
		}
		memoriaHeap = mHeap;
	}

	/**Setter.
	 * @param pOsArch osArch.
	 */
	public void setOsArch(String pOsArch) {
		osArch = pOsArch;
	}

	/**Setter.
	 * @param pOsName osName.
	 */
	public void setOsName(String pOsName) {
		osName = pOsName;
	}

	/**Setter.
	 * @param pOsSunPatchLevel osSunPatchLevel.
	 */
	public void setOsSunPatchLevel(String pOsSunPatchLevel) {
		// "unknown" is replaced by the label that the approved patch table lists as true.
		if ("unknown".equals(pOsSunPatchLevel)) {
			osSunPatchLevel = "Não Aplicável";
		} else {
			osSunPatchLevel = pOsSunPatchLevel;
		}
	}

	/**Setter.
	 * @param pOsVersion osVersion.
	 */
	public void setOsVersion(String pOsVersion) {
		osVersion = pOsVersion;
	}

	/**Setter.
	 * @param pServidorAplicacao servidorAplicacao.
	 */
	public void setServidorAplicacao(String pServidorAplicacao) {
		servidorAplicacao = pServidorAplicacao;
	}

	/**
	 * Validar o ambiente, exibindo as informações para o usuário.
	 * 
	 * @return Ambiente Atual.
	 */
	public List<AmbienteSituacao> validarAmbiente() {
		// Acts only when the warning list is empty, so a second call returns the existing findings
		// without checking again; executaVerificacaoCompleta clears it first to force a rerun.
		if (situacaoAmbienteWarning == null) {
			situacaoAmbienteWarning = new ArrayList<AmbienteSituacao>();
		}

		if (situacaoAmbienteWarning.isEmpty()) {
			avaliarRptDesign();

			situacaoAmbienteWarning.add(new AmbienteSituacao(VariaveisAmbienteEnum.JAVA_VM_VENDOR,
					"Representante JVM", getJavaVmVendor(), VariaveisAmbienteSituacaoEnum.INFO));

			avaliarVersaoJVM();

			situacaoAmbienteWarning.add(new AmbienteSituacao(VariaveisAmbienteEnum.OS_NAME,
					"Nome do Sistema Operacional", getOsName(),
					avaliarInformacoes(VariaveisAmbienteEnum.OS_NAME, getOsName())));

			situacaoAmbienteWarning.add(new AmbienteSituacao(VariaveisAmbienteEnum.OS_VERSION,
					"Versão do Sistema Operacional", getOsVersion(), VariaveisAmbienteSituacaoEnum.INFO));

			situacaoAmbienteWarning.add(new AmbienteSituacao(VariaveisAmbienteEnum.OS_SUN_PATCH_LEVEL,
					"Patch do Sistema operacional", getOsSunPatchLevel(),  VariaveisAmbienteSituacaoEnum.INFO));

			// The remaining checks each write to the warning or critical list as they decide; the
			// return value holds warnings only, and critical findings are read through
			// getSituacaoAmbienteCritico.
			avaliarArquiteturaCpu();
			avaliarServidorApplicacao();
			avaliarMemoria();
			avaliarPermGen();
			avaliarDatasource();
			avaliarDiretorios(getDiretorios());
			avaliarEnvioEmail();
			avaliarSynRelatorio();
			avaliarVersaoBancoDados();
		}

		return situacaoAmbienteWarning;
	}

	/**
	 * Valida o schema do Banco de Dados.
	 */
	public void validarSchemaBanco() {
		// Not part of the full check, so a caller must invoke it; a non-numeric parameter throws
		// before any transaction starts.
		String param = Config.getInstance().buscarParametro("ambiente.homologacao.versao.schema.banco");

		if (!Validator.isBlankOrNull(param)) {
			Long idLastScript = Long.parseLong(param);
			boolean commitTransaction = false;
			try {
				TransacaoUtil.begin();
				Session session = new HibernateDbUtil().getSession();
				Criteria criteria = session.createCriteria(ChangeLog.class);

				// The highest changeNumber in the change-log table is the schema version; null
				// from an empty table, or any value other than the configured one, is a critical
				// PROBLEMA, e.g. configured 42 and stored 41.
				criteria.setProjection(Projections.max("changeNumber"));
				Long idLastScriptDb = (Long) criteria.uniqueResult();

				if (idLastScriptDb == null || !idLastScript.equals(idLastScriptDb)) {
					situacaoAmbienteCritico.add(new AmbienteSituacao(VariaveisAmbienteEnum.SCHEMA_BANCO,
							"Schema Banco de Dados", "Schema do banco de dados não é compativel com a verão. "
									+ "Verifique os scripts que devem ser excutados para a versão.",
									VariaveisAmbienteSituacaoEnum.PROBLEMA));
				}

				// Reached only without exception, so success commits, while any exception rolls
				// back and then propagates to the caller.
				commitTransaction = true;
			} finally {
				if (commitTransaction) {
					TransacaoUtil.commit();
				} else {
					TransacaoUtil.rollback();
				}
			}
		}
	}

}
