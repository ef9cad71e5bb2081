/*
 * Wrapper for a list of cities; each entry's code and orgId are strings that CheckCityActivity
 * passes on to registration.
 */
package com.pritaza.xianmsdelivery.entity;

import java.util.ArrayList;

/**
 * 城市列表
 */
public class CityListBean {
	public ArrayList<CityList> cityList;

	/**
	 * 可选的一个城市：名称、城市编码与所属机构
	 */
	public static class CityList {
		public String name;
		public String code;
		public String orgId;
	}
}
