package br.com.eldavo.framework.gerproc.shared.to;

/**
 * Operador com que um argumento de concorrência compara os valores dos parâmetros dos dois jobs.
 */
public enum OperadorArgumento {

    /** Os valores são iguais (equals). */
    IGUAL;

    /**
     * @return se os dois valores satisfazem o operador.
     */
    public boolean comparar(Object pValor1, Object pValor2) {
        return pValor1 == null ? pValor2 == null : pValor1.equals(pValor2);
    }
}
