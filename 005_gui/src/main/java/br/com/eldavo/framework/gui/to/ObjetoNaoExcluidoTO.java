/*
 * Describes one record whose deletion failed, holding its data map and error messages.
 * ObjetoExclusaoExcelTO.toString appends this class's text block once for each record.
 */
package br.com.eldavo.framework.gui.to;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.util.BundleResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ObjetoNaoExcluidoTO {

	private Map<String, Object> detalheObjeto;
	private List<MensagemBundle> mensagensErro;

	/**
	 * Creates the error list on first use, then appends; duplicates are kept.
	 */
	public void adicionarMensagemErro(final MensagemBundle pMensagemProcessamento) {
		if (this.mensagensErro == null) {
			this.mensagensErro = new ArrayList<MensagemBundle>();
		}
		this.mensagensErro.add(pMensagemProcessamento);
	}

	/**
	 * @return the detalheObjeto
	 */
	public Map<String, Object> getDetalheObjeto() {
		return this.detalheObjeto;
	}

	/**
	 * @return the mensagensErro
	 */
	public List<MensagemBundle> getMensagensErro() {
		return this.mensagensErro;
	}

	/**
	 * @param pDetalheObjeto
	 *            the detalheObjeto to set
	 */
	public void setDetalheObjeto(final Map<String, Object> pDetalheObjeto) {
		this.detalheObjeto = pDetalheObjeto;
	}

	/**
	 * @param pMensagensErro
	 *            the mensagensErro to set
	 */
	public void setMensagensErro(final List<MensagemBundle> pMensagensErro) {
		this.mensagensErro = pMensagensErro;
	}

	@Override
	public String toString() {
		final StringBuilder strout = new StringBuilder();
		// One tab for the header and two for each message, so the block sits indented under the
		// parent report.
		strout.append("\t");
		// StringBuilder prints the map through its own toString, so a null map shows as "[null]".
		strout.append("Erro ao excluir o registro [").append(this.detalheObjeto).append("]").append("\n");
		if (this.mensagensErro != null) {
			for (final MensagemBundle bundle : this.mensagensErro) {
				strout.append("\t\t");
				strout.append("Mensagem Erro: ");
				// Same rule as the import report: blank or null text falls back to translating the
				// bundle, and any other text is printed directly.
				if (Validator.isBlankOrNull(bundle.getMensagem())) {
					strout.append(BundleResolver.traduzBundle(bundle));
				} else {
					strout.append(bundle.getMensagem());
				}
				strout.append("\n");
			}
		}
		return strout.toString();
	}
}
