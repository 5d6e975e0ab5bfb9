// Stand-in for the Baidu Map SDK's GeoCodeResult (the app never geocodes forward; only its listener names it), written from the app's calls.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
