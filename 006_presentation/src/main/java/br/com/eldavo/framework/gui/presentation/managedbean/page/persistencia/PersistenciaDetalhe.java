/*
 * Implements IPersistencia for pages whose detail panel is active. It saves the detail's current
 * record as an insert or an update, and it deletes the selected list record. Each operation turns
 * a field map into a plain value map, hands it to the audit listener and then to the persistence
 * proxy, and afterwards calls atualizaDadosPagina. That method reloads the object and brings the
 * page's list, selection, hierarchical search and detail back in step. abrirDelete sets the shared
 * exclusaoPermitida flag and msgConfirmaExclusao, which getters expose. Persistence-manager errors
 * are logged and shown as page messages, not rethrown.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.persistencia;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.gui.integration.api.IPersistenciaRegistroListener;
import br.com.eldavo.framework.gui.integration.exception.GerenciadorPersistenciaException;
import br.com.eldavo.framework.gui.integration.proxy.ControleExclusaoProxy;
import br.com.eldavo.framework.gui.integration.proxy.GerenciadorPersistenciaProxy;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.Campo;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.ICampoRenderizado;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.CampoDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.EstadoPaginaDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.painel.PainelDadosListaDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.IPesquisaHierarquia;
import br.com.eldavo.framework.gui.presentation.managedbean.page.popup.PopupGenerico;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.NavigationService;
import br.com.eldavo.framework.gui.presentation.proxy.PersistenciaRegistroListenerProxy;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil.MessageSeverity;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.TipoPersistencia;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

import org.apache.commons.lang.StringUtils;

/**
 * Persistencia de registros para paginas com Detalhe.
 */
public class PersistenciaDetalhe implements IPersistencia {

	
	/** Logger/log4j. */
    private static Logger logger = Logger.getLogger(PersistenciaDetalhe.class, "FRAMEWORK GUI-JSF");
	
	/**
	 * Pagina Padrão
	 */
	private final AbstractPaginaPadrao paginaPadrao;

	/**
	 * Proxy para o Gerenciador de persistencia
	 */
	private final GerenciadorPersistenciaProxy persitenciaProxy;
	
	/**
	 * Proxy para o auditadpr de persistência
	 */
	private final IPersistenciaRegistroListener auditadorProxy;
	
	/**
	 * Mensagem de confirmação de exclusão
	 */
	private String msgConfirmaExclusao;
	
	/**
	 * Autoriza a Exclusão de acordo com a criticidada do relacionamento com Filhos
	 */
	private boolean exclusaoPermitida = true;

	/** 
	 * Controi o objeto do manager de persistencia
	 * @param pPaginaPadrao Pagina com Detalhe ativo.
	 */
	public PersistenciaDetalhe(final AbstractPaginaPadrao pPaginaPadrao) {
		// A null page, or a page without an active detail, is logged and rejected with
		// SistemaException. Because of this check, every other method can use paginaPadrao without
		// a null test. The final fields are assigned only in this branch, which is valid because
		// the else branch always throws.
		if(pPaginaPadrao != null && pPaginaPadrao.isDetalheAtivo()) {
			
			// The persistence proxy is obtained for this page's PaginaTO.
			this.persitenciaProxy = GerenciadorPersistenciaProxy.getInstance(pPaginaPadrao.getPaginaTO());
			this.auditadorProxy = PersistenciaRegistroListenerProxy.getInstance();
			this.paginaPadrao = pPaginaPadrao;
		} else {
			 final StringBuilder errMsg = new StringBuilder();
			 errMsg.append("Classe PersistenciaDetalhe instanciada de forma incorreta, página recebida está nula ");
			 errMsg.append("ou não possui implementação de Detalhe. Obrigatória para o uso desta implementação de IPersistência.");
			 	 
			logger.error(errMsg);
			 
			throw new SistemaException(errMsg.toString());
		}
	}
	
