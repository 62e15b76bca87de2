/*
 * Declares queries over history records: lookups by record, by table and organization, or before a
 * reference date. It also covers the screen linked to a table, an existence check and the table
 * names found per organization.
 */
package br.com.eldavo.framework.ha.dao;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.dao.IBaseDAO;
import br.com.eldavo.framework.ha.to.HistoricoTO;

import java.util.List;

public interface IHistoricoPesquisaDAO
        extends IBaseDAO<HistoricoTO, HistoricoTO> {

    List<HistoricoTO> buscarHistoricoPorRegistro(String pNomeTabela, String pIdentificadorRegistro);

    List<HistoricoTO> buscarHistoricoPorTabela(String pNomeTabela, String pOrgId);

    List<HistoricoTO> buscarHistoricoPorTabelaDataOrg(String pNomeTabela, String pOrgId,
                    FormatedTimestamp pDtReferencia);

    List<String> buscarTabelaPorOrg(String pOrgId);

    String buscarTelaPorTabela(String pNomeTabela);

    boolean existeHistoricoTabela(String pNomeTabela, String pOrgId);

    List<?> obterTabelasPorOrgQuePossuemRegistrosDeHistorico();
}
