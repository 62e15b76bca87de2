/*
 * Runs the history data-dictionary adapter, the data-model service and the history-cleanup DAOs
 * against a live database through Hibernate. Some tests call HibernateUtil.iniciarSessionFactory
 * before using sessions, and some manage a transaction themselves with TransacaoUtil begin, commit
 * and rollback. Fixed record ids (3, 7, 11, 14) and table names tie the tests to existing rows.
 * The cleanup tests build an HaLimpezaHistTO parent whose HaLimpezaEntidadeTO children point back
 * to it, and then persist or delete it through the DAOs.
 */
package br.com.eldavo.framework.ha.test;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.dao.exception.ConcorrenciaException;
import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.ha.dao.IHistoricoPesquisaDAO;
import br.com.eldavo.framework.ha.integration.api.DicionarioAdapterFactory;
import br.com.eldavo.framework.ha.integration.api.IDicionarioAdapter;
import br.com.eldavo.framework.ha.limpeza.dao.IHaLimpezaEntidadeDAO;
import br.com.eldavo.framework.ha.limpeza.dao.IHaLimpezaHistDAO;
import br.com.eldavo.framework.ha.limpeza.to.HaLimpezaEntidadeTO;
import br.com.eldavo.framework.ha.limpeza.to.HaLimpezaHistTO;
import br.com.eldavo.framework.ha.to.HistoricoTO;
import br.com.eldavo.framework.md.services.AbstractModeloDadosServicesFactory;
import br.com.eldavo.framework.md.services.IModeloDadosServices;
import br.com.eldavo.framework.md.to.TabelaTO;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.junit.Test;

public class DicionarioAdapterMDImplTest {

    @Test
    public void testBuscarPkTabela(){
        HibernateUtil.iniciarSessionFactory();
        IModeloDadosServices mdsi = AbstractModeloDadosServicesFactory.getInstance().getService();
        List<String> list = mdsi.buscarPkDaTabela("APPREF_CLIENTE");
        // Expects the primary key of APPREF_CLIENTE to have exactly one column.
        Assert.assertEquals(1,list.size());
    }
    
    public void testBuscarTabelasNivelZero(){
        TabelaTO tabela = new TabelaTO();
        Session s = HibernateUtil.getSession();
        TransacaoUtil.begin();
        Criteria criteria = s.createCriteria(TabelaTO.class);
        TransacaoUtil.commit();
    }
    
    @Test
    public void testBuscarTabelasPorComponente(){
        IDicionarioAdapter dicionario = DicionarioAdapterFactory.getInstance().getAdapter();
        
        List<br.com.eldavo.framework.ha.to.TabelaTO> tabelas = dicionario.buscarTabelasPorComponente("APPREF");
        // Only prints the count, with no assertion.
        System.out.println(tabelas.size());
    }
    
    @Test
    public void testBuscaVwTabelas(){
        IDicionarioAdapter dicionario = DicionarioAdapterFactory.getInstance().getAdapter();
        
        List<br.com.eldavo.framework.ha.to.TabelaTO> tabelas = dicionario.buscarHierarquiaTabelas();
        System.out.println(tabelas.size());
    }
    
    @Test
    public void testEntidadesLimpezaHistorico(){
        IHaLimpezaEntidadeDAO entidadeLimpezaDAO = (IHaLimpezaEntidadeDAO) DAOFactory.getDAO(IHaLimpezaEntidadeDAO.class);
        // Loads cleanup entity 3 and follows it to its parent cleanup. If the row does not exist,
        // the getLimpeza call throws NullPointerException.
        HaLimpezaEntidadeTO registroEntidade = (HaLimpezaEntidadeTO) entidadeLimpezaDAO.findByKey(3L);
        HaLimpezaHistTO limpeza = registroEntidade.getLimpeza();
        
        
    }
    
    @Test
    public void testExclusaoEntidadeHistoricoTO(){
        HistoricoTO historico = new HistoricoTO();
        historico.setId(11L);
        
        // This DAO's findByKey is given a HistoricoTO probe carrying id 11, not a bare Long.
        HistoricoTO histEncontrado = (HistoricoTO)((IHistoricoPesquisaDAO) DAOFactory.getDAO(IHistoricoPesquisaDAO.class)).findByKey(historico);
        
        // A missing record is not an error; the test then deletes nothing and passes. Only a
        // ConcorrenciaException during the delete fails it.
        if(histEncontrado != null){
            try {
                ((IHistoricoPesquisaDAO) DAOFactory.getDAO(IHistoricoPesquisaDAO.class)).delete(histEncontrado);
            } catch (ConcorrenciaException e) {
                e.printStackTrace();
                Assert.fail(e.toString());
            }
        }
    }
    
    @Test
    public void testExclusaoEntidadesLimpezaHistorico() {
        HaLimpezaHistTO limpeza = (HaLimpezaHistTO) ((IHaLimpezaHistDAO) DAOFactory
                .getDAO(IHaLimpezaHistDAO.class)).findByKey(7L);

        List<HaLimpezaEntidadeTO> entidades = limpeza.getEntidades();
        Long indice = 14L;
        for (HaLimpezaEntidadeTO entidade : entidades) {
            if (entidade.getId().equals(indice)) {
                try {
                    // The entity is removed from the parent's list before it is deleted, so the
                    // parent never again refers to the deleted row.
                    limpeza.getEntidades().remove(entidade);

                    ((IHaLimpezaEntidadeDAO) DAOFactory
                            .getDAO(IHaLimpezaEntidadeDAO.class))
                            .delete(entidade);

                    // When the last entity has been removed, the now-empty parent cleanup record
                    // is deleted as well.
                    if (limpeza.getEntidades().size() == 0) {
                        ((IHaLimpezaHistDAO) DAOFactory.getDAO(IHaLimpezaHistDAO.class)).delete(limpeza);
                        break;
                    }

                } catch (ConcorrenciaException e) {
                    e.printStackTrace();
                }
                // Ends the loop right after the matching entity, so at most one entity (id 14) is
                // deleted and the for-each never moves on over the list it just changed.
                break;

            }
        }
    }
    
