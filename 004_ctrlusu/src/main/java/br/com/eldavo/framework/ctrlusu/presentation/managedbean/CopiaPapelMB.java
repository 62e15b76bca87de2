/*
 * Session-scoped controller for a popup that copies a profile under a new name and description.
 * getCurrentInstance keeps a single instance per session under "copiaPapel". confirmarCopia reads
 * the selected record from the current standard page's detail. It passes the record's idePerfil,
 * the page title, the typed name and description, and the session user's domain and code to
 * copiarPapel, then runs the page's search again so the copy appears.
 */
package br.com.eldavo.framework.ctrlusu.presentation.managedbean;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.ctrlusu.services.AbstractPerfilServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.IPerfilServices;
import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.CampoDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.popup.PopupGenerico;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.UsuarioTO;
import br.com.eldavo.framework.gui.util.BundleResolver;

import java.util.Map;

public class CopiaPapelMB
{

	public static CopiaPapelMB getCurrentInstance()
	{
		CopiaPapelMB copiaPapel = (CopiaPapelMB) SessionManager.getObject("copiaPapel");
		if (null == copiaPapel)
		{
			copiaPapel = new CopiaPapelMB();
			SessionManager.getCurrentInstance().setObject("copiaPapel", copiaPapel);
		}
		return copiaPapel;
	}

	public CopiaPapelMB()
	{
		this.nome = null; 
		this.descricao = null;
	}

	public void confirmarCopia()
	{
		// A blank name or description queues a message and returns with the popup still open and
		// no service call.
		if (Validator.isBlankOrNull(this.getNome()) || 
			Validator.isBlankOrNull(this.getDescricao()))
		{
			MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("", "papel_msg_campoObrigatorioCopia"), "SynCtrl-UsuMessagesResources"), MensagensUtil.MessageSeverity.Error) ;
			return;
		}

		IPerfilServices perfilServices = AbstractPerfilServicesFactory.getInstance().getService();
		@SuppressWarnings("unchecked")
		Map<String, CampoDetalhe> registroSelecionado = ((AbstractPaginaPadrao) AbstractPaginaPadrao.getCurrentInstance()).getDetalhe().getRegistroCorrente();
		UsuarioTO usuarioTO	 = SessionManager.getCurrentInstance().getUsuario();
		
		try
		{
			// The selected record must hold a Long under "idePerfil", and the user's codDominio
			// must parse as a number, or new Long throws NumberFormatException.
			perfilServices.copiarPapel(AbstractPaginaPadrao.getCurrentInstance().getTituloPagina(), (Long) registroSelecionado.get("idePerfil").getValor(), this.getNome(), this.getDescricao(), new Long(usuarioTO.getCodDominio()), usuarioTO.getCodigo());
		}
		catch (AplicacaoException e)
		{
			// On a service error the messages are shown and the popup closes without refreshing
			// the search.
			MensagensUtil.addStringMessages(BundleResolver.bundleToString(e.getMensagensErro()), MensagensUtil.MessageSeverity.Error);
			PopupGenerico.getCurrentInstance().fecharPopup();
			return;
		}

		((AbstractPaginaPadrao) AbstractPaginaPadrao.getCurrentInstance()).getPesquisa().refazPesquisa();
		// The popup closes only after the search refresh, and the success message is queued last.
		PopupGenerico.getCurrentInstance().fecharPopup();
		MensagensUtil.addMessage(BundleResolver.traduzBundle("papel_msg_copiadoComSucesso"), MensagensUtil.MessageSeverity.Info) ;
	}

	public void fecharPopup()
	{
		PopupGenerico.getCurrentInstance().fecharPopup();		
	}
		
	public String getDescricao()
	{
		return this.descricao;
	}
		
	public String getNome()
	{
		return this.nome;
	}
		
	/**
	 * The instance lives in the session, so without this reset the previous copy's name and
	 * description would reappear.
	 */
	public void limpaCampos()
	{
		this.nome = null;
		this.descricao = null;
	}
		
	public void setDescricao(String pDescricao)
	{
		this.descricao = pDescricao;
	}
		
	public void setNome(String pNome)
	{
		this.nome = pNome;	
	}

	private String nome = null;
	private String descricao = null;
}
