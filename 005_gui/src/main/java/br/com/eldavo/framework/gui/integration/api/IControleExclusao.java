/*
 * Contract with two checks on a record map, identified by an external code, each returning a
 * Collection of strings.
 */
package br.com.eldavo.framework.gui.integration.api;

import java.util.Collection;
import java.util.Map;

public interface IControleExclusao {
	public Collection<String> verificaConstraintCascade(String codExterno, Map<String, Object> registro);
	public Collection<String> verificaConstraintSemCascade(String codExterno, Map<String, Object> registro);
}
