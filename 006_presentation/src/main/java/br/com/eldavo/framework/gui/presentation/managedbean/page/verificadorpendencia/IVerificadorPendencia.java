package br.com.eldavo.framework.gui.presentation.managedbean.page.verificadorpendencia;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;

/**
 * Detects unsaved changes on a page, asks the user, then saves or discards them.
 */
public interface IVerificadorPendencia {

	/**
	 * Descartar pendência de gravação do registro
	 */
	public void descartarPendenciasRegistro();

	/**
	 * Mensagem para apresentação ao usuario quando existirem pendências do registro
	 */
	public String getMsgPendenciasRegistro();

	/**
	 * Busca pagina para o verificador de pendencias
	 */
	public AbstractPaginaPadrao getPagina();

	/**
	 * Gravar pendência de gravação do registro
	 */
	public void gravarPendenciasRegistro();

	/**
	 * Verifica se existem pendencias no registro
	 */
	public boolean isPendenciaRegistro();

	/**
	 * Notificar pendencia de gravação do registro
	 */
	public void notificarPendenciaRegistro();

}
