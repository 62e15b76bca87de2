/*
 * JPA entity for a process definition. It holds a sequence-generated id, the component and code
 * pair that the definição service keeps unique, the job class name, title, description, and a type
 * stored by enum name. The parameter list is transient and starts empty. The service replaces it
 * with the rows read in id order, so a TO built with new or newDefinicaoProcessoTO has no
 * parameters until it is loaded.
 */
package br.com.eldavo.framework.gerproc.definicao.to;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Definição de um processo (tabela GERPROC_PROCESSO): componente e código (chave única), a classe do
 * job que o executa e os seus parâmetros, em ordem de inclusão.
 */
@Entity
@Table(name = "GERPROC_PROCESSO")
public class DefinicaoProcessoTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @SequenceGenerator(name = "GERPROC_PROCESSO_GEN", sequenceName = "GERPROC_PROCESSO_ID_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "GERPROC_PROCESSO_GEN")
    @Column(name = "ID")
    private Long id;

    /**
     * Together with codigo, forms the key looked up by findProcessoPorUK; both are required on
     * insert, as are classe and tipo.
     */
    @Column(name = "COMP_CODIGO")
    private String compCodigo;

    @Column(name = "CODIGO")
    private String codigo;

    /**
     * Required on insert: a null or blank value is refused, as for compCodigo and codigo.
     */
    @Column(name = "CLASSE")
    private String classe;

    @Column(name = "TITULO")
    private String titulo;

    @Column(name = "DESCRICAO")
    private String descricao;

    /**
     * Stored as the constant's name; a null tipo blocks insertion.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "TIPO")
    private TipoProcesso tipo;

    /** Lidos de GERPROC_PARAMETRO_PROCESSO pelo serviço de definição. */
    @Transient
    private List<ParametroProcessoTO> parametros = new ArrayList<ParametroProcessoTO>();

    public Long getId() {
        return id;
    }

    public void setId(Long pId) {
        this.id = pId;
    }

    public String getCompCodigo() {
        return compCodigo;
    }

    public void setCompCodigo(String pCompCodigo) {
        this.compCodigo = pCompCodigo;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String pCodigo) {
        this.codigo = pCodigo;
    }

    public String getClasse() {
        return classe;
    }

    public void setClasse(String pClasse) {
        this.classe = pClasse;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String pTitulo) {
        this.titulo = pTitulo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String pDescricao) {
        this.descricao = pDescricao;
    }

    public TipoProcesso getTipo() {
        return tipo;
    }

    public void setTipo(TipoProcesso pTipo) {
        this.tipo = pTipo;
    }

    /**
     * Returns the list itself, not a copy, so changes the caller makes to it show in this TO.
     */
    public List<ParametroProcessoTO> getParametros() {
        return parametros;
    }

    public void setParametros(List<ParametroProcessoTO> pParametros) {
        this.parametros = pParametros;
    }

    @Override
    public String toString() {
        // Prints as compCodigo/codigo (id), e.g. FIN/FECHAMENTO (12); the insert debug log uses
        // this.
        return compCodigo + "/" + codigo + " (" + id + ")";
    }
}
