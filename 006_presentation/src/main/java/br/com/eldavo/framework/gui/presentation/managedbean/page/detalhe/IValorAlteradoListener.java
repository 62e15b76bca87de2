package br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe;

/**
 * Interface a ser implementada pelos classes que utilizarão a facilidade de mudar programaticamente o valor sendo apresentado em um campo de detalhe, no caso, monitorando as
 * alterações de valor dos mesmos.
 */
public interface IValorAlteradoListener {

	/**
	 * Gets the change details and the detail that owns the field.
	 */
	public void processaValorAlterado(ValorAlteradoInfo pValorAlteradoInfo, IDetalhe pDetalhe);
}
