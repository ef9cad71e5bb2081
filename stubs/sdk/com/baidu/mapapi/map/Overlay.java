// Stands in for Baidu Map SDK's Overlay: something BaiduMap.addOverlay has added.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
