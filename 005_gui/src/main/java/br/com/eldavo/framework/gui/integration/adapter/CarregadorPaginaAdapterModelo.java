/*
 * A fixed, in-memory page loader that answers every query by matching the page, navigation or lov
 * code against a set of hard-coded test codes and building new transfer objects on each call.
 * getPagina builds the page header for a code, and the same code then selects the results of
 * getCamposPagina, getGruposPagina, getNavegacoesPagina, getServicosPagina and getLov.
 * getInformacoesNavegacaoPagina reads fields back out of the navigation's page by list position,
 * so that page must already hold enough fields. getCamposPagina resets the instance field
 * camposRetorno and two private helpers append to it, so concurrent calls on one instance share
 * that list. Unknown codes get default results; the only exception thrown is for "testeMensagem"
 * in getPagina.
 */
package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.gui.integration.api.ICarregadorPagina;
import br.com.eldavo.framework.gui.integration.exception.CarregadorPaginaException;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.GrupoPaginaTO;
import br.com.eldavo.framework.gui.to.InfoNavegacaoPaginaTO;
import br.com.eldavo.framework.gui.to.LovTO;
import br.com.eldavo.framework.gui.to.NavegacaoPaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.ServicoTO;
import br.com.eldavo.framework.gui.to.TipoCampo;
import br.com.eldavo.framework.gui.to.TipoLov;
import br.com.eldavo.framework.gui.to.TipoNavegacao;
import br.com.eldavo.framework.gui.to.TipoPagina;
import br.com.eldavo.framework.gui.to.ValorLovTO;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe modelo de um carregador de página adapter, com páginas de teste
 * fixas.
 */

public class CarregadorPaginaAdapterModelo implements ICarregadorPagina {
	/** Logger da classe */
	private static Logger logger = Logger
			.getLogger(CarregadorPaginaAdapterModelo.class,
					"FRAMEWORK GUI-JSF");

	/** Lista resultado dos campos de pagina */
	private List<CampoPaginaTO> camposRetorno = null;

	/**
	 * Retorna uma lista de campos com base em uma pagina
	 * 
	 * @param pPaginaTO
	 *            Página para a qual serão retornados os campos
	 * @return Lista de <code>CampoPaginaTO</code>
	 */
	public List<CampoPaginaTO> getCamposPagina(PaginaTO pPaginaTO) {
		// A new list is assigned to the shared field before the helpers append to it, because the
		// helpers write to camposRetorno rather than to a parameter; they must only run after this
		// reset, and a list returned by an earlier call is a separate object.
		camposRetorno = new ArrayList<CampoPaginaTO>();
		// The literal is on the left, so a null page code falls into the else branch instead of
		// throwing; pPaginaTO itself must be non-null.
		if ("testeAssoc".equals(pPaginaTO.getCodigo())) {
			// The fragment carries its own spaces, so with "Campo " before it and the index after,
			// campo2 gets the label "Campo  Assoc 2", with two spaces.
			populaCamposAssocDesassoc(pPaginaTO, " Assoc ");
		} else if ("testeDesassoc".equals(pPaginaTO.getCodigo())) {
			populaCamposAssocDesassoc(pPaginaTO, " DesAssoc ");
		} else {
			// Every other code, including unknown ones, gets at least the campoPk field.
			populaCamposPadrao(pPaginaTO);
		}
		return camposRetorno;
	}

	/**
	 * @return Detalhe para campos do tipo data
	 */
	private GrupoPaginaTO getGrupoData() {
		// A fresh group object is built on each call, so each field assigned to this group holds
		// its own instance with the same code "grupoData".
		GrupoPaginaTO grupoPagina = new GrupoPaginaTO();
		grupoPagina.setCodigo("grupoData");
		// Both detail groups use order 0 and the same JSP; only their codes, labels and hints
		// differ.
		grupoPagina.setOrdem(0);
		grupoPagina.setRotulo("Grupo Data");
		grupoPagina.setNomeJsp("grupoDetalhe.jspx");
		grupoPagina
				.setHint("Detalhe para campo para campos do tipo data funciona corretamente.");
		return grupoPagina;
	}

	/**
	 * Retorna uma lista de grupos de detalhes de página com base em uma pagina
	 * 
	 * @param pPaginaTO
	 *            Página para a qual serão retornados os grupos
	 * @return Lista de <code>GrupoPaginaTO</code>
	 */
	public List<GrupoPaginaTO> getGruposPagina(PaginaTO pPaginaTO) {
		// Only testeListaDetalhe returns groups; every other code gets an empty list, not null,
		// even though the numbered fields of the other test pages also reference these groups.
		List<GrupoPaginaTO> retorno = new ArrayList<GrupoPaginaTO>();
		if ("testeListaDetalhe".equals(pPaginaTO.getCodigo())) {
			retorno.add(getGrupoData());
			retorno.add(getGrupoTextArea());
		}
		return retorno;
	}

