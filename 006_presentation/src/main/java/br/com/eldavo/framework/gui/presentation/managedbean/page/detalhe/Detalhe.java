package br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.Campo;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.Editavel;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.ICampoRenderizado;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.IDadosPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.paginador.PaginadorDetalhe;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Classe genérica que representa o formulário de detalhe de uma página. Como cada Lov / página possui sua própria instância de <code>Detalhe</code>, torna-se possível manter
 * bem definidos os escopos de cada instância.
 */
public class Detalhe implements IDetalhe {

	/**
	 * Only consulted outside CONSULTA; in CONSULTA isEditavel returns false whatever this holds.
	 */
	private boolean editavel = true;

	private static final Logger LOGGER = Logger.getLogger(Detalhe.class, "SYNCHRO - COMMONS");

	/**
	 * Controla o estado atual do formulário.
	 */
	private EstadoPaginaDetalhe estadoPagina;

	/**
	 * (br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao) - Referência ao ManagedBean que representa esta página.
	 */
	private final AbstractPaginaPadrao paginaPadrao;

	private PaginadorDetalhe paginadorDetalhe;

	/**
	 * Fields of the current record. A null or empty map counts as not loaded, and the getters then
	 * rebuild it through atualizaDetalhe.
	 */
	private Map<String, CampoDetalhe> registroCorrente = new HashMap<String, CampoDetalhe>();
	/**
	 * Value of each field taken from the record shown before the last rebuild, handed to the
	 * listeners as the old value. Entries are only put, never removed, so a code missing from the
	 * current record keeps its earlier value.
	 */
	private Map<String, Object> valorInfoCorrente = new HashMap<String, Object>();

	/**
	 * Construtor da classe, sempre no estado {@link EstadoPaginaDetalhe#EDICAO EDICAO}.
	 * 
	 * @param pPagina
	 *          (br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao) - Página que possuirá este formulário.
	 */
	public Detalhe(AbstractPaginaPadrao pPagina)
		{
		// Delegates with EDICAO as the initial state.
		this(pPagina, EstadoPaginaDetalhe.EDICAO);
		}

	/**
	 * Construtor da classe.
	 * 
	 * @param pPagina
	 *          (br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao) - Página que possuirá este formulário.
	 * @param pEstadoDetalhe
	 *          (br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.EstadoPaginaDetalhe) - Estado do formulário de detalhe.
	 */
	public Detalhe(AbstractPaginaPadrao pPagina, EstadoPaginaDetalhe pEstadoDetalhe)
		{
		super();
		this.paginaPadrao = pPagina;

		// Each detail gets its own paginador. At this point estadoPagina is still null, so
		// getEstadoPagina returns null to anything the paginador calls back.
		this.paginadorDetalhe = new PaginadorDetalhe(this);

		// estadoPagina starts null, so the comparison in setEstadoPagina always sees a change
		// here: alterarModoPagina runs and, for CONSULTA, the agrupadores are refreshed. A null
		// state throws NullPointerException.
		this.setEstadoPagina(pEstadoDetalhe);
		}

	public void acionaListernerCampoDetalhe(
		CampoDetalhe pCampoDetalhe,
		Object pValorAntigo,
		boolean pConsideraValueChangeEvent)
		{
		pCampoDetalhe.acionaListener(pValorAntigo, pConsideraValueChangeEvent);
		}

	/*
	 * (não-Javadoc)
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.IDetalhe#alterarModoPagina(EstadoPaginaDetalhe)
	 */
	public void alterarModoPagina(EstadoPaginaDetalhe pNovoEstadoPagina) {
	}

