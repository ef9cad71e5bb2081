// Stands in for Baidu Map SDK's MapStatusUpdate: a change of view; nothing is drawn, so it holds nothing.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
}
