// Stands in for Baidu Map SDK's UiSettings (the app only keeps it).
package com.baidu.mapapi.map;

public class UiSettings {
	UiSettings() {
	}
}
