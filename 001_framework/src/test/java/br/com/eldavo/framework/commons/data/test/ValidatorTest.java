package br.com.eldavo.framework.commons.data.test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.eldavo.framework.commons.data.Validator;

import org.junit.Test;

public class ValidatorTest {

	/**
	 * Digits with '.', ',' and '-' are numbers; a space or a percent sign is not.
	 */
	@Test
	public void somenteNumeros() {
		assertTrue(Validator.isOnlyNumbers("-1.234,56"));
		assertFalse(Validator.isOnlyNumbers("1 234%"));
	}
}
