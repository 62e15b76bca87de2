/*
 * Exposes the history services as an EJB 2.x session bean. Each business call is forwarded, with
 * its arguments unchanged, to the object returned by
 * HistoricoServicesImplFactory.getInstance().getService(), and that result is returned as-is. The
 * bean keeps no per-instance state: the service is looked up afresh on every call, and the
 * lifecycle callbacks are empty, so activation, passivation and removal have nothing to save or
 * release. Every method wraps its call in the same try/catch, which logs any Exception through the
 * shared logger and rethrows it wrapped in InfraEstruturaException with the original as cause.
 */
package br.com.eldavo.framework.ha.services.impl.ejb;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.ha.configuracao.to.ConfiguracaoTO;
import br.com.eldavo.framework.ha.services.HistoricoServicesImplFactory;
import br.com.eldavo.framework.ha.services.IActionListenerLimpezaHistorico;
import br.com.eldavo.framework.ha.to.HistoricoTO;
import br.com.eldavo.framework.ha.to.TabelaOrganizacaoTO;
import br.com.eldavo.framework.logger.Logger;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Implements only SessionBean, not IHistoricoServicesRemote, so the compiler does not check that
 * these public methods match the remote interface. The container pairs them by name and parameter
 * types, so a signature changed here must be changed there as well.
 */
public class HistoricoServicesBean implements SessionBean
{
        
    /**
     * Static and therefore shared by every bean instance; it logs under the "SYN-HA" category. It
     * is the only place in this class where a failure is recorded before being rethrown to the
     * caller.
     */
    private static Logger logger = Logger.getLogger(HistoricoServicesBean.class, "SYN-HA");

    /**
     * @see IHistoricoServicesRemote#addActionListener(IActionListenerLimpezaHistorico
     *      pActionListenerLimpeza)
     */
    public void addActionListener(IActionListenerLimpezaHistorico pActionListenerLimpeza)
    {
        // The factory lookup sits inside the try, so a failure to obtain the service is logged and
        // wrapped exactly like a failure of the delegated call itself.
        try
        {
            // The listener is handed straight to the service and this bean keeps no reference to
            // it, so what happens to it afterwards depends only on the service.
            HistoricoServicesImplFactory.getInstance().getService().addActionListener(pActionListenerLimpeza);
        }
        catch (Exception e)
        {
            // The message text is identical in every method of this class and lists all of them,
            // so the failing operation has to be read from the logged stack trace of e, not from
            // the text.
            logger.error("ERRO N\u00c3O ESPERADO ao executar o m\u00e9todo addActionListener buscarHistoricosPaisPorRegistro limparHistoricoPorEntidadeRegistros limparHistorico limparLogLimpeza buscarHistoricoPorRegistro buscarHistoricoPorTabela existeHistoricoTela verificarOrganizacoesComHistoricoAtivo buscarConfiguracaoAtiva", e);
            // InfraEstruturaException must be unchecked, since no method here declares a throws
            // clause, and the container therefore treats it as a system exception. The caller
            // never gets the original exception type directly, only this wrapper with e kept as
            // its cause.
            throw new InfraEstruturaException("ERRO N\u00c3O ESPERADO ao executar o m\u00e9todo addActionListener buscarHistoricosPaisPorRegistro limparHistoricoPorEntidadeRegistros limparHistorico limparLogLimpeza buscarHistoricoPorRegistro buscarHistoricoPorTabela existeHistoricoTela verificarOrganizacoesComHistoricoAtivo buscarConfiguracaoAtiva", e);
        }
    }
    
    /**
     * @see IHistoricoServicesRemote#buscarConfiguracaoAtiva(String
     *      pOrgId)
     */
    public ConfiguracaoTO buscarConfiguracaoAtiva(String pOrgId)
    {
        try
        {
            // pOrgId is forwarded without any check, so a null or unknown organization id reaches
            // the service unchanged. Whatever the service returns, including null, is returned
            // here as-is.
            ConfiguracaoTO retorno = HistoricoServicesImplFactory.getInstance().getService().buscarConfiguracaoAtiva(pOrgId);
            return retorno;
        }
        catch (Exception e)
        {
            logger.error("ERRO N\u00c3O ESPERADO ao executar o m\u00e9todo addActionListener buscarHistoricosPaisPorRegistro limparHistoricoPorEntidadeRegistros limparHistorico limparLogLimpeza buscarHistoricoPorRegistro buscarHistoricoPorTabela existeHistoricoTela verificarOrganizacoesComHistoricoAtivo buscarConfiguracaoAtiva", e);
            throw new InfraEstruturaException("ERRO N\u00c3O ESPERADO ao executar o m\u00e9todo addActionListener buscarHistoricosPaisPorRegistro limparHistoricoPorEntidadeRegistros limparHistorico limparLogLimpeza buscarHistoricoPorRegistro buscarHistoricoPorTabela existeHistoricoTela verificarOrganizacoesComHistoricoAtivo buscarConfiguracaoAtiva", e);
        }
    }

