/*
 * Class-level switch, kept at runtime so the Hibernate listener can read it, that turns on the
 * constraint checks. Every check is on and comparisons ignore case unless set otherwise.
 */
package br.com.eldavo.framework.db.validator.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DbValidate
{
	public boolean caseSensitive() default false;

	public boolean child() default true;

	public boolean fk() default true;

	public boolean pk() default true;

	public boolean uk() default true;
}
