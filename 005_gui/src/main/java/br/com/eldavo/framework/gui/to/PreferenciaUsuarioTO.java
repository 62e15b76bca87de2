package br.com.eldavo.framework.gui.to;

import br.com.eldavo.framework.service.ITransferObject;

import java.io.Serializable;

/**
 * Preferencias definidas pelo usuario para a aplicacao.
 * 
 */
public class PreferenciaUsuarioTO implements ITransferObject, Serializable {

    /** Serial UID. */
    private static final long serialVersionUID = 1674666203016144754L;

    /**
     * Nome usado para inserir em sessao o Mapa de preferencias do usuario.
     */
    public final static String NOME_PREFERENCIAS_SESSION = "preferenciasUsuarioApp";

    /**
     * Identificador da preferencia de usuario.
     */
    private Long id;

    /**
     * Propriedade configurada.
     */
    private String propriedade;

    /**
     * Valor da propriedade configurada.
     */
    private String valor;

    /**
     * Usuario ao qual esta preferencia esta vinculada.
     */
    private String codUsu;

    public PreferenciaUsuarioTO() {
    }

    /**
     * The key is stored as toString() of the enum, while PreferenciasAplicacao looks up by name().
     * The two agree only while the enum does not override toString. A null enum throws
     * NullPointerException.
     */
    public PreferenciaUsuarioTO(Enum<?> pPropriedade, String pValor, String pCodUsu) {

        this.propriedade = pPropriedade.toString();
        this.valor = pValor;
        this.codUsu = pCodUsu;
    }

    public PreferenciaUsuarioTO(String pPropriedade, String pValor, String pCodUsu) {

        this.propriedade = pPropriedade;
        this.valor = pValor;
        this.codUsu = pCodUsu;
    }

    public String getCodUsu() {
        return codUsu;
    }

    /**
     * {@inheritDoc}
     */
    public Long getId() {
        return id;
    }

    /**
     * This always returns null; no version is kept for preferences.
     */
    public Integer getObjVersion() {
        return null;
    }

    public String getPropriedade() {
        return propriedade;
    }

    public String getValor() {
        return valor;
    }

    public void setCodUsu(String pCodUsu) {
        this.codUsu = pCodUsu;
    }

    /**
     * {@inheritDoc}
     */
    public void setId(Long pId) {
        this.id = pId;
    }

    /**
     * Seta o nome da propriedade.
     * 
     * @param pEnum enumeration da propriedade de preferencia de usuario.
     */
    public void setPropriedade(Enum<?> pEnum) {
        // This has the same toString versus name() rule as the enum constructor, and the same
        // NullPointerException on null.
        this.propriedade = pEnum.toString();
    }

    public void setPropriedade(String pPropriedade) {
        propriedade = pPropriedade;
    }

    public void setValor(String pValor) {
        valor = pValor;
    }

}
