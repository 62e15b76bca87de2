package br.com.eldavo.framework.gerproc.to;

import br.com.eldavo.framework.gerproc.definicao.to.ParametroProcessoTO;

import java.io.Serializable;

/**
 * Valor de um parâmetro de processo. O valor é o objeto que o solicitante passou e fica em memória
 * para o job; o que dele se pode gravar fica na tabela de quem estende esta classe (estes campos não
 * são mapeados).
 */
public abstract class AbstractParametroTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private ParametroProcessoTO parametroProcesso;

    private Object valor;

    public ParametroProcessoTO getParametroProcesso() {
        return parametroProcesso;
    }

    public void setParametroProcesso(ParametroProcessoTO pParametroProcesso) {
        this.parametroProcesso = pParametroProcesso;
    }

    public Object getValor() {
        return valor;
    }

    public void setValor(Object pValor) {
        this.valor = pValor;
    }

    @Override
    public String toString() {
        return (parametroProcesso == null ? "?" : parametroProcesso.getNome()) + "=" + valor;
    }
}