	/**
	 * @return Detalhe para text area para teste
	 */
	private GrupoPaginaTO getGrupoTextArea() {
		// Same structure as getGrupoData under the code grupoTextArea; campo9, the 800-character
		// field, is the one assigned to it.
		GrupoPaginaTO grupoPagina = new GrupoPaginaTO();
		grupoPagina.setCodigo("grupoTextArea");
		grupoPagina.setOrdem(0);
		grupoPagina.setRotulo("Grupo Text Area");
		grupoPagina.setNomeJsp("grupoDetalhe.jspx");
		grupoPagina
				.setHint("Detalhe para campo com TextArea funciona corretamente.");
		return grupoPagina;
	}

	/**
	 * Retorna uma lista de Informações de navegação com base em uma navegação
	 * de uma pagina
	 * 
	 * @param pNavegacaoPaginaTO
	 *            Navegação para a qual serão retornadas as informações de
	 *            navegação
	 * @return Lista de <code>InfoNavegacaoPaginaTO</code>
	 */
	public List<InfoNavegacaoPaginaTO> getInformacoesNavegacaoPagina(
			NavegacaoPaginaTO pNavegacaoPaginaTO) {

		// A local list despite the parameter-style name; it is returned empty when no subscreen
		// code matches.
		List<InfoNavegacaoPaginaTO> pNavInfos = new ArrayList<InfoNavegacaoPaginaTO>();

		// The first two blocks test the same code, so testeNavegacao yields two entries. If the
		// page's field list is the one built by populaCamposPadrao, index 0 is campoPk, so get(3)
		// is campo3 and get(4) is campo4.
		if ("testeNavegacao".equals(pNavegacaoPaginaTO.getSubtelaCodigo())) {

			InfoNavegacaoPaginaTO infoNavegacaoPaginaTO = new InfoNavegacaoPaginaTO();
			// get throws IndexOutOfBoundsException when the page holds fewer than five fields;
			// getPaginaTO() and getCampos() must return non-null values.
			infoNavegacaoPaginaTO.setCampoDestino(pNavegacaoPaginaTO
					.getPaginaTO().getCampos().get(4));
			infoNavegacaoPaginaTO.setCampoOrigem(pNavegacaoPaginaTO
					.getPaginaTO().getCampos().get(3));
			infoNavegacaoPaginaTO.setNavegacaoPaginaTO(pNavegacaoPaginaTO);
			pNavInfos.add(infoNavegacaoPaginaTO);
		}

		if ("testeNavegacao".equals(pNavegacaoPaginaTO.getSubtelaCodigo())) {

			InfoNavegacaoPaginaTO infoNavegacaoPaginaTO = new InfoNavegacaoPaginaTO();
			infoNavegacaoPaginaTO.setCampoDestino(pNavegacaoPaginaTO
					.getPaginaTO().getCampos().get(3));
			// This second entry has only a destination field and no origin.
			infoNavegacaoPaginaTO.setCampoOrigem(null);
			infoNavegacaoPaginaTO.setNavegacaoPaginaTO(pNavegacaoPaginaTO);
			pNavInfos.add(infoNavegacaoPaginaTO);
		}

		// For testeGridEditavel, with the same layout as above, get(2) is campo2 as destination
		// and get(1) is campo1 as origin.
		if ("testeGridEditavel".equals(pNavegacaoPaginaTO.getSubtelaCodigo())) {

			InfoNavegacaoPaginaTO infoNavegacaoPaginaTO = new InfoNavegacaoPaginaTO();
			infoNavegacaoPaginaTO.setCampoDestino(pNavegacaoPaginaTO
					.getPaginaTO().getCampos().get(2));
			infoNavegacaoPaginaTO.setCampoOrigem(pNavegacaoPaginaTO
					.getPaginaTO().getCampos().get(1));
			infoNavegacaoPaginaTO.setNavegacaoPaginaTO(pNavegacaoPaginaTO);
			pNavInfos.add(infoNavegacaoPaginaTO);
		}

		return pNavInfos;
	}

