// Stand-in for the Baidu Map SDK's MassTransitRouteResult (the app never asks for it; only its listener names it), written from the app's calls.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
}
