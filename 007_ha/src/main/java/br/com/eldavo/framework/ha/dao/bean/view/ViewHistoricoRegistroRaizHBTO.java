/*
 * Maps each row of the VIEW_HISTORICO_REGISTRO_RAIZ view to a Hibernate entity, with the
 * annotations on the getters. Compared with ViewHistRegistrosFilhosHBTO it has no MANUTENCAO or
 * DETALHE_MANUTENCAO columns, and REGISTRO and DH_MANUTENCAO carry no nullability constraint. The
 * string PK column is the identifier, reached through both getPk and the transient getId, and the
 * version is fixed at null.
 */
package br.com.eldavo.framework.ha.dao.bean.view;

import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.service.ITransferObject;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "VIEW_HISTORICO_REGISTRO_RAIZ")
public class ViewHistoricoRegistroRaizHBTO
        implements IHibernateTO, ITransferObject {
    private String componente;
    private String codDominio;
    private String solicitante;
    private Timestamp dhManutencao;
    private String funcionalidade;
    private String tabela;
    private String pk;
    private String identificadorRegistro;
    private Long registro;

    @Column(name = "COD_DOMINIO", nullable = false, length = 20)
    public String getCodDominio() {
        return codDominio;
    }

    @Column(name = "COMPONENTE", nullable = false, length = 30)
    public String getComponente() {
        return componente;
    }

    @Column(name = "DH_MANUTENCAO")
    public Timestamp getDhManutencao() {
        return dhManutencao;
    }

    @Column(name = "FUNCIONALIDADE", length = 100)
    public String getFuncionalidade() {
        return funcionalidade;
    }

    /**
     * Transient alias for pk, which satisfies IHibernateTO without a second column mapping.
     */
    @Transient
    public Object getId() {
        return pk;
    }

    @Column(name = "IDENTIFICADOR_REGISTRO", length = 51)
    public String getIdentificadorRegistro() {
        return identificadorRegistro;
    }

    /**
     * Returns null unconditionally, and setObjVersion below discards its argument, so no version
     * is ever tracked.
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

    @Column(name = "REGISTRO")
    public Long getRegistro() {
        return registro;
    }

    @Column(name = "SOLICITANTE", nullable = false, length = 20)
    public String getSolicitante() {
        return solicitante;
    }

    @Column(name = "TABELA", nullable = false, length = 50)
    public String getTabela() {
        return tabela;
    }

    /**
     * Stores the argument in codDominio; the parameter name differs from the field, but nothing
     * else happens.
     */
    public void setCodDominio(String organizacao) {
        codDominio = organizacao;
    }

    public void setComponente(String componente) {
        this.componente = componente;
    }

    public void setDhManutencao(Timestamp data) {
        dhManutencao = data;
    }

    public void setFuncionalidade(String funcionalidade) {
        this.funcionalidade = funcionalidade;
    }

    /**
     * Casts the object to String, so a key of any other type throws ClassCastException.
     */
    public void setId(Object pObj) {
        pk = (String) pObj;
    }

    public void setIdentificadorRegistro(String identificadorRegistro) {
        this.identificadorRegistro = identificadorRegistro;
    }

    public void setObjVersion(Integer pObjVersion) {
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public void setRegistro(Long pRegistro) {
        registro = pRegistro;
    }

    public void setSolicitante(String solicitante) {
        this.solicitante = solicitante;
    }

    /**
     * The argument becomes the TABELA column value, which the mapping limits to 50 characters.
     */
    public void setTabela(String tabelaNome) {
        tabela = tabelaNome;
    }
}
