/*
 * Shows the steps of the service held in MyApp.serve and lets the user pay for it. onCreate adds a
 * header banner and calls getDetails(), which posts a query and either fills the list through
 * ServeStepAdapter or, when nothing comes back, shows the second banner instead. buy() builds the
 * charge JSON for the payment library's PayActivity, and onActivityResult() calls addOrder() once
 * payment reports success. The list, the adapter and both banners share the serveStep field and
 * MyApp.serve.
 */
package com.meltalio.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.easemob.chatuidemo.MyApp;
import com.meltalio.R;
import com.meltalio.controller.ListViewPullUp;
import com.meltalio.db.Serve;
import com.meltalio.domain.ServeStep;
import com.meltalio.utils.Constants;
import com.meltalio.utils.Net;
import com.meltalio.utils.SPCache;
import com.pingplusplus.libone.PayActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServeDetailsActivity extends BaseActivity {
	private TextView titleTV;
	private ImageView banner,banner2;
	private ListViewPullUp lv;
	private List<ServeStep> serveStep;
	private ServeStepAdapter adapter;
	/**
	 * Nine step icons; rows reuse them in a cycle by position.
	 */
	private int[] img = {R.drawable.step1,R.drawable.step2,R.drawable.step3,
			R.drawable.step4,R.drawable.step5,R.drawable.step6,R.drawable.step7,
			R.drawable.step8,R.drawable.step9};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serve_details);
		// The header is inflated standalone, so banner refers to the header's icon while banner2
		// is looked up in the activity layout.
		View view = LayoutInflater.from(this).inflate(R.layout.view_list_header_icon, null);
		banner = (ImageView)view.findViewById(R.id.icon);
		loadBanner1();
		// banner2 is the layout's own icon view, shown only when no steps are available.
		banner2 = (ImageView) findViewById(R.id.icon);
		titleTV = (TextView) findViewById(R.id.title);
		serveStep = new ArrayList<ServeStep>();
		lv = (ListViewPullUp)findViewById(R.id.lv);
		lv.addHeaderView(view);
		lv.initBottomView();
		lv.setListViewPullUpCallBack(new ListViewPullUp.ListViewPullUpCallBack() {
			@Override
			public void scrollBottomState() {
			}
		});
		getDetails();
	}
	
	/**
	 * Downloads the serve banner into the header image; a null URL or a null bitmap leaves the
	 * image unchanged.
	 */
	private void loadBanner1() {
		String icon_url_normal = MyApp.serve.getBanner_url_normal();
		if (icon_url_normal != null) {
			Net.downloadImage(this, icon_url_normal, "/meltalio/img/", true, true, new Net.ImageCallback() {
				@Override
				public void getImage(Bitmap bitmap) {
					if (bitmap != null) {
						banner.setImageBitmap(bitmap);
					}
				}
			});
		}
	}
	/**
	 * Same download as loadBanner1, but targets banner2 for the no-steps case.
	 */
	private void loadBanner2() {
		String icon_url_normal = MyApp.serve.getBanner_url_normal();
		if (icon_url_normal != null) {
			Net.downloadImage(this, icon_url_normal, "/meltalio/img/", true, true, new Net.ImageCallback() {
				@Override
				public void getImage(Bitmap bitmap) {
					if (bitmap != null) {
						banner2.setImageBitmap(bitmap);
					}
				}
			});
		}
	}
	private void getDetails(){
		// Skips the query when there is no current serve or its id is null or zero, leaving the
		// list empty.
		if(MyApp.serve!=null&&MyApp.serve.getId()!=null&&MyApp.serve.getId()!=0){
			ServeStep step=new ServeStep();
			HashMap<String, String> params = new HashMap<String, String>();
			// The request body is a freshly constructed ServeStep serialized to JSON under
			// "serve_step".
			params.put("serve_step", JSON.toJSONString(step));
			Net.RequestPost(Constants.QUERY_SERVE_STEP, params, new Response.Listener<String>() {
				@Override
				public void onResponse(String json) {
					// A null, empty or FAILURE response falls back to the banner rather than an
					// empty list.
					if(json==null||json.equals("")||json.equals(Constants.FAILURE)){
						banner2.setVisibility(View.VISIBLE);
						loadBanner2();
					}else{
						List<ServeStep> serveStep_=JSON.parseArray(json, ServeStep.class);
						// 保存读取到的步骤数据；读取不到数据时显示横幅
						if(!serveStep_.isEmpty()){
							// With at least one step, the banner is hidden and the adapter is
							// created only after serveStep is filled, so its first layout already
							// sees the data.
							banner2.setVisibility(View.GONE);
							serveStep.addAll(serveStep_);
							adapter=new ServeStepAdapter(ServeDetailsActivity.this);
							lv.setAdapter(adapter);
							lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(
										AdapterView<?> parent, View view,
										int position, long id) {
								}
							});
						}else{
							banner2.setVisibility(View.VISIBLE);
							loadBanner2();
						}
					}
				}
			});
		}
	}
	public void chat(View v){
		Intent intent = new Intent(this, ChatActivity.class);
	}
	/**
	 * Starts payment only for a nonzero price and non-empty content; the PayActivity flag enables
	 * the Alipay channel before the call.
	 */
	public void buy(View v){
		PayActivity.SHOW_CHANNEL_ALIPAY=true;
		final Integer price=MyApp.serve.getNumber();
		if(price!=0&&MyApp.serve!=null&&!"".equals(MyApp.serve.getContent())){
			// The order number is the current time formatted as a 14-digit yyyyMMddHHmmss string.
			SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyyMMddHHmmss");       
			String order_no    =    formatter.format(new Date());
			JSONArray billList=new JSONArray();
			billList.put(price+"元");
			JSONObject jsonObj1 = new JSONObject();
			try {
				// Extras carry the user_id saved at registration, the current time as a long and a
				// fixed label.
				jsonObj1.put("extra1", SPCache.getString(this, Constants.SP, "user_id"));
				// long型的date
				jsonObj1.put("extra2", System.currentTimeMillis());
				jsonObj1.put("extra3", "服务");
				jsonObj1.put("subject", MyApp.serve.getContent()+"");
				jsonObj1.put("body", MyApp.serve.getContent()+"【这个收入要支付给优管理工作室】");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			JSONObject jsonObj2 = new JSONObject();
			JSONObject jsonItem = new JSONObject();// 一个对象
			try {
				jsonItem.put("name", MyApp.serve.getContent()+"");
				jsonItem.put("contents", billList);
				JSONArray displayList = new JSONArray();
				displayList.put(jsonItem);
				jsonObj2.put("order_no", order_no);
				// The charged amount is price times 100, so a price of 25 shown as "25元" is sent
				// as 2500.
				jsonObj2.put("amount", price*100);
				jsonObj2.put("display", displayList);
				jsonObj2.put("extras", jsonObj1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The result comes back through onActivityResult with the request code passed here.
			PayActivity.CallPayActivity(this, jsonObj2.toString(), Constants.GET_PAY_CODE);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result "pay_successed" leads to addOrder(); any other result is shown with its code
		// from the same bundle.
		if (requestCode == 100 && resultCode == 101) {
			// 提取返回数据
			Bundle bundle = data.getExtras();
			String result = bundle.getString("result"); // 支付结果返回的状态
			if (result.equals("pay_successed")) {
				addOrder();
			} else {
				Toast.makeText(this, result + "  " + bundle.getInt("code"), Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * Stamps the shared MyApp.serve object itself with the saved user_id and the current time,
	 * then posts it as the "order" field.
	 */
	private void addOrder(){
		HashMap<String, String> params = new HashMap<String, String>();
		Serve serve=MyApp.serve;
		serve.setUser_id(SPCache.getString(ServeDetailsActivity.this, Constants.SP, "user_id"));
		serve.setDatetime(System.currentTimeMillis());
		if(serve!=null){
			params.put("order", JSON.toJSONString(serve));
			Net.RequestPost(Constants.ADD_ORDER, params, new Response.Listener<String>() {
				@Override
				public void onResponse(String json) {
					// Only a non-empty, non-FAILURE reply produces the confirmation toast; other
					// replies are silent.
					if(json!=null&&!json.equals("")&&!json.equals(Constants.FAILURE)){
						Toast.makeText(ServeDetailsActivity.this, "下单成功，客服将在一个工作日内与您对接", Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}
	@Override
	public void back(View v) {
		finish();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		this.finish();
	}
	/**
	 * Reads straight from the activity's serveStep list, so refresh() after changing that list is
	 * enough to redraw.
	 */
	public class ServeStepAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		public ServeStepAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		public void refresh() {
			this.notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return serveStep.size();
		}
		@Override
		public Object getItem(int position) {
			return serveStep.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Inflates a row only when no recycled view is offered and keeps the looked-up child views
		 * in a ViewHolder tag to skip findViewById on reuse.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_text2_icon, null);
				holder.tvName = (TextView) convertView.findViewById(R.id.name);
				holder.tvContent = (TextView) convertView.findViewById(R.id.content);
				holder.ivIcon = (ImageView) convertView.findViewById(R.id.icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvName.setText(serveStep.get(position).getName_() + "");
			holder.tvContent.setText(serveStep.get(position).getContent() + "");
			// The icon index wraps with modulo, so position 10 uses img[1], the step2 drawable.
			holder.ivIcon.setImageResource(img[position % img.length]);
			return convertView;
		}
	}
	/**
	 * Caches one row's three child views for reuse in getView().
	 */
	public static class ViewHolder {
		TextView tvName;
		TextView tvContent;
		ImageView ivIcon;
	}
}
