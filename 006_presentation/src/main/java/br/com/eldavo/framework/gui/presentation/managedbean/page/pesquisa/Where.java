/*
 * Holds a page's search filter: a list of Condicao wrappers built from a WherePaginaTO, which is
 * either new or a saved search with an id. The constructor merges the page's default conditions
 * with the TO's non-default ones, converts their values to each field's type, wraps every
 * condition that has a field, stores the merged list back on the TO and snapshots the starting
 * state. getCondicoesConsulta later turns the wrappers into query conditions, expanding date
 * operators into pairs of bounds. removerCondicao and removerCondicoesObrigatoriasEditaveis take
 * conditions out of both the wrapper list and the TO's list.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.serializacao.SerializacaoUtil;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.Operador;
import br.com.eldavo.framework.gui.to.UsuarioTO;
import br.com.eldavo.framework.gui.to.WherePaginaTO;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.gui.util.CampoUtil;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Where {
	private static Logger logger = Logger.getLogger(Where.class, "FRAMEWORK GUI-JSF");
	/**
	 * Wrappers created by criaCondicao, in creation order; each one holds a CondicaoWherePaginaTO.
	 */
	private List<Condicao> condicoes = new ArrayList<Condicao>();
	/**
	 * Snapshot with one map per wrapper, in the same order, keyed campo, operador, valor and
	 * visivel; setaCondicoesIniciais rebuilds it.
	 */
	public List<Map<String, Object>> condicoesIniciais = new ArrayList<Map<String, Object>>();
	private final WherePaginaTO wherePaginaTO;
	private final IPesquisa pesquisa;
	
	public Where(final IPesquisa pPesquisa) {
		this(pPesquisa, new WherePaginaTO());
	}
	
	public Where(final IPesquisa pPesquisa, final WherePaginaTO pWherePaginaTO) {
		wherePaginaTO = pWherePaginaTO;
		// The TO is linked to the page's PaginaTO before any condition is merged.
		wherePaginaTO.setPaginaTO(pPesquisa.getPagina().getPaginaTO());
		this.pesquisa = pPesquisa;
		
		List<CondicaoWherePaginaTO> condicaoUsuario = new ArrayList<CondicaoWherePaginaTO>();
		
		// No saved conditions: every default is cloned and flagged as default, so the objects
		// returned by getCondicoesDefault are not changed.
		if (pWherePaginaTO.getCondicoes() == null || pWherePaginaTO.getCondicoes().isEmpty()) {
			pWherePaginaTO.setCondicoes(new ArrayList<CondicaoWherePaginaTO>());
			for (CondicaoWherePaginaTO pCondicaoWherePaginaTO : pPesquisa.getCondicoesDefault()) {
				CondicaoWherePaginaTO pCondicaoWherePaginaTOCln = pCondicaoWherePaginaTO.clone();
				pCondicaoWherePaginaTOCln.setCondicaoDefault(true);
				condicaoUsuario.add(pCondicaoWherePaginaTOCln);
			}
		} else {
	  	// With saved conditions, only defaults that are hidden or required are added back; visible
	  	// optional defaults are left out here. The flag is set on the original before it is
	  	// cloned.
	  	for (CondicaoWherePaginaTO condicaoWherePaginaTO : pPesquisa.getCondicoesDefault()) {
	  		if(!condicaoWherePaginaTO.isVisivel() || condicaoWherePaginaTO.isRequerido()){
					condicaoWherePaginaTO.setCondicaoDefault(true);
					condicaoUsuario.add(condicaoWherePaginaTO.clone());
	  		}
	  	}	  	
		}

  	// Saved conditions flagged as default are skipped so they do not duplicate the defaults added
  	// above.
  	for (CondicaoWherePaginaTO condicao : pWherePaginaTO.getCondicoes()) {
			if(!condicao.isCondicaoDefault()){
				condicaoUsuario.add(condicao);
			}
		}
  	
  	// Conditions with no field get no wrapper, but they stay in the list stored on the TO at the
  	// end.
  	for (CondicaoWherePaginaTO condicaoWherePaginaTO : condicaoUsuario) {
  		if (condicaoWherePaginaTO.getCampoPaginaTO() != null) {
			// Se tiver valor e não for dos operadores abaixo
	  		if (condicaoWherePaginaTO.getValor()!=null && !condicaoWherePaginaTO.getOperadorCondicao().equals(Operador.In) && !condicaoWherePaginaTO.getOperadorCondicao().equals(Operador.NotIn)) {
		  		// Se a condição for "Default", editavel e veio um código(pesquisa salva)
	  			if (condicaoWherePaginaTO.isCondicaoDefault() && condicaoWherePaginaTO.isEditavel() && pWherePaginaTO.getId()!=null) {
			  		for (final CondicaoWherePaginaTO condicao : pWherePaginaTO.getCondicoes()) {
				  		if (condicaoWherePaginaTO.getCampoPaginaTO() != null && condicao.getCampoPaginaTO() != null
				  				&& condicaoWherePaginaTO.getCampoPaginaTO().getCodigo().equals(condicao.getCampoPaginaTO().getCodigo())
				  				&& condicaoWherePaginaTO.getOperadorCondicao().getCodigo() == condicao.getOperadorCondicao().getCodigo()) {
				  			condicaoWherePaginaTO.setValor(CampoUtil.getInstance().converteCampo(condicao.getValor(), condicaoWherePaginaTO.getCampoPaginaTO().getTipo()));
				  			break;
							}
				  	}
	  			} else {
	  				condicaoWherePaginaTO.setValor(CampoUtil.getInstance().converteCampo(condicaoWherePaginaTO.getValor(), condicaoWherePaginaTO.getCampoPaginaTO().getTipo()));
	  			}
	  		}
  			// The wrapper is created even when the value is null.
  			criaCondicao(condicaoWherePaginaTO);
  		}
  	}
  	
  	// The TO's list is replaced by the merged list, so later removals act on this list.
  	pWherePaginaTO.setCondicoes(condicaoUsuario);
  	
		// The snapshot is taken only after every wrapper exists.
		setaCondicoesIniciais();
	}
	
	public void addCondicao() {
		// The new empty TO goes into the wrapper list only, not into the TO's condition list.
		criaCondicao(new CondicaoWherePaginaTO());
	}
	
	public void carregaCondicoesIniciais(){
		setaCondicoesIniciais();
	}
	
	/**
	 * Appends a wrapper; Condicao receives this Where as its owner.
	 */
	private void criaCondicao(final CondicaoWherePaginaTO pCondicaoWherePaginaTO) {
		Condicao condicao = new Condicao(this, pCondicaoWherePaginaTO);
		condicoes.add(condicao);
	}
	
	/**
	 * Builds a TO without adding it anywhere; the field is looked up by name on the page, and the
	 * flags are copied from the source condition by the caller.
	 */
	private CondicaoWherePaginaTO criaCondicao(final String pNomeCampo, Object pValor, final Operador pOperador, final boolean pIndRequerido, final boolean pIndEditavel, final boolean pIndVisivel) {
		final CondicaoWherePaginaTO cond = new CondicaoWherePaginaTO();
		cond.setVisivel(pIndVisivel);
		cond.setEditavel(pIndEditavel);
		cond.setRequerido(pIndRequerido);
		cond.setCampoPaginaTO(pesquisa.getPagina().getCampoTO(pNomeCampo));
		cond.setOperadorCondicao(pOperador);
		cond.setValor(pValor);
		return cond;
	}
	
	public List<Condicao> getCondicoes() {
		return condicoes;
	}

	/**
	 * Gera itens do tipo {@link CondicaoWherePaginaTO}
	 * <p>Caso a condicao esteja vazia e seja editavel, é desconsiderada da consulta.
	 * @return condições da consulta
	 */
	public List<CondicaoWherePaginaTO> getCondicoesConsulta() {
		List<CondicaoWherePaginaTO> condicoesQuery = new ArrayList<CondicaoWherePaginaTO>();
    for (final Condicao condicao : condicoes) {
      if (condicao.isEmpty() && condicao.isEditavel()) {
        continue;
      }
      // One condition may add two entries, or none, depending on its operator.
      condicoesQuery.addAll(trataOperadoresCondicaoConsulta(condicao));
    }
		return condicoesQuery;
	}
	
	public List<Map<String, Object>> getCondicoesIniciais() {
		return condicoesIniciais;
	}
	
	public List<Condicao> getCondicoesVisiveis() {
		List<Condicao> retorno = new ArrayList<Condicao>();
		for (final Condicao condicao : condicoes) {
			if (condicao.isVisivel()) {
				retorno.add(condicao);
			}
		}
		return retorno;
	}

	public String getDescricao() {
		// The single leading space marks that nothing has been appended yet, so the separator is
		// placed only between entries. With visible, non-empty conditions A and B the result is "
		// A - B"; with none the trim is empty and the result is " " followed by the
		// lbl_semPesquisa text.
		final StringBuilder descricao = new StringBuilder(128);
		descricao.append(" ");
		for (final Condicao condicao : condicoes) {
			if (condicao.isEmpty() || !condicao.isVisivel()) {
				continue;
			}
			if (!descricao.toString().equals(" ")) {
				descricao.append(" - ");
			}
			descricao.append(condicao.getDescricao());
		}
		if ("".equals(descricao.toString().trim())) {
			descricao.append(BundleResolver.traduzBundle("lbl_semPesquisa"));
		}
		return descricao.toString();
	}
	
	public boolean getIndTodosUsuarios() {
		return wherePaginaTO.getIndTodosUsuarios();
	}

	public String getNome() {
		return wherePaginaTO.getNome();
	}

	public IPesquisa getPesquisa() {
		return pesquisa;
	}

	public String getResponsavelWhere() {
		UsuarioTO usuarioTO = SessionManager.getCurrentInstance().getUsuario();
		String retorno = ""; //$NON-NLS-1$
		// A blank owner or one equal to the session user gives an empty suffix; otherwise the
		// suffix is " - " plus the translated where_msg_usuarioInvalidoAlt message with the owner
		// code. The session user is read only when the owner is not blank.
		if (Validator.isBlankOrNull(getUsuCodigo()) || (usuarioTO.getCodigo().equals(getUsuCodigo()))) { 
			retorno =  ""; //$NON-NLS-1$
		} else {
			retorno = " - " + BundleResolver.traduzBundle(new MensagemBundle("", "where_msg_usuarioInvalidoAlt", getUsuCodigo())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return retorno;
	}

	public String getUsuCodigo() {
		return wherePaginaTO.getUsuCodigo();
	}
	
	public WherePaginaTO getWherePaginaTO() {
		return wherePaginaTO;
	}
	
	public void removerCondicao(final Condicao pCondicao) {
		// Removes from both lists, matching by equals.
		wherePaginaTO.getCondicoes().remove(pCondicao.getCondicaoWherePaginaTO());
		condicoes.remove(pCondicao);
	}
	
	public void removerCondicoesObrigatoriasEditaveis() {
		// The iterator removes the wrapper, so the loop can go on over the remaining conditions;
		// the TO is removed from the TO's list as well.
		Iterator<Condicao> it = condicoes.iterator();
		while(it.hasNext()){
			Condicao condicao = it.next();
			if (condicao.isRequerido() && condicao.isEditavel()) {
				it.remove();
				wherePaginaTO.getCondicoes().remove(condicao.getCondicaoWherePaginaTO());
				condicoes.remove(condicao);
			}
		}		
	}

	private void setaCondicoesIniciais() {
		// Rebuilt from scratch, so calling it again reflects the current wrappers only.
		condicoesIniciais.clear();
		for(int i = 0; i < condicoes.size(); i++) {
			Map<String, Object> registroInicial = new HashMap<String, Object>();
			registroInicial.put("campo", condicoes.get(i).getCampo().getCampoPaginaTO().getCodigo());
			registroInicial.put("operador", condicoes.get(i).getOperador());
			// Guarda uma cópia do valor, obtida por serialização e desserialização
			if(condicoes.get(i).getValor() == null) {
				registroInicial.put("valor", null);
			} else {
				// The XML round trip gives a separate copy, so later edits to the live value do
				// not change the snapshot.
				String registrosSerializados = SerializacaoUtil.getInstance().objetoParaXML(condicoes.get(i).getValor());
				registroInicial.put("valor", SerializacaoUtil.getInstance().xmlParaObjeto(registrosSerializados));
			}
			registroInicial.put("visivel", condicoes.get(i).isVisivel());
			condicoesIniciais.add(registroInicial);
		}
	}
	
	public void setCondicoes(final List<Condicao> pCondicoes) {
		// Replaces only the wrapper list; the TO's condition list and the snapshot are left as
		// they are.
		this.condicoes = pCondicoes;
	}

	public void setIndTodosUsuarios(final boolean pIndTodosUsuarios) {
		wherePaginaTO.setIndTodosUsuarios(pIndTodosUsuarios);
	}
	
	public void setNome(final String pNome) {
		wherePaginaTO.setNome(pNome);
	}

	public void setUsuCodigo(final String pUsuCodigo) {
		wherePaginaTO.setUsuCodigo(pUsuCodigo);
	}
	
	private List<CondicaoWherePaginaTO> trataOperadoresCondicaoConsulta(final Condicao pCondicao) {
		// Common operators pass the condition's own TO through. DataCorrente, MesCorrente and
		// UltimaSemana each become a greater-or-equal and a less-or-equal pair built by
		// criaCondicao. Any other operator returns an empty list, so the condition adds nothing to
		// the query.
		List<CondicaoWherePaginaTO> retorno = new ArrayList<CondicaoWherePaginaTO>();
		
		if(pCondicao.getOperador().isOperadorComum()) {
			retorno.add(pCondicao.getCondicaoWherePaginaTO());
		}else if(Operador.DataCorrente.equals(pCondicao.getOperador())){
			// The logged date comes from its own timestamp, separate from the ones used in the
			// bounds.
			logger.debug("Encontrado operador dataCorrente, valor adicionado na condição:" + new FormatedTimestamp().getOnlyDate());
			
			// Today's range runs from the start of the day to its end; both bounds are
			// FormatedTimestamp objects.
			FormatedTimestamp dataZerada = new FormatedTimestamp();
			dataZerada.toBeginningOfDay();
			final CondicaoWherePaginaTO newConditionFieldFirst = criaCondicao	(pCondicao.getCampoSelecionado(), dataZerada, Operador.MaiorIgual, 
																	 pCondicao.isRequerido(), pCondicao.isEditavel(), pCondicao.isVisivel());
			retorno.add(newConditionFieldFirst);

			FormatedTimestamp dataFimDoDia = new FormatedTimestamp();
			dataFimDoDia.toEndOfDay();
			final CondicaoWherePaginaTO newConditionFieldLast = criaCondicao	(pCondicao.getCampoSelecionado(), dataFimDoDia, Operador.MenorIgual, 
																	 	 pCondicao.isRequerido(), pCondicao.isEditavel(), pCondicao.isVisivel());
			retorno.add(newConditionFieldLast);

	  }else if(Operador.MesCorrente.equals(pCondicao.getOperador())) {
			logger.debug("Encontrado operador MesCorrente");
			// The month bounds are the first and last dates of the current month, taken as dates
			// only.
			final CondicaoWherePaginaTO newConditionFieldFirst = criaCondicao(pCondicao.getCampoSelecionado(), 
					new FormatedTimestamp().getFirstDateOfMonth().getOnlyDate(), 
					Operador.MaiorIgual, pCondicao.isRequerido(), pCondicao.isEditavel(), pCondicao.isVisivel());
			retorno.add(newConditionFieldFirst);
			final CondicaoWherePaginaTO newConditionFieldLast = criaCondicao(pCondicao.getCampoSelecionado(), 
					new FormatedTimestamp().getLastDateOfMonth().getOnlyDate(), 
					Operador.MenorIgual, pCondicao.isRequerido(), pCondicao.isEditavel(), pCondicao.isVisivel());
			retorno.add(newConditionFieldLast);
	  
	  }else if(Operador.UltimaSemana.equals(pCondicao.getOperador())){
			logger.debug("Encontrado operador Ultima Semana");
			// Moving back seven days lands inside the previous week, and that week's first and
			// last dates become the bounds. Here the field is looked up by getNome() rather than
			// getCampoSelecionado().
			FormatedTimestamp dataSemanaPassada = new FormatedTimestamp().add(-7, FormatedTimestamp.DateFieldEnum.DAY);
			final CondicaoWherePaginaTO newConditionFieldFirst = criaCondicao(pCondicao.getNome(),
					dataSemanaPassada.getFirstDateOfWeek().getOnlyDate(), Operador.MaiorIgual, pCondicao.isRequerido(),
					pCondicao.isEditavel(), pCondicao.isVisivel());
			retorno.add(newConditionFieldFirst);
			final CondicaoWherePaginaTO newConditionFieldLast = criaCondicao(pCondicao.getNome(),
					dataSemanaPassada.getLastDateOfWeek().getOnlyDate(), Operador.MenorIgual, pCondicao.isRequerido(),
					pCondicao.isEditavel(), pCondicao.isVisivel());
			retorno.add(newConditionFieldLast);
		}
		
		return retorno;
	}
	
}
