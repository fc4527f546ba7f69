/*
 * Shows the current user's red packets in a list that loads once, while a progress dialog covers
 * the wait. onCreate wires the adapter to the shared red_packet list and calls loadPacket. That
 * method posts the cached user id and appends the parsed results, then dismisses the dialog on
 * every outcome of the response. RedPacketAdapter binds each entry's texts and starts an icon
 * download, using a per-bind tag so that a late image cannot land in a recycled row.
 */
package com.meltalio.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.meltalio.R;
import com.meltalio.controller.ListViewNoScroll;
import com.meltalio.domain.RedPacket;
import com.meltalio.domain.User;
import com.meltalio.utils.Constants;
import com.meltalio.utils.Datetime;
import com.meltalio.utils.Net;
import com.meltalio.utils.SPCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RedPacketActivity extends BaseActivity {
	
	private ListViewNoScroll lv;
	private List<RedPacket> red_packet;
	private RedPacketAdapter adapter;
	private ProgressDialog pd;
	/**
	 * Stays true while the dialog may still be showing. Cancelling the dialog clears it, so the
	 * response handler does not dismiss it a second time.
	 */
	private boolean progressShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_red_packet);
		
		RelativeLayout title_bar2 = (RelativeLayout) findViewById(R.id.title_bar2);
		if(Build.VERSION.SDK_INT<19){
			title_bar2.setVisibility(View.GONE);
		}
		
		lv = (ListViewNoScroll) findViewById(R.id.lv);
		red_packet = new ArrayList<RedPacket>();
		
		adapter = new RedPacketAdapter(RedPacketActivity.this, red_packet);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
		});

		loadPacket();
	}
	
	void loadPacket() {
		progressShow = true;
		pd = new ProgressDialog(RedPacketActivity.this);
		// The dialog can be cancelled with back but not by touching outside it.
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				progressShow = false;
			}
		});
		pd.setMessage("加载中……");
		pd.show();
		
		Map<String, String> map = new HashMap<String, String>();
		
		User user = new User();
		// The user id cached at login is sent inside a User object under the form key "user".
		user.setUser_id(SPCache.getString(RedPacketActivity.this, Constants.SP, "user_id"));
		
		map.put("user", JSON.toJSONString(user));
		
		Net.RequestPost(Constants.QUERY_RED_PACKET, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				
				// "[]", an empty string, null or FAILURE all count as no data. Every branch ends
				// by dismissing the dialog if it is still marked as shown.
				if(response != null && !response.equals("") && !response.equals("[]") && !response.equals(Constants.FAILURE)) {
					
					List<RedPacket> list_result = JSON.parseArray(response, RedPacket.class);
					
					// Results are appended to the list the adapter already holds, so notifying it
					// is enough to show them.
					if (!list_result.isEmpty()) {
						red_packet.addAll(list_result);
						adapter.notifyDataSetChanged();
						
						if(progressShow) {
							pd.dismiss();
						}
					} else {
						if(progressShow) {
							pd.dismiss();
						}
					}
				} else {
					if(progressShow) {
						pd.dismiss();
					}
				}
			}
		});
	}
	
	/**
	 * Adapter over the list passed to its constructor, which here is the activity's red_packet
	 * list itself.
	 */
	public class RedPacketAdapter extends BaseAdapter{
		
		private Context context;
		private List<RedPacket> list;
		private LayoutInflater inflater;
		
		public RedPacketAdapter(Context context, List<RedPacket> list) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.list = list;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}
		
		@Override
		public Object getItem(int index) {
			return list.get(index);
		}
		
		@Override
		public long getItemId(int index) {
			return index;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			final ViewHolder holder;
			
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_red_packet, null);
				
				holder.name = (TextView) convertView.findViewById(R.id.text);
				holder.content = (TextView) convertView.findViewById(R.id.text2);
				holder.datetime = (TextView) convertView.findViewById(R.id.text3);
				holder.money = (TextView) convertView.findViewById(R.id.price);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The icon view is looked up on every bind rather than cached in the ViewHolder.
			final ImageView iv = ((ImageView)convertView.findViewById(R.id.icon));
			// Each bind stamps the icon view with the current time. The download callback sets the
			// bitmap only if the stamp still matches, so an image for an earlier position is
			// dropped once the view has been reused.
			final long tag = System.currentTimeMillis();
			iv.setTag(tag);
			
			Net.downloadImage(context, list.get(position).getIcon_url(), "/meltalio/", true, false, new Net.ImageCallback() {
				
				@Override
				public void getImage(Bitmap bitmap) {
					if (iv.getTag() != null && iv.getTag().equals(tag)) {
						iv.setImageBitmap(bitmap);
					}
				}
			});
			
			holder.name.setText(list.get(position).getName_()+ "");
			holder.content.setText(list.get(position).getContent()+ "");
			// getDatetime returns a boxed number, and longValue unboxes it before it is formatted
			// by Datetime.getTimeInfo.
			holder.datetime.setText(Datetime.getTimeInfo(list.get(position).getDatetime().longValue()) + "");
			// The amount is shown after a yuan sign.
			holder.money.setText("¥" + list.get(position).getMoney());
			
			return convertView;
		}
		
	}
	
	/**
	 * Caches a row's four text views. The icon view is not among them.
	 */
	public static class ViewHolder {
		
		TextView name;
		TextView content;
		TextView datetime;
		TextView money;
		
	}

}
