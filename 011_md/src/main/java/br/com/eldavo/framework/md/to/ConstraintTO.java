package br.com.eldavo.framework.md.to;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Chave estrangeira lida do catálogo do banco de dados: nome (código), tabela que a possui, tipo de
 * cascade na exclusão e colunas que a compõem, na ordem da chave.
 */
public class ConstraintTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Tipo de cascade: a exclusão do registro referenciado exclui os registros que o referenciam. */
	public static final String TIPO_CASCADE = "C";

	/** Tipo de cascade: a exclusão do registro referenciado é recusada enquanto houver referências. */
	public static final String TIPO_RESTRICT = "R";

	/** Nome da constraint. */
	private String codigo;
	/** "C" ou "R"; nulo quando a exclusão apenas anula ou redefine a referência. */
	private String tipoCascade;
	/** Tabela que possui a chave estrangeira. */
	private TabelaTO tabelaTO;
	/** Colunas da chave estrangeira. */
	private Set<ConstraintInfoTO> constraintInfoTOs = new LinkedHashSet<ConstraintInfoTO>();

	public String getCodigo() {
		return codigo;
	}

	public Set<ConstraintInfoTO> getConstraintInfoTOs() {
		return constraintInfoTOs;
	}

	public TabelaTO getTabelaTO() {
		return tabelaTO;
	}

	public String getTipoCascade() {
		return tipoCascade;
	}

	public void setCodigo(String pCodigo) {
		this.codigo = pCodigo;
	}

	public void setConstraintInfoTOs(Set<ConstraintInfoTO> pConstraintInfoTOs) {
		this.constraintInfoTOs = pConstraintInfoTOs;
	}

	public void setTabelaTO(TabelaTO pTabelaTO) {
		this.tabelaTO = pTabelaTO;
	}

	public void setTipoCascade(String pTipoCascade) {
		this.tipoCascade = pTipoCascade;
	}
}
