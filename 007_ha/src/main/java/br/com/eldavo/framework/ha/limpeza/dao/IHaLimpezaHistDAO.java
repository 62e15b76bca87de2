package br.com.eldavo.framework.ha.limpeza.dao;

import br.com.eldavo.framework.dao.IBaseDAO;
import br.com.eldavo.framework.ha.limpeza.to.HaLimpezaHistTO;

/**
 * Interface para a operação básica de acesso ao HA_LIMPEZA_HIST.
 * <p>
 */
public interface IHaLimpezaHistDAO extends IBaseDAO<HaLimpezaHistTO, Long> {
}
