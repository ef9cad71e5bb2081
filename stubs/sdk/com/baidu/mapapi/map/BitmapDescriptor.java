// Stands in for Baidu Map SDK's BitmapDescriptor: a marker image; nothing is drawn, so it holds nothing.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
