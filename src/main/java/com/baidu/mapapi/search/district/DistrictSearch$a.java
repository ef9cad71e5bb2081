/*
 * Receives platform search callbacks and passes district search outcomes to the listener held in
 * the enclosing DistrictSearch's c field. Nothing is reported while that search's b flag is true.
 * Only the error-code callback and m(String) act; every other string callback is left empty.
 */
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.platform.comapi.search.b;

class DistrictSearch$a implements b {
    /**
     * This is the enclosing search, whose b flag and c listener both reporting paths check on each
     * call.
     */
    final DistrictSearch a;

    DistrictSearch$a(DistrictSearch districtsearch) {
        a = districtsearch;
    }

    // Maps a search error code to a result error and reports it to the listener
    @Override
    public void a(int i) {
        if(!a.b && a.c != null) {
            SearchResult.ERRORNO errorno = null;
            // Only codes 2, 8, 11, 107 and 500 map to an ERRORNO; any other code, say 3, leaves
            // errorno null, and no result is sent.
            switch(i) {
            case 2:
                errorno = SearchResult.ERRORNO.NETWORK_ERROR;
                break;

            case 8:
                errorno = SearchResult.ERRORNO.NETWORK_TIME_OUT;
                break;

            case 11:
                errorno = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                break;

            case 107:
                errorno = SearchResult.ERRORNO.PERMISSION_UNFINISHED;
                break;

            case 500:
                errorno = SearchResult.ERRORNO.KEY_ERROR;
                break;
            }
            if(errorno != null)
                a.c.onGetDistrictResult(new DistrictResult(errorno));
        }
    }

    /**
     * This and the later empty overrides ignore their responses, so only m(String) delivers
     * successful data.
     */
    @Override
    public void a(String s) {
    }

    @Override
    public void b(String s) {
    }

    @Override
    public void c(String s) {
    }

    @Override
    public void d(String s) {
    }

    @Override
    public void e(String s) {
    }

    @Override
    public void f(String s) {
    }

    @Override
    public void g(String s) {
    }

    @Override
    public void h(String s) {
    }

    @Override
    public void i(String s) {
    }

    @Override
    public void j(String s) {
    }

    @Override
    public void k(String s) {
    }

    @Override
    public void l(String s) {
    }

    // Parses a district search response and reports it to the listener
    @Override
    public void m(String s) {
        // A null or empty response produces no listener call at all, not even an error result.
        if(!a.b && s != null && s.length() > 0 && a.c != null) {
            DistrictResult districtresult = com.baidu.mapapi.search.district.a.a(s);
            a.c.onGetDistrictResult(districtresult);
        }
    }

    @Override
    public void n(String s) {
    }
}