	/**
	 * Recupera a lov associada ao campo especificado.
	 * 
	 * @param pCampoPaginaTO
	 *            , Campo para o qual deverá ser retornada a lov
	 * @param pPaginaTO
	 *            , Página associada ao campo
	 * @return Instância de <code>LovTO</code> ou null se não existir para o
	 *         código especificado.
	 */
	public LovTO getLov(CampoPaginaTO pCampoPaginaTO, PaginaTO pPaginaTO) {
		// Stays null when neither rule matches, which the contract documents as no lov for the
		// field.
		LovTO lovTO = null;

		// Unlike the other methods, equals is called on the codes themselves, so a null page code
		// or field code throws NullPointerException. Fields campo2 and campo3 on either test page
		// get lov1, a TELA-type lov that opens testeNavegacao with height 400 and width 900.
		if ((pPaginaTO.getCodigo().equals("testeListaDetalhe") || pPaginaTO
				.getCodigo().equals("testeGridEditavel"))
				&& (pCampoPaginaTO.getCodigo().equals("campo2") || pCampoPaginaTO
						.getCodigo().equals("campo3"))) {
			lovTO = new LovTO();
			lovTO.setId(new Long(1));
			lovTO.setCodigo("lov1");
			lovTO.setTituloTela("Navegação 1");
			lovTO.setTitulo("Tela de teste de titulo");
			lovTO.setHint("desc lov1");
			lovTO.setLovClass(null);
			lovTO.setTelaCodigo("testeNavegacao");
			lovTO.setTipo(TipoLov.TELA);
			lovTO.setAlturaLov(400);
			lovTO.setLarguraLov(900);
		}
		// This is a separate if rather than else-if, but the field codes of the two rules differ,
		// so at most one lov is built. campo5 gets lov2, a COMBO whose values come from
		// getValoresLov.
		if ((pPaginaTO.getCodigo().equals("testeListaDetalhe") || pPaginaTO
				.getCodigo().equals("testeGridEditavel"))
				&& pCampoPaginaTO.getCodigo().equals("campo5")) {
			lovTO = new LovTO();
			lovTO.setId(new Long(2));
			lovTO.setCodigo("lov2");
			lovTO.setHint("desc lov2");
			// Only on the grid page is a lov class name set; on testeListaDetalhe lov2 leaves it
			// unset.
			if (pPaginaTO.getCodigo().equals("testeGridEditavel")) {
				lovTO
						.setLovClass("br.com.eldavo.framework.gui.presentation.managedbean.TesteLovListaValores");
			}
			lovTO.setTipo(TipoLov.COMBO);
		}

		return lovTO;
	}

	/**
	 * Recupera uma lista de navegação com base em uma página
	 * 
	 * @param pPaginaTO
	 *            Página para a qual serão retornados as navegações
	 * @return Lista de <code>NavegacaoPaginaTO</code>
	 */
	public List<NavegacaoPaginaTO> getNavegacoesPagina(PaginaTO pPaginaTO) {
		// Codes other than testeListaDetalhe and testeAssoc get an empty list.
		List<NavegacaoPaginaTO> list = new ArrayList<NavegacaoPaginaTO>();

		if ("testeListaDetalhe".equals(pPaginaTO.getCodigo())) {
			NavegacaoPaginaTO navegacaoPaginaTO = new NavegacaoPaginaTO();
			navegacaoPaginaTO.setIndSublista("S");

			// The condition uses the form operand#operator#operand joined by &&, with literals in
			// double quotes and IN / NOT IN lists separated by pipes; the integers 0 and 2
			// concatenate into "Tst Campo 2 - valor: 0|Tst Campo 2 - valor: 2".
			navegacaoPaginaTO
					.setCondNaveg("\"10\"#>#testeListaDetalhe.campo6 && testeListaDetalhe.campo10#<#\"2010-10-10 12:00:00\" && testeListaDetalhe.campo10#<=#testeListaDetalhe.campo10 "
							+ "&& testeListaDetalhe.campo2#IN#"
							+ "\"Tst Campo 2 - valor: "
							+ 0
							+ "|Tst Campo 2 - valor: "
							+ 2
							+ "\""
							+ "&& testeListaDetalhe.campo6#NOT IN#\"5|15|20|25|50\"");

			navegacaoPaginaTO.setOrdem(1);
			navegacaoPaginaTO.setRotulo("Navegação 1");
			navegacaoPaginaTO.setSubtelaCodigo("testeNavegacao");
			navegacaoPaginaTO.setTipo(TipoNavegacao.NAVEGACAO);
			// The filter expression uses the same #operator# syntax, with unqualified field names.
			navegacaoPaginaTO
					.setExpressaoFiltro("campo1#=#\"teste 1234\"&&campo2#IN#\"1|2|3|4\"");
			list.add(navegacaoPaginaTO);

			// This navigation's subscreen is the page itself.
			NavegacaoPaginaTO navegacaoEleMesmo = new NavegacaoPaginaTO();
			navegacaoEleMesmo.setIndSublista("S");
			// Orders in this branch are 1, 100, 5, 2, 3 and then 0 to 10 from the loop, so several
			// values repeat and the list is returned in insertion order, not sorted.
			navegacaoEleMesmo.setOrdem(100);
			navegacaoEleMesmo.setRotulo("Auto Navegação");
			navegacaoEleMesmo.setSubtelaCodigo("testeListaDetalhe");
			navegacaoEleMesmo.setTipo(TipoNavegacao.NAVEGACAO);
			list.add(navegacaoEleMesmo);

			NavegacaoPaginaTO navegacaoGridEditavel = new NavegacaoPaginaTO();
			navegacaoGridEditavel.setIndSublista("S");
			navegacaoGridEditavel.setOrdem(5);
			navegacaoGridEditavel.setRotulo("Navegação GridEditavel");
			navegacaoGridEditavel.setSubtelaCodigo("testeGridEditavel");
			navegacaoGridEditavel.setTipo(TipoNavegacao.NAVEGACAO);
			list.add(navegacaoGridEditavel);

			NavegacaoPaginaTO navegacaoPaginaTOAssoc = new NavegacaoPaginaTO();
			navegacaoPaginaTOAssoc.setIndSublista("S");
			navegacaoPaginaTOAssoc.setOrdem(2);
			navegacaoPaginaTOAssoc.setRotulo("Navegação Assoc");
			navegacaoPaginaTOAssoc.setSubtelaCodigo("testeAssoc");
			navegacaoPaginaTOAssoc.setTipo(TipoNavegacao.NAVEGACAO);
			list.add(navegacaoPaginaTOAssoc);

			NavegacaoPaginaTO navegacaoLote = new NavegacaoPaginaTO();
			// The batch navigation and the loop entries use "N" for the sublist flag, while the
			// first four use "S".
			navegacaoLote.setIndSublista("N");
			navegacaoLote.setOrdem(3);
			navegacaoLote.setRotulo("Navegação Lote");
			navegacaoLote.setSubtelaCodigo("testeExecucaoEmLote");
			navegacaoLote.setTipo(TipoNavegacao.NAVEGACAO);
			list.add(navegacaoLote);

			// The bound is inclusive, giving 11 entries, navega0 to navega10, so testeListaDetalhe
			// returns 16 navigations in all.
			for (int i = 0; i <= 10; i++) {
				NavegacaoPaginaTO navegacaoTeste = new NavegacaoPaginaTO();
				navegacaoTeste.setIndSublista("N");
				navegacaoTeste.setOrdem(i);
				navegacaoTeste.setRotulo("Navega: " + i);
				// concat builds codes such as "navega7"; getPagina has no branch for them, so
				// loading one yields the default page "paginaTeste".
				navegacaoTeste.setSubtelaCodigo("navega".concat(i + ""));
				navegacaoTeste.setTipo(TipoNavegacao.NAVEGACAO);
				// The hint text embeds HTML tags.
				navegacaoTeste
						.setHint("Teste de hint para subTelas no "
								+ "    grupo de navegação."
								+ "</br> <b>Funcionou !!!!!! </b>");
				list.add(navegacaoTeste);
			}
		}
		// An independent if, but the page codes differ, so at most one of the two blocks runs;
		// testeAssoc gets a single ASSOCIACAO-type navigation to testeDesassoc.
		if ("testeAssoc".equals(pPaginaTO.getCodigo())) {
			NavegacaoPaginaTO navegacaoPaginaTO = new NavegacaoPaginaTO();
			navegacaoPaginaTO.setIndSublista("N");
			navegacaoPaginaTO.setOrdem(1);
			navegacaoPaginaTO.setRotulo("Associacao");
			navegacaoPaginaTO.setSubtelaCodigo("testeDesassoc");
			navegacaoPaginaTO.setTipo(TipoNavegacao.ASSOCIACAO);
			list.add(navegacaoPaginaTO);
		}

		return list;
	}

