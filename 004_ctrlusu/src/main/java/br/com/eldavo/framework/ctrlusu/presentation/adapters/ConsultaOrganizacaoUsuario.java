/*
 * Runs the parent query, first appending a hidden NOT IN condition on "codLogin" when the view is
 * the user disassociation view. The excluded logins are those already listed on the origin
 * association page. Other views pass through unchanged. The current page is resolved as in the
 * role adapter: used directly if it is an association page, otherwise taken from the selected
 * GrupoPagina's sub-page.
 */
package br.com.eldavo.framework.ctrlusu.presentation.adapters;

import br.com.eldavo.framework.gui.integration.adapter.ConsultaAdapter;
import br.com.eldavo.framework.gui.integration.exception.ConsultaException;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.PaginaAssociacao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.agrupador.AbstractGrupo;
import br.com.eldavo.framework.gui.presentation.managedbean.page.agrupador.GrupoPagina;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.Operador;
import br.com.eldavo.framework.gui.to.OrdenacaoCampoTO;

import java.util.List;
import java.util.Map;

public class ConsultaOrganizacaoUsuario extends ConsultaAdapter {

    @Override
    public List<Map<String, Object>> executaConsulta(String pVisao, List<CondicaoWherePaginaTO> pCondicoes, int pNumMaxRegistros, List<OrdenacaoCampoTO> pOrdenacoes)
            throws ConsultaException {
        // caso seja a tela de desassociacao, exclui da consulta os usuarios ja associados
        if ("br.com.eldavo.framework.ctrlusu.dao.bean.view.ViewDesassociacaoOrgUsuarioHBTO".equals(pVisao)) {
            // The result is null when no association page is resolved or the origin page has no
            // rows, and then no condition is added.
            CondicaoWherePaginaTO condicao = inserirCondicaoDesassociacao();

            // se a condicao for encontrada inclui-la no objeto de condicao recebido
            if (condicao != null) {
                pCondicoes.add(condicao);
            }
        }

        List<Map<String, Object>> retorno = super.executaConsulta(pVisao, pCondicoes, pNumMaxRegistros, pOrdenacoes);
        return retorno;
    }

    @SuppressWarnings("rawtypes")
    private CondicaoWherePaginaTO inserirCondicaoDesassociacao() {

        CondicaoWherePaginaTO cond = null;

        AbstractPaginaPadrao paginaCorrente = (AbstractPaginaPadrao) AbstractPaginaPadrao.getCurrentInstance();

        // Only a GrupoPagina selected group can supply the association sub-page; any other group
        // leads to a null condition.
        if (!(paginaCorrente instanceof PaginaAssociacao)) {
            AbstractGrupo grupo = paginaCorrente.getAgrupadorSubTela().getGrupoSelecionado();
            if (grupo instanceof GrupoPagina) {
                paginaCorrente = (AbstractPaginaPadrao) ((GrupoPagina) grupo).getSubPagina();
            }
        }

        if (paginaCorrente instanceof PaginaAssociacao) {

            PaginaAssociacao pPaginaOrigem = (PaginaAssociacao) paginaCorrente;

            String[] conditionNotIn = null;
            // Origin rows with codLogin "u1" and "u2" give NOT IN {"u1", "u2"}. An empty origin
            // page builds no condition, so the query is not narrowed.
            if (pPaginaOrigem.getDadosPagina().getDados().size() > 0) {
                conditionNotIn = new String[pPaginaOrigem.getDadosPagina().getDados().size()];
                List<Map<String, Object>> registroOrigem = pPaginaOrigem.getDadosPagina().getDados();
                for (int i = 0; i < registroOrigem.size(); i++) {
                    // Each row's "codLogin" must be a String, or the cast throws
                    // ClassCastException.
                    conditionNotIn[i] = (String) registroOrigem.get(i).get("codLogin");
                }

                // montando o objeto de condicao
                cond = new CondicaoWherePaginaTO();
                cond.setVisivel(false);
                cond.setEditavel(false);
                cond.setRequerido(false);
                // The field comes from the disassociated page, so the condition applies to that
                // page's query.
                cond.setCampoPaginaTO(pPaginaOrigem.getPaginaDesassociada().getCampoTO("codLogin"));
                cond.setOperadorCondicao(Operador.NotIn);
                cond.setValor(conditionNotIn);
            }
        }

        return cond;
    }

}
