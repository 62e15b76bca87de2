<?xml version="1.0" encoding="UTF-8"?>
<!--
  Body of the mail the error page (ErrorMB) sends to support: turns the <error-synchro> document
  ErrorMB.montaXmlEmail writes into an HTML table.
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

	<xsl:template match="/error-synchro">
		<html>
			<head>
				<title>Erro aplicação: <xsl:value-of select="sistema-versao"/></title>
			</head>
			<body>
				<h3>Erro aplicação: <xsl:value-of select="sistema-versao"/></h3>
				<table border="1" cellpadding="3" cellspacing="0">
					<xsl:call-template name="linha"><xsl:with-param name="rotulo">Observação do usuário</xsl:with-param><xsl:with-param name="valor" select="observacao"/></xsl:call-template>
					<xsl:call-template name="linha"><xsl:with-param name="rotulo">Usuário</xsl:with-param><xsl:with-param name="valor" select="nome-usuario"/></xsl:call-template>
					<xsl:call-template name="linha"><xsl:with-param name="rotulo">Organização</xsl:with-param><xsl:with-param name="valor" select="organizacao"/></xsl:call-template>
					<xsl:call-template name="linha"><xsl:with-param name="rotulo">Data/Hora</xsl:with-param><xsl:with-param name="valor" select="data-hora"/></xsl:call-template>
					<xsl:call-template name="linha"><xsl:with-param name="rotulo">Ambiente</xsl:with-param><xsl:with-param name="valor" select="ambiente"/></xsl:call-template>
					<xsl:call-template name="linha"><xsl:with-param name="rotulo">Caminho na aplicação</xsl:with-param><xsl:with-param name="valor" select="caminho-aplicacao"/></xsl:call-template>
					<xsl:call-template name="linha"><xsl:with-param name="rotulo">Mensagem</xsl:with-param><xsl:with-param name="valor" select="msg-error"/></xsl:call-template>
					<xsl:call-template name="linha"><xsl:with-param name="rotulo">Tipo do erro</xsl:with-param><xsl:with-param name="valor" select="tipo-error"/></xsl:call-template>
					<xsl:call-template name="linha"><xsl:with-param name="rotulo">Exceção</xsl:with-param><xsl:with-param name="valor" select="exception-error"/></xsl:call-template>
					<xsl:call-template name="linha"><xsl:with-param name="rotulo">Código HTTP</xsl:with-param><xsl:with-param name="valor" select="status-error"/></xsl:call-template>
					<xsl:call-template name="linha"><xsl:with-param name="rotulo">Requisição</xsl:with-param><xsl:with-param name="valor" select="request-error"/></xsl:call-template>
					<xsl:call-template name="linha"><xsl:with-param name="rotulo">Servlet</xsl:with-param><xsl:with-param name="valor" select="servlet-error"/></xsl:call-template>
				</table>
				<h4>Stack trace</h4>
				<pre><xsl:value-of select="stacktrace-error"/></pre>
			</body>
		</html>
	</xsl:template>

	<xsl:template name="linha">
		<xsl:param name="rotulo"/>
		<xsl:param name="valor"/>
		<tr>
			<th align="left" valign="top"><xsl:value-of select="$rotulo"/></th>
			<td><xsl:value-of select="$valor"/></td>
		</tr>
	</xsl:template>

</xsl:stylesheet>
