/*
 * Narrows the service list shown for a user record so that only the block or unblock action that
 * fits the selected user's state is offered. It starts from the parent's list, builds a new sorted
 * set from it, and removes entries by name while iterating. Removal goes through the iterator, so
 * the loops do not fail with a concurrent-modification error.
 */
package br.com.eldavo.framework.ctrlusu.presentation.managedbean;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.Campo;
import br.com.eldavo.framework.gui.presentation.managedbean.page.servicos.Servico;
import br.com.eldavo.framework.gui.presentation.managedbean.page.servicos.Servicos;
import br.com.eldavo.framework.logger.Logger;

import edu.emory.mathcs.backport.java.util.TreeSet;

import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;

public class ServicosUsuario extends Servicos {

	private final Logger logger = Logger.getLogger(ServicosUsuario.class, "# - CTRL_USU - #");
	
	/**
	 * Construtor.
	 * 
	 * @param pPagina
	 */
	public ServicosUsuario(AbstractPaginaPadrao pPagina) {
		super(pPagina);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public SortedSet<Servico> getServicos() {
		// Removing entries from this new set leaves the set returned by the parent untouched.
		SortedSet<Servico> novaLista =  new TreeSet(super.getServicos());
		
		Map<String, Campo> registroSelecionado = this.getPagina().getDadosPagina().getRegistroSelecionado();
		Iterator<Servico> it = novaLista.iterator();
		// With no selected login, or with a current index of -1, there is no user to act on, so
		// both the block and the unblock entries are removed.
		if (registroSelecionado.get("codLogin") == null || this.getPagina().getDadosPagina().getIndiceCorrente().intValue() == -1) {
			while (it.hasNext()) {
				Servico servico = it.next();
				if ("sBloquearUsuario".equals(servico.getNome())|| "sDesbloquearUsuario".equals(servico.getNome())) {
					it.remove();
				}
			}
		} else {
			// The flag indBloqueado decides the case. For "S" only sBloquearUsuario is removed,
			// and for "N" only sDesbloquearUsuario is removed. Any other value, such as "X", keeps
			// both entries in the list.
			String bloqueado = registroSelecionado.get("indBloqueado").getValorString();
			if ("S".equals(bloqueado)) {
				while (it.hasNext()) {
					Servico servico = it.next();
					if ("sBloquearUsuario".equals(servico.getNome())) {
						it.remove();
					}
				}
			} else if ("N".equals(bloqueado)) {
				while (it.hasNext()) {
					Servico servico = it.next();
					if ("sDesbloquearUsuario".equals(servico.getNome())) {
						it.remove();
					}
				}
			}
		}
        return novaLista;
	}
}
