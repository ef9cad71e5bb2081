/*
 * Holds one supplier shop's record as a mutable bean: profile and contact data, order-accepting
 * and delivery time windows, map coordinates, notification flags, courier dispatch settings and a
 * list of couriers as UserBase objects. Every instance field is private and is reached only
 * through a plain getter and setter pair that stores or returns the value exactly as given, with
 * no checks, conversion or derived values. Public static fields hold the code values matching the
 * flag, control and time-type fields by name. These static fields are not final and have static
 * getters and setters, so a change made through a setter is seen by all code in the JVM that reads
 * them.
 */
package com.pritaza.xianmsdelivery.entity;

import java.util.Date;
import java.util.List;

/**
* @ClassName: Restaurant 
* @Description: 供货商对象
*
 */
public class Restaurant {

	/**
	 * Boxed Integer, like the other numeric fields here, so a new instance holds null until the
	 * setter runs; code that unboxes it to int must check for null first.
	 */
	private Integer id; //主键id
	private String name; //标识名
	private String urlName; //英文标识（url）
	private Integer orgId; //所属机构id
	private String phone; //手机号码
	private String logo;//店铺logo
	private String tel; //固定电话
	private String shopAddress; //商家地址
	private String legal; //法人姓名
	/**
	 * An Integer, while priceSend below is a Double, so arithmetic that mixes the two must convert
	 * one of them first.
	 */
	private Integer minSendPrice; //基础配送费
	private String kwCode; //业务类型
	private String kwName;//业务类型，用于交互
	private String recommendMsg; //到店自取推荐语
	/**
	 * The class declares no named constants for these status codes, unlike the flag fields below.
	 */
	private Integer shopStatus; //目前营业状态 0 营业中 1 休息中 交接班时使用
	
	/**
	 * Held as a String like every time field in this class; nothing here parses it or converts it
	 * to a Date.
	 */
	private String timeRegist;
	/**
	 * The two accepting windows (timeOn/timeOff and timeOn2/timeOff2) and the two delivery windows
	 * are four independent String pairs; no format, ordering or start-before-end rule is enforced,
	 * and an unset second window is simply two null fields.
	 */
	private String timeOn; //每日订单受理时间段-开始时间
	private String timeOff; //每日订单受理时间段-结束时间
	private String timeOn2; //每日订单受理时间段-开始时间
	private String timeOff2; //每日订单受理时间段-结束时间
	private String timeSendOn; //配送时间段-开始时间 
	private String timeSendOff; //配送时间段-结束时间
	private String timeSendOn2; //配送时间段-开始时间
	private String timeSendOff2;//配送时间段-结束时间
	
	private String mainBusiness; //店铺主营业务
	
	private String createUser; //创建人
	/**
	 * Setting createTime does not fill createTimeStr, so a page that needs the text form must set
	 * both.
	 */
	private Date createTime; //创建时间
	private String userId; //负责人id
	private String notice; //平台公告信息，周知送到
	private String oneselect; //是否今日一选
	private Integer timeAvgSend; //平均配送， 运维时使用
	/**
	 * A Double, so a value such as 0.1 is stored in binary floating point and is not exact;
	 * settlement arithmetic on it inherits that rounding.
	 */
	private Double discount; //折扣 机构结算时对于接单及营业额时使用
	private Double priceSend;
	private String orderDate; //最后于订单时间
	private Integer orderCount; //累计订单统计量
	private Integer shopSettleType;
	/* 百度地图 */
	private Double latitude;//地图纬度
	private Double longitude;// 地图经度
	
	private String districtName; //所属地区 缓存
	/**
	 * A String, while orgId and id are Integers, so comparisons with numeric ids need an explicit
	 * conversion.
	 */
	private String districtId; //所属地区（对象中的继承） 用于与多态交互(地区) -- 添加商家时此字段 为required
	private Double districtLatitude;//所属地区-地图纬度
	private Double districtLongitude;//所属地区-地图经度
	/**
	 * These four flags are Strings, so compare them with equals against the Y/N constants below
	 * rather than with ==.
	 */
	private String isTongCheng;//Y  Y表示同城配送  N表示不是
	private String isWxNotifyCourier;//Y  Y表示微信通知配送员  N表示不通知
	private String isSmsNotifyShop;//Y  Y表示手机短信通知绑定运营手机  N表示不通知
	private String isSmsNotifyAdmin;//Y 短信通知管理员  N表示不通知
	
	/**
	 * Read together with the USE_SYSTEM_CONTROL constants, whose numbering runs opposite to the
	 * AUTO_ORDER_NEED_CROW pair.
	 */
	private Integer useSysControl;//使用系统控制配送员接单规则
	private Integer autoOrderCrow; //自动派单分配单量
	/**
	 * Couriers are held as UserBase objects; the field is null until setCouriers is called.
	 */
	private List<UserBase> couriers;
	

