/*
 * Checks that SimpleCollectionWrap walks keys and array indexes, URL-decodes text, truncates 3.9
 * to 3 for Integer, returns null for missing paths or empty input, and restarts at the root after
 * each commit.
 */
package com.galvavik.android.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SimpleCollectionWrapTest {

	@Test
	public void walksDownAndReturnsToTheRootAfterCommit() {
		SimpleCollectionWrap w = new SimpleCollectionWrap(
				"{\"d\":{\"address\":\"a%20b\",\"list\":[{\"n\":3.9}]},\"t\":31}");
		assertEquals("a b", w.get("d").commit("address", String.class));
		assertEquals(Integer.valueOf(31), w.commit("t", Integer.class));
		assertEquals(Integer.valueOf(3), w.get("d").get("list").get(0).commit("n", Integer.class));
		assertNull(w.get("missing").commit("x", String.class));
		assertNull(new SimpleCollectionWrap("").getString("t"));
	}
}
