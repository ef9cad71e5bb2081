/*
 * Holds one user account as a mutable bean extending BaseDomain: login and profile data, plus
 * courier work data such as location, work status, bank details and a nested list of UserBase in
 * ubl. Each field is private and reached through plain getters and setters that store values as
 * given. The exceptions are inTimeS and typeS, which have setters only and are read just by
 * toString. Public static final constants give the code values for userSource and status. toString
 * builds a one-line dump of most fields, including the org id read through the inherited getter.
 */
package com.pritaza.xianmsdelivery.entity;

import java.util.Date;
import java.util.List;

/**
 * getOrgId is not declared here, so it comes from the supertype, and toString reads the org id
 * through it.
 */
public class UserBase extends BaseDomain {
	/**
	 * A String id, while Restaurant uses an Integer id; Restaurant.userId is also a String.
	 */
	private String id;				// id
	private String account;			// 账号
	private String phone;			// 电话	
	private String email;			// 邮箱	
	private String password;		// 密码	
	/**
	 * An Integer, the same type as Restaurant.id, so the two can be compared with equals.
	 */
	private Integer userShopId;	// 用户商铺Id(可以关联对应地区的)	
	private String districtId; //地区ID（只有是商店的时候 有用 ，策划和商店也是用改表 管理）
	private String shopName;
	private String districtName;
	private String error;	//错误信息
	/**
	 * Named codes for this field are the STATUS constants below; the field itself accepts any
	 * Integer or null.
	 */
	private Integer status; //状态0未审核 1审核 -1审核失败 2上班 3休息
	private Date inTime;	// 入职时间
	private Integer type; // 0管理员 1配送员 2供货商
	private Integer isActive; //0不可用 1可用
	private String image; //头像
	private String IDNumber; //身份证号码
	private String realName; //真实姓名
	private String courierAcctNo; //银行卡账号
	private String courierAcctName; //银行卡用户名
	private String courierAcctBank; //银行卡开户行
	private String courierSettleType; //结算方式
	private Integer vehicleType;//交通方式 1自行车 2 电动车 3摩托车
	private Integer isFullTime; // 1全时 0 
	private Integer regionCount; // 控制配送区域
	private Double amount;//配送员今日问答（临时添加 未存数据库）
	private String orgName;	// 机构名称
	private String cTime; //创建日期（临时添加 未存数据库）
	private String wxOpenId; //微信openId
	private String newPassword;	// 新密码
	private String oneselect;	//是否启用一selected 目前用于商家营业状态控制 0 进行中 1休息中
	//配送员数据
	private String branch_id ;
	private String branchName ;
	private Date start_date ;
	private Date end_date;
	private Integer work_status; 		//  0 休息, 1 接单, 2 配送中 
	/**
	 * setLat and setLng do not touch pointUpdateTime, so a caller recording a new location must
	 * set that time as well.
	 */
	private Double lat ; 				//  配送员定位
	private Double lng; 
	private Date pointUpdateTime;		//定位时间
	private Double searchDis;			//抢单范围
	private Integer orderType ;				//  订单类型 1 积分兑换 2 自主下单(暂无)
	private String orderId; 			//  订单号
	private Integer autoGetLocation;  //0不自动改变  1 自动改变
	private String failReason;//不通过原因
	private Integer sysNo;

	private String branch_tel ;		// 门店电话
	private String cityName ;
	private Integer city_code;
	private String isZp;
	/**
	 * A list of the same type; toString prints it, which runs toString on each nested UserBase in
	 * turn.
	 */
	private List<UserBase> ubl;
	private Integer sysStatus;//配送员状态 (1配送员 2 空闲 3 培训)
	private Integer trainingcenter_id;

    /**
     * A String code, so compare it with equals against SOURCE_ADMIN and SOURCE_ANDROID.
     */
    private String userSource;//用户登录来源,"0"->管理端 "1"->android配送端

	//配送员的可查询的终端类型（PC端的为0,安卓端的为1）
	public static final String SOURCE_ADMIN = "0";
	/**
	 * These constants are final, so unlike Restaurant's codes they cannot be changed at run time.
	 */
	public static final String SOURCE_ANDROID = "1";

