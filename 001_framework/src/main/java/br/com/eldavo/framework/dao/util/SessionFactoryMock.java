package br.com.eldavo.framework.dao.util;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Map;
import java.util.Set;

import javax.naming.NamingException;
import javax.naming.Reference;

import org.hibernate.HibernateException;
import org.hibernate.Interceptor;
import org.hibernate.SessionFactory;
import org.hibernate.StatelessSession;
import org.hibernate.classic.Session;
import org.hibernate.engine.FilterDefinition;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.metadata.CollectionMetadata;
import org.hibernate.stat.Statistics;

/*********************************************************************************
 * <b>Description:</b> <br/>
 * Este objeto é utilizado para sobrescrever a classe original desta funcionalidade do Hibernate.
 *********************************************************************************/
public class SessionFactoryMock implements SessionFactory {

    /* (non-Javadoc)
     * @see org.hibernate.SessionFactory#close()
     */
    @Override
    public void close() throws HibernateException {
	// vazio

    }

    /* (non-Javadoc)
     * @see org.hibernate.SessionFactory#evict(java.lang.Class)
     */
    @Override
    public void evict(Class persistentClass) throws HibernateException {
	// vazio

    }

    /* (non-Javadoc)
     * @see org.hibernate.SessionFactory#evict(java.lang.Class, java.io.Serializable)
     */
    @Override
    public void evict(Class persistentClass, Serializable id) throws HibernateException {
	// vazio

    }

    /* (non-Javadoc)
     * @see org.hibernate.SessionFactory#evictCollection(java.lang.String)
     */
    @Override
    public void evictCollection(String roleName) throws HibernateException {
	// vazio

    }

    /* (non-Javadoc)
     * @see org.hibernate.SessionFactory#evictCollection(java.lang.String, java.io.Serializable)
     */
    @Override
    public void evictCollection(String roleName, Serializable id)
	    throws HibernateException {
	// vazio

    }

    /* (non-Javadoc)
     * @see org.hibernate.SessionFactory#evictEntity(java.lang.String)
     */
    @Override
    public void evictEntity(String entityName) throws HibernateException {
	// vazio

    }

    /* (non-Javadoc)
     * @see org.hibernate.SessionFactory#evictEntity(java.lang.String, java.io.Serializable)
     */
    @Override
    public void evictEntity(String entityName, Serializable id)
	    throws HibernateException {
	// vazio

    }

    /* (non-Javadoc)
     * @see org.hibernate.SessionFactory#evictQueries()
     */
    @Override
    public void evictQueries() throws HibernateException {
	// vazio

    }

    /* (non-Javadoc)
     * @see org.hibernate.SessionFactory#evictQueries(java.lang.String)
     */
    @Override
    public void evictQueries(String cacheRegion) throws HibernateException {
	// vazio

    }

    /* (non-Javadoc)
     * @see org.hibernate.SessionFactory#getAllClassMetadata()
     */
    @Override
    public Map getAllClassMetadata() throws HibernateException {
	// nunca implementado
	return null;
    }

    /* (non-Javadoc)
     * @see org.hibernate.SessionFactory#getAllCollectionMetadata()
     */
    @Override
    public Map getAllCollectionMetadata() throws HibernateException {
	// nunca implementado
	return null;
    }

    /* (non-Javadoc)
     * @see org.hibernate.SessionFactory#getClassMetadata(java.lang.Class)
     */
    @Override
    public ClassMetadata getClassMetadata(Class persistentClass) throws HibernateException {
	// nunca implementado
	return null;
    }

    /* (non-Javadoc)
     * @see org.hibernate.SessionFactory#getClassMetadata(java.lang.String)
     */
    @Override
    public ClassMetadata getClassMetadata(String entityName) throws HibernateException {
	// nunca implementado
	return null;
    }

    /* (non-Javadoc)
     * @see org.hibernate.SessionFactory#getCollectionMetadata(java.lang.String)
     */
    @Override
    public CollectionMetadata getCollectionMetadata(String roleName)
	    throws HibernateException {
	// nunca implementado
	return null;
    }

    /* (non-Javadoc)
     * @see org.hibernate.SessionFactory#getCurrentSession()
     */
    @Override
    public Session getCurrentSession() throws HibernateException {
	// nunca implementado
	return null;
    }

    /* (non-Javadoc)
     * @see org.hibernate.SessionFactory#getDefinedFilterNames()
     */
    @Override
    public Set getDefinedFilterNames() {
	// nunca implementado
	return null;
    }

    /* (non-Javadoc)
     * @see org.hibernate.SessionFactory#getFilterDefinition(java.lang.String)
     */
    @Override
    public FilterDefinition getFilterDefinition(String filterName)
	    throws HibernateException {
	// nunca implementado
	return null;
    }

    /* (non-Javadoc)
     * @see org.hibernate.SessionFactory#getStatistics()
     */
    @Override
    public Statistics getStatistics() {
	// nunca implementado
	return null;
    }

    /* (non-Javadoc)
     * @see org.hibernate.SessionFactory#isClosed()
     */
    @Override
    public boolean isClosed() {
	// nunca implementado
	return false;
    }

    /* (non-Javadoc)
     * @see org.hibernate.SessionFactory#openSession()
     */
    @Override
    public Session openSession() throws HibernateException {
	// nunca implementado
	return null;
    }

    /* (non-Javadoc)
     * @see org.hibernate.SessionFactory#openSession(java.sql.Connection)
     */
    @Override
    public Session openSession(Connection connection) {
	// nunca implementado
	return null;
    }

    /* (non-Javadoc)
     * @see org.hibernate.SessionFactory#openSession(org.hibernate.Interceptor)
     */
    @Override
    public Session openSession(Interceptor interceptor) throws HibernateException {
	// nunca implementado
	return null;
    }

    /* (non-Javadoc)
     * @see org.hibernate.SessionFactory#openSession(java.sql.Connection, org.hibernate.Interceptor)
     */
    @Override
    public Session openSession(Connection connection, Interceptor interceptor) {
	// nunca implementado
	return null;
    }

    /* (non-Javadoc)
     * @see org.hibernate.SessionFactory#openStatelessSession()
     */
    @Override
    public StatelessSession openStatelessSession() {
	// nunca implementado
	return null;
    }

    /* (non-Javadoc)
     * @see org.hibernate.SessionFactory#openStatelessSession(java.sql.Connection)
     */
    @Override
    public StatelessSession openStatelessSession(Connection connection) {
	// nunca implementado
	return null;
    }

    /* (non-Javadoc)
     * @see javax.naming.Referenceable#getReference()
     */
    @Override
    public Reference getReference() throws NamingException {
	// nunca implementado
	return null;
    }


}
