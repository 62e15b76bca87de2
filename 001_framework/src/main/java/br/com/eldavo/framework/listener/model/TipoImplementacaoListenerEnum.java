/*
 * Maps each storage kind to a DAO class and builds it by reflection through its no-argument
 * constructor. A failure to build is wrapped in the unchecked ConfiguracaoListenerException, so
 * callers such as the ConfiguracaoListener constructors get no checked exception to handle.
 */
package br.com.eldavo.framework.listener.model;

import br.com.eldavo.framework.listener.dao.IListenerDao;
import br.com.eldavo.framework.listener.dao.impl.ListenerDaoFileSystemImpl;
import br.com.eldavo.framework.listener.dao.impl.ListenerDaoHibernateBlobImpl;
import br.com.eldavo.framework.listener.dao.impl.ListenerDaoHibernateLinhaALinhaImpl;
import br.com.eldavo.framework.listener.exception.ConfiguracaoListenerException;

/**
 * Each constant builds its DAO once, on the first call to getImplementacaoDao, so loading the enum
 * touches no database. Every configuration using that constant shares the same DAO instance.
 */
public enum TipoImplementacaoListenerEnum {

    BANCO_DADOS_BLOB( ListenerDaoHibernateBlobImpl.class ),

    BANCO_DADOS_LINHA_A_LINHA( ListenerDaoHibernateLinhaALinhaImpl.class ),

    FILE_SYTEM( ListenerDaoFileSystemImpl.class );


    private final Class<? extends IListenerDao> classeDao;

    /**
     * Mutable state on an enum constant, so the DAO lives as long as the class and is visible
     * across the whole program.
     */
    private IListenerDao implementacaoDao;

    private TipoImplementacaoListenerEnum( final Class<? extends IListenerDao> pClasseDao )
    {
        this.classeDao = pClasseDao;
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances; later calls still
     * take the lock but return the cached DAO.
     */
    public synchronized IListenerDao getImplementacaoDao() {
        if( this.implementacaoDao == null ) {
            try {
                // Class.newInstance needs an accessible no-argument constructor; otherwise one of
                // the two catches below turns the error into ConfiguracaoListenerException naming
                // the class.
                this.implementacaoDao = this.classeDao.newInstance();
            }
            catch( final InstantiationException e ) {
                throw new ConfiguracaoListenerException( "Não foi possível criar o DAO " + this.classeDao.getName(), e );
            }
            catch( final IllegalAccessException e ) {
                throw new ConfiguracaoListenerException( "Não foi possível criar o DAO " + this.classeDao.getName(), e );
            }
        }
        return this.implementacaoDao;
    }

}
