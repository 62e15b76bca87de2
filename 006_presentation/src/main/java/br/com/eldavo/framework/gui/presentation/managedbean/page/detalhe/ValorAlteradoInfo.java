package br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.Campo;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.ICampoRenderizado;

/**
 * Informações sobre o evento de valor alterado, para ser utilizado em notificação ao método <code>processaValorAlterado</code> das classes que implementarem a interface
 * {@link IValorAlteradoListener}.
 */
public class ValorAlteradoInfo {

	private final Campo campo;
	private ICampoRenderizado campoRenderizado;
	private final boolean alteradoViaValueChangeEvent;
	private final Object oldValue;

	public ValorAlteradoInfo(
	                    Campo pCampo,
	                    ICampoRenderizado pCampoRenderizado,
	                    Object pValorAntigo,
	                    boolean pAlteradoViaValueChangeEvent)
		{
		super();
		this.campo = pCampo;
		this.oldValue = pValorAntigo;
		this.campoRenderizado = pCampoRenderizado;
		this.alteradoViaValueChangeEvent = pAlteradoViaValueChangeEvent;
		}

	/**
	 * @return Returns the campo.
	 */
	public Campo getCampo()
		{
		return this.campo;
		}

	/**
	 * @return Returns the campoRenderizado.
	 */
	public ICampoRenderizado getCampoRenderizado()
		{
		return this.campoRenderizado;
		}

	/**
	 * @return Returns the oldValue.
	 */
	public Object getOldValue()
		{
		return this.oldValue;
		}

	/**
	 * @return Returns the alteradoViaValueChangeEvent.
	 */
	public boolean isAlteradoViaValueChangeEvent()
		{
		return this.alteradoViaValueChangeEvent;
		}

	/**
	 * Verifica se o valor do campo foi alterado.
	 */
	public boolean isValorAlterado()
		{

		boolean retorno = false;

		// Both blank counts as unchanged. Both filled compares the text, so old "5" and new "5"
		// are equal. Exactly one blank, such as old "" and new "5", counts as changed.
		if (Validator.isBlankOrNull((String) this.oldValue) && Validator.isBlankOrNull(this.getCampo().getValorString()))
			retorno = false;
		else if (!Validator.isBlankOrNull((String) this.oldValue)
		         && !Validator.isBlankOrNull(this.getCampo().getValorString()))
			{

			// Compared as text, so values of different types with the same text count as equal.
			if (!this.getOldValue().toString().equals(this.getCampo().getValor().toString()))
				{
				retorno = true;
				}

			}
		else
			{
			retorno = true;
			}

		// A difference counts only when the change came from a value change event.
		return (retorno && this.alteradoViaValueChangeEvent);
		}

}
