package br.com.eldavo.framework.ctrlusu.perfilusuario.presentation.managedbean;

import br.com.cit.caf.security.auth.login.SubjectBuilder;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.ctrlusu.perfilusuario.exception.ConfirmacaoPerfilUsuarioException;
import br.com.eldavo.framework.ctrlusu.presentation.permissoes.FiltrarPermissoesPorOrganizacao;
import br.com.eldavo.framework.ctrlusu.presentation.util.OrgContextoUtil;
import br.com.eldavo.framework.ctrlusu.services.AbstractOrganizacaoServicesFactory;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.ctrlusu.to.UsuarioTO;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.integration.proxy.AutorizacaoPaginaProxy;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.popup.PopupGenerico;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.MenuTree;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.MenuTreeItem;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.MenuTreeLoader;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.Portal;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.services.IPreferenciasAplicacaoServices;
import br.com.eldavo.framework.gui.to.NomePreferenciaUsuarioEnum;
import br.com.eldavo.framework.gui.to.PreferenciaUsuarioTO;
import br.com.eldavo.framework.gui.to.PreferenciasAplicacao;
import br.com.eldavo.framework.gui.util.BundleResolver;

import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.PhaseId;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;
import javax.security.auth.Subject;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Trata da aba de preferências do módulo de controle de usuários.
 */
public class PreferenciasModuloMB {

	/** Página inicial do usuário */
	private String paginaInicial;
	/** Organização padrão do usuário */
	private String orgPadrao;
	/** Tamanho da fonte para o usuário */
	private String tamanhoFonte;
	/** Armazena o estado inicial do menu do portal. */
	private String estadoArvoreMenu;
	/** Armazena o estado inicial da área do menu. */
	private String estadoAreaMenu;
	/** Objeto de usuário */
	private UsuarioTO usuarioTO;
	/** Páginas do menu que o usuário tem permissão para acessar. */
	private final List<MenuTreeItem> paginasMenuUsuario = new ArrayList<MenuTreeItem>();
	/** Organizações associadas */
	private final List<OrganizacaoTO> listaOrgsAssociadas = new ArrayList<OrganizacaoTO>();
	/** Objeto de preferências do usuário */
	private PreferenciasAplicacao preferenciasUsuario;

	/**
	 * Construtor da classe
	 * 
	 * @param pUsuarioTO usuário para o qual foram gravadas as preferências.
	 * @param pPreferenciasUsuario Preferências do usuário.
	 */
	public PreferenciasModuloMB(UsuarioTO pUsuarioTO, PreferenciasAplicacao pPreferenciasUsuario) {
		usuarioTO = pUsuarioTO;
		this.preferenciasUsuario = pPreferenciasUsuario;
		// The organizations must be loaded before the preferences are copied. The copy checks the
		// saved ORG_PADRAO against this list, and an empty list would always clear orgPadrao and
		// paginaInicial.
		this.recuperarOrgsAssociadas();
		this.copiaPreferenciasBanco();
		// This uses orgPadrao as left by the copy, which may have been cleared. A null or blank
		// value leaves the page list empty.
		recuperarTelasMenuUsuario(orgPadrao);
	}

	/**
	 * Verifica se o valor passado como parâmetro da preferência é válido.
	 * 
	 * @param pListaUsuarioTO lista contendo os objetos que serão gravados.
	 * @param pPreferenciaUsuarioTO objeto com o nome e valor da preferência.
	 */
	private void adicionarPreferencia(List<PreferenciaUsuarioTO> pListaUsuarioTO, PreferenciaUsuarioTO pPreferenciaUsuarioTO) {
		// Blank or null values are not written. Together with the removal in salvar, blank means
		// "no preference".
		if (!Validator.isBlankOrNull(pPreferenciaUsuarioTO.getValor())) {
			pListaUsuarioTO.add(pPreferenciaUsuarioTO);
		}
	}