    /**
     * @see IHistoricoServicesRemote#buscarHistoricoPorRegistro(String
     *      pNomeTabela, String pIdentificadorRegistro)
     */
    public List<HistoricoTO> buscarHistoricoPorRegistro(String pNomeTabela,
        String pIdentificadorRegistro)
    {
        try
        {
            // Table name comes first and record id second here, the reverse of
            // buscarHistoricosPaisPorRegistro. Both are plain Strings, so swapping them still
            // compiles but passes each value in the wrong role.
            List<HistoricoTO> retorno = HistoricoServicesImplFactory.getInstance().getService().buscarHistoricoPorRegistro(
                pNomeTabela, pIdentificadorRegistro);
            return retorno;
        }
        catch (Exception e)
        {
            logger.error("ERRO N\u00c3O ESPERADO ao executar o m\u00e9todo addActionListener buscarHistoricosPaisPorRegistro limparHistoricoPorEntidadeRegistros limparHistorico limparLogLimpeza buscarHistoricoPorRegistro buscarHistoricoPorTabela existeHistoricoTela verificarOrganizacoesComHistoricoAtivo buscarConfiguracaoAtiva", e);
            throw new InfraEstruturaException("ERRO N\u00c3O ESPERADO ao executar o m\u00e9todo addActionListener buscarHistoricosPaisPorRegistro limparHistoricoPorEntidadeRegistros limparHistorico limparLogLimpeza buscarHistoricoPorRegistro buscarHistoricoPorTabela existeHistoricoTela verificarOrganizacoesComHistoricoAtivo buscarConfiguracaoAtiva", e);
        }
    }

    

    /**
     * @see IHistoricoServicesRemote#buscarHistoricoPorTabela(String
     *      pNomeTabela, String pOrgId)
     */
    public List<HistoricoTO> buscarHistoricoPorTabela(String pNomeTabela,
        String pOrgId)
    {
        try
        {
            // Selects by table and organization rather than by a single record. This method does
            // not copy the service's list or check it for null before returning it.
            List<HistoricoTO> retorno = HistoricoServicesImplFactory.getInstance().getService().buscarHistoricoPorTabela(
                pNomeTabela, pOrgId);
            return retorno;
        }
        catch (Exception e)
        {
            logger.error("ERRO N\u00c3O ESPERADO ao executar o m\u00e9todo addActionListener buscarHistoricosPaisPorRegistro limparHistoricoPorEntidadeRegistros limparHistorico limparLogLimpeza buscarHistoricoPorRegistro buscarHistoricoPorTabela existeHistoricoTela verificarOrganizacoesComHistoricoAtivo buscarConfiguracaoAtiva", e);
            throw new InfraEstruturaException("ERRO N\u00c3O ESPERADO ao executar o m\u00e9todo addActionListener buscarHistoricosPaisPorRegistro limparHistoricoPorEntidadeRegistros limparHistorico limparLogLimpeza buscarHistoricoPorRegistro buscarHistoricoPorTabela existeHistoricoTela verificarOrganizacoesComHistoricoAtivo buscarConfiguracaoAtiva", e);
        }
    }
    
    /**
     * Takes record id, table name and organization id in that order. That order must stay in step
     * with the same method on IHistoricoServicesRemote and with the service method it calls.
     */
    public List<HistoricoTO> buscarHistoricosPaisPorRegistro(String idRegistro, String nomeTabela, String orgId) {
        try
        {
            // Arguments are forwarded in the order received, so the service's own parameter order
            // must also be idRegistro, nomeTabela, orgId.
            List<HistoricoTO> retorno = HistoricoServicesImplFactory.getInstance().getService().buscarHistoricosPaisPorRegistro(
                idRegistro, nomeTabela, orgId);
            return retorno;
        }
        catch (Exception e)
        {
            logger.error("ERRO N\u00c3O ESPERADO ao executar o m\u00e9todo addActionListener buscarHistoricosPaisPorRegistro limparHistoricoPorEntidadeRegistros limparHistorico limparLogLimpeza buscarHistoricoPorRegistro buscarHistoricoPorTabela existeHistoricoTela verificarOrganizacoesComHistoricoAtivo buscarConfiguracaoAtiva", e);
            throw new InfraEstruturaException("ERRO N\u00c3O ESPERADO ao executar o m\u00e9todo addActionListener buscarHistoricosPaisPorRegistro limparHistoricoPorEntidadeRegistros limparHistorico limparLogLimpeza buscarHistoricoPorRegistro buscarHistoricoPorTabela existeHistoricoTela verificarOrganizacoesComHistoricoAtivo buscarConfiguracaoAtiva", e);
        }
    }



