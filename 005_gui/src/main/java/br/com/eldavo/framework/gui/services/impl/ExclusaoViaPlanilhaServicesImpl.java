package br.com.eldavo.framework.gui.services.impl;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.exception.ExclusaoExcelException;
import br.com.eldavo.framework.gui.integration.api.IConsulta;
import br.com.eldavo.framework.gui.integration.api.IGerenciadorPersistencia;
import br.com.eldavo.framework.gui.integration.exception.ConsultaException;
import br.com.eldavo.framework.gui.integration.exception.GerenciadorPersistenciaException;
import br.com.eldavo.framework.gui.integration.proxy.ConsultaProxy;
import br.com.eldavo.framework.gui.integration.proxy.GerenciadorPersistenciaProxy;
import br.com.eldavo.framework.gui.services.IExclusaoViaPlanilhaServices;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.ObjetoExclusaoExcelTO;
import br.com.eldavo.framework.gui.to.ObjetoNaoExcluidoTO;
import br.com.eldavo.framework.gui.to.Operador;
import br.com.eldavo.framework.gui.to.OrdenacaoCampoTO;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.RequisicaoExclusaoExcelTO;
import br.com.eldavo.framework.gui.to.ResultadoExclusaoExcelTO;
import br.com.eldavo.framework.gui.to.StatusImportacao;
import br.com.eldavo.framework.gui.util.CampoUtil;
import br.com.eldavo.framework.gui.util.ImportExportExcelUtil;
import br.com.eldavo.framework.ha.integration.api.AuditavelProps;
import br.com.eldavo.framework.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * <p>
 * Implementação dos Serviços para Exclusão via Planilha.
 * </p>
 */
@SuppressWarnings({ "checkstyle:AnonInnerLength", "checkstyle:ParameterNumber", "checkstyle:ClassFanOutComplexity" })
public class ExclusaoViaPlanilhaServicesImpl implements IExclusaoViaPlanilhaServices {
	private static final Logger LOGGER = Logger.getLogger(ExclusaoViaPlanilhaServicesImpl.class, "FRAMEWORK GUI-JSF");

	/**
	 * Verifica se o nome encontrado na linha do excel corresponde a algum das suas colunas e adiciona o valor da coluna na linha<br/>
	 * Esse método é utilizado no caso de linha chaves que estão em branco, ou seja,no caso chaves que são preenchidas
	 * automaticamente pelo sistema<br/>
	 * Nesse caso não podem ser obtidas por consulta.
	 * 
	 * @param pLinha
	 * @param pInformacoesDeContexto
	 * @param pColunas
	 * @return Map<String, Object>
	 */
	private Map<String, Object> ajustaInformacoesDeContexto(final Map<String, Object> pLinha,
			final Map<String, Object> pInformacoesDeContexto, final List<String> pColunas) {
		// Only context keys that are also columns are copied, and put replaces any value read from
		// the sheet for the same column.
		for (final String chave : pInformacoesDeContexto.keySet()) {
			if (pColunas.contains(chave)) {
				pLinha.put(chave, pInformacoesDeContexto.get(chave));
			}
		}
		return pLinha;
	}

	/**
	 * Busca os registros que correspondem aos valores de uma linha da planilha.
	 * 
	 * @param pLinha - linha da planilha.
	 * @param pPaginaTO - metadados da página de destino.
	 * @return registros encontrados.
	 * @throws ExclusaoExcelException
	 */
	protected List<Map<String, Object>> buscarRegistros(final Map<String, Object> pLinha, final PaginaTO pPaginaTO) throws ExclusaoExcelException {
		List<Map<String, Object>> retorno = new ArrayList<Map<String, Object>>();
		final IConsulta consultaAdapter = ConsultaProxy.getInstance(pPaginaTO);
		try {
			retorno = consultaAdapter.executaConsulta(pPaginaTO.getNomeMapa(), this.montarCondicoesPesquisa(pLinha, pPaginaTO), 0,
					new ArrayList<OrdenacaoCampoTO>());
		} catch (final ConsultaException e) {
			final StringBuilder sb = new StringBuilder();
			sb.append("Ocorreu erro durante a pesquisa dos registros que devem ser excluidos");
			LOGGER.error(sb, e);
			throw new ExclusaoExcelException(new MensagemBundle(e.getMessage(), "err_global", e.getMessage()));
		}

		return retorno;
	}

