/*
 * Turns plain strings, MensagemBundle entries and the error lists of DbValidatorException and
 * AplicacaoException into FacesMessages and hands them to JsfUtil. Bundles are first translated by
 * BundleResolver, and every message ends up in addMessage(String, MessageSeverity), which prefixes
 * an HTML image chosen by severity. Lists of bundles are de-duplicated before display; lists of
 * strings are not.
 */
package br.com.eldavo.framework.gui.presentation.util;

import br.com.eldavo.framework.db.validator.exception.DbValidatorException;
import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.util.BundleResolver;

import java.util.ArrayList;
import java.util.List;

import javax.faces.application.FacesMessage;

import org.apache.commons.lang.StringEscapeUtils;

public class MensagensUtil
{
  /**
   * Each constant wraps the matching FacesMessage severity that is passed to the FacesMessage
   * constructor.
   */
  public static enum MessageSeverity
  {
    Fatal(FacesMessage.SEVERITY_FATAL), Error(FacesMessage.SEVERITY_ERROR), Warning(
        FacesMessage.SEVERITY_WARN), Info(FacesMessage.SEVERITY_INFO);

    private FacesMessage.Severity severity;

    private MessageSeverity(FacesMessage.Severity pSeverity)
    {
      this.severity = pSeverity;
    }

    public FacesMessage.Severity getSeverity()
    {
      return this.severity;
    }

    /**
     * Changing the severity of a constant affects every later message using that constant across
     * the application, since enum constants are single shared instances.
     */
    public void setSeverity(FacesMessage.Severity pSeverity)
    {
      this.severity = pSeverity;
    }
  }

  /**
   * Skips bundles equal to one already shown, keeping first-seen order: [A, B, A] yields messages
   * for A then B. Equality is whatever MensagemBundle.equals defines.
   */
  private static void addListBundle(List<MensagemBundle> pMensagens,
      MessageSeverity pSeverity)
  {
    final List<MensagemBundle> mensagensInseridas = new ArrayList<MensagemBundle>();

    for (MensagemBundle mensagemBundle : pMensagens)
    {
      if (!mensagensInseridas.contains(mensagemBundle))
      {
        addMessage(BundleResolver.traduzBundle(mensagemBundle), pSeverity);
        mensagensInseridas.add(mensagemBundle);
      }
    }
  }

  public static void addMessage(MensagemBundle pMensagemBundle,
      MessageSeverity pSeverity)
  {
    addMessage(BundleResolver.traduzBundle(pMensagemBundle), pSeverity);
  }

  /**
   * The summary is HTML: a non-breaking space, an img tag from getImagem, then the message escaped
   * with escapeHtml; the detail is null.
   */
  public static void addMessage(String pMsg, MessageSeverity pSeverity)
  {
    JsfUtil.addMessage(new FacesMessage(pSeverity.getSeverity(), "&nbsp<img src="
        + getImagem(pSeverity) + " width='15' height='15' alt='Tamanho original' border='0'> "
        + StringEscapeUtils.escapeHtml(pMsg), null));
  }

  /**
   * Shows each bundle from the exception when the list has entries; otherwise falls back to the
   * exception's getMessage as a single Error.
   */
  public static void addMessageDbValidatorException(
      DbValidatorException pDbValidatorException)
  {
    final List<MensagemBundle> mensagens = pDbValidatorException.getMensagensErro();

    if ((mensagens != null) && !mensagens.isEmpty())
    {
      addListBundle(mensagens, MessageSeverity.Error);
    }
    else
    {
      addMessage(pDbValidatorException.getMessage(), MessageSeverity.Error);
    }
  }

  public static void addMessagesAplicacaoException(
      AplicacaoException pAplicacaoException)
  {
    addMessagesAplicacaoException(pAplicacaoException, MessageSeverity.Error);
  }

  public static void addMessagesAplicacaoException(
      AplicacaoException pAplicacaoException, MessageSeverity pSeverity)
  {
    final List<MensagemBundle> mensagens = pAplicacaoException.getMensagensErro();

    if ((mensagens != null) && !mensagens.isEmpty())
    {
      addListBundle(mensagens, pSeverity);
    }
    else
    {
      addMessage(pAplicacaoException.getMessage(), MessageSeverity.Error);
    }
  }

  @Deprecated
  public static void addMessageStableObjectException()
  {
    addMessage(new MensagemBundle(
        "Não foi possível modificar o registro! O mesmo foi alterado ou excluído por outro usuário. Por favor, reinicie o processo....",
        "erro_concorrencia_update"), MessageSeverity.Error);
  }

  /**
   * Adds the same bundle as the deprecated method above, keyed erro_concorrencia_update, as an
   * Error.
   */
  public static void addMessageStaleObjectStateException()
  {
    addMessage(new MensagemBundle(
        "Não foi possível modificar o registro! O mesmo foi alterado ou excluído por outro usuário. Por favor, reinicie o processo....",
        "erro_concorrencia_update"), MessageSeverity.Error);
  }

  /**
   * Adds each string in list order, duplicates included; a null list throws NullPointerException.
   */
  public static void addStringMessages(List<String> pMsgs,
      MessageSeverity pSeverity)
  {
    for (int i = 0; i < pMsgs.size(); i++)
    {
      addMessage(pMsgs.get(i), pSeverity);
    }
  }

  public static void clearMessages()
  {
    JsfUtil.clearMessages();
  }

  /**
   * Fatal matches no branch, so its img src is empty.
   */
  private static String getImagem(MessageSeverity pSeverity)
  {
    String retorno = "";
    if (pSeverity.equals(MessageSeverity.Error))
      retorno = "gui/images/erro.png";
    else if (pSeverity.equals(MessageSeverity.Info))
      retorno = "gui/images/acerto.png";
    else if (pSeverity.equals(MessageSeverity.Warning))
      retorno = "gui/images/exclam.png";
    return retorno;
  }

}
