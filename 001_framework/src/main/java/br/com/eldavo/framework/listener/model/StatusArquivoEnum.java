/*
 * Lifecycle states of a listener file, each mapped to the relative folder that
 * ConfiguracaoListenerFileSystem creates for it under the listener's root.
 */
package br.com.eldavo.framework.listener.model;

public enum StatusArquivoEnum {

    EM_PROCESSAMENTO {
        @Override
        public String getNomeDiretorio()
        {
            return "em_processamento";
        }
    },

    PROCESSADO_COM_SUCESSO {
        @Override
        public String getNomeDiretorio()
        {
            return "processados/sucesso";
        }
    },

    PROCESSADO_COM_ERRO {
        @Override
        public String getNomeDiretorio()
        {
            return "processados/erro";
        }
    },
    
    PROCESSAMENTO_PENDENTE {
        @Override
        public String getNomeDiretorio()
        {
            return "processamento_pendente";
        }
    },
    
    NAO_LIDO {
        @Override
        public String getNomeDiretorio()
        {
            return "entrada";
        }
    },
    
    
    A_RETORNAR {
        @Override
        public String getNomeDiretorio()
        {
            return "retorno";
        }
    };

    /**
     * Values are relative paths; the two "processados" ones nest a subfolder using "/" as the
     * separator.
     */
    public abstract String getNomeDiretorio();

}
