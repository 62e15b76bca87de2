/*
 * Supports tree-shaped grids, where each record points to its parent through an "idPai" field. A
 * record's id comes from getIdPai, which reads "id" or falls back to the first segment of "pk".
 * alterarNivelHierarquia writes the parent's id into a child record and saves it through
 * GerenciadorPersistenciaProxy. recuperaRegistrosGrid turns a record's id into an equality
 * condition and runs it through ConsultaProxy to list that record's children. The protected
 * helpers load single records or child lists through either ICarregaRegistroDAO or a generic
 * query-by-example DAO.
 */
package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.db.DAOGenerico;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.gui.dao.ICarregaRegistroDAO;
import br.com.eldavo.framework.gui.integration.api.IHierarquiaGrid;
import br.com.eldavo.framework.gui.integration.exception.ConsultaException;
import br.com.eldavo.framework.gui.integration.exception.GerenciadorPersistenciaException;
import br.com.eldavo.framework.gui.integration.exception.HierarquiaException;
import br.com.eldavo.framework.gui.integration.proxy.ConsultaProxy;
import br.com.eldavo.framework.gui.integration.proxy.GerenciadorPersistenciaProxy;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.Operador;
import br.com.eldavo.framework.gui.to.OrdenacaoCampoTO;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.util.CampoUtil;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.service.ITransferObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HierarquiaGridAdapter implements IHierarquiaGrid {

	/**
	 * Objeto responsavel pela geração de logs.
	 */
	private static Logger logger = Logger.getLogger(HierarquiaGridAdapter.class, "FRAMEWORK GUI-JSF");

	public void alterarNivelHierarquia(PaginaTO pPaginaTO,
			Map<String, Object> pMapPai, Map<String, Object> pMapFilho)
			throws HierarquiaException {
		// The parent's id goes into the child map before saving, so the save moves the child under
		// the new parent.
		pMapFilho.put("idPai", getIdPai(pMapPai));
		try {
			GerenciadorPersistenciaProxy.getInstance(pPaginaTO).alterar(pMapFilho, pPaginaTO.getToClass(), pPaginaTO.getFabricaClass());
		} catch (GerenciadorPersistenciaException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Ocorre um erro ao tentar alterar o nível da hierarquica do registro: ");
			// The message uses the child's own id, read the same way as a parent id.
			errMsg.append(this.getIdPai(pMapFilho));
			logger.error(errMsg, e);
			// Persistence failures are logged and rethrown wrapped, so callers only deal with
			// HierarquiaException.
			throw new HierarquiaException(e);
		}
	}
	
	/**
	 * Returns the first record the DAO finds for the given TO and map name, or null when the
	 * result is null or empty.
	 */
	protected Serializable carregarRegistro(ITransferObject pTO, String pNomeMapa)
	{
		ITransferObject retorno = null;
		// CARREGA REGISTRO
		ICarregaRegistroDAO carregaRegistro = (ICarregaRegistroDAO)DAOFactory.getDAO(ICarregaRegistroDAO.class);
		List<ITransferObject> resultado = carregaRegistro.carregarRegistro(pTO, pNomeMapa);
		if(resultado!=null && resultado.isEmpty()==false){
			retorno = resultado.get(0);
		}		
		return retorno;
	}
	
	/**
	 * Looks up a generic DAO for the TO's runtime class and searches using the TO itself as the
	 * example; pNomeMapa plays no part. It returns the first match or null, as carregarRegistro
	 * does.
	 */
	protected Serializable carregarRegistroEntity(Serializable pTO, String pNomeMapa)
	{
		Serializable retorno = null;
		// CARREGA REGISTRO
		@SuppressWarnings("unchecked")
		DAOGenerico dao = new Registry().getDAOGenerico(pTO.getClass(), Serializable.class);
		List<Serializable> resultado = dao.buscarPorExemplo(pTO);
		if(resultado!=null && resultado.isEmpty()==false){
			retorno = resultado.get(0);
		}		
		return retorno;
	}
	
	/**
	 * Makes the same DAO call as carregarRegistro but returns the whole list, passing on a null or
	 * empty result as given.
	 */
	protected List<ITransferObject> carregarRegistrosFilhos(ITransferObject pTO, String pNomeMapa)
	{
		// CARREGA REGISTROS FILHOS
		ICarregaRegistroDAO carregaRegistro = (ICarregaRegistroDAO)DAOFactory.getDAO(ICarregaRegistroDAO.class);
		return carregaRegistro.carregarRegistro(pTO, pNomeMapa);
	}
	
	@SuppressWarnings("unchecked")
	protected List<Serializable> carregarRegistrosFilhosEntity(Serializable pTO)
	{
		// CARREGA REGISTROS FILHOS
		DAOGenerico dao = new Registry().getDAOGenerico(pTO.getClass(), Serializable.class);
		return dao.buscarPorExemplo(pTO);
	}
	
	/**
	 * String values are converted to the field's declared type so the query compares typed values.
	 * In and NotIn keep their raw value, and conditions without a field are left alone.
	 */
	private void converteCondicoes(List<CondicaoWherePaginaTO> pCondicoes)
	{
		for(CondicaoWherePaginaTO condicao: pCondicoes)
		{
			// Converte o valor quando for String e o operador não for In nem NotIn.
			if(condicao.getValor() instanceof String
					&& condicao.getCampoPaginaTO() != null
					&& !condicao.getOperadorCondicao().equals(Operador.In)
					&& !condicao.getOperadorCondicao().equals(Operador.NotIn))
			{
				condicao.setValor(CampoUtil.getInstance().converteCampo(condicao.getValor(),
						condicao.getCampoPaginaTO().getTipo()));
			}
		}
	}
	
	/**
	 * Picks the page field coded "idPai". If the page has none, the field stays null and
	 * converteCondicoes then skips converting the value.
	 */
	private CondicaoWherePaginaTO getCondicaoIdPai(PaginaTO pPaginaTO, Object pIdPai)
	{
		// Cria condição do tipo id pai.
		CampoPaginaTO campoIdPai = null;
		for(CampoPaginaTO campo: pPaginaTO.getCampos())
		{
			if("idPai".equals(campo.getCodigo()))
			{
				campoIdPai = campo;
				break;
			}
		}
		CondicaoWherePaginaTO idPaiCondicao = new CondicaoWherePaginaTO();
		idPaiCondicao.setVisivel(false);
		idPaiCondicao.setEditavel(false);
		// The condition is hidden, read-only and required, so the parent filter is always applied
		// and the user cannot change it.
		idPaiCondicao.setRequerido(true);
		idPaiCondicao.setCampoPaginaTO(campoIdPai);
		idPaiCondicao.setOperadorCondicao(Operador.Igual);
		idPaiCondicao.setValor(pIdPai);
		
		return idPaiCondicao;
	}
	
	/**
	 * Example: a record with no "id" and pk "15|A" is split on the literal pipe into ["15", "A"],
	 * and the method yields the String "15". A non-null "id" is returned as it is.
	 */
	private Object getIdPai(Map<String, Object> pRegistro)
	{
		Object ret = null;
		
		// Recupera o ID
		if(pRegistro.get("id")!=null)
		{
			ret = pRegistro.get("id");
		}
		else
		{
			// Recupera a PK
			String pk = (String) pRegistro.get("pk");
			String[] pkSplt = pk.split("\\|");
			
			if(pkSplt!=null && pkSplt.length>0)
			{
				ret = pkSplt[0];
			}
		}
		return ret;
	}

	/**
	 * Queries with only the parent-id condition built from pRegistro, using the page's map name,
	 * row limit and ordering.
	 */
	public List<Map<String, Object>> recuperaRegistrosGrid(
			List<CondicaoWherePaginaTO> pCondicoesConsultas,
			Integer pNumeroRegistros,
			List<OrdenacaoCampoTO> pCamposOrdenacao, PaginaTO pPaginaTO,
			Map<String, Object> pRegistro) {
		List<Map<String,Object>> retorno = new ArrayList<Map<String,Object>>();
		List<CondicaoWherePaginaTO> condicoes = new ArrayList<CondicaoWherePaginaTO>();
		ConsultaProxy consultaProxy = ConsultaProxy.getInstance(pPaginaTO);
		
		try {
			CondicaoWherePaginaTO idPaiCondicao = getCondicaoIdPai(pPaginaTO, getIdPai(pRegistro));
			condicoes.add(idPaiCondicao);
			// Converte as condições
			converteCondicoes(condicoes);
			retorno = consultaProxy.executaConsulta(pPaginaTO.getNomeMapa(),
								condicoes,
								pNumeroRegistros,
								pCamposOrdenacao);
		} catch (ConsultaException e) {
			logger.error(e.getMessage(), e);
		}
		
		return retorno;
	}

}
