/*
 * Stand-in for the outside screen-definition repository product, which is not available here.
 * Only the members the framework calls are written.
 */
package br.com.eldavo.screendefinition.runtime.domain.repository.impl;

import br.com.eldavo.framework.commons.serializacao.SerializacaoUtil;
import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.transaction.TransacaoUtil;
import br.com.eldavo.screendefinition.runtime.domain.model.Definicao;
import br.com.eldavo.screendefinition.runtime.domain.model.TipoDefinicao;
import br.com.eldavo.screendefinition.runtime.domain.repository.IRepositorioDefinicoes;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.hibernate.Hibernate;
import org.hibernate.SQLQuery;

/**
 * Repositório de definições sobre a tabela SD_DEFINICAO (ID, CODIGO, TIPO, DEFINICAO_XML), lida
 * pela sessão Hibernate e pela transação do framework.
 */
public class RepositorioDefinicoesImpl implements IRepositorioDefinicoes {

    private static final String SELECT = "SELECT ID, DEFINICAO_XML FROM SD_DEFINICAO ";

    public Definicao buscarDefinicaoPorCodigoTipo(String pCodigo, TipoDefinicao pTipo) {
        List<Object[]> linhas = listar(SELECT + "WHERE CODIGO = ? AND TIPO = ?", pCodigo, pTipo.name());
        Definicao retorno = null;
        if (!linhas.isEmpty()) {
            retorno = new Definicao();
            retorno.setId((Long) linhas.get(0)[0]);
            retorno.setCodigo(pCodigo);
            retorno.setDefinicaoXml((String) linhas.get(0)[1]);
        }
        return retorno;
    }

    public <T> List<T> buscarObjetosPorTipo(TipoDefinicao pTipo, Class<T> pClasse) {
        List<T> retorno = new ArrayList<T>();
        for (Object[] linha : listar(SELECT + "WHERE TIPO = ? ORDER BY ID", pTipo.name())) {
            retorno.add(pClasse.cast(SerializacaoUtil.getInstance().xmlParaObjeto((String) linha[1])));
        }
        return retorno;
    }

    /**
     * Conta também as definições de telas que a aplicação traz nas pastas do seu class loader
     * (&lt;codigo&gt;.xml de um PaginaTO, lidos antes do repositório pelo carregador de páginas).
     */
    public boolean existeDefinicaoCadastrada() {
        return !listar(SELECT + "WHERE ROWNUM = 1").isEmpty() || existeDefinicaoDistribuida();
    }

    private boolean existeDefinicaoDistribuida() {
        try {
            for (URL raiz : Collections.list(Thread.currentThread().getContextClassLoader().getResources(""))) {
                File[] arquivos = "file".equals(raiz.getProtocol()) ? new File(raiz.toURI()).listFiles() : null;
                for (File arquivo : (arquivos == null) ? new File[0] : arquivos) {
                    if (arquivo.getName().endsWith(".xml") && FileUtils.readFileToString(arquivo, "UTF-8")
                            .startsWith("<" + PaginaTO.class.getName() + ">")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Pastas do class loader ilegíveis", e);
        }
        return false;
    }

    /**
     * Executa a consulta, com os parâmetros na ordem dos '?', numa transação do framework.
     */
    @SuppressWarnings("unchecked")
    private List<Object[]> listar(String pSql, String... pParametros) {
        List<Object[]> retorno;
        TransacaoUtil.begin();
        try {
            SQLQuery query = HibernateUtil.getSession().createSQLQuery(pSql);
            query.addScalar("ID", Hibernate.LONG).addScalar("DEFINICAO_XML", Hibernate.TEXT);
            for (int i = 0; i < pParametros.length; i++) {
                query.setString(i, pParametros[i]);
            }
            retorno = query.list();
        } catch (RuntimeException e) {
            TransacaoUtil.rollback();
            throw e;
        }
        TransacaoUtil.commit();
        return retorno;
    }
}
