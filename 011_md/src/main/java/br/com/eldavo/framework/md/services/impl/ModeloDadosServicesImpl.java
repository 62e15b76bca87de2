/*
 * Answers per-table questions through a read-through cache. Each method builds a key from a prefix
 * and the table name and asks the shared CacheManager. Only on a miss does it call the DAO, and it
 * then stores the answer through guardar. The prefixes TABELA:, COLUNAS:, PAI:, PK: and FK_REF:
 * keep the five kinds of answer for one table apart. buscarTabelas and buscarTabelasDoComponente
 * bypass the cache, and the DAOs are fetched from DAOFactory on each call.
 */
package br.com.eldavo.framework.md.services.impl;

import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.md.cache.CacheManager;
import br.com.eldavo.framework.md.dao.ITabColunaDAO;
import br.com.eldavo.framework.md.dao.ITabelaDAO;
import br.com.eldavo.framework.md.services.IModeloDadosServices;
import br.com.eldavo.framework.md.to.ConstraintTO;
import br.com.eldavo.framework.md.to.TabColunaTO;
import br.com.eldavo.framework.md.to.TabelaRelacionamentoVO;
import br.com.eldavo.framework.md.to.TabelaTO;

import java.util.List;

/**
 * Serviços do dicionário do modelo de dados. As respostas por tabela ficam no CacheManager do
 * dicionário até a sua reinicialização; as listas de tabelas são lidas a cada chamada.
 */
public class ModeloDadosServicesImpl implements IModeloDadosServices {

	private static final Logger LOGGER = Logger.getLogger(ModeloDadosServicesImpl.class, "SYN-MD");

	/**
	 * {@inheritDoc}
	 */
	public TabelaTO buscarTabelaPorNome(final String pNomeTabela) {
		// For PEDIDO_ITEM the key is "TABELA:PEDIDO_ITEM". A table missing from the dictionary
		// yields null, which is not stored, so each later call for it queries the database again.
		final String chave = "TABELA:" + pNomeTabela;
		TabelaTO retorno = (TabelaTO) CacheManager.getInstance().buscar(chave);
		// The lookup and the store are two separate synchronized calls, so two threads that miss
		// at the same time can both query the DAO and both store the answer.
		if (retorno == null) {
			retorno = getTabelaDAO().findByKey(pNomeTabela);
			guardar(chave, retorno);
		}
		return retorno;
	}

	/**
	 * {@inheritDoc}
	 */
	public List<TabelaTO> buscarTabelas() {
		return getTabelaDAO().findByExample(new TabelaTO());
	}

	/**
	 * {@inheritDoc}
	 */
	public List<TabelaTO> buscarTabelasDoComponente(final String pCodigoComponente) {
		// Only the component code is set on the example; buscarTabelas passes an example with no
		// field set.
		final TabelaTO where = new TabelaTO();
		where.setCodigoComponente(pCodigoComponente);
		return getTabelaDAO().findByExample(where);
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	public List<TabColunaTO> buscarColunasDaTabela(final String pNomeTabela) {
		final String chave = "COLUNAS:" + pNomeTabela;
		List<TabColunaTO> retorno = (List<TabColunaTO>) CacheManager.getInstance().buscar(chave);
		// An empty column list is not null, so it is cached and a table without columns is not
		// queried again.
		if (retorno == null) {
			retorno = ((ITabColunaDAO) DAOFactory.getDAO(ITabColunaDAO.class)).buscarColunasDaTabela(pNomeTabela);
			guardar(chave, retorno);
		}
		return retorno;
	}

	/**
	 * {@inheritDoc}
	 */
	public TabelaRelacionamentoVO buscarRelacionamentoTabelaPai(final String pNomeTabela) {
		final String chave = "PAI:" + pNomeTabela;
		TabelaRelacionamentoVO retorno = (TabelaRelacionamentoVO) CacheManager.getInstance().buscar(chave);
		// A table with no parent yields null, which is never cached, so each call for it goes to
		// the database.
		if (retorno == null) {
			retorno = getTabelaDAO().buscarRelacionamentoTabelaPai(pNomeTabela);
			guardar(chave, retorno);
		}
		return retorno;
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	public List<String> buscarPkDaTabela(final String pNomeTabela) {
		final String chave = "PK:" + pNomeTabela;
		List<String> retorno = (List<String>) CacheManager.getInstance().buscar(chave);
		if (retorno == null) {
			retorno = getTabelaDAO().buscarPkDaTabela(pNomeTabela);
			guardar(chave, retorno);
		}
		return retorno;
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	public List<ConstraintTO> buscarConstraintsDaTabelaRef(final String pNomeTabela) {
		final String chave = "FK_REF:" + pNomeTabela;
		List<ConstraintTO> retorno = (List<ConstraintTO>) CacheManager.getInstance().buscar(chave);
		if (retorno == null) {
			retorno = getTabelaDAO().buscarConstraintsDaTabelaRef(pNomeTabela);
			guardar(chave, retorno);
		}
		return retorno;
	}

	/**
	 * Guarda uma resposta no cache; respostas nulas não são guardadas.
	 */
	private void guardar(final String pChave, final Object pValor) {
		// A stored null could not be told apart from a miss, because buscar returns null for an
		// absent key.
		if (pValor != null) {
			CacheManager.getInstance().adicionar(pChave, pValor);
		} else if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Nada encontrado no dicionário para " + pChave);
		}
	}

	/**
	 * @return DAO das tabelas.
	 */
	private ITabelaDAO getTabelaDAO() {
		return (ITabelaDAO) DAOFactory.getDAO(ITabelaDAO.class);
	}
}