	/**
	 * Percorre as linhas da planilha e exclui os registros correspondentes.
	 * 
	 * @param pPlanilhaPrincipal - aba da planilha com os dados.
	 * @param pRequisicaoImportacao - requisição de exclusão.
	 * @return {@link ResultadoExclusaoExcelTO}
	 */
	@SuppressWarnings("checkstyle:MagicNumber")
	protected ResultadoExclusaoExcelTO consumirPlanilha(final Sheet pPlanilhaPrincipal,
			final RequisicaoExclusaoExcelTO pRequisicaoImportacao) {

		// getLastRowNum is zero-based, so a last index of 20 gives 21 and the loop visits indices
		// 12 to 20.
		final int totalLinhas = pPlanilhaPrincipal.getLastRowNum() + 1;

		final ResultadoExclusaoExcelTO resultado = new ResultadoExclusaoExcelTO();
		resultado.setUsuarioSolicitante(pRequisicaoImportacao.getUsuarioRequisicao().getCodigo());
		resultado.setDtInicio(new FormatedTimestamp());

		// Obtém os nomes das colunas da primeira linha da planilha
		final List<String> codigoCampos = this.obterNomeColunas(pPlanilhaPrincipal);

		// Verifica se existe no mapa de códigos o identificador da organização. Ele servirá para gravar o código
		// da organização na transação, conforme já feito nas outras funcionalidades
		for (final CampoPaginaTO campoTO : pRequisicaoImportacao.getPagina().getCampos()) {
			// orgId is appended after the header names, so its index lies past every header cell
			// and obterLinha never fills it from the sheet; only ajustaInformacoesDeContexto can
			// supply it, from the context map.
			if (campoTO.getCodigo().equals("orgId")) {
				codigoCampos.add("orgId");
			}
		}

		// Varre todas as linhas da planilha a partir da linha 12
		for (int i = ImportExportExcelUtil.PRIMEIRA_LINHA_DADOS_PLANILHA_EXCEL; i < totalLinhas; i++) {
			// Rows are read from index 12 on, the 13th sheet row. The identifier is one-based as
			// shown in Excel: index 12 gives "Linha 13".
			final ObjetoExclusaoExcelTO objeto = new ObjetoExclusaoExcelTO();
			objeto.setStatusProcessoLinha(StatusImportacao.SUCESSO);
			objeto.setIdentificador("Linha " + (i + 1));
			try {
				// Recupera uma linha da planilha e os seus respectivos valores de acordo com a quantidade de campos da página
				Map<String, Object> linha = this.obterLinha(pPlanilhaPrincipal, i, codigoCampos, pRequisicaoImportacao.getPagina()
						.getCampos());

				// A row counts as blank when no cell gives a non-blank numeric or string value, so
				// a row holding only formula or boolean cells also ends processing. That row is
				// not added to the result.
				if (linha.isEmpty()) {
					resultado.setMsgFimProcessamento("*****Fim do Arquivo causado por linha em branco da tabela*****");
					break;
				}

				linha = this.ajustaInformacoesDeContexto(linha, pRequisicaoImportacao.getInformacoesDeContexto(), codigoCampos);

				final List<Map<String, Object>> registrosExcluir = this.buscarRegistros(linha, pRequisicaoImportacao.getPagina());

				// Every record matched by the row's conditions is deleted. If none match, nothing
				// is deleted and the row stays SUCESSO with zero deletions.
				this.executarExclusao(registrosExcluir, objeto, pRequisicaoImportacao);
			} catch (final AplicacaoException e) {
				// Se existirem mensagens para a exceção grava no objeto
				final List<MensagemBundle> mensagens = e.getMensagensErro();
				if (mensagens != null && !mensagens.isEmpty()) {
					objeto.setMensagensProcessamentoLinha(e.getMensagensErro());
				} else {
					objeto.adicionarMensagemProcessamentoLinha(new MensagemBundle(e.getMessage(), "err_global", e.getMessage()));
				}

				objeto.setStatusProcessoLinha(StatusImportacao.ERRO);
			} catch (final Throwable e) {
				objeto.adicionarMensagemProcessamentoLinha(new MensagemBundle(e.getMessage(), "err_global", e.getMessage()));

				objeto.setStatusProcessoLinha(StatusImportacao.ERRO);
			}

			resultado.adicionarLinhaProcessado(objeto);
		}

		// Only set when the loop did not stop at a blank row, so the blank-row message is kept.
		if (Validator.isBlankOrNull(resultado.getMsgFimProcessamento())) {
			resultado.setMsgFimProcessamento("*****Fim do Arquivo*****");
		}
		resultado.setDtConclusao(new FormatedTimestamp());

		return resultado;
	}

