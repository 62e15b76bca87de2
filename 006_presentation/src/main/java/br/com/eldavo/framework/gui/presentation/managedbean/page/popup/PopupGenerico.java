/*
 * Keeps the state of one generic popup per session: which page it shows, its title, whether it is
 * visible and modal, and its position and size. getCurrentInstance fetches or creates the session
 * copy and resets its geometry and flags on every call, so sizes must be set after fetching it.
 * abrirPopup then scales those sizes by the current font size and makes the popup visible, and
 * fecharPopup hides it. getStyle turns the geometry into inline CSS, with zero or unset values
 * replaced by the defaults.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.popup;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.Portal;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;

import javax.faces.context.FacesContext;

public class PopupGenerico {

    private static final int DEFAULT_WIDTH = 850;

    private static final int DEFAULT_HEIGHT = 450;

    private static final int DEFAULT_TOP = 10;

    private static final int DEFAULT_LEFT = 20;

    public static final String SESSION_IDENTIFIER = "popupGenerico";

    /**
     * Stores a new instance in the session on first use; every call, including the first, then
     * runs limparPopup, so earlier width, height, top, left, modal and close-button settings never
     * carry over to the next caller.
     */
    public static PopupGenerico getCurrentInstance() {
	PopupGenerico popupGenerico = (PopupGenerico)SessionManager.getObject(SESSION_IDENTIFIER);
	if (popupGenerico == null) {
	    popupGenerico = new PopupGenerico();
	    SessionManager.getCurrentInstance().setObject(SESSION_IDENTIFIER, popupGenerico);
	}
	popupGenerico.limparPopup();
	return popupGenerico;
    }

    private String jspCorrente = "popupVazio.jspx";

    private String tituloPopup;

    private boolean visivel;

    private boolean modal = true;

    private int width;

    private int height;

    private int top;

    private int left;

    private AbstractPagina paginaOrigem;

    private boolean exibeBotaoFechar = true;

    private boolean draggable;

    private boolean abertoPorSubPagina;

    public void abrirPopup(AbstractPagina pPaginaOrigem) {
	String pJspCorrente = (String)FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("jspCorrente");
	String pTituloPopup = (String)FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("tituloPopup");
	abrirPopup(pJspCorrente, pTituloPopup, pPaginaOrigem);
    }

    public void abrirPopup(String pJspCorrente, String pTituloPopup, AbstractPagina pPaginaOrigem) {
	setTituloPopup(pTituloPopup);
	setJspCorrente(pJspCorrente);
	setPaginaOrigem(pPaginaOrigem);
	// Scales from whatever the getters return now, so defaults apply when nothing was set; with
	// font size 13, the size factor sqrt(13/11)≈1.087 turns 850x450 into 924x489, and the position
	// factor sqrt(11/13)≈0.920 turns left 20 and top 10 into 18 and 9, with intValue truncating
	// the decimals.
	int tamanhoAtual = Portal.getCurrentInstance().getHeaderPagina().getTamanhoFonte();
	int tamanhoDefault = 11;
	// The cast to double avoids integer division, which would give a factor of 1 for any font size
	// from 11 to 21.
	double fator = Math.sqrt(tamanhoAtual / (double)tamanhoDefault);
	setWidth(new Double((getWidth() * fator)).intValue());
	setHeight(new Double((getHeight() * fator)).intValue());
	double fatorPosicao = Math.sqrt((double)tamanhoDefault / tamanhoAtual);
	setLeft(new Double(getLeft() * fatorPosicao).intValue());
	setTop(new Double(getTop() * fatorPosicao).intValue());
	visivel = true;
    }

    public void fecharPopup() {
	visivel = false;
	exibeBotaoFechar = true; // Flag deve ser resetada ao fechar o popup
    }

    public int getHeight() {
	// Any value of zero or below counts as unset here and in getWidth, while getTop and getLeft
	// fall back only on exactly zero, so a negative offset is kept.
	return height > 0 ? height : DEFAULT_HEIGHT;
    }

    public String getJspCorrente() {
	return jspCorrente;
    }

    public int getLeft() {
	return (left != 0) ? left : DEFAULT_LEFT;
    }

    public AbstractPagina getPaginaOrigem() {
	return paginaOrigem;
    }

    /**
     * With nothing set this yields "z-index:1000; top: 10px;left: 20px;position: absolute; width:
     * 850px; height: 450px; ".
     */
    public String getStyle() {
	final String px = "px; ";
	StringBuilder style = new StringBuilder("z-index:1000; ");
	style.append("top: " + getTop() + "px;");
	style.append("left: " + getLeft() + "px;");
	style.append("position: absolute; ");
	style.append("width: " + getWidth() + px);
	style.append("height: " + getHeight() + px);
	return style.toString();
    }

    public String getTituloPopup() {
	return tituloPopup;
    }

    public int getTop() {
	return (top != 0) ? top : DEFAULT_TOP;
    }

    public int getWidth() {
	return width > 0 ? width : DEFAULT_WIDTH;
    }

    /**
     * Reads the raw field without the default, so it gives "0px" until a width is set.
     */
    public String getWidthTela() {
	return width + "px";
    }

    public boolean isAbertoPorSubPagina() {
	return abertoPorSubPagina;
    }

    public boolean isDraggable() {
	return draggable;
    }

    public boolean isExibeBotaoFechar() {
	return exibeBotaoFechar;
    }

    public boolean isModal() {
	return modal;
    }

    public boolean isVisivel() {
	return visivel;
    }

    /**
     * Resets only geometry and the modal, sub-page and close-button flags; visibility, page,
     * title, origin page and draggable keep their previous values.
     */
    private void limparPopup() {
	width = 0;
	height = 0;
	top = 0;
	left = 0;
	abertoPorSubPagina = false;
	modal = true;
	exibeBotaoFechar = true;
    }

    public void setAbertoPorSubPagina(boolean pAbertoPorSubPagina) {
	this.abertoPorSubPagina = pAbertoPorSubPagina;
    }

    public void setDraggable(boolean pDraggable) {
	this.draggable = pDraggable;
    }

    public void setExibeBotaoFechar(boolean pExibeBotaoFechar) {
	this.exibeBotaoFechar = pExibeBotaoFechar;
    }

    public void setHeight(int pHeight) {
	this.height = pHeight;
    }

    public void setJspCorrente(String pJspCorrente) {
	this.jspCorrente = pJspCorrente;
    }

    public void setLeft(int pLeft) {
	this.left = pLeft;
    }

    public void setModal(boolean pModal) {
	this.modal = pModal;
    }

    public void setPaginaOrigem(AbstractPagina pPaginaOrigem) {
	this.paginaOrigem = pPaginaOrigem;
    }

    public void setTituloPopup(String pTituloPopup) {
	this.tituloPopup = pTituloPopup;
    }

    public void setTop(int pTop) {
	this.top = pTop;
    }

    public void setVisivel(boolean pVisivel) {
	this.visivel = pVisivel;
    }

    public void setWidth(int pWidth) {
	this.width = pWidth;
    }
}
