/*
 * Central string constants for the app's server endpoints and local cache folders. Most endpoint
 * strings end in "?" so that callers append their own query parameters, and several share an
 * identical value that differs only in the request each caller builds. One entry already carries a
 * method name and ends in "&", so only further parameters follow it. The literal URLs are
 * compile-time constants, so Java copies them into the classes that use them, and those classes
 * need recompiling after a change.
 */
package com.oblalix.wydj.base;

import android.os.Environment;

public final class Constant {

	// =============党员通手机网==============

	// 参数信息
	public static final String URL = "http://www.portal-host.example/PublicInterface/";
	// 上传照片路径
	public static final String PHOTO_UPLOAD = "http://www.portal-host.example/UserImg.ashx";
	public static final String PHOTO_PRO = "http://www.portal-host.example/WebSite/";

	/**
	 * This is not a compile-time constant: it is read from the external storage directory when
	 * Constant is first initialized, and the two cache paths below are built from it.
	 */
	public static final String SD_CARD_ROOT = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	public static final String IMAGE_URL_CACHE = SD_CARD_ROOT
			+ "/DangJian/ImageCache";
	public static final String ATTACH_FILE_CACHE = SD_CARD_ROOT
			+ "/DangJian/AttachCache";

	// 当建网络地址
	public static final String DANGJIAN_ZIXUN = "http://www.portal-host.example/PublicInterface/MobileInterFace.ashx?";
	// 当建资讯详情
	public static final String DANGJIAN_ZIXUN_XIANGQING = "http://www.portal-host.example/PublicInterface/MobileInterFace.ashx?";
	// 三会一课
	public static final String DANGJIAN_ZIXUN_SANHUIYIKE = "http://www.portal-host.example/PublicInterface//TerminalInterFace.ashx?methodName=Threemeetinglist&";
	//在线学习数据
	public static final String ZHIXUXINXI = "http://www.portal-host.example/PublicInterface//TerminalInterFace.ashx?";
	// 登录
	public static final String DANGJIAN_LOGIN = "http://www.portal-host.example/PublicInterface/TerminalInterFace.ashx?";
	// 课程中心
	public static final String DANGJIAN_KECHENGZHONGXIN = "http://www.portal-host.example/PublicInterface/TerminalInterFace.ashx?";
	// 课程中心播放页面
	public static final String DANGJIAN_KECHENGZHONGXIN_PLAY = "http://www.portal-host.example/PublicInterface/wyPlayer.aspx?";

	// 资讯=>》三会一届

	public static final String SANHUIYIKE_LIUYAN_LIST = "http://www.portal-host.example/PublicInterface//TerminalInterFace.ashx?";
	/**
	 * Unlike its neighbours, this points at a different handler on the same server.
	 */
	public static final String SANHUIYIKE_ADD_LIUYAN = "http://www.portal-host.example/PublicInterface//WeiXinInterFace.ashx?";
	public static final String VOLUNTEEREXERCISE = "http://www.portal-host.example/PublicInterface//TerminalInterFace.ashx?";
	public static final String EXERCISEXIANGQING = "http://www.portal-host.example/PublicInterface//TerminalInterFace.ashx?";
	public static final String EXERCISEBAOMING = "http://www.portal-host.example/PublicInterface//TerminalInterFace.ashx?";

	public static final String EXERCISEQIANDAO = "http://www.portal-host.example/PublicInterface//TerminalInterFace.ashx?";
	public static final String EXERCISEQIANTUI = "http://www.portal-host.example/PublicInterface//TerminalInterFace.ashx?";
	public static final String JIFENGPAIMING = "http://www.portal-host.example/PublicInterface//TerminalInterFace.ashx?";
	public static final String MYEXERCISE = "http://www.portal-host.example/PublicInterface//TerminalInterFace.ashx?";

	// 作风建设=》领导接访日程,提交、查询诉求

	public static final String ZUOFENG_GETSUQIUUNIT = "http://www.portal-host.example/PublicInterface//TerminalInterFace.ashx?";
	/**
	 * The three petition-related endpoints share one value; which server method runs depends on
	 * the parameters the caller appends.
	 */
	public static final String ZUOFENG_SUQIUTIJIAO = "http://www.portal-host.example/PublicInterface//TerminalInterFace.ashx?";
	public static final String ZUOFENG_ADDSUQIU = "http://www.portal-host.example/PublicInterface//TerminalInterFace.ashx?";

	public static final String UPDATE_USER_DATA = "http://www.portal-host.example/PublicInterface//TerminalInterFace.ashx?";
}
