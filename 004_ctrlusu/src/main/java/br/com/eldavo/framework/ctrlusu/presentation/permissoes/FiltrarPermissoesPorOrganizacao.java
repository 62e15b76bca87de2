/*
 * Builds a filtered copy of a Subject for one organization. It takes the user from the
 * LoginPrincipal and checks whether that user administers the organization. It then passes a list
 * of page codes through each configured IRecuperaPermissoesOrganizacao in turn. The mode chosen
 * from the RESUMO rules decides whether the final list keeps or drops PermissionPrincipal entries,
 * and every other principal is copied unchanged.
 */
package br.com.eldavo.framework.ctrlusu.presentation.permissoes;

import br.com.cit.caf.security.auth.LoginPrincipal;
import br.com.cit.caf.security.auth.PermissionPrincipal;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.ctrlusu.integration.api.IRecuperaPermissoesOrganizacao;
import br.com.eldavo.framework.ctrlusu.services.OrganizacaoServicesImplFactory;
import br.com.eldavo.framework.ctrlusu.services.impl.OrganizacaoServicesImpl;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.ctrlusu.util.ControleRegrasOrganizacaoResumoCadastral;
import br.com.eldavo.framework.ctrlusu.util.TipoOrgEnum;
import br.com.eldavo.framework.exception.ConfiguracaoException;

import java.security.Principal;
import java.util.ArrayList;
import java.util.List;

import javax.security.auth.Subject;

/**
 * Restringe as permissões de um Subject às que valem numa organização, pelos módulos listados em
 * ctrlusu.recupera_permissoes_organizacao.impl (IRecuperaPermissoesOrganizacao). Com as regras
 * resumo/cadastral desativadas, e numa organização que não é RESUMO com elas ativadas, saem as
 * permissões cujos códigos de página os módulos negam; numa organização RESUMO com as regras
 * ativadas, ficam só as permissões cujos códigos os módulos permitem nela.
 */
public class FiltrarPermissoesPorOrganizacao {

	private static final String PARAMETRO_IMPLEMENTACOES = "ctrlusu.recupera_permissoes_organizacao.impl";

	/**
	 * @return um novo Subject com os principais do recebido, menos as permissões filtradas
	 */
	public Subject filtrarPermissoes(Long pCodDominio, Subject pSubject) {
		// The Subject must hold a LoginPrincipal, and only the first one found is used as the user
		// code.
		String codUsuario = pSubject.getPrincipals(LoginPrincipal.class).iterator().next().getName();
		// The cast requires the configured organization service to be OrganizacaoServicesImpl or a
		// subclass, because recuperarOrgsAdministradoras is not part of IOrganizacaoServices.
		OrganizacaoServicesImpl servicos = (OrganizacaoServicesImpl) OrganizacaoServicesImplFactory.getInstance().getService();
		OrganizacaoTO organizacao = servicos.buscarOrganizacaoPorId(pCodDominio);
		boolean usuarioAdmOrg = false;
		for (OrganizacaoTO administrada : servicos.recuperarOrgsAdministradoras(codUsuario)) {
			// True when any administered organization has this code; the loop does not stop at the
			// first match.
			usuarioAdmOrg = usuarioAdmOrg || administrada.getCodDominio().equals(pCodDominio);
		}

		// A null organization, as for an unknown code, falls back to the deny-list modes.
		boolean somentePermitidas = ControleRegrasOrganizacaoResumoCadastral.isRegrasAtivadas() && organizacao != null
				&& TipoOrgEnum.RESUMO.equals(organizacao.getTipoOrg());
		List<String> codigos = new ArrayList<String>();
		// Each module receives the list built so far and returns the next one, so the configured
		// order matters; with no modules the list stays empty.
		for (IRecuperaPermissoesOrganizacao modulo : recuperarModulos()) {
			if (somentePermitidas) {
				codigos = modulo.getTodasPermissoesOrgResumo(codigos, codUsuario, pCodDominio);
			} else if (ControleRegrasOrganizacaoResumoCadastral.isRegrasAtivadas()) {
				codigos = modulo.getPermissoesNegadasOrgCadastral(codigos, codUsuario, pCodDominio, usuarioAdmOrg);
			} else {
				codigos = modulo.getPermissoesNegadasRegrasOrgDesativadas(codigos, codUsuario, pCodDominio, usuarioAdmOrg);
			}
		}

		// Only principals are carried into the new Subject; the credentials of pSubject are not
		// copied.
		Subject retorno = new Subject();
		for (Principal principal : pSubject.getPrincipals()) {
			if (principal instanceof PermissionPrincipal) {
				String nome = principal.getName();
				// Only the text before the first dot is compared, so "PAG01.incluir" and "PAG01"
				// both give "PAG01".
				String codigo = nome.indexOf('.') < 0 ? nome : nome.substring(0, nome.indexOf('.'));
				// Allow mode drops codes missing from the list and deny mode drops listed ones;
				// with an empty list, allow mode drops every permission and deny mode keeps them
				// all.
				if (codigos.contains(codigo) != somentePermitidas) {
					continue;
				}
			}
			retorno.getPrincipals().add(principal);
		}
		return retorno;
	}

	private List<IRecuperaPermissoesOrganizacao> recuperarModulos() {
		List<IRecuperaPermissoesOrganizacao> modulos = new ArrayList<IRecuperaPermissoesOrganizacao>();
		// Looked up on every call; a blank or missing value yields no modules.
		String implementacoes = Config.getInstance().buscarParametro(PARAMETRO_IMPLEMENTACOES);
		if (!Validator.isBlankOrNull(implementacoes)) {
			for (String implementacao : implementacoes.split(",")) {
				try {
					modulos.add((IRecuperaPermissoesOrganizacao) ReflectionHelper.getClassInstance(implementacao.trim()));
				} catch (Exception e) {
					// A single class that cannot be created aborts the whole filtering instead of
					// being skipped.
					throw new ConfiguracaoException("Impossível instanciar " + implementacao.trim() + " ("
							+ PARAMETRO_IMPLEMENTACOES + ")", e);
				}
			}
		}
		return modulos;
	}
}
