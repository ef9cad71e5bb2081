/*
 * Holds one order's data as a mutable bean: identifiers, contact names and phones, addresses with
 * coordinates, charges, status codes and timestamps, each private field reached through its own
 * getter and setter, plus a handful of public fields. compareTo orders instances by createTime, so
 * sorting a list of orders puts the earliest-created first. Static int and String codes for type,
 * source, settlement, delay, responsibility and Y/N notification flags sit beside the instance
 * data, along with a static usercount; static setters can change them, and every Order in the JVM
 * shares the result. Serialization writes instance state only, never these static values.
 */
package com.pritaza.xianmsdelivery.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * Nothing here validates or defaults a value: boxed numbers, Strings, Dates and Maps start null
 * and stay null until a setter runs, so callers must expect null from any getter. Only cbDistance
 * (0.0) and isEvaluation (0) start with a value, because they are primitives.
 */
public class Order implements Serializable,Comparable<Order> {

    /**
     * Fixed at 1, so adding or removing fields does not by itself change the class's stream
     * identity; changing this number makes Orders serialized before the change fail to read back
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * One value for the whole class, not per order: it is null until setUsercount runs, and every
     * Order sees the same string. As a static field it is not written when an Order is serialized.
     */
    public static String usercount;

    /**
     * Order type codes 0 to 3. They are public static but not final, so they are not compile-time
     * constants: they cannot appear as switch case labels, and the static setters below can change
     * them at run time. Nothing in this class links them to orderType; callers make that
     * comparison.
     */
    public static int TYPE_WAIMAI = 0;
    public static int TYPE_SHOUKUAIDI = 1;
    public static int TYPE_DAISONGHUO = 2;
    public static int TYPE_DAISHOUHUO = 3;

    /**
     * Source codes 0 and 1. Nothing here links them to orderSource or sourceCode; that comparison
     * happens in callers.
     */
    public static int SOURCE_HEZUOSHANGJIA = 0;
    public static int SOURCE_SAIHU = 1;

    /**
     * Here enable is 0 and disable is 1, so a caller must compare against these fields instead of
     * treating 1 as enabled.
     */
    public static int ZHONGBAO_ENABLE = 0;
    public static int ZHONGBAO_DISABLE = 1;

    /**
     * Same inversion as the previous pair: settled is 0 and not settled is 1.
     */
    public static int SETTLE_YES = 0;
    public static int SETTLE_NO = 1;

    /**
     * Unlike the settle pair, yes is 1 and no is 0 here, so the two kinds of flag do not share one
     * yes/no convention.
     */
    public static int NEED_CROW_YES = 1;
    public static int NEED_CROW_NO = 0;

    /**
     * Responsibility codes start at 1, so a value of 0 matches none of the three.
     */
    public static int RESPONSIBILITY_COURIER = 1;
    public static int RESPONSIBILITY_CUST = 2;
    public static int RESPONSIBILITY_SHOP = 3;

    /**
     * Delay codes use 1 and 2. A 0 matches neither, so it counts as neither delayed nor on time.
     */
    public static int DELAY_YES = 1;
    public static int DELAY_NO = 2;

    /**
     * Y/N flags are Strings. Compare them with ISTONGCHENG_YES.equals(value), which stays false
     * for a null field, rather than with ==, which compares references. The match is
     * case-sensitive, so "y" equals neither constant.
     */
    public static String ISTONGCHENG_YES  ="Y";
    public static String ISTONGCHENG_NO ="N";

    /**
     * Same Y/N convention as the pair above, compared with equals in the same way.
     */
    public static String ISWXNOTIFYCOURIER_YES ="Y";
    public static String ISWXNOTIFYCOURIER_NO = "N";

    /**
     * Another Y/N pair with the same equals-based, case-sensitive matching.
     */
    public static String ISSMSNOTIFYSHOP_YES ="Y";
    public static String ISSMSNOTIFYSHOP_NO = "N";

    /**
     * Last Y/N pair; like the others, a null or lowercase value matches neither constant.
     */
    public static String ISSMSNOTIFYADMIN_YES ="Y";
    public static String ISSMSNOTIFYADMIN_NO = "N";