    /** @inheritDoc */
    public void ejbActivate() throws EJBException, RemoteException
    {
    }

    /** @inheritDoc */
    public void ejbCreate() throws CreateException
    {
    }

    /** @inheritDoc */
    public void ejbPassivate() throws EJBException, RemoteException
    {
    }

    /** @inheritDoc */
    public void ejbRemove() throws EJBException, RemoteException
    {
    }

    /**
     * @see IHistoricoServicesRemote#existeHistoricoTela(String
     *      pOrgId, String pNomeTela)
     */
    public boolean existeHistoricoTela(String pOrgId, String pNomeTela)
    {
        try
        {
            // Because the result is a primitive boolean, a service failure never shows up as
            // false. Any exception leaves through the catch as an InfraEstruturaException instead.
            boolean retorno = HistoricoServicesImplFactory.getInstance().getService().existeHistoricoTela(pOrgId, pNomeTela);
            return retorno;
        }
        catch (Exception e)
        {
            logger.error("ERRO N\u00c3O ESPERADO ao executar o m\u00e9todo addActionListener buscarHistoricosPaisPorRegistro limparHistoricoPorEntidadeRegistros limparHistorico limparLogLimpeza buscarHistoricoPorRegistro buscarHistoricoPorTabela existeHistoricoTela verificarOrganizacoesComHistoricoAtivo buscarConfiguracaoAtiva", e);
            throw new InfraEstruturaException("ERRO N\u00c3O ESPERADO ao executar o m\u00e9todo addActionListener buscarHistoricosPaisPorRegistro limparHistoricoPorEntidadeRegistros limparHistorico limparLogLimpeza buscarHistoricoPorRegistro buscarHistoricoPorTabela existeHistoricoTela verificarOrganizacoesComHistoricoAtivo buscarConfiguracaoAtiva", e);
        }
    }

    

    /**
     * @see IHistoricoServicesRemote#limparHistorico(FormatedTimestamp
     *      pDtReferencia, String pOrgId, String pSolicitante, List<String>
     *      pEntidades)
     */
    public boolean limparHistorico(FormatedTimestamp pDtReferencia,
        String pOrgId, String pSolicitante, List<String> pEntidades)
    {
        try
        {
            // The boolean is the service's own verdict and is returned untouched. A false means
            // the service returned false, while a thrown exception means the call failed, so
            // callers need to handle both outcomes.
            boolean retorno = HistoricoServicesImplFactory.getInstance().getService().limparHistorico(pDtReferencia, pOrgId,
                pSolicitante, pEntidades);
            return retorno;
        }
        catch (Exception e)
        {
            logger.error("ERRO N\u00c3O ESPERADO ao executar o m\u00e9todo addActionListener buscarHistoricosPaisPorRegistro limparHistoricoPorEntidadeRegistros limparHistorico limparLogLimpeza buscarHistoricoPorRegistro buscarHistoricoPorTabela existeHistoricoTela verificarOrganizacoesComHistoricoAtivo buscarConfiguracaoAtiva", e);
            throw new InfraEstruturaException("ERRO N\u00c3O ESPERADO ao executar o m\u00e9todo addActionListener buscarHistoricosPaisPorRegistro limparHistoricoPorEntidadeRegistros limparHistorico limparLogLimpeza buscarHistoricoPorRegistro buscarHistoricoPorTabela existeHistoricoTela verificarOrganizacoesComHistoricoAtivo buscarConfiguracaoAtiva", e);
        }
    }

