package br.com.eldavo.framework.gui.to;

/**
 * Enum dos tipos das Lovs
 */
public enum TipoLov{
	TELA,
	COMBO;

	/**
	 * Descrição do tipo
	 * @return nome do Enum
	 */
	public String getType(){
		// Returns the constant name, "TELA" or "COMBO", so renaming a constant changes this value.
		return name();
	}
}
