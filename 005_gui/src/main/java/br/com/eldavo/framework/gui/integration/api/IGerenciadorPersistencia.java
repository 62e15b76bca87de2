/*
 * Contract for including, altering and deleting a record held as a map, each given its entity name
 * and page name, plus refreshing a record.
 */
package br.com.eldavo.framework.gui.integration.api;

import br.com.eldavo.framework.gui.integration.exception.GerenciadorPersistenciaException;

import java.util.Map;

public interface IGerenciadorPersistencia {
	public void incluir(Map<String, Object> objetoInclusao,String entidade, String pagina) throws GerenciadorPersistenciaException;
	public void alterar(Map<String, Object> objetoAlteracao, String entidade, String pagina) throws GerenciadorPersistenciaException;
	public void excluir(Map<String, Object> objetoExclusao, String entidade, String pagina) throws GerenciadorPersistenciaException;
	/**
	 * Unlike the three write methods, this one takes no page name and declares no checked
	 * exception.
	 */
	public Map<String, Object> atualizarObjeto(Map<String, Object> registroOriginal, String entidade);
}