	/**
	 * Converte o valor <code>pValor</code> para o tipo da propriedade especificada pelo <code>pCampo</code>.
	 * 
	 * @param pValor - o valor que deverá ser convertido.
	 * @param pCampo - o campo em questão.
	 * @return o valor convertido.
	 * @throws ExclusaoExcelException - caso o valor
	 *             esteja imcompatível como tipo.
	 */
	private Object converterValorCampo(final Object pValor, final CampoPaginaTO pCampo) throws ExclusaoExcelException {

		try {
			final Object valorConvertido = CampoUtil.getInstance().converteCampo(pValor, pCampo.getTipo());

			return valorConvertido;
		} catch (final Exception e) {
			// The error names the field label and the value as given, so the user can find the bad
			// cell.
			throw new ExclusaoExcelException(new MensagemBundle("Valor inválido para o campo " + pCampo.getRotulo()
					+ " (valor informado = " + pValor + ").", "exclusaoViaPlanilha_err_valorInvalidoColuna", pCampo.getRotulo(),
					false, pValor.toString(), false));
		}
	}

	/**
	 * Invoca o adaptador de persistência e executa a exclusão dos registros informados.
	 * 
	 * @param pRegistros - registros a excluir.
	 * @param pObjeto - resultado do processamento da linha.
	 * @param pRequisicao - requisição de exclusão.
	 * @throws ExclusaoExcelException - caso algum registro não seja excluído.
	 */
	@SuppressWarnings("unchecked")
	protected void executarExclusao(final List<Map<String, Object>> pRegistros, final ObjetoExclusaoExcelTO pObjeto,
			final RequisicaoExclusaoExcelTO pRequisicao) throws ExclusaoExcelException {
		boolean ocorreuErro = false;
		final PaginaTO paginaTO = pRequisicao.getPagina();

		final IGerenciadorPersistencia persister = GerenciadorPersistenciaProxy.getInstance(paginaTO);

		// Each record is attempted even after one fails, so all failures are collected. The single
		// exception at the end marks the whole row as ERRO.
		for (final Map<String, Object> registro : pRegistros) {

			try {
				// The audit data is put into the record map itself, under "auditavelProps", right
				// before the persister receives that map.
				this.inserirInformacoesHistorico(registro, pRequisicao);
				persister.excluir(registro, paginaTO.getToClass(), paginaTO.getFabricaClass());
				pObjeto.setQtdExcluidosSucesso(pObjeto.getQtdExcluidosSucesso() + 1);

			} catch (final GerenciadorPersistenciaException e) {
				final ObjetoNaoExcluidoTO logRegistro = new ObjetoNaoExcluidoTO();
				logRegistro.setDetalheObjeto(registro);
				logRegistro.setMensagensErro(e.getMensagensErro());

				pObjeto.getRegistrosNaoExcluidos().add(logRegistro);
				pObjeto.setQtdErro(pObjeto.getQtdErro() + 1);

				ocorreuErro = true;
			}
		}

		if (ocorreuErro) {
			throw new ExclusaoExcelException(new MensagemBundle("Erro durante o processamento da linha.", "exclusao_excel_erro_linha"));
		}
	}

