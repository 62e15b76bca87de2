package br.com.eldavo.framework.gui.presentation.managedbean.page.exportimport;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;

import javax.faces.event.ActionEvent;

/**
 * Esta é a classe de utilitário utilizada para realizar a importação e
 * exportação de registros através do arquivo Excel.
 * <p>
 * Realiza as etapas necessárias para encapsular a importação e exportação de
 * registros na página do usuário e prepara as informações de tela para que seja
 * possível que o módulo Excel importe as informações.
 * <p>
 * Caso necessário, existe a possibilidade da realização das customizações
 * necessárias caso a implementação deixe como <i>customizável</i> a atribuição
 * da interface {@link IExportImport} a implementação do Managed Bean de sua
 * página.<br>
 * Todas as requisições feitas para realizar a importação e exportação de
 * registros partem da implementação da interface {@link IExportImport} e não
 * diretamente da página. Esta é a melhor prática e recomendação para você
 * trabalhar com as opções de importação e exportação de registros para Excel,
 * porem este não é o comportamento padrão em sua página.
 */
public interface IExportImport {

	/**
	 * Metodo responsavel por abrir o popup de exportacao de registros da tela
	 * atual, pesquisados atualmente ou um leiaute padrao para possibilitar a
	 * importacao.
	 */
	void abrirPopupExportacao();

	/**
	 * Metodo responsavel por abrir o popup de importacao de registros da tela
	 * atual utilizando um arquivo externo gravado em seu disco.
	 * <p>
	 * Neste popup teremos as opcoes de permitir realizar a leitura e validacao
	 * de registros, para saber quais registros sao invalidos e como fazer com
	 * que sejam validos, como tambem demais configuracoes uteis para validar o
	 * arquivo.
	 */
	void abrirPopupImportacao();

	/**
	 * Fecha a janela do popup.
	 */
	void fecharPopup();

	/**
	 * Recupera o nome do arquivo selecionado.
	 * <p>
	 * Este arquivo somente será importado após validação inicial na importação.
	 * 
	 * @return Nome do arquivo selecionado para importação
	 */
	String getArquivoSelecionado();

	/**
	 * Recupera a pagina padrao que esta instancia esta acessando.
	 * 
	 * @return Pagina que esta sendo acessada
	 */
	AbstractPaginaPadrao getPaginaPadrao();

	/**
	 * Recupera o nome do servlet para exportar o leiaute padrao de tela para
	 * que possa ser utilizado o Excel para a importacao de informacoes.
	 * 
	 * @return Nome do servlet de exportacao do leiaute padrao
	 */
	String getServletNomeExportLeaiutePadrao();

	/**
	 * Recupera o nome do servlet para exportar os registros (campos e
	 * registros) para que possa ser importado novamente o Excel preenchido.
	 * 
	 * @return Nome do servlet de exportacao para reimportacao
	 */
	String getServletNomeExportPadrao();

	/**
	 * Recupera o nome do servlet para exportar os registros filtrando os campos
	 * visiveis e recuperando somente os registros visiveis, utilizando o Excel
	 * para possibilitar a reimportacao caso necessario.
	 * 
	 * @return Nome do servlet de reimportacao
	 */
	String getServletNomeExportReimportacao();

	/**
	 * Metodo responsavel por realizar a importacao da requisicao e processa os
	 * dados para efetivar a importacao dos registros.
	 */
	void importarArquivo();

	/**
	 * Verifica se a exportacao do leiaute padrao esta disponivel para a tela. A
	 * exportacao do leiaute padrao somente esta disponivel se o usuario possuir
	 * acesso a incluir novos registros.
	 * 
	 * @return Somente se o usuario possuir acesso a incluir novos registros
	 */
	boolean isExportacaoLeiautePadraoDisponivel();

	/**
	 * Verifica se a exportacao para reimportacao esta disponivel para a tela. A
	 * exportacao para reimportacao somente esta disponivel se o usuario possuir
	 * acesso a alterar ou incluir registros.
	 * 
	 * @return Somente se o usuario possuir acesso a alterar ou incluir registro
	 */
	boolean isExportacaoParaReimportacaoDisponivel();

	/**
	 * Utilizado para limpar as informacoes em tela para realizar a importacao
	 * de registros.
	 */
	void limpaCamposImportacao();

	/**
	 * Metodo utilizado para carregar o arquivo excel salvo em disco para ser
	 * enviado para o servidor e processar a importacao.
	 * 
	 * @param pAction
	 *            Requisicao da acao.
	 */
	void uploadFile(ActionEvent pAction);

}
