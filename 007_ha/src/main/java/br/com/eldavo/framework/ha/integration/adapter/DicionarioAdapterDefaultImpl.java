/*
 * Provides table dictionary metadata by reading TabelaTO and TelaTabelaTO records through DAOs
 * that DAOFactory supplies on each call. buscarHierarquiaTabelas builds on buscarTabelas and keeps
 * only the root tables. The table list and component lookups pass an example object from
 * newTabelaTO to findByExample, while the name lookup uses findByKey. Apart from its logger the
 * class holds no state.
 */
package br.com.eldavo.framework.ha.integration.adapter;

import br.com.eldavo.framework.commons.data.DataUtil;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.ha.integration.adapter.dao.ITabelaDAO;
import br.com.eldavo.framework.ha.integration.adapter.dao.ITelaTabelaDAO;
import br.com.eldavo.framework.ha.integration.api.IDicionarioAdapter;
import br.com.eldavo.framework.ha.to.TabelaTO;
import br.com.eldavo.framework.ha.to.TelaTabelaTO;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe com a implementação default dos métodos de um {@link IDicionarioAdapter}.
 */
public class DicionarioAdapterDefaultImpl implements IDicionarioAdapter {

	// -----------------------------------------------------------
	// Atributos estáticos
	// -----------------------------------------------------------

	private static Logger logger = Logger.getLogger(
			DicionarioAdapterDefaultImpl.class, "SYN-HA");

	// -----------------------------------------------------------
	// Métodos
	// -----------------------------------------------------------

	public List<TabelaTO> buscarHierarquiaTabelas() {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no m\u00e9todo ");
			logMsg.append("buscarHierarquiaTabelas ");
			logger.debug(logMsg);
		}

		// Somente as tabelas raiz (sem pai, ou pai de si mesmas); as filhas vêm em getFilhas
		final List<TabelaTO> retorno = new ArrayList<TabelaTO>();
		// Example: PEDIDO with no parent name is kept, ITEM whose parent name is ITEM is kept, and
		// ITEM with parent PEDIDO is left out. Blank and null parent names both count as no
		// parent.
		for (TabelaTO tabela : this.buscarTabelas()) {
			if (Validator.isBlankOrNull(tabela.getTabelaNomePai()) || tabela.getNome().equals(tabela.getTabelaNomePai())) {
				retorno.add(tabela);
			}
		}

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do m\u00e9todo ");
			logMsg.append("buscarHierarquiaTabelas ");
			logMsg.append("Retornando: ");
			logMsg.append(retorno);
			logger.debug(logMsg);
		}
		return retorno;
	}

	public TabelaTO buscarTabelaPorNome(final String pNomeTabela){
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no m\u00e9todo ");
			logMsg.append("buscarTabelaPorNome ");
			logMsg.append(" com os seguintes par\u00e2metros: ");
			logMsg.append("pNomeTabela = ");
			logMsg.append(pNomeTabela);
			logger.debug(logMsg);
		}
	
		// findByKey receives the name after DataUtil.toDataBaseFormat, not pNomeTabela as given,
		// so callers may pass the name in its plain form.
		String nomeTabelaDB = DataUtil.toDataBaseFormat(pNomeTabela);
		
		ITabelaDAO tabDAO = (ITabelaDAO) DAOFactory.getDAO(ITabelaDAO.class);
		final TabelaTO retorno = (TabelaTO) tabDAO.findByKey(nomeTabelaDB);
		
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do m\u00e9todo ");
			logMsg.append("buscarTabelaPorNome ");
			logMsg.append("Retornando: ");
			logMsg.append(retorno);
			logger.debug(logMsg);
		}
	
		return retorno;
	}

	public List<TabelaTO> buscarTabelas(){

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no m\u00e9todo ");
			logMsg.append("buscarTabelas ");
			logger.debug(logMsg);
		}

		ITabelaDAO tabDAO = (ITabelaDAO) DAOFactory.getDAO(ITabelaDAO.class);
		// Nothing is set on the example here, so the listing is limited only by whatever the
		// object from newTabelaTO carries.
		TabelaTO where = newTabelaTO();

		final List<TabelaTO> retorno = tabDAO.findByExample(where);

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do m\u00e9todo ");
			logMsg.append("buscarTabelas ");
			logMsg.append("Retornando: ");
			logMsg.append(retorno);
			logger.debug(logMsg);
		}

		return retorno;
	}

	public List<TabelaTO> buscarTabelasPorComponente(
			final String pComponente){

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no m\u00e9todo ");
			logMsg.append("buscarTabelasPorComponente ");
			logMsg.append(" com os seguintes par\u00e2metros: ");
			logMsg.append("pComponente = ");
			logMsg.append(pComponente);
			logger.debug(logMsg);
		}
	
		ITabelaDAO tabDAO = (ITabelaDAO) DAOFactory.getDAO(ITabelaDAO.class);
		// Same kind of example as buscarTabelas, with only the component name set to narrow the
		// result to that component.
		TabelaTO where = newTabelaTO();
		where.setCompNome(pComponente);
	
		final List<TabelaTO> retorno = tabDAO.findByExample(where);
		
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do m\u00e9todo ");
			logMsg.append("buscarTabelasPorComponente ");
			logMsg.append("Retornando: ");
			logMsg.append(retorno);
			logger.debug(logMsg);
		}
	
		return retorno;
	}

	public List<TelaTabelaTO> buscarTelasTabelas(){

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no m\u00e9todo ");
			logMsg.append("buscarTelasTabelas ");
			logger.debug(logMsg);
		}

		ITelaTabelaDAO daoTela = (ITelaTabelaDAO) DAOFactory.getDAO(ITelaTabelaDAO.class);
		// A fresh TelaTabelaTO with nothing set serves as the example for listing the screen-table
		// links.
		TelaTabelaTO telaTabela = new TelaTabelaTO();

		final List<TelaTabelaTO> retorno = daoTela.findByExample(telaTabela);

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do m\u00e9todo ");
			logMsg.append("buscarTelasTabelas ");
			logMsg.append("Retornando: ");
			logMsg.append(retorno);
			logger.debug(logMsg);
		}

		return retorno;
	}

	public void limparCache(){
	}

	/**
	 * Retorna o {@link TabelaTO} a partir da herança.
	 * <b>Ele é criado apenas com esse objetivo</b>
	 * @return {@link TabelaTO} a partir da herança.
	 */
	protected TabelaTO newTabelaTO() {
		// Both buscarTabelas and buscarTabelasPorComponente take their example from here, so a
		// subclass that returns a TabelaTO subclass changes the object both queries receive.
		return new TabelaTO();
	}
}
