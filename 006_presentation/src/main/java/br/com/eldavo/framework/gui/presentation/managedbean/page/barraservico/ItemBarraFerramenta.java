package br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico;

import br.com.eldavo.framework.gui.presentation.managedbean.page.servicos.Servico;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Ferramentas para adicionar na barra de ferramentas superior
 *
 */
public class ItemBarraFerramenta {
	/**
	 * Codigo das ferramentas que deverao ser utilizadas. Nesse caso, devem existir em transacao, no banco de dados, e imagens para serem mostradas.
	 */
	private List<String> ferramentas;

	/**
	 * Servicos que irao montar uma nova fereramenta.
	 */
	private SortedSet<Servico> servicos = new TreeSet<Servico>(new Comparator<Servico>() {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public int compare(Servico pAtributo, Servico pAtributoComparado) {
			// Orders by getOrdem, then by getRotulo when ordem ties. Example: (1,"B"), (0,"Z"),
			// (1,"A") iterate as Z, A, B. Two services equal on both compare as 0, so the set
			// keeps only the first. A null ordem or rotulo throws NullPointerException on add.
			return pAtributo.getOrdem().compareTo(pAtributoComparado.getOrdem()) == 0
					? (pAtributo.getRotulo().compareTo(pAtributoComparado.getRotulo()))
					: (pAtributo.getOrdem().compareTo(pAtributoComparado.getOrdem()));
		}
	});

	/**
	 * Definido rotulo da ferramenta
	 */

	private String rotulo;
	private String nomeJsp;

	/**
	 * Botao a ser adicionado dentro desse item
	 */
	private List<IBotaoBarraServico> botoes;

	/**
	 * Adiciona botao no grupo
	 */
	public void addBotao(IBotaoBarraServico pBotao) {
		// botoes and ferramentas start null and are created on first add, so their getters return
		// null until then.
		if (getBotoes() == null) {
			setBotoes(new ArrayList<IBotaoBarraServico>());
		}
		getBotoes().add(pBotao);
	}

	/**
	 * Adiciona ferramenta no grupo
	 */
	public void addFerramenta(String pCodigoFerramenta) {
		if (getFerramentas() == null) {
			setFerramentas(new ArrayList<String>());
		}
		getFerramentas().add(pCodigoFerramenta);
	}

	/**
	 * Adiciona servico no grupo
	 */
	public void addServico(Servico pServico) {
		// A service equal to one already present under the comparator is silently not added.
		getServicos().add(pServico);
	}

	/**
	 * Retorna botao do grupo
	 */
	public List<IBotaoBarraServico> getBotoes() {
		return this.botoes;
	}

	/**
	 * Lista de codigo de ferramentas relacionadas com esse menu.
	 * @return
	 */
	public List<String> getFerramentas() {
		return this.ferramentas;
	}

	/**
	 * Retorna o nome da pagina jsf de acordo com a ferramenta
	 */
	public String getNomeJsp() {
		return nomeJsp;
	}

	/**
	 * Retorna o label da ferramenta
	 */
	public String getRotulo() {
		return rotulo;
	}

	/**
	 * Lista de servicos implementador dentro desse grupo
	 * @return
	 */
	public SortedSet<Servico> getServicos() {
		return this.servicos;
	}

	/**
	 * Define um ou mais botoes no grupo
	 */
	public void setBotoes(List<IBotaoBarraServico> pBotoes) {
		this.botoes = pBotoes;
	}

	/**
	 * Define um ou mais ferramentas por grupo
	 */
	public void setFerramentas(List<String> pFerramentas) {
		this.ferramentas = pFerramentas;
	}

	/**
	 * Define o nome do jsp
	 */
	public void setNomeJsp(String pNomeJsp) {
		nomeJsp = pNomeJsp;
	}

	/**
	 * Define o nome da ferramenta
	 */
	public void setRotulo(String pRotulo) {
		rotulo = pRotulo;
	}

	/**
	 * Define um ou mais servicos por grupo
	 */
	public void setServicos(SortedSet<Servico> pServicos) {
		// Copies into the existing set so this comparator stays in force, whatever ordering
		// pServicos had. A null argument throws after the clear, leaving the set empty.
		this.servicos.clear();
		this.servicos.addAll(pServicos);
	}

}
