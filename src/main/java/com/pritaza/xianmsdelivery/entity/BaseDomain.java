/*
 * Serializable base that gives subclasses a nullable organisation id; the fixed serialVersionUID
 * keeps serialized forms readable while the fields stay compatible.
 */
package com.pritaza.xianmsdelivery.entity;

import java.io.Serializable;

/**
 * 实体的公共父类：所属机构
 */
public class BaseDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer orgId;

	public Integer getOrgId() {
		return orgId;
	}

	public void setOrgId(Integer orgId) {
		this.orgId = orgId;
	}
}