    /**
     * Orders by creation date, earliest first, by delegating to Date.compareTo. An order created
     * at 09:00 compared with one created at 10:00 gives a negative number, so Collections.sort or
     * a TreeSet puts the 09:00 order first. Two orders with equal createTime compare as 0, so a
     * TreeSet keeps only one of them.
     */
    @Override
    public int compareTo(Order order) {
        // Throws NullPointerException when either order's createTime is null, or when the argument
        // itself is null, so every order must have createTime set before it is sorted.
        return this.getCreateTime().compareTo(order.getCreateTime());
    }

    /**
     * Text fields. Several times, such as startTime, endTime, deliveryTime, updateTime,
     * sysDeliveryTime and deliveryDate, are held as Strings with no format enforced here, unlike
     * the Date fields below.
     */
    private String id, orderCode,orderWhere, customerName, orderTel, courierId,
            deliveryPointId, orderDetail, orAddress, orderFrom, courier, failReason, orderName, shopName,
            courPhone, failTypeName, endTime, startTime, checkCode, userAccount,eName,eTel,bName,bTel,eAddress, bAddress,remark,zbFrozenId,  cuFrozenId,  isTongCheng,
            deliveryTime, sourceCode, dishList, standbyTel, yTime, context, wxOpenId,  cTime,  eTime,  vTime,  uTime,
            tmpDeliveryPoint, shopPhone, shopTel, orAddSimple,  payTypeName, payStatusName, deliveryPointName, updateTime, isSmsNotifyShop,
            isSmsNotifyAdmin, branch_name, createTimeName, isXgs, orderItems, tel,
            courierName,  branch_tel,  isWxNotifyCourier, pointName,sysDeliveryTime,deliveryDate;
    /**
     * Amounts, coordinates and measures as boxed Doubles: null means not set. Unboxing a null in
     * arithmetic throws NullPointerException, so test for null before combining charges.
     */
    private Double  deliveryCharge , latitude, longitude, orAddressLat,deliveryFeeRate,
            orAddressLng,eLat, eLng,bLat,bLng, orderPayment,orderCharge, courPayment ,  maxLat,  minLat, maxLng
            ,minLng,  totalCharge ,courierDeliveryCharge , distance,volume,weight;
    /** 商品价与物流价：代收货款 = 总价 - 商品价 - 物流价 */
    private Double productPrice, logisticsPrice;
    /**
     * Codes and counts as boxed Integers that start null. An expression such as getOrderType() ==
     * TYPE_WAIMAI unboxes the field and throws NullPointerException when it is null, so check for
     * null first.
     */
    private Integer orgId, needCrow, payType, payStatus,dishCount,quantity,intervalTime,
            isDelay,failType,orderType,respMaker,isZb, lockOnFoot, isUpstairs, isSettle,branch_id, shopId;
    /**
     * Only createTime drives compareTo; inDate and pickTime are stored as given, and ordering
     * ignores them.
     */
    private Date inDate, createTime, pickTime;
    /**
     * Loose key/value data with no keys fixed by this class; the getters hand back the same Map
     * object the setter stored.
     */
    private Map<String,Object> deliveryAddressInfo, shopInfo;
    /**
     * On serialization a non-null restaurant is written too, so its class must itself be
     * Serializable, or writing the Order throws NotSerializableException. The same holds for every
     * value held in the two Maps.
     */
    private Restaurant restaurant;
    /**
     * Public primitive with no accessors: it starts at 0.0 and is read and written directly, so
     * anything that works only through getters and setters does not see it.
     */
    public double cbDistance = 0.0;
    /**
     * Display text kept beside the numeric orderStatus. Neither setter updates the other, so the
     * pair stays out of step until a caller sets both.
     */
    private String orderStatusName;
    private Integer orderStatus, lockStatus, orderSeq,  orderSource;

    /**
     * Public fields set and read directly; of these, only bDetialAddress also has a getter and
     * setter below.
     */
    public String arrivedTime, bDetialAddress, daySeq, finishTime, orderId, productType, productTypeName,
            reminder, takeTimeStr, timeStatusName;
    /**
     * isEvaluation is a primitive and reads 0 when never set, while timeStatus is boxed and reads
     * null. Nothing here derives timeStatusName from timeStatus.
     */
    public int isEvaluation;
    public Integer timeStatus;


    /**
     * Static getters return the shared code's current value, which is the initializer's value only
     * until a matching static setter runs.
     */
    public static int getDelayNo() {
        return DELAY_NO;
    }

    public static int getDelayYes() {
        return DELAY_YES;
    }

    public static String getISSMSNOTIFYADMIN_NO() {
        return ISSMSNOTIFYADMIN_NO;
    }

