package com.pritaza.xianmsdelivery.util;

import com.pritaza.xianmsdelivery.entity.Order;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Utility class for converting time formats, comparing date and calculating remaining hours
 */
public class DeliveryDateUtil {

	/**
	 * Left unset: formatDay and formatMinute each format with a formatter of their own, so
	 * concurrent callers don't share one.
	 */
	public static SimpleDateFormat formatter = null;
	private final static Long MILLIS_PER_MINUTE = 60000l;
	
	/**
	 * Truncates each instant to whole epoch minutes before subtracting, so 10:00:59 and 10:01:00
	 * are one minute apart while 10:00:00 and 10:00:59 are zero. Positive when calSuperior is
	 * later.
	 */
	public static long minutesBetween(Calendar calSuperior, Calendar calinferior) {

		Date datesuperior = calSuperior.getTime();
		Date dateinferior = calinferior.getTime();
		return datesuperior.getTime()/MILLIS_PER_MINUTE -
				dateinferior.getTime()/MILLIS_PER_MINUTE;
	}
	
	/**
	 * The first argument is treated as the later instant; callers pass the deadline first so a
	 * positive result means time remaining.
	 */
	public static long minutesBetween(Date dateStart, Date dateEnd) {
		Calendar calSuperior = Calendar.getInstance();
		Calendar calinferior = Calendar.getInstance();
		calSuperior.setTime(dateStart);
		calinferior.setTime(dateEnd);
		return minutesBetween(calSuperior, calinferior);
	}
	
	/*
	 * This method is used to format time in a certain format, time stamp is
	 * needed
	 */
	public static String formatDay(long day) {
		Date date = new Date(day);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(date);
	}
	
	/**
	 * Returns an empty string when the order has no computable deadline. Zero minutes reads as
	 * remaining, negative as overdue.
	 */
	public static String describeRemaining(Order order) {
		Date deliveryTime = computeDeliveryDeadline(order);
		String deltime = "";
		if (deliveryTime != null) {
			Date current = new Date();
			// Positive when the deadline is still ahead of now. Example: 125 minutes gives
			// "剩2时5分"; -125 gives "超时2时5分".
			int between = (int) DeliveryDateUtil.minutesBetween(deliveryTime, current);
			if (between == 0) {
				deltime = "剩" + between + "分";
			} else if (between < 0) {
				if (between > -60) {
					deltime = "超时" + Math.abs(between) + "分";
				} else {
					// Java division and remainder keep the sign of a negative value, so both parts
					// need Math.abs; -125 / 60 is -2 and -125 % 60 is -5.
					deltime = "超时" + Math.abs(between / 60) + "时"
							+ Math.abs(between % 60) + "分";
				}
			} else {
				if (between < 60) {
					deltime = "剩" + between + "分";
				} else {
					deltime = "剩" + between / 60 + "时" + between % 60 + "分";
				}
			}
		}
		return deltime;
	}