	/**
	 * Rebuilds the record from the selected row, or a blank insert record when nothing is
	 * selected. The previous values must be captured first, because the map is replaced below.
	 */
	public void atualizaDetalhe()
		{
		IDadosPagina dadosPagina = this.getDadosPagina();
		// Must run before registroCorrente is replaced, since it reads the old map to capture the
		// previous values.
		this.carregarValoresInfo();

		// An index of -1 means no row is selected, so a blank insert record is built instead.
		if (dadosPagina.getIndiceCorrente().intValue() == -1)
			{
			this.limpaDetalhe();
			}
		else
			{

			// Installs a new map rather than clearing the old one, so a map returned earlier by
			// getRegistroCorrente is left unchanged.
			this.setRegistroCorrente(new HashMap<String, CampoDetalhe>());

			final Map<String, Campo> registroAtual = dadosPagina.getRegistroSelecionado();

			for (CampoPaginaTO campoTO : this.getPaginaPadrao().getPaginaTO().getCampos())
				{
				CampoDetalhe campoDetalhe = this.newCampoDetalhe(campoTO);
				// A field absent from the selected row keeps the initial value CampoDetalhe gives
				// it.
				Campo campo = registroAtual.get(campoTO.getCodigo());
				if (campo != null)
					{
					campoDetalhe.setValor(campo.getValor());
					}

				/*
				 * Campos preenchidos pela referência pai não são editáveis.
				 */
				if ((this.getPaginaPadrao().getReferenciaPai() != null)
				    && (this.getPaginaPadrao().getReferenciaPai().get(campoDetalhe.getNome()) != null))
					{
					campoDetalhe.setEditavel(Editavel.NAO_EDITAVEL);
					}

				campoDetalhe.alteraModoUpdate();
				// Keyed by codigo here, while limpaDetalhe keys by nome.
				registroCorrente.put(campoTO.getCodigo(), campoDetalhe);
				}
			}

		/*
		 * Somente disparar as alterações caso esteja em modo de edição.
		 */
		if (this.getEstadoPagina().equals(EstadoPaginaDetalhe.EDICAO))
			{
			// Listeners fire here with pConsideraValueChangeEvent false, which marks the call as
			// not coming from a value change event.
			this.chamarListenersDosCampos();
			}
		}

	/**
	 * Reads the field directly, not through getRegistroCorrente. With an empty map that getter
	 * would call atualizaDetalhe, which calls this method again. On the first load the map is
	 * empty and nothing is captured.
	 */
	private void carregarValoresInfo()
		{
		if (registroCorrente != null)
			{
			for (CampoDetalhe campo : registroCorrente.values())
				{
				valorInfoCorrente.put(campo.getCampoPaginaTO().getCodigo(), campo.getValor());
				}
			}
		}

	/**
	 * HashMap order is unspecified, so listeners run in no fixed order. Only fields with a
	 * non-blank listener class are notified.
	 */
	private void chamarListenersDosCampos()
		{

		Iterator<Entry<String, CampoDetalhe>> iterator = registroCorrente.entrySet().iterator();
		while (iterator.hasNext())
			{
			Entry<String, CampoDetalhe> entryRegistro = iterator.next();
			CampoDetalhe campo = entryRegistro.getValue();

			if (!Validator.isBlankOrNull(campo.getCampoPaginaTO().getListenerClass()))
				{
				acionaListernerCampoDetalhe(campo, valorInfoCorrente.get(campo.getCampoPaginaTO().getCodigo()), false);
				}
			}
		}

	/*
	 * (não-Javadoc)
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.IDetalhe#getCamposDetalhePadrao()
	 */
	public List<ICampoRenderizado> getCamposDetalhePadrao()
		{
		// Loads the record lazily on first use.
		if ((this.registroCorrente == null) || (this.registroCorrente.isEmpty()))
			{
			this.atualizaDetalhe();
			}

		List<ICampoRenderizado> camposDetalhe = new ArrayList<ICampoRenderizado>();

		Iterator<Entry<String, CampoDetalhe>> iterator = registroCorrente.entrySet().iterator();
		while (iterator.hasNext())
			{
			Entry<String, CampoDetalhe> entryRegistro = iterator.next();
			if ((entryRegistro.getValue().isGroupDefault()) && (entryRegistro.getValue().isVisivel()))
				{
				camposDetalhe.add(entryRegistro.getValue());
				}
			}

		// The map has no order, so the list is sorted by the fields' natural ordering.
		Collections.sort(camposDetalhe);

		return camposDetalhe;
		}

