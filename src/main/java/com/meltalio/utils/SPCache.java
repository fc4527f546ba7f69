package com.meltalio.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers over private SharedPreferences files named by cacheName. Each call looks the file
 * up by name; the platform keeps one instance per name, so reads see earlier commits.
 */
public class SPCache {
	
	/**
	 * 删除指定缓冲文件内容
	 * 
	 * @param context 上下文
	 * @param cacheName 缓冲文件名称 
	 */
	public static void deleteCache(Context context, String cacheName) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(cacheName,
				Context.MODE_PRIVATE);
		// commit writes synchronously and blocks the calling thread until the file is saved.
		mSharedPreferences.edit().clear().commit();
	}
	
	/**
	 * 向指定缓冲文件中写数据
	 * 
	 * @param context 上下文
	 * @param cacheName 缓冲文件名称
	 * @param key 存储的Key
	 * @param value 存储的Value值
	 */
	public static void set(Context context, String cacheName, String key, String value) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(cacheName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		// Null is stored as an empty string, so getString returns "" afterwards; null from
		// getString means the key was never set.
		if (value == null) {
			mEditor.putString(key, "");
		} else {
			mEditor.putString(key, value);	
		}
		mEditor.commit();
		mEditor.clear();
	}
	
	/**
	 * 向指定缓冲文件中写数据
	 * 
	 * @param context 上下文
	 * @param cacheName 缓冲文件名称
	 * @param key 存储的Key
	 * @param value 存储的Value值
	 */
	public static void set(Context context, String cacheName, String key, Integer value) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				cacheName, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		if (value == null) {
			// Null is stored as 0, which reads back the same as an explicit 0 or a missing key.
			mEditor.putInt(key, 0);
		} else {
			mEditor.putInt(key, value);	
		}
		mEditor.commit();
		mEditor.clear();
	}
	
	/**
	 * 向指定缓冲文件中写数据
	 * 
	 * @param context 上下文
	 * @param cacheName 缓冲文件名称
	 * @param key 存储的Key
	 * @param value 存储的Value值
	 */
	public static void set(Context context, String cacheName, String key, Boolean value) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				cacheName, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		if (value == null) {
			// Null is stored as false, indistinguishable on read from false or a missing key.
			mEditor.putBoolean(key, false);
		} else {
			mEditor.putBoolean(key, value);	
		}
		mEditor.commit();
		mEditor.clear();
	}
	
	/**
	 * 向指定缓冲文件中写数据
	 * 
	 * @param context 上下文
	 * @param cacheName 缓冲文件名称
	 * @param key 存储的Key
	 * @param value 存储的Value值
	 */
	public static void set(Context context, String cacheName, String key, Float value) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				cacheName, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		if (value == null) {
			// Null is stored as 0, as in the Integer overload.
			mEditor.putFloat(key, 0);
		} else {
			mEditor.putFloat(key, value);	
		}
		mEditor.commit();
		mEditor.clear();
	}
	
	/**
	 * 向指定缓冲文件中写数据
	 * 
	 * @param context 上下文
	 * @param cacheName 缓冲文件名称
	 * @param key 存储的Key
	 * @param value 存储的Value值
	 */
	public static void set(Context context, String cacheName, String key, Long value) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				cacheName, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		if (value == null) {
			// Null is stored as 0, as in the Integer overload.
			mEditor.putLong(key, 0);
		} else {
			mEditor.putLong(key, value);	
		}
		mEditor.commit();
		mEditor.clear();
	}

	/**
	 * 获取指定缓冲文件中数据
	 * 
	 * @param context 上下文
	 * @param cacheName 缓冲文件名称 
	 * @param key 关键字
	 * @return 关键字对应的值
	 */
	public static String getString(Context context, String cacheName, String key) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(cacheName,
				Context.MODE_PRIVATE);
		// Null only when the key is absent.
		return mSharedPreferences.getString(key, null);
	}
	
	/**
	 * 获取指定缓冲文件中数据
	 * 
	 * @param context 上下文
	 * @param cacheName 缓冲文件名称
	 * @param key 关键字
	 * @return 关键字对应的值
	 */
	public static int getInt(Context context, String cacheName, String key) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(cacheName,
				Context.MODE_PRIVATE);
		// A missing key reads as 0. A key stored with another type throws ClassCastException.
		return mSharedPreferences.getInt(key, 0);
	}
	/**
	 * 获取指定缓冲文件中数据
	 * 
	 * @param context 上下文
	 * @param cacheName 缓冲文件名称
	 * @param key 关键字
	 * @return 关键字对应的值
	 */
	public static float getFloat(Context context, String cacheName, String key) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(cacheName,
				Context.MODE_PRIVATE);
		return mSharedPreferences.getFloat(key, 0);
	}

	/**
	 * 获取指定缓冲文件中数据
	 * 
	 * @param context 上下文
	 * @param cacheName 缓冲文件名称
	 * @param key 关键字
	 * @return 关键字对应的值
	 */
	public static Boolean getBoolean(Context context, String cacheName, String key) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(cacheName,
				Context.MODE_PRIVATE);
		// Boxed from a primitive, so never null; a missing key reads as false.
		return mSharedPreferences.getBoolean(key, false);
	}

	/**
	 * 获取指定缓冲文件中数据
	 * 
	 * @param context 上下文
	 * @param cacheName 缓冲文件名称
	 * @param key 关键字
	 * @return 关键字对应的值
	 */
	public static Long getLong(Context context, String cacheName, String key) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(cacheName,
				Context.MODE_PRIVATE);
		// Never null; a missing key reads as 0.
		return mSharedPreferences.getLong(key, 0);
	}
}
