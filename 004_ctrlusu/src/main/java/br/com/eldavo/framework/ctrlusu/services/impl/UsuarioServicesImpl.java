package br.com.eldavo.framework.ctrlusu.services.impl;

import br.com.eldavo.framework.ctrlusu.dao.bean.AlertaOrganizacoes;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecUsuarioDominioHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecUsuarioHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecUsuarioPerfilHBTO;
import br.com.eldavo.framework.ctrlusu.exception.UsuarioNaoExisteException;
import br.com.eldavo.framework.ctrlusu.services.IUsuarioServices;
import br.com.eldavo.framework.ctrlusu.to.UsuarioTO;
import br.com.eldavo.framework.ctrlusu.util.Constants;
import br.com.eldavo.framework.db.DAOGenerico;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.logger.Logger;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Serviços de usuários sobre as tabelas T_SEC_USUARIO, T_SEC_USUARIO_DOMINIO, T_SEC_USUARIO_PERFIL
 * e T_SEC_ALERTA_ORGANIZACOES.
 */
public class UsuarioServicesImpl implements IUsuarioServices {

	private final Logger logger = Logger.getLogger(UsuarioServicesImpl.class, "# - CTRL_USU - #");

	private final Registry registry = new Registry();

	public List<AlertaOrganizacoes> buscarAlertasUsuario(String pCodUsuario) {
		TSecUsuarioDominioHBTO exemploAssociacao = new TSecUsuarioDominioHBTO();
		exemploAssociacao.setCodLogin(pCodUsuario);
		List<TSecUsuarioDominioHBTO> associacoes = registry.getDAOGenerico(TSecUsuarioDominioHBTO.class, Long.class)
				.buscarPorExemplo(exemploAssociacao);
		DAOGenerico<AlertaOrganizacoes, Long> alertas = registry.getDAOGenerico(AlertaOrganizacoes.class, Long.class);
		Timestamp agora = new Timestamp(System.currentTimeMillis());
		List<AlertaOrganizacoes> retorno = new ArrayList<AlertaOrganizacoes>();
		for (TSecUsuarioDominioHBTO associacao : associacoes) {
			AlertaOrganizacoes exemplo = new AlertaOrganizacoes();
			exemplo.setCodDominio(associacao.getCodDominio());
			for (AlertaOrganizacoes alerta : alertas.buscarPorExemplo(exemplo)) {
				if ((alerta.getDtInicio() == null || !alerta.getDtInicio().after(agora))
						&& (alerta.getDtFim() == null || !alerta.getDtFim().before(agora))) {
					retorno.add(alerta);
				}
			}
		}
		return retorno;
	}

	public void bloquearUsuario(String pCodResponsavel, String pCodUsuario) throws AplicacaoException {
		alterarBloqueio(pCodResponsavel, pCodUsuario, "S");
	}

	public void desbloquearUsuario(String pCodResponsavel, String pCodUsuario) throws AplicacaoException {
		alterarBloqueio(pCodResponsavel, pCodUsuario, "N");
	}

	public boolean verificarUsuarioAdmInstancia(String pCodUsuario) {
		TSecUsuarioDominioHBTO exemplo = new TSecUsuarioDominioHBTO();
		exemplo.setCodLogin(pCodUsuario);
		exemplo.setCodDominio(Constants.ORG_ADM_INSTANCIA);
		exemplo.setIndAdministrador("S");
		return !registry.getDAOGenerico(TSecUsuarioDominioHBTO.class, Long.class).buscarPorExemplo(exemplo).isEmpty();
	}

	public UsuarioTO buscarUsuarioPorCodigo(String pCodUsuario) {
		TSecUsuarioHBTO usuario = registry.getDAOGenerico(TSecUsuarioHBTO.class, String.class).buscarPorId(pCodUsuario);
		UsuarioTO retorno = null;
		if (usuario != null) {
			retorno = new UsuarioTO();
			retorno.setCodLogin(usuario.getCodLogin());
			retorno.setNomUsuario(usuario.getNomUsuario());
			retorno.setTxtEmail(usuario.getTxtEmail());
			retorno.setIndRecebeEmail(usuario.getIndRecebeEmail());
			retorno.setIndBloqueado(usuario.getIndBloqueado());
			retorno.setDtExpSenha(usuario.getDtExpSenha());
			retorno.setDtUltimoAcesso(usuario.getDtUltimoAcesso());
			retorno.setDtNascimento(usuario.getDtNascimento());
			retorno.setCpf(usuario.getCpf());
			retorno.setRg(usuario.getRg());
			retorno.setNomeMae(usuario.getNomeMae());
			retorno.setNomePai(usuario.getNomePai());
			retorno.setCodDominio(usuario.getCodDominio());
		}
		return retorno;
	}

	/**
	 * @return true se o usuário tem algum papel, em qualquer organização
	 */
	public boolean existePapelAssociado(String pCodUsuario) {
		TSecUsuarioPerfilHBTO exemplo = new TSecUsuarioPerfilHBTO();
		exemplo.setCodLogin(pCodUsuario);
		return !registry.getDAOGenerico(TSecUsuarioPerfilHBTO.class, Long.class).buscarPorExemplo(exemplo).isEmpty();
	}

	/**
	 * Grava o indicador de bloqueio; o desbloqueio zera também as tentativas erradas.
	 */
	private void alterarBloqueio(String pCodResponsavel, String pCodUsuario, String pIndBloqueado)
			throws AplicacaoException {
		DAOGenerico<TSecUsuarioHBTO, String> dao = registry.getDAOGenerico(TSecUsuarioHBTO.class, String.class);
		TSecUsuarioHBTO usuario = dao.buscarPorId(pCodUsuario);
		if (usuario == null) {
			throw new UsuarioNaoExisteException(new MensagemBundle("Usuário inexistente.", "invalid_user"));
		}
		usuario.setIndBloqueado(pIndBloqueado);
		if ("N".equals(pIndBloqueado)) {
			usuario.setQtdTentativas(Integer.valueOf(0));
		}
		usuario.setUsuUltAlteracao(pCodResponsavel);
		usuario.setDtUltAlteracao(new Timestamp(System.currentTimeMillis()));
		dao.alterar(usuario);
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Usuário " + pCodUsuario + " com bloqueio " + pIndBloqueado + " por "
					+ pCodResponsavel));
		}
	}
}
