/*
 * Adds hidden filter conditions to the caller's list before running the parent query for two role
 * screens, told apart by view class name. For the association view it may add one condition
 * limiting "tipo" to "E" or "G". For the disassociation view it may add that same type limit,
 * always adds a "codDominio" IN list of the user's administering organizations, and adds an
 * "idePerfil" NOT IN list of the rows already on the origin page when there are any. The type
 * limit is added only when the user's domain differs from the instance's administering
 * organization. The caller's condition list is changed in place, and nothing is added when no
 * association page can be resolved.
 */
package br.com.eldavo.framework.ctrlusu.presentation.adapters;

import br.com.eldavo.framework.ctrlusu.services.OrganizacaoServicesImplFactory;
import br.com.eldavo.framework.ctrlusu.services.impl.OrganizacaoServicesImpl;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.gui.integration.adapter.ConsultaAdapter;
import br.com.eldavo.framework.gui.integration.exception.ConsultaException;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.PaginaAssociacao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.agrupador.AbstractGrupo;
import br.com.eldavo.framework.gui.presentation.managedbean.page.agrupador.GrupoPagina;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.Operador;
import br.com.eldavo.framework.gui.to.OrdenacaoCampoTO;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConsultaOrganizacaoPapel extends ConsultaAdapter {

    private static Logger logger = Logger.getLogger(ConsultaOrganizacaoPapel.class, "# - CTRL_USU - #");

    @Override
    public List<Map<String, Object>> executaConsulta(String pVisao, List<CondicaoWherePaginaTO> pCondicoes, int pNumMaxRegistros, List<OrdenacaoCampoTO> pOrdenacoes)
            throws ConsultaException {

        // caso seja a tela de associacao ou desassociacao de papéis
        // marcar em tela a condição conforme o tipo de organizacao do usuario
        if ("br.com.eldavo.framework.ctrlusu.dao.bean.view.ViewAssociacaoOrgPapeisHBTO".equals(pVisao)) {
            // A null result, when no association page is found or the user belongs to the
            // administering organization, adds nothing.
            CondicaoWherePaginaTO condicao = inserirCondicaoOrgAdmInstancia();

            // se a condicao for encontrada inclui-la no objeto de condicao recebido
            if (condicao != null) {
                pCondicoes.add(condicao);
            }
        }

        if ("br.com.eldavo.framework.ctrlusu.dao.bean.view.ViewDesassociacaoOrgPapeisHBTO".equals(pVisao)) {
            // The list is empty when the current page cannot be resolved to an association page.
            List<CondicaoWherePaginaTO> listaCondicao = inserirCondicaoDesassociacao();

            for (CondicaoWherePaginaTO condicao : listaCondicao) {
                // se a condicao for encontrada inclui-la no objeto de condicao recebido
                if (condicao != null) {
                    pCondicoes.add(condicao);
                }
            }
        }

        // pCondicoes must accept add(), since the conditions above are appended to it before the
        // parent query runs.
        List<Map<String, Object>> retorno = super.executaConsulta(pVisao, pCondicoes, pNumMaxRegistros, pOrdenacoes);

        return retorno;
    }

    @SuppressWarnings("rawtypes")
    private List<CondicaoWherePaginaTO> inserirCondicaoDesassociacao() {

        List<CondicaoWherePaginaTO> retorno = new ArrayList<CondicaoWherePaginaTO>();
        CondicaoWherePaginaTO cond = null;

        // When the current page is not an association page, the selected group of its sub-screen
        // grouping is tried. Only a GrupoPagina supplies a sub-page; any other group leaves the
        // non-association page, and the list stays empty.
        AbstractPaginaPadrao paginaCorrente = (AbstractPaginaPadrao) AbstractPaginaPadrao.getCurrentInstance();

        if (!(paginaCorrente instanceof PaginaAssociacao)) {
            AbstractGrupo grupo = paginaCorrente.getAgrupadorSubTela().getGrupoSelecionado();
            if (grupo instanceof GrupoPagina) {
                paginaCorrente = (AbstractPaginaPadrao) ((GrupoPagina) grupo).getSubPagina();
            }
        }

        if (paginaCorrente instanceof PaginaAssociacao) {

            PaginaAssociacao pPaginaOrigem = (PaginaAssociacao) paginaCorrente;

            // busca a organizacao administradora da instancia
            OrganizacaoServicesImplFactory of = OrganizacaoServicesImplFactory.getInstance();
            OrganizacaoServicesImpl os = (OrganizacaoServicesImpl) of.getService();
            OrganizacaoTO orgAdministradoraInstancia = os.recuperaOrgAdministradoraInstancia();
            // The user's domain code is converted with Long.valueOf so that Long.equals compares
            // two Longs. Long.equals with any other boxed type returns false.
            if (!orgAdministradoraInstancia.getCodDominio().equals(
                    Long.valueOf(SessionManager.getCurrentInstance().getUsuario().getCodDominio()))) {
                // Users outside the instance administering organization see only roles whose
                // "tipo" is one of these two codes.
                String[] condicao = new String[] { "E", "G" };

                // montando o objeto de condicao
                CondicaoWherePaginaTO condicaoPapeis = new CondicaoWherePaginaTO();
                condicaoPapeis.setVisivel(false);
                condicaoPapeis.setEditavel(false);
                condicaoPapeis.setRequerido(false);

                // Here the field comes from the disassociated page. The association helper instead
                // uses the origin page's own "tipo" field.
                condicaoPapeis.setCampoPaginaTO(pPaginaOrigem.getPaginaDesassociada().getCampoTO("tipo"));
                condicaoPapeis.setOperadorCondicao(Operador.In);
                condicaoPapeis.setValor(condicao);

                retorno.add(condicaoPapeis);
            }

            // This condition is added whenever an association page is found, even when the user
            // administers no organization; the array then holds only 0.
            Long[] conditionIn = inserirCondicaoOrgsAdministradoras();
            // montando o objeto de condicao
            CondicaoWherePaginaTO condicaoDominiosAdministradores = new CondicaoWherePaginaTO();
            condicaoDominiosAdministradores.setVisivel(false);
            condicaoDominiosAdministradores.setEditavel(false);
            condicaoDominiosAdministradores.setRequerido(false);

            condicaoDominiosAdministradores.setCampoPaginaTO(pPaginaOrigem.getPaginaDesassociada().getCampoTO("codDominio"));
            condicaoDominiosAdministradores.setOperadorCondicao(Operador.In);
            condicaoDominiosAdministradores.setValor(conditionIn);
            retorno.add(condicaoDominiosAdministradores);

            // montando a lista de valores NotIn, que serao usados no filtro WHERE da recuperacao dos dados da tela de desassociacao
            Long[] conditionNotIn = null;
            // The exclusion is built only when the origin page has rows. Rows with idePerfil 7 and
            // 9 give NOT IN {7, 9}; an empty page adds no exclusion.
            if (pPaginaOrigem.getDadosPagina().getDados().size() > 0) {
                conditionNotIn = new Long[pPaginaOrigem.getDadosPagina().getDados().size()];
                List<Map<String, Object>> registroOrigem = pPaginaOrigem.getDadosPagina().getDados();
                for (int i = 0; i < registroOrigem.size(); i++) {
                    // Each row's "idePerfil" must be a Long, or the cast throws
                    // ClassCastException.
                    conditionNotIn[i] = (Long) registroOrigem.get(i).get("idePerfil");
                }
           
                // montando o objeto de condicao
                cond = new CondicaoWherePaginaTO();
                cond.setVisivel(false);
                cond.setEditavel(false);
                cond.setRequerido(false);
                cond.setCampoPaginaTO(pPaginaOrigem.getPaginaDesassociada().getCampoTO("idePerfil"));
                cond.setOperadorCondicao(Operador.NotIn);
                cond.setValor(conditionNotIn);
                retorno.add(cond);
            }
        }
        return retorno;
    }

    @SuppressWarnings("rawtypes")
    private CondicaoWherePaginaTO inserirCondicaoOrgAdmInstancia() {

        CondicaoWherePaginaTO condicaoPapeis = null;
        AbstractPaginaPadrao paginaCorrente = (AbstractPaginaPadrao) AbstractPaginaPadrao.getCurrentInstance();
        if (!(paginaCorrente instanceof PaginaAssociacao)) {
            AbstractGrupo grupo = paginaCorrente.getAgrupadorSubTela().getGrupoSelecionado();
            if (grupo instanceof GrupoPagina) {
                paginaCorrente = (AbstractPaginaPadrao) ((GrupoPagina) grupo).getSubPagina();
            }
        }

        if (paginaCorrente instanceof PaginaAssociacao) {

            PaginaAssociacao pPaginaOrigem = (PaginaAssociacao) paginaCorrente;

            // busca a organizacao administradora da instancia
            OrganizacaoServicesImplFactory of = OrganizacaoServicesImplFactory.getInstance();
            OrganizacaoServicesImpl os = (OrganizacaoServicesImpl) of.getService();
            OrganizacaoTO orgAdministradoraInstancia = os.recuperaOrgAdministradoraInstancia();
            if (!orgAdministradoraInstancia.getCodDominio().equals(
                    Long.valueOf(SessionManager.getCurrentInstance().getUsuario().getCodDominio()))) {
                String[] condicao = new String[] { "E", "G" };

                // montando o objeto de condicao
                condicaoPapeis = new CondicaoWherePaginaTO();
                condicaoPapeis.setVisivel(false);
                condicaoPapeis.setEditavel(false);
                condicaoPapeis.setRequerido(false);

                // Unlike the disassociation helper, the field is read from the association page
                // itself.
                condicaoPapeis.setCampoPaginaTO(pPaginaOrigem.getCampoTO("tipo"));
                condicaoPapeis.setOperadorCondicao(Operador.In);
                condicaoPapeis.setValor(condicao);
            }
        }
        return condicaoPapeis;
    }

    /**
     * Builds the IN values as 0 followed by each administering organization's code. Organizations
     * 10 and 20 give {0, 10, 20*. A null or empty list gives {0}, so the array is never empty.
     */
    private Long[] inserirCondicaoOrgsAdministradoras() {
        Long[] conditionIn = null;

        // busca as organizacoes administradoras do usuario
        OrganizacaoServicesImplFactory of = OrganizacaoServicesImplFactory.getInstance();
        OrganizacaoServicesImpl os = (OrganizacaoServicesImpl) of.getService();
        List<OrganizacaoTO> lista = os.recuperarOrgsAdministradoras(SessionManager.getCurrentInstance().getUsuario().getCodigo());
        if ((lista != null) && !lista.isEmpty()) {
            conditionIn = new Long[lista.size() + 1];
            // incluindo um codOrg invalido no inicio da lista
            conditionIn[0] = 0l;

            // processando o resto da lista
            for (int i = 0; i < lista.size(); i++) {
                conditionIn[i + 1] = lista.get(i).getCodDominio();
            }

        } else {
            conditionIn = new Long[1];
            conditionIn[0] = 0l;
        }

        return conditionIn;
    }
}