	/**
	 * Cancela as alterações feitas na tela de preferências do usuário desfazendo mudanças que foram feitas não salvas.
	 */
	public void cancelar() {
		// This reloads from preferenciasUsuario, which salvar refreshes, so it undoes only unsaved
		// edits.
		this.copiaPreferenciasBanco();
		recuperarTelasMenuUsuario(orgPadrao);
	}

	/**
	 * Copia as preferências do banco para as propriedades da classe (nos campos que são mostrados
	 * na tela). É utilizado no construtor e no método inverso (cancelar).
	 */
	private void copiaPreferenciasBanco() {
		paginaInicial = preferenciasUsuario.getPreferencia(NomePreferenciaUsuarioEnum.PAGINA_INICIAL.toString());
		tamanhoFonte = preferenciasUsuario.getPreferencia(NomePreferenciaUsuarioEnum.TAMANHO_FONTE.toString());
		// This literal key must match the one used in removerPreferenciasUsuario and salvar.
		orgPadrao = preferenciasUsuario.getPreferencia("ORG_PADRAO");
		estadoAreaMenu = preferenciasUsuario.getPreferencia(NomePreferenciaUsuarioEnum.MANTER_ESTADO_MENU.toString());
		estadoArvoreMenu = preferenciasUsuario.getPreferencia(NomePreferenciaUsuarioEnum.ESTADO_INICIAL_ARVORE_MENU.toString());
		if (orgPadrao != null) {
			boolean possuiOrgAssociada = false;
			for (OrganizacaoTO organizacao : listaOrgsAssociadas) {
				// The stored ORG_PADRAO must be a numeric code, or Long.parseLong throws
				// NumberFormatException. It is never blank here, because salvar does not store
				// blank values.
				if (organizacao.getCodDominio().equals(Long.parseLong(orgPadrao))) {
					possuiOrgAssociada = true;
					break;
				}
			}
			// Both fields are cleared together because the start page list depends on the
			// organization.
			if (!possuiOrgAssociada) {
				// Há um organização padrão mas não possui o usuário não está associado,
				// deve-se limpar a organização padrão e a página inicial
				this.orgPadrao = null;
				this.paginaInicial = null;
			}
		}
	}

	/**
	 * @return Estado da área de menu ao entrar no portal
	 */
	public String getEstadoAreaMenu() {
		return estadoAreaMenu;
	}

	/**
	 * @return the estadoArvoreMenu
	 */
	public String getEstadoArvoreMenu() {
		return estadoArvoreMenu;
	}

	/**
	 * @return Lista de possíveis valores para o estado inicial da área de menu do portal.
	 */
	public List<SelectItem> getListaEstadoAreaMenu() {
		List<SelectItem> retorno = new ArrayList<SelectItem>();
		// The empty first option lets the user clear the field. A blank value is then not saved.
		retorno.add(new SelectItem("", ""));
		retorno.add(new SelectItem("A", "Aberta"));
		retorno.add(new SelectItem("F", "Fechada"));
		return retorno;
	}

	/**
	 * @return Lista de possíveis valores para o estado inicial da árvore do menu do portal.
	 */
	public List<SelectItem> getListaEstadoArvoreMenu() {
		List<SelectItem> retorno = new ArrayList<SelectItem>();
		retorno.add(new SelectItem("", ""));
		retorno.add(new SelectItem("E", "Expandida"));
		retorno.add(new SelectItem("C", "Colapsada"));
		return retorno;
	}

	/**
	 * @return Lista de Orgs associadas ao usuário
	 */
	public List<SelectItem> getListaOrgs() {
		List<SelectItem> retorno = new ArrayList<SelectItem>();
		retorno.add(new SelectItem("", ""));
		for (OrganizacaoTO org : listaOrgsAssociadas) {
			retorno.add(new SelectItem(org.getCodDominio().toString(), org.getNomDominio()));
		}
		return retorno;
	}

	/**
	 * @return Lista de telas que o usuário selecionado tem permissão para acessar.
	 */
	public List<SelectItem> getListaPaginas() {
		List<SelectItem> retorno = new ArrayList<SelectItem>();
		retorno.add(new SelectItem("", ""));
		for (MenuTreeItem tela : paginasMenuUsuario) {
			retorno.add(new SelectItem(tela.getPageId(), tela.getText()));
		}
		return retorno;
	}

