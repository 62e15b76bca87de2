/*
 * Declares the operations GridHierarquico implements: drag-and-drop reparenting, expand/collapse
 * toggling, replaying saved expansions, and flattening loaded rows.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.grid.hierarquia;

import com.icesoft.faces.component.dragdrop.DragEvent;

import java.util.Map;

public interface IGridHierarquico {

	void alteraNivel(DragEvent pEvent);

	void processaHierarquiaGrid();

	void refazHierarquia();

	void refazHierarquiaIncluindoRegistro(Map<String, Object> pRegistro);

	void retiraNiveisDados();

}
