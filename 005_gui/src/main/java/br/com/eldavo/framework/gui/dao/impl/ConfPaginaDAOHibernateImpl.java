/*
 * Maps per-user page configuration between ConfiguracaoPaginaTO and SynTelaConfHBTO. Properties
 * whose names or types differ are handled by hand: usuario against usuCodigo, the maximum record
 * count against a Long total, and the grid's rows per page. criarChaveComposta builds the
 * SynTelaConfHBTOId key from the same TO.
 */
package br.com.eldavo.framework.gui.dao.impl;

import br.com.eldavo.framework.dao.AbstractHibernateDAO;
import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.gui.dao.IConfPaginaDAO;
import br.com.eldavo.framework.gui.dao.bean.SynTelaConfHBTO;
import br.com.eldavo.framework.gui.dao.bean.SynTelaConfHBTOId;
import br.com.eldavo.framework.gui.to.ConfiguracaoPaginaTO;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.service.ITransferObject;

import javax.persistence.PersistenceException;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Classe do DAO do ConfiguracaoPagina para persistir no hibernate.
 * 
 */
public class ConfPaginaDAOHibernateImpl extends
        AbstractHibernateDAO<ConfiguracaoPaginaTO, ConfiguracaoPaginaTO> implements
        IConfPaginaDAO {

    private static final Logger logger = 
            Logger.getLogger(ConfPaginaDAOHibernateImpl.class,"FRAMEWORK GUI-JSF");

    @Override
    protected ConfiguracaoPaginaTO copiarPropriedadesHBTO2TO(ConfiguracaoPaginaTO pT,
            IHibernateTO pHbto) {
        ConfiguracaoPaginaTO configPagina = (ConfiguracaoPaginaTO)super.
                    copiarPropriedadesHBTO2TO(pT, pHbto);
        // totalRegistros must not be null here, since intValue is called on it directly.
        configPagina.setNumMaxRegistros(((SynTelaConfHBTO)pHbto).getTotalRegistros().intValue());
        configPagina.setUsuario(((SynTelaConfHBTO)pHbto).getUsuCodigo());
        return configPagina;
    }

    @Override
    protected IHibernateTO copiarPropriedadesTO2HBTO(IHibernateTO pHbto,
            ConfiguracaoPaginaTO pT) {
        SynTelaConfHBTO telaConf = (SynTelaConfHBTO)super.copiarPropriedadesTO2HBTO(pHbto, pT);
        telaConf.setUsuCodigo(pT.getUsuario());
        telaConf.setTotalRegistros(Long.valueOf(pT.getNumMaxRegistros()));
        // Rows per page are written only when a grid configuration is attached; otherwise
        // registrosPagina keeps whatever the base copy set.
        if(pT.getConfiguracaoGrid()!=null){
            telaConf.setRegistrosPagina(Long.valueOf(pT.getConfiguracaoGrid().getRegistrosPorPagina()));
        }
        return telaConf;
    }

    /**
     * Copies the properties with matching names into the key, then sets usuCodigo from usuario,
     * whose name differs. The cast assumes the argument is a ConfiguracaoPaginaTO, and any failure
     * is logged and rethrown as a JPA PersistenceException.
     */
    @Override
    public Object criarChaveComposta(ITransferObject pConfiguracaoPaginaTO) {
        SynTelaConfHBTOId synTelaConfHBTOId = new SynTelaConfHBTOId();
        try {
            PropertyUtils.copyProperties(synTelaConfHBTOId, pConfiguracaoPaginaTO);
            ConfiguracaoPaginaTO confPagina = (ConfiguracaoPaginaTO) pConfiguracaoPaginaTO; 
            synTelaConfHBTOId.setUsuCodigo(confPagina.getUsuario());
        } catch (Exception e) {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Erro ao tentar copiar as propriedades para o SynTelaConfHBTO.");
            logger.error(errMsg, e);
            throw new PersistenceException(errMsg.toString(), e);
        } 
        return synTelaConfHBTOId;

    }
    
    public Class<?> getClasseChaveComposta() {
        return null;
    }

    @Override
    public Class<SynTelaConfHBTO> getClassePersistida() {
        return SynTelaConfHBTO.class;
    }
}
