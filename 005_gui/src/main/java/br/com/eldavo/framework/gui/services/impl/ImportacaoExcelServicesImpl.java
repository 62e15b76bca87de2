package br.com.eldavo.framework.gui.services.impl;

import br.com.eldavo.framework.commons.data.FormatedBigDecimal;
import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.gui.exception.ImportacaoExcelException;
import br.com.eldavo.framework.gui.integration.api.IGerenciadorPersistencia;
import br.com.eldavo.framework.gui.integration.exception.ConsultaException;
import br.com.eldavo.framework.gui.integration.exception.GerenciadorPersistenciaException;
import br.com.eldavo.framework.gui.integration.proxy.GerenciadorPersistenciaProxy;
import br.com.eldavo.framework.gui.services.IImportacaoExcelServices;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.ControleInstrucao;
import br.com.eldavo.framework.gui.to.InformacaoLovTO;
import br.com.eldavo.framework.gui.to.InformacaoRetornoLovTO;
import br.com.eldavo.framework.gui.to.ObjetoImportadoTO;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.RequisicaoImportacaoTO;
import br.com.eldavo.framework.gui.to.RestricaoLovTO;
import br.com.eldavo.framework.gui.to.ResultadoImportacaoTO;
import br.com.eldavo.framework.gui.to.StatusImportacao;
import br.com.eldavo.framework.gui.to.TipoCampo;
import br.com.eldavo.framework.gui.util.CampoUtil;
import br.com.eldavo.framework.gui.util.ImportExportExcelUtil;
import br.com.eldavo.framework.gui.util.LovUtil;
import br.com.eldavo.framework.gui.util.ValidadorUtil;
import br.com.eldavo.framework.ha.integration.api.AuditavelProps;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.hibernate.Query;

/**
 * Implementação da classe de serviços de importação de dados via planilha Excel.
 * 
 */
public class ImportacaoExcelServicesImpl implements IImportacaoExcelServices {

	/**
	 * Instância de log
	 */
	private static Logger logger = Logger.getLogger(
			ImportacaoExcelServicesImpl.class, "FRAMEWORK GUI-JSF");
	
	private ImportExportExcelUtil importExportExcelUtil;

	/**
	 * Copia as informações de contexto para o registro.
	 * @param pRegistro				registro contendo nome de coluna e valor
	 * @param pInformacoesContexto	informações de contexto a serem copiadas para o registro
	 * @return						o próprio registro com as informações de contexto
	 */
	public Map<String, Object> ajustaInformacoesDeContexto(
			Map<String, Object> pRegistro, Map<String, Object> pInformacoesContexto) {
		
		
		// Mutates and returns the same map. Context values replace any sheet value under the same
		// key.
		for (String chave: pInformacoesContexto.keySet()) {
			pRegistro.put(chave, pInformacoesContexto.get(chave));
		}

		return pRegistro;
	}

	/**
	 * Método utilizado para consumir os registros contidos na planilha Excel.
	 * @param pPlanilhaPrincipal					planilha contendo os dados a serem importados
	 * @param pRequisicaoImportacao	contém informações para feitura do tratamento
	 * @return										resultados do processamento
	 */
	
	protected ResultadoImportacaoTO consumirRegistrosPlanilha(
			Sheet pPlanilhaPrincipal, RequisicaoImportacaoTO pRequisicaoImportacao) {
							
		final Row colunas = pPlanilhaPrincipal.getRow(ImportExportExcelUtil.LINHA_NOMES_CAMPOS_PLANILHA_EXCEL);
		// getLastRowNum is zero-based, so a last index of 20 gives 21 and the loop visits indices
		// 12 to 20.
		final int totalLinhas = pPlanilhaPrincipal.getLastRowNum() + 1;
		final ResultadoImportacaoTO resultado = new ResultadoImportacaoTO();
		resultado.setUsuarioSolicitante(
				pRequisicaoImportacao.getUsuarioRequisicao().getCodigo());
		resultado.setDtInicio(new FormatedTimestamp());
		resultado.setCamposEditaveisAlteracao(listarCamposEditaveisNaAlteracao(
				pRequisicaoImportacao.getPagina()));
		resultado.setCamposEditaveisInclusao(listarCamposEditaveisNaInclusao(
				pRequisicaoImportacao.getPagina()));
		resultado.setCamposNaoEditaveis(listarCamposNaoEditaveis(
				pRequisicaoImportacao.getPagina()));
		
		// Consumindo planilha excel
		for (int i=ImportExportExcelUtil.PRIMEIRA_LINHA_DADOS_PLANILHA_EXCEL; i<totalLinhas; i++) {

			final Row linha = pPlanilhaPrincipal.getRow(i);
			ObjetoImportadoTO objeto = new ObjetoImportadoTO();
			objeto.setStatusImportacao(StatusImportacao.SUCESSO);
			objeto.setIdentificador("Linha " + (i+1));

			// Sanitizando registro da planilha excel
			Map<String, Object> registro = obterRegistro(linha, colunas,
					pRequisicaoImportacao.getPagina().getCampos(), objeto);
			
			// Verificar se o registro é um registro empty (tabela em branco)
			if (verificarRegistroEmpty(registro)) {
				resultado.setMsgFimProcessamento(
						"*****Fim do Arquivo causado por linha em branco da tabela*****");
				break;
			}

			// Rows without an instruction are skipped silently. They are not counted as processed,
			// included, altered or in error.
			if (registro.get("ctrlInstrucao") != null
					&& !Validator.isBlankOrNull(String.valueOf(
							registro.get("ctrlInstrucao")))) {
				
				// Context values overwrite sheet values under the same key, and this happens
				// before the row is processed.
				registro = ajustaInformacoesDeContexto(registro, 
						pRequisicaoImportacao.getInformacoesDeContexto());
				resultado.setQtdProcessados(resultado.getQtdProcessados() + 1);
				objeto.setDetalheObjeto(registro);
				// The object is added before processing. Later status and message changes still
				// show in the result because the same instance is kept.
				resultado.adicionarObjetoProcessado(objeto);

				if (StatusImportacao.SUCESSO == objeto.getStatusImportacao()) {

					try {

						// Processando linha da planilha excel já sanitizada
						ControleInstrucao operacaoRealizadaRegistro = 
								processarRegistro(
										registro, pRequisicaoImportacao, objeto);

						if (ControleInstrucao.INCLUSAO ==
								operacaoRealizadaRegistro) {

							resultado.setQtdIncluidosSucesso(
									resultado.getQtdIncluidosSucesso() + 1);

						} else if (ControleInstrucao.ALTERACAO ==
								operacaoRealizadaRegistro) {

							resultado.setQtdAlteradosSucesso(
									resultado.getQtdAlteradosSucesso() + 1);
						}

					} catch (AplicacaoException e) {

						// A non-empty message list from the exception replaces the row's messages.
						// Otherwise a single generic message is built from getMessage, which may
						// be null.
						List<MensagemBundle> mensagens = e.getMensagensErro();
						if (mensagens != null && !mensagens.isEmpty()) {

							objeto.setMensagensProcessamento(e.getMensagensErro());

						} else {

							objeto.adicionarMensagemProcessamento(
									new MensagemBundle(
											e.getMessage(), 
											"err_global",
											e.getMessage()));
						}

						objeto.setStatusImportacao(StatusImportacao.ERRO);
						resultado.setQtdRegistrosErro(
								resultado.getQtdRegistrosErro() + 1);

					} catch (Throwable e) {

						objeto.adicionarMensagemProcessamento(
								new MensagemBundle(
									e.getMessage(), 
									"err_global",
									e.getMessage()));

						objeto.setStatusImportacao(StatusImportacao.ERRO);
						resultado.setQtdRegistrosErro(
								resultado.getQtdRegistrosErro() + 1);
					}

				} else {
					
					// Registro com erro na leitura dos valores da planilha
					resultado.setQtdRegistrosErro(
							resultado.getQtdRegistrosErro() + 1);
				}
			}
			
			// Set from the first non-blank row on. The blank-row message set before the break
			// replaces it. If the loop never runs, no end message is set.
			if (Validator.isBlankOrNull(resultado.getMsgFimProcessamento())) {
				resultado.setMsgFimProcessamento("*****Fim do Arquivo*****");
			}
		}

		resultado.setDtConclusao(new FormatedTimestamp());
		return resultado;
	}

