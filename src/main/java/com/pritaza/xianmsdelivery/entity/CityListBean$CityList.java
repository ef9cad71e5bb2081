package com.pritaza.xianmsdelivery.entity;

/**
 * 可选的一个城市：名称、城市编码与所属机构
 */
public class CityListBean$CityList {
	public String name;
	public String code;
	public String orgId;
}