	//用于定义配送员的可查询状态
	public static final int STATUS_CHECK_SUCCESS = 1;//审核成功的可查询状态
	public static final int STATUS_CHECK_FAIL = -1;//审核失败的可查询状态
	public static final int STATUS_UNCHECK = 0;//未审核的可查询状态
	public static final int STATUS_ONJOB = 2;//工作中的可查询状态
	public static final int STATUS_OFFJOB = 3;//休息中的可查询状态
	/**
	 * Code 4 has a named constant here but is not among the codes listed on the status field.
	 */
	public static final int STATUS_READYCHECK = 4;//准备审核的可查询状态

	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getBranch_tel() {
		return branch_tel;
	}
	public void setBranch_tel(String branch_tel) {
		this.branch_tel = branch_tel;
	}
	public Integer getCity_code() {
		return city_code;
	}
	public void setCity_code(Integer city_code) {
		this.city_code = city_code;
	}
	
	public Integer getAutoGetLocation() {
		return autoGetLocation;
	}
	public void setAutoGetLocation(Integer autoGetLocation) {
		this.autoGetLocation = autoGetLocation;
	}
	
	public String getBranch_id() {
		return branch_id;
	}
	public void setBranch_id(String branch_id) {
		this.branch_id = branch_id;
	}
	public String getBranchName() {
		return branchName;
	}
	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}
	public Date getStart_date() {
		return start_date;
	}
	public void setStart_date(Date start_date) {
		this.start_date = start_date;
	}
	public Date getEnd_date() {
		return end_date;
	}
	public void setEnd_date(Date end_date) {
		this.end_date = end_date;
	}
	public Integer getWork_status() {
		return work_status;
	}
	public void setWork_status(Integer work_status) {
		this.work_status = work_status;
	}
	public Double getLat() {
		return lat;
	}
	public void setLat(Double lat) {
		this.lat = lat;
	}
	public Double getLng() {
		return lng;
	}
	public void setLng(Double lng) {
		this.lng = lng;
	}
	public Date getPointUpdateTime() {
		return pointUpdateTime;
	}
	public void setPointUpdateTime(Date pointUpdateTime) {
		this.pointUpdateTime = pointUpdateTime;
	}
	public Double getSearchDis() {
		return searchDis;
	}
	public void setSearchDis(Double searchDis) {
		this.searchDis = searchDis;
	}
	public Integer getOrderType() {
		return orderType;
	}
	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public String getcTime() {
		return cTime;
	}
	public void setcTime(String cTime) {
		this.cTime = cTime;
	}
	public Double getAmount() {
		return amount;
	}
	public void setAmount(Double amount) {
		this.amount = amount;
	}
	
	
	public Integer getIsFullTime() {
		return isFullTime;
	}
	public void setIsFullTime(Integer isFullTime) {
		this.isFullTime = isFullTime;
	}
	public Integer getRegionCount() {
		return regionCount;
	}
	public void setRegionCount(Integer regionCount) {
		this.regionCount = regionCount;
	}
	public Integer getVehicleType() {
		return vehicleType;
	}
	public void setVehicleType(Integer vehicleType) {
		this.vehicleType = vehicleType;
	}
	
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	
	public String getCourierSettleType() {
		return courierSettleType;
	}
	public void setCourierSettleType(String courierSettleType) {
		this.courierSettleType = courierSettleType;
	}
	/**
	 * The getter keeps the field's capitalised name, so bean tools derive the property from
	 * "IDNumber".
	 */
	public String getIDNumber() {
		return IDNumber;
	}
	/**
	 * The parameter name differs from the field in case, so the bare IDNumber on the left refers
	 * to the field.
	 */
	public void setIDNumber(String iDNumber) {
		IDNumber = iDNumber;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getCourierAcctNo() {
		return courierAcctNo;
	}
	public void setCourierAcctNo(String courierAcctNo) {
		this.courierAcctNo = courierAcctNo;
	}
	public String getCourierAcctName() {
		return courierAcctName;
	}
	public void setCourierAcctName(String courierAcctName) {
		this.courierAcctName = courierAcctName;
	}
	public String getCourierAcctBank() {
		return courierAcctBank;
	}
	public void setCourierAcctBank(String courierAcctBank) {
		this.courierAcctBank = courierAcctBank;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public Integer getIsActive() {
		return isActive;
	}
	public void setIsActive(Integer isActive) {
		this.isActive = isActive;
	}
	public String getDistrictName() {
		return districtName;
	}
	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}
	public String getOneselect() {
		return oneselect;
	}
	public void setOneselect(String oneselect) {
		this.oneselect = oneselect;
	}

	public String getWxOpenId() {
		return wxOpenId;
	}
	public void setWxOpenId(String wxOpenId) {
		this.wxOpenId = wxOpenId;
	}

	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public Date getInTime() {
		return inTime;
	}
	
	/**
	 * Stores the Date reference as given; inTimeS is filled only through its own setter.
	 */
	public void setInTime(Date inTime) {
		this.inTime = inTime;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public String getNewPassword() {
		return newPassword;
	}
	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public Integer getUserShopId() {
		return userShopId;
	}
	public void setUserShopId(Integer userShopId) {
		this.userShopId = userShopId;
	}
	public String getDistrictId() {
		return districtId;
	}
	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public Integer getSysNo() {
		return sysNo;
	}
	public void setSysNo(Integer sysNo) {
		this.sysNo = sysNo;
	}
	public String getFailReason() {
		return failReason;
	}
	public void setFailReason(String failReason) {
		this.failReason = failReason;
	}
	public String getIsZp() {
		return isZp;
	}
	public void setIsZp(String isZp) {
		this.isZp = isZp;
	}
	
	/**
	 * Returns the stored list itself, so callers share it with this object.
	 */
	public List<UserBase> getUbl() {
		return ubl;
	}
	public void setUbl(List<UserBase> ubl) {
		this.ubl = ubl;
	}
	public Integer getSysStatus() {
		return sysStatus;
	}
	public void setSysStatus(Integer sysStatus) {
		this.sysStatus = sysStatus;
	}
	public Integer getTrainingcenter_id() {
		return trainingcenter_id;
	}
	public void setTrainingcenter_id(Integer trainingcenter_id) {
		this.trainingcenter_id = trainingcenter_id;
	}
    public String getUserSource() {
        return userSource;
    }
    public void setUserSource(String userSource) {
        this.userSource = userSource;
    }

	/**
	 * The output omits branch_tel, cityName, city_code and trainingcenter_id; null fields print as
	 * "null", and Date fields print through Date.toString.
	 */
	@Override
	public String toString() {
		return "UserBase [id=" + id + ", account=" + account + ", phone=" + phone + ", email=" + email + ", password="
				+ password + ", userShopId=" + userShopId + ", districtId=" + districtId + ", shopName=" + shopName
				+ ", districtName=" + districtName + ", error=" + error + ", status=" + status + ", inTime=" + inTime
				+ ", type=" + type + ", isActive=" + isActive + ", image=" + image + ", IDNumber=" + IDNumber
				+ ", realName=" + realName + ", courierAcctNo=" + courierAcctNo + ", courierAcctName=" + courierAcctName
				+ ", courierAcctBank=" + courierAcctBank + ", courierSettleType=" + courierSettleType + ", vehicleType="
				+ vehicleType + ", isFullTime=" + isFullTime + ", regionCount=" + regionCount + ", amount=" + amount
				+ ", orgId=" + getOrgId() + ", orgName=" + orgName + ", cTime=" + cTime + ", wxOpenId=" + wxOpenId
				+ ", newPassword=" + newPassword + ", oneselect=" + oneselect + ", branch_id=" + branch_id
				+ ", branchName=" + branchName + ", start_date=" + start_date + ", end_date=" + end_date
				+ ", work_status=" + work_status + ", lat=" + lat + ", lng=" + lng + ",pointUpdateTime=" + pointUpdateTime + ", searchDis=" + searchDis
				+ ", orderType=" + orderType + ", orderId=" + orderId+", failReason=" + failReason+ ", sysNo=" + sysNo
				+", autoGetLocation="+autoGetLocation +", isZp="+isZp+", ubl="+ubl+", sysStatus="+sysStatus
                +", userSource="+userSource
				+", inTimeS="+inTimeS+", typeS="+typeS+"]";
	}
	public void setIsActiveS(String isActiveS) {
		
	}
	/**
	 * Declared after the methods; written only by the two setters below and read only in toString.
	 */
	private String inTimeS;
	private String typeS;
	
	/**
	 * Stores the text as given; nothing links it to the type field.
	 */
	public void setTypeS(String typeS) {
		this.typeS = typeS;
	}
	/**
	 * Stores the text as given; setting inTime does not update it.
	 */
	public void setInTimeS(String inTimeS) {
		this.inTimeS = inTimeS;
	}
}