	/**
	 * USE_SYSTEM_CONTROL_YES is 0 and _NO is 1, whereas AUTO_ORDER_NEED_CROW_YES is 1 and _NO is
	 * 0, so the two yes/no pairs use opposite numbers; a literal 1 means "no" for one field and
	 * "yes" for the other.
	 */
	public static int USE_SYSTEM_CONTROL_YES = 0;
	public static int USE_SYSTEM_CONTROL_NO = 1;
	public static int AUTO_ORDER_NEED_CROW_YES = 1;
	public static int AUTO_ORDER_NEED_CROW_NO = 0;
	
	/**
	 * Returns the current static value, which differs from the initializer above once any static
	 * setter has run.
	 */
	public static int getUSE_SYSTEM_CONTROL_YES() {
		return USE_SYSTEM_CONTROL_YES;
	}
	/**
	 * Assigns the shared static field, changing the code for every Restaurant instance and every
	 * reader in the JVM at once.
	 */
	public static void setUSE_SYSTEM_CONTROL_YES(int uSE_SYSTEM_CONTROL_YES) {
		USE_SYSTEM_CONTROL_YES = uSE_SYSTEM_CONTROL_YES;
	}
	public static int getUSE_SYSTEM_CONTROL_NO() {
		return USE_SYSTEM_CONTROL_NO;
	}
	public static void setUSE_SYSTEM_CONTROL_NO(int uSE_SYSTEM_CONTROL_NO) {
		USE_SYSTEM_CONTROL_NO = uSE_SYSTEM_CONTROL_NO;
	}
	public static int getAUTO_ORDER_NEED_CROW_YES() {
		return AUTO_ORDER_NEED_CROW_YES;
	}
	public static void setAUTO_ORDER_NEED_CROW_YES(int aUTO_ORDER_NEED_CROW_YES) {
		AUTO_ORDER_NEED_CROW_YES = aUTO_ORDER_NEED_CROW_YES;
	}
	public static int getAUTO_ORDER_NEED_CROW_NO() {
		return AUTO_ORDER_NEED_CROW_NO;
	}
	public static void setAUTO_ORDER_NEED_CROW_NO(int aUTO_ORDER_NEED_CROW_NO) {
		AUTO_ORDER_NEED_CROW_NO = aUTO_ORDER_NEED_CROW_NO;
	}
	/**
	 * Returns the stored list object itself, so changes made through it are seen by this entity.
	 */
	public List<UserBase> getCouriers() {
		return couriers;
	}
	/**
	 * Keeps the caller's reference without copying, so later changes to that list show through
	 * getCouriers.
	 */
	public void setCouriers(List<UserBase> couriers) {
		this.couriers = couriers;
	}
	/**
	 * Each YES constant holds "Y" and each NO constant holds "N", so the four pairs are
	 * interchangeable in value as long as no static setter changes them.
	 */
	public static String ISTONGCHENG_YES="Y";
	public static String ISTONGCHENG_NO="N";
	public static String ISWXNOTIFYCOURIER_YES="Y";
	public static String ISWXNOTIFYCOURIER_NO="N";
	public static String ISSMSNOTIFYSHOP_YES="Y";
	public static String ISSMSNOTIFYSHOP_NO="N";
	public static String ISSMSNOTIFYADMIN_YES="Y";
	public static String ISSMSNOTIFYADMIN_NO="N";
	/**
	 * 订单受理方式
	 */
	public static Integer TIMETYPE_DINGSHI=0;
	/**
	 * Boxed Integer codes, 0 and 1 as initialized; compare timeType with equals, because both
	 * sides are Integer objects and == compares references.
	 */
	public static Integer TIMETYPE_INTIME=1;
	/**
	 *此字段不存库 为页面提供创建时间接口 
	 */
	private String createTimeStr;
	
	/**
	 * May be null; it is an Integer matched against the TIMETYPE constants by name.
	 */
	private Integer timeType;
	