	/**
	 * Recupera uma pagina com suas propriedades basicas sem campos, grupos,
	 * serviços, ou navegação
	 * 
	 * @param pCodigo
	 *            Código da página
	 * @return Instância de <code>PaginaTO</code> populada
	 */
	public PaginaTO getPagina(String pCodigo) throws CarregadorPaginaException {
		// The guard builds the message only when debug logging is on.
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Recuperando pagina do BD");
			logger.debug(logMsg);
		}

		// Created before the checks, so even the throwing branch allocates it; every other branch
		// returns this instance.
		PaginaTO paginaTO = new PaginaTO();
		// testeMensagem is the only input that makes this loader throw.
		if ("testeMensagem".equals(pCodigo)) {
			throw new CarregadorPaginaException(
					"Página testeMensagem não pode ser carregada");
		} else if ("testeListaDetalhe".equals(pCodigo)) {
			paginaTO.setCodigo("testeListaDetalhe");
			paginaTO.setRotulo("Pagina teste lista detalhe");
			paginaTO.setTipo(TipoPagina.LIST_DETAIL);
			paginaTO.setIndInclusao("S");
			paginaTO.setIndAlteracao("S");
			paginaTO.setIndExclusao("S");
			// Class names are given as fully qualified strings here; most other test pages use the
			// value "teste" instead.
			paginaTO.setToClass("br.com.eldavo.framework.gui.to.PaginaTO");
			paginaTO
					.setFabricaClass("br.com.eldavo.framework.gui.services.AbstractPaginaServicesFactory");
			paginaTO.setNumeroColunasPadrao(3);
			paginaTO
					.setCondicaoPadraoClass("br.com.eldavo.framework.gui.presentation.managedbean.CondicaoTestePaginaListaDetalhe");
			paginaTO.setNomeMapa("testeListaDetalhe");
			paginaTO.setNomeJsp("../listadetalhe/listaDetalhe.jspx");
			paginaTO.setModoAbertura("L");
			paginaTO
					.setHierarquiaGridClass("br.com.eldavo.framework.gui.presentation.managedbean.HierarquiaGridTeste");
		} else if ("testeGridEditavel".equals(pCodigo)) {
			paginaTO.setCodigo("testeGridEditavel");
			paginaTO.setRotulo("Pagina Grid Editável");
			paginaTO.setTipo(TipoPagina.EDITABLE_GRID);
			paginaTO.setIndInclusao("S");
			paginaTO.setIndAlteracao("S");
			paginaTO.setIndExclusao("S");
			// "teste" is set instead of a qualified class name, as on the navigation and
			// desassociation pages.
			paginaTO.setToClass("teste");
			paginaTO.setFabricaClass("teste");
			paginaTO.setNumeroColunasPadrao(3);
			paginaTO.setNomeMapa("testeListaDetalhe");
			paginaTO.setNomeJsp("../paginagrideditavel/paginaGridEditavel.jspx");

			paginaTO
					.setImportacaoAdapter("br.com.eldavo.framework.gui.integration.adapter.ImportadorArquivoExcelAdapterTeste");
			paginaTO
					.setExportacaoAdapter("br.com.eldavo.framework.gui.integration.adapter.GeradorArquivoExcelAdaterTeste");
			paginaTO
					.setHierarquiaGridClass("br.com.eldavo.framework.gui.presentation.managedbean.HierarquiaGridTeste");
		} else if ("testeNavegacao".equals(pCodigo)) {
			paginaTO.setCodigo("testeNavegacao");
			paginaTO.setRotulo("Pagina teste navegação");
			paginaTO.setTipo(TipoPagina.LIST_DETAIL);
			paginaTO.setIndInclusao("S");
			paginaTO.setIndAlteracao("S");
			paginaTO.setIndExclusao("S");
			paginaTO.setToClass("teste");
			paginaTO.setFabricaClass("teste");
			paginaTO.setNumeroColunasPadrao(4);
			paginaTO.setNomeMapa("testeNavegacao");
			paginaTO.setNomeJsp("../listadetalhe/listaDetalhe.jspx");
		} else if ("testeExecucaoEmLote".equals(pCodigo)) {
			paginaTO.setCodigo("testeExecucaoEmLote");
			paginaTO.setRotulo("Pagina teste execução em lote");
			paginaTO.setTipo(TipoPagina.EXECUCAO_EM_LOTE);
			paginaTO.setIndInclusao("N");
			paginaTO.setIndAlteracao("N");
			paginaTO.setIndExclusao("N");
			paginaTO.setNumeroColunasPadrao(4);
			// Only this page sets IndExecucaoPesquisa, and it sets no toClass or fabricaClass.
			paginaTO.setIndExecucaoPesquisa("N");
			paginaTO.setNomeMapa("testeExecucaoEmLote");
			paginaTO.setNomeJsp("../execucaolote/execucaoLote.jspx");
		} else if ("testeAssoc".equals(pCodigo)) {
			paginaTO.setCodigo("testeAssoc");
			paginaTO.setRotulo("Pagina teste Associação");
			paginaTO.setTipo(TipoPagina.ASSOCIATION);
			paginaTO.setIndInclusao("N");
			paginaTO.setIndAlteracao("N");
			paginaTO.setIndExclusao("N");
			paginaTO.setToClass("teste");
			paginaTO.setFabricaClass("teste");
			paginaTO.setNumeroColunasPadrao(3);
			paginaTO.setNomeMapa("ASSOCIACAO");
			paginaTO.setNomeJsp("../associacao/associacao.jspx");
			// toClass and fabricaClass were already set to "teste" above; these later calls
			// overwrite them, so the page ends with the CampoPaginaTO and
			// AbstractGrupoServicesFactory names.
			paginaTO
					.setToClass("br.com.eldavo.framework.gui.to.CampoPaginaTO");
			paginaTO
					.setFabricaClass("br.com.eldavo.framework.gui.services.AbstractGrupoServicesFactory");
		} else if ("testeDesassoc".equals(pCodigo)) {
			paginaTO.setCodigo("testeDesassoc");
			paginaTO.setRotulo("Pagina teste Desassociação");
			paginaTO.setTipo(TipoPagina.ASSOCIATION);
			paginaTO.setIndInclusao("N");
			paginaTO.setIndAlteracao("N");
			paginaTO.setIndExclusao("N");
			paginaTO.setToClass("teste");
			paginaTO.setFabricaClass("teste");
			paginaTO.setNumeroColunasPadrao(3);
			paginaTO.setNomeMapa("DESASSOCIACAO");
			paginaTO.setNomeJsp("../associacao/associacao.jspx");
		} else {
			// Any other code, including null, gets the code "paginaTeste" rather than the
			// requested one; later lookups with this page then get only campoPk, no groups or
			// navigations, and the four default services.
			paginaTO.setCodigo("paginaTeste");
			paginaTO.setRotulo("Teste Adapter");
			paginaTO.setNomeJsp("../testePaginaJspCustom.jsp");
			paginaTO
					.setPageBeanClass("br.com.eldavo.framework.gui.presentation.managedbean.page.PaginaTesteHeaderPagina");
		}