	/**
	 * Recupera campo de uma determinada página.
	 * 
	 * @param pCampos - campos.
	 * @param pCodigoCampoRequerido - campo requerido.
	 * @return objeto campo.
	 */
	private CampoPaginaTO getCampoPaginaTO(final List<CampoPaginaTO> pCampos, final String pCodigoCampoRequerido) {
		// Returns null when no field has the requested code.
		CampoPaginaTO retorno = null;

		for (final CampoPaginaTO campoPaginaTO : pCampos) {
			if (campoPaginaTO.getCodigo().equals(pCodigoCampoRequerido)) {
				retorno = campoPaginaTO;

				break;
			}
		}

		return retorno;
	}

	/**
	 * @{inheritDoc
	 */
	@Override
	public ResultadoExclusaoExcelTO importarArquivo(final RequisicaoExclusaoExcelTO pRequisicaoExclusaoExcelTO)
			throws ExclusaoExcelException {

		if (LOGGER.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método importarArquivo com os seguintes parâmetros: pRequisicaoExclusao = ");
			logMsg.append(pRequisicaoExclusaoExcelTO);
			LOGGER.debug(logMsg);
		}

		final Workbook pastaExcel = this.obterWorkbook(pRequisicaoExclusaoExcelTO.getArquivoExcel());
		this.validarPlanilha(pastaExcel, pRequisicaoExclusaoExcelTO.getPagina());

		// Sheet index 1 is the second sheet. validarPlanilha has already ensured it exists, has a
		// data row at index 12 and matches the page.
		final ResultadoExclusaoExcelTO retorno = this.consumirPlanilha(pastaExcel.getSheetAt(ImportExportExcelUtil.INDICE_PLANILHA_DADOS_IMPORTACAO), pRequisicaoExclusaoExcelTO);

		if (LOGGER.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método importarArquivo ");
			LOGGER.debug(logMsg);
		}

		return retorno;
	}

	/**
	 * Insere informações de histórico da transação
	 * 
	 * @param pRegistro
	 * @param pRequisicao
	 */
	private void inserirInformacoesHistorico(final Map<String, Object> pRegistro, final RequisicaoExclusaoExcelTO pRequisicao) {
		final AuditavelProps auditavel = new AuditavelProps();

		auditavel.setDhSolicitacao(pRequisicao.getDataRequisicao());
		auditavel.setFuncionalidade("Exclusão via Planilha");
		auditavel.setOrgId(pRequisicao.getUsuarioRequisicao().getCodDominio());
		auditavel.setResponsavel(pRequisicao.getUsuarioRequisicao().getCodigo());

		pRegistro.put("auditavelProps", auditavel);
	}

