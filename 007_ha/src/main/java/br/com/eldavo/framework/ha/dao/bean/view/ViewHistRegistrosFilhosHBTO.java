/*
 * Maps each row of the VIEW_HIST_REGISTROS_FILHOS view to a Hibernate entity that uses property
 * access, because the JPA annotations sit on the getters. The string PK column is the identifier,
 * and the generic getId/setId pair required by IHibernateTO is bridged onto that same field.
 * Versioning is switched off: getObjVersion always returns null and setObjVersion discards its
 * argument, so no optimistic locking applies to these rows.
 */
package br.com.eldavo.framework.ha.dao.bean.view;

import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.service.ITransferObject;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "VIEW_HIST_REGISTROS_FILHOS")
public class ViewHistRegistrosFilhosHBTO
        implements IHibernateTO, ITransferObject {
    private String tabela;
    private String codDominio;
    private String componente;
    private String funcionalidade;
    private String detalheManutencao;
    private Timestamp dhManutencao;
    private String solicitante;
    private Long registro;
    private String manutencao;
    private String identificadorRegistro;
    private String pk;

    @Column(name = "COD_DOMINIO", length = 20, nullable = false)
    public String getCodDominio() {
        return codDominio;
    }

    @Column(name = "COMPONENTE", length = 30, nullable = false)
    public String getComponente() {
        return componente;
    }

    /**
     * Mapped as a large object, so unlike the other string columns this text carries no length
     * limit in the mapping.
     */
    @Lob
    @Column(name = "DETALHE_MANUTENCAO")
    public String getDetalheManutencao() {
        return detalheManutencao;
    }

    @Column(name = "DH_MANUTENCAO", length = 11, nullable = false)
    public Timestamp getDhManutencao() {
        return dhManutencao;
    }

    @Column(name = "FUNCIONALIDADE", length = 100)
    public String getFuncionalidade() {
        return funcionalidade;
    }

    @Transient
    public Object getId() {
        return pk;
    }

    @Column(name = "IDENTIFICADOR_REGISTRO", length = 54)
    public String getIdentificadorRegistro() {
        return identificadorRegistro;
    }

    @Column(name = "MANUTENCAO", length = 9)
    public String getManutencao() {
        return manutencao;
    }

    /**
     * Always null, so the framework never sees a version for these rows.
     */
    @Transient
    public Integer getObjVersion() {
        return null;
    }

    @Column(name = "PK", length = 43)
    @Id
    public String getPk() {
        return pk;
    }

    /**
     * Precision 15 with scale 0 describes a whole number of up to 15 digits, held here in a Long.
     */
    @Column(name = "REGISTRO", precision = 15, scale = 0, nullable = false)
    public Long getRegistro() {
        return registro;
    }

    @Column(name = "SOLICITANTE", length = 20, nullable = false)
    public String getSolicitante() {
        return solicitante;
    }

    @Column(name = "TABELA", length = 50, nullable = false)
    public String getTabela() {
        return tabela;
    }

    public void setCodDominio(String codDominio) {
        this.codDominio = codDominio;
    }

    public void setComponente(String componente) {
        this.componente = componente;
    }

    public void setDetalheManutencao(String detalheManutencao) {
        this.detalheManutencao = detalheManutencao;
    }

    public void setDhManutencao(Timestamp dhManutencao) {
        this.dhManutencao = dhManutencao;
    }

    public void setFuncionalidade(String funcionalidade) {
        this.funcionalidade = funcionalidade;
    }

    /**
     * Casts to String, so passing a non-String object throws ClassCastException, while null clears
     * the key.
     */
    public void setId(Object pObj) {
        pk = (String) pObj;
    }

    public void setIdentificadorRegistro(String identificadorRegistro) {
        this.identificadorRegistro = identificadorRegistro;
    }

    public void setManutencao(String manutencao) {
        this.manutencao = manutencao;
    }

    /**
     * Ignores the value, which keeps getObjVersion at null.
     */
    public void setObjVersion(Integer pObjVersion) {
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public void setRegistro(Long registro) {
        this.registro = registro;
    }

    public void setSolicitante(String solicitante) {
        this.solicitante = solicitante;
    }

    public void setTabela(String tabela) {
        this.tabela = tabela;
    }
}
