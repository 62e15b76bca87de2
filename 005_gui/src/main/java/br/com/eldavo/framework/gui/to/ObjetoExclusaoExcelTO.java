/*
 * Collects the outcome of one processed line in a deletion run: an identifier, a status, messages,
 * success and error counts, and an ObjetoNaoExcluidoTO for each record left in place. toString
 * renders all of it as one text report block. The two counts are independent values set by their
 * setters, and nothing here keeps them in step with the size of registrosNaoExcluidos.
 */
package br.com.eldavo.framework.gui.to;

import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.util.BundleResolver;

import java.util.ArrayList;
import java.util.List;

public class ObjetoExclusaoExcelTO {

	private String identificador;
	private StatusImportacao statusProcessoLinha;
	/**
	 * Stays null until the first adicionarMensagemProcessamentoLinha call or a setter call, so its
	 * getter may return null.
	 */
	private List<MensagemBundle> mensagensProcessamentoLinha;
	private int qtdExcluidosSucesso;
	private int qtdErro;

	/**
	 * Starts as an empty list, unlike the message list, so callers can add to the getter's result
	 * right away. The setter can still store null here, which toString allows for.
	 */
	private List<ObjetoNaoExcluidoTO> registrosNaoExcluidos = new ArrayList<ObjetoNaoExcluidoTO>();

	/**
	 * Appends one message and creates the list on first use. Adding the same message twice keeps
	 * both copies.
	 */
	public void adicionarMensagemProcessamentoLinha(final MensagemBundle pMensagemProcessamento) {
		if (this.mensagensProcessamentoLinha == null) {
			this.mensagensProcessamentoLinha = new ArrayList<MensagemBundle>();
		}
		this.mensagensProcessamentoLinha.add(pMensagemProcessamento);
	}

	/**
	 * @return the identificador
	 */
	public String getIdentificador() {
		return this.identificador;
	}

	/**
	 * @return the mensagensProcessamentoLinha
	 */
	public List<MensagemBundle> getMensagensProcessamentoLinha() {
		return this.mensagensProcessamentoLinha;
	}

	public int getQtdErro() {
		return this.qtdErro;
	}

	public int getQtdExcluidosSucesso() {
		return this.qtdExcluidosSucesso;
	}

	/**
	 * @return the registrosNaoExcluidos
	 */
	public List<ObjetoNaoExcluidoTO> getRegistrosNaoExcluidos() {
		return this.registrosNaoExcluidos;
	}

	/**
	 * @return the statusProcessoLinha
	 */
	public StatusImportacao getStatusProcessoLinha() {
		return this.statusProcessoLinha;
	}

	/**
	 * @param pIdentificador
	 *            the identificador to set
	 */
	public void setIdentificador(final String pIdentificador) {
		this.identificador = pIdentificador;
	}

	/**
	 * @param pMensagensProcessamentoLinha
	 *            the mensagensProcessamentoLinha to set
	 */
	public void setMensagensProcessamentoLinha(final List<MensagemBundle> pMensagensProcessamentoLinha) {
		this.mensagensProcessamentoLinha = pMensagensProcessamentoLinha;
	}

	/**
	 * @param pQtdErro
	 *            the qtdErro to set
	 */
	public void setQtdErro(final int pQtdErro) {
		this.qtdErro = pQtdErro;
	}

	/**
	 * @param pQtdExcluidosSucesso
	 *            the qtdExcluidosSucesso to set
	 */
	public void setQtdExcluidosSucesso(final int pQtdExcluidosSucesso) {
		this.qtdExcluidosSucesso = pQtdExcluidosSucesso;
	}

	/**
	 * @param pRegistrosNaoExcluidos
	 *            the registrosNaoExcluidos to set
	 */
	public void setRegistrosNaoExcluidos(final List<ObjetoNaoExcluidoTO> pRegistrosNaoExcluidos) {
		this.registrosNaoExcluidos = pRegistrosNaoExcluidos;
	}

	/**
	 * @param pStatusProcessoLinha
	 *            the statusProcessoLinha to set
	 */
	public void setStatusProcessoLinha(final StatusImportacao pStatusProcessoLinha) {
		this.statusProcessoLinha = pStatusProcessoLinha;
	}

	@Override
	public String toString() {
		// The block is a header with the identifier and status, the translated messages, a line
		// with the two counts, one block per record not deleted, and a separator line.
		final StringBuilder strout = new StringBuilder();
		strout.append("Identificador: ");
		strout.append(this.identificador);
		strout.append(" / ");
		strout.append("Status Processamento da Linha: ");
		strout.append(this.statusProcessoLinha);
		// Each message gets only a leading tab and no newline, so two messages come out as
		// "\tA\tB" on a single line.
		if (this.mensagensProcessamentoLinha != null && !this.mensagensProcessamentoLinha.isEmpty()) {
			strout.append("\n");
			for (final MensagemBundle mensagem : this.mensagensProcessamentoLinha) {
				strout.append("\t");
				strout.append(BundleResolver.traduzBundle(mensagem));
			}
		}
		strout.append("\n");
		strout.append("Quantidade Registros Excluídos: ");
		strout.append(this.qtdExcluidosSucesso);
		strout.append(" / ");
		strout.append("Quantidade Não Excluídos: ");
		strout.append(this.qtdErro);
		strout.append("\n");
		// Guards against null set through setRegistrosNaoExcluidos; an empty list just adds
		// nothing.
		if (this.registrosNaoExcluidos != null) {
			for (final ObjetoNaoExcluidoTO registro : this.registrosNaoExcluidos) {
				strout.append(registro.toString());
			}
		}

		strout.append("\n-------------**********-------------\n");
		return strout.toString();
	}
}
