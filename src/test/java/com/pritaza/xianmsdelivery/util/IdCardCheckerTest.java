/*
 * Checks IdCardChecker.isValidIdCard on an 18-character number with a correct final X and with a
 * wrong last digit, a letter other than X, null, an impossible month, and the 15-digit form with a
 * valid and an invalid month.
 */
package com.pritaza.xianmsdelivery.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IdCardCheckerTest {

	@Test
	public void acceptsEighteenDigitsWithTheirCheckDigit() {
		assertTrue(IdCardChecker.isValidIdCard("11010519491231002X"));
	}

	@Test
	public void rejectsAWrongCheckDigit() {
		assertFalse(IdCardChecker.isValidIdCard("110105194912310021"));
	}

	@Test
	public void rejectsAMalformedNumberAndNull() {
		// A final character other than a digit or X is refused.
		assertFalse(IdCardChecker.isValidIdCard("11010519491231002Y"));
		assertFalse(IdCardChecker.isValidIdCard(null));
	}

	@Test
	public void rejectsAnImpossibleBirthDate() {
		// 1949-13-31, with the check digit that fits its other digits
		assertFalse(IdCardChecker.isValidIdCard("110105194913310021"));
	}

	@Test
	public void acceptsTheOldFifteenDigitForm() {
		assertTrue(IdCardChecker.isValidIdCard("110105491231002"));
		// Month 13 is refused in the 15-digit form as well.
		assertFalse(IdCardChecker.isValidIdCard("110105491331002"));
	}
}
