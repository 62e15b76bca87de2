package br.com.eldavo.framework.md.to;

import java.io.Serializable;

/**
 * Relacionamento de uma tabela (origem) com a sua tabela pai (destino), pela chave estrangeira de
 * uma coluna que o catálogo do banco de dados registra entre as duas.
 */
public class TabelaRelacionamentoVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Tabela filha, dona da chave estrangeira. */
	private String nomeTabelaOrigem;
	/** Coluna da chave estrangeira na tabela filha. */
	private String nomeColunaOrigem;
	/** Tabela pai, referenciada pela chave estrangeira. */
	private String nomeTabelaDestino;
	/** Coluna referenciada na tabela pai. */
	private String nomeColunaDestino;

	public String getNomeColunaDestino() {
		return nomeColunaDestino;
	}

	public String getNomeColunaOrigem() {
		return nomeColunaOrigem;
	}

	public String getNomeTabelaDestino() {
		return nomeTabelaDestino;
	}

	public String getNomeTabelaOrigem() {
		return nomeTabelaOrigem;
	}

	public void setNomeColunaDestino(String pNomeColunaDestino) {
		this.nomeColunaDestino = pNomeColunaDestino;
	}

	public void setNomeColunaOrigem(String pNomeColunaOrigem) {
		this.nomeColunaOrigem = pNomeColunaOrigem;
	}

	public void setNomeTabelaDestino(String pNomeTabelaDestino) {
		this.nomeTabelaDestino = pNomeTabelaDestino;
	}

	public void setNomeTabelaOrigem(String pNomeTabelaOrigem) {
		this.nomeTabelaOrigem = pNomeTabelaOrigem;
	}
}
