/*
 * Contract for linking and unlinking two records held as maps, with the entity names of origin and
 * destination passed separately.
 */
package br.com.eldavo.framework.gui.integration.api;

import br.com.eldavo.framework.gui.integration.exception.GerenciadorAssociacaoException;

import java.util.Map;

public interface IGerenciadorAssociacao {
	/**
	 * Both methods take the origin map, the destination map, then the two entity names, in that
	 * order.
	 */
	public void associar(Map<String,Object> origem,Map<String,Object> destino, String entOrigem, String entDestino) throws GerenciadorAssociacaoException;
	public void desassociar(Map<String,Object> origem,Map<String,Object> destino, String entOrigem, String entDestino) throws GerenciadorAssociacaoException;
}
