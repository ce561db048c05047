/* Stand-in for the Baidu Map SDK's route search: never produced by the stand-in. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
