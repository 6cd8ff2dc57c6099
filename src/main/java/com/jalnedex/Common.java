/*
 * Holds the app, channel and ad switches as public static fields. Code reads them directly or
 * through the getters, and tests reassign them between runs; each getter reads the current value
 * on every call, so a reassignment takes effect at once.
 */
package com.jalnedex;

/**
 * The game's settings. Plain static fields, so a run can set them.
 */
public class Common {
	public static int APP_ID = 1;
	public static int PLAFORM_ID = 3;// 渠道
	public static int STORE_TYPE = 3;
	public static int EXIT_TYPE = 1;
	public static int MODULE_FLAG = 0;
	public static int AD_FLAG = 1;
	public static int AD_VEDEO_INSERT_TYPE = 1;// 2-无视频时只提示
	public static int AD_NATIVE_INSERT_TYPE = 0;// 1-第二次原生广告换成插屏
	public static String NO_AD_TOAST_STR = "暂无广告，请稍后再试";
	// 统计服务器，指向本机
	public static String NOTICE_ADDR = "http://localhost:8080/notice";

	public static int getAdFlag() {
		return AD_FLAG;
	}

	public static int getModuleFlag() {
		return MODULE_FLAG;
	}

	public static String getNoticeAddr() {
		return NOTICE_ADDR;
	}
}