	/**
	 * @return Lista de valores possíveis para o tamanho do texto do portal.
	 */
	public List<SelectItem> getListaTamanhosFonte() {
		List<SelectItem> retorno = new ArrayList<SelectItem>();
		retorno.add(new SelectItem("", ""));
		// The stored value is the index, not the size. For example, "3" is saved and shown as
		// 12px.
		retorno.add(new SelectItem("0", "8px"));
		retorno.add(new SelectItem("1", "10px"));
		retorno.add(new SelectItem("2", "11px"));
		retorno.add(new SelectItem("3", "12px"));
		retorno.add(new SelectItem("4", "14px"));
		return retorno;
	}

	/**
	 * @return Mensagem para ser mostrada na tela de mostragem de alterar o org de contexto.
	 */
	public String getMensagemTrocarOrg() {
		String nomeOrgContexto = null;
		String nomeOrgPadrao = null;
		for (OrganizacaoTO org : listaOrgsAssociadas) {
			// Long.valueOf needs orgPadrao to be a numeric code; null or blank throws. The session
			// user's domain code is a String, converted here to compare with the Long code.
			if (org.getCodDominio().equals(Long.valueOf(orgPadrao))) {
				nomeOrgPadrao = org.getNomDominio();
			}
			if (org.getCodDominio().equals(Long.valueOf(SessionManager.getCurrentInstance().getUsuario().getCodDominio()))) {
				nomeOrgContexto = org.getNomDominio();
			}
		}
		return BundleResolver.traduzBundle(new MensagemBundle("", "preferencias_msg_alterar_org_contexto", nomeOrgContexto, false, nomeOrgPadrao,
				false));
	}

	/**
	 * @return Organização padrão do usuário.
	 */
	public String getOrgPadrao() {
		return orgPadrao;
	}

	/**
	 * @return Página inicial do usuário.
	 */
	public String getPaginaInicial() {
		return paginaInicial;
	}

	/**
	 * @return Tamanho da fonte do usuário.
	 */
	public String getTamanhoFonte() {
		return tamanhoFonte;
	}

	/**
	 * @param pEvent evento.
	 */
	public void orgAlterada(ValueChangeEvent pEvent) {
		PhaseId phaseId = pEvent == null ? PhaseId.UPDATE_MODEL_VALUES : pEvent.getPhaseId();
		// Na fase ANY_PHASE o evento é reenfileirado para ser tratado na fase UPDATE_MODEL_VALUES.
		if (phaseId.equals(PhaseId.ANY_PHASE)) {
			if (pEvent != null) {
				pEvent.setPhaseId(PhaseId.UPDATE_MODEL_VALUES);
				pEvent.queue();
			}
		} else if (phaseId.equals(PhaseId.UPDATE_MODEL_VALUES) && pEvent != null) {
			// The previous start page may not be allowed in the new organization. It is cleared
			// before the page list is rebuilt for the new value.
			this.paginaInicial = null;
			recuperarTelasMenuUsuario((String) pEvent.getNewValue());
		}
	}

	/**
	 *Recupera todas as organizações ativas associadas ao usuário.
	 */
	private void recuperarOrgsAssociadas() {
		// Organizations are appended to a list that is never cleared, so this is meant to run
		// once, from the constructor.
		listaOrgsAssociadas.addAll(AbstractOrganizacaoServicesFactory.getInstance().getService().recuperaOrgsAssociadas(usuarioTO.getCodLogin()));
	}