	/**
	 * Constrói as condições where do select.
	 * 
	 * @param pLinha - linha da planilha.
	 * @param pPaginaTO - metadados da página de destino.
	 * @return condições where do comando select.
	 * @throws ExclusaoExcelException
	 */
	protected List<CondicaoWherePaginaTO> montarCondicoesPesquisa(final Map<String, Object> pLinha, final PaginaTO pPaginaTO)
			throws ExclusaoExcelException {

		final List<CondicaoWherePaginaTO> retorno = new ArrayList<CondicaoWherePaginaTO>();

		// Each entry of the row map becomes one equality condition, including values copied from
		// the context. A key that is not a page field stops the row with an error.
		for (final Iterator<Map.Entry<String, Object>> iterator = pLinha.entrySet().iterator(); iterator.hasNext();) {
			final Map.Entry<String, Object> linha = iterator.next();

			CampoPaginaTO campo = null;
			final CondicaoWherePaginaTO condicaoWhere = new CondicaoWherePaginaTO();
			if (pPaginaTO.getCampos() != null) {
				for (final CampoPaginaTO campoPaginaTO : pPaginaTO.getCampos()) {
					if (campoPaginaTO.getCodigo().equals(linha.getKey())) {
						campo = campoPaginaTO;

						break;
					}
				}
			}
			if (campo == null) {
				throw new ExclusaoExcelException(new MensagemBundle("Campo não encontrado na página [campo=" + linha.getKey() + "]",
						"exclusaoViaPlanilha_campoNaoExistePagina", linha.getKey()));
			}

			// Monta a condição de igualdade para o campo
			condicaoWhere.setCampoPaginaTO(campo);
			condicaoWhere.setValor(this.converterValorCampo(linha.getValue(), campo));
			condicaoWhere.setOperadorCondicao(Operador.Igual);

			retorno.add(condicaoWhere);
		}

		return retorno;
	}

	/**
	 * Obtém uma linha da planilha.
	 * 
	 * @param pSheet - planilha contendo as informações.
	 * @param pNumeroLinha - o número da linha.
	 * @param pColunas - o nome das colunas encontradas na planilha
	 * @param pCampos - lista de campos da página.
	 * @return o mapa no formato: [NOME_COLUNA, VALOR_COLUNA].
	 * @throws ExclusaoExcelException - ExclusaoExcelException
	 */
	@SuppressWarnings({ "checkstyle:InnerAssignment" })
	protected Map<String, Object> obterLinha(final Sheet pSheet, final int pNumeroLinha, final List<String> pColunas,
			final List<CampoPaginaTO> pCampos) throws ExclusaoExcelException {

		final Map<String, Object> registro = new HashMap<String, Object>();
		Object valorConvertido = null;

		if (pSheet.getRow(pNumeroLinha) != null) {
			// Varre as colunas
			for (final Iterator<Cell> cellIterator = pSheet.getRow(pNumeroLinha).cellIterator(); cellIterator.hasNext();) {
				final Cell cell = cellIterator.next();

				Object valor = null;

				switch (cell.getCellType()) {
				// Se for campo numérico, verifica se é campo data
				case Cell.CELL_TYPE_NUMERIC:
					// A numeric cell with a date format is read as a Date. Other numeric cells are
					// read as Double, and converterValorCampo turns either into the field's type.
					if (DateUtil.isCellDateFormatted(cell)) {
						valor = cell.getDateCellValue();
					} else {
						valor = new Double(cell.getNumericCellValue());
					}

					break;
				case Cell.CELL_TYPE_STRING:
					valor = cell.getStringCellValue();

					break;
				default:
					break;
				}

				// Blank values are skipped, so that column gives no search condition.
				if (valor != null && !Validator.isBlankOrNull(valor.toString())) {
					// The header names are matched against the page fields only by
					// validarTelaPlanilha, which runs before any data row is read, so here the
					// lookup is expected to find a field. A data cell to the right of the last
					// header cell has no name and throws; consumirPlanilha turns that into an
					// error for the row.
					final CampoPaginaTO campoPaginaTO = this.getCampoPaginaTO(pCampos, pColunas.get(cell.getColumnIndex()));

					valorConvertido = this.converterValorCampo(valor, campoPaginaTO);

					// A conversion that yields null leaves the column out of the map.
					if (valorConvertido != null) {
						registro.put(pColunas.get(cell.getColumnIndex()), valorConvertido);
					}
				}
			}
		}

		return registro;
	}

