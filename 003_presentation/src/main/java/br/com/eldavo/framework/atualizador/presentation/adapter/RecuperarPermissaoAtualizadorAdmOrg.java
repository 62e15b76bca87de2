/*
 * Decides whether the "tAtualizador" entry goes into the permission lists that the user-control
 * integration asks for. Each method appends to the caller's list and returns that same list, so
 * calls accumulate on it, and a repeated call adds a duplicate entry.
 */
package br.com.eldavo.framework.atualizador.presentation.adapter;

import br.com.eldavo.framework.ctrlusu.integration.api.IRecuperaPermissoesOrganizacao;
import br.com.eldavo.framework.ctrlusu.util.Constants;

import java.util.List;

public class RecuperarPermissaoAtualizadorAdmOrg implements IRecuperaPermissoesOrganizacao {

    public List<String> getPermissoesNegadasOrgCadastral( final List<String> pPermissoes, final String pCodUsuario,
            final Long pCodDominio, final boolean pUsuarioAdmOrg ) {

        // For the registration organization the entry is denied in every case, whatever the user,
        // domain or admin flag.
        pPermissoes.add( "tAtualizador" );

        return pPermissoes;
    }

    public List<String> getPermissoesNegadasRegrasOrgDesativadas( final List<String> pPermissoes,
            final String pCodUsuario, final Long pCodDominio, final boolean pUsuarioAdmOrg ) {

        // pCodDominio must not be null here. In the admin instance domain an admin user gets
        // nothing added and a non-admin is denied; every other domain is denied.
        if ( pCodDominio.equals( Constants.ORG_ADM_INSTANCIA ) ) {

            if ( !pUsuarioAdmOrg ) pPermissoes.add( "tAtualizador" );

        } else {
            pPermissoes.add( "tAtualizador" );
        }

        return pPermissoes;
    }

    public List<String> getTodasPermissoesOrgResumo( final List<String> pPermissoes, final String pCodUsuario,
            final Long pCodDominio ) {

        // In the summary list the entry appears only for the admin instance domain, and nothing is
        // added for other domains.
        if ( pCodDominio.equals( Constants.ORG_ADM_INSTANCIA ) ) {

            pPermissoes.add( "tAtualizador" );

        }

        return pPermissoes;
    }

}
