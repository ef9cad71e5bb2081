package com.pritaza.xianmsdelivery.entity;

import java.util.ArrayList;

/**
 * 城市列表
 */
public class CityListBean {
	public ArrayList<CityListBean$CityList> cityList;
}