	/**
	 * Obtém os nomes das colunas da primeira linha da planilha.
	 * 
	 * @param pSheet - Planilha.
	 * @return lista com os nomes dos campos.
	 */
	private List<String> obterNomeColunas(final Sheet pSheet) {
		final List<String> colunas = new ArrayList<String>();

		// Obtém a linha dos nomes a serem utilizados pelo mapa
		final Row row = pSheet.getRow(ImportExportExcelUtil.LINHA_NOMES_CAMPOS_PLANILHA_EXCEL);
		// cellIterator skips undefined cells, so list position equals column index only while the
		// header row has no gaps; obterLinha looks names up by column index and relies on this.
		// Row 0 must exist, and each header cell is read as text.
		final Iterator<Cell> cellIterator = row.cellIterator();
		while (cellIterator.hasNext()) {
			final Cell cell = cellIterator.next();

			colunas.add(cell.getStringCellValue());
		}

		return colunas;
	}

	/**
	 * Lê a pasta de trabalho informada e gera-a instancia-se em um objeto workbook.
	 * 
	 * @param pArquivoExcel - o arquivo do excel.
	 * @return o objeto com o workbook em memória.
	 * @throws ExclusaoExcelException
	 */
	private Workbook obterWorkbook(final InputStream pArquivoExcel) throws ExclusaoExcelException {
		Workbook retorno = null;

		try {
			retorno = WorkbookFactory.create(pArquivoExcel);
		} catch (final InvalidFormatException e) {
			final StringBuilder errMsg = new StringBuilder("Planilha está em formato invalido.");
			LOGGER.error(errMsg, e);
			throw new ExclusaoExcelException(new MensagemBundle("Não foi possível importar o arquivo, "
					+ "por favor, verifique se o arquivo é uma pasta de trabalho do Excel 97 - Excel 2010 "
					+ "ou se o mesmo não encontra-se aberto.", "exclusaoViaPlanilha_err_notXLS"));
		} catch (final IOException e) {
			final StringBuilder errMsg = new StringBuilder("Ocorreu erro inesperado ao ler a planilha para importação.");
			LOGGER.error(errMsg, e);
			throw new ExclusaoExcelException("Ocorreu erro inesperado ao ler a planilha para importação.");
		} catch (final Exception e) {
			final StringBuilder errMsg = new StringBuilder("Planilha está em formato invalido.");
			LOGGER.error(errMsg, e);
			throw new ExclusaoExcelException(new MensagemBundle("Não foi possível importar o arquivo, "
					+ "por favor, verifique se o arquivo é uma pasta de trabalho do Excel 97 - Excel 2010 "
					+ "ou se o mesmo não encontra-se aberto.", "exclusaoViaPlanilha_err_notXLS"));
		}

		return retorno;
	}

	/**
	 * @{inheritDoc
	 */
	@Override
	public void validarArquivo(final InputStream pArquivo, final PaginaTO pPaginaDestino) throws ExclusaoExcelException {
		if (LOGGER.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder(
					"Iniciando a execução do método validarArquivo(final InputStream pArquivo, final PaginaTO pPagina) para a página: \n");
			logMsg.append(pPaginaDestino.getCodigo());
			LOGGER.debug(logMsg);
		}

		final Workbook wb = this.obterWorkbook(pArquivo);
		this.validarPlanilha(wb, pPaginaDestino);

		try {
			// The workbook read consumed the stream, and reset lets the same stream be read again
			// later. If reset fails, the error is only logged and the method still returns
			// normally.
			pArquivo.reset();
		} catch (final IOException e) {
			LOGGER.error("Erro ao realizar reset no InputStream da planilha de exclusao de dados", e);
		}

		if (LOGGER.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder(
					"Finalizada a execução do método validarArquivo(final InputStream pArquivo, final PaginaTO pPagina) para a página: \n");
			logMsg.append(pPaginaDestino.getCodigo());
			logMsg.append("\nArquivo válido!");
			LOGGER.debug(logMsg);
		}
	}

