<?xml version="1.0" encoding="UTF-8"?>
<!-- The portal (Portal): header, menu, the current page in the centre, footer and the PopupGenerico pop-up.
     Menu, centre, footer and pop-up each show the view the portal names (portal.jspFileMenu, portal.jspPagina,
     portal.jspFileFooter, popupGenerico.jspCorrente): a view is included once here, in a panel shown while
     it is the named one. -->
<jsp:root xmlns:jsp="http://java.sun.com/JSP/Page" xmlns:f="http://java.sun.com/jsf/core"
	xmlns:h="http://java.sun.com/jsf/html" xmlns:ice="http://www.icesoft.com/icefaces/component" version="2.0">
	<jsp:directive.page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"/>
	<f:view>
		<html>
		<head>
		<title>Framework</title>
		<ice:outputStyle href="./xmlhttp/css/xp/xp.css"/>
		<ice:outputStyle href="./gui/css/styleDefault.css"/>
		<script type="text/javascript" src="gui/js/portal.js"></script>
		</head>
		<body>
		<ice:form id="formPortal">
		<ice:panelGroup id="header" styleClass="header">
			<ice:outputText styleClass="nomeAplicacao" value="#{portal.nomeAplicacao}"/>
			<ice:outputText styleClass="usuario" value="#{sessionManager.usuario.nome}"/>
			<ice:commandLink id="maximizar" action="#{portal.headerPagina.alternarMaximizado}"
				value="#{portal.headerPagina.maximizado ? '&gt;' : '&lt;'}"/>
			<ice:outputLink id="sair" value="logout.jsp"><ice:outputText value="#{msg.portal_lnk_sair}"/></ice:outputLink>
		</ice:panelGroup>
		<ice:panelGroup id="west" styleClass="west" rendered="#{portal.renderWest}">
			<ice:panelGroup rendered="#{portal.jspFileMenu == 'portal/menu.jspx'}">
				<jsp:directive.include file="/portal/menu.jspx"/>
			</ice:panelGroup>
		</ice:panelGroup>
		<ice:panelGroup id="center" styleClass="center"
			style="height: #{portal.alturaCentro}; font-size: #{portal.headerPagina.tamanhoFonte}px;">
			<ice:messages id="mensagensPortal" globalOnly="true" layout="table" rendered="#{portal.mensagemPortalVisivel}"/>
			<ice:panelSeries id="breadCrumbs" value="#{sessionManager.contextPagesList}" var="breadCrumb" styleClass="breadCrumbs">
				<ice:commandLink value="#{breadCrumb.pagina.tituloPagina}" action="#{navigationService.recoverPageContext}"
					rendered="#{breadCrumb.pagina.linkBreadCrumbs and !breadCrumb.pagina.paginaCorrente}">
					<f:param name="indexPage" value="#{breadCrumb.posicao}"/>
				</ice:commandLink>
				<ice:outputText value="#{breadCrumb.pagina.tituloPagina}"
					rendered="#{!breadCrumb.pagina.linkBreadCrumbs or breadCrumb.pagina.paginaCorrente}"/>
				<ice:outputText value=" &gt; " rendered="#{!breadCrumb.pagina.paginaCorrente}"/>
			</ice:panelSeries>
			<!-- services bar, toolbar and timer of the current page -->
			<ice:panelGroup rendered="#{currentPageBean.barraServicosAtiva}">
				<jsp:directive.include file="/gui/barraservico/barraServicos.jspx"/>
			</ice:panelGroup>
			<ice:panelGroup rendered="#{portal.jspPagina == 'centerDefault.jspx'}">
				<jsp:directive.include file="/centerDefault.jspx"/>
			</ice:panelGroup>
			<!-- generic editable-grid page -->
			<ice:panelGroup rendered="#{portal.jspPagina == '../paginagrideditavel/paginaGridEditavel.jspx'}">
				<jsp:directive.include file="/gui/paginagrideditavel/paginaGridEditavel.jspx"/>
			</ice:panelGroup>
			<ice:panelGroup rendered="#{portal.jspPagina == '../../ctrl-usu/acessoNegado.jspx'}">
				<jsp:directive.include file="/ctrl-usu/acessoNegado.jspx"/>
			</ice:panelGroup>
			<ice:panelGroup rendered="#{portal.jspPagina == '../../ctrl-usu/organizacaoContexto.jspx'}">
				<jsp:directive.include file="/ctrl-usu/organizacaoContexto.jspx"/>
			</ice:panelGroup>
			<ice:panelGroup rendered="#{portal.jspPagina == '../../ctrl-usu/alteracaoSenha.jspx'}">
				<jsp:directive.include file="/ctrl-usu/alteracaoSenha.jspx"/>
			</ice:panelGroup>
			<!-- update package import -->
			<ice:panelGroup rendered="#{portal.jspPagina == '../../atualizador/importPacote.jspx'}">
				<jsp:directive.include file="/atualizador/importPacote.jspx"/>
			</ice:panelGroup>
			<!-- generic list-detail page -->
			<ice:panelGroup rendered="#{portal.jspPagina == '../listadetalhe/listaDetalhe.jspx'}">
				<jsp:directive.include file="/gui/listadetalhe/listaDetalhe.jspx"/>
			</ice:panelGroup>
			<!-- association and batch-execution pages; an association page opened on its own shows
			     associacao.jspx, whichever of its two names it has -->
			<ice:panelGroup rendered="#{portal.jspPagina == '../associacao/associacao.jspx' or portal.jspPagina == '../associacao/associacaoSubPagina.jspx'}">
				<jsp:directive.include file="/gui/associacao/associacao.jspx"/>
			</ice:panelGroup>
			<ice:panelGroup rendered="#{portal.jspPagina == '../execucaolote/execucaoLote.jspx'}">
				<jsp:directive.include file="/gui/execucaolote/execucaoLote.jspx"/>
			</ice:panelGroup>
			<!-- profile page -->
			<ice:panelGroup rendered="#{portal.jspPagina == '../../ctrl-usu/perfilusuario/perfilUsuario.jspx'}">
				<jsp:directive.include file="/ctrl-usu/perfilusuario/perfilUsuario.jspx"/>
			</ice:panelGroup>
			<!-- role permissions -->
			<ice:panelGroup rendered="#{portal.jspPagina == '../../ctrl-usu/papelFuncionalidade.jspx'}">
				<jsp:directive.include file="/ctrl-usu/papelFuncionalidade.jspx"/>
			</ice:panelGroup>
			<!-- change history: activation and purge pages -->
			<ice:panelGroup rendered="#{portal.jspPagina == '../../ha/ativarHistorico.jspx'}">
				<jsp:directive.include file="/ha/ativarHistorico.jspx"/>
			</ice:panelGroup>
			<ice:panelGroup rendered="#{portal.jspPagina == '../../ha/limparHistorico.jspx'}">
				<jsp:directive.include file="/ha/limparHistorico.jspx"/>
			</ice:panelGroup>
		</ice:panelGroup>
		<ice:panelGroup id="south" styleClass="south" rendered="#{portal.renderedSouth}">
			<ice:panelGroup rendered="#{portal.jspFileFooter == 'portal/footer.jspx'}">
				<jsp:directive.include file="/portal/footer.jspx"/>
			</ice:panelGroup>
		</ice:panelGroup>
		</ice:form>
		<ice:form id="formPopup">
		<ice:panelPopup id="popupGenerico" visible="#{popupGenerico.visivel}" rendered="#{popupGenerico.visivel}"
			modal="#{popupGenerico.modal}" draggable="#{popupGenerico.draggable ? 'true' : 'false'}" style="#{popupGenerico.style}">
			<f:facet name="header">
				<ice:panelGroup>
					<ice:outputText value="#{popupGenerico.tituloPopup}"/>
					<!-- close button -->
					<ice:commandLink id="fecharPopupGenerico" action="#{popupGenerico.fecharPopup}" value="X"
						rendered="#{popupGenerico.exibeBotaoFechar}" styleClass="fecharPopup"/>
				</ice:panelGroup>
			</f:facet>
			<f:facet name="body">
				<ice:panelGroup>
					<ice:panelGroup rendered="#{popupGenerico.jspCorrente == '../../ctrl-usu/alertasUsuario.jspx'}">
						<jsp:directive.include file="/ctrl-usu/alertasUsuario.jspx"/>
					</ice:panelGroup>
					<ice:panelGroup rendered="#{popupGenerico.jspCorrente == '../../ctrl-usu/avisoSenhaExpirada.jspx'}">
						<jsp:directive.include file="/ctrl-usu/avisoSenhaExpirada.jspx"/>
					</ice:panelGroup>
					<!-- generic page editing: delete confirmation, pending-change guard -->
					<ice:panelGroup rendered="#{popupGenerico.jspCorrente == 'confirmaExclusao.jspx'}">
						<jsp:directive.include file="/gui/popup/confirmaExclusao.jspx"/>
					</ice:panelGroup>
					<ice:panelGroup rendered="#{popupGenerico.jspCorrente == 'verificaPendenciaRegistro.jspx'}">
						<jsp:directive.include file="/gui/popup/verificaPendenciaRegistro.jspx"/>
					</ice:panelGroup>
					<!-- error page and diagnostics -->
					<ice:panelGroup rendered="#{popupGenerico.jspCorrente == '../ambiente/popUpInformacoesAmbiente.jspx'}">
						<jsp:directive.include file="/gui/ambiente/popUpInformacoesAmbiente.jspx"/>
					</ice:panelGroup>
					<!-- generic page: save search as -->
					<ice:panelGroup rendered="#{popupGenerico.jspCorrente == 'wherePopup.jspx'}">
						<jsp:directive.include file="/gui/pesquisa/wherePopup.jspx"/>
					</ice:panelGroup>
					<!-- users page's services and the copy of a role -->
					<ice:panelGroup rendered="#{popupGenerico.jspCorrente == '../../ctrl-usu/popupReiniciaSenha.jspx'}">
						<jsp:directive.include file="/ctrl-usu/popupReiniciaSenha.jspx"/>
					</ice:panelGroup>
					<ice:panelGroup rendered="#{popupGenerico.jspCorrente == '../../ctrl-usu/popupBloquearUsuario.jspx'}">
						<jsp:directive.include file="/ctrl-usu/popupBloquearUsuario.jspx"/>
					</ice:panelGroup>
					<ice:panelGroup rendered="#{popupGenerico.jspCorrente == '../../ctrl-usu/popupDesbloquearUsuario.jspx'}">
						<jsp:directive.include file="/ctrl-usu/popupDesbloquearUsuario.jspx"/>
					</ice:panelGroup>
					<ice:panelGroup rendered="#{popupGenerico.jspCorrente == '../../ctrl-usu/popupCopiarPapel.jspx'}">
						<jsp:directive.include file="/ctrl-usu/popupCopiarPapel.jspx"/>
					</ice:panelGroup>
					<!-- profile page: switch to the default organization -->
					<ice:panelGroup rendered="#{popupGenerico.jspCorrente == '/ctrl-usu/perfilusuario/popupTrocarOrgContexto.jspx'}">
						<jsp:directive.include file="/ctrl-usu/perfilusuario/popupTrocarOrgContexto.jspx"/>
					</ice:panelGroup>
					<!-- user-control associations: confirm a dissociation -->
					<ice:panelGroup rendered="#{popupGenerico.jspCorrente == '../../ctrl-usu/popupDesassociacaoOrgUsuario.jspx'}">
						<jsp:directive.include file="/ctrl-usu/popupDesassociacaoOrgUsuario.jspx"/>
					</ice:panelGroup>
					<ice:panelGroup rendered="#{popupGenerico.jspCorrente == '../../ctrl-usu/popupDesassociacaoOrgPapel.jspx'}">
						<jsp:directive.include file="/ctrl-usu/popupDesassociacaoOrgPapel.jspx"/>
					</ice:panelGroup>
					<!-- Excel export and import of a generic page -->
					<ice:panelGroup rendered="#{popupGenerico.jspCorrente == '/gui/exportimport/popupExport.jspx'}">
						<jsp:directive.include file="/gui/exportimport/popupExport.jspx"/>
					</ice:panelGroup>
					<ice:panelGroup rendered="#{popupGenerico.jspCorrente == '/gui/exportimport/popupImport.jspx'}">
						<jsp:directive.include file="/gui/exportimport/popupImport.jspx"/>
					</ice:panelGroup>
					<ice:panelGroup rendered="#{popupGenerico.jspCorrente == '/gui/exportimport/popupContexto.jspx'}">
						<jsp:directive.include file="/gui/exportimport/popupContexto.jspx"/>
					</ice:panelGroup>
					<!-- delete rows listed in a spreadsheet -->
					<ice:panelGroup rendered="#{popupGenerico.jspCorrente == '/gui/exclusaoPlanilha/popupExportImport.jspx'}">
						<jsp:directive.include file="/gui/exclusaoPlanilha/popupExportImport.jspx"/>
					</ice:panelGroup>
					<ice:panelGroup rendered="#{popupGenerico.jspCorrente == '/gui/exclusaoPlanilha/popupContexto.jspx'}">
						<jsp:directive.include file="/gui/exclusaoPlanilha/popupContexto.jspx"/>
					</ice:panelGroup>
					<!-- change history: purge confirmation -->
					<ice:panelGroup rendered="#{popupGenerico.jspCorrente == '/ha/popup/confirmaLimpezaHistorico.jspx'}">
						<jsp:directive.include file="/ha/popup/confirmaLimpezaHistorico.jspx"/>
					</ice:panelGroup>
					<ice:panelGroup rendered="#{popupGenerico.jspCorrente == 'popupVazio.jspx'}">
						<jsp:directive.include file="/popupVazio.jspx"/>
					</ice:panelGroup>
				</ice:panelGroup>
			</f:facet>
		</ice:panelPopup>
		</ice:form>
		</body>
		</html>
	</f:view>
</jsp:root>
