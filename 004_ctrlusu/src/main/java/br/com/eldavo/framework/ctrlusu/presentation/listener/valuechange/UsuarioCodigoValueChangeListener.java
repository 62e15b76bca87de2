/*
 * Lower-cases the login code each time it changes in the detail form, so the kept value does not
 * depend on how it was typed.
 */
package br.com.eldavo.framework.ctrlusu.presentation.listener.valuechange;

import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.CampoDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.IDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.IValorAlteradoListener;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.ValorAlteradoInfo;

import java.util.Map;

public class UsuarioCodigoValueChangeListener implements IValorAlteradoListener
{
	@Override
	public void processaValorAlterado(ValorAlteradoInfo pInformacaoAlteracao,
		IDetalhe pDetalhe)
	{
		Map<String, CampoDetalhe> registro = pDetalhe
			.getRegistroCorrente();

		CampoDetalhe campoCodigo = registro.get("codLogin");

		// A null code is left as is; a non-null value must be a String for the cast below to
		// succeed.
		if (campoCodigo.getValor() != null)
		{
			campoCodigo.setValor(((String) campoCodigo.getValor())
				.toLowerCase());
		}
	}

}
