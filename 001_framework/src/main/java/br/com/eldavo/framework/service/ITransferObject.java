package br.com.eldavo.framework.service;

import java.io.Serializable;

/**
 * Interface que padroniza a classe como um 
 * objeto de transferência de informação sendo um POJO
 * com os getters/setters e construtor padrão.
 *
 */
public interface ITransferObject extends Serializable {
	
	/**
	 * Informa o objectVersion para realizar o controle de locking
	 * 
	 * @return objectVersion do TO
	 */
	public Integer getObjVersion();
}
