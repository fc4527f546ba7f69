/*
 * Creates, at application start, the database session and the Volley request queue that other
 * classes reach through the static getters; both stay null until onCreate has run.
 */
package com.easemob.chatuidemo;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.meltalio.db.DaoMaster;
import com.meltalio.db.DaoSession;
import com.meltalio.db.Serve;

/**
 * The application: it opens the local database and the request queue that the screens share.
 */
public class MyApp extends Application {

	/**
	 * 当前选中的服务
	 */
	public static Serve serve;

	private static DaoSession daoSession;
	private static RequestQueue requestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		// Opening the writable database runs DaoMaster.OpenHelper.onCreate when the file is new,
		// which creates the SERVE and MINE tables.
		daoSession = new DaoMaster(new DaoMaster.OpenHelper(this, "meltalio-db").getWritableDatabase()).newSession();
		requestQueue = Volley.newRequestQueue(this);
	}

	public static DaoSession getDaoSession() {
		return daoSession;
	}

	public static RequestQueue getRequestQueue() {
		return requestQueue;
	}
}
