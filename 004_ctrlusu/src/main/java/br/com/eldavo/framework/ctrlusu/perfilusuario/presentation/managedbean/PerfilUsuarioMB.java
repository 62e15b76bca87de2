package br.com.eldavo.framework.ctrlusu.perfilusuario.presentation.managedbean;

import br.com.eldavo.framework.ctrlusu.perfilusuario.exception.ConfirmacaoPerfilUsuarioException;
import br.com.eldavo.framework.ctrlusu.services.AbstractUsuarioServicesFactory;
import br.com.eldavo.framework.ctrlusu.to.UsuarioTO;
import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.transaction.TransacaoUtil;

/**
 * Profile page bean. The three tab beans are created in initialize and stay null until it runs, so
 * cancelar and salvar depend on it.
 */
public class PerfilUsuarioMB extends AbstractPaginaPadrao {

	/**
	 * Atributo contendo o objeto ManagedBean utilizado no modulo Dados Pessoais de Perfil Usuario.
	 */
	private DadosPessoaisModuloMB dadosPessoais;

	/**
	 * Atributo contendo o objeto ManagedBean utilizado no modulo Alterar Senha de Perfil Usuario.
	 */
	private AlterarSenhaModuloMB alterarSenha;

	/**
	 * Atributo contendo o objeto ManagedBean utilizado no modulo Preferências de Perfil Usuario.
	 */
	private PreferenciasModuloMB preferencias;

	public PerfilUsuarioMB() {
	}

	public PerfilUsuarioMB(PaginaTO pPaginaTO) {
		super(pPaginaTO);
	}

	/**
	 * Evento acionado ao clicar no botão Cancelar. Realiza a operação de Cancelar.
	 */
	public void cancelar() {
		this.getAlterarSenha().cancelar();
		this.getPreferencias().cancelar();
		MensagensUtil.addMessage(BundleResolver.traduzBundle("perfil_usuario_msg_cancelar"),
				MensagensUtil.MessageSeverity.Info);
	}

	public AlterarSenhaModuloMB getAlterarSenha() {
		return this.alterarSenha;
	}

	/**
	 * Retorna o código do usuário.
	 *
	 * @return String
	 */
	public String getCodUsuario() {
		return SessionManager.getCurrentInstance().getUsuario().getCodigo();
	}

	public DadosPessoaisModuloMB getDadosPessoais() {
		return this.dadosPessoais;
	}

	public PreferenciasModuloMB getPreferencias() {
		return this.preferencias;
	}

	/**
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao#initialize()
	 */
	@Override
	public void initialize() {
		super.initialize();
		// One TO is loaded for the session user and shared by all three tabs.
		final UsuarioTO usuarioTO = AbstractUsuarioServicesFactory.getInstance().getService().buscarUsuarioPorCodigo(this.getCodUsuario());
		this.dadosPessoais = new DadosPessoaisModuloMB(usuarioTO);
		this.alterarSenha = new AlterarSenhaModuloMB(usuarioTO);
		this.preferencias = new PreferenciasModuloMB(usuarioTO, SessionManager.getCurrentInstance().getUsuario().getPreferencias());
	}

	/**
	 * Evento acionado ao clicar no botão Salvar. Realiza a operação de Salvar.
	 */
	public void salvar() {
		// The commit happens only after both tab saves finish. Otherwise the transaction is rolled
		// back, so saved preferences are undone if the password change then fails.
		boolean commitTransaction = false;
		try {
			TransacaoUtil.begin();
			// Preferences are saved before the password, inside the same transaction.
			this.preferencias.salvar();
			this.alterarSenha.salvar();
			MensagensUtil.addMessage(BundleResolver.traduzBundle("perfil_usuario_msg_salvar"),
					MensagensUtil.MessageSeverity.Info);
			commitTransaction = true;
		} catch (final ConfirmacaoPerfilUsuarioException e) {
			// operação não confirmada: apenas desfaz a transação
		} catch (final AplicacaoException e) {
			MensagensUtil.addMessagesAplicacaoException(e);
		} finally {
			// Runs for uncaught exceptions too, which roll back and still propagate.
			if (commitTransaction) {
				TransacaoUtil.commit();
			} else {
				TransacaoUtil.rollback();
			}
		}
	}

	public void setAlterarSenha(AlterarSenhaModuloMB pAlterarSenha) {
		this.alterarSenha = pAlterarSenha;
	}

	public void setDadosPessoais(DadosPessoaisModuloMB pDadosPessoais) {
		this.dadosPessoais = pDadosPessoais;
	}

	public void setPreferencias(PreferenciasModuloMB pPreferencias) {
		this.preferencias = pPreferencias;
	}

}
