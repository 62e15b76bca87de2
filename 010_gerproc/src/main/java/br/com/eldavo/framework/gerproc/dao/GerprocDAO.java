package br.com.eldavo.framework.gerproc.dao;

import br.com.eldavo.framework.db.DAOGenerico;
import br.com.eldavo.framework.db.util.HibernateDbUtil;
import br.com.eldavo.framework.db.util.Transacao;
import br.com.eldavo.framework.exception.PersistenciaException;
import br.com.eldavo.framework.logger.Logger;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Query;

/**
 * DAO das tabelas do gerenciador de processos: as operações do {@link DAOGenerico} e consultas e
 * atualizações HQL com parâmetros posicionais, cada uma na sua transação (aninhada na do chamador,
 * se houver).
 *
 * @param <T> entidade
 */
public class GerprocDAO<T extends Serializable> extends DAOGenerico<T, Long> {

    private static final Logger logger = Logger.getLogger(GerprocDAO.class, "GERPROC");

    private final Transacao transacao = new Transacao();

    public GerprocDAO(Class<T> pClasse) {
        super(new Transacao(), new HibernateDbUtil(), pClasse);
    }

    /**
     * Executa uma consulta HQL.
     */
    @SuppressWarnings("unchecked")
    public <R> List<R> consultar(String pHql, Object... pParametros) {
        boolean sucesso = false;
        try {
            transacao.begin();
            List<R> retorno = criarQuery(pHql, pParametros).list();
            sucesso = true;
            return retorno;
        } catch (RuntimeException e) {
            logger.error("Erro ao executar a consulta " + pHql, e);
            throw new PersistenciaException(e);
        } finally {
            finalizar(sucesso);
        }
    }

    /**
     * Executa um update/delete HQL.
     *
     * @return quantidade de registros atingidos.
     */
    public int atualizar(String pHql, Object... pParametros) {
        boolean sucesso = false;
        try {
            transacao.begin();
            int retorno = criarQuery(pHql, pParametros).executeUpdate();
            sucesso = true;
            return retorno;
        } catch (RuntimeException e) {
            logger.error("Erro ao executar a atualização " + pHql, e);
            throw new PersistenciaException(e);
        } finally {
            finalizar(sucesso);
        }
    }

    private Query criarQuery(String pHql, Object... pParametros) {
        Query query = getSession().createQuery(pHql);
        for (int i = 0; i < pParametros.length; i++) {
            query.setParameter(i, pParametros[i]);
        }
        return query;
    }

    private void finalizar(boolean pSucesso) {
        if (pSucesso) {
            transacao.commit();
        } else {
            transacao.rollback();
        }
    }
}
