package br.com.eldavo.framework.md.dao.impl;

import br.com.eldavo.framework.dao.AbstractHibernateDAO;
import br.com.eldavo.framework.exception.PersistenciaException;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.md.dao.ITabelaDAO;
import br.com.eldavo.framework.md.to.ConstraintInfoTO;
import br.com.eldavo.framework.md.to.ConstraintTO;
import br.com.eldavo.framework.md.to.TabColunaTO;
import br.com.eldavo.framework.md.to.TabelaRelacionamentoVO;
import br.com.eldavo.framework.md.to.TabelaTO;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;

/**
 * DAO de TabelaTO. As chaves vêm do catálogo do banco de dados, pelas views VW_MD_PK_COLUNAS e
 * VW_MD_FK_COLUNAS.
 */
@SuppressWarnings("rawtypes")
public class TabelaDAOHibernateImpl extends AbstractHibernateDAO<TabelaTO, String> implements ITabelaDAO {

	private static final Logger LOGGER = Logger.getLogger(TabelaDAOHibernateImpl.class, "SYN-MD");

	/** Colunas da chave primária de uma tabela. */
	private static final String SQL_PK = "SELECT COLUNA_NOME FROM VW_MD_PK_COLUNAS WHERE TABELA_NOME = :tabela "
			+ "ORDER BY POSICAO";

	/** Colunas das chaves estrangeiras que referenciam uma tabela. */
	private static final String SQL_FK_REF = "SELECT CONSTRAINT_NOME, TABELA_NOME, COLUNA_NOME, REGRA_EXCLUSAO "
			+ "FROM VW_MD_FK_COLUNAS WHERE TABELA_REF = :tabela ORDER BY CONSTRAINT_NOME, POSICAO";

	/** Chave estrangeira de uma coluna da tabela para a tabela pai que o dicionário lhe dá. */
	private static final String SQL_FK_PAI = "SELECT F.TABELA_NOME, F.COLUNA_NOME, F.TABELA_REF, F.COLUNA_REF "
			+ "FROM MD_TABELA T JOIN VW_MD_FK_COLUNAS F ON F.TABELA_NOME = T.NOME AND F.TABELA_REF = T.TABELA_PAI "
			+ "WHERE T.NOME = :tabela AND NOT EXISTS (SELECT 1 FROM VW_MD_FK_COLUNAS G "
			+ "WHERE G.CONSTRAINT_NOME = F.CONSTRAINT_NOME AND G.POSICAO > 1) ORDER BY F.CONSTRAINT_NOME";

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	public List<String> buscarPkDaTabela(final String pNomeTabela) {
		return (List<String>) executarSQL(SQL_PK, pNomeTabela);
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	public List<ConstraintTO> buscarConstraintsDaTabelaRef(final String pNomeTabela) {
		// As linhas vêm ordenadas por constraint e posição: uma ConstraintTO por constraint, com as
		// colunas na ordem da chave.
		final Map<String, ConstraintTO> constraints = new LinkedHashMap<String, ConstraintTO>();
		for (final Object[] linha : (List<Object[]>) executarSQL(SQL_FK_REF, pNomeTabela)) {
			final String codigo = (String) linha[0];
			ConstraintTO constraint = constraints.get(codigo);
			if (constraint == null) {
				constraint = new ConstraintTO();
				constraint.setCodigo(codigo);
				final TabelaTO tabela = new TabelaTO();
				tabela.setNome((String) linha[1]);
				constraint.setTabelaTO(tabela);
				constraint.setTipoCascade(tipoCascade((String) linha[3]));
				constraints.put(codigo, constraint);
			}
			final TabColunaTO coluna = new TabColunaTO();
			coluna.setNome((String) linha[2]);
			coluna.setTabelaTO(constraint.getTabelaTO());
			final ConstraintInfoTO info = new ConstraintInfoTO();
			info.setTabColunaTOByIdTabCol(coluna);
			constraint.getConstraintInfoTOs().add(info);
		}
		return new ArrayList<ConstraintTO>(constraints.values());
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	public TabelaRelacionamentoVO buscarRelacionamentoTabelaPai(final String pNomeTabela) {
		TabelaRelacionamentoVO retorno = null;
		final List<Object[]> linhas = (List<Object[]>) executarSQL(SQL_FK_PAI, pNomeTabela);
		if (!linhas.isEmpty()) {
			final Object[] linha = linhas.get(0);
			retorno = new TabelaRelacionamentoVO();
			retorno.setNomeTabelaOrigem((String) linha[0]);
			retorno.setNomeColunaOrigem((String) linha[1]);
			retorno.setNomeTabelaDestino((String) linha[2]);
			retorno.setNomeColunaDestino((String) linha[3]);
		}
		return retorno;
	}

	/**
	 * @param pRegraExclusao Regra de exclusão do catálogo.
	 * @return "C" para CASCADE, "R" para RESTRICT e NO ACTION, null para as regras que apenas anulam
	 *         ou redefinem a referência.
	 */
	private String tipoCascade(final String pRegraExclusao) {
		String retorno = null;
		if ("CASCADE".equals(pRegraExclusao)) {
			retorno = ConstraintTO.TIPO_CASCADE;
		} else if ("RESTRICT".equals(pRegraExclusao) || "NO ACTION".equals(pRegraExclusao)) {
			retorno = ConstraintTO.TIPO_RESTRICT;
		}
		return retorno;
	}

	/**
	 * Executa uma consulta SQL com o parâmetro :tabela.
	 */
	private List<?> executarSQL(final String pSql, final String pNomeTabela) {
		List<?> retorno = null;
		boolean commitTransaction = false;
		try {
			TransacaoUtil.begin();
			retorno = getSession().createSQLQuery(pSql).setString("tabela", pNomeTabela).list();
			commitTransaction = true;
		} catch (final HibernateException e) {
			LOGGER.error("Erro ao consultar o catálogo para a tabela " + pNomeTabela, e);
			throw new PersistenciaException(e);
		} finally {
			if (commitTransaction) {
				TransacaoUtil.commit();
			} else {
				TransacaoUtil.rollback();
			}
		}
		return retorno;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Class getClasseChaveComposta() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Class getClassePersistida() {
		return TabelaTO.class;
	}
}