    @Override
	public void abrirDelete() {
    	// The shared popup is configured as a fixed-size, modal, non-draggable dialog before the
    	// code decides whether to open it.
    	final PopupGenerico popup = PopupGenerico.getCurrentInstance();
		popup.setHeight(200); 
		popup.setWidth(500);
		popup.setTop(35); 
		popup.setLeft(35);  
		popup.setModal(true);
		popup.setDraggable(false);
		// This is null when no record is selected, and in that case the plain confirmation text is
		// used.
		final Map<String, Object> registroCorrete = this.transformarMapRegistro(
				this.getPaginaPadrao().getDadosPagina().getRegistroSelecionado() );
		
		if(registroCorrete != null) {
			// The flag is reset on every call because it lives on the instance, so an earlier
			// refusal would otherwise block later deletions.
			exclusaoPermitida = true;
			final Collection<String> tabelasSemCascade = ControleExclusaoProxy.getInstance().verificaConstraintSemCascade(
							this.paginaPadrao.getPaginaTO().getToClass(), registroCorrete);
			final Collection<String> tabelasCascade = ControleExclusaoProxy.getInstance().verificaConstraintCascade(
					this.paginaPadrao.getPaginaTO().getToClass(), registroCorrete);
			// Child tables without cascade take precedence and forbid deletion; for example,
			// tables ITEM and LOTE are inserted as "ITEM , LOTE" into
			// lbl_exclusaoProibidaExisteFilho.
			if( tabelasSemCascade != null && !tabelasSemCascade.isEmpty() ) {
				msgConfirmaExclusao = BundleResolver.traduzBundle(
						new MensagemBundle("", "lbl_exclusaoProibidaExisteFilho", concatNomesTabelas(tabelasSemCascade), false));
				exclusaoPermitida = false;
			} else if (tabelasCascade != null && !tabelasCascade.isEmpty()) {
				msgConfirmaExclusao = BundleResolver.traduzBundle(
						new MensagemBundle("", "lbl_confirmDeleteFilho", concatNomesTabelas(tabelasCascade), false));
			} else { 
				msgConfirmaExclusao = BundleResolver.traduzBundle("lbl_confirmDelete");
			}
		} else { 
			msgConfirmaExclusao = BundleResolver.traduzBundle("lbl_confirmDelete");
		}
		// When deletion is forbidden, no popup opens and the message is shown as a page error
		// instead.
		if(exclusaoPermitida) {
			popup.abrirPopup("confirmaExclusao.jspx", 
					BundleResolver.traduzBundle("lbl_titulo_confirmDelete"), paginaPadrao);
		} else {
			MensagensUtil.addMessage(msgConfirmaExclusao, MessageSeverity.Error);
		}
	}
	
    @Override
	public void addMensagemAlteracao() {
		MensagensUtil.addMessage(BundleResolver.traduzBundle("msg_sucessoAlteracao"), MessageSeverity.Info);
	}
	
	
    @Override
	public void addMensagemExclusao() {
		MensagensUtil.addMessage(BundleResolver.traduzBundle("msg_sucessoExclusao"), MessageSeverity.Info);
	}
	
    @Override
	public void addMensagemInclusao() {
		MensagensUtil.addMessage(BundleResolver.traduzBundle("msg_sucessoInclusao"), MessageSeverity.Info);
	}
	