	/**
	 * Viabiliza todas as validações da planilha para a exclusão de dados.
	 * 
	 * @param pWorkbook
	 * @param pPagina
	 * @throws ExclusaoExcelException
	 */
	protected void validarPlanilha(final Workbook pWorkbook, final PaginaTO pPagina) throws ExclusaoExcelException {
		final int planilhaComCabecalho = 1;

		// Planilha deve possuir mais de uma aba
		if (pWorkbook.getNumberOfSheets() <= planilhaComCabecalho) {

			throw new ExclusaoExcelException(new MensagemBundle("Planilha em formato inválido. Exclusão via Planilha não realizada.",
					"exclusaoViaPlanilha_err_planilhaFormatoInvalido"));
		}

		final List<MensagemBundle> errosValidacao = new ArrayList<MensagemBundle>();

		// para o cabeçalho, sempre será utilzada a segunda aba da planilha.
		final Sheet paginaPrincipal = pWorkbook.getSheetAt(planilhaComCabecalho);

		// A primeira linha de dados deve existir na planilha
		if (paginaPrincipal.getRow(ImportExportExcelUtil.PRIMEIRA_LINHA_DADOS_PLANILHA_EXCEL) == null) {
			throw new ExclusaoExcelException(new MensagemBundle("Planilha em formato inválido. Exclusão via Planilha não realizada.",
					"exclusaoViaPlanilha_err_planilhaFormatoInvalido"));
		}

		// Valida se a planilha corresponde à página
		final MensagemBundle msgErroTela = this.validarTelaPlanilha(paginaPrincipal, pPagina);

		if (msgErroTela != null) {
			errosValidacao.add(msgErroTela);
		} else {
			Map<String, Object> primeiraLinhaDados = new HashMap<String, Object>();
			boolean validarLinhaEmBranco = true;
			try {
				// A value that fails conversion in the first data row does not reject the file.
				// The row is still processed, and the error appears in that row's result. Only a
				// first row with no values is rejected.
				primeiraLinhaDados = this.obterLinha(paginaPrincipal, ImportExportExcelUtil.PRIMEIRA_LINHA_DADOS_PLANILHA_EXCEL, this.obterNomeColunas(paginaPrincipal), pPagina.getCampos());
			} catch (final ExclusaoExcelException e) {

				if (LOGGER.isDebugEnabled()) {
					final StringBuilder logMsg = new StringBuilder();
					logMsg.append(
							"Primeira linha do arquivo de exclusão possui valores invalidos para os campos. Importação segue normalmente. Miaores detlahes estarão no resultado do Job!!");
					LOGGER.debug(logMsg);
				}

				validarLinhaEmBranco = false;
			}

			// Se a primeira linha de dados estiver em branco, considera-se que a planilha não possui registros.
			if (validarLinhaEmBranco && primeiraLinhaDados.isEmpty()) {
				final StringBuilder logMsg = new StringBuilder();
				logMsg.append("A Planilha enviada para exclusão não possui registros. Exclusão via Planilha não realizada.");

				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug(logMsg);
				}

				errosValidacao.add(new MensagemBundle(logMsg.toString(), "exclusaoViaPlanilha_err_planilhaSemRegistros"));
			}
		}

