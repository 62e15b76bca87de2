package br.com.eldavo.framework.atualizador.services.impl;

import br.com.eldavo.framework.atualizador.exception.AplicacaoPacoteException;
import br.com.eldavo.framework.atualizador.exception.GeracaoPacoteException;
import br.com.eldavo.framework.atualizador.services.IAtualizadorServices;
import br.com.eldavo.framework.atualizador.to.AtualizacaoTO;
import br.com.eldavo.framework.atualizador.to.InformacaoAtualizacaoTO;
import br.com.eldavo.framework.atualizador.to.InformacaoProcessamentoTO;
import br.com.eldavo.framework.atualizador.to.ItemAtualizacaoTO;
import br.com.eldavo.framework.atualizador.to.PacoteAtualizacaoTO;
import br.com.eldavo.framework.commons.data.DataUtil;
import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.commons.serializacao.SerializacaoUtil;
import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.gerproc.definicao.services.AbstractDefinicaoProcessoServicesFactory;
import br.com.eldavo.framework.gerproc.definicao.services.IDefinicaoProcessoServices;
import br.com.eldavo.framework.gerproc.definicao.to.DefinicaoProcessoTO;
import br.com.eldavo.framework.gerproc.definicao.to.ParametroProcessoTO;
import br.com.eldavo.framework.gerproc.definicao.to.TipoProcesso;
import br.com.eldavo.framework.gerproc.exception.GerprocException;
import br.com.eldavo.framework.gerproc.job.to.JobTO;
import br.com.eldavo.framework.gerproc.solicitacao.services.AbstractGerenciadorSolicitacaoServicesFactory;
import br.com.eldavo.framework.gerproc.solicitacao.services.IGerenciadorSolicitacaoServices;
import br.com.eldavo.framework.gerproc.solicitacao.to.ParametroSolicitacaoTO;
import br.com.eldavo.framework.gerproc.solicitacao.to.SolicitacaoExecucaoTO;
import br.com.eldavo.framework.gerproc.solicitacao.to.TipoSolicitacao;
import br.com.eldavo.framework.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class AtualizadorServicesImpl implements IAtualizadorServices
{
	/** Variável referente ao logger. */
	private static Logger logger = Logger.getLogger(AtualizadorServicesImpl.class, "# - SYN-ATUALIZADOR - #");
	/** Nome da propriedade que armazena o encoding com que o pacote foi gerado. */
	private static final String NOME_PROPRIEDADE_ENCODING = "ENCODING";
	/** Nome do arquivo de controla criado / utilizado durante a importação do pacote. */
	private static final String NOME_ARQUIVO_CONTROLE = "control.def";

	/**
	 * Adiciona ao pacote o arquivo de controle contendo o encoding utilizado na geração.
	 * 
	 * @param pArquivoPacote - stream do arquivo zip do pacote.
	 * @exception IOException
	 */
	protected void adicionarArquivoControle(final ZipOutputStream pArquivoPacote) throws IOException
	{
		// Declarando e inicializando as variáveis.
		Properties props = new Properties();
		props.put(NOME_PROPRIEDADE_ENCODING, Charset.defaultCharset().name());

		// Configurando o arquivo de controle.
		ZipEntry zipentry = new ZipEntry(NOME_ARQUIVO_CONTROLE);
		pArquivoPacote.putNextEntry(zipentry);

		// Obtendo o ByteOutputStream do Properties e colocando-o no arquivo zip.
		ByteArrayOutputStream propsStream = new ByteArrayOutputStream();
		props.store(propsStream, "SE ESSE ARQUIVO FOR EDITADO, A IMPORTAÇÃO NÃO SERÁ REALIZADA.");
		pArquivoPacote.write(propsStream.toByteArray());
	}


	/**
	 * {@inheritDoc}
	 */
	public long aplicarPacote(final File pArquivoPacote, final String pExecutante, final String pOrganizacao) throws AplicacaoPacoteException
	{
		// Verificando a necessidade de logar as informações do método.
		if (logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método aplicarPacote com os seguintes parâmetros: pArquivoPacote = ").append(pArquivoPacote).append(", ")
					.append("pExecutante = ").append(pExecutante).append(", ").append("pOrganizacao = ").append(pOrganizacao);
			logger.debug(logMsg);
		}

		// Declarando e inicializando as variáveis.
		long jobId = 0;

		try
		{
			// Obtém a lista de atualizações a ser aplicadas.
			List<AtualizacaoTO> atualizacoes = lerArquivoZip(pArquivoPacote);

			if (atualizacoes.isEmpty())
			{
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Não foi encontrado nenhum objeto AtualizacaoTO no arquivo SYN analisado : ").append(pArquivoPacote.getAbsolutePath());
				logger.debug(logMsg);
			} // fim-se
			else
			{

				PacoteAtualizacaoTO pacoteAplicacao = new PacoteAtualizacaoTO();
				pacoteAplicacao.setSolicitante(pExecutante);
				pacoteAplicacao.setDtGeracao(new FormatedTimestamp());
				pacoteAplicacao.setAtualizacoes(atualizacoes);
				pacoteAplicacao.setIdentificador(pArquivoPacote.getName());
				pacoteAplicacao.setOrganizacao(pOrganizacao);

				// Efetua a chamada ao JOB para aplicação do pacote.
				jobId = aplicarPacoteJob(pacoteAplicacao);
			} // fim-senao
		} // fim try
		catch (AplicacaoException e)
		{
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Ocorreram erros durante a importação do arquivo de atualização e a execução do JOB");

			// Exibe a mensagem de erro no log de sistema.
			logger.error(errMsg, e);

			// Lança a exception.
			throw new AplicacaoPacoteException(errMsg.toString(), e);
		} // fim-catch
		catch (Exception e)
		{
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Ocorreu um erro na leitura dos arquivos de atualização");

			// Exibe a mensagem de erro no log de sistema.
			logger.error(errMsg, e);

			// Lança a exception.
			throw new AplicacaoPacoteException(errMsg.toString(), e);
		} // fim-catch

		// Verificando a necessidade de logar as informações do método.
		if (logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método aplicarPacote.");
			logger.debug(logMsg);
		}

		// Retorna o valor obtido.
		return jobId;
	}


	/**
	 * Agenda o JOB de aplicação do pacote de atualização.
	 * 
	 * @param pPacoteAtualizacao - pacote a ser aplicado.
	 * @return Identificador do JOB gerado.
	 * @exception AplicacaoException
	 */
	protected long aplicarPacoteJob(final PacoteAtualizacaoTO pPacoteAtualizacao) throws AplicacaoException
	{
		// Declarando e inicializando as variáveis.
		List<JobTO> jobs;
		long retorno = 0;

		// Verificando a necessidade de logar informações sobre o método.
		if (logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder("Iniciando a execução do método aplicarPacoteJob.");
			logger.debug(logMsg);
		} // fim-se

		// Efetua a chamada no Sistema de Gerenciamento de processos para a criação do JOB.
		IGerenciadorSolicitacaoServices solicitacaoServices = AbstractGerenciadorSolicitacaoServicesFactory.getInstance().getService();

		SolicitacaoExecucaoTO solicitacao = getSolicitacaoSucesso(pPacoteAtualizacao);

		jobs = solicitacaoServices.agendarSolicitacao(solicitacao);
		retorno = jobs.get(0).getId();

		// Verificando a necessidade de logar informações sobre o método.
		if (logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder("Finalizada a execução do método aplicarPacoteJob. Execução Bem Sucedida, gerado JOB ");
			logMsg.append(retorno);
			logger.debug(logMsg);
		} // fim-se

		// Retorna o identificador do JOB gerado.
		return retorno;
	}


	/**
	 * Método que cria o arquivo zip.
	 * 
	 * @param files - lista dos xmls dos objetos a serem colocados no arquivo
	 * @return Um ByteArrayOutputStream para uso, no caso o pacote SYN
	 * @exception IOException
	 */
	private ByteArrayOutputStream criarZip(final Map<String, String> files) throws IOException
	{
		// Declarando e inicializando as variáveis.
		ZipOutputStream zipStream = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		try
		{
			// instancia o objeto responsável pela compactacao
			zipStream = new ZipOutputStream(bos);

			adicionarArquivoControle(zipStream);

			// adiciona cada arquivo lido na iteracao sobre a lista
			Iterator<?> i = files.keySet().iterator();
			String fileName = null;
			ZipEntry zipentry = null;

			while (i.hasNext())
			{
				fileName = (String) i.next();
				zipentry = new ZipEntry(fileName);
				zipStream.putNextEntry(zipentry);
				zipStream.write(files.get(fileName).getBytes());
			} // fim-while

			// fecha o objeto responsavel pela compactacao
			zipStream.close();
		} // fim try
		catch (IOException e)
		{
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Ocorreu um erro na criação do arquivo zip");

			// Exibe a mensagem de erro no log de sistema.
			logger.error(errMsg, e);

			// Lança a exception.
			throw e;
		} // fim-catch

		// Retorna o byteArrayOutputStream a ser utilizado.
		return bos;
	}


	/**
	 * {@inheritDoc}
	 */
	public PacoteAtualizacaoTO gerarPacote(final String pSolicitante, final List<InformacaoAtualizacaoTO> pAtualizacoes)
			throws GeracaoPacoteException
	{
		// Verificando a necessidade de logar as informações do método.
		if (logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ").append("gerarPacote").append(" com os seguintes parâmetros: ").append("pSolicitante = ")
					.append(pSolicitante).append(", ").append("pAtualizacoes = ").append(pAtualizacoes);
			logger.debug(logMsg);
		}

		// Declarando e inicializando as variáveis.
		PacoteAtualizacaoTO pacote = null;

		// Verifica se existem itens a serem exportados.
		if (!(pAtualizacoes.isEmpty()))
		{
			try
			{
				pacote = new PacoteAtualizacaoTO();
				pacote.setIdentificador(montarIdentificadorPacote());
				pacote.setSolicitante(pSolicitante);
				pacote.setDtGeracao(new FormatedTimestamp());

				List<AtualizacaoTO> atualizacoes = new ArrayList<AtualizacaoTO>();
				Map<String, String> atualizacoesXML = new HashMap<String, String>();

				for (InformacaoAtualizacaoTO atualizacao : pAtualizacoes)
				{
					if (!(atualizacao.getRegistros().isEmpty()))
					{
						AtualizacaoTO atualizacaoCorrente = new AtualizacaoTO();
						atualizacaoCorrente.setIdentificador(atualizacao.getIdentificador() + montarIdentificadorPacote());
						atualizacaoCorrente.setClasseImportacao(atualizacao.getProcessadorAtualizacao());

						List<ItemAtualizacaoTO> itens = new ArrayList<ItemAtualizacaoTO>();

						for (Object registro : atualizacao.getRegistros())
						{
							ItemAtualizacaoTO item = new ItemAtualizacaoTO();
							item.setXmlRegistro(SerializacaoUtil.getInstance().objetoParaXML(registro, Charset.defaultCharset().name()));

							itens.add(item);
						} // fim-for

						// Seta o conjunto de atualizações a ser inserido.
						atualizacaoCorrente.setItens(itens);

						// Serializa a lista de objetos como uma string XML e a insere no map.
						atualizacoesXML.put(atualizacaoCorrente.getIdentificador() + ".xml",
								SerializacaoUtil.getInstance().objetoParaXML(atualizacaoCorrente, Charset.defaultCharset().name()));

						atualizacoes.add(atualizacaoCorrente);
					} // fim-se
				} // fim-for

				// Seta a lista de atualizações no pacote de atualizações.
				pacote.setAtualizacoes(atualizacoes);

				// Obtém o arquivo compactado contendo os XMLs.
				ByteArrayOutputStream arquivoZip = criarZip(atualizacoesXML);

				// Atualiza o conteúdo do arquivo ZIP no pacote de atualização.
				pacote.setArquivoPacote(arquivoZip);
			} // fim-try
			catch (Exception e)
			{
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("Ocorreu um erro na geração do pacote de atualização");

				// Exibe a mensagem de erro no log de sistema.
				logger.error(errMsg, e);

				// Lança a exception.
				throw new GeracaoPacoteException(errMsg.toString(), e);
			} // fim-catch
		}

		// Verificando a necessidade de logar as informações do método.
		if (logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ").append("gerarPacote ").append("Retornando: ").append(pacote);
			logger.debug(logMsg);
		}

		// Retorna o valor obtido.
		return pacote;
	}


	/**
	 * Efetua a consulta aos serviços de processos para verificar a existência da definição do processo ou cria caso o mesmo não exista.
	 * 
	 * @return Definição do Processo.
	 */
	protected DefinicaoProcessoTO getDefinicaoProcessoSucesso()
	{
		// Declarando e inicializando as variáveis.
		DefinicaoProcessoTO processoTO;
		// Obtém a definição do processo.
		processoTO = AbstractDefinicaoProcessoServicesFactory.getInstance().getService().findProcessoPorUK("ATUALIZADOR", "pAtualizadorAplicacaoPacote");

		// Se a definição do processo não existir, inclui-o no sistema de gerenciamento de processos. Caso contrário, retorna
		// a definição do mesmo.
		if (processoTO == null)
		{
			try
			{
				IDefinicaoProcessoServices processoServices = AbstractDefinicaoProcessoServicesFactory.getInstance().getService();
				processoTO = processoServices.newDefinicaoProcessoTO();
				processoTO.setClasse("br.com.eldavo.framework.atualizador.job.AplicacaoPacoteJob");
				processoTO.setCodigo("pAtualizadorAplicacaoPacote");
				processoTO.setCompCodigo("ATUALIZADOR");
				processoTO.setDescricao("Aplicação do pacote de atualização");
				processoTO.setTipo(TipoProcesso.SIMPLES);
				processoTO.setTitulo("Aplicação Pacote Atualização");
				processoServices.incluirDefinicaoProcesso(processoTO);

				ParametroProcessoTO parametroTO = processoServices.newParametroProcessoTO();
				parametroTO.setChaveBundle("atualizador_lbl_paramProcessoAplicacaoPacote");
				parametroTO.setNome("pPacoteAtualizacao");
				parametroTO.setPrcId(processoTO.getId());
				parametroTO.setTipo("br.com.eldavo.framework.atualizador.to.PacoteAtualizacaoTO");
				parametroTO.setTitulo("Requisição Aplicação do Pacote Atualização");
				processoServices.incluirParametroProcesso(parametroTO);
			} // fim try
			catch (GerprocException e)
			{
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("Ocorreu um erro ao tentar incluir os parâmetros do processo de aplicação do pacote de atualização do ")
						.append("Atualizador.");
				logger.error(errMsg, e);
				throw new SistemaException(errMsg.toString() + " - " + e.getMessage(), e);
			} // fim-catch

			processoTO = AbstractDefinicaoProcessoServicesFactory.getInstance().getService().findProcessoPorUK("ATUALIZADOR", "pAtualizadorAplicacaoPacote");
		} // fim-se

		// Retorna o valor obtido.
		return processoTO;
	}


	/**
	 * Retorna o encoding utilizado na geracao do pacote.
	 * 
	 * @param pZip - arquivo zip do pacote.
	 * @return encoding utilizado na geracao do pacote.
	 */
	protected String getEncodingExportacao(final ZipFile pZip) throws IOException
	{
		// Declarando e inicializando as variáveis.
		String encoding = null;

		// Obtendo o arquivo de controle.
		ZipEntry arqControle = pZip.getEntry(NOME_ARQUIVO_CONTROLE);

		if (arqControle == null)
		{
			encoding = Charset.defaultCharset().name();

			StringBuilder errMsg = new StringBuilder(
					"Arquivo de controle de atualizacao nao encontrado, encoding utilizado na geracao do pacote nao pode ser obtido. Será utilizado o encoding default: ");
			errMsg.append(encoding);
			logger.error(errMsg);
		} // fim-se
		else
		{
			// Obtendo os dados do arquivo de controle.
			Properties props = new Properties();
			props.load(pZip.getInputStream(arqControle));

			// Obtendo o encoding com que o pacote foi gerador
			encoding = String.valueOf(props.get(NOME_PROPRIEDADE_ENCODING));
		} // fim-senao

		// Retorna o valor obtido.
		return encoding;
	}


	/**
	 * Obtém a solicitação de execução de sucesso.
	 * 
	 * @return Retorna a solicitação de execução de sucesso.
	 */
	protected SolicitacaoExecucaoTO getSolicitacaoSucesso(final PacoteAtualizacaoTO pPacoteAtualizacao)
	{
		// Declarando e inicializando as variáveis.
		DefinicaoProcessoTO processoTO = getDefinicaoProcessoSucesso();
		IGerenciadorSolicitacaoServices solicitacaoServices = AbstractGerenciadorSolicitacaoServicesFactory.getInstance().getService();
		SolicitacaoExecucaoTO solicitacao = solicitacaoServices.newSolicitacaoTO();
		solicitacao.setDhAgendamento(new FormatedTimestamp());
		solicitacao.setDhSolicitacao(new FormatedTimestamp());
		solicitacao.setPrcId(processoTO.getId());
		solicitacao.setOrgId(pPacoteAtualizacao.getOrganizacao());
		solicitacao.setSolicitante(pPacoteAtualizacao.getSolicitante());
		solicitacao.setTipoSolicitacao(TipoSolicitacao.IMEDIATA);

		ParametroSolicitacaoTO parametroSolicitao = solicitacaoServices.newParametroSolicitacaoTO();
		parametroSolicitao.setParametroProcesso((ParametroProcessoTO) processoTO.getParametros().get(0));
		parametroSolicitao.setValor(pPacoteAtualizacao);

		solicitacao.adicionarParametro(parametroSolicitao);

		// Retorna a solicitação já carregada.
		return solicitacao;
	}


	/**
	 * Método que lê o arquivo zip quebrando em uma lista de arquivos.
	 * 
	 * @param pArquivoZip - arquivo zip (ou syn) a ser lido.
	 * @return Lista de AtualizacaoTO extraída do arquivo.
	 * @exception IOException
	 */
	private List<AtualizacaoTO> lerArquivoZip(final File pArquivoZip) throws IOException
	{
		List<AtualizacaoTO> atualizacoes = new ArrayList<AtualizacaoTO>();

		ZipFile zip = null;
		try
		{
			zip = new ZipFile(pArquivoZip);
			String encoding = getEncodingExportacao(zip);

			InputStream is = null;
			Enumeration<?> e = zip.entries();
			while (e.hasMoreElements())
			{
				ZipEntry entrada = (ZipEntry) e.nextElement();

				if (!(entrada.getName().equalsIgnoreCase(NOME_ARQUIVO_CONTROLE)))
				{
					is = zip.getInputStream(entrada);
					Object objAtualizacao = SerializacaoUtil.getInstance().xmlParaObjeto(is, encoding);
					is.close();

					if (objAtualizacao instanceof AtualizacaoTO)
					{
						atualizacoes.add((AtualizacaoTO) objAtualizacao);
					} // fim-se
				} // fim-se
			} // fim-while
		} // fim-try
		catch (IOException e)
		{
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Ocorreu um erro na leitura do arquivo zip localizado em " + pArquivoZip);
			logger.error(errMsg, e);
			throw e;
		} // fim-catch
		finally
		{
			if (zip != null)
			{
				zip.close();
			} // fim-se
		} // fim-finally

		// Retorna a lista das atualizações encontradas no arquivo.
		return atualizacoes;
	}


	/**
	 * Método que retorna o identificador do pacote de atualização
	 * 
	 * @return Identificador composto do ano mês dia hora minuto segundo e milisegundo
	 */
	private String montarIdentificadorPacote()
	{
		// Declarando e inicializando as variáveis.
		GregorianCalendar calendar = new GregorianCalendar(new Locale("pt", "BR"));
		String retorno;

		// Gera o identificador do pacote.
		retorno = calendar.get(Calendar.YEAR) + DataUtil.lPad(String.valueOf(calendar.get(Calendar.MONTH) + 1), 2, '0')
				+ DataUtil.lPad(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), 2, '0')
				+ DataUtil.lPad(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)), 2, '0')
				+ DataUtil.lPad(String.valueOf(calendar.get(Calendar.MINUTE)), 2, '0')
				+ DataUtil.lPad(String.valueOf(calendar.get(Calendar.SECOND)), 2, '0') + calendar.get(Calendar.MILLISECOND);

		// Retorna o valor obtido.
		return retorno;
	}


	/**
	 * {@inheritDoc}
	 */
	public InformacaoAtualizacaoTO newInformacaoAtualizacaoTO()
	{
		// Verificando a necessidade de logar as informações do método.
		if (logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ").append("newInformacaoAtualizacaoTO").append(" com os seguintes parâmetros: ");
			logger.debug(logMsg);
		}

		// Declarando e inicializando as variáveis.
		InformacaoAtualizacaoTO retorno = new InformacaoAtualizacaoTO();

		// Verificando a necessidade de logar as informações do método.
		if (logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ").append("newInformacaoAtualizacaoTO ").append("Retornando: ").append(retorno);
			logger.debug(logMsg);
		}

		// Retorna o valor obtido.
		return retorno;
	}


	/**
	 * {@inheritDoc}
	 */
	public InformacaoProcessamentoTO newInformacaoProcessamentoTO()
	{
		// Verificando a necessidade de logar as informações do método.
		if (logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ").append("newInformacaoProcessamentoTO").append(" com os seguintes parâmetros: ");
			logger.debug(logMsg);
		}

		// Declarando e inicializando as variáveis.
		InformacaoProcessamentoTO retorno = new InformacaoProcessamentoTO();

		// Verificando a necessidade de logar as informações do método.
		if (logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ").append("newInformacaoProcessamentoTO ").append("Retornando: ").append(retorno);
			logger.debug(logMsg);
		}

		// Retorna o valor obtido.
		return retorno;
	}
}