	/*
	 * (não-Javadoc)
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.IDetalhe#getCamposRetornoLov(br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.CampoDetalhe)
	 */
	public List<ICampoRenderizado> getCamposRetornoLov(CampoDetalhe pCampoLov)
		{
		// Returns every field of the current record, unsorted, whatever pCampoLov is.
		List<ICampoRenderizado> camposRegistroCorrente = new ArrayList<ICampoRenderizado>();

		Iterator<Entry<String, CampoDetalhe>> iterator = this.getRegistroCorrente().entrySet().iterator();
		while (iterator.hasNext())
			{
			Entry<String, CampoDetalhe> entryRegistro = iterator.next();
			camposRegistroCorrente.add(entryRegistro.getValue());
			}

		return camposRegistroCorrente;
		}

	/*
	 * (não-Javadoc)
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.IDetalhe#getDadosPagina()
	 */
	public IDadosPagina getDadosPagina()
		{
		return this.getPaginaPadrao().getDadosPagina();
		}

	/**
	 * Informa o estado atual da página.
	 * 
	 * @return (br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.EstadoPaginaDetalhe) - Estado atual.
	 */
	public EstadoPaginaDetalhe getEstadoPagina()
		{
		return this.estadoPagina;
		}

	public String getJspNameFormulario()
		{
		// Only CONSULTA gets the read-only page; EDICAO and a null state get the editable one.
		return EstadoPaginaDetalhe.CONSULTA.equals(this.getEstadoPagina()) ? "../detalhe/detalhePadraoReadOnly.jspx"
		    : "../detalhe/detalhePadrao.jspx";
		}

	public AbstractPaginaPadrao getPagina()
		{
		return paginaPadrao;
		}

	public PaginadorDetalhe getPaginador()
		{
		return this.paginadorDetalhe;
		}

	/**
	 * Informa a página que possui este detalhe.
	 * 
	 * @return (br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao) - Página que possui este formulário.
	 */

	public AbstractPaginaPadrao getPaginaPadrao()
		{
		return this.paginaPadrao;
		}

	/*
	 * (não-Javadoc)
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.IDetalhe#getRegistroCorrente()
	 */
	public Map<String, CampoDetalhe> getRegistroCorrente()
		{
		// Verifica se o registroCorrente já foi carregado, apenas carrega caso não esteja
		if ((this.registroCorrente == null) || (this.registroCorrente.isEmpty()))
			{
			this.atualizaDetalhe();
			}

		// Devolve o registroCorrente ja carregado
		return this.registroCorrente;
		}

	/*
	 * (não-Javadoc)
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.IDetalhe#isAlterado()
	 */
	public boolean isAlterado()
		{
		// The message is built only when debug is on.
		if (LOGGER.isDebugEnabled())
			{
			StringBuilder logMsg = new StringBuilder("Verificando se existem alterações pendentes de gravação na tela ");
			logMsg.append(this.getPagina().getCodigoPagina());
			LOGGER.debug(logMsg);
			}

		boolean retorno = false;
		// The null and empty checks use the field directly, so an unloaded detail reports no
		// changes instead of triggering a load.
		if ((this.getDadosPagina() != null) && (this.registroCorrente != null) && (this.registroCorrente.isEmpty() == false))
			{

			Iterator<Entry<String, CampoDetalhe>> iterator = getRegistroCorrente().entrySet().iterator();
			while (iterator.hasNext())
				{
				Entry<String, CampoDetalhe> entryRegistro = iterator.next();
				if (entryRegistro.getValue().isAlterado())
					{
					retorno = true;
					if (LOGGER.isDebugEnabled())
						{
						StringBuilder logMsg = new StringBuilder("Encontrada alteração pendente do campo ");
						logMsg.append(entryRegistro.getValue().getNome());
						logMsg.append(" da tela ");
						logMsg.append(this.getPagina().getCodigoPagina());
						LOGGER.debug(logMsg);
						}
					// Stops at the first changed field; the log names only that one.
					break;
					}
				}
			}
		return retorno;
		}

	/**
	 * Indica se o detalhe é editável; no modo consulta nunca é.
	 */
	public boolean isEditavel()
		{
		if (EstadoPaginaDetalhe.CONSULTA.equals(this.estadoPagina))
			{
			return false;
			}
		return this.editavel;
		}