		// verifica se encontrou erros e prepara a exceção
		if (!errosValidacao.isEmpty()) {
			final ExclusaoExcelException e = new ExclusaoExcelException();
			e.setMensagensErro(errosValidacao);
			throw e;
		}
	}

	/**
	 * Valida o identificador da tela responsável por exportar a planilha foi também a que está sendo utilizada para realizar a exclusão de dados.
	 * Também garante que a planilha não está defasada.
	 * 
	 * @param pPlanilhaPrincipal
	 * @param pPagina
	 * @return {@link MensagemBundle}
	 */
	protected MensagemBundle validarTelaPlanilha(final Sheet pPlanilhaPrincipal, final PaginaTO pPagina) {
		// The page identifier is read from cell A2 as text, in the format "codigo|rotulo", and
		// compared ignoring case.
		final Cell cellIdentificadorTelaPlanilha = pPlanilhaPrincipal.getRow(ImportExportExcelUtil.LINHA_CODIGO_TELA_PLANILHA_EXCEL).getCell(0);
		final StringBuilder logMsg;
		MensagemBundle erro = null;

		if (Validator.isBlankOrNull(cellIdentificadorTelaPlanilha.getStringCellValue())) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(
						"A planilha não possui informação que identifique a tela na qual deverão ser excluido os registros. Exclusão via Planilha não realizada.");
			}

			erro = new MensagemBundle("Planilha em formato inválido. Exclusão via Planilha não realizada.",
					"exclusaoViaPlanilha_err_planilhaFormatoInvalido");
		}
		// verifica se o identificador é o mesmo
		else {
			final String identificadorPaginaImportacao = pPagina.getCodigo() + "|" + pPagina.getRotulo();

			if (!identificadorPaginaImportacao.equalsIgnoreCase(cellIdentificadorTelaPlanilha.getStringCellValue())) {
				// The pipe is escaped because split takes a regular expression. With exactly two
				// parts the message names both screens: for "clientes|Clientes" on page "Pedidos"
				// it reads "Você está tentando excluir dados da tela de Clientes em Pedidos". Any
				// other shape is reported as an invalid format.
				final String[] identificadorTelaPlanilha = cellIdentificadorTelaPlanilha.getStringCellValue().split("\\|");

				if (identificadorTelaPlanilha.length == 2) {
					logMsg = new StringBuilder("Você está tentando excluir dados da tela de ");
					logMsg.append(identificadorTelaPlanilha[1]);
					logMsg.append(" em ");
					logMsg.append(pPagina.getRotulo());

					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug(logMsg);
					}

					erro = new MensagemBundle(logMsg.toString(), "exclusaoViaPlanilha_err_planilhaPaginaIncorreta",
							identificadorTelaPlanilha[1], false, pPagina.getRotulo(), false);
				} else {
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug(
								"O identificador da tela que exportou a planilha está em formato incorreto impossibilitando a identificação da tela que originou-a. Importação não realizada.");
						LOGGER.debug("Identificador contido na planilha = " + cellIdentificadorTelaPlanilha.getStringCellValue());
					}

					erro = new MensagemBundle("Planilha em formato inválido. Exclusão via Planilha não realizada.",
							"exclusaoViaPlanilha_err_planilhaFormatoInvalido");
				}
			}
			// Garante que a planilha está atualizada
			else {
				// Both name lists are sorted, so column order does not matter, but repeated names
				// do. orgId is left out on both sides. The sheet side drops only the first header
				// exactly equal to "orgId", while the page side drops it ignoring case.
				final List<String> nomeColunasPlanilha = this.obterNomeColunas(pPlanilhaPrincipal);
				final List<String> nomeColunasPagina = new ArrayList<String>();

				nomeColunasPlanilha.remove("orgId");

				for (final CampoPaginaTO campo : pPagina.getCampos()) {
					if (!"orgId".equalsIgnoreCase(campo.getCodigo())) {
						nomeColunasPagina.add(campo.getCodigo());
					}
				}

				Collections.sort(nomeColunasPagina);
				Collections.sort(nomeColunasPlanilha);

				if (!nomeColunasPagina.equals(nomeColunasPlanilha)) {
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("Planilha está desatualizada de acordo com os metadados da tela");
					}

					erro = new MensagemBundle("Planilha está com layout desatualizado. Exclusão via Planilha não realizada.",
							"exclusaoViaPlanilha_err_planilhaLayoutDesatualizado");
				}
			}
		}

		return erro;
	}
}