	/**
	 * The record is reloaded through atualizarObjeto using the page's map name. A null result is
	 * treated as the record being gone, and it is removed from the list.
	 */
	private void atualizaDadosPagina(final Map<String, Object> pRegistro) {
		Map<String, Object> map = null;
		map = persitenciaProxy.atualizarObjeto(pRegistro, paginaPadrao.getPaginaTO().getNomeMapa());
		
		// Obtém o indice do registro atual antes da atualização e o guarda para, caso necessário, reni
		// ciar o processamento neste registro.
		final Integer indiceSelecao = paginaPadrao.getDadosPagina().getIndiceCorrente();
		
		if( map == null ) {
			// Obtém o indice corrente antes da exclusao para caso não hajam mais registros
			// a listar, efetua a seleção novamente.
			final Integer indiceAtual = paginaPadrao.getDadosPagina().getIndiceCorrente();			
			paginaPadrao.getDadosPagina().excluiRegistro();
			
			// After the removal a row is selected again. If the old index now falls past the end
			// (deleting row 4 of 5 leaves size 4), the initial selection runs; otherwise the row
			// that moved into that index is selected.
			if( indiceAtual != -1 ) {
				if( paginaPadrao.getDadosPagina().getDados().size() > 0 ) {
					if( paginaPadrao.getDadosPagina().getDados().size() <= indiceAtual ) {
						paginaPadrao.getDadosPagina().executaSelecaoInicial();
					} else {
						paginaPadrao.getDadosPagina().selecionaRegistro(indiceAtual, true);
					}
				}
			}
			// The cast assumes the page search implements IPesquisaHierarquia whenever the grid is
			// hierarchical.
			if( paginaPadrao.isGridHierarquico() ) {
				((IPesquisaHierarquia) paginaPadrao.getPesquisa()).refazPesquisa();
			}
		} else {
			// With no prior selection, the reloaded map is added as a new row; otherwise it
			// replaces the selected row.
			if( indiceSelecao == -1 ) {
				paginaPadrao.getDadosPagina().adicionaRegistro(-1, map, true);
			} else {
				paginaPadrao.getDadosPagina().alteraRegistro(map, true);
			}
			if( paginaPadrao.isGridHierarquico() ) {
				((IPesquisaHierarquia) paginaPadrao.getPesquisa()).refazPesquisa(map);
			}
		}

		// The detail is refreshed only when a row was selected before the operation, so it is
		// skipped after an inclusion.
		if( indiceSelecao != -1 && paginaPadrao.getDetalhe() != null ) {
			paginaPadrao.getDetalhe().atualizaDetalhe();
		}
	}
	
    @Override
	public void cancelarDelete() {
    	PopupGenerico.getCurrentInstance().fecharPopup();
	}
	
    @Override
	public void cancelarEdicao() {
    	// With a row selected, the code is cancelling an edit: the detail is restored from the row
    	// and returns to CONSULTA.
    	if( paginaPadrao.getDadosPagina().getIndiceCorrente() > -1 ) {
			paginaPadrao.getDetalhe().atualizaDetalhe();
			paginaPadrao.getDetalhe().setEstadoPagina(EstadoPaginaDetalhe.CONSULTA);
			MensagensUtil.addMessage(BundleResolver.traduzBundle("msg_sucessoCancelarEdicao"), 
					MessageSeverity.Info);
		} else {
			// The code is cancelling an inclusion: it reselects the initial row if the list has
			// data, and clears the detail otherwise.
			if(!getPaginaPadrao().getDadosPagina().isEmpty()) {
				getPaginaPadrao().getDadosPagina().executaSelecaoInicial();
			} else {
				getPaginaPadrao().getDetalhe().limpaDetalhe();
			}
			paginaPadrao.getDetalhe().setEstadoPagina(EstadoPaginaDetalhe.CONSULTA);
			MensagensUtil.addMessage(BundleResolver.traduzBundle("msg_sucessoCancelarInclusao"), 
					MessageSeverity.Info);
		}
	}
	
	/**
	 * The names are joined with the 3-character separator " , " and the trailing one is cut off:
	 * ["A","B"] gives "A , B , " and then "A , B". An empty collection yields "".
	 */
	private String concatNomesTabelas(final Collection<String> pTabelas) {
		String retorno = "";
		for( String nomeTabela : pTabelas ) {
			retorno += nomeTabela + " , ";
		}
		
		return StringUtils.isNotBlank(retorno) ? retorno.substring(0, retorno.length()-3) : "";
	}
	