	public String getIsTongCheng() {
		return isTongCheng;
	}
	public void setIsTongCheng(String isTongCheng) {
		this.isTongCheng = isTongCheng;
	}
	public String getIsWxNotifyCourier() {
		return isWxNotifyCourier;
	}
	public void setIsWxNotifyCourier(String isWxNotifyCourier) {
		this.isWxNotifyCourier = isWxNotifyCourier;
	}
	public String getIsSmsNotifyShop() {
		return isSmsNotifyShop;
	}
	public void setIsSmsNotifyShop(String isSmsNotifyShop) {
		this.isSmsNotifyShop = isSmsNotifyShop;
	}
	public Double getDistrictLatitude() {
		return districtLatitude;
	}
	public void setDistrictLatitude(Double districtLatitude) {
		this.districtLatitude = districtLatitude;
	}
	public Double getDistrictLongitude() {
		return districtLongitude;
	}
	public void setDistrictLongitude(Double districtLongitude) {
		this.districtLongitude = districtLongitude;
	}
	public String getDistrictId() {
		return districtId;
	}
	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUrlName() {
		return urlName;
	}
	public void setUrlName(String urlName) {
		this.urlName = urlName;
	}
	public Integer getOrgId() {
		return orgId;
	}
	public void setOrgId(Integer orgId) {
		this.orgId = orgId;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getLegal() {
		return legal;
	}
	public void setLegal(String legal) {
		this.legal = legal;
	}
	public String getKwCode() {
		return kwCode;
	}
	public void setKwCode(String kwCode) {
		this.kwCode = kwCode;
	}
	public String getKwName() {
		return kwName;
	}
	public void setKwName(String kwName) {
		this.kwName = kwName;
	}
	public String getRecommendMsg() {
		return recommendMsg;
	}
	public void setRecommendMsg(String recommendMsg) {
		this.recommendMsg = recommendMsg;
	}
	public Integer getShopStatus() {
		return shopStatus;
	}
	public void setShopStatus(Integer shopStatus) {
		this.shopStatus = shopStatus;
	}
	
	/**
	 * Stored as given; no link to timeOn is checked.
	 */
	public String getTimeOff() {
		return timeOff;
	}
	public void setTimeOff(String timeOff) {
		this.timeOff = timeOff;
	}
	
	public String getTimeOn2() {
		return timeOn2;
	}
	public void setTimeOn2(String timeOn2) {
		this.timeOn2 = timeOn2;
	}
	public String getTimeOff2() {
		return timeOff2;
	}
	public void setTimeOff2(String timeOff2) {
		this.timeOff2 = timeOff2;
	}
	
	public String getTimeSendOn() {
		return timeSendOn;
	}
	public void setTimeSendOn(String timeSendOn) {
		this.timeSendOn = timeSendOn;
	}
	public String getTimeSendOff() {
		return timeSendOff;
	}
	public void setTimeSendOff(String timeSendOff) {
		this.timeSendOff = timeSendOff;
	}
	
	public String getTimeSendOn2() {
		return timeSendOn2;
	}
	public void setTimeSendOn2(String timeSendOn2) {
		this.timeSendOn2 = timeSendOn2;
	}
	public String getTimeSendOff2() {
		return timeSendOff2;
	}
	public void setTimeSendOff2(String timeSendOff2) {
		this.timeSendOff2 = timeSendOff2;
	}
	
	public String getTimeRegist() {
		return timeRegist;
	}
	public void setTimeRegist(String timeRegist) {
		this.timeRegist = timeRegist;
	}
	public String getTimeOn() {
		return timeOn;
	}
	public void setTimeOn(String timeOn) {
		this.timeOn = timeOn;
	}
	/**
	 * Returns null when the price was never set.
	 */
	public Integer getMinSendPrice() {
		return minSendPrice;
	}
	public void setMinSendPrice(Integer minSendPrice) {
		this.minSendPrice = minSendPrice;
	}
	public String getMainBusiness() {
		return mainBusiness;
	}
	public void setMainBusiness(String mainBusiness) {
		this.mainBusiness = mainBusiness;
	}
	/**
	 * Not derived from createTime; returns only what setCreateTimeStr stored.
	 */
	public String getCreateTimeStr() {
		return createTimeStr;
	}
	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}
	public String getCreateUser() {
		return createUser;
	}
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public Double getLatitude() {
		return latitude;
	}
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	public Double getLongitude() {
		return longitude;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	public String getDistrictName() {
		return districtName;
	}
	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}
	public String getNotice() {
		return notice;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	public Integer getTimeAvgSend() {
		return timeAvgSend;
	}
	public void setTimeAvgSend(Integer timeAvgSend) {
		this.timeAvgSend = timeAvgSend;
	}
	public Double getPriceSend() {
		return priceSend;
	}
	public void setPriceSend(Double priceSend) {
		this.priceSend = priceSend;
	}
	public String getOrderDate() {
		return orderDate;
	}
	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}
	public Integer getOrderCount() {
		return orderCount;
	}
	public void setOrderCount(Integer orderCount) {
		this.orderCount = orderCount;
	}
	public String getShopAddress() {
		return shopAddress;
	}
	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}
	public String getOneselect() {
		return oneselect;
	}
	public void setOneselect(String oneselect) {
		this.oneselect = oneselect;
	}
	public Double getDiscount() {
		return discount;
	}
	public void setDiscount(Double discount) {
		this.discount = discount;
	}
	public Integer getShopSettleType() {
		return shopSettleType;
	}
	public void setShopSettleType(Integer shopSettleType) {
		this.shopSettleType = shopSettleType;
	}
	public String getIsSmsNotifyAdmin() {
		return isSmsNotifyAdmin;
	}
	public void setIsSmsNotifyAdmin(String isSmsNotifyAdmin) {
		this.isSmsNotifyAdmin = isSmsNotifyAdmin;
	}
	/**
	 * The static accessors from here down read or replace the shared code values declared above,
	 * with the same JVM-wide effect as the setters near the top.
	 */
	public static String getISSMSNOTIFYADMIN_YES() {
		return ISSMSNOTIFYADMIN_YES;
	}
	public static void setISSMSNOTIFYADMIN_YES(String iSSMSNOTIFYADMIN_YES) {
		ISSMSNOTIFYADMIN_YES = iSSMSNOTIFYADMIN_YES;
	}
	public static String getISSMSNOTIFYADMIN_NO() {
		return ISSMSNOTIFYADMIN_NO;
	}
	public static void setISSMSNOTIFYADMIN_NO(String iSSMSNOTIFYADMIN_NO) {
		ISSMSNOTIFYADMIN_NO = iSSMSNOTIFYADMIN_NO;
	}
	public static String getISTONGCHENG_YES() {
		return ISTONGCHENG_YES;
	}
	public static void setISTONGCHENG_YES(String iSTONGCHENG_YES) {
		ISTONGCHENG_YES = iSTONGCHENG_YES;
	}
	public static String getISTONGCHENG_NO() {
		return ISTONGCHENG_NO;
	}
	public static void setISTONGCHENG_NO(String iSTONGCHENG_NO) {
		ISTONGCHENG_NO = iSTONGCHENG_NO;
	}
	public static String getISWXNOTIFYCOURIER_YES() {
		return ISWXNOTIFYCOURIER_YES;
	}
	public static void setISWXNOTIFYCOURIER_YES(String iSWXNOTIFYCOURIER_YES) {
		ISWXNOTIFYCOURIER_YES = iSWXNOTIFYCOURIER_YES;
	}
	public static String getISWXNOTIFYCOURIER_NO() {
		return ISWXNOTIFYCOURIER_NO;
	}
	public static void setISWXNOTIFYCOURIER_NO(String iSWXNOTIFYCOURIER_NO) {
		ISWXNOTIFYCOURIER_NO = iSWXNOTIFYCOURIER_NO;
	}
	public static String getISSMSNOTIFYSHOP_YES() {
		return ISSMSNOTIFYSHOP_YES;
	}
	public static void setISSMSNOTIFYSHOP_YES(String iSSMSNOTIFYSHOP_YES) {
		ISSMSNOTIFYSHOP_YES = iSSMSNOTIFYSHOP_YES;
	}
	public static String getISSMSNOTIFYSHOP_NO() {
		return ISSMSNOTIFYSHOP_NO;
	}
	public static void setISSMSNOTIFYSHOP_NO(String iSSMSNOTIFYSHOP_NO) {
		ISSMSNOTIFYSHOP_NO = iSSMSNOTIFYSHOP_NO;
	}
	public static Integer getTIMETYPE_DINGSHI() {
		return TIMETYPE_DINGSHI;
	}
	public static void setTIMETYPE_DINGSHI(Integer tIMETYPE_DINGSHI) {
		TIMETYPE_DINGSHI = tIMETYPE_DINGSHI;
	}
	public static Integer getTIMETYPE_INTIME() {
		return TIMETYPE_INTIME;
	}
	public static void setTIMETYPE_INTIME(Integer tIMETYPE_INTIME) {
		TIMETYPE_INTIME = tIMETYPE_INTIME;
	}
	/**
	 * May return null, so unboxing the result to int without a check throws NullPointerException.
	 */
	public Integer getTimeType() {
		return timeType;
	}
	public void setTimeType(Integer timeType) {
		this.timeType = timeType;
	}
	/**
	 * Interpret the result with the USE_SYSTEM_CONTROL constants, where 0 is "yes".
	 */
	public Integer getUseSysControl() {
		return useSysControl;
	}
	public void setUseSysControl(Integer useSysControl) {
		this.useSysControl = useSysControl;
	}
	/**
	 * Returns the stored Integer unchanged; no range or non-negative check is applied.
	 */
	public Integer getAutoOrderCrow() {
		return autoOrderCrow;
	}
	public void setAutoOrderCrow(Integer autoOrderCrow) {
		this.autoOrderCrow = autoOrderCrow;
	}
	
	
	
}
