// Stand-in for the Baidu map SDK's Polyline (com.baidu.mapapi.map). No real library code.
package com.baidu.mapapi.map;

public class Polyline extends Overlay {
}
