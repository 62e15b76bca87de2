/*
 * Listener contract used with an AbstractPagina bean: it extends the current list of functional
 * context info and prepares a record map according to the TipoPersistencia.
 */
package br.com.eldavo.framework.gui.integration.api;

import br.com.eldavo.framework.gui.integration.vo.InfoContextoFuncional;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.to.TipoPersistencia;

import java.util.List;
import java.util.Map;

public interface IPersistenciaRegistroListener {
	public List<InfoContextoFuncional> preencheInformacoesFuncionaisContexto(List<InfoContextoFuncional> infoAtuais, AbstractPagina abstractPagina);
	public Map<String, Object> preparaRegistro(Map<String, Object> registro, AbstractPagina managedBean, TipoPersistencia tipo);
}
