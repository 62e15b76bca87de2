/*
 * Declares the remote view of the history services that clients obtain through
 * IHistoricoServicesHome.create(), with one method per business method of HistoricoServicesBean.
 * Each declaration must keep the same name and parameter types as its bean method, because the
 * bean does not implement this interface and the container matches them at deployment. Every
 * method declares RemoteException, as remote EJB methods must, and failures the bean throws as
 * system exceptions reach remote clients through it.
 */
package br.com.eldavo.framework.ha.services.impl.ejb;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.ha.configuracao.to.ConfiguracaoTO;
import br.com.eldavo.framework.ha.services.IActionListenerLimpezaHistorico;
import br.com.eldavo.framework.ha.to.HistoricoTO;
import br.com.eldavo.framework.ha.to.TabelaOrganizacaoTO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

import javax.ejb.EJBObject;

/**
 * Declaração do EJB de historicos.
 *
 */
public interface IHistoricoServicesRemote extends EJBObject
{
    /**
     * @see HistoricoServicesBean#addActionListener(IActionListenerLimpezaHistorico
     *      pActionListenerLimpeza)
    */
    void addActionListener(IActionListenerLimpezaHistorico pActionListenerLimpeza) throws RemoteException;
    
    /**
     * @see HistoricoServicesBean#buscarConfiguracaoAtiva(String
     *      pOrgId)
     */
    ConfiguracaoTO buscarConfiguracaoAtiva(String pOrgId) throws RemoteException;

    /**
     * @see HistoricoServicesBean#buscarHistoricoPorRegistro(String
     *      pNomeTabela, String pIdentificadorRegistro)
     */
    List<HistoricoTO> buscarHistoricoPorRegistro(String pNomeTabela, String pIdentificadorRegistro)
        throws RemoteException;

    /**
     * @see HistoricoServicesBean#buscarHistoricoPorTabela(String
     *      pNomeTabela, String pOrgId)
     */
    List<HistoricoTO> buscarHistoricoPorTabela(String pNomeTabela,
        String pOrgId) throws RemoteException;
    
    /**
     * Takes record id, table name and organization id in that order, unlike
     * buscarHistoricoPorRegistro, which takes the table first. This order must match the bean
     * method it is paired with.
     */
    List<HistoricoTO> buscarHistoricosPaisPorRegistro(String idRegistro, String nomeTabela, String orgId)
            throws RemoteException;


    /**
     * @see HistoricoServicesBean#existeHistoricoTela(String
     *      pOrgId, String pNomeTela)
     */
    boolean existeHistoricoTela(String pOrgId, String pNomeTela) throws RemoteException;

 
    

    /**
     * @see HistoricoServicesBean#limparHistorico(FormatedTimestamp
     *      pDtReferencia, String pOrgId, String pSolicitante,List<String> pEntidades)
     */
    boolean limparHistorico(FormatedTimestamp pDtReferencia, String pOrgId,
        String pSolicitante, List<String> pEntidades) throws RemoteException;

    /**
     * @see HistoricoServicesBean#limparHistoricoPorEntidadeRegistros(String
     *      pNomeEntidade, Collection<Long> pRegistros, boolean pIndGeracaoLog, String pIdOrg,
     *      String pSolicitante)
     */
    boolean limparHistoricoPorEntidadeRegistros(String pNomeEntidade,
        Collection<Long> pRegistros,boolean pIndGeracaoLog, String pIdOrg, String pSolicitante)
        throws RemoteException;

    /**
     * @see HistoricoServicesBean#limparLogLimpeza(String
     *      pNomeTabela, Long pIdentificadorLog)
     */
    void limparLogLimpeza(String pNomeTabela, Long pIdentificadorLog) throws RemoteException;
    
    /**
     * @see HistoricoServicesBean#verificarOrganizacoesComHistoricoAtivo()
     */
    List<TabelaOrganizacaoTO> verificarOrganizacoesComHistoricoAtivo() throws RemoteException;
}