	/*
	 * This method is used to format a date to minute precision
	 */
	public static String formatMinute(Date day) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return formatter.format(day);
	}
	
	public static String formatDateTime(Date date, String pattern) {
		if(date == null)
			return null;
		if(pattern == null || pattern.length() == 0)
			pattern = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		return formatter.format(date);
	}
	
	public static Date parseDateTime(String date) {
		return parseDate(date, null);
	}
	
	/**
	 * Returns null for null or empty input and also when parsing fails, since the exception is
	 * only printed.
	 */
	public static Date parseDate(String date, String pattern) {
		if(date == null || date.length() == 0)
			return null;
		if(pattern == null || pattern.length() == 0)
			pattern = "yyyy-MM-dd HH:mm:ss";
		Date dt = null;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(pattern);
			dt = formatter.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dt;
	}

	/*
	 * This method is used to calculate difference between finish time and
	 * delivery time
	 */
	public static String describeFinishGap(Order order) {
		String dtime = "";
		DateFormat format = new SimpleDateFormat("MMM d, yyyy h:mm:ss aa", Locale.US);
		try {
			Date d_delivery = computeDeliveryDeadline(order);
			Date f_delivery = format.parse(order.finishTime);
			if (d_delivery != null && f_delivery != null) {
				int delta = (int) minutesBetween(d_delivery, f_delivery);
				if (delta == 0) {
					dtime = "剩" + delta + "分";
				} else if (delta < 0) {
					if (delta > -60) {
						dtime = "超时" + Math.abs(delta) + "分";
					} else {
						dtime = "超时" + Math.abs(delta / 60) + "时"
								+ Math.abs(delta % 60) + "分";
					}
				} else {
					if (delta < 60) {
						dtime = "剩" + delta + "分";
					} else {
						dtime = "剩" + delta / 60 + "时"
								+ delta % 60 + "分";
					}
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dtime;
	}

	/*
	 * This method is used to calculate format pickup time
	 */
	public static String formatPickupSlot(String finishTime) {
		SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy h:mm:ss aa", Locale.US);
		try {
			Date f_delivery = format.parse(finishTime);
			SimpleDateFormat sdf = new SimpleDateFormat("dd");
			DateFormat df_time = new SimpleDateFormat("HH:mm");
			String str = sdf.format(f_delivery);
			// Drops the leading zero of the day, so "05" becomes "5" before the "日" suffix.
			if (str.startsWith("0")) {
				str = str.substring(1, str.length());
			}
			return str + "日" + df_time.format(f_delivery) + "取";
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	/*
	 * This method is used to calculate remaining time difference
	 */
	public static String describeTimeGap(String deliveryTime, String curentTime) {
		SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy h:mm:ss aa", Locale.US);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date f_delivery = format.parse(deliveryTime);
			Date d_Current = f.parse(curentTime);
			int delta = (int) minutesBetween(f_delivery, d_Current);
			if (delta == 0) {
				return "剩" + delta + "分";
			} else if (delta < 0) {
				if (delta > -60) {
					return "超时" + Math.abs(delta) + "分";
				} else {
					return "超时" + Math.abs(delta / 60) + "时"
							+ Math.abs(delta % 60) + "分";
				}
			} else {
				if (delta < 60) {
					return "剩" + delta + "分";
				} else {
					return "剩" + delta / 60 + "时" + delta % 60
							+ "分";
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	/*
	 * This method is used to format send goods time
	 */
	public static String formatSendSlotIso(String finishTime) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date f_delivery = format.parse(finishTime);
			SimpleDateFormat sdf = new SimpleDateFormat("dd");
			DateFormat df_time = new SimpleDateFormat("HH:mm");
			String str = sdf.format(f_delivery);
			if (str.startsWith("0")) {
				str = str.substring(1, str.length());
			}
			return str + "日" + df_time.format(f_delivery) + "送";
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	/*
	 * This method is used to calculate remaining time between send time
	 */
	public static String describeSendGap(String deliveryTime, String sendTime) {
		try {
			DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date d_delivery = df1.parse(deliveryTime);
			DateFormat df2 = new SimpleDateFormat("MMM d, yyyy h:mm:ss aa", Locale.US);
			Date f_delivery = df2.parse(sendTime);
			int delta = (int) minutesBetween(d_delivery, f_delivery);
			if (delta == 0) {
				return "剩" + delta + "分";
			} else if (delta < 0) {
				if (delta > -60) {
					return "超时" + Math.abs(delta) + "分";
				} else {
					return "超时" + Math.abs(delta / 60) + "时" + Math.abs(delta % 60) + "分";
				}
			} else {
				if (delta < 60) {
					return "剩" + delta + "分";
				} else {
					return "剩" + delta / 60 + "时" + delta % 60 + "分";
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Returns null when the delivery time cannot be parsed, when no rule applies, or when the
	 * built string fails to parse; every exception is swallowed.
	 */
	private static Date computeDeliveryDeadline(Order order) {
		Date deliveryTime = null;
		DateFormat df = new SimpleDateFormat("MMM d, yyyy h:mm:ss aa", Locale.US);
		try {
			Date date = df.parse(order.getDeliveryTime());
			if (date != null) {
				DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
				DateFormat df2 = new SimpleDateFormat("HH:mm");
				DateFormat df3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

				String deltime = "";
				String time1 = df2.format(date);
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				// Slot rules only apply when productType is present and not "0" and timeStatus is
				// present and not 0; otherwise only orderType 4 falls back to arrivedTime.
				if (order.productType != null && !order.productType.equals("0")
						&& order.timeStatus != null && order.timeStatus.intValue() != 0) {
					// For status 1 only the start times 09:30, 14:00 and 17:30 map to an end
					// time. Any other start leaves deltime empty, so the parse of "day " fails and
					// null is returned.
					if (order.timeStatus.intValue() == 1) {
						if ("09:30".equals(time1)) {
							deltime = "12:30:00";
						} else if ("14:00".equals(time1)) {
							deltime = "18:00:00";
						} else if ("17:30".equals(time1)) {
							deltime = "22:00:00";
						}
					} else if (order.timeStatus.intValue() == 2) {
						deltime = "20:00:00";
					} else if (order.timeStatus.intValue() == 3) {
						// Status 3 moves the deadline to 20:00 on the following day; the
						// calendar handles month and year rollover.
						cal.add(Calendar.DAY_OF_MONTH, 1);
						deltime = "20:00:00";
					}
					String day = df1.format(cal.getTime());
					deliveryTime = df3.parse(day + " " + deltime);
				} else {
					if (order.getOrderType() != null
							&& order.getOrderType() == 4) {
						deliveryTime = df3.parse(order.arrivedTime);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deliveryTime;
	}

	/*
	 * This method is used to format pickup time from a yyyy-MM-dd HH:mm:ss string
	 */
	public static String formatPickupShort(String dtime) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = f.parse(dtime);
			SimpleDateFormat sdf = new SimpleDateFormat("dd");
			DateFormat df_time = new SimpleDateFormat("HH:mm");
			String str = sdf.format(date);
			if (str.startsWith("0")) {
				str = str.substring(1, str.length());
			}
			return str + "日" + df_time.format(date) + "取";
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	/*
	 * This method is used to calculate time consumed to send some goods
	 */
	public static String describeDeliveryDuration(String finishTime, String curntTime) {
		SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy h:mm:ss aa", Locale.US);
		try {
			Date f_delivery = format.parse(finishTime);
			Date d_Current = parseDateTime(curntTime);
			int delta = (int) minutesBetween(f_delivery, d_Current);
			SimpleDateFormat sdf = new SimpleDateFormat("dd");
			DateFormat df = new SimpleDateFormat("HH:mm");
			String str = sdf.format(f_delivery);
			String time1 = df.format(f_delivery);
			if (str.startsWith("0")) {
				str = str.substring(1, str.length());
			}
			// Overdue values are not labelled here, so a negative delta prints as a negative
			// minute count.
			if (delta < 60) {
				return delta + "分" + "(" + str + "日" + time1 + "送)";
			}
			return delta / 60 + "时" + delta % 60 + "分" + "(" + str + "日"
					+ time1 + "送)";
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	/*
	 * This method is used to format send goods time
	 */
	public static String formatSendSlot(String finishTime) {
		SimpleDateFormat f = new SimpleDateFormat("MMM d, yyyy h:mm:ss aa", Locale.US);
		try {
			Date date = f.parse(finishTime);
			SimpleDateFormat sdf = new SimpleDateFormat("dd");
			DateFormat df_time = new SimpleDateFormat("HH:mm");
			String str = sdf.format(date);
			if (str.startsWith("0")) {
				str = str.substring(1, str.length());
			}
			return str + "日" + df_time.format(date) + "送";
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	/*
	 * This method is used to calculate time consumed to pick up some goods
	 */
	public static String describePickupDuration(String sendTime, String pickuptime) {
		Date d_Current = parseDateTime(sendTime);
		Date f_delivery = parseDateTime(pickuptime);
		SimpleDateFormat sdf = new SimpleDateFormat("dd");
		DateFormat df_time = new SimpleDateFormat("HH:mm");
		// Both inputs go through parseDateTime, which returns null on bad input, so formatting
		// here throws for an unparseable pickuptime.
		String str = sdf.format(f_delivery);
		String time1 = df_time.format(f_delivery);
		if (str.startsWith("0")) {
			str = str.substring(1, str.length());
		}
		int delta = (int) minutesBetween(f_delivery, d_Current);
		if (delta < 60) {
			return delta + "分" + "(" + str + "日" + time1 + "取)";
		}
		return delta / 60 + "时" + delta % 60 + "分" + "(" + str + "日" + time1
				+ "取)";
	}

	/*
	 * This method is used as for which time slot should the order be divided
	 * into
	 */
	public static String formatSlotWindow(String finishTime) {
		SimpleDateFormat f = new SimpleDateFormat("MMM d, yyyy h:mm:ss aa", Locale.US);
		try {
			Date d = f.parse(finishTime);
			SimpleDateFormat sdf = new SimpleDateFormat("dd");
			DateFormat df_time = new SimpleDateFormat("HH:mm");
			String str = sdf.format(d);
			if (str.startsWith("0")) {
				str = str.substring(1, str.length());
			}
			String time1 = df_time.format(d);
			if (time1.equals("09:30")) {
				// Drops the leading zero of "09:30" so the window reads "8:00-9:30".
				return str + "日" + "8:00-"
						+ time1.substring(1, time1.length()) + "取";
			}
			if (time1.equals("14:00")) {
				return str + "日" + "13:00-" + time1 + "取";
			}
			if (time1.equals("17:30")) {
				return str + "日" + "17:00-" + time1 + "取";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Calculates time left until the given time
	 * 
	 * @param finishTime time in "MMM d, yyyy h:mm:ss aa" format
	 */
	public static String remainingUntil(String finishTime) {
		SimpleDateFormat f = new SimpleDateFormat("MMM d, yyyy h:mm:ss aa", Locale.US);
		try {
			Date d = f.parse(finishTime);
			Date curTime = new Date();
			int delta = (int) minutesBetween(d, curTime);
			if (delta == 0) {
				return "剩" + delta + "分";
			} else if (delta < 0) {
				if (delta > -60) {
					return "超时" + Math.abs(delta) + "分";
				} else {
					return "超时" + Math.abs(delta / 60) + "时" + Math.abs(delta % 60) + "分";
				}
			}
			if (delta < 60) {
				return "剩" + delta + "分";
			}
			return "剩" + delta / 60 + "时" + delta % 60 + "分";
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Calculates time left until the given time
	 * @param finishTime time in "yyyy-MM-dd HH:mm:ss" format
	 */
	public static String remainingUntilIso(String finishTime) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date d = f.parse(finishTime);
			Date curTime = new Date();
			int delta = (int) minutesBetween(d, curTime);
			if (delta == 0) {
				return "剩" + delta + "分";
			} else if (delta < 0) {
				if (delta > -60) {
					return "超时" + Math.abs(delta) + "分";
				} else {
					return "超时" + Math.abs(delta / 60) + "时" + Math.abs(delta % 60) + "分";
				}
			}
			if (delta < 60) {
				return "剩" + delta + "分";
			}
			return "剩" + delta / 60 + "时" + delta % 60 + "分";
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Calculates time elapsed since the given time
	 * 
	 * @param sendtime time in "yyyy-MM-dd HH:mm:ss" format
	 */
	public static String elapsedSince(String sendtime) {
		Date sendDate = parseDateTime(sendtime);
		Date now = new Date();
		// Positive when sendtime lies in the past; a future sendtime gives a negative count.
		int delta = (int) minutesBetween(now, sendDate);
		if (delta < 60) {
			return delta + "分";
		}
		return delta / 60 + "时" + delta % 60 + "分";
	}
	
	public static String elapsedSinceShort(String sendtime) {
		Date sendDate = parseDateTime(sendtime);
		Date now = new Date();
		int delta = (int) minutesBetween(now, sendDate);
		if (delta < 60) {
			return delta + "分";
		}
		return delta / 60 + "时" + delta % 60 + "分";
	}

	/**
	 * Converts a "day号time.." label into the delivery time text
	 * 
	 * @param dtime label split at "号", the last two characters of the time part are dropped
	 */
	public static String formatDeliveryLabel(String dtime) {
		// Throws when the label has no "号" or when the time part is shorter than two characters.
		// Example: "5号14:00前" becomes "5日14:送".
		return dtime.split("号")[0]
				+ "日"
				+ (dtime.split("号")[1]).substring(0, dtime.split("号")[1].length() - 2)
				+ "送";
	}

}
