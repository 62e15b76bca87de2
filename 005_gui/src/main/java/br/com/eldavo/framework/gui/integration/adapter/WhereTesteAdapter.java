package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.gui.integration.exception.GerenciadorWhereException;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.to.WherePaginaTO;

public class WhereTesteAdapter extends GerenciadorWhereAdapter {

	@Override
	public void removerWhere(WherePaginaTO pWhere) {
		MensagensUtil.addMessage("Passou pelo where de página customizado !", MensagensUtil.MessageSeverity.Info);
		// Shows an info message on every removal, then delegates.
		try {
			super.removerWhere(pWhere);
		} catch (GerenciadorWhereException e) {
			// The failure is only printed, so the caller is never told the removal failed.
			e.printStackTrace();
		}
	}

	
}
