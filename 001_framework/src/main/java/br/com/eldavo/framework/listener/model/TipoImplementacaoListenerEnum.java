package br.com.eldavo.framework.listener.model;

import br.com.eldavo.framework.listener.dao.IListenerDao;
import br.com.eldavo.framework.listener.dao.impl.ListenerDaoFileSystemImpl;
import br.com.eldavo.framework.listener.dao.impl.ListenerDaoHibernateBlobImpl;
import br.com.eldavo.framework.listener.dao.impl.ListenerDaoHibernateLinhaALinhaImpl;

/**
 * Each constant builds its DAO once, when the enum class loads. Every configuration using that
 * constant shares the same DAO instance.
 */
public enum TipoImplementacaoListenerEnum {

    BANCO_DADOS_BLOB( new ListenerDaoHibernateBlobImpl() ),

    BANCO_DADOS_LINHA_A_LINHA( new ListenerDaoHibernateLinhaALinhaImpl() ),

    FILE_SYTEM( new ListenerDaoFileSystemImpl() );


    private final IListenerDao implementacaoDao;

    private TipoImplementacaoListenerEnum( final IListenerDao pDaoImpl )
    {
        this.implementacaoDao = pDaoImpl;
    }

    public IListenerDao getImplementacaoDao() {
        return this.implementacaoDao;
    }

}
