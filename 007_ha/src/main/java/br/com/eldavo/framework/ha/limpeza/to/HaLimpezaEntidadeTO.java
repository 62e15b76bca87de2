package br.com.eldavo.framework.ha.limpeza.to;

import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.service.ITransferObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * TO para a tabela HA_LIMPEZA_ENTIDADE.
 *
 */
@Entity
@Table(name = "HA_LIMPEZA_ENTIDADE")
public class HaLimpezaEntidadeTO implements IHibernateTO, ITransferObject {

    private static final long serialVersionUID = 7562556602189599426L;
    /**
     * CAMPO ID - 
     */
    private Long id;

    /**
     * CAMPO LIMPEZA - 
     */
    private HaLimpezaHistTO limpeza;

    /**
     * CAMPO LIMP_ID - 
     */
    private Long limpId;

    /**
     * CAMPO TABELA_NOME - 
     */
    private String tabelaNome;

    /**
     * Recupera o {@link Long id} de <code>HaLimpezaEntidadeTO</code>.
     * 
     * @return id
     */
    @Id
    @SequenceGenerator(name = "ID", sequenceName = "HA_LIMPEZA_ENTIDADE_ID_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "ID")
    @Column(name = "ID", unique = true, nullable = false, precision = 15, scale = 0)
    public Long getId() {
        // allocationSize = 1 makes every insert take its own value from
        // HA_LIMPEZA_ENTIDADE_ID_SEQ, with no block preallocated in memory.
        return this.id;
    }

    /**
     * Recupera o {@link HaLimpezaHistTO limpeza} de <code>HaLimpezaEntidadeTO</code>.
     * 
     * @return limpeza
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "LIMP_ID", insertable = false, updatable = false)
    public HaLimpezaHistTO getLimpeza() {
        // LIMP_ID is mapped twice here, as this association and as limpId, and both are read-only.
        // The stored value is written only through the entidades list of HaLimpezaHistTO. Calling
        // setLimpeza or setLimpId does not change LIMP_ID in the table. EAGER loads the parent
        // history whenever this row is loaded.
        return this.limpeza;
    }

    /**
     * Recupera o {@link Long limpId} de <code>HaLimpezaEntidadeTO</code>.
     * 
     * @return limpId
     */
    @Column(name = "LIMP_ID", insertable = false, updatable = false)
    public Long getLimpId() {
        // Reflects LIMP_ID as loaded from the table. A value set before saving is not inserted or
        // updated.
        return this.limpId;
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
     * Recupera o {@link String tabelaNome} de <code>HaLimpezaEntidadeTO</code>.
     * 
     * @return tabelaNome
     */
    @Column(name = "TABELA_NOME", nullable = false, length = 100)
    public String getTabelaNome() {
        return this.tabelaNome;
    }

    /**
     * Configura o {@link Long id} de <code>HaLimpezaEntidadeTO</code>.
     * 
     * @param pId para configurar.
     */
    public void setId(Long pId) {
        this.id = pId;
    }

    /**
     * (non-Javadoc)
     * 
     * @see br.com.eldavo.framework.dao.IHibernateTO#setId(java.lang.Object)
     */
    @Override
    public void setId(Object id) {
        // A non-Long id fails with ClassCastException. A literal setId(null) resolves to the more
        // specific setId(Long).
        this.id = (Long) id;
    }

    /**
     * Configura o {@link HaLimpezaHistTO limpeza} de <code>HaLimpezaEntidadeTO</code>.
     * 
     * @param limpeza para configurar.
     */
    public void setLimpeza(HaLimpezaHistTO limpeza) {
        this.limpeza = limpeza;
    }

    /**
     * Configura o {@link Long limpId} de <code>HaLimpezaEntidadeTO</code>.
     * 
     * @param pLimpId para configurar.
     */
    public void setLimpId(Long pLimpId) {
        this.limpId = pLimpId;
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
     * Configura o {@link String tabelaNome} de <code>HaLimpezaEntidadeTO</code>.
     * 
     * @param pTabelaNome para configurar.
     */
    public void setTabelaNome(String pTabelaNome) {
        this.tabelaNome = pTabelaNome;
    }

}
