package br.com.eldavo.framework.gui.presentation.managedbean.page.exclusaoplanilha;

import javax.faces.event.ActionEvent;

/**
 * Contract for pages that delete records through an Excel spreadsheet: upload the file, open the
 * popup, then import it, with the file name exposed for display.
 */
public interface IExclusaoViaPlanilha {

	/**
	 * Método que realiza a abertura da popup.
	 * 
	 */
	public abstract void abrirPopup();

	/**
	 * Método que fecha a popup.
	 * 
	 */
	public abstract void fecharPopup();

	/**
	 * Método que retorna o nome do arquivo que será importado.
	 * 
	 * @return Nome do arquivo
	 */
	public abstract String getArquivoSelecionado();

	/**
	 * Retorna o nome do servlet usado pela aplicação.
	 * 
	 * @return Nome do servlet padrão
	 */
	public abstract String getServletNomePadrao();

	/**
	 * Método que realiza a importação do arquivo.
	 * 
	 */
	public abstract void importarArquivo();

	/**
	 * Método que limpa os campos da importação.
	 * 
	 */
	public abstract void limpaCamposImportacao();

	/**
	 * Método que realiza o upload do arquivo.
	 * 
	 * @param pAction
	 *            Action
	 */
	public abstract void uploadFile(ActionEvent pAction);

}
