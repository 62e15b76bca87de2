/*
 * Fixed set of commands that Action passes, inside each ActionEvent, to its listeners.
 */
package br.com.eldavo.framework.gui.presentation.listener;

public enum ActionCommand {
	Pesquisa_executaPesquisa,
	Pesquisa_salvarWhere,
	DadosPagina_selecionaRegistro,
	Navegacao_isDesabilitado,
	Servico_isDesabilitado,
	Servico_executaServico,
	Persistencia_preparaParaInclusao;
}