    public static String getISSMSNOTIFYADMIN_YES() {
        return ISSMSNOTIFYADMIN_YES;
    }

    public static String getISSMSNOTIFYSHOP_NO() {
        return ISSMSNOTIFYSHOP_NO;
    }

    public static String getISSMSNOTIFYSHOP_YES() {
        return ISSMSNOTIFYSHOP_YES;
    }

    public static String getISTONGCHENG_NO() {
        return ISTONGCHENG_NO;
    }

    public static String getISTONGCHENG_YES() {
        return ISTONGCHENG_YES;
    }

    public static String getISWXNOTIFYCOURIER_NO() {
        return ISWXNOTIFYCOURIER_NO;
    }

    public static String getISWXNOTIFYCOURIER_YES() {
        return ISWXNOTIFYCOURIER_YES;
    }

    public static int getNeedCrowNo() {
        return NEED_CROW_NO;
    }

    public static int getNeedCrowYes() {
        return NEED_CROW_YES;
    }

    public static int getResponsibilityCourier() {
        return RESPONSIBILITY_COURIER;
    }

    public static int getResponsibilityCust() {
        return RESPONSIBILITY_CUST;
    }

    public static int getResponsibilityShop() {
        return RESPONSIBILITY_SHOP;
    }

    public static int getSettleNo() {
        return SETTLE_NO;
    }

    public static int getSettleYes() {
        return SETTLE_YES;
    }

    public static int getSourceHezuoshangjia() {
        return SOURCE_HEZUOSHANGJIA;
    }

    public static int getSourceSaihu() {
        return SOURCE_SAIHU;
    }

    public static int getTypeDaishouhuo() {
        return TYPE_DAISHOUHUO;
    }

    public static int getTypeDaisonghuo() {
        return TYPE_DAISONGHUO;
    }

    public static int getTypeShoukuaidi() {
        return TYPE_SHOUKUAIDI;
    }

    public static int getTypeWaimai() {
        return TYPE_WAIMAI;
    }

    /**
     * Returns the class-wide usercount, which is null until setUsercount has been called.
     */
    public static String getUsercount() {
        return usercount;
    }

    public static int getZhongbaoDisable() {
        return ZHONGBAO_DISABLE;
    }

    public static int getZhongbaoEnable() {
        return ZHONGBAO_ENABLE;
    }

    /**
     * Static setters rewrite a code for every Order in the JVM at once. Numbers already stored in
     * orders keep the old value and stop matching the code.
     */
    public static void setDelayNo(int delayNo) {
        DELAY_NO = delayNo;
    }

    public static void setDelayYes(int delayYes) {
        DELAY_YES = delayYes;
    }

    public static void setISSMSNOTIFYADMIN_NO(String ISSMSNOTIFYADMIN_NO) {
        Order.ISSMSNOTIFYADMIN_NO = ISSMSNOTIFYADMIN_NO;
    }

    public static void setISSMSNOTIFYADMIN_YES(String ISSMSNOTIFYADMIN_YES) {
        Order.ISSMSNOTIFYADMIN_YES = ISSMSNOTIFYADMIN_YES;
    }

    public static void setISSMSNOTIFYSHOP_NO(String ISSMSNOTIFYSHOP_NO) {
        Order.ISSMSNOTIFYSHOP_NO = ISSMSNOTIFYSHOP_NO;
    }

    public static void setISSMSNOTIFYSHOP_YES(String ISSMSNOTIFYSHOP_YES) {
        Order.ISSMSNOTIFYSHOP_YES = ISSMSNOTIFYSHOP_YES;
    }

    public static void setISTONGCHENG_NO(String ISTONGCHENG_NO) {
        Order.ISTONGCHENG_NO = ISTONGCHENG_NO;
    }

    public static void setISTONGCHENG_YES(String ISTONGCHENG_YES) {
        Order.ISTONGCHENG_YES = ISTONGCHENG_YES;
    }

    public static void setISWXNOTIFYCOURIER_NO(String ISWXNOTIFYCOURIER_NO) {
        Order.ISWXNOTIFYCOURIER_NO = ISWXNOTIFYCOURIER_NO;
    }

    public static void setISWXNOTIFYCOURIER_YES(String ISWXNOTIFYCOURIER_YES) {
        Order.ISWXNOTIFYCOURIER_YES = ISWXNOTIFYCOURIER_YES;
    }

