// Stand-in for the Baidu map SDK's MapPoi (com.baidu.mapapi.map). No real library code: a point of
// interest on the map; the plain map view shows none, so none is ever clicked.
package com.baidu.mapapi.map;

public final class MapPoi {
}
