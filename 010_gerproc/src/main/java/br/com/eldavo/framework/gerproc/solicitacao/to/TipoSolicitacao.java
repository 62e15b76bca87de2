package br.com.eldavo.framework.gerproc.solicitacao.to;

/**
 * Quando uma solicitação é executada.
 */
public enum TipoSolicitacao {

    /** Executada assim que agendada. */
    IMEDIATA,
    /** Executada na data/hora de agendamento (dhAgendamento). */
    AGENDADA
}
