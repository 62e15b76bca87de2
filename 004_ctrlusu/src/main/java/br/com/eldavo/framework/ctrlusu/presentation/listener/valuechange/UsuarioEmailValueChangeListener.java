/*
 * Keeps the receive-email flag in step with the email field of the detail form. An empty email
 * locks the flag at N, a well-formed one unlocks it and sets S, and a malformed one only raises an
 * error message.
 */
package br.com.eldavo.framework.ctrlusu.presentation.listener.valuechange;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.CampoDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.IDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.IValorAlteradoListener;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.ValorAlteradoInfo;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.util.BundleResolver;

import java.util.Map;

public class UsuarioEmailValueChangeListener implements IValorAlteradoListener
{
	@Override
	public void processaValorAlterado(ValorAlteradoInfo pInformacaoAlteracao,
		IDetalhe pDetalhe)
	{
		Map<String, CampoDetalhe> registro = pDetalhe
			.getRegistroCorrente();

		CampoDetalhe campoEmail = registro.get("txtEmail");
		CampoDetalhe campoIndRecebeEmail = registro.get("indRecebeEmail");

		// Without an address the user cannot opt in, so the flag is made read-only and forced off.
		if (Validator.isBlankOrNull(campoEmail.getValorString()))
		{
			campoIndRecebeEmail.setEditavel(false);
			campoIndRecebeEmail.setValorString("N");
		} else
		{
			if (Validator.isEmail(campoEmail.getValorString()))
			{
				campoIndRecebeEmail.setEditavel(true);
				campoIndRecebeEmail.setValorString("S");
			} else
			{
				// The flag keeps its previous value and editability here; the text comes from the
				// campo_email_invalido bundle key, shown as an error.
				MensagensUtil
					.addMessage(BundleResolver
						.traduzBundle(new MensagemBundle("",
							"campo_email_invalido")),
						MensagensUtil.MessageSeverity.Error);
			}
		}
	}

}
