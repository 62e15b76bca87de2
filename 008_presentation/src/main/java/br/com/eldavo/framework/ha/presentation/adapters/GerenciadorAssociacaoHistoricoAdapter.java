/*
 * Stamps audit context onto a record before the inherited association or disassociation runs, so
 * the persisted link records who acted, for which organization, when, and through which operation.
 * Both overrides call inserirInformacoesContexto first and only then delegate to the superclass,
 * so the auditavelProps entry is already in the map when the parent logic reads pRegistro. Values
 * the caller set in an existing auditavelProps are kept, and the gaps are filled from the session
 * user and the current time.
 */
package br.com.eldavo.framework.ha.presentation.adapters;

import br.com.eldavo.framework.commons.data.DataUtil;
import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.gui.integration.adapter.GerenciadorAssociacaoAdapter;
import br.com.eldavo.framework.gui.integration.exception.GerenciadorAssociacaoException;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.ha.integration.api.AuditavelProps;

import java.sql.Timestamp;
import java.util.Map;

/**
 *  Classe responsável por associar ações das operações de associação/desassociação 
 */
public class GerenciadorAssociacaoHistoricoAdapter extends GerenciadorAssociacaoAdapter {

    /**
     * @see br.com.eldavo.framework.gui.integration.adapter.GerenciadorAssociacaoAdapter#associar(java.util.Map,
     *      java.util.Map, java.lang.String, java.lang.String)
     */
    @Override
    public void associar(Map<String, Object> pRegistro, Map<String, Object> pRegistroPai,
            String pNomeTO, String pNomeFabrica) throws GerenciadorAssociacaoException {
        // The label becomes "Associação via tela" unless the record already carries its own
        // functionality.
        this.inserirInformacoesContexto(pRegistro, "Associação");
        super.associar(pRegistro, pRegistroPai, pNomeTO, pNomeFabrica);
    }

    /**
     * @see br.com.eldavo.framework.gui.integration.adapter.GerenciadorAssociacaoAdapter#desassociar(java.util.Map,
     *      java.util.Map, java.lang.String, java.lang.String)
     */
    @Override
    public void desassociar(Map<String, Object> pRegistro, Map<String, Object> pRegistroPai,
            String pNomeTO, String pNomeFabrica) throws GerenciadorAssociacaoException {
        // Same order as associar: context first, then the inherited disassociation, here labelled
        // "Desassociação via tela".
        this.inserirInformacoesContexto(pRegistro, "Desassociação");
        super.desassociar(pRegistro, pRegistroPai, pNomeTO, pNomeFabrica);
    }

    /**
     * Insere informações do tipo de transação e usuário no Mapa que guarda os dados <i>On the Fly</i>
     * da operação a ser realizada.
     *
     * @param pRegistro
     *            O registro a ser colocado no mapa.
     */
    protected void inserirInformacoesContexto(Map<String, Object> pRegistro, String funcionalidade) {
        // A new AuditavelProps is always built and stored under the same key, so the caller's
        // object is not modified but its map entry is replaced.
        AuditavelProps parametrosRegistros = (AuditavelProps) pRegistro.get("auditavelProps");
        AuditavelProps auditavelProps = new AuditavelProps();
        if (parametrosRegistros == null) {
            // Se não existiu auditavelProps customizado
            auditavelProps.setDhSolicitacao(new FormatedTimestamp());
            auditavelProps.setFuncionalidade(funcionalidade + " via tela");
            auditavelProps.setOrgId(SessionManager.getCurrentInstance().getUsuario().getCodDominio());
            auditavelProps.setResponsavel(SessionManager.getCurrentInstance().getUsuario().getCodigo());
        } else {
            // Se existiu atributos de auditavelProps, mas algum pode não ter sido customizado
            auditavelProps.setDhSolicitacao((Timestamp) DataUtil.nvl(parametrosRegistros.getDhSolicitacao(),
                    new FormatedTimestamp()));
            // Date and functionality fall back only when null, via nvl, so an empty functionality
            // string is kept as given.
            auditavelProps.setFuncionalidade((String) DataUtil.nvl(parametrosRegistros.getFuncionalidade(),
                    funcionalidade + " via tela"));
            // Organization and responsible use a blank-or-null check instead, so an empty string
            // also falls back to the session user's domain code or code.
            auditavelProps.setOrgId(Validator.isBlankOrNull(parametrosRegistros.getOrgId()) ? SessionManager
                    .getCurrentInstance().getUsuario().getCodDominio() : parametrosRegistros.getOrgId());
            auditavelProps.setResponsavel(Validator.isBlankOrNull(parametrosRegistros.getResponsavel()) ? SessionManager
                    .getCurrentInstance().getUsuario().getCodigo()
                    : parametrosRegistros.getResponsavel());
        }
        // Stored last, so the completed object is what the superclass call receives in pRegistro.
        pRegistro.put("auditavelProps", auditavelProps);
    }
}
