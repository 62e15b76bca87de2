/*
 * Checked exception that carries an optional list of MensagemBundle errors alongside the usual
 * message and cause. Constructors taking a bundle start a fresh list. Constructors wrapping
 * another AplicacaoException reuse that cause's list rather than copying it. getMessage prefers
 * the bundle list over the plain message whenever the list has entries.
 */
package br.com.eldavo.framework.exception;

import java.util.ArrayList;
import java.util.List;

public class AplicacaoException extends Exception
{
    private static final long serialVersionUID = 7082035422640046556L;

    private List<MensagemBundle> mensagensErro;

    public AplicacaoException()
    {
        super();
    }

    public AplicacaoException(List<MensagemBundle> pMensagensErro)
    {
        mensagensErro = pMensagensErro;
    }
    
    public AplicacaoException(MensagemBundle pMensagemErro)
    {
        mensagensErro = new ArrayList<MensagemBundle>();
        mensagensErro.add(pMensagemErro);
    }
    
    public AplicacaoException(MensagemBundle pMensagemErro, Throwable pCause)
    {
        super(pCause);
        mensagensErro = new ArrayList<MensagemBundle>();
        mensagensErro.add(pMensagemErro);
    }

    public AplicacaoException(String pMessage)
    {
        super(pMessage);
    }

    public AplicacaoException(String pMessage, Throwable pCause)
    {
        super(pMessage, pCause);
        
        if(pCause instanceof AplicacaoException)
        {
            // The same list object is shared, so a later addMensagemErro on either exception shows
            // up in both.
            this.mensagensErro = ((AplicacaoException)pCause).mensagensErro;
        }
    }

    public AplicacaoException(Throwable pCause)
    {
        super(pCause);
        
        if(pCause instanceof AplicacaoException)
        {
            this.mensagensErro = ((AplicacaoException)pCause).mensagensErro;
        }
    }

    public void addMensagemErro(MensagemBundle pMensagemErro)
    {
        // An empty list is also replaced, so a shared or passed-in empty list is detached here; a
        // null list would otherwise fail on add.
        if ((this.getMensagensErro() == null) || (this.getMensagensErro().isEmpty()))
        {
            this.setMensagensErro(new ArrayList<MensagemBundle>());
        }
        this.mensagensErro.add(pMensagemErro);
    }

    public List<MensagemBundle> getMensagensErro()
    {
        return mensagensErro;
    }
    
    /**
     * Retorna uma string com todas as mensagens de erro concatenadas
     */
    @Override
    public String getMessage()
    {        
        // Falls back to the plain message when the list is null or empty; with entries, the plain
        // message is dropped entirely.
        String retorno = super.getMessage();
        if (this.getMensagensErro() != null && !this.getMensagensErro().isEmpty())
        {
            StringBuilder msgConcatenadas = new StringBuilder();
            for (MensagemBundle bundle : getMensagensErro())
            {
                if(bundle != null)
                {
                    // Null bundles are skipped; each other bundle adds its text, or its key when
                    // the text is null or empty, plus a newline, e.g. ("Falha", k1) and ("", k2)
                    // give "Falha\nk2\n".
                    msgConcatenadas.append((bundle.getMensagem() != null && bundle.getMensagem().length() != 0) ? bundle.getMensagem() : bundle.getChaveCodigo());
                    msgConcatenadas.append("\n");
                }
            }
            retorno = msgConcatenadas.toString();
        }
        return retorno;
    }

    public void setMensagensErro(List<MensagemBundle> pMensagensErro)
    {
        this.mensagensErro = pMensagensErro;
    }

}
