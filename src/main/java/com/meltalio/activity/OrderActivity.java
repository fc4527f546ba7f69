/*
 * Lists the signed-in user's orders: onCreate posts the cached user_id to the order query, appends
 * the parsed Serve records to the orders list and notifies OrderAdapter. OrderAdapter reads that
 * same list for every row and loads each row's logo through Net.
 */
package com.meltalio.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.meltalio.R;
import com.meltalio.controller.ListViewNoScroll;
import com.meltalio.db.Serve;
import com.meltalio.domain.User;
import com.meltalio.utils.Constants;
import com.meltalio.utils.Datetime;
import com.meltalio.utils.Net;
import com.meltalio.utils.SPCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单界面：用户已购买的服务
 */
public class OrderActivity extends BaseActivity {

	private List<Serve> orders = new ArrayList<Serve>();
	private OrderAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_red_packet);
		((TextView) findViewById(R.id.title)).setText("订单");

		adapter = new OrderAdapter(this);
		((ListViewNoScroll) findViewById(R.id.lv)).setAdapter(adapter);

		// The request body is one form field, user, holding the JSON of a User with only user_id
		// set.
		Map<String, String> map = new HashMap<String, String>();
		User user = new User();
		user.setUser_id(SPCache.getString(this, Constants.SP, "user_id"));
		map.put("user", JSON.toJSONString(user));

		Net.RequestPost(Constants.QUERY_ORDER, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Net hands over an empty string on a network error; neither that nor
				// Constants.FAILURE is parsed, so the list stays as it was.
				if (!response.equals("") && !response.equals(Constants.FAILURE)) {
					// Rows are appended, never replaced, and the adapter must be notified after
					// the list changes.
					orders.addAll(JSON.parseArray(response, Serve.class));
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	public class OrderAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;

		public OrderAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public Object getItem(int index) {
			return orders.get(index);
		}

		@Override
		public long getItemId(int index) {
			// The id is simply the row position.
			return index;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, and each text field below is set again so no earlier
			// order's text remains.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_red_packet, null);
			}
			Serve order = orders.get(position);
			((TextView) convertView.findViewById(R.id.text)).setText(order.getName_() + "");
			((TextView) convertView.findViewById(R.id.text2)).setText(order.getContent() + "");
			((TextView) convertView.findViewById(R.id.text3)).setText(Datetime.getTimeInfo(order.getDatetime()));
			((TextView) convertView.findViewById(R.id.price)).setText("¥" + order.getNumber());

			final ImageView iv = (ImageView) convertView.findViewById(R.id.icon);
			// the tag guards against a recycled row receiving a stale image
			final Long tag = System.nanoTime();
			// Each binding stores a fresh nanoTime tag; a later binding of the same recycled view
			// overwrites it, so the earlier download's callback no longer matches.
			iv.setTag(tag);
			// With save true and refresh false, a saved copy is decoded and the callback runs at
			// once, before this returns; otherwise it runs when the download ends, with null on
			// failure.
			Net.downloadImage(context, order.getLogo_url_normal(), "/meltalio/", true, false, new Net.ImageCallback() {
				@Override
				public void getImage(Bitmap bitmap) {
					// A null bitmap from a failed download clears the icon.
					if (tag.equals(iv.getTag())) {
						iv.setImageBitmap(bitmap);
					}
				}
			});
			return convertView;
		}
	}
}