    public static void setNeedCrowNo(int needCrowNo) {
        NEED_CROW_NO = needCrowNo;
    }

    public static void setNeedCrowYes(int needCrowYes) {
        NEED_CROW_YES = needCrowYes;
    }

    public static void setResponsibilityCourier(int responsibilityCourier) {
        RESPONSIBILITY_COURIER = responsibilityCourier;
    }

    public static void setResponsibilityCust(int responsibilityCust) {
        RESPONSIBILITY_CUST = responsibilityCust;
    }

    public static void setResponsibilityShop(int responsibilityShop) {
        RESPONSIBILITY_SHOP = responsibilityShop;
    }

    public static void setSettleNo(int settleNo) {
        SETTLE_NO = settleNo;
    }

    public static void setSettleYes(int settleYes) {
        SETTLE_YES = settleYes;
    }

    public static void setSourceHezuoshangjia(int sourceHezuoshangjia) {
        SOURCE_HEZUOSHANGJIA = sourceHezuoshangjia;
    }

    public static void setSourceSaihu(int sourceSaihu) {
        SOURCE_SAIHU = sourceSaihu;
    }

    public static void setTypeDaishouhuo(int typeDaishouhuo) {
        TYPE_DAISHOUHUO = typeDaishouhuo;
    }

    public static void setTypeDaisonghuo(int typeDaisonghuo) {
        TYPE_DAISONGHUO = typeDaisonghuo;
    }

    public static void setTypeShoukuaidi(int typeShoukuaidi) {
        TYPE_SHOUKUAIDI = typeShoukuaidi;
    }

    public static void setTypeWaimai(int typeWaimai) {
        TYPE_WAIMAI = typeWaimai;
    }

    /**
     * Replaces the single shared usercount; the last caller's value holds for all orders.
     */
    public static void setUsercount(String usercount) {
        Order.usercount = usercount;
    }

    public static void setZhongbaoDisable(int zhongbaoDisable) {
        ZHONGBAO_DISABLE = zhongbaoDisable;
    }

    public static void setZhongbaoEnable(int zhongbaoEnable) {
        ZHONGBAO_ENABLE = zhongbaoEnable;
    }

    /**
     * The id is a String; nothing here checks it for null or uniqueness, and compareTo ignores it.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderCode() {
        return orderCode;
    }

    /**
     * The letter after set or get stays lowercase, so JavaBeans introspection names the property
     * eName. A method named setEName would instead yield the property EName, because a name whose
     * first two letters are capitals is left unchanged. The same applies to the other b-, c-, e-,
     * u-, v- and y- accessors.
     */
    public void seteName(String eName) {
        this.eName = eName;
    }

    public void seteTel(String eTel) {
        this.eTel = eTel;
    }

    public void setbName(String bName) {
        this.bName = bName;
    }

    public void setbTel(String bTel) {
        this.bTel = bTel;
    }

    public void seteAddress(String eAddress) {
        this.eAddress = eAddress;
    }