    @Override
	public void excluiRegistro() {
    	// The popup is closed first, so it closes even if the deletion fails.
    	PopupGenerico.getCurrentInstance().fecharPopup();
    	
		final Map<String, Object> registroCorrete = this.transformarMapRegistro(
				this.getPaginaPadrao().getDadosPagina().getRegistroSelecionado());
		
		try {
			// The audit listener prepares the map before the delete. The reload in
			// atualizaDadosPagina is then expected to return null, which removes the row.
			this.auditadorProxy.preparaRegistro(registroCorrete, this.paginaPadrao, TipoPersistencia.EXCLUSAO);
			
			persitenciaProxy.excluir(registroCorrete, this.paginaPadrao.getPaginaTO().getToClass(),
					this.paginaPadrao.getPaginaTO().getFabricaClass());
			
			atualizaDadosPagina(registroCorrete);
			
			addMensagemExclusao();
		}catch (GerenciadorPersistenciaException e) {
			final StringBuilder errMsg = new StringBuilder();
			errMsg.append("Exceção durante exclusão do registro: " + registroCorrete.toString() + " / " + e.getMessage());
			logger.error(errMsg, e);
			MensagensUtil.addMessagesAplicacaoException(e);
		}
	}
	
    @Override
	public String getImagemAlteracao() {
		// Each icon getter returns the "-des" path when its matching isXxx check is false.
		return isAlteracao() ? "/gui/images/salvar.png" : "/gui/images/salvar-des.png";
	}
	
    @Override
	public String getImagemAlteracaoExp() {
		return isAlteracao() ? "/gui/images/salvar-exp.png" : "/gui/images/salvar-exp-des.png";
	}
	
    @Override
	public String getImagemExclusao() {
		return isExclusao() ? "/gui/images/delete.png" : "/gui/images/delete-des.png";
	}
	
    @Override
	public String getImagemExclusaoExp() {
		return isExclusao() ? "/gui/images/delete-exp.png" : "/gui/images/delete-exp-des.png";
	}
	
    @Override
	public String getImagemInclusao() {
		return isInclusao() ? "/gui/images/new.png" : "/gui/images/new-des.png";
	}
	
    @Override
	public String getImagemInclusaoExp() {
		return isInclusao() ? "/gui/images/new-exp.png" : "/gui/images/new-exp-des.png";
	}

    @Override
	public String getMensagemExclusao() {
		return msgConfirmaExclusao;
	}

    @Override
	public AbstractPaginaPadrao getPaginaPadrao() {
		return paginaPadrao;
	}
	
	/**
	 * This returns a new instance on every call.
	 */
	protected PersistenciaUtil getPersitenciaUtil() {
		return new PersistenciaUtil();
	}
    
	@Override
	public boolean isAlteracao() {
		boolean retorno = false;
		
		// Sub-pages never allow saving. With a row selected, the alteration flag decides; without
		// one, saving means inserting, so the inclusion flag decides. The flags are compared with
		// "S" case-insensitively, and null yields false.
		if( !paginaPadrao.isOpenedAsSubPage() ) {
			if( paginaPadrao.getDadosPagina().getIndiceCorrente() > -1) {
				retorno = "S".equalsIgnoreCase(this.paginaPadrao.getPaginaTO().getIndAlteracao());
			} else {
				retorno = "S".equalsIgnoreCase(this.paginaPadrao.getPaginaTO().getIndInclusao());
			}
		}
		
		return retorno;
	}
	
    @Override
	public boolean isExclusao() {
		boolean retorno = false;
		
		// Both the exclusion flag and a selected row are required.
		if( "S".equalsIgnoreCase(this.paginaPadrao.getPaginaTO().getIndExclusao()) ) {
			if( this.paginaPadrao.getDadosPagina().getIndiceCorrente() > -1 ) {
				retorno = true;
			}
		}
		
		return retorno;
	}
	
    public boolean isExclusaoPermitida() {
		return exclusaoPermitida;
	}
	
    @Override
	public boolean isInclusao() {
		// A new record can be started only while the detail is in CONSULTA, not while it is
		// already editing.
		return "S".equalsIgnoreCase(this.paginaPadrao.getPaginaTO().getIndInclusao()) &&
				this.paginaPadrao.getDetalhe() != null &&
				EstadoPaginaDetalhe.CONSULTA.equals(this.paginaPadrao.getDetalhe().getEstadoPagina());
	}
    
