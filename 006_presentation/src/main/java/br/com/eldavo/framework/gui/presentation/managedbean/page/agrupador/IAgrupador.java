/*
 * Contract between a page's tab container and its groups. Groups read the page and the current
 * selection through it, and a group becomes selected with setGrupoSelecionado, which in Agrupador
 * refreshes nothing by itself.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.agrupador;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;

import java.util.List;

public interface IAgrupador {

    public void atualizaGrupos();

    public void atualizaSelecao();

    public List<AbstractGrupo> getAbstractGrupos();

    public String getEstiloAba();

    public AbstractGrupo getGrupo(String pCodigoGrupo);

    public AbstractGrupo getGrupoSelecionado();

    public String getNomeJsp();

    public AbstractPaginaPadrao getPaginaPadrao();

    public void setAbstractGrupos(List<AbstractGrupo> pAbstractGroups);

    public void setGrupoSelecionado(AbstractGrupo pSelectedGroup);

    public void setPaginaPadrao(AbstractPaginaPadrao pPaginaPadrao);

}
