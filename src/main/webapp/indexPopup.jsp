<?xml version="1.0" encoding="UTF-8"?>
<!-- A page opened as pop-up (NavigationService.openAsPopup, openPopup in gui/js/portal.js): the page kept as
     currentPageBeanPopup, in the view named by portal.jspPaginaPopup. -->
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
		<ice:messages id="mensagensPopup" globalOnly="true" layout="table"/>
		<ice:outputText styleClass="tituloPagina" value="#{currentPageBeanPopup.tituloPagina}" rendered="#{currentPageBeanPopup != null}"/>
		<ice:panelGroup rendered="#{portal.jspPaginaPopup == 'centerDefault.jspx'}">
			<jsp:directive.include file="/centerDefault.jspx"/>
		</ice:panelGroup>
		</body>
		</html>
	</f:view>
</jsp:root>