	@Override
	public Map<String, Object> localizaRegistro(final Map<String, Object> pRegistro) {
		// This is the same reload call that atualizaDadosPagina uses.
		return this.persitenciaProxy.atualizarObjeto(pRegistro, this.paginaPadrao.getPaginaTO().getNomeMapa());
	}
    
	@Override
	public void preparaParaInclusao() {
		// If there are pending changes, the user is notified and nothing else happens.
		if( this.paginaPadrao.getVerificadorPendencia() != null 
				&& this.paginaPadrao.getVerificadorPendencia().isPendenciaRegistro() ) {
			this.paginaPadrao.getVerificadorPendencia().notificarPendenciaRegistro();
		} else {
			this.paginaPadrao.getDadosPagina().limpaRegistroSelecionado();
			// The detail enters EDICAO before it is refreshed from the cleared selection.
			this.paginaPadrao.getDetalhe().setEstadoPagina(EstadoPaginaDetalhe.EDICAO);
			this.paginaPadrao.getDetalhe().atualizaDetalhe();

			if( this.paginaPadrao.isOpenedAsSubPage() ) {
				NavigationService.getInstance().openPage(this.paginaPadrao);
			}
			((PainelDadosListaDetalhe) this.paginaPadrao.getPaineis().get("listaDetalhe")).preparaParaInclusao();
		}
	}
	
    @Override
	public void salvar() {
    	// Obtêm os campos do Detalhe para validação do objeto
		if(this.getPaginaPadrao().getDetalhe() != null && this.getPaginaPadrao().getDetalhe().getRegistroCorrente() != null ) {
			
			//Deduz primeiro campos da Lov que esteja configurado para fazer a busca ao ser digitada
			final List<CampoDetalhe> lstLovsAutocomplete = new ArrayList<CampoDetalhe>();
	 		// Autocomplete LOV fields are collected so their related values can be deduced from
	 		// the typed code before the record is converted.
	 		for (final Entry<String, CampoDetalhe> entry : this.getPaginaPadrao().getDetalhe().getRegistroCorrente().entrySet()) {
	 			if (entry.getValue().isAutoComplete()) {
	 				lstLovsAutocomplete.add(entry.getValue());
	 			}
	 		}
	 		
	 		//Deduz campos para LOVs com o código digitado
 			this.getPaginaPadrao().deduzirCamposLov(lstLovsAutocomplete, this.getPaginaPadrao().getDetalhe().getRegistroCorrente().values());
 		}
		
		// The conversion runs after LOV deduction, so the deduced values are included in the map
		// that gets saved.
		final Map<String, Object> registroCorrete = this.transformarMapRegistro(
				this.getPaginaPadrao().getDetalhe().getRegistroCorrente() );
		
		try {
			//Não salvar se houver mensagem de erro na página
			final Iterator<?> it = FacesContext.getCurrentInstance().getMessages();
			FacesMessage fm;
			while (it.hasNext()){
				fm = (FacesMessage) it.next();
				if (FacesMessage.SEVERITY_ERROR.equals(fm.getSeverity())) {
					return;
				}
			}
			
			final List<ICampoRenderizado> camposDetalhe = new ArrayList<ICampoRenderizado>();
			
			final Map<String, CampoDetalhe> registroCorrente = this.getPaginaPadrao().getDetalhe().getRegistroCorrente();
			for (final Iterator<Entry<String, CampoDetalhe>> iterator = registroCorrente.entrySet().iterator(); iterator.hasNext();) {
				final Entry<String, CampoDetalhe> entryRegistro = iterator.next();
				final CampoDetalhe campo = entryRegistro.getValue();
				// Only editable fields are passed to LOV validation.
				if(campo.isEditavel()){
					camposDetalhe.add(campo);
				}
			}
			
			// Both validations must pass. Because of short-circuiting, LOV validation is skipped
			// when the mandatory-field check fails.
			if( validarCamposObrigatorios() && this.getPaginaPadrao().validarCamposLov(camposDetalhe) ) {
				// Index -1 means an insert; otherwise the selected record is updated. Both paths
				// audit, persist, reload, show a message and return to CONSULTA. On an exception
				// the state stays unchanged.
				if( paginaPadrao.getDadosPagina().getIndiceCorrente() == -1 ) {	
					this.auditadorProxy.preparaRegistro(registroCorrete, this.paginaPadrao, TipoPersistencia.INCLUSAO);
					
					persitenciaProxy.incluir(registroCorrete, this.paginaPadrao.getPaginaTO().getToClass(),
							this.paginaPadrao.getPaginaTO().getFabricaClass());
					
					atualizaDadosPagina(registroCorrete);
					addMensagemInclusao();
					paginaPadrao.getDetalhe().setEstadoPagina(EstadoPaginaDetalhe.CONSULTA);
				} else {
					this.auditadorProxy.preparaRegistro(registroCorrete, this.paginaPadrao, TipoPersistencia.ALTERACAO);
					
					persitenciaProxy.alterar(registroCorrete, this.paginaPadrao.getPaginaTO().getToClass(),
							this.paginaPadrao.getPaginaTO().getFabricaClass());
					
					atualizaDadosPagina(registroCorrete);
					addMensagemAlteracao();
					paginaPadrao.getDetalhe().setEstadoPagina(EstadoPaginaDetalhe.CONSULTA);
				}
			}
		}catch (GerenciadorPersistenciaException e) {
			final StringBuilder errMsg = new StringBuilder();
			errMsg.append("Exceção durante alteração/inclusão do registro: " + registroCorrete.toString() + " / " + e.getMessage());
			logger.error(errMsg, e);
			MensagensUtil.addMessagesAplicacaoException(e);
		}
	}

