/*
 * Keeps saved page query filters ("wheres") in one static in-memory list that every instance
 * shares, so no database is involved. recuperarWheres must run first: on first use it fills the
 * list through carregaWheres with two sample filters built by criaCondicaoWherePaginaTO and
 * criaCampo, while recuperarWhere, removerWhere and savarWhere read the list directly. Entries are
 * matched by name only. Every value going in or out is deep-copied with SerializationUtils.clone,
 * so callers never hold a reference into the stored list.
 */
package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.gui.integration.api.IGerenciadorWhere;
import br.com.eldavo.framework.gui.integration.exception.GerenciadorWhereException;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.Operador;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.TipoCampo;
import br.com.eldavo.framework.gui.to.WherePaginaDefaultTO;
import br.com.eldavo.framework.gui.to.WherePaginaTO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang.SerializationUtils;

public class GerenciadorWhereAdapterModelo implements IGerenciadorWhere {
	
	/**
	 * Null until the first recuperarWheres call; because it is static, saves and removals are seen
	 * by all instances in the JVM.
	 */
	private static List<WherePaginaTO> listWherePaginaTO = null;
	
	/**
	 * Replaces the list with a fresh one, which stays empty for any user code other than the one
	 * tested here. The first filter is marked for all users and has an integer and a date-time
	 * condition; the second belongs to another user code and has one string condition.
	 */
	private static void carregaWheres(String pUsuCodigo)
	{
		listWherePaginaTO = new ArrayList<WherePaginaTO>();
		if("FULANO".equals(pUsuCodigo))
		{
			WherePaginaTO wherePaginaTO = new WherePaginaTO();
			wherePaginaTO.setCondicoes(new ArrayList<CondicaoWherePaginaTO>());
			wherePaginaTO.setIndTodosUsuarios(true);
			wherePaginaTO.setNome("Where 1");
			wherePaginaTO.setUsuCodigo("FULANO");
			wherePaginaTO.getCondicoes().add(criaCondicaoWherePaginaTO("campo7", Operador.Igual, false, true, true, 99));
			wherePaginaTO.getCondicoes().add(criaCondicaoWherePaginaTO("campo10", Operador.Igual, false, true, true, new Timestamp(Calendar.getInstance().getTimeInMillis())));
			listWherePaginaTO.add(wherePaginaTO);
			// WHERE 2
			wherePaginaTO = new WherePaginaTO();
			wherePaginaTO.setCondicoes(new ArrayList<CondicaoWherePaginaTO>());
			wherePaginaTO.setIndTodosUsuarios(false);
			wherePaginaTO.setNome("Where 2");
			wherePaginaTO.setUsuCodigo("FULANO_2");
			wherePaginaTO.getCondicoes().add(criaCondicaoWherePaginaTO("campo1", Operador.Igual, false, true, true, "KKKKKKKKK"));
			listWherePaginaTO.add(wherePaginaTO);
			
		}
		
	}
	
	/**
	 * Builds field metadata for the three codes used by the sample filters, each with control
	 * value 3 for visibility and editing and grid flag "S". Any other code yields null, and the
	 * condition then carries null as its field.
	 */
	private static CampoPaginaTO criaCampo(String pCampo)
	{
		CampoPaginaTO campoPaginaTO = null;
		if("campo7".equals(pCampo)==true)
		{
			campoPaginaTO = new CampoPaginaTO();
			campoPaginaTO.setCodigo("campo7");
			campoPaginaTO.setRotulo("Campo 7");
			campoPaginaTO.setTamanho(100);
			campoPaginaTO.setIndGrid("S");
			campoPaginaTO.setCtrlVisivel(3);
			campoPaginaTO.setOrdem(1);
			campoPaginaTO.setCtrlEditavel(3);
			campoPaginaTO.setTamanho(100);
			campoPaginaTO.setTipo(TipoCampo.Integer);
		}
		else if("campo10".equals(pCampo)==true)
		{
			campoPaginaTO = new CampoPaginaTO();
			campoPaginaTO.setCodigo("campo10");
			campoPaginaTO.setRotulo("Campo 10");
			campoPaginaTO.setTamanho(100);
			campoPaginaTO.setIndGrid("S");
			campoPaginaTO.setCtrlVisivel(3);
			campoPaginaTO.setOrdem(1);
			campoPaginaTO.setCtrlEditavel(3);
			campoPaginaTO.setTamanho(100);
			campoPaginaTO.setTipo(TipoCampo.DateTime);
		}
		else if("campo1".equals(pCampo)==true)
		{
			campoPaginaTO = new CampoPaginaTO();
			campoPaginaTO.setCodigo("campo1");
			campoPaginaTO.setRotulo("Campo 1");
			campoPaginaTO.setTamanho(100);
			campoPaginaTO.setIndGrid("S");
			campoPaginaTO.setCtrlVisivel(3);
			campoPaginaTO.setOrdem(1);
			campoPaginaTO.setCtrlEditavel(3);
			campoPaginaTO.setTamanho(100);
			campoPaginaTO.setTipo(TipoCampo.String);
		}
		return campoPaginaTO;
	}
	
