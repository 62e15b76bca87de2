<?xml version="1.0" encoding="UTF-8"?>
<!-- A LOV (NavigationService.openAsLov, openLov in gui/js/portal.js): the LOV page kept as lovSession, in its
     page's view. -->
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
		<ice:messages id="mensagensLov" globalOnly="true" layout="table"/>
		<ice:outputText styleClass="tituloPagina" value="#{lovSession.tituloPagina}" rendered="#{lovSession != null}"/>
		</body>
		</html>
	</f:view>
</jsp:root>
