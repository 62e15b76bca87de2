package br.com.eldavo.framework.ha.util;

/**
 * Classe de constantes de controle da ferramenta SynHA.
 */
public class Constants
{
    /** Classe utilitária não deve ser instanciada */
    private Constants()
    {
        // classe utilitária
    }

    /** Constante do identificador do logger utilizado no SynHA. */
    public static final String IDENTIFICADOR_LOGGER = "SYN-HA";

    /** Nome do bundle de resources de mensagens do SynHA. */
    public static final String NOME_BUNDLE_RESOURCES = "SynHAMessagesResources";

    /** Repositório padrão das imagens utilizadas pelo SynHA. */
    public static final String REPOSITORIO_IMAGENS = "/ha/images/";

    /** Constante que mantém o identificador das mensagens utilizadas do componente. */
    public static final String IDENTIFICADOR_COMPONENTE = "HA";

    /** Identificador padrão para configuração global, a ser utilizada quando não houver uma específica para um componente. */
    public static final Long ID_CONFIGURACAO_PADRAO = -1L;

    /**
     * Objetos do tipo enum disponíveis para obtenção das chaves de mensagens do resultado da limpeza de históricos.
     */
    public enum MsgsLimpezaHistorico
    {
        /** Limpeza foi concluída com sucesso. Utilizar esta enum quando o gerador de processos não for utilizado.  */
        PADRAO_SUCESSO("limparHistorico_msg_limpezaConcluidaSucesso"),

        /** Limpeza não retornou registros excluídos, ou foi concluído sem sucesso por algum erro. Utilizar esta enum quando o gerador de processos não for utilizado.*/
        PADRAO_SEMSUCESSO("limparHistorico_msg_limpezaSemRegistroExcluido"),

        /** Limpeza agendada com sucesso. */
        GERPROC_SUCESSO("limparHistorico_msg_limpezaAgendadaSucesso"),

        /** Limpeza agendada, mas concluída com erro. */
        GERPROC_SEMSUCESSO("limparHistorico_msg_limpezaAgendadaSemSucesso");

        /** Chave da mensagem associada a enum. */
        String mensagem;

        /**
         * Construtor privado da enum.
         * 
         * @param pMensagem mensagem a ser associada a enum.
         */
        MsgsLimpezaHistorico(final String pMensagem)
        {
            // Each constant keeps the message key given in its declaration; the text itself is
            // resolved elsewhere from the messages file.
            this.mensagem = pMensagem;
        }

        /**
         * Retorna a mensagem associada à enum por chave do arquivo de mensagens.
         * 
         * @return mensagem associada a enum.
         */
        public String getMensagem()
        {
            // Returns the key, not the resolved text, so callers must still look it up in the
            // messages file.
            return this.mensagem;
        }
    }

}
