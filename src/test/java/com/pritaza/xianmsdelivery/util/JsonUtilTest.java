package com.pritaza.xianmsdelivery.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JsonUtilTest {

	@Test
	public void unescapeUnicodeTurnsEachEscapeIntoItsCharacter() {
		// Lower- and upper-case hex escapes are both turned into characters. An escaped backslash
		// stays as it is and is not read as the start of an escape.
		assertEquals("{\"name\":\"西安\",\"n\":\"a\\\\x\"}",
				JsonUtil.unescapeUnicode("{\"name\":\"\\u897f\\u5B89\",\"n\":\"a\\\\x\"}"));
	}
}
