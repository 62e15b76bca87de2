package br.com.eldavo.framework.gerproc.job.to;

/**
 * Situação de um job.
 */
public enum SituacaoJob {

    /** Aguardando a hora agendada. */
    AGENDADO(false),
    /** Aguardando o término de um job concorrente. */
    AGUARDANDO_CONCORRENCIA(false),
    /** Em execução. */
    EM_EXECUCAO(false),
    /** Concluído sem críticas. */
    CONCLUIDO_SUCESSO(true),
    /** Concluído com críticas (ex.: registros rejeitados). */
    CONCLUIDO_CRITICA(true),
    /** Abortado pelo próprio job (ex.: sem parâmetros). */
    ABORTADO(true),
    /** Interrompido a pedido do usuário. */
    INTERROMPIDO_USUARIO(true),
    /** Parâmetros inválidos ou erro na execução. */
    FALHA(true);

    private final boolean finalizado;

    private SituacaoJob(boolean pFinalizado) {
        this.finalizado = pFinalizado;
    }

    /**
     * @return se o job terminou.
     */
    public boolean isFinalizado() {
        return finalizado;
    }
}