	public void setExclusaoPermitida(final boolean pExclusaoPermitida) {
		this.exclusaoPermitida = pExclusaoPermitida;
	}
	
	/**
	 * Converte o registro de campos em um mapa de valores; valores vazios viram null.
	 */
	private <T extends Campo> Map<String, Object> transformarMapRegistro(final Map<String, T> pRegistro) {
		// A null input returns null.
		Map<String, Object> retorno = null;
		
		if( pRegistro != null ) {
			retorno = new HashMap<String, Object>();
			
			for( Iterator<Entry<String, T>> iterator = pRegistro.entrySet().iterator(); iterator.hasNext(); ) {
				Entry<String, T> entryRegistro = iterator.next();
				
				final Campo campo = entryRegistro.getValue();
				
				Object valor = campo.getValor();
				// Se o campo for tipo data, tranforma data para data formatada afim de evitar problemas com conversao 
				// do timezone na database  quando espera o tipo TimeStamp.
				if( valor instanceof Date ) {
					// Only Date values of date or datetime fields are wrapped in
					// FormatedTimestamp; any other value is copied as is.
					if( campo.isDate() || campo.isDateTime()) {
						valor = new FormatedTimestamp( (Date) campo.getValor());
					}
				}
				
				// Empty strings become null: {"NOME":"", "QTD":3} becomes {"NOME":null, "QTD":3}.
				if( "".equals(valor) ) {
					retorno.put(entryRegistro.getKey(), null);
				} else {
					retorno.put(entryRegistro.getKey(), valor);
				}
			}
		}
		
		return retorno;
	}

	public boolean validarCamposObrigatorios() {
		boolean retorno = true;
		
		final AbstractPaginaPadrao paginaPadraoValidacao = this.getPaginaPadrao();
		final PaginaTO paginaTO = paginaPadraoValidacao.getPaginaTO();
		// The check runs only when the page configuration enables it; otherwise the result is
		// true. It uses the instance returned by getPersitenciaUtil, so an override changes the
		// validator.
		if (paginaTO.isValidaObrigatorio()) {
			retorno = this.getPersitenciaUtil().validaCamposObrigatorios( paginaPadraoValidacao.getDetalhe().getRegistroCorrente());
		}
		
		return retorno;
	}
	
}
