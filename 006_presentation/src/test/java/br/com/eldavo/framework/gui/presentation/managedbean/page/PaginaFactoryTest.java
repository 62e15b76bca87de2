package br.com.eldavo.framework.gui.presentation.managedbean.page;

import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.TipoPagina;

import org.junit.Test;

public class PaginaFactoryTest {

	/**
	 * A page of a type the factory does not build, with no bean class, is refused whatever the log
	 * level.
	 */
	@Test(expected = ConfiguracaoException.class)
	public void tipoNaoReconhecidoSemClasse() {
		PaginaTO paginaTO = new PaginaTO();
		paginaTO.setCodigo("tDetalheSemClasse");
		paginaTO.setTipo(TipoPagina.DETAIL);
		PaginaFactory.getPageInstance(paginaTO);
	}
}
