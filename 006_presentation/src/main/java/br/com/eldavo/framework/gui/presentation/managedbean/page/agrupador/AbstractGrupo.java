/*
 * Base for a selectable group (tab) owned by an IAgrupador. Code, label, order, JSP and hint are
 * read from and written to a GrupoPaginaTO, while the visible, active and lov flags live on the
 * object itself. The agrupador holds the selection, not the group, so isSelecionado, getEstilo and
 * selecionaGrupo all go through it. Subclasses supply the refresh, clear, image and navigation
 * behaviour, and instances sort by the TO's order.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.agrupador;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.gui.to.GrupoPaginaTO;

public abstract class AbstractGrupo implements Comparable<AbstractGrupo> {

    private boolean  visivel   = true;
    private boolean  ativo     = true;
    private IAgrupador agrupador;
    private GrupoPaginaTO grupoTO;
    private boolean lov;

    /**
     * Leaves agrupador and grupoTO null. Callers must then call setAgrupador and setGrupoTO before
     * any getter that reads the TO, as the reflective loading in Agrupador does.
     */
    public AbstractGrupo() {

    }

    public AbstractGrupo(final IAgrupador pAgrupador,
            final GrupoPaginaTO pGrupoTO) {

        this.agrupador = pAgrupador;
        this.grupoTO = pGrupoTO;
    }

    public abstract void atualiza();

    @Override
    public int compareTo(final AbstractGrupo pO) {

        // Orders by the TO's ordem only, ascending: ordem 1 sorts before 3, and equal orders
        // compare as 0.
        final Integer order1 = this.getOrdem();
        final Integer order2 = pO.getOrdem();
        return order1.compareTo(order2);
    }

    public abstract void executaImagem();

    public IAgrupador getAgrupador() {

        return this.agrupador;
    }

    public String getCodigo() {

        return this.grupoTO.getCodigo();
    }

    public String getEstilo() {
        // Returns the CSS class for the tab: abaAtivada when this group equals the agrupador's
        // current selection, otherwise abaDesativada.
        String retorno = "abaDesativada";

        if (this.equals(this.agrupador.getGrupoSelecionado())) {
            retorno = "abaAtivada";
        }
        return retorno;
    }

    public String getHint() {

        // Turns a null or blank hint into the empty string.
        return (Validator.isBlankOrNull(this.grupoTO.getHint()) ? "" : this.grupoTO.getHint());
    }

    public abstract String getImagem();

    public String getNomeJsp() {

        return this.grupoTO.getNomeJsp();
    }

    public int getOrdem() {

        return this.grupoTO.getOrdem();
    }

    public String getRotulo() {

        return this.grupoTO.getRotulo();
    }

    public boolean isAtivo() {

        return this.ativo;
    }

    public boolean isImagemNavegacao() {

        return false;
    }

    public boolean isLov() {

        return this.lov;
    }

    public abstract boolean isNavegacao();

    public boolean isSelecionado() {
        boolean retorno = false;

        if (this.equals(this.agrupador.getGrupoSelecionado())) {
            retorno = true;
        }
        return retorno;
    }

    public boolean isVisivel() {

        return this.visivel;
    }

    public abstract void limpa();

    public void selecionaGrupo() {
        this.agrupador.setGrupoSelecionado(this);
    }

    /**
     * 
     * @param pAgrupador - Objeto que representa o agrupador corrente.
     */
    public void setAgrupador(Agrupador pAgrupador) {

        this.agrupador = pAgrupador;

    }

    public void setAtivo(final boolean pAtivo) {

        this.ativo = pAtivo;
    }

    void setGrupoTO(final GrupoPaginaTO pGrupoTO) {

        this.grupoTO = pGrupoTO;
    }

    public void setLov(final boolean pLov) {

        this.lov = pLov;
    }

    /**
     * Despite the name, this writes the TO's codigo, which getCodigo and Agrupador.getGrupo match
     * against.
     */
    public void setNome(final String pNome) {

        this.grupoTO.setCodigo(pNome);
    }

    public void setOrdem(final int pOrdem) {

        this.grupoTO.setOrdem(pOrdem);
    }

    public void setRotulo(final String pRotulo) {

        this.grupoTO.setRotulo(pRotulo);
    }

    public void setVisivel(final boolean pVisivel) {

        this.visivel = pVisivel;
    }

    public abstract boolean sliderAberto();

}