    public void setbAddress(String bAddress) {
        this.bAddress = bAddress;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setOrderTel(String orderTel) {
        this.orderTel = orderTel;
    }

    public String getOrderWhere() {
        return orderWhere;
    }

    public Integer getOrgId() {
        return orgId;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    public void setOrderWhere(String orderWhere) {
        this.orderWhere = orderWhere;
    }


    public String getPayStatusName() {
        return payStatusName;
    }

    public void setPayStatusName(String payStatusName) {
        this.payStatusName = payStatusName;
    }

    /**
     * Boxed and may be null, so a null check must come before comparing it with an int code.
     */
    public Integer getIsZb() {
        return isZb;
    }

    public String getZbFrozenId() {
        return zbFrozenId;
    }

    public void setZbFrozenId(String zbFrozenId) {
        this.zbFrozenId = zbFrozenId;
    }

    public String getCuFrozenId() {
        return cuFrozenId;
    }

    public void setCuFrozenId(String cuFrozenId) {
        this.cuFrozenId = cuFrozenId;
    }

    /**
     * Holds a String flag. Matching it against the Y/N constants needs equals, and a null field
     * matches neither.
     */
    public String getIsTongCheng() {
        return isTongCheng;
    }

    public void setIsTongCheng(String isTongCheng) {
        this.isTongCheng = isTongCheng;
    }

    public String getIsSmsNotifyAdmin() {
        return isSmsNotifyAdmin;
    }

    public void setIsSmsNotifyAdmin(String isSmsNotifyAdmin) {
        this.isSmsNotifyAdmin = isSmsNotifyAdmin;
    }

    public String getIsXgs() {
        return isXgs;
    }

    public void setIsXgs(String isXgs) {
        this.isXgs = isXgs;
    }

    public String getIsSmsNotifyShop() {
        return isSmsNotifyShop;
    }

    public void setIsSmsNotifyShop(String isSmsNotifyShop) {
        this.isSmsNotifyShop = isSmsNotifyShop;
    }

    public String getIsWxNotifyCourier() {
        return isWxNotifyCourier;
    }

    public void setIsWxNotifyCourier(String isWxNotifyCourier) {
        this.isWxNotifyCourier = isWxNotifyCourier;
    }

    public void setIsZb(Integer isZb) {
        this.isZb = isZb;
    }

    public String getOrderTel() {
        return orderTel;
    }

    public Integer getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(Integer orderSource) {
        this.orderSource = orderSource;
    }

    /**
     * The four bounds are stored independently; nothing here checks that minLat is below maxLat or
     * that minLng is below maxLng.
     */
    public Double getMaxLat() {
        return maxLat;
    }

    public void setMaxLat(Double maxLat) {
        this.maxLat = maxLat;
    }

    public Double getMinLat() {
        return minLat;
    }

    public void setMinLat(Double minLat) {
        this.minLat = minLat;
    }

    public Double getMaxLng() {
        return maxLng;
    }

    public void setMaxLng(Double maxLng) {
        this.maxLng = maxLng;
    }

    public Double getMinLng() {
        return minLng;
    }

    public void setMinLng(Double minLng) {
        this.minLng = minLng;
    }

    public String getCourierId() {
        return courierId;
    }

    public void setCourierId(String courierId) {
        this.courierId = courierId;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public String getDeliveryPointId() {
        return deliveryPointId;
    }

    public void setDeliveryPointId(String deliveryPointId) {
        this.deliveryPointId = deliveryPointId;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }


    public String getOrderDetail() {
        return orderDetail;
    }


    public void setOrderDetail(String orderDetail) {
        this.orderDetail = orderDetail;
    }


    public String getOrAddress() {
        return orAddress;
    }


    public void setOrAddress(String orAddress) {
        this.orAddress = orAddress;
    }


    public String getOrderFrom() {
        return orderFrom;
    }


    public void setOrderFrom(String orderFrom) {
        this.orderFrom = orderFrom;
    }



    public String getCourier() {
        return courier;
    }


    public void setCourier(String courier) {
        this.courier = courier;
    }


    public String getFailReason() {
        return failReason;
    }


    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }



    public String getOrderName() {
        return orderName;
    }


    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }


    public String getCourPhone() {
        return courPhone;
    }


    public void setCourPhone(String courPhone) {
        this.courPhone = courPhone;
    }


    public String getFailTypeName() {
        return failTypeName;
    }

    public void setFailTypeName(String failTypeName) {
        this.failTypeName = failTypeName;
    }

    public String getEndTime() {
        return endTime;
    }


    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }


    public String getStartTime() {
        return startTime;
    }


    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public Date getInDate() {
        return inDate;
    }


    public void setInDate(Date inDate) {
        this.inDate = inDate;
    }

    public Integer getNeedCrow() {
        return needCrow;
    }


    public void setNeedCrow(Integer needCrow) {
        this.needCrow = needCrow;
    }


    public Double getCourPayment() {
        return courPayment;
    }


    public void setCourPayment(Double courPayment) {
        this.courPayment = courPayment;
    }

