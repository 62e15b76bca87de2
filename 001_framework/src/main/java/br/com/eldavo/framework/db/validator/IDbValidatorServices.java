/*
 * Contract for checking an entity against the database constraints of its table. Each method
 * throws DbValidatorException listing every constraint the entity would break.
 */
package br.com.eldavo.framework.db.validator;

import br.com.eldavo.framework.db.validator.exception.DbValidatorException;
import br.com.eldavo.framework.ddd.IEntity;

public interface IDbValidatorServices
{

	/**
	 * Tells validarUK whether the entity is new or is an existing row being changed.
	 */
	public enum TipoTransacao
	{
		INCLUSAO, ALTERACAO
	}

	public void validarChild(IEntity<?> pEntidadePersistida) throws DbValidatorException;

	public void validarFK(IEntity<?> pEntidadePersistida) throws DbValidatorException;

	public void validarPK(IEntity<?> pEntidadePersistida, boolean pCaseSensitive) throws DbValidatorException;

	public void validarUK(IEntity<?> pEntidadePersistida, TipoTransacao pTipoTransacao, boolean pCaseSensitive) throws DbValidatorException;

}
