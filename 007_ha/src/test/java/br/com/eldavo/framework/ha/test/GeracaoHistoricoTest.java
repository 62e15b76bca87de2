/*
 * Saves two parent objects, each with two children pointing back to it, through a plain Hibernate
 * session inside one transaction. The session factory is built lazily from the annotation
 * configuration on the first getSession call and kept in a field. Each step (begin, save, commit)
 * gets the session through getCurrentSession, so they all work on the session bound to the
 * configured context.
 */
package br.com.eldavo.framework.ha.test;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.AnnotationConfiguration;
import org.junit.Assert;
import org.junit.Test;

public class GeracaoHistoricoTest {
    
	private SessionFactory sessionFactory = null;
	
	/**
	 * Any failure is turned into a test failure, but the finally block still commits the
	 * transaction.
	 */
	@Test
	public void alterarRegistrosDeUmaEntidadeEmSequencia(){
		
        boolean commitTransaction = true;
        
        
        try {
        	
        	this.getSession().beginTransaction();
            
            ApprefPaiHBTO pai1 = new ApprefPaiHBTO();
            pai1.setNome("Pai1");
            pai1.setSobrenome("Sobrenome1");
            ApprefFilhoHBTO filho11 = new ApprefFilhoHBTO();
            filho11.setNomeFilho("Filho11");
            filho11.setMeuPai(pai1);
            
            ApprefFilhoHBTO filho12 = new ApprefFilhoHBTO();
            filho12.setNomeFilho("Filho12");
            filho12.setMeuPai(pai1);
            
            ApprefPaiHBTO pai2 = new ApprefPaiHBTO();
            pai2.setNome("Pai2");
            pai2.setSobrenome("Sobrenome2");
            ApprefFilhoHBTO filho21 = new ApprefFilhoHBTO();
            filho21.setNomeFilho("Filho21");
            filho21.setMeuPai(pai2);
            
            ApprefFilhoHBTO filho22 = new ApprefFilhoHBTO();
            filho22.setNomeFilho("Filho22");
            filho22.setMeuPai(pai2);
            
        	// Only the two parents are passed to save; the children are linked to them only
        	// through setMeuPai.
        	this.getSession().save(pai1);
        	this.getSession().save(pai2);
        	
        	
        } catch (Throwable e) {
            e.printStackTrace();
            Assert.assertTrue(e.getMessage(), false);
        } finally {
        	this.getSession().getTransaction().commit();
        }
	        
	}
	
	/**
	 * Every call makes sure the factory exists, so it can be used without any separate setup step.
	 */
	private Session getSession() {
        this.iniciarSessionFactory();
        return sessionFactory.getCurrentSession();
    }
	
	private void iniciarSessionFactory() {

        if (sessionFactory == null) {
            // configure() with no arguments reads hibernate.cfg.xml from the classpath. The
            // factory is built only once per test instance, while the field is still null.
            AnnotationConfiguration c = (AnnotationConfiguration) new AnnotationConfiguration()
                    .configure();
            sessionFactory = c.buildSessionFactory();
        }
    }
}
