package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.gui.integration.exception.GerenciadorWhereException;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.to.WherePaginaTO;

public class WhereTesteAdapter extends GerenciadorWhereAdapter {

	@Override
	public void removerWhere(WherePaginaTO pWhere) throws GerenciadorWhereException {
		MensagensUtil.addMessage("Passou pelo where de página customizado !", MensagensUtil.MessageSeverity.Info);
		// Shows an info message on every removal, then delegates; a failure reaches the caller.
		super.removerWhere(pWhere);
	}

	
}