	/**
	 * Limpa os dados do detalhe.
	 */
	public void limpaDetalhe()
		{

		// New map, as in atualizaDetalhe. Each field is prefilled from the referência pai when
		// there is one.
		this.setRegistroCorrente(new HashMap<String, CampoDetalhe>());

		for (CampoPaginaTO campoPaginaTO : this.getPaginaPadrao().getPaginaTO().getCampos())
			{
			CampoDetalhe campoDetalhe = this.newCampoDetalhe(campoPaginaTO);

			/*
			 * Preenche o campo com o valor vindo da referência pai.
			 */
			if (this.getPaginaPadrao().getReferenciaPai() != null)
				campoDetalhe.setValor(this.getPaginaPadrao().getReferenciaPai().get(campoDetalhe.getNome()));

			/*
			 * Campos preenchidos pela referência pai não são editáveis.
			 */
			if ((this.getPaginaPadrao().getReferenciaPai() != null)
			    && (this.getPaginaPadrao().getReferenciaPai().get(campoDetalhe.getNome()) != null))
				{
				campoDetalhe.setEditavel(Editavel.NAO_EDITAVEL);
				}

			// Insert mode here, against update mode for a selected row.
			campoDetalhe.alteraModoInsert();

			// Keyed by nome, unlike atualizaDetalhe, which keys by codigo.
			this.registroCorrente.put(campoDetalhe.getNome(), campoDetalhe);
			}
		}

	/**
	 * Função de criação do campo. Pode ser sobrescrita por subclasses.
	 * 
	 * @param pCampoPagina
	 *          (br.com.eldavo.framework.gui.to.CampoPaginaTO) - Campo a ser renderizado.
	 * @return (br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.CampoDetalhe) - Campo a ser renderizado.
	 */
	protected CampoDetalhe newCampoDetalhe(CampoPaginaTO pCampoPagina)
		{
		// Override point for subclasses that need their own field type.
		return new CampoDetalhe(this, pCampoPagina, this.getPaginaPadrao());
		}

	/*
	 * (não-Javadoc)
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.IDetalhe#openAsLov()
	 */
	public void openAsLov()
		{
		}

	/**
	 * @param pEditavel
	 *          The editavel to set.
	 */
	public void setEditavel(boolean pEditavel)
		{
		this.editavel = pEditavel;
		}

	/**
	 * Define o estado do formulário.
	 * 
	 * @param pEstadoPagina
	 *          (br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.EstadoPaginaDetalhe) - Novo estado do formulário.
	 */
	public void setEstadoPagina(EstadoPaginaDetalhe pEstadoPagina)
		{
		// Setting the current state again does nothing. A null argument throws
		// NullPointerException.
		if (!pEstadoPagina.equals(this.estadoPagina))
			{

			// Called before estadoPagina changes, so the hook still sees the old state through
			// getEstadoPagina.
			this.alterarModoPagina(pEstadoPagina);

			this.estadoPagina = pEstadoPagina;

			/*
			 * Ao entrar no modo consulta, atualiza a seleção dos agrupadores.
			 */
			if (EstadoPaginaDetalhe.CONSULTA.equals(pEstadoPagina))
				{
				// Either agrupador may be absent.
				if (this.getPaginaPadrao().getAgrupadorDetalhe() != null)
					this.getPaginaPadrao().getAgrupadorDetalhe().atualizaSelecao();
				if (this.getPaginaPadrao().getAgrupadorSubTela() != null)
					this.getPaginaPadrao().getAgrupadorSubTela().atualizaSelecao();
				}
			}
		}

	public void setPaginador(PaginadorDetalhe pPaginadorDetalhe)
		{
		this.paginadorDetalhe = pPaginadorDetalhe;

		}

	/**
	 * @param pRegistroCorrente
	 *          The registroCorrente to set.
	 */
	protected void setRegistroCorrente(Map<String, CampoDetalhe> pRegistroCorrente)
		{
		// Passing null or an empty map makes the next getRegistroCorrente or
		// getCamposDetalhePadrao rebuild the record.
		this.registroCorrente = pRegistroCorrente;
		}

	}
