package br.com.eldavo.framework.ctrlusu.util;

import br.com.cit.caf.security.auth.PermissionPrincipal;
import br.com.eldavo.framework.gui.to.PaginaTO;

import java.util.HashSet;
import java.util.Set;

import javax.security.auth.Subject;

/**
 * Autorização de páginas pelas permissões ("codigoPagina.ACAO") do Subject do usuário.
 */
public final class AutorizacaoUtil {

	private AutorizacaoUtil() {
	}

	/**
	 * Autoriza a página quando o Subject tem alguma permissão dela. Sem a ação Incluir, Alterar ou
	 * Excluir da página, a inclusão, a alteração ou a exclusão é desligada na página devolvida.
	 * 
	 * @return a própria página, ou null quando nenhuma permissão é dela
	 */
	public static PaginaTO autorizaPagina(PaginaTO pPagina, Subject pSubject) {
		Set<String> acoes = new HashSet<String>();
		boolean autorizada = false;
		if (pSubject != null) {
			for (PermissionPrincipal permissao : pSubject.getPrincipals(PermissionPrincipal.class)) {
				String nome = permissao.getName();
				int ponto = nome.indexOf('.');
				String codigo = ponto < 0 ? nome : nome.substring(0, ponto);
				if (codigo.equals(pPagina.getCodigo())) {
					autorizada = true;
					if (ponto >= 0) {
						acoes.add(nome.substring(ponto + 1));
					}
				}
			}
		}
		PaginaTO retorno = null;
		if (autorizada) {
			if (!acoes.contains("Incluir")) {
				pPagina.setIndInclusao("N");
			}
			if (!acoes.contains("Alterar")) {
				pPagina.setIndAlteracao("N");
			}
			if (!acoes.contains("Excluir")) {
				pPagina.setIndExclusao("N");
			}
			retorno = pPagina;
		}
		return retorno;
	}
}