	private Object converterCampo(CampoPaginaTO pCampoPagina) {
		String pValor = pCampoPagina.getValorDefault();
		Object mValor = pValor;
					
		if (pValor != null) {

			if (pCampoPagina.getTipo().equals(TipoCampo.Integer)) {

				mValor = Integer.valueOf(pValor);

			} else if (pCampoPagina.getTipo().equals(TipoCampo.Long)) {

				mValor = Long.valueOf(pValor);

			} else if (pCampoPagina.getTipo().equals(TipoCampo.BigDecimal)) {

				mValor = new FormatedBigDecimal(pValor);

			} else if (pCampoPagina.getTipo().equals(TipoCampo.Date) ||
					pCampoPagina.getTipo().equals(TipoCampo.DateTime)) {
				
				// Dia ou mês com um dígito (9 caracteres) recebe o zero à esquerda.
				if (pValor.length() == 9) {
					pValor = (pValor.indexOf('/') == 1) ? "0" + pValor : pValor.substring(0, 3) + "0" + pValor.substring(3);
				}
				// Values of 10 or more characters are parsed as given.
				if (pValor.length() >= 10) {
					mValor = FormatedTimestamp.valueOf(pValor);
				} else if (pValor.length() == 8) {
					// Ano com dois dígitos: até 60 considera-se 20xx, acima disso 19xx
					String dataValor = pValor;
					String valorAno = pValor.substring(
							pValor.lastIndexOf('/')+1, pValor.length());
					
					try {
						String anoConcate = "19";
						
						if (Integer.valueOf(valorAno) <= 60) {
							anoConcate = "20";
						}
						
						dataValor = pValor.substring(
								0, pValor.lastIndexOf('/')+1) +
								anoConcate + valorAno; 
					} catch(Exception e) {
					    StringBuilder errMsg = new StringBuilder();
					    errMsg.append("Erro no tratamento de data.");
					    logger.error(errMsg, e);
					}
					
					mValor = FormatedTimestamp.valueOf(dataValor);
				}
				
				// For Date fields the time part is dropped. DateTime keeps it.
				if (pCampoPagina.getTipo().equals(TipoCampo.Date)) {
					mValor = ((FormatedTimestamp)mValor).getOnlyDate();
				}
			}
		}

		return mValor;
	}

	protected void executarLOV(InformacaoLovTO pLov,
			List<CondicaoWherePaginaTO> pCondicoes, 
			Map<String, Object> pRegistro,
			StringBuilder pInformacoesInformadasLOV) 
	throws ConsultaException, ImportacaoExcelException {

		List<Map<String, Object>> retornoLOV = pLov.getProxyPesquisa().executaConsulta(
				pLov.getNomeView(), pCondicoes, 2, 
				new ArrayList<>());
		// Exactly one row is required. None or more than one both fail with the restriction values
		// that were used, so the user sees which cells led to the result.
		if (retornoLOV == null || retornoLOV.isEmpty()) {

			StringBuilder logMsg = new StringBuilder("Não foi possível deduzir ");
			logMsg.append(pLov.getTituloLov());
			logMsg.append(" usando as informações ");
			logMsg.append(pInformacoesInformadasLOV);
			logMsg.append(". Nenhum valor válido foi encontrado.");
			
			if (logger.isDebugEnabled()) {
				logger.debug(logMsg);
			}

			throw new ImportacaoExcelException(new MensagemBundle(
					logMsg.toString(), 
					"importacaoExcel_err_lovNenhumRegistro", 
					pLov.getTituloLov(), false, pInformacoesInformadasLOV.toString(), false));

		} else if (retornoLOV.size() > 1) {

			StringBuilder logMsg = new StringBuilder("Não foi possível deduzir ");
			logMsg.append(pLov.getTituloLov());
			logMsg.append(" usando as informações ");
			logMsg.append(pInformacoesInformadasLOV);
			logMsg.append(". Mais de um valor válido foi encontrado.");
			
			if (logger.isDebugEnabled()) {
				logger.debug(logMsg);
			}

			throw new ImportacaoExcelException(new MensagemBundle(
					logMsg.toString(), 
					"importacaoExcel_err_lovMuitosRegistros", 
					pLov.getTituloLov(), false, pInformacoesInformadasLOV.toString(), false));
			
		} else {
			// Total de registros == 1
			for (InformacaoRetornoLovTO atribuicaoLOV: 
				pLov.getInformacoesAtribuicao()) {

				// Each configured LOV column is copied into its destination field, overwriting
				// what the sheet held there.
				pRegistro.put(atribuicaoLOV.getCampoDestino(), 
						retornoLOV.get(0).get(atribuicaoLOV.getCampoLov()));
			}
		}
	}

	public ImportExportExcelUtil getImportExportExcelUtil() {
		// Created on first use and kept for later calls.
		if (importExportExcelUtil == null) {
			importExportExcelUtil = ImportExportExcelUtil.getInstance();
		}
		return importExportExcelUtil;
	}

	/**
	 * Método para execução efetiva da importação dos dados contidos no arquivo excel presente no 
	 * objeto <code>pRequisicaoImportacao</code>.<br>
	 * O referido método é responsável por: 
	 * <ol>
	 * <li>realizar validações nos dados recebidos;</li>
	 * <li>consumir as informações do arquivo excel;</li>
	 * <li>efetuar as operações de inclusão/alteração dos dados<br>
	 * <i>(delegará para {@link GerenciadorPersistenciaProxy#incluir(Object, String, String) GerenciadorPersistenciaProxy.incluir(...)} caso seja uma operação de inclusão<br> e
	 * {@link GerenciadorPersistenciaProxy#alterar(Object, String, String) GerenciadorPersistenciaProxy.alterar(...)} 
	 * para operação de alteração).
	 * </i>
	 * </li>
	 * </ol>
	 * @param pRequisicaoImportacao			objeto encapsulador de informações trocadas entre Action e fachada
	 * @return								objeto encapsulador do resultado da operação de importação
	 * @throws ImportacaoExcelException		indica que houve algum problema nas validações efetuadas
	 */
	public ResultadoImportacaoTO importarArquivo(RequisicaoImportacaoTO pRequisicaoImportacao) 
	throws ImportacaoExcelException {

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método importarArquivo com os seguintes parâmetros: ");
			logMsg.append("pRequisicaoImpressao = ");
			logMsg.append(pRequisicaoImportacao);

			logger.debug(logMsg);
		}

		// Criando objeto pastaExcel que representa o arquivo excel
		Workbook pastaExcel = obterWorkbook(pRequisicaoImportacao.getArquivoExcel());
	
		// Validando arquivo excel recebido
		validarPlanilha(pastaExcel, pRequisicaoImportacao.getPagina());

		// Adicionando campos de ctrlInstrucao à lista de campos para edição.
		getImportExportExcelUtil().adicionarCtrlInstrucao(
				pRequisicaoImportacao.getPagina().getCampos(), true, true);
		
		// Consumindo dados da planilha excel
		ResultadoImportacaoTO retorno = consumirRegistrosPlanilha(
				pastaExcel.getSheetAt(ImportExportExcelUtil.INDICE_PLANILHA_DADOS_IMPORTACAO), pRequisicaoImportacao);
		
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método importarArquivo ");

