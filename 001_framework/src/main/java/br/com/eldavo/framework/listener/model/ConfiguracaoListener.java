/*
 * Settings for one listener: its identifier, the processor that handles each file, the DAO that
 * stores file records, and the wait time in seconds. Every field except the active flag is final
 * and set once in the constructor. Equality and hash code depend only on the identifier, so two
 * configurations with the same identifier count as the same listener in sets and maps.
 */
package br.com.eldavo.framework.listener.model;

import br.com.eldavo.framework.listener.dao.IListenerDao;
import br.com.eldavo.framework.listener.executor.IProcessadorArquivoListener;

public class ConfiguracaoListener {

    private final Integer tempoEsperaEmSegundos;

    /**
     * Starts true and is the only mutable field; setListenerAtivo can switch it off at run time.
     */
    private boolean isListenerAtivo = true;

    private final IListenerDao daoListener;

    private final IProcessadorArquivoListener processadorArquivoListener;

    private final String identificadorConfiguracao;

    public ConfiguracaoListener( final String pIdentificadorConfiguracao, final IProcessadorArquivoListener pProcessadorArquivoListener, final IListenerDao pDaoListener, final Integer pTempoEsperaEmSegundos )
    {
        this.identificadorConfiguracao = pIdentificadorConfiguracao;
        this.processadorArquivoListener = pProcessadorArquivoListener;
        this.tempoEsperaEmSegundos = pTempoEsperaEmSegundos;
        this.daoListener = pDaoListener;
    }

    /**
     * Gets the DAO from the enum constant, so every configuration built with the same constant
     * shares one DAO instance; a null pTipoImplementacaoListener throws NullPointerException here.
     */
    public ConfiguracaoListener( final String pIdentificadorConfiguracao, final IProcessadorArquivoListener pProcessadorArquivoListener, final TipoImplementacaoListenerEnum pTipoImplementacaoListener, final Integer pTempoEsperaEmSegundos )
    {
        this( pIdentificadorConfiguracao, pProcessadorArquivoListener, pTipoImplementacaoListener.getImplementacaoDao(), pTempoEsperaEmSegundos );
    }

    /**
     * Compares only identificadorConfiguracao, with two null identifiers treated as equal; the
     * processor, DAO and wait time are ignored, and a subclass instance never equals a base
     * instance because the classes must match exactly.
     */
    @Override
    public boolean equals( final Object obj )
    {
        if( this == obj ) {
            return true;
        }
        if( obj == null ) {
            return false;
        }
        if( this.getClass() != obj.getClass() ) {
            return false;
        }
        final ConfiguracaoListener other = (ConfiguracaoListener)obj;
        if( this.identificadorConfiguracao == null ) {
            if( other.identificadorConfiguracao != null ) {
                return false;
            }
        }
        else if( !this.identificadorConfiguracao.equals( other.identificadorConfiguracao ) ) {
            return false;
        }
        return true;
    }

    public IListenerDao getDaoListener() {
        return this.daoListener;
    }

    public String getIdentificadorConfiguracao() {
        return this.identificadorConfiguracao;
    }

    public IProcessadorArquivoListener getProcessadorArquivoListener() {
        return this.processadorArquivoListener;
    }

    public Integer getTempoEsperaEmSegundos() {
        return this.tempoEsperaEmSegundos;
    }

    /**
     * Uses the same single field as equals, so equal objects get equal hashes; with a null
     * identifier the result is 31.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ( ( this.identificadorConfiguracao == null ) ? 0 : this.identificadorConfiguracao.hashCode() );
        return result;
    }

    public boolean isListenerAtivo() {
        return this.isListenerAtivo;
    }

    public void setListenerAtivo( final boolean pIsListenerAtivo ) {
        this.isListenerAtivo = pIsListenerAtivo;
    }

}
