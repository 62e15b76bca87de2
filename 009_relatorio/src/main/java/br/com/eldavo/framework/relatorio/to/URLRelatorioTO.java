package br.com.eldavo.framework.relatorio.to;

import java.util.UUID;

/**
 * This is a mutable holder returned by the viewer render calls. Its fields are public and also
 * have setters, so any holder of a reference can change them.
 */
public class URLRelatorioTO
{

    public UUID tokenSeguranca;

    public String url;

    public String nomeArquivo;

    /**
     * The arguments are stored as given, with no null checks.
     */
    public URLRelatorioTO(UUID pTokenSeguranca, String pUrl, String pNomeArquivo)
    {
        tokenSeguranca = pTokenSeguranca;
        url = pUrl;
        nomeArquivo = pNomeArquivo;
    }

    /**
     * @return the nomeArquivo
     */
    public String getNomeArquivo()
    {
        return nomeArquivo;
    }

    /**
     * @return the tokenSeguranca
     */
    public UUID getTokenSeguranca()
    {
        return tokenSeguranca;
    }

    /**
     * @return the url
     */
    public String getUrl()
    {
        return url;
    }

    /**
     * @param pNomeArquivo the nomeArquivo to set
     */
    public void setNomeArquivo(String pNomeArquivo)
    {
        nomeArquivo = pNomeArquivo;
    }

    /**
     * @param pTokenSeguranca the tokenSeguranca to set
     */
    public void setTokenSeguranca(UUID pTokenSeguranca)
    {
        tokenSeguranca = pTokenSeguranca;
    }

    /**
     * @param pUrl the url to set
     */
    public void setUrl(String pUrl)
    {
        url = pUrl;
    }

}
