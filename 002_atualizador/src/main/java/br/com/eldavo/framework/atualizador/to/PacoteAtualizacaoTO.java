/*
 * Groups a package of updates: a list of AtualizacaoTO entries, an identifier, the generation
 * timestamp, the requester, the organization and an output stream for the package file. Each
 * AtualizacaoTO holds ItemAtualizacaoTO records, so the package is the outer level of that
 * nesting. The accessors only store and return references, and no setter checks its value.
 */
package br.com.eldavo.framework.atualizador.to;

import br.com.eldavo.framework.service.ITransferObject;

import java.io.OutputStream;
import java.sql.Timestamp;
import java.util.List;

public class PacoteAtualizacaoTO implements ITransferObject {
	private List<AtualizacaoTO> atualizacoes;

	private String identificador;

	private Timestamp dtGeracao;

	private String solicitante;

	private String organizacao;

	/**
	 * Holds a live stream, not file contents. Nothing in this class writes to or closes it, so
	 * that work stays with the code that sets it.
	 */
	private OutputStream arquivoPacote;

	public OutputStream getArquivoPacote() {
		return this.arquivoPacote;
	}

	public List<AtualizacaoTO> getAtualizacoes() {
		return this.atualizacoes;
	}

	public Timestamp getDtGeracao() {
		return this.dtGeracao;
	}

	public String getIdentificador() {
		return this.identificador;
	}

	public Integer getObjVersion() {
		return null;
	}

	public String getSolicitante() {
		return this.solicitante;
	}

	public void setArquivoPacote(OutputStream pArquivoPacote) {
		this.arquivoPacote = pArquivoPacote;
	}

	public void setAtualizacoes(List<AtualizacaoTO> pAtualizacoes) {
		this.atualizacoes = pAtualizacoes;
	}

	public void setDtGeracao(Timestamp pDtGeracao) {
		this.dtGeracao = pDtGeracao;
	}

	public void setIdentificador(String pIdentificador) {
		this.identificador = pIdentificador;
	}

	public void setSolicitante(String pSolicitante) {
		this.solicitante = pSolicitante;
	}

	/**
	 * organizacao is not included here, and arquivoPacote prints through the stream's own
	 * toString, not its content.
	 */
	@Override
	public String toString() {
		StringBuilder strout = new StringBuilder();
		strout.append(" atualizacoes="); //$NON-NLS-1$
		strout.append(this.atualizacoes);
		strout.append("; "); //$NON-NLS-1$
		strout.append(" identificador="); //$NON-NLS-1$
		strout.append(this.identificador);
		strout.append("; "); //$NON-NLS-1$
		strout.append(" dtGeracao="); //$NON-NLS-1$
		strout.append(this.dtGeracao);
		strout.append("; "); //$NON-NLS-1$
		strout.append(" solicitante="); //$NON-NLS-1$
		strout.append(this.solicitante);
		strout.append("; "); //$NON-NLS-1$
		strout.append(" arquivoPacote="); //$NON-NLS-1$
		strout.append(this.arquivoPacote);
		return strout.toString();
	}

	public void setOrganizacao(String organizacao) {
		this.organizacao = organizacao;
	}

	public String getOrganizacao() {
		return organizacao;
	}
}