	/**
	 * Preenche a lista de telas do menu para a organização do usuário.
	 * 
	 * @param pOrg organização selecionada.
	 */
	private void recuperarTelasMenuUsuario(String pOrg) {
		// The list is cleared first, so a blank organization leaves only the empty option in
		// getListaPaginas.
		paginasMenuUsuario.clear();
		if (!Validator.isBlankOrNull(pOrg)) {
			SubjectBuilder subjBuilder = SubjectBuilder.getInstance();
			// The subject is built for the chosen organization and then filtered to that
			// organization's permissions. This lists the pages the user could reach there, not in
			// the current session's organization.
			Subject subject = subjBuilder.buildSubject(usuarioTO.getCodLogin(), null, null, pOrg);
			FiltrarPermissoesPorOrganizacao filtro = new FiltrarPermissoesPorOrganizacao();
			subject = filtro.filtrarPermissoes(Long.parseLong(pOrg), subject);
			AutorizacaoPaginaProxy auth = AutorizacaoPaginaProxy.getInstance();
			// Recupera o menu completo
			MenuTreeLoader menuLoader = new MenuTreeLoader(new MenuTree(), false);
			// Percorre todas as telas um à uma para checar a permissão do usuário selecionado em cada tela.
			for (DefaultMutableTreeNode root = (DefaultMutableTreeNode) menuLoader.getMenuModel().getRoot(); root != null; root = root.getNextNode()) {
				MenuTreeItem menuItem = (MenuTreeItem) root.getUserObject();
				// Only leaves are offered as pages, so menu folders are never listed. The cast
				// above also runs for inner nodes, so every node's user object must be a
				// MenuTreeItem.
				if (root.isLeaf() && auth.temPermissao(menuItem.getPageId(), subject)) {
					paginasMenuUsuario.add(menuItem);
				}
			}
		}
	}

	/**
	 * Remove as preferências de usuário
	 * 
	 * @throws AplicacaoException Erro(s) de negócio.
	 */
	private void removerPreferenciasUsuario() throws AplicacaoException {
		IPreferenciasAplicacaoServices service = (IPreferenciasAplicacaoServices) new Registry().getService(IPreferenciasAplicacaoServices.class);
		String codLogin = this.usuarioTO.getCodLogin();
		service.removerPreferenciaUsuario(codLogin, NomePreferenciaUsuarioEnum.PAGINA_INICIAL.toString());
		service.removerPreferenciaUsuario(codLogin, NomePreferenciaUsuarioEnum.TAMANHO_FONTE.toString());
		service.removerPreferenciaUsuario(codLogin, NomePreferenciaUsuarioEnum.ESTADO_INICIAL_ARVORE_MENU.toString());
		service.removerPreferenciaUsuario(codLogin, NomePreferenciaUsuarioEnum.MANTER_ESTADO_MENU.toString());
		service.removerPreferenciaUsuario(codLogin, "ORG_PADRAO");
	}

