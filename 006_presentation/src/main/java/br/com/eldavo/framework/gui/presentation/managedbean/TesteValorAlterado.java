/*
 * Responds to a value change on a detail form by appending the changed field's value to campo3 in
 * the current record and then hiding campo9.
 */
package br.com.eldavo.framework.gui.presentation.managedbean;

import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.CampoDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.IDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.IValorAlteradoListener;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.ValorAlteradoInfo;

import java.util.Map;

public class TesteValorAlterado implements IValorAlteradoListener {

	public TesteValorAlterado() {	}

	public void processaValorAlterado(ValorAlteradoInfo pInformacaoAlteracao,
			IDetalhe pDetalhe) {
		
		Map<String, CampoDetalhe> registroCorrente = pDetalhe.getRegistroCorrente();
		// campo3 and campo9 must exist in the current record, or the calls that follow throw
		// NullPointerException.
		CampoDetalhe campo3 = registroCorrente.get("campo3");
		// Both values are cast to String; with campo3 "ab" and a changed value "c", campo3 becomes
		// "abc", and a null on either side is concatenated as the text null.
		campo3.setValor(((String)campo3.getValor()) + ((String)pInformacaoAlteracao.getCampo().getValor()));
		
		CampoDetalhe campoTextArea = registroCorrente.get("campo9");
		campoTextArea.setVisivel(false);
	}

}
