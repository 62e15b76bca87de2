/*
 * One page service: a button whose behaviour comes from a ServicoTO, with an optional listener
 * class loaded by reflection and optional activation conditions parsed from the TO. The
 * constructors build the listener first, then the conditions, then fix the image path, and they
 * change the TO itself. On execution a service either reports a pending record, opens a URL in a
 * browser popup, opens another screen as a popup, or notifies its listeners. Whether it is enabled
 * is worked out each time from the owning page, unless it has no Servicos owner or its listener
 * failed to load. Ordering uses the order field and then the code.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.servicos;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.gui.presentation.expressao.ExpressaoFiltroManager;
import br.com.eldavo.framework.gui.presentation.listener.Action;
import br.com.eldavo.framework.gui.presentation.listener.ActionCommand;
import br.com.eldavo.framework.gui.presentation.listener.ActionListener;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.NavigationService;
import br.com.eldavo.framework.gui.to.ExpressaoFiltroTO;
import br.com.eldavo.framework.gui.to.ServicoTO;
import br.com.eldavo.framework.logger.Logger;

import com.icesoft.faces.context.effects.JavascriptContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.faces.context.FacesContext;

public class Servico extends Action implements Comparable<Servico> {
    private static Logger logger = Logger.getLogger(Servico.class, "FRAMEWORK GUI-JSF");

    private final ServicoTO servicoPaginaTO;
    private final Servicos servicoNavegacao;
    private boolean desabilitado;
    private boolean listenerIndisponivel;
    private AbstractPaginaPadrao paginaPadrao;

    private final List<ExpressaoFiltroTO> condicoesAtivacao;

    /**
     * Leaves servicoNavegacao null, so isDesabilitado just returns the stored flag for services
     * built this way.
     */
    public Servico(ServicoTO pServicoPaginaTO) {
	this.servicoPaginaTO = pServicoPaginaTO;
	this.servicoNavegacao = null;
	inicializaListenerPadrao();
	// A blank expression gives an empty list, which isCondicaoAtiva treats as always active.
	if (Validator.isBlankOrNull(pServicoPaginaTO.getCondAtivo())) {
	    condicoesAtivacao = new ArrayList<ExpressaoFiltroTO>();
	} else {
	    condicoesAtivacao = ExpressaoFiltroManager.getInstance().traduzExpressao(pServicoPaginaTO.getCondAtivo());
	}
	validaPathImagem();
    }

    public Servico(ServicoTO pServicoPaginaTO, Servicos pServicoNavegacao) {
	this.servicoPaginaTO = pServicoPaginaTO;
	this.servicoNavegacao = pServicoNavegacao;
	inicializaListenerPadrao();
	if (Validator.isBlankOrNull(pServicoPaginaTO.getCondAtivo())) {
	    condicoesAtivacao = new ArrayList<ExpressaoFiltroTO>();
	} else {
	    condicoesAtivacao = ExpressaoFiltroManager.getInstance().traduzExpressao(pServicoPaginaTO.getCondAtivo());
	}
	validaPathImagem();
    }

    /**
     * Null order values sort after non-null ones, so a service with order 1 comes before one with
     * no order; equal or both-null orders fall back to the code, and if either code is null the
     * result stays 0.
     */
    public int compareTo(Servico o) {
	Integer ordem1 = getOrdem();
	Integer ordem2 = o.getOrdem();
	int retorno;
	if (ordem1 == null || ordem2 == null) {
	    retorno = (ordem1 == ordem2) ? 0 : (ordem1 == null ? 1 : -1);
	} else {
	    retorno = ordem1.compareTo(ordem2);
	}
	if (retorno == 0 && getNome() != null && o.getNome() != null) {
	    retorno = getNome().compareTo(o.getNome());
	}
	return retorno;
    }

    /**
     * The branches are tried in order, so a pending record blocks every kind of execution, and
     * listeners are notified only when the service has neither a URL nor a screen code.
     */
    public void executaServico() {
	// Caso a página possua alguma pendência de registro, a pendência é notificada
	// e o serviço não é executado.
	if ((paginaPadrao != null) && (paginaPadrao.getVerificadorPendencia() != null) && (paginaPadrao.getVerificadorPendencia().isPendenciaRegistro())) {
	    paginaPadrao.getVerificadorPendencia().notificarPendenciaRegistro();
	} else if (isOutputLink() && Validator.isBlankOrNull(servicoPaginaTO.getCodigoTela())) {
	    Random random = new Random();
	    String urlLink = this.getUrlLink();
	    // Verifica se a url do link possui algum parametro para usar um separador na concatenacao;
	    if (this.getUrlLink().contains("?")) {
		urlLink = urlLink + "&rdId=" + random.nextLong();
	    } else {
		urlLink = urlLink + "?rdId=" + random.nextLong();
	    }

	    JavascriptContext.addJavascriptCall(FacesContext.getCurrentInstance(), "javascript:openPopup('" + urlLink + "','" + this.getAltura() + "','"
		    + this.getLargura() + "');");
	} else if (!Validator.isBlankOrNull(servicoPaginaTO.getCodigoTela())) {
	    NavigationService.getInstance().openAsPopup(servicoPaginaTO.getCodigoTela(), this.getAltura(), this.getLargura());
	} else {
	    super.notifyListeners(ActionCommand.Servico_executaServico);
	}

    }

    /**
     * Falls back to "400" when the TO has no height; getLargura falls back to "600" in the same
     * way.
     */
    public String getAltura() {
	String retorno = "400";
	if (servicoPaginaTO.getAlturaPopup() != null) {
	    retorno = servicoPaginaTO.getAlturaPopup().toString();
	}
	return retorno;
    }

    public String getCodigoTela() {
	return servicoPaginaTO.getCodigoTela();
    }

    public String getLargura() {
	String retorno = "600";
	if (servicoPaginaTO.getLarguraPopup() != null) {
	    retorno = servicoPaginaTO.getLarguraPopup().toString();
	}
	return retorno;
    }

    public String getNome() {
	return servicoPaginaTO.getCodigo();
    }

    public String getNomeImagem() {
	String retorno = servicoPaginaTO.getNomeImagem();
	if (Validator.isBlankOrNull(retorno)) {
	    retorno = "/gui/images/bt_servico.png";
	}
	return retorno;
    }

    public String getNomeImagemDesabilitada() {
	String extensao = FileUtil.getExtensaoArquivo(getNomeImagem());
	String nomeImagem = FileUtil.getNomeArquivo(getNomeImagem());
	return nomeImagem + "-des." + extensao;
    }

    public Integer getOrdem() {
	return servicoPaginaTO.getOrdem();
    }

    public AbstractPaginaPadrao getPaginaPadrao() {
	return paginaPadrao;
    }

    /**
     * Builds an HTML fragment: the "-exp" image next to the icon, the label in bold and the hint,
     * or nothing when the hint is null; a leading slash is added so the src always starts with
     * "./".
     */
    public String getRotulo() {
	String extensao = FileUtil.getExtensaoArquivo(getNomeImagem());
	String nomeImagem = FileUtil.getNomeArquivo(getNomeImagem());
	if (!nomeImagem.startsWith("/")) {
	    nomeImagem = "/" + nomeImagem;
	}
	return "<img src=\"." + nomeImagem + "-exp." + extensao + "\"/>" + "<br/><b>" + servicoPaginaTO.getRotulo() + "</b><br/>"
		+ (servicoPaginaTO.getHint() == null ? "" : servicoPaginaTO.getHint());
    }

    public Servicos getServicoNavegacao() {
	return servicoNavegacao;
    }

    public String getUrlLink() {
	return servicoPaginaTO.getUrlLink();
    }

    
    /**
     * Runs before the conditions are parsed and uses only servicoPaginaTO; if the class is missing
     * or anything is thrown while loading it, the service is disabled and marked as having no
     * listener, which also stops isDesabilitado from recomputing and re-enabling it.
     */
    private void inicializaListenerPadrao() {
	if (!Validator.isBlankOrNull(servicoPaginaTO.getListenerClass())) {
	    try {
		Object classListener = ReflectionHelper.getClassInstance(servicoPaginaTO.getListenerClass());
		if (classListener == null) {
		    if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Não foi encontrada a classe: " + servicoPaginaTO.getListenerClass()
				+ ", no classloader da aplicação, o serviço foi desabilitado.");
			logger.debug(logMsg);
		    }
		    desabilitado = true;
		    listenerIndisponivel = true;
		} else {
		    super.addActionListener((ActionListener)classListener);
		}
	    } catch (Throwable e) {
		StringBuilder errMsg = new StringBuilder();
		errMsg.append("Erro ao tentar instanciar Listener Padrão do Serviço: " + servicoPaginaTO.getListenerClass());
		logger.error(errMsg);
		desabilitado = true;
		listenerIndisponivel = true;
	    }
	}
    }

    /**
     * Combines the conditions with AND: the first expression that fails, evaluated against the
     * owning page, makes the result false.
     */
    private boolean isCondicaoAtiva() {
	boolean retorno = true;
	if (servicoPaginaTO != null) {
	    ExpressaoFiltroManager expressaManager = ExpressaoFiltroManager.getInstance();
	    if (condicoesAtivacao != null) {
		for (ExpressaoFiltroTO expressaoTO : condicoesAtivacao) {
		    if (!expressaManager.isExecutaExpressao(expressaoTO, getPaginaPadrao())) {
			retorno = false;
			break;
		    }
		}
	    }
	}
	return retorno;
    }

    /**
     * Recomputes only for services owned by a Servicos and with a working listener, which also
     * requires paginaPadrao to be set. The service is disabled when the page does not allow
     * selecting records, or when no record is current (index below 0) and the TO marks selection
     * as required with "S".
     */
    public boolean isDesabilitado() {
	if (servicoNavegacao != null && !listenerIndisponivel) {
	    desabilitado = !paginaPadrao.permiteSelecaoRegistros()
		    || (((paginaPadrao.getDadosPagina().getIndiceCorrente() < 0) && "S".equals(servicoPaginaTO.getIndSelecaoRegistro())));
	    if (!desabilitado) {
		if (isCondicaoAtiva()) {
		    desabilitado = false;
		    // The field is read again after listeners are notified, so a listener that calls
		    // setDesabilitado changes what this method returns.
		    super.notifyListeners(ActionCommand.Servico_isDesabilitado);
		} else {
		    desabilitado = true;
		}
	    }
	}
	return desabilitado;
    }

    public boolean isDownloadArquivo() {
	return "S".equals(servicoPaginaTO.getIndDownload()) && getUrlLink() != null;
    }

    /**
     * True when either a URL or a screen code is present, which is also what getServicos uses to
     * hide these services inside popups.
     */
    public boolean isOutputLink() {
	boolean retorno = false;
	if (!Validator.isBlankOrNull(getUrlLink()) || !Validator.isBlankOrNull(servicoPaginaTO.getCodigoTela())) {
	    retorno = true;
	}
	return retorno;
    }

    public void setDesabilitado(boolean pDesabilitado) {
	this.desabilitado = pDesabilitado;
    }

    public void setPaginaPadrao(AbstractPaginaPadrao pPaginaPadrao) {
	paginaPadrao = pPaginaPadrao;
    }

    /**
     * Changes the TO itself: "lupa.png" becomes "/images/lupa.png", while any name already
     * containing "images/" is left as is; a blank name stays blank and getNomeImagem supplies the
     * default.
     */
    private void validaPathImagem() {
	if (!Validator.isBlankOrNull(servicoPaginaTO.getNomeImagem())) {
	    if (!servicoPaginaTO.getNomeImagem().contains("images/")) {
		servicoPaginaTO.setNomeImagem("/images/" + servicoPaginaTO.getNomeImagem());
	    }
	}
    }
}