    @Test
    public void testExclusaoHistoricoTOUsandoHQL(){
        HibernateUtil.iniciarSessionFactory();
        FormatedTimestamp dtReferencia =  new FormatedTimestamp();
        dtReferencia.toBeginningOfDay();
        
        String pOrgId = "1";
        String pNomeTabela = "APPREF_FABRICANTE";

        // A bulk HQL DELETE runs directly in the database without loading the matching HistoricoTO
        // objects. It removes every history of organization "1" and table APPREF_FABRICANTE dated
        // up to the reference time.
        String query = "DELETE br.com.eldavo.framework.ha.to.HistoricoTO hist where hist.orgId ='1' and hist.tabelaNome ='APPREF_FABRICANTE' and hist.dhManutencao <= :dtReferencia ";
        
        TransacaoUtil.begin();
        Query q = HibernateUtil.getSession().createQuery(query);
        q.setTimestamp("dtReferencia", dtReferencia);
        q.executeUpdate();
        TransacaoUtil.commit();
    }
    
    @Test
    public void testInclusaoEntidadesLimpezaHistorico(){
        HaLimpezaHistTO limpeza = new HaLimpezaHistTO();
        limpeza.setDhLimpeza(new FormatedTimestamp());
        // Both children set their back-reference to this parent and are also placed in its list,
        // so each side of the relation points to the other before create.
        limpeza.setDtReferencia(new FormatedTimestamp().getOnlyDate());
        limpeza.setOrgId("1");
        limpeza.setSolicitante("junit");
        
        List<HaLimpezaEntidadeTO> entidades = new ArrayList<HaLimpezaEntidadeTO>();
        HaLimpezaEntidadeTO entidade = new HaLimpezaEntidadeTO();
        entidade.setLimpeza(limpeza);
        entidade.setTabelaNome("JUNIT10");
        entidades.add(entidade);
        
        HaLimpezaEntidadeTO entidade1 = new HaLimpezaEntidadeTO();
        entidade1.setLimpeza(limpeza);
        entidade1.setTabelaNome("JUNIT11");
        entidades.add(entidade1);
        
        limpeza.setEntidades(entidades);
        
        ((IHaLimpezaHistDAO) DAOFactory.getDAO(IHaLimpezaHistDAO.class)).create(limpeza);
        
    }
    
    @Test
    public void testLimparHistorico(){
        
        FormatedTimestamp pDtReferencia = new FormatedTimestamp();
        int contadorEntidades = -1;
        
        List<String> pEntidades = new ArrayList<String>();
        pEntidades.add("APPREF_PAI");
        pEntidades.add("APPRE_TESTE");
        pEntidades.add("APPRE_JUNIT");
        
        HibernateUtil.iniciarSessionFactory();
        TransacaoUtil.begin();
        try {
            boolean registrosDeletados = false;
            HaLimpezaHistTO limpeza = new HaLimpezaHistTO();
            limpeza.setDhLimpeza(new FormatedTimestamp());
            // Every table is searched with the same reference value, taken after toBeginningOfDay.
            pDtReferencia.toBeginningOfDay();

            limpeza.setDtReferencia(pDtReferencia);
            limpeza.setOrgId("1");
            limpeza.setSolicitante("admin");
            List<HaLimpezaEntidadeTO> entidades = new  ArrayList<HaLimpezaEntidadeTO>();
            for(int i = 0 ; i < pEntidades.size(); i++){
                contadorEntidades++;

                List<HistoricoTO> registros = ((IHistoricoPesquisaDAO) DAOFactory.getDAO(IHistoricoPesquisaDAO.class)).buscarHistoricoPorTabelaDataOrg(pEntidades.get(i),"1", pDtReferencia);
                // Only tables that had history records get an HaLimpezaEntidadeTO. Example: if
                // only APPREF_PAI has records up to the reference, the cleanup ends up with one
                // entity, APPREF_PAI.
                if(registros.isEmpty() == false){
                    if(registrosDeletados == false){
                        registrosDeletados = true;
                    }

                    for(HistoricoTO historico : registros){
                        ((IHistoricoPesquisaDAO) DAOFactory.getDAO(IHistoricoPesquisaDAO.class)).delete(historico);
                    }
                    
                    HaLimpezaEntidadeTO entidadeDeletada = new HaLimpezaEntidadeTO();
                    entidadeDeletada.setLimpeza(limpeza);
                    entidadeDeletada.setTabelaNome(pEntidades.get(i));

                    entidades.add(entidadeDeletada);

                }
            }

            limpeza.setEntidades(entidades);

            // The cleanup record is written only when at least one table had records deleted, so a
            // run that finds nothing leaves no empty cleanup behind.
            if(registrosDeletados == true){
                ((IHaLimpezaHistDAO) DAOFactory.getDAO(IHaLimpezaHistDAO.class)).create(limpeza);
            }


        } catch (Exception e) {
            // Assert.fail throws right after the rollback, so the commit below is never reached on
            // this path.
            TransacaoUtil.rollback();
            e.printStackTrace();
            Assert.fail(e.toString());
        }
        
        TransacaoUtil.commit();
        
    }
}
