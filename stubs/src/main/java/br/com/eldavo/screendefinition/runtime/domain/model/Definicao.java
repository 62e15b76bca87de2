/*
 * Stand-in for the outside screen-definition repository product, which is not available here.
 * Only the members the framework calls are written.
 */
package br.com.eldavo.screendefinition.runtime.domain.model;

import java.io.Serializable;

/**
 * Uma definição do repositório: seu identificador, seu código e o XML (XStream) do objeto
 * definido.
 */
public class Definicao implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String codigo;

    private String definicaoXml;

    public Long getId() {
        return id;
    }

    public void setId(Long pId) {
        id = pId;
    }

    public void setCodigo(String pCodigo) {
        codigo = pCodigo;
    }

    public String getDefinicaoXml() {
        return definicaoXml;
    }

    public void setDefinicaoXml(String pDefinicaoXml) {
        definicaoXml = pDefinicaoXml;
    }
}
