package br.com.eldavo.framework.ha.limpeza.to;

import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.service.ITransferObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * TO para a tabela HA_LIMPEZA_HIST.
 *
 */
@Entity
@Table(name = "HA_LIMPEZA_HIST")
public class HaLimpezaHistTO implements IHibernateTO, ITransferObject {

    /**
     * CAMPO DH_LIMPEZA - 
     */
    private Date dhLimpeza;

    /**
     * CAMPO DT_REFERENCIA - 
     */
    private Date dtReferencia;

    /**
     * CAMPO ENTIDADES - 
     */
    private List<HaLimpezaEntidadeTO> entidades = new ArrayList<HaLimpezaEntidadeTO>();

    /**
     * CAMPO ID - 
     */
    private Long id;

    /**
     * CAMPO ORG_ID - 
     */
    private String orgId;

    /**
     * CAMPO SOLICITANTE - 
     */
    private String solicitante;

    /**
     * Recupera o {@link Date dhLimpeza} de <code>HaLimpezaHistTO</code>.
     * 
     * @return dhLimpeza
     */
    @Column(name = "DH_LIMPEZA", nullable = false, length = 11)
    public Date getDhLimpeza() {
        return this.dhLimpeza;
    }

    /**
     * Recupera o {@link Date dtReferencia} de <code>HaLimpezaHistTO</code>.
     * 
     * @return dtReferencia
     */
    @Column(name = "DT_REFERENCIA", nullable = false, length = 7)
    public Date getDtReferencia() {
        return this.dtReferencia;
    }

    /**
     * Recupera o {@link List<HaLimpezaEntidadeTO> entidades} de <code>HaLimpezaHistTO</code>.
     * 
     * @return entidades
     */
    @OneToMany(cascade = {CascadeType.ALL}, fetch = FetchType.EAGER, targetEntity = HaLimpezaEntidadeTO.class)
    @JoinColumn(name = "LIMP_ID", insertable = true, updatable = true, nullable = false)
    public List<HaLimpezaEntidadeTO> getEntidades() {
        // This side owns LIMP_ID in HA_LIMPEZA_ENTIDADE, because the child maps that column as
        // read-only. With cascade ALL, saving or deleting a history also saves or deletes its
        // entities. nullable = false lets the key be written with each child insert. EAGER loads
        // every child together with the history.
        return this.entidades;
    }

    /**
     * Recupera o {@link Long id} de <code>HaLimpezaHistTO</code>.
     * 
     * @return id
     */
    @Id
    @SequenceGenerator(name = "ID", sequenceName = "HA_LIMPEZA_HIST_ID_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "ID")
    @Column(name = "ID", unique = true, nullable = false, precision = 15, scale = 0)
    public Long getId() {
        // allocationSize = 1 makes every insert take its own value from HA_LIMPEZA_HIST_ID_SEQ.
        // That value is the LIMP_ID written into the child rows.
        return this.id;
    }

    /**
     * (non-Javadoc)
     *
     * @see br.com.eldavo.framework.dao.IHibernateTO#getObjVersion()
     */
    @Override
    @Transient
    public Integer getObjVersion() {
        // There is no version column, so this always returns null and setObjVersion ignores its
        // argument.
        return null;
    }

    /**
     * Recupera o {@link String orgId} de <code>HaLimpezaHistTO</code>.
     * 
     * @return orgId
     */
    @Column(name = "ORG_ID", nullable = false, length = 20)
    public String getOrgId() {
        return this.orgId;
    }

    /**
     * Recupera o {@link String solicitante} de <code>HaLimpezaHistTO</code>.
     * 
     * @return solicitante
     */
    @Column(name = "SOLICITANTE", nullable = false, length = 20)
    public String getSolicitante() {
        return this.solicitante;
    }

    /**
     * Configura o {@link Date dhLimpeza} de <code>HaLimpezaHistTO</code>.
     * 
     * @param dhLimpeza para configurar.
     */
    public void setDhLimpeza(Date dhLimpeza) {
        this.dhLimpeza = dhLimpeza;
    }

    /**
     * Configura o {@link Date dtReferencia} de <code>HaLimpezaHistTO</code>.
     * 
     * @param dtReferencia para configurar.
     */
    public void setDtReferencia(Date dtReferencia) {
        this.dtReferencia = dtReferencia;
    }

    /**
     * Configura o {@link List<HaLimpezaEntidadeTO> entidades} de <code>HaLimpezaHistTO</code>.
     * 
     * @param entidades para configurar.
     */
    public void setEntidades(List<HaLimpezaEntidadeTO> entidades) {
        // The field starts as an empty list, so a new TO accepts getEntidades().add(...) without
        // this call. This replaces the whole list, and the cascade then acts on the new one.
        this.entidades = entidades;
    }

    /**
     * Configura o {@link Long id} de <code>HaLimpezaHistTO</code>.
     * 
     * @param id para configurar.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * (non-Javadoc)
     * 
     * @see br.com.eldavo.framework.dao.IHibernateTO#setId(java.lang.Object)
     */
    @Override
    public void setId(Object id) {
        // A non-Long id fails with ClassCastException.
        this.id = (Long) id;
    }

    /**
     * (non-Javadoc)
     * 
     * @see br.com.eldavo.framework.dao.IHibernateTO#setObjVersion(java.lang.Integer)
     */
    @Override
    public void setObjVersion(Integer objVersion) {

    }

    /**
     * Configura o {@link String orgId} de <code>HaLimpezaHistTO</code>.
     * 
     * @param orgId para configurar.
     */
    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    /**
     * Configura o {@link String solicitante} de <code>HaLimpezaHistTO</code>.
     * 
     * @param solicitante para configurar.
     */
    public void setSolicitante(String solicitante) {
        this.solicitante = solicitante;
    }

}
