<?xml version="1.0" encoding="UTF-8"?>
<!--
  Change history of a record as HTML (HistoricoAlteracoesServlet): the XML of XmlViewHA.getXmlHA, i.e.
  historico (entidade, historicoItem*: data, solicitante, funcionalidade, detalhe with tabela-afetada*:
  nome, operacao, identificador and, for qtd="1", the differences as XStream XML of DiferencaTO objects:
  tituloCampo, valorAnterior, novoValor). The servlet wraps the result in its own HTML element.
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

	<xsl:output method="html" indent="yes"/>

	<xsl:template match="/historico">
		<body onblur="window.focus();" onload="window.focus();">
			<h2 align="center">Histórico de alterações: <xsl:value-of select="entidade"/></h2>
			<xsl:apply-templates select="historicoItem"/>
		</body>
	</xsl:template>

	<xsl:template match="historicoItem">
		<table class="historicoItem" border="1" cellspacing="0" cellpadding="3" width="100%">
			<tr>
				<th align="left">Data</th><td class="data"><xsl:value-of select="data"/></td>
				<th align="left">Solicitante</th><td class="solicitante"><xsl:value-of select="solicitante"/></td>
				<th align="left">Funcionalidade</th><td class="funcionalidade"><xsl:value-of select="funcionalidade"/></td>
			</tr>
			<tr>
				<td colspan="6"><xsl:apply-templates select="detalhe/tabela-afetada"/></td>
			</tr>
		</table>
		<br/>
	</xsl:template>

	<xsl:template match="tabela-afetada">
		<p class="tabelaAfetada">
			<b><xsl:value-of select="operacao"/></b>
			<xsl:text> - </xsl:text><xsl:value-of select="nome"/>
			<xsl:text> (</xsl:text><xsl:value-of select="identificador"/><xsl:text>)</xsl:text>
		</p>
		<xsl:if test=".//*[tituloCampo]">
			<table class="diferencas" border="1" cellspacing="0" cellpadding="2">
				<tr><th>Campo</th><th>Valor anterior</th><th>Novo valor</th></tr>
				<xsl:for-each select=".//*[tituloCampo]">
					<tr>
						<td><xsl:value-of select="tituloCampo"/></td>
						<td><xsl:value-of select="valorAnterior"/></td>
						<td><xsl:value-of select="novoValor"/></td>
					</tr>
				</xsl:for-each>
			</table>
		</xsl:if>
	</xsl:template>

</xsl:stylesheet>
