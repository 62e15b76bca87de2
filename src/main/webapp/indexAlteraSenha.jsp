<?xml version="1.0" encoding="UTF-8"?>
<!-- Password change outside the portal (AlteracaoSenhaUsuarioMB): first access and expired password. -->
<jsp:root xmlns:jsp="http://java.sun.com/JSP/Page" xmlns:f="http://java.sun.com/jsf/core"
	xmlns:h="http://java.sun.com/jsf/html" xmlns:ice="http://www.icesoft.com/icefaces/component" version="2.0">
	<jsp:directive.page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"/>
	<f:view>
		<html>
		<head>
		<title>Framework</title>
		<ice:outputStyle href="./xmlhttp/css/xp/xp.css"/>
		<ice:outputStyle href="./gui/css/styleDefault.css"/>
		</head>
		<body>
		<ice:form id="formAlteraSenha">
			<ice:outputText styleClass="tituloPagina" value="#{msgCtrlUsu.alteracaoSenha_lbl_titulo}"/>
			<ice:panelGrid columns="2" styleClass="alteracaoSenha">
				<ice:outputLabel for="login" value="#{msgCtrlUsu.login_lbl_usuario}"/>
				<ice:inputText id="login" value="#{alteracaoSenhaUsuarioMB.codLogin}" disabled="#{alteracaoSenhaUsuarioMB.desabilitaLogin}"/>
				<ice:outputLabel for="senhaAtual" value="#{msgCtrlUsu.alteracaoSenha_lbl_senhaAtual}"/>
				<ice:inputSecret id="senhaAtual" value="#{alteracaoSenhaUsuarioMB.senhaAtual}"/>
				<ice:outputLabel for="novaSenha" value="#{msgCtrlUsu.alteracaoSenha_lbl_novaSenha}"/>
				<ice:inputSecret id="novaSenha" value="#{alteracaoSenhaUsuarioMB.novaSenha}"/>
				<ice:outputLabel for="confirmacao" value="#{msgCtrlUsu.alteracaoSenha_lbl_confirmacao}"/>
				<ice:inputSecret id="confirmacao" value="#{alteracaoSenhaUsuarioMB.confirmacaoNovaSenha}"/>
			</ice:panelGrid>
			<ice:dataTable id="regras" value="#{alteracaoSenhaUsuarioMB.condicoesNovaSenha}" var="regra"
				rendered="#{alteracaoSenhaUsuarioMB.condicoesNovaSenha != null}">
				<ice:column><ice:outputText value="#{regra}"/></ice:column>
			</ice:dataTable>
			<ice:commandButton id="alterarSenha" value="#{msgCtrlUsu.alteracaoSenha_btn_alterar}"
				action="#{alteracaoSenhaUsuarioMB.alterarSenha}"/>
			<ice:messages id="mensagens" globalOnly="true" layout="table"/>
		</ice:form>
		</body>
		</html>
	</f:view>
</jsp:root>