    /**
     * The underscore names give the bean properties branch_id, branch_name and branch_tel exactly
     * as written.
     */
    public Integer getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(Integer branch_id) {
        this.branch_id = branch_id;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public String getBranch_tel() {
        return branch_tel;
    }

    public void setBranch_tel(String branch_tel) {
        this.branch_tel = branch_tel;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    /**
     * Stored independently of deliveryCharge; no method here derives one from the other.
     */
    public Double getCourierDeliveryCharge() {
        return courierDeliveryCharge;
    }

    public void setCourierDeliveryCharge(Double courierDeliveryCharge) {
        this.courierDeliveryCharge = courierDeliveryCharge;
    }

    public String getCourierName() {
        return courierName;
    }

    public void setCourierName(String courierName) {
        this.courierName = courierName;
    }

    /**
     * Returns the stored Date itself, not a copy. Calling setTime on it changes this order's sort
     * key, which can leave a TreeSet or a sorted list holding the order out of order.
     */
    public Date getCreateTime() {
        return createTime;
    }

    /**
     * Stores the caller's Date reference. Passing null makes any later compareTo involving this
     * order throw NullPointerException.
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /**
     * Free text set separately. It is not computed from createTime, so the two can disagree.
     */
    public String getCreateTimeName() {
        return createTimeName;
    }

    public void setCreateTimeName(String createTimeName) {
        this.createTimeName = createTimeName;
    }

    /**
     * Hands back the stored Map itself, so entries a caller adds or removes through it change this
     * order too.
     */
    public Map<String, Object> getDeliveryAddressInfo() {
        return deliveryAddressInfo;
    }

    /**
     * Keeps the caller's Map reference instead of copying it, so later changes the caller makes to
     * that map show through this order.
     */
    public void setDeliveryAddressInfo(Map<String, Object> deliveryAddressInfo) {
        this.deliveryAddressInfo = deliveryAddressInfo;
    }

    public Double getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(Double deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    /**
     * A stored rate; nothing in this class multiplies it with a charge.
     */
    public Double getDeliveryFeeRate() {
        return deliveryFeeRate;
    }

    public void setDeliveryFeeRate(Double deliveryFeeRate) {
        this.deliveryFeeRate = deliveryFeeRate;
    }

    public String getDeliveryPointName() {
        return deliveryPointName;
    }

    public void setDeliveryPointName(String deliveryPointName) {
        this.deliveryPointName = deliveryPointName;
    }

    public Integer getDishCount() {
        return dishCount;
    }

    public void setDishCount(Integer dishCount) {
        this.dishCount = dishCount;
    }

    public String getDishList() {
        return dishList;
    }

    public void setDishList(String dishList) {
        this.dishList = dishList;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Integer getFailType() {
        return failType;
    }

    public void setFailType(Integer failType) {
        this.failType = failType;
    }

    public Integer getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(Integer intervalTime) {
        this.intervalTime = intervalTime;
    }

    public Integer getIsDelay() {
        return isDelay;
    }

    public void setIsDelay(Integer isDelay) {
        this.isDelay = isDelay;
    }

    public Integer getIsSettle() {
        return isSettle;
    }

    public void setIsSettle(Integer isSettle) {
        this.isSettle = isSettle;
    }

    public Integer getIsUpstairs() {
        return isUpstairs;
    }

    public void setIsUpstairs(Integer isUpstairs) {
        this.isUpstairs = isUpstairs;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Integer getLockOnFoot() {
        return lockOnFoot;
    }

    public void setLockOnFoot(Integer lockOnFoot) {
        this.lockOnFoot = lockOnFoot;
    }

    public Integer getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(Integer lockStatus) {
        this.lockStatus = lockStatus;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getOrAddSimple() {
        return orAddSimple;
    }

    public void setOrAddSimple(String orAddSimple) {
        this.orAddSimple = orAddSimple;
    }

    /**
     * orAddressLat and orAddressLng form a coordinate pair stored apart from latitude/longitude
     * and the b and e pairs; no method here copies values between them.
     */
    public Double getOrAddressLat() {
        return orAddressLat;
    }

    public void setOrAddressLat(Double orAddressLat) {
        this.orAddressLat = orAddressLat;
    }

    public Double getOrAddressLng() {
        return orAddressLng;
    }

    public void setOrAddressLng(Double orAddressLng) {
        this.orAddressLng = orAddressLng;
    }

    public Double getOrderCharge() {
        return orderCharge;
    }

    public void setOrderCharge(Double orderCharge) {
        this.orderCharge = orderCharge;
    }

    public String getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(String orderItems) {
        this.orderItems = orderItems;
    }

    public Double getOrderPayment() {
        return orderPayment;
    }

    public void setOrderPayment(Double orderPayment) {
        this.orderPayment = orderPayment;
    }

    public Integer getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(Integer orderSeq) {
        this.orderSeq = orderSeq;
    }

    /**
     * Sets only the numeric status; orderStatusName is not refreshed.
     */
    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    /**
     * payStatus and payType sit beside payStatusName and payTypeName, which are set separately;
     * none of these setters updates another.
     */
    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    /**
     * A Date like createTime, but it plays no part in compareTo.
     */
    public Date getPickTime() {
        return pickTime;
    }

    public void setPickTime(Date pickTime) {
        this.pickTime = pickTime;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getRespMaker() {
        return respMaker;
    }

    public void setRespMaker(Integer respMaker) {
        this.respMaker = respMaker;
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
    }

    /**
     * Same rule as deliveryAddressInfo: the stored map itself goes in and out, with no copy.
     */
    public Map<String, Object> getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(Map<String, Object> shopInfo) {
        this.shopInfo = shopInfo;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopPhone() {
        return shopPhone;
    }

    public void setShopPhone(String shopPhone) {
        this.shopPhone = shopPhone;
    }

    public String getShopTel() {
        return shopTel;
    }

    public void setShopTel(String shopTel) {
        this.shopTel = shopTel;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public String getStandbyTel() {
        return standbyTel;
    }

    public void setStandbyTel(String standbyTel) {
        this.standbyTel = standbyTel;
    }

    public String getSysDeliveryTime() {
        return sysDeliveryTime;
    }

    public void setSysDeliveryTime(String sysDeliveryTime) {
        this.sysDeliveryTime = sysDeliveryTime;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTmpDeliveryPoint() {
        return tmpDeliveryPoint;
    }

    public void setTmpDeliveryPoint(String tmpDeliveryPoint) {
        this.tmpDeliveryPoint = tmpDeliveryPoint;
    }

    /**
     * Following the note on productPrice and logisticsPrice, a total of 50.0 with a product price
     * of 30.0 and a logistics price of 8.0 leaves 12.0 to collect. Nothing in this class does that
     * subtraction, and a caller doing it must first rule out null in all three values, since
     * unboxing a null Double throws.
     */
    public Double getTotalCharge() {
        return totalCharge;
    }

    public void setTotalCharge(Double totalCharge) {
        this.totalCharge = totalCharge;
    }

    /**
     * Stored as given; nothing here checks that it stays at or below totalCharge.
     */
    public Double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(Double productPrice) {
        this.productPrice = productPrice;
    }

    public Double getLogisticsPrice() {
        return logisticsPrice;
    }

    public void setLogisticsPrice(Double logisticsPrice) {
        this.logisticsPrice = logisticsPrice;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Double getVolume() {
        return volume;
    }

    public void setVolume(Double volume) {
        this.volume = volume;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public String getWxOpenId() {
        return wxOpenId;
    }

    public void setWxOpenId(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }

    /**
     * Returns the private bAddress, which is separate from the public bDetialAddress below;
     * setting one leaves the other unchanged.
     */
    public String getbAddress() {
        return bAddress;
    }

    /**
     * bDetialAddress is a public field, so these accessors and direct field access reach the same
     * value.
     */
    public String getbDetialAddress() {
        return bDetialAddress;
    }

    public void setbDetialAddress(String bDetialAddress) {
        this.bDetialAddress = bDetialAddress;
    }

    public Double getbLat() {
        return bLat;
    }

    public void setbLat(Double bLat) {
        this.bLat = bLat;
    }

    public Double getbLng() {
        return bLng;
    }

    public void setbLng(Double bLng) {
        this.bLng = bLng;
    }

    public String getbName() {
        return bName;
    }

    public String getbTel() {
        return bTel;
    }

    /**
     * The c, e, u, v and y times are plain Strings; no parsing or format check happens on set or
     * get.
     */
    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }

    public String geteAddress() {
        return eAddress;
    }

    public Double geteLat() {
        return eLat;
    }

    public void seteLat(Double eLat) {
        this.eLat = eLat;
    }

    public Double geteLng() {
        return eLng;
    }

    public void seteLng(Double eLng) {
        this.eLng = eLng;
    }

    public String geteName() {
        return eName;
    }

    public String geteTel() {
        return eTel;
    }

    public String geteTime() {
        return eTime;
    }

    public void seteTime(String eTime) {
        this.eTime = eTime;
    }

    public String getuTime() {
        return uTime;
    }

    public void setuTime(String uTime) {
        this.uTime = uTime;
    }

    public String getvTime() {
        return vTime;
    }

    public void setvTime(String vTime) {
        this.vTime = vTime;
    }

    /**
     * Like the rest, it returns the stored String as it is, or null when never set.
     */
    public String getyTime() {
        return yTime;
    }

    public void setyTime(String yTime) {
        this.yTime = yTime;
    }

}
