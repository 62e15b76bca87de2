/*
 * Contract for loading the general list of ServicoTO, declared to throw
 * CarregadorServicoException.
 */
package br.com.eldavo.framework.gui.integration.api;

import br.com.eldavo.framework.gui.integration.exception.CarregadorServicoException;
import br.com.eldavo.framework.gui.to.ServicoTO;

import java.util.List;

public interface ICarregadorServicos {
	public List<ServicoTO> carregaServicosGerais() throws CarregadorServicoException;
}