	/**
	 * Goes through criaCampo so each condition carries its field's type alongside the operator and
	 * value.
	 */
	private static CondicaoWherePaginaTO criaCondicaoWherePaginaTO(String pCampo, Operador pOperador, boolean pRequerido, boolean pVisivel, boolean pEditavel, Object pValor)
	{
		CondicaoWherePaginaTO cond = new CondicaoWherePaginaTO();
		cond.setVisivel(pVisivel);
		cond.setEditavel(pEditavel);
		cond.setRequerido(pRequerido);
		cond.setCampoPaginaTO(criaCampo(pCampo));
		cond.setOperadorCondicao(pOperador);
		cond.setValor(pValor);
		return cond;
	}
	
	public void definirWhereDefault(WherePaginaDefaultTO pWhere)
			throws GerenciadorWhereException {

	}

	/**
	 * The page and user code play no part in the search. The loop does not stop at a match, so
	 * with duplicate names the last one wins, and no match returns null. Relies on recuperarWheres
	 * having loaded the list.
	 */
	public WherePaginaTO recuperarWhere(PaginaTO pPagina,
			String pUsuCodigo, String pNome) {
		int indice = -1;
		for(int i = 0; i < listWherePaginaTO.size(); i++)
		{
			if(listWherePaginaTO.get(i).getNome().equals(pNome)==true)
			{
				indice = i;
			}
		}
		if(indice < 0) return null;
		// Returns a serialized copy, so edits by the caller do not change the stored filter.
		WherePaginaTO retorno = (WherePaginaTO) SerializationUtils.clone(listWherePaginaTO.get(indice));
		return retorno;
	}

	public WherePaginaTO recuperarWhere(PaginaTO pPagina, String pUsuCodigo,
			String pNome, Boolean pDefault) {
		return null;
	}

	public WherePaginaDefaultTO recuperarWhereDefault(String pUsuCodigo,
			Long pTelaId) {
		return null;
	}

	/**
	 * The lazy load always uses the same fixed user code, whatever the page.
	 */
	public List<WherePaginaTO> recuperarWheres(PaginaTO pPagina) {
		if(listWherePaginaTO==null)
		{
			carregaWheres("FULANO");
		}
		List<WherePaginaTO> retorno = new ArrayList<WherePaginaTO>();
		for(WherePaginaTO wherePaginaTO: listWherePaginaTO)
		{
			retorno.add((WherePaginaTO) SerializationUtils.clone(wherePaginaTO));
		}
		return retorno;
	}

	/**
	 * Removes at most one entry: the last one whose name equals the given filter's name. An
	 * unknown name leaves the list unchanged.
	 */
	public void removerWhere(WherePaginaTO pWhere) {
		int indice = -1;
		for(int i = 0; i < listWherePaginaTO.size(); i++)
		{
			if(listWherePaginaTO.get(i).getNome().equals(pWhere.getNome())==true)
			{
				indice = i;
			}
		}
		if(indice > -1)
		{
			listWherePaginaTO.remove(indice);
		}
	}

	/**
	 * Acts as an upsert keyed by name. A new name is appended, and an existing one is replaced in
	 * place, keeping its position. Storing a clone keeps later changes to pWhere out of the list.
	 */
	public void savarWhere(WherePaginaTO pWhere) {
		int indice = -1;
		WherePaginaTO wherePaginaTO;
		for(int i = 0; i < listWherePaginaTO.size(); i++)
		{
			wherePaginaTO = listWherePaginaTO.get(i);
			if(wherePaginaTO.getNome().equals(pWhere.getNome())==true)
			{
				indice = i;
			}
		}
		if(indice < 0)
		{
			listWherePaginaTO.add((WherePaginaTO)SerializationUtils.clone(pWhere));
		}
		else
		{
			listWherePaginaTO.set(indice, (WherePaginaTO) SerializationUtils.clone(pWhere));
		}
	
	}

}
