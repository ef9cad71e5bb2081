/*
 * Robolectric tests that pass replies and codes through DistrictSearch's a member and check what
 * arrives at a listener that appends each DistrictResult to results. They cover a successful JSON
 * reply, a set of codes, and searches that are destroyed, have no listener, or get an empty reply.
 */
package com.baidu.mapapi.search.district;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first commit's DistrictSearch$a, driven as the SDK's search client drives it (search.a). */
@RunWith(RobolectricTestRunner.class)
public class DistrictSearchCallbackTest {
	/**
	 * A fresh list for each test, because JUnit creates a new instance of the class for every test
	 * method.
	 */
	private final List<DistrictResult> results = new ArrayList<DistrictResult>();

	private DistrictSearch search() {
		DistrictSearch search = DistrictSearch.newInstance();
		// The method reference adds every delivered result to the shared list, so the size checks
		// count deliveries.
		search.setOnDistrictSearchListener(results::add);
		return search;
	}

	@Test
	public void aReplyReachesTheListenerAsADistrictResult() {
		search().a.m("{\"city_code\":233,\"city_name\":\"西安市\",\"center\":{\"lat\":34.27,\"lng\":108.95}}");
		assertEquals(1, results.size());
		DistrictResult result = results.get(0);
		assertEquals(SearchResult.ERRORNO.NO_ERROR, result.error);
		assertEquals(233, result.getCityCode());
		assertEquals("西安市", result.getCityName());
		assertEquals(34.27, result.getCenterPt().latitude, 0);
		assertEquals(108.95, result.getCenterPt().longitude, 0);
	}

	@Test
	public void eachKnownErrorCodeReachesTheListenerAndOthersSendNothing() {
		DistrictSearch search = search();
		for (int code : new int[] { 2, 8, 11, 107, 500, 0, 3 })
			search.a.a(code);
		List<SearchResult.ERRORNO> errors = new ArrayList<SearchResult.ERRORNO>();
		for (DistrictResult result : results)
			errors.add(result.error);
		// Expected in the order the codes are sent: 2, 8, 11, 107 and 500 each add one error,
		// while 0 and 3 add none, for five entries in all.
		assertEquals(Arrays.asList(SearchResult.ERRORNO.NETWORK_ERROR, SearchResult.ERRORNO.NETWORK_TIME_OUT,
				SearchResult.ERRORNO.RESULT_NOT_FOUND, SearchResult.ERRORNO.PERMISSION_UNFINISHED,
				SearchResult.ERRORNO.KEY_ERROR), errors);
	}

	@Test
	public void nothingReachesTheListenerAfterDestroyOrWithoutOne() {
		DistrictSearch destroyed = search();
		destroyed.destroy();
		destroyed.a.a(2);
		destroyed.a.m("{}");
		DistrictSearch unheard = DistrictSearch.newInstance();
		unheard.a.a(2);
		unheard.a.m("{}");
		// An empty reply to a search that does have a listener must also deliver nothing.
		search().a.m("");
		assertTrue(results.isEmpty());
	}
}
