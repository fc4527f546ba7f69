/*
 * Static constants shared across the app. They cover a server base address, request URLs built by
 * appending paths to that address, a SharedPreferences file name, result marker strings, storage
 * folder paths and the codes 1 and 2 for GET and POST.
 */
package com.meltalio.utils;

/**
 * Every String here built only from literals and other constants is a compile-time constant, and
 * Java copies it into each class that uses it. Changing ip therefore needs those classes to be
 * recompiled. MELTALIO_FILE_PATH, for example, comes out as "/meltalio/file".
 */
public class Constants {
	
	/**
	 * 服务端地址
	 */
	public static final String ip ="http://203.0.113.10:8080";
	
	/**
	 * 注册Url
	 */
	public static final String REGISTER = ip + "/meltalio/register/register.do";
	
	/**
	 * SharedPrefrences
	 */
	public static final String SP = "meltalio";
	
	/**
	 * 失败
	 */
	public static final String FAILURE = "com.meltalio.failure";
	
	/**
	 * 成功
	 */
	public static final String SUCCEED = "com.meltalio.succed";
	
	/**
	 * 根路径
	 */
	public static final String MELTALIO_PATH = "/meltalio";
	
	/**
	 * 文件目录
	 */
	public static final String MELTALIO_FILE_PATH = MELTALIO_PATH + "/file";
	
	/**
	 * 图片目录
	 */
	public static final String MELTALIO_IMG_PATH = MELTALIO_PATH + "/img";
		
	/**
	 * 密码错误
	 */
	public static final String PASSWORD_ERROR = "com.meltalio.password";
	
	/**
	 * 管理口令错误
	 */
	public static final String ADMIN_CODE_ERROR = "com.meltalio.admincode";
	
	/**
	 * get
	 */
	public static final int GET = 1;
	
	/**
	 * post
	 */
	public static final int POST = 2;
	
	/**
	 * Feedback url
	 */
	public static final String FEEDBACK = ip + "/leikoo/feedback/save.do";
	
	/**
	 * 获取支付码Url
	 */
	public static final String GET_PAY_CODE = ip + "/meltalio/pay/get_code.do";
		
	/**
	 * 查询全部服务Url
	 */
	public static final String GET_SERVE = Constants.ip+"/meltalio/serve/query_all.do";
	
	/**
	 * 服务步骤Url（未设置）
	 */
	public static final String QUERY_SERVE_STEP = null;
	
	/**
	 * 又拍云Url
	 */
	public static final String upyun_url = "http://media.example";
	
	/**
	 * 人才猎杀Url
	 */
	public static final String QUERY_TALENTS = Constants.ip+"/meltalio/serve/query_talents.do";
	
	/**
	 * 下单Url
	 */
	public static final String ADD_ORDER = Constants.ip+"/meltalio/serve/add_order.do";
	
	/**
	 * 查询用户Url
	 */
	public static final String QUERY_USER_INFO = Constants.ip+"/meltalio/user/find_user_info.do";
	
	/**
	 * 查询用户对应企业的动态
	 */
	public static final String QUERY_COMPANY_FEED = Constants.ip+"/meltalio/content/query_all.do";
	
	/**
	 * 查询已购买的产品
	 */
	public static final String QUERY_ORDER = Constants.ip+"/meltalio/serve/query_order.do";
	
	/**
	 * 查询红包
	 */
	public static final String QUERY_RED_PACKET = ip+"/meltalio/user/find_red_packet.do";
	
}
