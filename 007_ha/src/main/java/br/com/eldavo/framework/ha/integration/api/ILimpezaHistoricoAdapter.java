package br.com.eldavo.framework.ha.integration.api;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;

import java.util.List;

/**
 * Interface de integração que deve ser usada por aplicativos para limpar o
 * histórico de alterações.
 */
public interface ILimpezaHistoricoAdapter {

	/**
	 * Remove o conteúdo do histórico do período solicitado de acordo com os
	 * filtros informados.
	 * 
	 * @param sistema
	 *            o codigo do sistema
	 * @param componente
	 *            o codigo do componente
	 * @param tabelas
	 *            o nome das tabelas
	 * @param dataInicio
	 *            a data de inicio
	 * @param datas
	 *            a lista de data fim
	 * 
	 * @return String com mensagem de sucesso ou fracasso
	 */
	String limparHistorico(String sistema, String componente, List<String> tabelas, FormatedTimestamp dataInicio,
			FormatedTimestamp... datas);
}