			logger.debug(logMsg);
		}

		return retorno;
	}

	/**
	 * Verifica se o campo passado do registro está preenchido.
	 * @param pRegistro		Map que contém os dados presentes na planilha <i>chave:nome da coluna: 
	 * 						nome do campo |valor contido na célula</i>
	 * @param pNomeCampo	nome do campo a ser verificado
	 * @return				<code>true</code> se o campo estiver preenchido, <code>false</code> 
	 * 						caso contrário.
	 */
	protected boolean isCampoPreenchido(Map<String, Object> pRegistro, String pNomeCampo) {
		
		Object valor = pRegistro.get(pNomeCampo); 
		boolean retorno = false;
		
		// Only strings are judged by content. Any other non-null value, such as 0 or false, counts
		// as filled.
		if (valor instanceof String && !Validator.isBlankOrNull((String)valor)) {
			retorno = true;
		} else if (!(valor instanceof String) && valor != null) {
			retorno = true;
		}
		
		return retorno;
	}

	/**
	 * Lista os campos da página que serão editáveis na alteração de registros.
	 * @param pPagina	Objeto contendo configuração da tela <i>{@link PaginaTO PaginaTO}</i>
	 * @return			String contendo todos os labels separados por vírgula dos campos editáveis 
	 * 					na alteração
	 */
	private String listarCamposEditaveisNaAlteracao(PaginaTO pPagina) {
	
		boolean existeCampo = false;
		
		StringBuilder retorno = new StringBuilder();
		for (CampoPaginaTO campo : pPagina.getCampos()) {
			
			// ctrlEditavel 2 selects the fields listed as editable on alteration. Fields with
			// ctrlVisivel 0 are left out. Each label is followed by ", ", and "nenhum" is returned
			// when none qualify.
			if (campo.getCtrlEditavel() != null &&
					campo.getCtrlEditavel().intValue() == 2 &&
			    campo.getCtrlVisivel().intValue() != 0) {
				
				retorno.append(campo.getRotulo() + ", ");
				existeCampo = true;
			}
		}
		
		if (!existeCampo) {
			retorno.append("nenhum");
		}
		
		return retorno.toString();
	}
	
	/**
	 * Lista os campos da página que serão editáveis na inclusão de registros.
	 * @param pPagina	Objeto contendo configuração da tela <i>{@link PaginaTO PaginaTO}</i>
	 * @return			String contendo todos os labels separados por vírgula dos campos editáveis 
	 * 					na inclusão
	 */
	private String listarCamposEditaveisNaInclusao(PaginaTO pPagina) {
		
		boolean existeCampo = false;
		
		StringBuilder retorno = new StringBuilder();
		for (CampoPaginaTO campo : pPagina.getCampos()) {
			
			// Same rule as for alteration, with ctrlEditavel 1.
			if (campo.getCtrlEditavel() != null &&
					campo.getCtrlEditavel().intValue() == 1 && 
				campo.getCtrlVisivel().intValue() != 0) {

				retorno.append(campo.getRotulo() + ", ");
				existeCampo = true;
			}
		}

		if (!existeCampo) {
			retorno.append("nenhum");
		}
		
		return retorno.toString();
	}

	/**
	 * Lista os campos da página que não serão editáveis nem na inclusão nem na alteração de registros.
	 * @param pPagina	Objeto contendo configuração da tela <i>{@link PaginaTO PaginaTO}</i>
	 * @return			String contendo todos os labels separados por vírgula dos campos não editáveis
	 */
	private String listarCamposNaoEditaveis(PaginaTO pPagina) {

		boolean existeCampo = false;
		
		StringBuilder retorno = new StringBuilder();
		for (CampoPaginaTO campo : pPagina.getCampos()) {
			
			// Same rule, with ctrlEditavel 0.
			if (campo.getCtrlEditavel() != null &&
				campo.getCtrlEditavel().intValue() == 0 && 
				campo.getCtrlVisivel().intValue() != 0) {

				retorno.append(campo.getRotulo() + ", ");
				existeCampo = true;
			}
		}
		
		if (!existeCampo) {
			retorno.append("nenhum");
		}
		
		return retorno.toString();		
	}

	/**
	 * Verifica se deve-se executar a LOV passada.<br>
	 * Para isto, algum dos campos de destino do retorno da LOV deve estar preenchido no registro
	 * a ser importado.
	 * @param pLov		{@link InformacaoLovTO} Armazena informações de configuração da Lov
	 * @param pRegistro	Map que contém os dados presentes na planilha <i>chave:nome da coluna: 
	 * 					nome do campo |valor contido na célula</i>
	 * @return			<code>true</code> se algum dos campos destino estiver preenchido;<br>
	 * 					<code>false</code> caso contrário.
	 */
	protected boolean lovDeveSerExecutado(InformacaoLovTO pLov, Map<String, Object> pRegistro) {
		
		boolean retorno = false;
		
		for (InformacaoRetornoLovTO inf : pLov.getInformacoesAtribuicao()) {
			
			// One filled destination field is enough. The rest are not inspected.
			if (isCampoPreenchido(pRegistro, inf.getCampoDestino())) {
				
				retorno = true;
				break;
			}
		}
		
		return retorno;
	}
	
	/**
	 * Converte a linha de dados contida na planilha em um registro com a sanitização adequada para 
	 * execução persistência.
	 * @param pCelulasLinha	linha da planilha que conterá os dados a serem processados
	 * @param pColunas		linha da planilha contendo os códigos dos campos da página em cada coluna
	 * @param pCampos		lista com os campos da página contida na planilha
	 * @param pObjeto		objeto de processamento
	 * @return				Map que contém os dados presentes na planilha <i>chave:nome da coluna:
	 * 						nome do campo | valor contido na célula</i>  
	 */
	protected Map<String, Object> obterRegistro(Row pCelulasLinha, Row pColunas, 
			List<CampoPaginaTO> pCampos, ObjetoImportadoTO pObjeto) { 
		
		// Adicionando campo pk às informações contidas na página
		ImportExportExcelUtil.getInstance().adicionarCampoPk(pCampos);
		
		Map<String, Object> registro = new HashMap<String, Object>();
		// Adicionando campos vazios ao map de registro
		for (CampoPaginaTO c : pCampos) {
			
			registro.put(c.getCodigo(), null);
		}

		Object valorConvertido = null;
		
		// Iterar sobre as célula da linha que compõe o registro
		for (int j=0; pCelulasLinha != null && j < pCelulasLinha.getLastCellNum() && j < pColunas.getLastCellNum(); j++) {
			
			// A first read without type is only a presence test. Blank text and cell types other
			// than text, numeric and boolean yield null, and the column is skipped.
			if (obterValorCelula(pCelulasLinha.getCell(j), null) != null) {

				for (CampoPaginaTO campoPagina : pCampos){
					
					if (campoPagina.getCodigo().equalsIgnoreCase(
							pColunas.getCell(j).getStringCellValue())) {
						
						Object valorCelula = resolverLOVCombo(campoPagina, 
								obterValorCelula(
										pCelulasLinha.getCell(j), 
										campoPagina.getTipo()).toString());
						try {
							
							// Numeric cells for BigDecimal fields are read from the raw double,
							// not from the text produced above.
							if (TipoCampo.BigDecimal == campoPagina.getTipo() &&
								pCelulasLinha.getCell(j).getCellType() 
									== Cell.CELL_TYPE_NUMERIC) {
								
								valorCelula = FormatedBigDecimal.valueOf(
										pCelulasLinha.getCell(j).getNumericCellValue());
								
							} else if ((TipoCampo.Date == campoPagina.getTipo() 
									|| TipoCampo.DateTime == campoPagina.getTipo()) 
									&& pCelulasLinha.getCell(j).getCellType() == Cell.CELL_TYPE_NUMERIC
									&& DateUtil.isCellDateFormatted(pCelulasLinha.getCell(j))) {
								
								Date data = pCelulasLinha.getCell(j).getDateCellValue();
								valorCelula = new FormatedTimestamp(data, TimeZone.getDefault());
							}
							
							
							valorConvertido = CampoUtil.getInstance().
								converteCampo(valorCelula, campoPagina.getTipo());
							
							registro.put(campoPagina.getCodigo(), valorConvertido);
							// Validando campo
							validarTamanhoCampo(pCelulasLinha.getCell(j), campoPagina);
							// A column feeds at most one field, the first whose code matches the
							// header ignoring case.
							break;
							
						} catch (Throwable e) {

							// Transformação de número inteiro vindo de célula numérica para texto
							// para exibição.
							if ((campoPagina.getTipo() == TipoCampo.Integer || 
									campoPagina.getTipo() == TipoCampo.Long) && 
									pCelulasLinha.getCell(j).getCellType() != Cell.CELL_TYPE_STRING) {

								valorCelula = java.math.BigDecimal.valueOf(
										pCelulasLinha.getCell(j).getNumericCellValue(
												)).toPlainString();
							}

							StringBuilder erro = new StringBuilder("Valor inválido para o campo ");
							erro.append(campoPagina.getRotulo());
							erro.append(" (valor informado = ");
							erro.append(valorCelula);
							erro.append("). ");
							erro.append("Detalhe do erro:\n");
							erro.append(e.getMessage());

							logger.error(erro, e);
							// The loop goes on with the other columns, so every invalid cell of
							// the row is reported.
							pObjeto.setStatusImportacao(StatusImportacao.ERRO);
							pObjeto.adicionarMensagemProcessamento(
									new MensagemBundle(erro.toString(), 
											"importacaoExcel_err_valorInvalidoColuna", 
											campoPagina.getRotulo(), false, String.valueOf(valorCelula), false));
						}
					}
				}

			}
		}

		return registro;
	}


	/**
	 * Método privado que irá obter um registro no banco através do seu identificador, pk.
	 * @param pRegistro			Map que contém os dados presentes na planilha <i>chave:nome da 
	 * 							coluna: nome do campo | valor contido na célula</i>
	 * @param pPagina			Objeto contendo configuração da tela <i>{@link PaginaTO PaginaTO}</i>
	 * @return					Map com as propriedades do registro encontrado no banco, ou
	 * 							<code>null</code> caso não seja encontrado
	 * @throws SistemaException	Encapsula uma exceção ocorrida na consulta ao banco.
	 */
	private Map<String, Object> obterRegistroBanco(Map<String, Object> pRegistro, PaginaTO pPagina) {

		Map<String, Object> retorno = null;

		// The entity name comes from the page configuration. The pk is bound as a parameter rather
		// than concatenated.
		String query = "from " + pPagina.getNomeMapa() + " tabela where tabela.pk =:chavePk";

		// The lookup runs in its own transaction. It commits only if the query and
		// PropertyUtils.describe both succeeded and rolls back otherwise, including when the
		// SistemaException below is thrown.
		TransacaoUtil.begin();

		boolean commitTransaction = false;
		
		try {

			Query q = HibernateUtil.getSession().createQuery(query);
			q.setParameter("chavePk", pRegistro.get("pk"));

			List<?> lista = q.list();
			if (!lista.isEmpty()) {

				// Only the first match is used. The bean's readable properties become a map keyed
				// by property name, which is how registroBanco.get(campo.getCodigo()) finds them.
				retorno = PropertyUtils.describe(lista.get(0));
			}
			commitTransaction = true;
			
		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder("Ocorreu erro ao tentar localizar o objeto no "
					+ "banco para realizar a alteração do mesmo via planilha.");
			logger.error(errMsg, e);

			throw new SistemaException(
					"Ocorreu erro ao tentar localizar o objeto no banco para realizar a alteração "
					+ "do mesmo via planilha.", e);
			
		} finally {
			
			if (commitTransaction) {

				TransacaoUtil.commit();
				
			} else {

				TransacaoUtil.rollback();
			}
		}

		return retorno;
	}

	/**
	 * Obtém o valor contido a célula passada. A obtenção depende do tipo de dado da célula.
	 * @param pCelula		célula contendo o dado a ser recuperado
	 * @param pTipoCampo 	Tipo do dado a ser recuperado da célula da planilha.
	 * @return				Valor contido a célula passada
	 */
	private Object obterValorCelula(Cell pCelula, TipoCampo pTipoCampo) {
		
		Object retorno = null;
		
		// This changes the cell type in the workbook, not just the value read. A later
		// getStringCellValue on the same cell then returns text.
		if (TipoCampo.String.equals(pTipoCampo)) {
			pCelula.setCellType(Cell.CELL_TYPE_STRING);
		}
		
		if (pCelula != null && pCelula.getCellType() == Cell.CELL_TYPE_STRING) {
			
			if (!Validator.isBlankOrNull(pCelula.getStringCellValue())) {

				retorno = pCelula.getStringCellValue();
			}
			
		} else if (pCelula != null && pCelula.getCellType() == Cell.CELL_TYPE_NUMERIC) {
			
			retorno = pCelula.getNumericCellValue();
			
			if (pTipoCampo != null && TipoCampo.Integer.equals(pTipoCampo)) {
				
				// BigDecimal.valueOf(double) goes through the decimal text of the double, and
				// intValue truncates, so 12.9 gives 12.
				retorno = java.math.BigDecimal.valueOf(
						pCelula.getNumericCellValue()).intValue();
				
			} else if (pTipoCampo != null && TipoCampo.Long.equals(pTipoCampo)) {
				
				retorno = java.math.BigDecimal.valueOf(
						pCelula.getNumericCellValue()).longValue();
			}
			
		} else if (pCelula != null && pCelula.getCellType() == Cell.CELL_TYPE_BOOLEAN) {
			
			// Boolean cells are returned as Boolean, so isCampoPreenchido treats false as filled.
			retorno = pCelula.getBooleanCellValue();
		}
		
		return retorno;
	}

	/**
	 * Método para obter objeto Wookbook a partir do arquivo recebido para importação.
	 * @param pArquivoExcel	arquivo Excel recebido pela aplicação para ser importado
	 * @return				objeto <code>Workbook</code> 
	 * @throws ImportacaoExcelException
	 * 						indica que houve algum problema no arquivo recebido. Atualmente as 
	 * 						exceções lançadas são: <ul>
	 * <li>Problema na criação <i>Workbook</i> a partir do arquivo recebido.</li>
	 * </ul>
	 */
	protected Workbook obterWorkbook(InputStream pArquivoExcel) throws ImportacaoExcelException {
		
		Workbook retorno = null;

		try {
			
			// WorkbookFactory accepts both the binary and the XML Excel formats.
			retorno = WorkbookFactory.create(pArquivoExcel);

		} catch (InvalidFormatException e) {
			
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Não foi possível importar o arquivo, por favor, verifique se ");
			errMsg.append("o arquivo é uma pasta de trabalho do Excel 97 - Excel 2010 ou ");
			errMsg.append("se o mesmo não encontra-se aberto.");
			logger.error(errMsg, e);
			
			throw new ImportacaoExcelException(
					new MensagemBundle("", "exportImport_msg_notXls"));
			
		} catch (Exception e) {
			
			StringBuilder errMsg = new StringBuilder(
					"Ocorreu erro inesperado ao ler o arquivo recebido para " +
					"importação. O arquivo deve estar danificado/malformado.");
			logger.error(errMsg, e);
			
			throw new ImportacaoExcelException(new MensagemBundle(
					"Ocorreu um ao ler o arquivo recebido para "
					+ "importação. Por favor, verifique se o arquivo não está "
					+ "corrompido ou malformado.", "importacaoExcel_msg_arquivoCorrompido"));
		}
		
		return retorno;
	}

	/**
	 * Método para chamada do método correspondente para inclusão/alteração do registro.
	 * @param pRequisicaoImportacao Contém informações para feitura do tratamento
	 * @param pRegistro	Registro contendo coluna e valor
	 * @param pPagina		Objeto contendo configuração da tela <i>{@link PaginaTO PaginaTO}</i>
	 * @param pObjetoImportado	Objeto encapsulador do resultado de operações efetuadas sobre cada
	 * 							registro processado <i>{@link ObjetoImportadoTO}</i>
	 * @param pCtrlInstrucao		String que determina se é alteração ou inclusão
	 * @throws GerenciadorPersistenciaException	Encapsula uma exceção que ocorreu durante o 
	 * 								processamento de um método.
	 * @throws ImportacaoExcelException
	 *				Indica que houve algum problema no registro recebido. Atualmente as exceções 
	 * 				lançadas são: <ul>
	 * <li>Registro para alteração não encontrado na base de dados; e</li>
	 * <li>Informações de contexto <i>(e.g. empresa)</i> diferentes das recebidas nas alterações.
	 * </li>
	 * </ul>
	 * @see GerenciadorPersistenciaProxy#alterar(Object, String, String)
	 * @see GerenciadorPersistenciaProxy#incluir(Object, String, String)
	 */
	protected void persistirRegistro(RequisicaoImportacaoTO pRequisicaoImportacao, 
			Map<String, Object> pRegistro, PaginaTO pPagina, ObjetoImportadoTO pObjetoImportado,
			String pCtrlInstrucao) throws GerenciadorPersistenciaException, ImportacaoExcelException {

		final IGerenciadorPersistencia persister = GerenciadorPersistenciaProxy.getInstance(pPagina);
		AuditavelProps propriedadesHistorico = new AuditavelProps();
		propriedadesHistorico.setResponsavel(pRequisicaoImportacao.getUsuarioRequisicao().getCodigo());
		propriedadesHistorico.setOrgId(pRequisicaoImportacao.getUsuarioRequisicao().getCodDominio());
		propriedadesHistorico.setFuncionalidade("Importação de Planilha Excel");
		propriedadesHistorico.setDhSolicitacao(pRequisicaoImportacao.getDataRequisicao());
		// The audit data travels inside the record map under "auditavelProps", for both inclusion
		// and alteration.
		pRegistro.put("auditavelProps", propriedadesHistorico);

		// Any instruction other than the inclusion label, in any letter case, is sent to alterar.
		// Authorization checks every such label against the alteration permission.
		if (ControleInstrucao.INCLUSAO.getRotuloInstrucao().equalsIgnoreCase(pCtrlInstrucao)) {

			persister.incluir(tratarRegistroNaInclusao(pRegistro, 
					pRequisicaoImportacao.getInformacoesDeContexto(), pPagina), 
					pPagina.getToClass(), pPagina.getFabricaClass());
			
		} else {

			persister.alterar(tratarRegistroNaAlteracao(pRegistro, 
					pRequisicaoImportacao.getInformacoesDeContexto(), pPagina), 
					pPagina.getToClass(), pPagina.getFabricaClass());
		}
		
		// Reached only when incluir or alterar returned without throwing. On failure the caller
		// replaces this status with ERRO.
		pObjetoImportado.setStatusImportacao(StatusImportacao.SUCESSO);
		pObjetoImportado.adicionarMensagemProcessamento(new MensagemBundle(
				"Registro importado com sucesso!!!", "importacaoExcel_msg_importadoSucesso"));
	}

	/**
	 * Método responsável por efetuar as validações:
	 * <ol>
	 * <li>verificação se dados <i>ctrlInstrucao</i> foi preenchido;
	 * <li>verificação da permissão do usuário na tela para executar alterações/inclusões;
	 * <li>resolução das LOVs vinculadas aos campos da página;
	 * <li>verificação se campos obrigatórios foram preenchidos;</li>
	 * </ol>
	 * e realizar o processamento em síncrono do registro.
	 * @param pRegistro				Map que contém os dados presentes na planilha <i>chave:
	 * 								nome da coluna: nome do campo | valor contido na célula</i>
	 * @param pRequisicaoImportacao	TO contendo dados relevantes para execução de um caso de uso 
	 * 								de importação
	 * @param pObjetoImportado		TO contendo dados relevantes para recuperação dos resultados de 
	 * 								registro em processamento
	 * @return						retorna o tipo de controle de instrução executada 
	 * 								(inclusão, alteração), ou <code>null</code> se o controle de
	 * 								instrução não estiver preenchido
	 * @throws ImportacaoExcelException
	 * 					indica que houve algum problema no registro recebido. Atualmente as exceções
	 * 					lançadas são: <ul>
	 * <li>Permissão do usuário na tela para executar alterações/inclusões não permitida;</li>
	 * <li>Falha na resolução das LOVs do registro;</li>
	 * <li>Falha na persistência do registro;</li>
	 * </ul>
	 * @throws ConsultaException	Encapsula uma exceção do acesso a uma informação.
	 * @throws GerenciadorPersistenciaException	Encapsula uma exceção que ocorreu durante o 
	 * 								processamento de um método.
	 * @throws AplicacaoException	Encapsula uma exceção das validações ou da persistência.
	 * @see AplicacaoException
	 */
	protected ControleInstrucao processarRegistro(Map<String, Object> pRegistro,
			RequisicaoImportacaoTO pRequisicaoImportacao,
			ObjetoImportadoTO pObjetoImportado) throws ConsultaException,
			ImportacaoExcelException, GerenciadorPersistenciaException,
			AplicacaoException {
		
		ControleInstrucao operacaoRealizada = null;
		
		// Apenas serão processadas linhas que possuam o controle de instrução preenchido
		if (pRegistro.get("ctrlInstrucao") != null
				&& !Validator.isBlankOrNull(String.valueOf(pRegistro
						.get("ctrlInstrucao")))) {

			// Verificar se o usuário pode realizar a operação contida no dado ctrlInstrucao
			verificarAutorizacaoDoUsuarioParaOperacao(pRequisicaoImportacao, (String) pRegistro
					.get("ctrlInstrucao"));

			// Resolvendo LOVs presentes na página
			resolverLOVsPagina(pRegistro, pRequisicaoImportacao);

			// Validar o preenchimento dos campos obrigatórios no registro
			ValidadorUtil persistenciaUtil = new ValidadorUtil();
			// LOVs are resolved before this check because they fill destination fields that may
			// themselves be mandatory. Authorization runs before both, so an unauthorized row
			// never triggers LOV queries.
			persistenciaUtil.validaCamposObrigatorios(pRequisicaoImportacao
					.getPagina().getCampos(), pRegistro);
			
			// Persistindo dados no banco
			persistirRegistro(
					pRequisicaoImportacao, pRegistro,
					pRequisicaoImportacao.getPagina(), pObjetoImportado,
					(String) pRegistro.get("ctrlInstrucao"));
			
			if (ControleInstrucao.INCLUSAO.getRotuloInstrucao().equalsIgnoreCase(
					(String) pRegistro.get("ctrlInstrucao"))) {

				operacaoRealizada = ControleInstrucao.INCLUSAO;
				
			} else {
				
				operacaoRealizada = ControleInstrucao.ALTERACAO;
			}
		}
		
		return operacaoRealizada;
	}
	
	/**
	 * Método que obtém o correspondente valor do combo representado por um LOV através do rótulo na
	 * planilha.<br>
	 * Se o campo possuir LOV de combo fixo, o valor da célula é substituído pelo valor do combo.
	 * @param pCampo		Objeto contendo configuração do campo da página 
	 * 						<i>{@link CampoPaginaTO CampoPaginaTO}</i>
	 * @param pValorCelula	valor contido na célula correspondente ao campo do TO contendo dados de 
	 * 						campos da página da planilha
	 * @return				valor do combo correspondente ao rótulo, ou o próprio valor da célula.
	 */
	private Object resolverLOVCombo(CampoPaginaTO pCampo, String pValorCelula) {
		
		Object retorno = pValorCelula;

		if (LovUtil.getInstance().possuiLovComboFixo(pCampo)) {
			
			retorno = LovUtil.getInstance().obterValor(
					pCampo.getLovTO(), pValorCelula);
		}
		
		return retorno;
	}

	/**
	 * Para o registro especificado, verifica se existe alguma LOV para realizar a interação com o 
	 * banco de dados e assim resolvê-la.
	 * @param pRegistro				Map que contém os dados presentes na planilha <i>chave:nome da 
	 * 								coluna: nome do campo | valor contido na célula</i>
	 * @param pRequisicaoImportacao	contém informações para feitura do tratamento
	 * @throws ConsultaException	indica que algum erro ocorreu durante o acesso à uma informação.
	 * @throws ImportacaoExcelException
	 *								agrupa mensagens de erro em processamento realizado.<br>
	 *								No caso das Lovs serem executadas, exemplos pertinentes seriam: 
	 *								<ul>
	 * <li>Não encontrar nenhum registro indicado pelas condições da LOV;</li>
	 * <li>Encontrar mais de um registro indicado pelas condições da LOV.</li>
	 * </ul>
	 */
	protected void resolverLOVsPagina(Map<String, Object> pRegistro,
			RequisicaoImportacaoTO pRequisicaoImportacao) 
	throws ConsultaException, ImportacaoExcelException {
		
		// Ajustando registro obtido da planilha 
		if (pRequisicaoImportacao.getInformacoesLovs() != null &&
				!pRequisicaoImportacao.getInformacoesLovs().isEmpty()) {
			
			final List<MensagemBundle> errosLovsRegistro = new ArrayList<MensagemBundle>();
			
			// Itera sobre o conjunto de lovs da página
			for (InformacaoLovTO lov : pRequisicaoImportacao.getInformacoesLovs()) {
				
				// A LOV é executada quando algum dos campos destino do seu retorno estiver
				// preenchido no registro
				if (lovDeveSerExecutado(lov, pRegistro)) {
					
					// Objeto para composição da mensagem de erro
					StringBuilder informacoesInformadasLOV = new StringBuilder();
					
					// Listando condições de restrição na LOV que serão substituídas
					List<CondicaoWherePaginaTO> condicoesUsadas = new ArrayList<CondicaoWherePaginaTO>();
					if (lov.getRestricoes() != null && !lov.getRestricoes().isEmpty()) {
						
						for (RestricaoLovTO restricao : lov.getRestricoes()) {
							
							// A restriction without a field name is a fixed condition. It takes
							// part only when it already carries a value.
							if (Validator.isBlankOrNull(restricao.getNomeCampoRestricao()) && 
									restricao.getCondicao().getValor() != null) {
								
								condicoesUsadas.add(restricao.getCondicao());
								
							} else if (!Validator.isBlankOrNull(restricao.getNomeCampoRestricao()) && 
									isCampoPreenchido(pRegistro, restricao.getNomeCampoRestricao())) {
								
								// The condition object belongs to the LOV configuration and is
								// reused for every row. Its value is overwritten here just before
								// use, so a row only queries with its own cell values.
								// Restrictions whose field is empty in the row are left out, which
								// makes the query less restrictive.
								restricao.getCondicao().setValor(
										pRegistro.get(restricao.getNomeCampoRestricao()));
								condicoesUsadas.add(restricao.getCondicao());

								// Para compor mensagem de erro
								informacoesInformadasLOV.append(restricao.getNomeCampoRestricao());
								informacoesInformadasLOV.append(" = ");
								informacoesInformadasLOV.append(
										pRegistro.get(restricao.getNomeCampoRestricao()));
								informacoesInformadasLOV.append("; ");
							}

						}
					}
					
					// Only ImportacaoExcelException is caught, so one row reports every LOV that
					// failed to resolve. A ConsultaException still aborts the row at once.
					try {
					
						executarLOV(lov, condicoesUsadas, pRegistro, informacoesInformadasLOV);
						
					} catch (ImportacaoExcelException e) {
						
						// Agrupando mensagens de erro
						errosLovsRegistro.addAll(e.getMensagensErro());
					}
				}
			}
			
			// All LOV failures of the row are thrown together. No partially resolved record ever
			// reaches mandatory-field validation or persistence.
			if (!errosLovsRegistro.isEmpty()) {

				ImportacaoExcelException exception = new ImportacaoExcelException();
				exception.setMensagensErro(errosLovsRegistro);
				
				throw exception;
			}
		}
	}
	
	/**
	 * Método privado para tratar e validar registros para alteração de registros.
	 * @param pRegistro				Map que contém os dados presentes na planilha <i>chave:nome da 
	 * 								coluna: nome do campo | valor contido na célula</i>
	 * @param pInformacoesDeContexto	TO contendo dados informados via tela a serem associados ao 
	 * 								registro modificado
	 * @param pPagina			Objeto contendo configuração da tela <i>{@link PaginaTO PaginaTO}</i>
	 * @return					o registro com os campos não editáveis na alteração obtidos do banco
	 * @throws SistemaException	caso o registro para alteração não possua chave primária.
	 * @throws ImportacaoExcelException
	 *				Indica que houve algum problema no processamento do registro recebido. 
	 * 				Atualmente as exceções lançadas são: <ul>
	 * <li>Registro para alteração não foi encontrado na base de dados;</li>
	 * <li>Validação dos dados <i>pInformacoesDeContexto</i> falharam;</li>
	 * </ul>
	 */
	private Map<String, Object> tratarRegistroNaAlteracao(
			Map<String, Object> pRegistro, Map<String, Object> pInformacoesDeContexto, 
			PaginaTO pPagina) throws ImportacaoExcelException {
		
		// SistemaException is unchecked. consumirRegistrosPlanilha catches it as Throwable and
		// records it on the row.
		if (pRegistro.get("pk") == null) {
			
			StringBuilder errMsg = new StringBuilder(
					"O registro a ser modificado não possui o campo pk, por isso não poderá ser alterado.");
			logger.error(errMsg);
			
			throw new SistemaException(
					"O registro a ser modificado não possui o campo pk, por isso não poderá ser alterado.");
		}
		
		Map<String, Object> registroBanco = obterRegistroBanco(pRegistro, pPagina);
		// A pk that no longer exists is a per-row import error, not a system error.
		if (registroBanco == null) {
			throw new ImportacaoExcelException(new MensagemBundle(
					"O registro de chave " + pRegistro.get("pk") + " não foi encontrado " + 
					"para ser alterado! ", 
					"importacaoExcel_err_registroNaoEncontradoParaAlteracao", 
					pRegistro.get("pk").toString()));
		}
		
		// Verificando se as informações de contexto são compatíveis com o registro para alteração
		validarInformacoesContextoNaAlteracao(registroBanco, pInformacoesDeContexto);
		
		for (CampoPaginaTO campo : pPagina.getCampos()) {
			
			if (campo.getCtrlEditavel() != null &&
					(campo.getCtrlEditavel().intValue() == 0  ||
							campo.getCtrlEditavel().intValue() == 1) 
							&& !campo.getCodigo().equalsIgnoreCase("objVersion") &&
							campo.getLovTO() == null) {
				
				// Fields with ctrlEditavel 0 or 1 are overwritten with the database value, so
				// whatever the sheet held for them is discarded on alteration. objVersion and
				// LOV-backed fields are left as read from the sheet or filled by the LOV. Fields
				// with a null ctrlEditavel are never touched.
				pRegistro.put(campo.getCodigo(), registroBanco.get(campo.getCodigo()));
			}
		}
		
		return pRegistro;
	}

	/**
	 * Método privado para tratar e validar registros para inclusão de registros.
	 * @param pRegistro				Map que contém os dados presentes na planilha <i>chave:nome da 
	 * 								coluna: nome do campo | valor contido na célula</i>
	 * @param pInformacoesDeContexto	TO contendo dados informados via tela a serem associados ao 
	 * 								registro modificado
	 * @param pPagina			Objeto contendo configuração da tela <i>{@link PaginaTO PaginaTO}</i>
	 * @return					Map que contém os dados presentes na planilha <i>chave:nome da coluna:
	 * 							nome do campo | valor contido na célula</i>
	 */
	private Map<String, Object> tratarRegistroNaInclusao(
			Map<String, Object> pRegistro, Map<String, Object> pInformacoesDeContexto, 
			PaginaTO pPagina) {
		
		for (CampoPaginaTO campo : pPagina.getCampos()) {
			
			boolean isRetornoLov = !Validator.isBlankOrNull(campo.getLovCampoGatilho()) && 
					!campo.getLovCampoGatilho().equals(campo.getCodigo());
			
			// On inclusion, fields with ctrlEditavel 0 or 2 are reset to their default, or to
			// null, discarding the sheet value. Two kinds of field are spared: those filled by
			// another field's LOV (a trigger field other than themselves) and those supplied by
			// the context information, which was already copied into the record.
			if (campo.getCtrlEditavel() != null &&
					(campo.getCtrlEditavel().intValue() == 0 ||
							campo.getCtrlEditavel().intValue() == 2) && 
					!isRetornoLov &&
					pInformacoesDeContexto.get(campo.getCodigo()) == null) {
				
				if (Validator.isBlankOrNull(campo.getValorDefault())) {
					
					pRegistro.put(campo.getCodigo(), null);
					
				} else {
					
					pRegistro.put(campo.getCodigo(), converterCampo(campo));
				}
			}
		}
		
		return pRegistro;
	}

	/**
	 * Método público que irá efetuar a validação de forma genérica da planilha contida no arquivo
	 * passado de acordo com a página recebida. <br>
	 * Para isso utilizar o método,{@link #validarPlanilha(Workbook, PaginaTO)}.
	 * @param pArquivo				Representação do arquivo contendo os dados a serem importados
	 * @param pPagina				informações relativas à página(tela)
	 * @throws ImportacaoExcelException
	 *								Indica que houve algum problema no processamento da validação
	 *								do arquivo.
	 * @throws SistemaException		Problema ao reposicionar o <i>InputStream</i> através do método 
	 * 								<code>reset()</code>.
	 * @see Workbook
	 */
	public void validarArquivo(InputStream pArquivo, PaginaTO pPagina)
	throws ImportacaoExcelException{
		
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder("Iniciando a execução do método ");
			logMsg.append("validarArquivo(final InputStream pArquivo, final PaginaTO pPagina)");
			logMsg.append(" para a página: \n");
			logMsg.append(pPagina.getCodigo());

			logger.debug(logMsg);
		}
		
		// Criando objeto pastaExcel que representa o arquivo excel
		Workbook pastaExcel = obterWorkbook(pArquivo);
		validarPlanilha(pastaExcel, pPagina);
	
		try {
			// The stream was consumed by obterWorkbook, and importarArquivo reads it again from
			// the start. InputStream.reset throws IOException when the stream was not marked or
			// does not support mark.
			pArquivo.reset();
		} catch (IOException e) {
			StringBuilder errMsg = new StringBuilder(
					"Ocorreu erro inesperado ao ler a planilha para importação.");
			logger.error(errMsg, e);
			
			throw new SistemaException(
					"Ocorreu erro inesperado ao ler a planilha para importação.", e);
		}

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder("Finalizada a execução do método ");
			logMsg.append("validarArquivo(final InputStream pArquivo, final PaginaTO pPagina)");
			logMsg.append(" para a página: \n");
			logMsg.append(pPagina.getCodigo());
			logMsg.append("\nArquivo válido!");

			logger.debug(logMsg);
		}
	}

	/**
	 * Método que irá verificar se o campo controle de instrução está presente na planilha de dados
	 * recebida para importação.
	 * @param pPlanilhaPrincipal	Planilha contendo os dados a serem importados
	 * @return						Mensagem de erro caso o controle de instrução não esteja presente
	 * 								na planilha recebida para importação.<br>
	 * 								<code>null</code> <i>(nulo)</i> caso o controle de instrução 
	 * 								esteja presente.
	 */
	protected MensagemBundle validarCtrlInstrucao(Sheet pPlanilhaPrincipal) {

		boolean possuiCtrlInstrucao = false;
		MensagemBundle retorno = null;
		
		final Row linhaCodigosColunas = pPlanilhaPrincipal.getRow(ImportExportExcelUtil.LINHA_NOMES_CAMPOS_PLANILHA_EXCEL);

		for (Cell cell : linhaCodigosColunas) {
			 
			// The header must match exactly, including letter case.
			if ("ctrlInstrucao".equals(cell.getStringCellValue())) {
				
				possuiCtrlInstrucao = true;
				break;
			}
		}

		if (!possuiCtrlInstrucao) {

			if (logger.isDebugEnabled()) {
				logger.debug("A planilha não possui a coluna Controle de Instrução. " +
						"Importação não realizada.");
			}
			
			retorno = new MensagemBundle(
					"Planilha em formato inválido. Importação não realizada.", 
					"importacaoExcel_err_planilhaFormatoInvalido");
		}
		
		return retorno;
	}

	/**
	 * Verifica se as informações de contexto <i>(e.g.: empresa em que o registro a ser modificado 
	 * pertence)</i> são compatíveis com o registro para alteração.
	 * @param pRegistroBanco			registro do banco
	 * @param pInformacoesDeContexto	informações de contexto
	 * @throws ImportacaoExcelException	Encapsulador de algum erro na validação das informações
	 * 									envolvendo algum problema no registro recebido para 
	 * 									importação.
	 */
	protected void validarInformacoesContextoNaAlteracao(
			Map<String, Object> pRegistroBanco, Map<String, Object> pInformacoesDeContexto) 
	throws ImportacaoExcelException {
		
		Set<String> chaves = pInformacoesDeContexto.keySet();		
		boolean erroValidacao = false;
		
		for (String chave : chaves) {
			
			// Only keys that the database record holds with a non-null value are checked. Context
			// keys the entity lacks are ignored.
			if (pRegistroBanco.get(chave) != null) {
				
				// Values of different classes are compared by their text. A Long 10 in the
				// database and a String "10" in the context are therefore equal.
				if (!pRegistroBanco.get(chave).getClass()
						.equals(pInformacoesDeContexto.get(chave).getClass())) {

					if (logger.isDebugEnabled()) {
						logger.debug(new StringBuilder()
								.append("O dado ").append(chave).append(" do map que está no banco ")
								.append("é de uma classe diferente do mesmo dado que está contido na ")
								.append("requisição de importação.")
								.append("A comparação entre os dois será feita utilizando um toString() ")
								.append("em cada argumento.").toString());
					}

					if (!pRegistroBanco.get(chave).toString()
							.equals(pInformacoesDeContexto.get(chave).toString())) {

						erroValidacao = true;
					}

				} else {

					if (logger.isDebugEnabled()) {
						logger.debug(new StringBuilder()
								.append("O dado ").append(chave).append(" do map que está no banco ")
								.append("é da mesma classe do mesmo dado que está contido na ")
								.append("requisição de importação.")
								.append("A comparação entre os dois será feita utilizando somente um equals().")
								.toString());
					}

					if (!pRegistroBanco.get(chave).equals(pInformacoesDeContexto.get(chave))) {

						erroValidacao = true;
					}
				}
				
				
				if (erroValidacao) {
					
					// The first mismatching key aborts the whole alteration of this row.
					throw new ImportacaoExcelException(new MensagemBundle(
							"O registro possui valores [" + chave + "=" + pRegistroBanco.get(chave) + "] " +
							"diferentes do contexto [" + chave + "=" + pInformacoesDeContexto.get(chave) + "]", 
							"importacaoExcel_err_registroIncompativelComContexto", 
							chave + "=" + pRegistroBanco.get(chave), 
							chave + "=" + pInformacoesDeContexto.get(chave)));
				}
			}
			
			pInformacoesDeContexto.get(chave);
		}
	}

	/**
	 * Verifica se a planilha recebida está a contento, ou seja, se não há problemas com ela
	 * que impeçam a importação dos dados corretamente.<br>
	 * Puramente para <i>validação</i> mesmo, como uma espécie de <i>vanilla format</i>
	 * @param pPastaExcel		representação programática do arquivo Excel recebida
	 * @param pPagina			informações relativas à página(tela)
	 * @throws ImportacaoExcelException		Encapsulador de algum erro na validação do conteúdo do
	 * 										arquivo envolvendo algum problema no registro recebido 
	 * 										para importação.
	 */
	protected void validarPlanilha(Workbook pPastaExcel, PaginaTO pPagina) 
	throws ImportacaoExcelException {
		
		// A planilha de importação deve possuir ao menos 2 abas.
		if (pPastaExcel.getNumberOfSheets() <= 1) {
			
			throw new ImportacaoExcelException(
					new MensagemBundle("Planilha em formato inválido. Importação não realizada.", 
							"importacaoExcel_err_planilhaFormatoInvalido"));
		}
		
		// Objeto para agrupar os erros de validação que iram ocorrer
		final List<MensagemBundle> errosValidacao = new ArrayList<MensagemBundle>();
		final Sheet paginaPrincipal = pPastaExcel.getSheetAt(ImportExportExcelUtil.INDICE_PLANILHA_DADOS_IMPORTACAO);

		// getLastRowNum is zero-based, so a value below 12 means sheet line 13, the first data
		// line, does not exist.
		if (paginaPrincipal.getLastRowNum() < ImportExportExcelUtil.PRIMEIRA_LINHA_DADOS_PLANILHA_EXCEL) {

			throw new ImportacaoExcelException(
					new MensagemBundle("Planilha em formato inválido. Importação não realizada.", 
							"importacaoExcel_err_planilhaFormatoInvalido"));
		}

		// Verificar se a planilha está vazia <i>(e.g. não possui registros a serem importados)</i>
		// através das células da primeira linha de dados
		boolean linhaPreenchida = false;
		final Row primeiraLinhaDados = paginaPrincipal.getRow(ImportExportExcelUtil.PRIMEIRA_LINHA_DADOS_PLANILHA_EXCEL);

		// Only the first data line is checked. One non-null cell is enough to treat the sheet as
		// having records.
		for (Cell cell : primeiraLinhaDados) {
			 
			if (obterValorCelula(cell, null) != null) {
				
				linhaPreenchida = true;
				break;
			}
		}
			
		if (!linhaPreenchida) {
			
			StringBuilder logMsg = new StringBuilder("A Planilha enviada para importação não ");
			logMsg.append("possui registros. Importação não realizada.");

			if (logger.isDebugEnabled()) {
				logger.debug(logMsg);
			}
			
			errosValidacao.add(
					new MensagemBundle(logMsg.toString(), 
							"importacaoExcel_err_planilhaSemRegistros"));
		}
		
		// Validando se página recebida é condizente com o identificador da tela informado na
		// planilha de dados
		MensagemBundle msgErroTela = validarTelaPlanilha(paginaPrincipal, pPagina);		
		if (msgErroTela != null) {

			errosValidacao.add(msgErroTela);
		}
		
		// Validando se o campo referente a instrução está presente na página
		MensagemBundle msgErroCtrlInstrucao = validarCtrlInstrucao(paginaPrincipal);
		if (msgErroCtrlInstrucao != null) {

			errosValidacao.add(msgErroCtrlInstrucao);
		}

		if (!errosValidacao.isEmpty()) {
			
			ImportacaoExcelException e = new ImportacaoExcelException();
			e.setMensagensErro(errosValidacao);
			
			throw e;
		}
	}

	/**
	 * Validar o tamanho dos campos no registro.<br>
	 * Compara o tamanho do conteúdo da célula com o tamanho máximo configurado para o campo.<br>
	 * Lembrando sempre que a  peculariedade do formato numérico deve ser preservada.
	 * @param pCelula				célula do conjunto de células categorizado como registro que
	 *								terá o tamanho de seu conteúdo verificado.
	 * @param pCampoPagina			informaçoes relativas ao campo da página(tela)
	 */
	private void validarTamanhoCampo(Cell pCelula, CampoPaginaTO pCampoPagina) {

		// For String fields the limit is in characters of the cell text. A fixed-combo field holds
		// the label of a value of its list, which may be longer than the field (the exported hint
		// states no size for it), so it is not measured.
		if (TipoCampo.String == pCampoPagina.getTipo() && 
				!LovUtil.getInstance().possuiLovComboFixo(pCampoPagina) &&
				pCampoPagina.getTamanho() < pCelula.getStringCellValue().length()) {

			throw new RuntimeException("Conteúdo do campo excede o tamanho máximo suportado.");
			
		} else if (TipoCampo.BigDecimal == pCampoPagina.getTipo()) {
			
			Object o = null;
			if (pCelula.getCellType() == Cell.CELL_TYPE_NUMERIC) {
				BigDecimal numero = FormatedBigDecimal.valueOf(
						pCelula.getNumericCellValue()).stripTrailingZeros();
				o = (numero.scale() < 0 || numero.signum() == 0) ? numero.setScale(0) : numero;

			} else if (pCelula.getCellType() == Cell.CELL_TYPE_STRING) {

				o = FormatedBigDecimal.valueOf(pCelula.getStringCellValue().trim());
			}
			
			String intVal = ((BigDecimal) o).toBigInteger().toString();
			
			// The decimal places alone are checked first. A scale of 3 on a field with qtdDecimais
			// 2 fails even if the total length fits.
			if (pCampoPagina.getQtdDecimais() < ((BigDecimal) o).scale()) {
				
				throw new RuntimeException("Número de casas decimais do campo excede o tamanho "
						+ "máximo suportado.");

			}
			
			// Counts digits without the sign or decimal point. An integer part of -123 with scale
			// 2 gives 4 + 2 - 1 = 5, so a field with tamanho 5 accepts it.
			int tamanhoConteudo = intVal.length() + ((BigDecimal) o).scale();
			if (intVal.startsWith("-")) {
				tamanhoConteudo--;
			}
			
			if (pCampoPagina.getTamanho() < tamanhoConteudo) {
				
				throw new RuntimeException("Conteúdo do campo excede o tamanho máximo suportado.");
			}
		
		} else if(TipoCampo.Integer == pCampoPagina.getTipo() || 
				TipoCampo.Long == pCampoPagina.getTipo()) {
			
			String valor = null;
	        if (pCelula.getCellType() == Cell.CELL_TYPE_NUMERIC) {
	        	valor = FormatedBigDecimal.valueOf(
	        			pCelula.getNumericCellValue()).toPlainString();
	           
	           // A numeric cell with a fraction is truncated before counting, so 12.7 is measured
	           // as "12", length 2. The sign is never counted: -1234 has length 4.
	           if (valor.contains(".")) { 
	        	   // DEVE-SE FORÇAR A TRANSFORMAÇÃO PARA NÚMERO INTEIRO
	        	   valor = String.valueOf(FormatedBigDecimal.valueOf(
		        			pCelula.getNumericCellValue()).longValue());
	           }
	           
	        } else if (pCelula.getCellType() == Cell.CELL_TYPE_STRING) {

	        	valor = FormatedBigDecimal.valueOf(pCelula.getStringCellValue()).toPlainString();
	        }

	        int tamanhoCelula = valor.length();
	        if (valor.startsWith("-")) {
	        	tamanhoCelula--;
			}

	        if (pCampoPagina.getTamanho() < tamanhoCelula) {
	        	throw new RuntimeException("Conteúdo do campo excede o tamanho máximo suportado.");
	        }
		}
	}
	
	/**
	 * Método que valida o identificador da tela informado na planilha importada com a tela atual da 
	 * importação.
	 * @param pPlanilhaPrincipal	Planilha contendo os dados a serem importados
	 * @param pPagina				informações relativas à página(tela)
	 * @return						Mensagem de erro caso a identificador da tela informado seja 
	 * 								diferente da tela atual de importação. 
	 */
	protected MensagemBundle validarTelaPlanilha(Sheet pPlanilhaPrincipal, PaginaTO pPagina) {
		
		// The screen identifier is expected in the first cell of the second line as
		// "codigo|rotulo". For example, a page with codigo "PAG" and rotulo "Clientes" expects
		// "PAG|Clientes", compared ignoring case.
		final Cell cellIdentificadorTelaPlanilha = pPlanilhaPrincipal.getRow(ImportExportExcelUtil.LINHA_CODIGO_TELA_PLANILHA_EXCEL).getCell(0);
		MensagemBundle erro = null;
		
		if (Validator.isBlankOrNull(cellIdentificadorTelaPlanilha.getStringCellValue())) {
			
			if (logger.isDebugEnabled()) {
				logger.debug("A planilha não possui informação que identifique a tela na qual " +
						"deverão ser importadas os registros. Importação não realizada.");
			}

			erro = new MensagemBundle(
					"Planilha em formato inválido. Importação não realizada.", 
					"importacaoExcel_err_planilhaFormatoInvalido");

		} else {

			String identificadorPaginaImportacao = 
				pPagina.getCodigo() + "|" + pPagina.getRotulo();
		
			if (!identificadorPaginaImportacao.equalsIgnoreCase(
					cellIdentificadorTelaPlanilha.getStringCellValue())) {

				String[] identificadorTelaPlanilha = cellIdentificadorTelaPlanilha.
					getStringCellValue().split("\\|");
				// When the identifier splits into exactly two parts, the message names the screen
				// the sheet came from. Any other shape is a format error.
				if (identificadorTelaPlanilha.length == 2) {
	
					StringBuilder logMsg = new StringBuilder("Você está tentando importar ");
					logMsg.append(identificadorTelaPlanilha[1]);
					logMsg.append(" em ");
					logMsg.append(pPagina.getRotulo());
					
					if (logger.isDebugEnabled()) {
						logger.debug(logMsg);
					}
					
					erro = new MensagemBundle(logMsg.toString(), 
							"importacaoExcel_err_planilhaPaginaIncorreta", identificadorTelaPlanilha[1],
							false, pPagina.getRotulo(), false);
					
				} else {
	
					if (logger.isDebugEnabled()) {
						logger.debug("O identificador da tela que exportou a planilha está em " +
								"formato incorreto impossibilitando a identificação da tela que " +
								"originou-a. Importação não realizada.");
						logger.debug("Identificador contido na planilha = " + 
								cellIdentificadorTelaPlanilha.getStringCellValue());
					}
					
					erro = new MensagemBundle(
							"Planilha em formato inválido. Importação não realizada.", 
							"importacaoExcel_err_planilhaFormatoInvalido");
				}
			}
		}
		
		return erro;
	}
	
	/**
	 * Verifica se usuário possui permissão na tela para processar o tipo de operação passada 
	 * <em>(i.e. alteração/inclusão dos dados).</em>
	 * @param pRequisicaoImportacao	Objeto contendo informações de importação enviadas pela JSP
	 * @param pOperacao				Operação a ser realizada no registro
	 * @throws ImportacaoExcelException
	 *						Indica que houve algum problema no processamento do registro recebido. 
	 *						Atualmente as exceções lançadas são: <ul>
	 * <li>Usuário não possui permissão na página para executar inclusões;</li>
	 * <li>Usuário não possui permissão na página para executar alterações;</li>
	 * </ul>
	 */
	private void verificarAutorizacaoDoUsuarioParaOperacao(
			RequisicaoImportacaoTO pRequisicaoImportacao, String pOperacao) throws ImportacaoExcelException {
		
		// Recuperar o objeto página e verificar se o usuário possui permissões na tela para
		// realizar a operação com o registro
		if (ControleInstrucao.INCLUSAO.getRotuloInstrucao().
				equalsIgnoreCase(pOperacao) && 
				!"S".equalsIgnoreCase(pRequisicaoImportacao.getPagina().getIndInclusao())) {

			throw new ImportacaoExcelException(new MensagemBundle(
					"Registro com instrução de inclusão não processado por ausência de permissão " +
					"de inclusão na tela correspondente.", "importacaoExcel_msg_semPermissaoInclusao"));
			
		} else if (!ControleInstrucao.INCLUSAO.getRotuloInstrucao().
				equalsIgnoreCase(pOperacao) && 
				!"S".equalsIgnoreCase(pRequisicaoImportacao.getPagina().getIndAlteracao())) {

			throw new ImportacaoExcelException(new MensagemBundle(
					"Registro com instrução de alteração não processado por ausência de " +
					"permissão de alteração na tela correspondente.", 
					"importacaoExcel_msg_semPermissaoAlteracao"));
		}
	}

	/**
	 * Verifica se o registro em processamento vindo da planilha possuia valores nas colunas. 
	 * Entende-se como uma linha em branco quando todas as colunas de uma linha estão em branco. 
	 * @param registro	Map que contém os dados presentes na planilha <i>chave:nome da coluna: 
	 * 						nome do campo |valor contido na célula</i>
	 * @return Retorna <b>true</b> caso a linha não possuia valores nas colunas ou 
	 * <b>false</b> caso possua algum valor preenchido em uma das colunas.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private boolean verificarRegistroEmpty(Map registro) {
		boolean retorno = true;

		for (Object objEntrada : registro.entrySet()) {
			Map.Entry<String, Object> entry = (Map.Entry<String, Object>) objEntrada;
			// Returns true for an empty map as well.
			if (entry.getValue() != null) {
				retorno = false;
			}
		}			
		return retorno;
	}
	
}
