package br.com.eldavo.framework.dao;

import br.com.eldavo.framework.service.ITransferObject;

import java.io.Serializable;

/*******************************************************************************
 * <b>Description:</b> Classe abstrata de implementacao basica do DAO<br>
 * </p>
 *
 *******************************************************************************/
public abstract class AbstractCocoBaseDAO<T extends ITransferObject, U extends Serializable>
	implements IBaseDAO<T, U> {

}
