/*
 * Single-field holder for a city name, read and written by direct field access.
 */
package com.pritaza.xianmsdelivery.entity;

/**
 * 城市
 */
public class City {
	public String name;
}
