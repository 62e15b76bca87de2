<?xml version="1.0" encoding="UTF-8"?>
<!-- Access refused outside the portal (BirtSecurityFilter sends report requests without a valid token here). -->
<jsp:root xmlns:jsp="http://java.sun.com/JSP/Page" xmlns:f="http://java.sun.com/jsf/core"
	xmlns:h="http://java.sun.com/jsf/html" xmlns:ice="http://www.icesoft.com/icefaces/component" version="2.0">
	<jsp:directive.page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"/>
	<f:view>
		<html>
		<head>
		<title>#{msgCtrlUsu.acessoNegado_titulo}</title>
		<ice:outputStyle href="./gui/css/styleDefault.css"/>
		</head>
		<body>
		<ice:panelGroup id="acessoNegado" styleClass="acessoNegado">
			<ice:outputText value="#{msgCtrlUsu.acessoNegado_msg}"/>
		</ice:panelGroup>
		</body>
		</html>
	</f:view>
</jsp:root>
