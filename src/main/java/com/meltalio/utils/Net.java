package com.meltalio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.easemob.chatuidemo.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Network access through the application's Volley queue. Answers are delivered on the main thread.
 * A URL on Constants.ip goes to the server named by the system property meltalio.server when
 * that is set.
 */
public class Net {

	/**
	 * 图片加载结果的回调接口
	 */
	public interface ImageCallback {
		/**
		 * @param bitmap 加载到的图片，失败时为null
		 */
		public void getImage(Bitmap bitmap);
	}

	/**
	 * POST请求
	 * 
	 * @param url 请求地址
	 * @param params 表单参数
	 * @param listener 回调接口，出错时得到""
	 */
	public static void RequestPost(String url, final Map<String, String> params,
			final Response.Listener<String> listener) {
		StringRequest request = new StringRequest(StringRequest.Method.POST, server(url), listener,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						listener.onResponse("");
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		// Every POST asks the server again; an answer is never taken from the cache.
		request.setShouldCache(false);
		MyApp.getRequestQueue().add(request);
	}

	/**
	 * 加载图片
	 * 
	 * @param context 上下文
	 * @param url 图片地址
	 * @param folder 保存图片的目录
	 * @param save 是否保存图片
	 * @param refresh 是否忽略已保存的图片
	 * @param callback 回调接口
	 */
	public static void downloadImage(Context context, String url, String folder, final boolean save,
			boolean refresh, final ImageCallback callback) {
		final File file = new File(new File(context.getFilesDir(), folder), MD5.getResult("MD5", url + ""));
		if (!refresh && file.exists()) {
			callback.getImage(BitmapFactory.decodeFile(file.getPath()));
			return;
		}
		MyApp.getRequestQueue().add(new ImageRequest(server(url), new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				if (save) {
					save(bitmap, file);
				}
				callback.getImage(bitmap);
			}
		}, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callback.getImage(null);
			}
		}));
	}

	private static void save(Bitmap bitmap, File file) {
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static String server(String url) {
		String server = System.getProperty("meltalio.server");
		if (server != null && url != null && url.startsWith(Constants.ip)) {
			return server + url.substring(Constants.ip.length());
		}
		return url;
	}
}
