/*
 * Carries the result of importing one object: its identifier, its StatusImportacao, a map of the
 * object's data and its processing messages. toString formats the identifier, status and messages
 * as a text block, one line per message.
 */
package br.com.eldavo.framework.gui.to;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.util.BundleResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ObjetoImportadoTO {

	private String identificador;
	private StatusImportacao statusImportacao;
	/**
	 * toString never reads this map, so it does not appear in the report.
	 */
	private Map<String, Object> detalheObjeto;
	/**
	 * Null until the first message is added or a list is set, so its getter may return null.
	 */
	private List<MensagemBundle> mensagensProcessamento;

	/**
	 * Creates the list on the first call and then appends, keeping duplicates and call order.
	 */
	public void adicionarMensagemProcessamento(final MensagemBundle pMensagemProcessamento) {
		if (this.mensagensProcessamento == null) {
			this.mensagensProcessamento = new ArrayList<MensagemBundle>();
		}
		this.mensagensProcessamento.add(pMensagemProcessamento);
	}

	/**
	 * @return the detalheObjeto
	 */
	public Map<String, Object> getDetalheObjeto() {
		return this.detalheObjeto;
	}

	/**
	 * @return the identificador
	 */
	public String getIdentificador() {
		return this.identificador;
	}

	/**
	 * @return the mensagensProcessamento
	 */
	public List<MensagemBundle> getMensagensProcessamento() {
		return this.mensagensProcessamento;
	}

	/**
	 * @return the statusImportacao
	 */
	public StatusImportacao getStatusImportacao() {
		return this.statusImportacao;
	}

	/**
	 * @param pDetalheObjeto
	 *            the detalheObjeto to set
	 */
	public void setDetalheObjeto(final Map<String, Object> pDetalheObjeto) {
		this.detalheObjeto = pDetalheObjeto;
	}

	/**
	 * @param pIdentificador
	 *            the identificador to set
	 */
	public void setIdentificador(final String pIdentificador) {
		this.identificador = pIdentificador;
	}

	/**
	 * @param pMensagensProcessamento
	 *            the mensagensProcessamento to set
	 */
	public void setMensagensProcessamento(final List<MensagemBundle> pMensagensProcessamento) {
		this.mensagensProcessamento = pMensagensProcessamento;
	}

	/**
	 * @param pStatusImportacao
	 *            the statusImportacao to set
	 */
	public void setStatusImportacao(final StatusImportacao pStatusImportacao) {
		this.statusImportacao = pStatusImportacao;
	}

	@Override
	public String toString() {
		final StringBuilder strout = new StringBuilder();
		strout.append("Identificador: ");
		strout.append(this.identificador);
		strout.append(" / ");
		strout.append("Status Importacao: ");
		strout.append(this.statusImportacao);
		strout.append("\n");
		// Unlike ObjetoExclusaoExcelTO, each message here ends with its own newline.
		if (this.mensagensProcessamento != null) {
			for (final MensagemBundle bundle : this.mensagensProcessamento) {
				strout.append("\t");
				strout.append("Mensagem Processamento: ");
				// A message with null or blank text is translated from its bundle data. Otherwise
				// its own text is printed as it is, and the bundle is not consulted.
				if (Validator.isBlankOrNull(bundle.getMensagem())) {
					strout.append(BundleResolver.traduzBundle(bundle));
				} else {
					strout.append(bundle.getMensagem());
				}
				strout.append("\n");
			}
		}

		strout.append("\n-------------**********-------------\n");
		return strout.toString();
	}
}
