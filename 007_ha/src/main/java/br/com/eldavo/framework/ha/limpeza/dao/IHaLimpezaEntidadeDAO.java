package br.com.eldavo.framework.ha.limpeza.dao;

import br.com.eldavo.framework.dao.IBaseDAO;
import br.com.eldavo.framework.ha.limpeza.to.HaLimpezaEntidadeTO;

/**
 * Interface para a operação básica de acesso ao HA_LIMPEZA_ENTIDADE.
 * <p>
 */
public interface IHaLimpezaEntidadeDAO extends IBaseDAO<HaLimpezaEntidadeTO, Long> {
}
