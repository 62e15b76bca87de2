package br.com.eldavo.framework.gui.presentation.managedbean.page.servicos;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;

import java.util.SortedSet;

public interface IServicos {    
    /**
     * Solicita a colection de Servicos
     * Serviços da página
     * @return SortedSet<Servico>
     */
    SortedSet<Servico> getServicos();
    /**
     * Solicita a colection de Servicos
     * Serviços gerais da página
     * @return SortedSet<Servico>
     */
    SortedSet<Servico> getServicosGerais();
    
    void dispararListeners();

    AbstractPaginaPadrao getPagina();
}
