/*
 * Represents a tab over the fields of the page's detail record; it refreshes and clears nothing.
 * Its content comes from getCamposDetalhe: for the principal group, the detail's default fields;
 * for any other group, the visible fields of the current record tagged with this group's code. Its
 * visibility follows the base flag, and for the principal group that flag is combined with the
 * list-detail panel's state.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.agrupador;

import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.ICampoRenderizado;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.CampoDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.IDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.painel.IPainel;
import br.com.eldavo.framework.gui.presentation.managedbean.page.painel.PainelDadosListaDetalhe;
import br.com.eldavo.framework.gui.to.GrupoPaginaTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GrupoDetalhe extends AbstractGrupo {

    public static final String  CODIGO_GRUPO_PRINCIPAL = "detalhePrincipal";
    public static final String  NOME_JSP_PADRAO        = "grupoDetalhe.jspx";

    private IDetalhe            detalhe;

    public GrupoDetalhe() {

    }

    public GrupoDetalhe(final IDetalhe pDetalhe, final IAgrupador pAgrupador, final GrupoPaginaTO pGrupoTO) {

        super(pAgrupador, pGrupoTO);
        this.detalhe = pDetalhe;
    }

    @Override
    public void atualiza() {

        // Nenhuma ação para grupos de detalhe
    }

    @Override
    public void executaImagem() {

        // Nenhuma ação para grupos de detalhe

    }

    public List<CampoDetalhe> getCamposDetalhe() {

        final List<CampoDetalhe> retorno = new ArrayList<>();
        // The principal group takes every default field of the detail, cast to CampoDetalhe and
        // without a visibility filter. Any other group takes the current record's fields whose
        // group name equals its code and that are visible.
        if ((this.getCodigo() != null) && (this.getCodigo().equals(CODIGO_GRUPO_PRINCIPAL))) {
            for (Iterator<? extends ICampoRenderizado> iterator = this.detalhe.getCamposDetalhePadrao().iterator(); iterator.hasNext();) {
                ICampoRenderizado campoRender = iterator.next();
                retorno.add((CampoDetalhe) campoRender);
            }
        } else {
            final Iterator<Map.Entry<String, CampoDetalhe>> iterator = this.detalhe.getRegistroCorrente().entrySet().iterator();
            Map.Entry<String, CampoDetalhe> entryRegistro;

            while (iterator.hasNext()) {
                entryRegistro = iterator.next();
                if ((this.getCodigo() != null) && (this.getCodigo().equals(entryRegistro.getValue().getGroupName()))) {
                    if (entryRegistro.getValue().isVisivel()) {
                        retorno.add(entryRegistro.getValue());
                    }
                }
            }
        }
        // Sorted with CampoDetalhe's natural ordering; an empty list is returned when nothing
        // matches.
        Collections.sort(retorno);
        return retorno;
    }

    @Override
    public String getImagem() {

        return "";
    }

    @Override
    public boolean isNavegacao() {

        return false;
    }

    @Override
    public boolean isVisivel() {

        boolean retorno = super.isVisivel();

        if ("detalhePrincipal".equals(this.getCodigo())) {
            final Map<String, IPainel> mapPainel = this.getAgrupador().getPaginaPadrao().getPaineis();

            if ((mapPainel != null) && (mapPainel.get("listaDetalhe") != null)) {

                final PainelDadosListaDetalhe painel = (PainelDadosListaDetalhe) mapPainel.get("listaDetalhe");
                // Exclusive or with the panel's detalheVisivel. A visible principal group (true)
                // is hidden while the panel shows the detail (true ^ true = false) and shown
                // otherwise, and a hidden one takes the panel's value.
                retorno = retorno ^ painel.isDetalheVisivel();
            }
        }
        return retorno;
    }

    @Override
    public void limpa() {
        /*
         * Não possui ação para limpar os dados de DETALHE
         */
    }

    @Override
    public boolean sliderAberto() {

        return true;
    }

}
