/*
 * Base for page beans that hold a PaginaTO and expose its code, hint and label, while subclasses
 * decide how the page is opened, reopened and initialized. The session stores the current page
 * bean and the current popup bean under two fixed keys. Comparing this bean against those entries
 * tells whether it is the current page or a popup. Popup messages queue in two parallel lists, one
 * of messages and one of severities. They are flushed into MensagensUtil and cleared the next time
 * isMensagemFromPopup is read.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page;

import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.ItemBarraFerramenta;
import br.com.eldavo.framework.gui.presentation.managedbean.page.verificadorpendencia.IVerificadorPendencia;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil.MessageSeverity;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.NavegacaoPaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;

import com.icesoft.faces.context.effects.JavascriptContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;

public abstract class AbstractPagina {

    public static AbstractPagina getCurrentInstance() {
        // Whatever is stored under SESSION_IDENTIFIER is cast here, so a non-AbstractPagina stored
        // under that key fails with ClassCastException.
        return ((AbstractPagina) SessionManager.getObject(SESSION_IDENTIFIER));
    }

    public static AbstractPagina getCurrentInstancePopup() {
        return ((AbstractPagina) SessionManager.getObject(SESSION_IDENTIFIER_POPUP));
    }

    public static final String SESSION_IDENTIFIER       = "currentPageBean";
    public static final String SESSION_IDENTIFIER_POPUP = "currentPageBeanPopup";
    private PaginaTO           paginaTO;
    private String             nomeJsp;
    private IVerificadorPendencia verificadorPendencia;
    /**
     * Parallel to mensagemPopupListSeverity: entry i of each list belong together, and
     * setMensagemPopup keeps both null or both non-null.
     */
    private List<MensagemBundle>         mensagemPopupList;
    private List<MessageSeverity>        mensagemPopupListSeverity;

    public AbstractPagina() {
        super();
    }

    /**
     * nomeJsp is copied from pPage here, so pPage must be non-null, and a later setPageTO does not
     * refresh nomeJsp.
     */
    public AbstractPagina(PaginaTO pPage) {
        paginaTO = pPage;
        this.nomeJsp = this.paginaTO.getNomeJsp();
    }

    public void fecharPopup() {
        JavascriptContext.addJavascriptCall(FacesContext.getCurrentInstance(), "closePopup();");
    }

    public String getCodigoPagina() {
        return paginaTO.getCodigo();
    }

    public String getHint() {
        return getPaginaTO().getHint();
    }

    public abstract String getIdentificadorRegistro();

    public List<ItemBarraFerramenta> getItensBarraFerramenta() {
        return null;
    }

    public List<MensagemBundle> getMensagemPopup() {
        return mensagemPopupList;
    }

    public String getNomeJsp() {
        return nomeJsp;
    }

    /**
     * Obtem o atributo PaginaTO
     * @return Returns the PaginaTO.
     */
    public PaginaTO getPaginaTO() {
        return this.paginaTO;
    }

    public String getTituloPagina() {
        return getPaginaTO().getRotulo();
    }

    /**
     * Obtem o atributo VerificadorPendencia
     * @return Returns the VerificadorPendencia.
     */
    public IVerificadorPendencia getVerificadorPendencia() {
        return this.verificadorPendencia;
    }

    public abstract void initialize();

    public boolean isBarraServicosAtiva() {
        return false;
    }

    public boolean isHeaderVisivel() {
        return true;
    }

    public boolean isLinkBreadCrumbs() {
        return true;
    }

    /**
     * Despite the is-prefix, this has a side effect: every queued message is added with its
     * severity and both lists are then cleared, so a second call adds nothing; it always returns
     * true.
     */
    public boolean isMensagemFromPopup() {
        if (getMensagemPopup() != null) {
            Iterator<MensagemBundle> mensagem = mensagemPopupList.iterator();
            // Advances in step with the message iterator, relying on both lists having equal
            // length.
            Iterator<MessageSeverity> severidade = mensagemPopupListSeverity.iterator();
            while(mensagem.hasNext()) {
                MensagensUtil.addMessage(mensagem.next(), severidade.next());
            }
            setMensagemPopup(null, null);
        }
        return true;
    }

    public boolean isPaginaCorrente() {
        // Reference comparison: true only when this exact bean is the one stored as current page.
        return getCurrentInstance() == this;
    }

    public boolean isPopup() {
        boolean retorno = false;
        if (getCurrentInstancePopup() != null && (getCurrentInstancePopup().equals(this))) {
            retorno = true;
        }
        return retorno;
    }

    public boolean isVerificadorPendenciaAtivo() {
        boolean retorno = false;
        if (this.verificadorPendencia != null) {
            retorno = true;
        }
        return retorno;
    }

    public abstract void openAsPopup(AbstractPaginaPadrao pPaginaPai);

    public abstract void openFromMainMenu();

    public abstract void openFromPage(NavegacaoPaginaTO pNavegacaoPaginaTO, AbstractPaginaPadrao pPaginaPai);

    public abstract void reopenPagina();

    /**
     * A null message or null severity clears both queues instead of adding; otherwise each list is
     * created on first use and gets one entry. Example: calls with (m1, s1) then (m2, s2) leave
     * [m1, m2] and [s1, s2].
     */
    public void setMensagemPopup(MensagemBundle pMensagemPopup, MessageSeverity pSeveridade) {
        if (pMensagemPopup == null || pSeveridade == null) {
            mensagemPopupList = null;
            mensagemPopupListSeverity = null;
        }
        else {
            if (mensagemPopupList == null) {
                mensagemPopupList = new ArrayList<MensagemBundle>();
            }
            mensagemPopupList.add(pMensagemPopup);
    
            if (mensagemPopupListSeverity == null) {
                mensagemPopupListSeverity = new ArrayList<MessageSeverity>();
            }
            mensagemPopupListSeverity.add(pSeveridade);
        }
    }

    /**
     * Estabelece valor para o atributo NomeJsp.
     * @param pNomeJsp o valor para NomeJsp.
     */
    public void setNomeJsp(String pNomeJsp) {
        this.nomeJsp = pNomeJsp;
    }

    /**
     * Unlike the constructor, this leaves nomeJsp unchanged.
     */
    public final void setPageTO(PaginaTO pPageTO) {
        this.paginaTO = pPageTO;
    }

    /**
     * Estabelece valor para o atributo VerificadorPendencia.
     * @param pVerificadorPendencia o valor para VerificadorPendencia.
     */
    public void setVerificadorPendencia(IVerificadorPendencia pVerificadorPendencia) {
        this.verificadorPendencia = pVerificadorPendencia;
    }

}