    /**
     * @see IHistoricoServicesRemote#limparHistoricoPorEntidadeRegistros(String
     *      pNomeEntidade, Collection<Long> pRegistros,boolean pIndGeracaoLog, String pIdOrg,
     *      String pSolicitante)
     */
    public boolean limparHistoricoPorEntidadeRegistros(
        String pNomeEntidade, Collection<Long> pRegistros,boolean pIndGeracaoLog, String pIdOrg,
        String pSolicitante)
    {
        try
        {
            // pIndGeracaoLog is passed through untouched, so its effect is decided entirely by the
            // service. pRegistros is not checked here for null or emptiness.
            boolean retorno = HistoricoServicesImplFactory.getInstance().getService().limparHistoricoPorEntidadeRegistros(
                pNomeEntidade, pRegistros,pIndGeracaoLog,pIdOrg, pSolicitante);
            return retorno;
        }
        catch (Exception e)
        {
            logger.error("ERRO N\u00c3O ESPERADO ao executar o m\u00e9todo addActionListener buscarHistoricosPaisPorRegistro limparHistoricoPorEntidadeRegistros limparHistorico limparLogLimpeza buscarHistoricoPorRegistro buscarHistoricoPorTabela existeHistoricoTela verificarOrganizacoesComHistoricoAtivo buscarConfiguracaoAtiva", e);
            throw new InfraEstruturaException("ERRO N\u00c3O ESPERADO ao executar o m\u00e9todo addActionListener buscarHistoricosPaisPorRegistro limparHistoricoPorEntidadeRegistros limparHistorico limparLogLimpeza buscarHistoricoPorRegistro buscarHistoricoPorTabela existeHistoricoTela verificarOrganizacoesComHistoricoAtivo buscarConfiguracaoAtiva", e);
        }
    }

    /**
     * @see IHistoricoServicesRemote#limparLogLimpeza(String pNomeTabela, Long pIdentificadorLog)
     */
    public void limparLogLimpeza(String pNomeTabela, Long pIdentificadorLog)
    {
        try
        {
            // Returns nothing, so the only sign of failure a caller gets is the exception raised
            // by the catch block below.
            HistoricoServicesImplFactory.getInstance().getService().limparLogLimpeza(
                pNomeTabela, pIdentificadorLog);
        }
        catch (Exception e)
        {
            logger.error("ERRO N\u00c3O ESPERADO ao executar o m\u00e9todo addActionListener buscarHistoricosPaisPorRegistro limparHistoricoPorEntidadeRegistros limparHistorico limparLogLimpeza buscarHistoricoPorRegistro buscarHistoricoPorTabela existeHistoricoTela verificarOrganizacoesComHistoricoAtivo buscarConfiguracaoAtiva", e);
            throw new InfraEstruturaException("ERRO N\u00c3O ESPERADO ao executar o m\u00e9todo addActionListener buscarHistoricosPaisPorRegistro limparHistoricoPorEntidadeRegistros limparHistorico limparLogLimpeza buscarHistoricoPorRegistro buscarHistoricoPorTabela existeHistoricoTela verificarOrganizacoesComHistoricoAtivo buscarConfiguracaoAtiva", e);
        }
    }

    /** @inheritDoc */
    public void setSessionContext(SessionContext pSessionContext) throws EJBException, RemoteException
    {
    }

    /**
     * @see IHistoricoServicesRemote#verificarOrganizacoesComHistoricoAtivo()
     */
    public List<TabelaOrganizacaoTO> verificarOrganizacoesComHistoricoAtivo()
    {
        try
        {
            // Takes no arguments, so the service alone decides which entries the list holds. The
            // list is passed back unchanged.
            List<TabelaOrganizacaoTO> retorno = HistoricoServicesImplFactory.getInstance().getService().verificarOrganizacoesComHistoricoAtivo();
            return retorno;
        }
        catch (Exception e)
        {
            logger.error("ERRO N\u00c3O ESPERADO ao executar o m\u00e9todo addActionListener buscarHistoricosPaisPorRegistro limparHistoricoPorEntidadeRegistros limparHistorico limparLogLimpeza buscarHistoricoPorRegistro buscarHistoricoPorTabela existeHistoricoTela verificarOrganizacoesComHistoricoAtivo buscarConfiguracaoAtiva", e);
            throw new InfraEstruturaException("ERRO N\u00c3O ESPERADO ao executar o m\u00e9todo addActionListener buscarHistoricosPaisPorRegistro limparHistoricoPorEntidadeRegistros limparHistorico limparLogLimpeza buscarHistoricoPorRegistro buscarHistoricoPorTabela existeHistoricoTela verificarOrganizacoesComHistoricoAtivo buscarConfiguracaoAtiva", e);
        }
    }
}