		return paginaTO;
	}

	/**
	 * Não implementado neste modelo.
	 * 
	 * @param pCodigo
	 *            Código da página
	 * @return Sempre null
	 */
	public PaginaTO getPaginaCompleta(String pCodigo) {

		// Returns null for every code.
		return null;
	}

	/**
	 * Retorna uma lista de serviços com base em uma pagina
	 * 
	 * @param pPaginaTO
	 *            Página para a qual serão retornados os serviços
	 * @return Lista de <code>ServicoTO</code>
	 */
	public List<ServicoTO> getServicosPagina(PaginaTO pPaginaTO) {
		// testeExecucaoEmLote gets two services; every other code, unknown ones included, gets the
		// four generic services.
		List<ServicoTO> list = new ArrayList<ServicoTO>();

		if ("testeExecucaoEmLote".equals(pPaginaTO.getCodigo())) {
			ServicoTO servicoPaginaTO = new ServicoTO();
			servicoPaginaTO
					.setListenerClass("br.com.eldavo.framework.gui.presentation.managedbean.ServicoMultiSelecaoListener");
			servicoPaginaTO.setCodigo("Servico Multi Seleção");
			servicoPaginaTO.setOrdem(1);
			servicoPaginaTO.setRotulo("Servico Multi Seleção");
			list.add(servicoPaginaTO);

			ServicoTO servicoPopup = new ServicoTO();
			// This service sets a screen code instead of a listener class; both services here use
			// order 1.
			servicoPopup.setCodigoTela("testeListaDetalhe");
			servicoPopup.setCodigo("Abre Lista Detalhe");
			servicoPopup.setOrdem(1);
			servicoPopup.setRotulo("Abre Lista Detalhe");
			list.add(servicoPopup);
		} else {
			ServicoTO servicoPaginaTO = new ServicoTO();
			servicoPaginaTO
					.setListenerClass("br.com.eldavo.framework.gui.presentation.managedbean.Servico1Listener");
			servicoPaginaTO.setCodigo("Servico1");
			servicoPaginaTO.setOrdem(1);
			servicoPaginaTO.setRotulo("Serviço 1");
			// Services 1 and 2 set the record selection flag to "S" while 3 and 4 leave it unset;
			// all four use the same listener class, and 2 and 4 also carry an image.
			servicoPaginaTO.setIndSelecaoRegistro("S");

			ServicoTO servicoPaginaTO2 = new ServicoTO();
			servicoPaginaTO2
					.setListenerClass("br.com.eldavo.framework.gui.presentation.managedbean.Servico1Listener");
			servicoPaginaTO2.setCodigo("Servico2");
			servicoPaginaTO2.setOrdem(2);
			servicoPaginaTO2.setNomeImagem("detail.gif");
			servicoPaginaTO2.setRotulo("Serviço 2");
			servicoPaginaTO2.setIndSelecaoRegistro("S");

			ServicoTO servicoPaginaTO3 = new ServicoTO();
			servicoPaginaTO3
					.setListenerClass("br.com.eldavo.framework.gui.presentation.managedbean.Servico1Listener");
			servicoPaginaTO3.setCodigo("Servico3");
			servicoPaginaTO3.setOrdem(3);
			servicoPaginaTO3.setRotulo("Serviço 3");

			ServicoTO servicoPaginaTO4 = new ServicoTO();
			servicoPaginaTO4
					.setListenerClass("br.com.eldavo.framework.gui.presentation.managedbean.Servico1Listener");
			servicoPaginaTO4.setCodigo("Servico4");
			servicoPaginaTO4.setOrdem(4);
			servicoPaginaTO4.setNomeImagem("detail.gif");
			servicoPaginaTO4.setRotulo("Serviço 4");
			// Added only after all four are built, in order 1 to 4.
			list.add(servicoPaginaTO);
			list.add(servicoPaginaTO2);
			list.add(servicoPaginaTO3);
			list.add(servicoPaginaTO4);
		}

		return list;
	}

	/**
	 * Recupera uma lista de valores de qualquer tipo
	 * 
	 * @param pLovTO
	 *            Objeto contendo informações de lov, podendo ser usado na query
	 *            da recuperação dos valores
	 * @return Uma lista de <code>ValorLovTO</code>, ou null se a lov não for
	 *         conhecida
	 */
	public List<ValorLovTO> getValoresLov(LovTO pLovTO) {

		// Returns null, not an empty list, for any code other than lov2, so lov1 gets null; pLovTO
		// must be non-null.
		List<ValorLovTO> retorno = null;
		if ("lov2".equals(pLovTO.getCodigo())) {
			retorno = new ArrayList<ValorLovTO>();
			// Each value keeps a reference to the requesting lov plus its value and label strings.
			retorno.add(new ValorLovTO(pLovTO, "valor1", "rotulo1"));
			retorno.add(new ValorLovTO(pLovTO, "valor2", "rotulo2"));
			retorno.add(new ValorLovTO(pLovTO, "valor3", "rotulo3"));
		}

		return retorno;
	}

	/**
	 * Cria os campos das páginas de associação e desassociação
	 * 
	 * @param pPaginaTO
	 *            Página dos campos
	 * @param pRotulo
	 *            Texto incluído no rótulo de cada campo
	 */
	private void populaCamposAssocDesassoc(PaginaTO pPaginaTO, String pRotulo) {
		// The key field here is a Long named campoCodigo at order 0 with control values 3, unlike
		// the String campoPk of populaCamposPadrao, and it is not linked to the page.
		CampoPaginaTO campoPk = new CampoPaginaTO();
		campoPk.setCodigo("campoCodigo");
		campoPk.setRotulo("Códgio");
		campoPk.setTamanho(20);
		campoPk.setIndGrid("S");
		campoPk.setCtrlVisivel(3);
		campoPk.setOrdem(0);
		campoPk.setCtrlEditavel(3);
		campoPk.setTipo(TipoCampo.Long);
		camposRetorno.add(campoPk);

		// i runs from 2 to 4, producing campo2 to campo4 with orders 2 to 4, so the list holds
		// four fields and no campo1.
		for (int i = 2; i <= 4; i++) {
			CampoPaginaTO newCampo = new CampoPaginaTO();
			newCampo.setCodigo("campo" + i);
			newCampo.setRotulo("Campo " + pRotulo + i);
			newCampo.setTamanho(100);
			newCampo.setIndGrid("S");
			newCampo.setIndPesquisa("S");
			newCampo.setCtrlVisivel(3);
			newCampo.setOrdem(i);
			newCampo.setTipo(TipoCampo.String);
			newCampo.setCtrlEditavel(3);
			newCampo.setTamanho(100);
			newCampo.setPaginaTO(pPaginaTO);
			newCampo
					.setHint("Campo teste de tamanho de descrição para ser visualizado commo hint pelo usuário ao passar o mouser sobre o campo da tela visualizada no estado de detalhe, após 3 segundos ");
			camposRetorno.add(newCampo);
		}
	}

	/**
	 * Cria o campo PK e, para as páginas de teste conhecidas, os demais campos
	 * de teste
	 * 
	 * @param pPaginaTO
	 *            Página dos campos
	 */
	private void populaCamposPadrao(PaginaTO pPaginaTO) {
		// campoPk has order 100 but is added first, so it sits at index 0 of the list, which is
		// what the index-based lookups in getInformacoesNavegacaoPagina count from.
		CampoPaginaTO campoPk = new CampoPaginaTO();
		campoPk.setCodigo("campoPk");
		campoPk.setRotulo("Campo PK");
		campoPk.setTamanho(100);
		campoPk.setIndGrid("N");
		campoPk.setCtrlVisivel(0);
		campoPk.setOrdem(100);
		campoPk.setCtrlEditavel(0);
		campoPk.setTamanho(100);
		campoPk.setTipo(TipoCampo.String);
		camposRetorno.add(campoPk);

		// Only these four test pages get the numbered fields; any other page, such as the default
		// paginaTeste, gets campoPk alone.
		if ("testeListaDetalhe".equals(pPaginaTO.getCodigo())
				|| "testeGridEditavel".equals(pPaginaTO.getCodigo())
				|| "testeNavegacao".equals(pPaginaTO.getCodigo())
				|| "testeExecucaoEmLote".equals(pPaginaTO.getCodigo())) {
			// The resulting list has 15 entries, campoPk at index 0 and campoN at index N.
			for (int i = 1; i <= 14; i++) {
				CampoPaginaTO newCampo = new CampoPaginaTO();
				newCampo.setCodigo("campo" + i);
				newCampo.setRotulo("Campo " + i);
				newCampo.setTamanho(100);
				newCampo.setIndGrid("S");
				newCampo.setCtrlVisivel(3);

				newCampo.setOrdem(i);
				newCampo.setCtrlEditavel(3);
				newCampo.setTamanho(100);
				// The size is taken from the mask: "###.###.###-##" has 14 characters, so the size
				// becomes 14 instead of 100.
				if (i == 1) {
					newCampo.setMascara("###.###.###-##");
					newCampo.setTamanho(newCampo.getMascara().length());
				}
				// campo2, campo3 and campo4 all reference lov id 1; campo2 and campo3 name
				// themselves as gatilho and retorno, while campo4 names campo3 as its gatilho.
				if (i == 2) {
					newCampo.setIdLov(new Long(1));
					newCampo.setLovCampoGatilho("campo" + i);
					newCampo
							.setLovCondFiltro("campo2#IN#\"Tst Campo 2 - valor: 0|Tst Campo 2 - valor: 2\" && campo6#NOT IN#\"5|15|20|25|50\"");
					newCampo.setLovCampoRetorno("campo" + i);
					// Default grid orders across fields are campo3 1, campo4 2, campo2 3, campo6 4
					// and campo7 5; other fields leave it unset.
					newCampo.setOrdDfltGrid(3);
					newCampo.setIndLovMultiSelect("N");
				}
				if (i == 3) {
					newCampo.setIdLov(new Long(1));
					newCampo.setLovCampoGatilho("campo" + i);
					newCampo.setLovCampoRetorno("campo" + i);
					newCampo.setIndLovMultiSelect("S");
					newCampo.setOrdDfltGrid(1);

				}
				if (i == 4) {
					newCampo.setIdLov(new Long(1));
					newCampo.setLovCampoGatilho("campo3");
					newCampo.setLovCampoRetorno("campo" + i);
					newCampo.setIndLovMultiSelect("S");
					newCampo.setOrdDfltGrid(2);
				}
				// Fields 1 to 5 are String; campo5 gets no lov id here, although getLov matches it
				// by code.
				if (i <= 5) {
					newCampo.setTipo(TipoCampo.String);
				} else if (i == 6) {
					newCampo.setTipo(TipoCampo.Long);
					newCampo.setRotulo("Campo L");
					newCampo.setCtrlVisivel(1);
					newCampo.setOrdDfltGrid(4);
					// campo6 overrides the visibility and editability values set at the top of the
					// loop.
					newCampo.setCtrlEditavel(0);
				} else if (i == 7) {
					newCampo.setTipo(TipoCampo.Integer);
					newCampo.setRotulo("Campo I");
					newCampo.setCtrlVisivel(2);
					newCampo.setOrdDfltGrid(5);
				} else if (i == 8) {
					newCampo.setTipo(TipoCampo.Date);
					newCampo.setRotulo("Campo D");
					newCampo.setCtrlVisivel(2);
					newCampo.setGrupoPaginaTO(getGrupoData());
				} else if (i == 9) {
					newCampo.setTipo(TipoCampo.String);
					// The 800-character size replaces the 100 set earlier in the iteration.
					newCampo.setTamanho(800);
					newCampo.setRotulo("Campo T");
					newCampo.setCtrlEditavel(0);
					newCampo.setValorDefault("Valor Default");
					newCampo.setGrupoPaginaTO(getGrupoTextArea());
				} else if (i == 10) {
					newCampo.setTipo(TipoCampo.DateTime);
					newCampo.setRotulo("Campo H");
					newCampo.setGrupoPaginaTO(getGrupoData());
				} else if (i == 11) {
					newCampo.setTipo(TipoCampo.BigDecimal);
					newCampo.setRotulo("Campo Decimal Mascara");
					newCampo.setGrupoPaginaTO(getGrupoData());
					// Fields 11 and 12 are both BigDecimal and differ mainly in decimal places, 4
					// here and 0 for campo12.
					newCampo.setQtdDecimais(4);
					newCampo.setCtrlVisivel(3);
					newCampo.setCtrlEditavel(3);
				} else if (i == 12) {
					newCampo.setTipo(TipoCampo.BigDecimal);
					newCampo.setRotulo("Campo Decimal s/ Mascara");
					newCampo.setGrupoPaginaTO(getGrupoData());
					newCampo.setQtdDecimais(0);
					newCampo.setCtrlVisivel(3);
					newCampo.setCtrlEditavel(3);
				} else if (i == 13) {
					newCampo.setTipo(TipoCampo.String);
					newCampo.setRotulo("Telefone");
					newCampo.setGrupoPaginaTO(getGrupoData());
					newCampo.setQtdDecimais(0);
					newCampo.setCtrlVisivel(3);
					newCampo.setCtrlEditavel(3);
					// "(##) ####-####" has 14 characters, so the size becomes 14.
					newCampo.setMascara("(##) ####-####");
					newCampo.setTamanho(newCampo.getMascara().length());
				} else if (i == 14) {
					newCampo.setTipo(TipoCampo.String);
					newCampo.setRotulo("Mascara");
					newCampo.setGrupoPaginaTO(getGrupoData());
					newCampo.setQtdDecimais(0);
					newCampo.setCtrlVisivel(3);
					newCampo.setCtrlEditavel(3);
					// "c???????" is 8 characters, and the size is set to 8 directly, matching the
					// mask length.
					newCampo.setMascara("c???????");
					newCampo.setTamanho(8);
				}

				// Every numbered field is linked to the page.
				newCampo.setPaginaTO(pPaginaTO);
				newCampo
						.setHint("Campo teste de tamanho"
								+ "<br/> de descrição para ser visualizado commo hint pelo usuário ao passar o mouser sobre o campo da tela visualizada no estado de detalhe, <B>após 3 segundos</B> ");
				camposRetorno.add(newCampo);
				// Set after the add, but the list holds the same reference, so the stored field
				// still gets the search flag.
				newCampo.setIndPesquisa("S");
			}
		}
	}

}
