<?xml version="1.0" encoding="UTF-8"?>
<!-- A LOV (NavigationService.openAsLov, openLov in gui/js/portal.js): the LOV page kept as lovSession
     (PaginaLovPopup). Reading pesquisaInicialExecutada runs its first search; a column filter narrows the
     rows; choosing a row (GridLov) or, for multiple selection, marking rows and confirming (Lov) returns the
     values to the field that opened it and closes the LOV. -->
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
		<ice:form id="formLov">
		<ice:messages id="mensagensLov" globalOnly="true" layout="table"/>
		<ice:panelGroup rendered="#{lovSession.lovAtivo and lovSession.pesquisaInicialExecutada}">
			<ice:outputText styleClass="tituloPagina" value="#{lovSession.titulo}"/>
			<ice:dataTable id="gridLov" value="#{lovSession.grid.gridDataModel}" var="registro" styleClass="gridLov">
				<ice:column rendered="#{lovSession.grid.gridMultiSelecao}">
					<f:facet name="header">
						<ice:selectBooleanCheckbox id="todos" partialSubmit="true" value="#{lovSession.grid.todosRegistrosSelecionados}"
							valueChangeListener="#{lovSession.grid.selecionaTodosRegistros}"/>
					</f:facet>
					<ice:commandLink id="marcar" action="#{lovSession.grid.selecionaRegistro}">
						<f:param name="rowPK" value="#{registro.pk}"/>
						<ice:graphicImage value="#{registro.selected ? lovSession.grid.imagemRegistroSelecionado : lovSession.grid.imagemRegistroNaoSelecionado}"/>
						<ice:outputText value="#{registro.selected ? '(*)' : '( )'}"/>
					</ice:commandLink>
				</ice:column>
				<ice:columns id="colunas" value="#{lovSession.grid.camposGrid}" var="coluna">
					<f:facet name="header">
						<ice:panelGroup>
							<ice:commandLink id="ordenar" value="#{coluna.rotulo}" action="#{coluna.alteraOrdenacao}"/>
							<ice:inputText id="filtro" value="#{coluna.filtro}" valueChangeListener="#{coluna.alteraFiltro}"
								partialSubmit="true" size="10" rendered="#{!lovSession.grid.filtroDesabilitado}"/>
						</ice:panelGroup>
					</f:facet>
					<ice:commandLink id="escolher" action="#{lovSession.grid.selecionaRegistro}">
						<f:param name="rowPK" value="#{registro.pk}"/>
						<ice:outputText value="#{registro[coluna.nome]}"/>
					</ice:commandLink>
				</ice:columns>
			</ice:dataTable>
			<ice:panelGroup id="paginadorLov" rendered="#{lovSession.grid.gridPaginador.renderedPaginador}">
				<ice:commandLink id="anterior" value="&lt;" action="#{lovSession.grid.gridPaginador.moveParaPaginaAnterior}"
					disabled="#{!lovSession.grid.gridPaginador.anteriorAtivo}"/>
				<ice:outputText value=" #{lovSession.grid.gridPaginador.numeroPaginaCorrente} #{lovSession.grid.gridPaginador.descricaoPagina} "/>
				<ice:commandLink id="proxima" value="&gt;" action="#{lovSession.grid.gridPaginador.moveParaProximaPagina}"
					disabled="#{!lovSession.grid.gridPaginador.proximoAtivo}"/>
			</ice:panelGroup>
			<ice:commandButton id="confirmar" value="#{msg.lov_btn_confirmar}" action="#{lovSession.lov.executaRetornoLov}"
				rendered="#{lovSession.lov.lovMultiplaSelecao}"/>
			<ice:outputLink id="fechar" value="#" onclick="closeLov(); return false;">
				<ice:outputText value="#{msg.lov_btn_fechar}"/>
			</ice:outputLink>
		</ice:panelGroup>
		</ice:form>
		</body>
		</html>
	</f:view>
</jsp:root>
