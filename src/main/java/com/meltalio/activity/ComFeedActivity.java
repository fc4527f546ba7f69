/*
 * Shows a scrolling list of company records that the server returns one page at a time, and lets
 * the user copy any field by tapping its row. On creation the list gets a header, a pull-up
 * callback and an adapter, then handleFeed asks for the first page. Reaching the bottom calls
 * handleNextFeed, which asks for the next page. Both methods send the same two counters as JSON,
 * append the parsed results to the shared companys list and then advance the counters.
 * CompanyAdapter reads companys directly, so any change to that list shows after the adapter is
 * set again or notified.
 */
package com.meltalio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.meltalio.R;
import com.meltalio.controller.ListViewPullUp;
import com.meltalio.domain.Company;
import com.meltalio.utils.Constants;
import com.meltalio.utils.Net;
import com.meltalio.utils.Text;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComFeedActivity extends BaseActivity {
	
	private ListViewPullUp lv;
	private CompanyAdapter adapter;
	/**
	 * Backing list for every CompanyAdapter instance, which reads this outer field directly
	 * instead of holding its own copy. It only grows: pages are appended and nothing is removed.
	 */
	private List<Company> companys;
	
	/**
	 * Paging counters sent with every request. After each accepted response, count grows by
	 * count_end and count_end grows by 10. Starting from 19872/10, the requests carry 19872/10,
	 * then 19882/20, then 19902/30.
	 */
	private int count = 19872;
	private int count_end = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_com_feed);
		
		View header = LayoutInflater.from(this).inflate(R.layout.view_list_header_icon, null);
		
		companys = new ArrayList<Company>();
		
		lv = (ListViewPullUp) findViewById(R.id.lv);
		lv.addHeaderView(header);
		lv.initBottomView();
		// The list calls scrollBottomState when the user reaches the bottom, and that is the only
		// trigger for loading a later page.
		lv.setListViewPullUpCallBack(new ListViewPullUp.ListViewPullUpCallBack() {
			
			@Override
			public void scrollBottomState() {
				handleNextFeed();
			}
		});
		// The adapter is attached while companys is still empty, so the list shows only the header
		// until the first response arrives.
		adapter = new CompanyAdapter(this);
		lv.setAdapter(adapter);
		
		handleFeed();
	}
	
	/**
	 * Requests the first page. On success it builds a fresh adapter over the same list and
	 * reattaches it, instead of notifying the existing one.
	 */
	private void handleFeed() {
		
		Map<String, String> map = new HashMap<String, String>();
		Company company = new Company();
		company.setCount(count);
		company.setCount_end(count_end);
		// Company is used here only to carry the two counters, which are serialized to JSON under
		// the form key "company".
		map.put("company", JSON.toJSONString(company));
		
		Net.RequestPost(Constants.QUERY_COMPANY_FEED, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				
				// A null, empty or FAILURE response leaves both the list and the counters
				// untouched, so the next request asks for the same page again.
				if (response != null && !response.equals("") && !response.equals(Constants.FAILURE)) {
					List<Company> list_result = JSON.parseArray(response, Company.class);
					
					if (!list_result.isEmpty()) {
						companys.addAll(list_result);
						adapter = new CompanyAdapter(ComFeedActivity.this);
						lv.setAdapter(adapter);
						lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								
							}
						});
					}
					// The counters advance even when the parsed page is empty, as long as the
					// response itself was accepted.
					count = count + count_end;
					count_end = count_end + 10;
				}
			}
		});
	}
	
	/**
	 * Loads the next page with the current counters. It matches handleFeed except that it calls
	 * notifyDataSetChanged on the existing adapter, which works because that adapter reads
	 * companys.
	 */
	private void handleNextFeed() {
		
		Map<String, String> map = new HashMap<String, String>();
		Company company = new Company();
		company.setCount(count);
		company.setCount_end(count_end);
		map.put("company", JSON.toJSONString(company));
		
		Net.RequestPost(Constants.QUERY_COMPANY_FEED, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				
				if (response != null && !response.equals("") && !response.equals(Constants.FAILURE)) {
					List<Company> list_result = JSON.parseArray(response, Company.class);
					
					if (!list_result.isEmpty()) {
						companys.addAll(list_result);
						adapter.notifyDataSetChanged();
					}
					count = count + count_end;
					count_end = count_end + 10;
				}
			}
		});
	}
	
	/**
	 * Adapter over the outer companys list. Its count, items and ids (the position) all come
	 * straight from that list.
	 */
	public class CompanyAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public CompanyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void refresh() {
			notifyDataSetChanged();
		}

		public int getCount() {
			return companys.size();
		}

		public Object getItem(int index) {
			return companys.get(index);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			
			final ViewHolder holder;

			// Standard view recycling: the child views are looked up once per inflated row and
			// cached in a ViewHolder stored as the row's tag, and a recycled row reuses them.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_lv_com, null);

				holder.tvId = ((TextView) convertView.findViewById(R.id.title));
				holder.tvA = ((TextView) convertView.findViewById(R.id.choice1_text));
				holder.tvB = ((TextView) convertView.findViewById(R.id.choice2_text));
				holder.tvC = ((TextView) convertView.findViewById(R.id.choice3_text));
				holder.tvD = ((TextView) convertView.findViewById(R.id.choice4_text));
				holder.tvE = ((TextView) convertView.findViewById(R.id.choice5_text));

				holder.bn[0] = (Button) convertView.findViewById(R.id.choice1_button);
				holder.bn[1] = (Button) convertView.findViewById(R.id.choice2_button);
				holder.bn[2] = (Button) convertView.findViewById(R.id.choice3_button);
				holder.bn[3] = (Button) convertView.findViewById(R.id.choice4_button);
				holder.bn[4] = (Button) convertView.findViewById(R.id.choice5_button);
				
				holder.layoutA = (LinearLayout) convertView.findViewById(R.id.choice1);
				holder.layoutB = (LinearLayout) convertView.findViewById(R.id.choice2);
				holder.layoutC = (LinearLayout) convertView.findViewById(R.id.choice3);
				holder.layoutD = (LinearLayout) convertView.findViewById(R.id.choice4);
				holder.layoutE = (LinearLayout) convertView.findViewById(R.id.choice5);
				
				holder.lineA = convertView.findViewById(R.id.choice1_line);
				holder.lineB = convertView.findViewById(R.id.choice2_line);
				holder.lineC = convertView.findViewById(R.id.choice3_line);
				holder.lineD = convertView.findViewById(R.id.choice4_line);
				holder.lineE = convertView.findViewById(R.id.choice5_line);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Appending "" turns each value into text. A null id, name or phone is shown as the
			// text "null" rather than throwing.
			holder.tvId.setText(companys.get(position).getId()+ "");
			holder.tvA.setText(companys.get(position).getName_() + "");
			holder.tvB.setText(companys.get(position).getPhone_() + "");
			
			// An optional row is shown only when its value is non-null and non-empty. Both
			// branches set the visibility of the row and its divider, because a recycled view may
			// still carry the state of another company.
			boolean cFlag;
			String master_ = companys.get(position).getMaster_();
			cFlag = (master_ != null) && (!master_.isEmpty());
			
			if(cFlag) {
				holder.tvC.setText(master_);
				holder.layoutC.setVisibility(View.VISIBLE);
				holder.lineC.setVisibility(View.VISIBLE);
			} else {
				holder.layoutC.setVisibility(View.GONE);
				holder.lineC.setVisibility(View.GONE);
			}
			
			boolean dFlag;
			String address_ = companys.get(position).getAddress_();
			dFlag = (address_ != null) && (!address_.isEmpty());
			
			if(dFlag) {
				holder.tvD.setText(address_);
				holder.layoutD.setVisibility(View.VISIBLE);
				holder.lineD.setVisibility(View.VISIBLE);
			} else {
				holder.layoutD.setVisibility(View.GONE);
				holder.lineD.setVisibility(View.GONE);
			}
			
			boolean eFlag;
			String datetime_ = companys.get(position).getDatetime_();
			eFlag = (datetime_ != null) && (!datetime_.isEmpty());
			
			if(eFlag) {
				holder.tvE.setText(datetime_);
				holder.layoutE.setVisibility(View.VISIBLE);
				holder.lineE.setVisibility(View.VISIBLE);
			} else {
				holder.layoutE.setVisibility(View.GONE);
				holder.lineE.setVisibility(View.GONE);
			}
			
			// Listeners are replaced on every bind so that they capture the current position.
			// Tapping a row copies that company's field through Text.copy, not the field of
			// whichever company last used this view.
			holder.layoutA.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Text.copy(ComFeedActivity.this, companys.get(position).getName_());
				}
			});
			
			holder.layoutB.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Text.copy(ComFeedActivity.this, companys.get(position).getPhone_());
				}
			});
			
			holder.layoutC.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Text.copy(ComFeedActivity.this, companys.get(position).getMaster_());
				}
			});
			
			holder.layoutD.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Text.copy(ComFeedActivity.this, companys.get(position).getAddress_());
				}
			});
			
			holder.layoutE.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Text.copy(ComFeedActivity.this, companys.get(position).getDatetime_());
				}
			});

			return convertView;
		}

	}
	
	/**
	 * Caches one row's views: the id text, five field texts, five buttons, five row layouts and
	 * five divider lines.
	 */
	public static class ViewHolder {

		TextView tvId;
		TextView tvA;
		TextView tvB;
		TextView tvC;
		TextView tvD;
		TextView tvE;
		
		Button[] bn = new Button[5];
		
		LinearLayout layoutA;
		LinearLayout layoutB;
		LinearLayout layoutC;
		LinearLayout layoutD;
		LinearLayout layoutE;
		
		View lineA;
		View lineB;
		View lineC;
		View lineD;
		View lineE;
			
	}
	
	/**
	 * Starts the activity of the given class from this screen, with no extras.
	 */
	private void go(Class cls) {
		startActivity(new Intent(ComFeedActivity.this, cls));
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

	/**
	 * Back simply finishes this screen.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

}
