package br.com.eldavo.framework.gui.to;

import java.util.Map;

/**
 * Preferencias definidas pelo usuario para a aplicacao.
 * 
 */
public class PreferenciasAplicacao {

    /**
     * Mapa para armazenar as preferencias do usuario.
     */
    private Map<String, PreferenciaUsuarioTO> preferencias;

    /**
     * Inicializador.
     * 
     * @param pPreferencias preferencias da aplicacao.
     */
    public PreferenciasAplicacao(Map<String, PreferenciaUsuarioTO> pPreferencias) {
        // The map is held by reference, not copied. A null map makes both getPreferencia methods
        // throw NullPointerException.
        preferencias = pPreferencias;
    }

    /**
     * Retorna o mapa de preferencias.
     * 
     * @return mapa de preferencias.
     */
    public Map<String, PreferenciaUsuarioTO> getMapPreferencias() {

        return this.preferencias;
    }

    /**
     * A funcionalidade deste metodo e retornar o valor de uma preferencia do usuario.
     * 
     * @param pPropriedade nome da propriedade da preferencia.
     * @return retorna o valor da preferencia, se a mesma estiver no mapa.
     */
    public String getPreferencia(final NomePreferenciaUsuarioEnum pPropriedade) {

        String retorno = null;

        // The lookup key is name(). A key present with a null value throws NullPointerException on
        // getValor. The method returns null both for a missing key and for a preference whose
        // valor is null.
        if (this.preferencias.containsKey(pPropriedade.name())) {
            retorno = this.preferencias.get(pPropriedade.name()).getValor();
        }

        return retorno;
    }

    /**
     * A funcionalidade deste metodo e retornar o valor de uma preferencia do usuario.
     * 
     * @param pPropriedade nome da propriedade da preferencia.
     * @return retorna o valor da preferencia, se a mesma estiver no mapa.
     */
    public String getPreferencia(final String pPropriedade) {

        String retorno = null;

        // The key must match the stored propriedade exactly, including case. For example, "abc"
        // does not find "ABC".
        if (this.preferencias.containsKey(pPropriedade)) {
            retorno = this.preferencias.get(pPropriedade).getValor();
        }

        return retorno;
    }
}
