/*
 * Lists the output formats a report can be rendered into.
 */
package br.com.eldavo.framework.relatorio.to;

public enum FormatoRelatorioEnum
{
    HTML,
    PDF,
    PPT,
    DOC,
    XLS;
}