	/**
	 * Valida e salva as preferências do usuário.
	 * 
	 * @exception AplicacaoException Problema ao acessar os dados.
	 * @throws ConfirmacaoPerfilUsuarioException Exceção necessária para parar de executar a lógica de gravação de preferências do usuário
	 *             e alertar o redirect da nova organização de contexto
	 */
	public void salvar() throws AplicacaoException, ConfirmacaoPerfilUsuarioException {
		List<PreferenciaUsuarioTO> preferencias = new ArrayList<PreferenciaUsuarioTO>();
		String codLogin = this.usuarioTO.getCodLogin();
		// All five preferences are deleted first, and only non-blank values are inserted again. So
		// a field cleared on screen ends up with no stored preference.
		this.removerPreferenciasUsuario();
		this.adicionarPreferencia(preferencias, new PreferenciaUsuarioTO(NomePreferenciaUsuarioEnum.PAGINA_INICIAL, paginaInicial, codLogin));
		this.adicionarPreferencia(preferencias, new PreferenciaUsuarioTO("ORG_PADRAO", orgPadrao, codLogin));
		this.adicionarPreferencia(preferencias, new PreferenciaUsuarioTO(NomePreferenciaUsuarioEnum.TAMANHO_FONTE, tamanhoFonte, codLogin));
		this.adicionarPreferencia(preferencias, new PreferenciaUsuarioTO(NomePreferenciaUsuarioEnum.ESTADO_INICIAL_ARVORE_MENU, estadoArvoreMenu, codLogin));
		this.adicionarPreferencia(preferencias, new PreferenciaUsuarioTO(NomePreferenciaUsuarioEnum.MANTER_ESTADO_MENU, estadoAreaMenu, codLogin));
		IPreferenciasAplicacaoServices service = (IPreferenciasAplicacaoServices) new Registry().getService(IPreferenciasAplicacaoServices.class);
		service.salvarPreferenciasUsuario(preferencias);
		// Atualiza as preferências do usuário na sessão.
		Portal.getCurrentInstance().atualizarSessionPreferenciasUsuario();
		// Atualiza as preferências do usuário no MB de preferências
		this.preferenciasUsuario = SessionManager.getCurrentInstance().getUsuario().getPreferencias();
		if (!Validator.isBlankOrNull(orgPadrao)) {
			// An empty CHANGE_ORG means this is the first submit, so the user may be asked. "S"
			// means the user confirmed the switch. Any other non-blank value just closes the
			// popup.
			String changeOrgParam = (String) FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("CHANGE_ORG");
			if (Validator.isBlankOrNull(changeOrgParam)) {
				// Se ORG padrão for diferente da ORG Contexto avisa o usuário.
				if (!SessionManager.getCurrentInstance().getUsuario().getCodDominio().equals(orgPadrao)) {
					// TODO Verificar se necessario adicionar parametro para informar ao usuário se a alteração de organização de contexto será salva ou
					// não.
					PopupGenerico popupGenerico = PopupGenerico.getCurrentInstance();
					popupGenerico.setHeight(100);
					popupGenerico.setWidth(400);
					popupGenerico.abrirPopup("/ctrl-usu/perfilusuario/popupTrocarOrgContexto.jspx", BundleResolver.traduzBundle(new MensagemBundle("",
							"preferencias_titulo_popup_alterar_org_contexto")), AbstractPagina.getCurrentInstance());
					// The preferences are already saved and the session refreshed by this point.
					// The exception only stops the caller's flow so the popup can ask whether to
					// switch the context organization. The answer comes back in a later request as
					// CHANGE_ORG.
					throw new ConfirmacaoPerfilUsuarioException();
				}
			} else {
				// Both branches close the popup. Only "S", in any letter case, switches the
				// context organization and reselects the profile menu item.
				if ("S".equalsIgnoreCase(changeOrgParam)) {
					// Muda a org de contexto.
					OrgContextoUtil.trocarOrganizacaoConexto(orgPadrao);
					// Muda e seleciona o item de menu Preferências do perfil do usuário
					Portal.getCurrentInstance().getMenuTree().selecionaItemMenu("tCtrlUsuPerfilUsuario");
					// Fecha o pupup
					PopupGenerico.getCurrentInstance().fecharPopup();
				} else {
					// Fecha o pupup
					PopupGenerico.getCurrentInstance().fecharPopup();
				}
			}
		}
	}

	/**
	 * @param pEstadoAreaMenu Estado da área do menu.
	 */
	public void setEstadoAreaMenu(String pEstadoAreaMenu) {
		this.estadoAreaMenu = pEstadoAreaMenu;
	}

	/**
	 * @param pEstadoArvoreMenu the estadoArvoreMenu to set
	 */
	public void setEstadoArvoreMenu(String pEstadoArvoreMenu) {
		this.estadoArvoreMenu = pEstadoArvoreMenu;
	}

	/**
	 * @param pOrgPadrao Organização padrão do usuário
	 */
	public void setOrgPadrao(String pOrgPadrao) {
		this.orgPadrao = pOrgPadrao;
	}

	/**
	 * @param pPaginaInicial Página inicial do usuário
	 */
	public void setPaginaInicial(String pPaginaInicial) {
		this.paginaInicial = pPaginaInicial;
	}

	/**
	 * @param pTamanhoFonte Tamanho da fonte do usuário.
	 */
	public void setTamanhoFonte(String pTamanhoFonte) {
		this.tamanhoFonte = pTamanhoFonte;
	}

}
