package br.com.eldavo.framework.gerproc.concorrencia.to;

import br.com.eldavo.framework.gerproc.definicao.to.DefinicaoProcessoTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Regra de concorrência entre dois processos (tabela GERPROC_REGRA_CONCORRENCIA): um job de um deles
 * não executa ao mesmo tempo que um job do outro quando todos os argumentos da regra são satisfeitos
 * pelos valores dos parâmetros dos dois jobs. Sem argumentos, os dois processos nunca executam juntos.
 */
@Entity
@Table(name = "GERPROC_REGRA_CONCORRENCIA")
public class RegraConcorrenciaTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @SequenceGenerator(name = "GERPROC_REGRA_CONCORRENCIA_GEN", sequenceName = "GERPROC_REGRA_CONCORRENCIA_ID_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "GERPROC_REGRA_CONCORRENCIA_GEN")
    @Column(name = "ID")
    private Long id;

    @Column(name = "DESCRICAO")
    private String descricao;

    @Column(name = "PRC_ID_1")
    private Long prcId1;

    @Column(name = "PRC_ID_2")
    private Long prcId2;

    @Transient
    private DefinicaoProcessoTO processo1;

    @Transient
    private DefinicaoProcessoTO processo2;

    /** Lidos de GERPROC_ARGUMENTO_CONCORRENCIA pelo serviço de concorrência. */
    @Transient
    private List<ArgumentoConcorrenciaTO> argumentos = new ArrayList<ArgumentoConcorrenciaTO>();

    public Long getId() {
        return id;
    }

    public void setId(Long pId) {
        this.id = pId;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String pDescricao) {
        this.descricao = pDescricao;
    }

    public Long getPrcId1() {
        return prcId1;
    }

    public void setPrcId1(Long pPrcId1) {
        this.prcId1 = pPrcId1;
    }

    public Long getPrcId2() {
        return prcId2;
    }

    public void setPrcId2(Long pPrcId2) {
        this.prcId2 = pPrcId2;
    }

    public DefinicaoProcessoTO getProcesso1() {
        return processo1;
    }

    public void setProcesso1(DefinicaoProcessoTO pProcesso1) {
        this.processo1 = pProcesso1;
    }

    public DefinicaoProcessoTO getProcesso2() {
        return processo2;
    }

    public void setProcesso2(DefinicaoProcessoTO pProcesso2) {
        this.processo2 = pProcesso2;
    }

    public List<ArgumentoConcorrenciaTO> getArgumentos() {
        return argumentos;
    }

    public void setArgumentos(List<ArgumentoConcorrenciaTO> pArgumentos) {
        this.argumentos = pArgumentos;
    }
}
