/*
 * Hibernate entity for table HA_TELA_X_TABELA that pairs a screen code, which is the primary key,
 * with a table name. The generic id accessors read and write the same telaCodigo field as
 * getTelaCodigo and setTelaCodigo. Versioning is not kept: getObjVersion returns null and
 * setObjVersion ignores its argument.
 */
package br.com.eldavo.framework.ha.to;

import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.service.ITransferObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "HA_TELA_X_TABELA")
public class TelaTabelaTO implements IHibernateTO, ITransferObject {

    private String telaCodigo;
    private String tabelaNome;

    @Transient
    public Object getId() {
        return (this.telaCodigo);
    }

    @Transient
    public Integer getObjVersion() {
        return null;
    }

    @Column(name = "TABELA_NOME", nullable = false, length = 100)
    public String getTabelaNome() {
        return tabelaNome;
    }

    @Id
    @Column(name = "TELA_CODIGO", unique = true, nullable = false, length = 100)
    public String getTelaCodigo() {
        return telaCodigo;
    }

    /**
     * The cast means a non-String id throws ClassCastException, and setting the id replaces the
     * screen code.
     */
    public void setId(Object pObj) {
        this.telaCodigo = (String) pObj;
    }

    public void setObjVersion(Integer pObjVersion) {
    }

    public void setTabelaNome(String tabelaNome) {
        this.tabelaNome = tabelaNome;
    }

    public void setTelaCodigo(String telaCodigo) {
        this.telaCodigo = telaCodigo;
    }
}
