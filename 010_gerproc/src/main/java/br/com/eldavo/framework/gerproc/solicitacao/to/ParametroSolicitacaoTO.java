package br.com.eldavo.framework.gerproc.solicitacao.to;

import br.com.eldavo.framework.gerproc.to.AbstractParametroTO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Valor de um parâmetro numa solicitação (tabela GERPROC_PARAMETRO_SOLICITACAO). O objeto passado
 * segue em memória para o job; a coluna VALOR guarda o seu texto quando é de um tipo simples (texto,
 * número, data, lógico, enumeração ou coleção deles).
 */
@Entity
@Table(name = "GERPROC_PARAMETRO_SOLICITACAO")
public class ParametroSolicitacaoTO extends AbstractParametroTO {

    private static final long serialVersionUID = 1L;

    @Id
    @SequenceGenerator(name = "GERPROC_PARAMETRO_SOLICITACAO_GEN", sequenceName = "GERPROC_PARAMETRO_SOLICITACAO_ID_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "GERPROC_PARAMETRO_SOLICITACAO_GEN")
    @Column(name = "ID")
    private Long id;

    @Column(name = "SOL_ID")
    private Long solId;

    @Column(name = "PRC_PAR_ID")
    private Long prcParId;

    @Column(name = "VALOR")
    private String valorTexto;

    public Long getId() {
        return id;
    }

    public void setId(Long pId) {
        this.id = pId;
    }

    public Long getSolId() {
        return solId;
    }

    public void setSolId(Long pSolId) {
        this.solId = pSolId;
    }

    public Long getPrcParId() {
        return prcParId;
    }

    public void setPrcParId(Long pPrcParId) {
        this.prcParId = pPrcParId;
    }

    public String getValorTexto() {
        return valorTexto;
    }

    public void setValorTexto(String pValorTexto) {
        this.valorTexto = pValorTexto;
    }
}
