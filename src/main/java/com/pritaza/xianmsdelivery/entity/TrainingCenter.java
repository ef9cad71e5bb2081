/*
 * Holds a training centre address, exposed through a getter only.
 */
package com.pritaza.xianmsdelivery.entity;

/**
 * 培训中心
 */
public class TrainingCenter {
	private String address;

	public String getAddress() {
		return address;
	}
}
