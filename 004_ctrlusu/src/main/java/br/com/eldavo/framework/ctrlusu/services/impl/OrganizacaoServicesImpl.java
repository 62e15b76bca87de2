package br.com.eldavo.framework.ctrlusu.services.impl;

import br.com.eldavo.framework.ctrlusu.dao.IOrganizacaoDAO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecUsuarioDominioHBTO;
import br.com.eldavo.framework.ctrlusu.services.IOrganizacaoServices;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.ctrlusu.util.Constants;
import br.com.eldavo.framework.ctrlusu.util.TipoOrgEnum;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.ddd.Registry;

import java.util.ArrayList;
import java.util.List;

/**
 * Serviços de organizações: as associações usuário/organização vêm de T_SEC_USUARIO_DOMINIO e as
 * organizações do IOrganizacaoDAO.
 */
public class OrganizacaoServicesImpl implements IOrganizacaoServices {

	public List<OrganizacaoTO> recuperaOrgsAssociadas(String pCodUsuario) {
		return recuperaOrgsAssociadas(pCodUsuario, null);
	}

	public List<OrganizacaoTO> recuperaOrgsAssociadas(String pCodUsuario, TipoOrgEnum pTipoOrg) {
		TSecUsuarioDominioHBTO exemplo = new TSecUsuarioDominioHBTO();
		exemplo.setCodLogin(pCodUsuario);
		List<OrganizacaoTO> retorno = new ArrayList<OrganizacaoTO>();
		for (OrganizacaoTO organizacao : buscarOrganizacoes(exemplo)) {
			if (pTipoOrg == null || pTipoOrg.equals(organizacao.getTipoOrg())) {
				retorno.add(organizacao);
			}
		}
		return retorno;
	}

	public OrganizacaoTO buscarOrganizacaoPorId(Long pCodDominio) {
		IOrganizacaoDAO dao = DAOFactory.getDAO(IOrganizacaoDAO.class);
		return dao.findByKey(pCodDominio);
	}

	/**
	 * @return a organização que administra a instância (Constants.ORG_ADM_INSTANCIA)
	 */
	public OrganizacaoTO recuperaOrgAdministradoraInstancia() {
		return buscarOrganizacaoPorId(Constants.ORG_ADM_INSTANCIA);
	}

	/**
	 * @return as organizações de que o usuário é administrador (lista alterável)
	 */
	public List<OrganizacaoTO> recuperarOrgsAdministradoras(String pCodUsuario) {
		TSecUsuarioDominioHBTO exemplo = new TSecUsuarioDominioHBTO();
		exemplo.setCodLogin(pCodUsuario);
		exemplo.setIndAdministrador("S");
		return buscarOrganizacoes(exemplo);
	}

	/**
	 * @return as organizações mantidas pela organização informada, ela mesma excluída
	 */
	public List<OrganizacaoTO> recuperarOrgsMantidas(OrganizacaoTO pOrganizacao) {
		IOrganizacaoDAO dao = DAOFactory.getDAO(IOrganizacaoDAO.class);
		OrganizacaoTO exemplo = new OrganizacaoTO();
		exemplo.setCodDominioMantenedor(pOrganizacao.getCodDominio());
		List<OrganizacaoTO> retorno = new ArrayList<OrganizacaoTO>();
		for (OrganizacaoTO organizacao : dao.findByExample(exemplo)) {
			if (!organizacao.getCodDominio().equals(pOrganizacao.getCodDominio())) {
				retorno.add(organizacao);
			}
		}
		return retorno;
	}

	/**
	 * Carrega as organizações das associações usuário/organização que casam com o exemplo.
	 */
	private List<OrganizacaoTO> buscarOrganizacoes(TSecUsuarioDominioHBTO pExemplo) {
		List<TSecUsuarioDominioHBTO> associacoes = new Registry().getDAOGenerico(TSecUsuarioDominioHBTO.class, Long.class)
				.buscarPorExemplo(pExemplo);
		List<OrganizacaoTO> retorno = new ArrayList<OrganizacaoTO>();
		for (TSecUsuarioDominioHBTO associacao : associacoes) {
			OrganizacaoTO organizacao = buscarOrganizacaoPorId(associacao.getCodDominio());
			if (organizacao != null) {
				retorno.add(organizacao);
			}
		}
		return retorno;
	}
}
