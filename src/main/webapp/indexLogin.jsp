<?xml version="1.0" encoding="UTF-8"?>
<!-- Login page (LoginMB), with the forgotten-password pop-up of PopupGenerico. -->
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
		<ice:form id="formLogin">
			<ice:panelGrid columns="2" styleClass="login">
				<ice:outputLabel for="usuario" value="#{msgCtrlUsu.login_lbl_usuario}"/>
				<ice:inputText id="usuario" value="#{loginMB.user}" maxlength="30"/>
				<ice:outputLabel for="senha" value="#{msgCtrlUsu.login_lbl_senha}"/>
				<ice:inputSecret id="senha" value="#{loginMB.password}" redisplay="false"/>
				<ice:commandButton id="entrar" value="#{msgCtrlUsu.login_btn_entrar}" action="#{loginMB.login}"/>
				<ice:commandLink id="esqueciSenha" value="#{msgCtrlUsu.login_lnk_esqueciSenha}"
					action="#{loginMB.abrirPopupEsqueciMinhaSenha}" immediate="true"/>
			</ice:panelGrid>
			<ice:messages id="mensagens" globalOnly="true" layout="table" rendered="#{!popupGenerico.visivel}"/>
		</ice:form>
		<ice:form id="formPopup">
		<ice:panelPopup id="popupGenerico" visible="#{popupGenerico.visivel}" rendered="#{popupGenerico.visivel}"
			modal="#{popupGenerico.modal}" draggable="#{popupGenerico.draggable ? 'true' : 'false'}" style="#{popupGenerico.style}">
			<f:facet name="header">
				<ice:outputText value="#{popupGenerico.tituloPopup}"/>
			</f:facet>
			<f:facet name="body">
				<ice:panelGroup>
					<jsp:directive.include file="/ctrl-usu/popupEsqueciMinhaSenha.jspx"/>
				</ice:panelGroup>
			</f:facet>
		</ice:panelPopup>
		</ice:form>
		</body>
		</html>
	</f:view>
</jsp:root>
