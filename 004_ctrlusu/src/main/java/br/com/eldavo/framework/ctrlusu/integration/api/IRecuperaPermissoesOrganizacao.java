package br.com.eldavo.framework.ctrlusu.integration.api;

import java.util.List;

/**
 * Ponto de extensão com que um módulo diz quais códigos de página (a parte antes do ponto de
 * "codigoPagina.ACAO") valem numa organização. As implementações são listadas, separadas por
 * vírgula, no parâmetro ctrlusu.recupera_permissoes_organizacao.impl. Cada método acrescenta
 * códigos à lista recebida e a devolve.
 */
public interface IRecuperaPermissoesOrganizacao {

	/**
	 * @return a lista com os códigos negados numa organização CADASTRAL, com as regras
	 *         resumo/cadastral em vigor.
	 */
	List<String> getPermissoesNegadasOrgCadastral(List<String> pPermissoes, String pCodUsuario, Long pCodDominio,
			boolean pUsuarioAdmOrg);

	/**
	 * @return a lista com os códigos negados em qualquer organização, com as regras
	 *         resumo/cadastral desativadas.
	 */
	List<String> getPermissoesNegadasRegrasOrgDesativadas(List<String> pPermissoes, String pCodUsuario,
			Long pCodDominio, boolean pUsuarioAdmOrg);

	/**
	 * @return a lista com os códigos que o módulo permite numa organização RESUMO, com as regras
	 *         resumo/cadastral em vigor; nela só ficam as permissões cujos códigos algum módulo
	 *         devolver aqui.
	 */
	List<String> getTodasPermissoesOrgResumo(List<String> pPermissoes, String pCodUsuario, Long pCodDominio);
}
