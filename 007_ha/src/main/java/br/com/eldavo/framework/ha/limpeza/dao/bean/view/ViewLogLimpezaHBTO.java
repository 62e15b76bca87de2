package br.com.eldavo.framework.ha.limpeza.dao.bean.view;

import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.service.ITransferObject;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * TO para a view VIEW_LOG_LIMPEZA.
 *
 */
@Entity
@Table(name = "VIEW_LOG_LIMPEZA")
public class ViewLogLimpezaHBTO implements IHibernateTO, ITransferObject {

    /**
     * CAMPO DATA - 
     */
    private Date data;

    /**
     * CAMPO DATA_REFERENCIA - 
     */
    private Date dataReferencia;

    /**
     * CAMPO ID - 
     */
    private Long idLimpeza;

    /**
     * CAMPO IDENTIFICADOR_REGISTRO - 
     */
    private String identificadorRegistro;

    /**
     * CAMPO ORG_ID - 
     */
    private String orgId;

    /**
     * CAMPO PK - 
     */
    private String pk;

    /**
     * CAMPO SOLICITANTE - 
     */
    private String solicitante;

    /**
     * CAMPO TABELA - 
     */
    private String tabela;

    /**
     * Recupera o {@link Date data} de <code>ViewLogLimpezaHBTO</code>.
     * 
     * @return data
     */
    @Column(name = "DATA", nullable = false, length = 11)
    public Date getData() {
        // The lengths 11 and 7 on DATA and DATA_REFERENCIA match DH_LIMPEZA and DT_REFERENCIA in
        // HaLimpezaHistTO.
        return this.data;
    }

    /**
     * Recupera o {@link Date dataReferencia} de <code>ViewLogLimpezaHBTO</code>.
     * 
     * @return dataReferencia
     */
    @Column(name = "DATA_REFERENCIA", nullable = false, length = 7)
    public Date getDataReferencia() {
        return this.dataReferencia;
    }

    /**
     * (non-Javadoc)
     *
     * @see br.com.eldavo.framework.dao.IHibernateTO#getId()
     */
    @Override
    @Transient
    public Object getId() {
        // The view's identity is the PK column, not ID; ID is mapped as an ordinary column and is
        // read through getIdLimpeza. This getter is @Transient so the same field is not mapped
        // twice.
        return this.pk;
    }

    /**
     * Recupera o {@link String identificadorRegistro} de <code>ViewLogLimpezaHBTO</code>.
     * 
     * @return identificadorRegistro
     */
    @Column(name = "IDENTIFICADOR_REGISTRO", length = 52)
    public String getIdentificadorRegistro() {
        return this.identificadorRegistro;
    }

    /**
     * Recupera o {@link Long id} de <code>ViewLogLimpezaHBTO</code>.
     * 
     * @return idLimpeza
     */
    @Column(name = "ID", nullable = false, precision = 15, scale = 0)
    public Long getIdLimpeza() {
        return this.idLimpeza;
    }

    /**
     * (non-Javadoc)
     *
     * @see br.com.eldavo.framework.dao.IHibernateTO#getObjVersion()
     */
    @Override
    @Transient
    public Integer getObjVersion() {
        // VIEW_LOG_LIMPEZA has no version column, so this always returns null and setObjVersion
        // ignores its argument.
        return null;
    }

    /**
     * Recupera o {@link String orgId} de <code>ViewLogLimpezaHBTO</code>.
     * 
     * @return orgId
     */
    @Column(name = "ORG_ID", nullable = false, length = 20)
    public String getOrgId() {
        return this.orgId;
    }

    /**
     * Recupera o {@link String pk} de <code>ViewLogLimpezaHBTO</code>.
     * 
     * @return pk
     */
    @Id
    @Column(name = "PK", length = 43)
    public String getPk() {
        // @Id sits on a getter, so JPA uses property access for this entity. Mapping annotations
        // for any new field must also go on its getter, not on the field.
        return this.pk;
    }

    /**
     * Recupera o {@link String solicitante} de <code>ViewLogLimpezaHBTO</code>.
     * 
     * @return solicitante
     */
    @Column(name = "SOLICITANTE", nullable = false, length = 20)
    public String getSolicitante() {
        return this.solicitante;
    }

    /**
     * Recupera o {@link String tabela} de <code>ViewLogLimpezaHBTO</code>.
     * 
     * @return tabela
     */
    @Column(name = "TABELA", nullable = false, length = 100)
    public String getTabela() {
        return this.tabela;
    }

    /**
     * Configura o {@link Date data} de <code>ViewLogLimpezaHBTO</code>.
     * 
     * @param data para configurar.
     */
    public void setData(Date data) {
        this.data = data;
    }

    /**
     * Configura o {@link Date dataReferencia} de <code>ViewLogLimpezaHBTO</code>.
     * 
     * @param dataReferencia para configurar.
     */
    public void setDataReferencia(Date dataReferencia) {
        this.dataReferencia = dataReferencia;
    }

    /**
     * (non-Javadoc)
     * 
     * @see br.com.eldavo.framework.dao.IHibernateTO#setId(java.lang.Object)
     */
    @Override
    public void setId(Object id) {
        // Writes the same field as setPk. A non-String id fails with ClassCastException, and null
        // clears the key.
        this.pk = (String) id;
    }

    /**
     * Configura o {@link String identificadorRegistro} de <code>ViewLogLimpezaHBTO</code>.
     * 
     * @param identificadorRegistro para configurar.
     */
    public void setIdentificadorRegistro(String identificadorRegistro) {
        this.identificadorRegistro = identificadorRegistro;
    }

    /**
     * Configura o {@link Long idLimpeza} de <code>ViewLogLimpezaHBTO</code>.
     * 
     * @param id para configurar.
     */
    public void setIdLimpeza(Long id) {
        this.idLimpeza = id;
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
     * Configura o {@link String orgId} de <code>ViewLogLimpezaHBTO</code>.
     * 
     * @param orgId para configurar.
     */
    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    /**
     * Configura o {@link String pk} de <code>ViewLogLimpezaHBTO</code>.
     * 
     * @param pk para configurar.
     */
    public void setPk(String pk) {
        this.pk = pk;
    }

    /**
     * Configura o {@link String solicitante} de <code>ViewLogLimpezaHBTO</code>.
     * 
     * @param solicitante para configurar.
     */
    public void setSolicitante(String solicitante) {
        this.solicitante = solicitante;
    }

    /**
     * Configura o {@link String tabela} de <code>ViewLogLimpezaHBTO</code>.
     * 
     * @param tabela para configurar.
     */
    public void setTabela(String tabela) {
        this.tabela = tabela;
    }

}
