/*
 * Marks an entity field that holds an associated entity. It links a column of this table to the
 * column read from that entity.
 */
package br.com.eldavo.framework.db.validator.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface FK
{
	public String nomeColunaDestino();

	public String nomeColunaOrigem();
}
