/*
 * Builds and keeps the ordered list of groups shown as tabs for a page, and tracks which one is
 * selected. Groups come either from the page TO's group definitions (DETALHE) or from navigations
 * flagged as sub-lists (SUBTELA). The constructor loads the groups, sorts them by order and makes
 * the initial selection. After that, actionPerformed reacts to record selection by re-validating
 * the selection with atualizaSelecao and refreshing with atualizaGrupos. A refresh asks only the
 * selected group to reload its content and clears every other group, and the page, the list and
 * the selection are shared with the groups through IAgrupador.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.agrupador;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.gui.presentation.listener.ActionCommand;
import br.com.eldavo.framework.gui.presentation.listener.ActionEvent;
import br.com.eldavo.framework.gui.presentation.listener.ActionListener;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.EstadoPaginaDetalhe;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.GrupoPaginaTO;
import br.com.eldavo.framework.gui.to.NavegacaoPaginaTO;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Agrupador implements IAgrupador, ActionListener {

    private TipoAgrupador tipoAgrupador;
    public static final String IMG_MAXIMIZE = "gui/images/bt_collapse.png";
    public static final String IMG_MINIMIZE = "gui/images/bt_expand.png";
    private final static Logger LOGGER = Logger.getLogger(IAgrupador.class,
            "FRAMEWORK GUI-JSF");
    private List<AbstractGrupo> abstractGrupos;

    private AbstractGrupo grupoSelecionado;
    private AbstractPaginaPadrao paginaPadrao;

    public Agrupador() {

    }

    public Agrupador(final AbstractPaginaPadrao pPaginaPadrao,
            final TipoAgrupador pTipoAgrupador) {

        this.tipoAgrupador = pTipoAgrupador;

        if (LOGGER.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Carregando informa\u00e7\u00f5es de grupos de acordo com o TO da p\u00e1gina: " + pPaginaPadrao.getCodigoPagina());
            LOGGER.debug(logMsg);
        }
        this.paginaPadrao = pPaginaPadrao;
        this.abstractGrupos = new ArrayList<AbstractGrupo>();
        // Only DETALHE and SUBTELA load groups; with any other or null type the list stays empty
        // and nothing is selected.
        if (TipoAgrupador.DETALHE.equals(pTipoAgrupador)) {
            this.carregaGruposDetalhe();
        }

        if (TipoAgrupador.SUBTELA.equals(pTipoAgrupador)) {
            this.carregaGruposSubPagina();
        }

        // Seleção inicial: grupo default do TO ou, na falta dele, o de menor ordem
        if (this.abstractGrupos != null && !this.abstractGrupos.isEmpty()) {
            // Sorting first means the loop below sees groups in ascending order. Because the
            // fallback replaces the selection only on a strictly lower order, the first of several
            // groups tied at the lowest order is kept.
            Collections.sort(this.abstractGrupos);
            for (AbstractGrupo grupo : this.abstractGrupos) {
                // With a default code in the TO, the first group whose code matches is selected
                // regardless of visibility. If none matches, the selection stays null until
                // atualizaSelecao runs.
                if (Validator.isBlankOrNull(pPaginaPadrao.getPaginaTO()
                        .getGrupoDefaultCodigo())) {

                    if (this.grupoSelecionado != null) {
                        if (this.grupoSelecionado.getOrdem() > grupo.getOrdem()) {
                            this.grupoSelecionado = grupo;
                        }
                    } else {
                        this.grupoSelecionado = grupo;
                    }
                } else { // Usando o campo DefaultGrupoCodigo do TO para fazer
                    // a seleção inicial
                    if (grupo.getCodigo().equals(
                            pPaginaPadrao.getPaginaTO()
                                    .getGrupoDefaultCodigo())) {
                        this.grupoSelecionado = grupo;
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void actionPerformed(final ActionEvent pActionEvent) {

        // Only record selection is handled. When this page is not the context page, or the
        // selection is missing or hidden, a selected GrupoPagina drops its loaded sub page so it
        // will reload, then the selection is re-validated and the groups refreshed. Otherwise the
        // groups are only refreshed.
        if (ActionCommand.DadosPagina_selecionaRegistro.equals(pActionEvent.getActionCommand())) {

            if (!SessionManager.getCurrentInstance().isPaginaContexto(this.getPaginaPadrao())
                    || this.getGrupoSelecionado() == null
                    || !this.getGrupoSelecionado().isVisivel()) {

                if (this.getGrupoSelecionado() instanceof GrupoPagina) {
                    ((GrupoPagina) this.getGrupoSelecionado()).setSubPagina(null);
                }
                this.atualizaSelecao();
                this.atualizaGrupos();
            } else {
                this.atualizaGrupos();
            }
        }

    }

    @Override
    public void atualizaGrupos() {

        // While the page's detail is active and in EDICAO state, nothing is refreshed or cleared,
        // so groups keep their current content during an edit.
        boolean atualiza = true;

        if (this.paginaPadrao.isDetalheAtivo() && EstadoPaginaDetalhe.EDICAO.equals(this.paginaPadrao.getDetalhe().getEstadoPagina())) {

            atualiza = false;
        }

        if (atualiza) {
            // Para cada sub grupo caso seja o grupo de interesse atualiza os
            // valores da sub pagina
            for (AbstractGrupo grupo : this.abstractGrupos) {
                if (grupo.equals(this.grupoSelecionado)) {
                    // The selected group reloads only when this page is the session's context
                    // page; non-selected groups are cleared regardless.
                    if (SessionManager.getCurrentInstance().isPaginaContexto(this.getPaginaPadrao())) {
                        grupo.atualiza();
                    }
                } else {
                    grupo.limpa();
                }
            }
        }
    }

    @Override
    public void atualizaSelecao() {

        // Keeps the current selection only if it is visible and still in the list, and in that
        // case also refreshes the groups here. Otherwise it picks the visible group with the
        // lowest order, which leaves the selection null when no group is visible.
        if (this.abstractGrupos != null && !this.abstractGrupos.isEmpty()) {
            Collections.sort(this.abstractGrupos);
            boolean isExisteGrupoSelecionado = false;

            // se possui grupo selecionado, irá tentar validar sua validade
            if (this.getGrupoSelecionado() != null) {

                for (AbstractGrupo grupo : this.abstractGrupos) {
                    if (this.getGrupoSelecionado().isVisivel() && grupo.equals(this.getGrupoSelecionado())) {
                        isExisteGrupoSelecionado = true;
                        this.atualizaGrupos();
                        break;
                    }
                }
            }

            // se o grupo selecionado não atende os requisitos para manter, caso
            // exista
            // irá selecionar um grupo procurando pelo de menor ordem
            if (!isExisteGrupoSelecionado) {

                // Reset before scanning so a hidden previous selection is never kept. This branch
                // does not refresh; the caller does that, as actionPerformed does.
                this.grupoSelecionado = null;
                for (AbstractGrupo grupo : this.abstractGrupos) {
                    if (grupo.isVisivel()) {
                        if (this.grupoSelecionado != null) {
                            if (this.grupoSelecionado.getOrdem() > grupo.getOrdem()) {
                                this.grupoSelecionado = grupo;
                            }
                        } else {
                            this.grupoSelecionado = grupo;
                        }
                    }
                }
            }
        }
    }

    /**
     * Efetua a leitura dos grupos do detalhe e
     * armazenar em seu atributo abstractGrupos para serem utilizados
     */
    private void carregaGruposDetalhe() {

        // leitura dos grupos do detalhe
        final List<GrupoPaginaTO> grupos = this.paginaPadrao.getPaginaTO().getGrupos();

        // Popula os campos a partir dos valores do TO
        for (final GrupoPaginaTO grupo : grupos) {
            final AbstractGrupo abstractGrupo;
            // A blank class name gives the standard GrupoDetalhe bound to the page's detail.
            // Otherwise the named class is instantiated through ReflectionHelper and wired with
            // the agrupador and TO afterwards.
            if (Validator.isBlankOrNull(grupo.getNomeClasse())) {
                abstractGrupo = new GrupoDetalhe(this.paginaPadrao.getDetalhe(), this, grupo);
            } else {
                try {
                    abstractGrupo = (AbstractGrupo) ReflectionHelper.getClassInstance(grupo.getNomeClasse());
                    abstractGrupo.setAgrupador(this);
                    abstractGrupo.setGrupoTO(grupo);

                } catch (Exception e) {
                    StringBuilder errMsg = new StringBuilder();
                    errMsg.append("Não foi possivel localizar a classe (" + grupo.getNomeClasse() + "), responsável pelo grupo customizado (" + grupo.getCodigo() + ")");
                    LOGGER.error(errMsg, e);
                    throw new InfraEstruturaException("Não foi possivel localizar a classe (" + grupo.getNomeClasse() + "), responsável pelo grupo customizado (" + grupo.getCodigo()
                            + ") : " + e.getMessage(), e);
                }
            }
            // Every loaded group starts visible and active.
            abstractGrupo.setVisivel(true);
            abstractGrupo.setAtivo(true);
            this.abstractGrupos.add(abstractGrupo);

        }
    }

    /**
     * verifica as navegações que contém subpagina e é apresentado como painel abaixo.
     * se houver, são feitas as configurações necessárias e armazenadas em seu atributo abstractGrupos.
     */
    protected void carregaGruposSubPagina() {

        final List<NavegacaoPaginaTO> nevegacoes = this.paginaPadrao.getPaginaTO().getNavegacoes();
        if (nevegacoes != null) {

            for (NavegacaoPaginaTO navegacao : nevegacoes) {

                // Only navigations whose indSublista equals "S", ignoring case, become tabs; the
                // others are skipped.
                if ("S".equalsIgnoreCase(navegacao.getIndSublista())) {

                    final GrupoPaginaTO grupoTO = new GrupoPaginaTO();

                    // Caso o campo codigo esteja preenchido no TO ele
                    // prevalecerá, caso contrário o campo rotulo será
                    // utilizado como codigo
                    if (!Validator.isBlankOrNull(navegacao.getCodigo())) {
                        grupoTO.setCodigo(navegacao.getCodigo());
                    } else {
                        grupoTO.setCodigo(navegacao.getRotulo());
                    }

                    grupoTO.setRotulo(navegacao.getRotulo());
                    grupoTO.setOrdem(navegacao.getOrdem());
                    // All sub-page tabs share one JSP; GrupoPagina.atualiza loads the sub page
                    // itself later.
                    grupoTO.setNomeJsp("grupoSubPagina.jspx");

                    final AbstractGrupo abstractGrupo = new GrupoPagina(navegacao, grupoTO, this);
                    abstractGrupo.setVisivel(true);
                    abstractGrupo.setAtivo(true);
                    this.abstractGrupos.add(abstractGrupo);
                }
            }
        }
    }

    @Override
    public List<AbstractGrupo> getAbstractGrupos() {

        // Returns a new list of the visible groups, or null rather than an empty list when none is
        // visible.
        final List<AbstractGrupo> retorno = new ArrayList<AbstractGrupo>();

        for (AbstractGrupo grupo : this.abstractGrupos) {
            if (grupo.isVisivel()) {
                retorno.add(grupo);
            }
        }
        return (retorno.isEmpty() ? null : retorno);
    }

    @Override
    public String getEstiloAba() {
        String retorno = null;

        // Any type other than DETALHE, including null, yields the sub-screen style.
        if (TipoAgrupador.DETALHE.equals(this.tipoAgrupador)) {
            retorno = "agrupadorAbaGrupos";
        } else {
            retorno = "agrupadorAbaSubTela";
        }

        return retorno;
    }

    @Override
    public AbstractGrupo getGrupo(final String pCodigoGrupo) {

        AbstractGrupo retorno = null;

        // No break: with duplicate codes the last matching group in list order is returned, and
        // null when none matches.
        for (AbstractGrupo grupo : this.abstractGrupos) {
            if (grupo.getCodigo().equals(pCodigoGrupo)) {
                retorno = grupo;
            }
        }
        return retorno;
    }

    @Override
    public AbstractGrupo getGrupoSelecionado() {

        return this.grupoSelecionado;
    }

    @Override
    public String getNomeJsp() {

        String retorno = "grupoVazio.jspx";

        // Falls back to grupoVazio.jspx when nothing is selected or the selection is hidden.
        if (this.getGrupoSelecionado() != null && this.getGrupoSelecionado().isVisivel()) {
            retorno = this.getGrupoSelecionado().getNomeJsp();
        }
        return retorno;
    }

    @Override
    public AbstractPaginaPadrao getPaginaPadrao() {

        return this.paginaPadrao;
    }

    @Override
    public void setAbstractGrupos(final List<AbstractGrupo> pAbstractGroups) {

        // Replaces the list as given. The selection is not re-validated, so call atualizaSelecao
        // afterwards if the old selection may be gone.
        this.abstractGrupos = pAbstractGroups;
    }

    @Override
    public void setGrupoSelecionado(final AbstractGrupo pSelectedGroup) {

        // Sets the selection without refreshing groups or checking membership or visibility.
        this.grupoSelecionado = pSelectedGroup;
    }

    @Override
    public void setPaginaPadrao(AbstractPaginaPadrao pPaginaPadrao) {

        this.paginaPadrao = pPaginaPadrao;
    }

}
