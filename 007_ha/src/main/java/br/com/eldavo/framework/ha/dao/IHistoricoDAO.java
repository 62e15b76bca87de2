/*
 * Declares write operations for history records, with HistoricoTO as both entity and key type.
 * Overloads let callers use the current session, a fresh session, or a session they pass in.
 */
package br.com.eldavo.framework.ha.dao;

import br.com.eldavo.framework.dao.IBaseDAO;
import br.com.eldavo.framework.ha.to.HistoricoTO;

import java.util.Collection;

import org.hibernate.Session;

public interface IHistoricoDAO
        extends IBaseDAO<HistoricoTO, HistoricoTO> {
    void create(HistoricoTO phistorico, boolean pNovaSession);
    
    void create(HistoricoTO phistorico, Session pSession);
    
    boolean deletarHistoricoPorEntidadeERegistros(String pEntidade, Collection<Long> pRegistros);
    
    void deleteHistoricos(HistoricoTO phistorico);
    
    void update(HistoricoTO pHistorico, boolean pNovaSession);
}
