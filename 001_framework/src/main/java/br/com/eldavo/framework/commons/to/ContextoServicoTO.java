package br.com.eldavo.framework.commons.to;

import java.io.Serializable;

/**
 * Representa objeto que carrega parâmetros necessários aos serviços.
 * 
 */
public class ContextoServicoTO implements Serializable {

    
    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = -529407352893372076L;
    
    private Long grupoId;
    
    private String locale;

    /**
     * Recupera a propriedade grupoId. 
     * 
     * @return valor da propriedade
     */
    public Long getGrupoId() {
        return grupoId;
    }

    /**
     * Recupera a propriedade locale. 
     * 
     * @return valor da propriedade
     */
    public String getLocale() {
        return locale;
    }

    /**
     * Define a propriedade grupoId.
     *  
     * @param pGrupoId Parâmetro grupoId.
     */
    public void setGrupoId(Long pGrupoId) {
        grupoId = pGrupoId;
    }
    
    /**
     * Define a propriedade locale.
     *  
     * @param pLocale Parâmetro locale.
     */
    public void setLocale(String pLocale) {        
        locale = pLocale;
    }
}
