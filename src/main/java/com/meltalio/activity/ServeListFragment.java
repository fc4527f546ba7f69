/*
 * Lists services stored through the ServeDao in two lists: rows flagged "top" go in a
 * non-scrolling list placed in the header of a pull-up list, and all other rows go in the pull-up
 * list itself. On first run, when the table is empty, it seeds twelve services flagged "bottom",
 * saves them and shows them. Tapping a row stores that Serve in MyApp.serve and opens
 * ServeDetailsActivity. Tapping a row's set text opens a one-option dialog that moves the service
 * between the two lists, saves the new flag and rebuilds both adapters through initViews.
 */
package com.meltalio.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.MyApp;
import com.meltalio.R;
import com.meltalio.controller.ListViewNoScroll;
import com.meltalio.controller.ListViewPullUp;
import com.meltalio.controller.MyChoiceDialog;
import com.meltalio.db.Serve;
import com.meltalio.db.ServeDao;
import com.meltalio.utils.Net;

import java.util.ArrayList;
import java.util.List;

public class ServeListFragment extends Fragment{
	/**
	 * Application context, used for inflating the header, building intents and creating the
	 * adapters.
	 */
	private Context context;
	/**
	 * Non-scrolling list inside lv2's header view, holding the pinned rows.
	 */
	private ListViewNoScroll lv;
	private ListViewPullUp lv2;
	/**
	 * Every row loaded from or seeded into the table; top_serve and bottom_serve split it by flag.
	 */
	private List<Serve> all_serve;
	private ServeDao serveDao;
	/**
	 * The adapters keep these same list objects, so the dialog callback changes them directly
	 * before initViews rebinds the lists.
	 */
	private List<Serve> top_serve;
	private List<Serve> bottom_serve;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_serve_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity().getApplicationContext();
		
		// 适配透明顶部标题栏
		RelativeLayout top_bar = (RelativeLayout) getView().findViewById(R.id.top_bar);
		RelativeLayout top_bar2 = (RelativeLayout) getView().findViewById(R.id.top_bar2);
		// KitKat (API 19) and newer keep top_bar2, and older versions keep top_bar, so exactly one
		// bar stays visible.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			top_bar.setVisibility(View.GONE);
		}else{
			top_bar2.setVisibility(View.GONE);
		}
        
		// isConflict is written by onSaveInstanceState below; when it is set, nothing is built, so
		// lv, lv2 and serveDao stay null.
		if ((savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))) {
			return;
		}else{

			// The header is inflated without a parent. lv is looked up inside the header and lv2
			// in the fragment's own view, under the same id, so the lookup scope decides which
			// list each field gets.
			View view = LayoutInflater.from(context).inflate(R.layout.view_list_header_serve, null);
			lv = (ListViewNoScroll) view.findViewById(R.id.lv);
			lv2 = (ListViewPullUp) getView().findViewById(R.id.lv);
			// The header takes position 0 of lv2, so every lv2 click position is one higher than
			// its index in the backing list.
			lv2.addHeaderView(view);
			
			lv2.initBottomView();
			// The callback is empty, so reaching the bottom of lv2 triggers nothing.
			lv2.setListViewPullUpCallBack(new com.meltalio.controller.ListViewPullUp.ListViewPullUpCallBack() {
				@Override
				public void scrollBottomState() {
				}
			});
			
			serveDao = MyApp.getDaoSession().getServeDao();
			all_serve = new ArrayList<Serve>();
			top_serve = new ArrayList<Serve>();
			bottom_serve = new ArrayList<Serve>();
			
			all_serve.addAll(serveDao.loadAll());
			// An empty list prints as "[]", so this branch runs only when the table already holds
			// rows; otherwise initServe seeds it.
			if(!all_serve.toString().equals("[]")){
				for(Serve serve : all_serve){
					// Any flag other than "top" puts the row in bottom_serve.
					if(serve.getFlag_().equals("top")){
						top_serve.add(serve);
					}else{
						bottom_serve.add(serve);
					}
				}
				initViews();
			}else{
				initServe();
			}
		}
	}

	/**
	 * Runs at startup and again after every pin toggle, each time creating new adapters over the
	 * current top_serve and bottom_serve. Each adapter gets the label that its dialog will offer,
	 * and that label also tells the callback which way to move the row.
	 */
	private void initViews(){
		
		lv2.setAdapter(new ServeAdapter(context, bottom_serve, "置顶"));

		lv2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the header view occupies position 0
				Serve s = bottom_serve.get(position -1);
				MyApp.serve = s;
				Intent intent = new Intent(context,
						ServeDetailsActivity.class);
				startActivity(intent);
			}
		});
		
		lv.setAdapter(new ServeAdapter(context, top_serve, "取消置顶"));
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// lv has no header, so the click position is the index into top_serve directly.
				Serve s = top_serve.get(position);
				MyApp.serve = s;
				Intent intent = new Intent(context,
						ServeDetailsActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Builds twelve services in code, all flagged "bottom" and sharing one user id, and saves
	 * them. insertOrReplace is keyed by id, so seeding again overwrites those rows instead of
	 * adding duplicates. The pinned list lv gets no adapter on this path.
	 */
	private void initServe(){
		Serve s1 = new Serve();
		s1.setBanner_url_normal("http://img.example/assets/img/group_banner2002.png");
		s1.setLogo_url_normal("http://img.example/assets/img/logo_252.png");
		s1.setName_("纳税申报");
		s1.setContent("完成每个月地税、国税申报，年报");
		s1.setId((long) 1);
		s1.setFlag_("bottom");
		s1.setNumber(585);
		s1.setUser_id("meltalio");
		all_serve.add(s1);
		
		Serve s2 = new Serve();
		s2.setBanner_url_normal("http://img.example/assets/img/group_banner2002.png");
		s2.setLogo_url_normal("http://img.example/assets/img/logo_442.png");
		s2.setName_("企业网站开发");
		s2.setContent("1000个精品案例");
		s2.setId((long) 36);
		s2.setFlag_("bottom");
		s2.setNumber(99);
		s2.setUser_id("meltalio");
		all_serve.add(s2);
		
		Serve s3 = new Serve();
		s3.setBanner_url_normal("http://img.example/assets/img/group_banner2002.png");
		s3.setLogo_url_normal("http://img.example/assets/img/logo_256.png");
		s3.setName_("商标注册");
		s3.setContent("包成功，注册不到就退款");
		s3.setId((long) 3);
		s3.setFlag_("bottom");
		s3.setNumber(1500);
		s3.setUser_id("meltalio");
		all_serve.add(s3);
		
		Serve s4 = new Serve();
		s4.setBanner_url_normal("http://img.example/assets/img/group_banner2002.png");
		s4.setLogo_url_normal("http://img.example/assets/img/logo_248.png");
		s4.setName_("申请专利");
		s4.setContent("发明、实用新型、外观设计专利");
		s4.setId((long) 6);
		s4.setFlag_("bottom");
		s4.setNumber(1000);
		s4.setUser_id("meltalio");
		all_serve.add(s4);
		
		Serve s5 = new Serve();
		s5.setBanner_url_normal("http://img.example/assets/img/group_banner2002.png");
		s5.setLogo_url_normal("http://img.example/assets/img/logo_242.png");
		s5.setName_("申请软件著作权");
		s5.setContent("向用户展现实力");
		s5.setId((long) 5);
		s5.setFlag_("bottom");
		s5.setNumber(99);
		s5.setUser_id("meltalio");
		all_serve.add(s5);
		
		Serve s6 = new Serve();
		s6.setBanner_url_normal("http://img.example/assets/img/group_banner2002.png");
		s6.setLogo_url_normal("http://img.example/assets/img/logo_475.png");
		s6.setName_("问律师");
		s6.setContent("公司法、民法、经济法、刑法、涉外法律");
		s6.setId((long) 7);
		s6.setFlag_("bottom");
		s6.setNumber(99);
		s6.setUser_id("meltalio");
		all_serve.add(s6);
		
		Serve s7 = new Serve();
		s7.setBanner_url_normal("http://img.example/assets/img/group_banner2002.png");
		s7.setLogo_url_normal("http://img.example/assets/img/logo_76.png");
		s7.setName_("企业注册");
		s7.setContent("章程、合伙协议、印章、营业执照");
		s7.setId((long) 8);
		s7.setFlag_("bottom");
		s7.setNumber(99);
		s7.setUser_id("meltalio");
		all_serve.add(s7);
		
		Serve s8 = new Serve();
		s8.setBanner_url_normal("http://img.example/assets/img/group_banner2002.png");
		s8.setLogo_url_normal("http://img.example/assets/img/logo_779.png");
		s8.setName_("管理咨询");
		s8.setContent("开源节流、人力资源、企业文化");
		s8.setId((long) 9);
		s8.setFlag_("bottom");
		s8.setNumber(99);
		s8.setUser_id("meltalio");
		all_serve.add(s8);
		
		Serve s9 = new Serve();
		s9.setBanner_url_normal("http://img.example/assets/img/group_banner2002.png");
		s9.setLogo_url_normal("http://img.example/assets/img/logo_241.png");
		s9.setName_("五险一金");
		s9.setContent("养老、医疗、失业、工伤、生育，公积金");
		s9.setId((long) 10);
		s9.setFlag_("bottom");
		s9.setNumber(99);
		s9.setUser_id("meltalio");
		all_serve.add(s9);
		
		Serve s10 = new Serve();
		s10.setBanner_url_normal("http://img.example/assets/img/group_banner2002.png");
		s10.setLogo_url_normal("http://img.example/assets/img/logo_244.png");
		s10.setName_("审计");
		s10.setContent("出具审计报告");
		s10.setId((long) 11);
		s10.setFlag_("bottom");
		s10.setNumber(99);
		s10.setUser_id("meltalio");
		all_serve.add(s10);
		
		Serve s11 = new Serve();
		s11.setBanner_url_normal("http://img.example/assets/img/group_banner2002.png");
		s11.setLogo_url_normal("http://img.example/assets/img/logo_458.png");
		s11.setName_("验资");
		s11.setContent("出具验资报告");
		s11.setId((long) 12);
		s11.setFlag_("bottom");
		s11.setNumber(99);
		s11.setUser_id("meltalio");
		all_serve.add(s11);
		
		Serve s12 = new Serve();
		s12.setBanner_url_normal("http://img.example/assets/img/group_banner2002.png");
		s12.setLogo_url_normal("http://img.example/assets/img/logo_440.png");
		s12.setName_("财务顾问");
		s12.setContent("企业投资、税务、财务、关务");
		s12.setId((long) 13);
		s12.setFlag_("bottom");
		s12.setNumber(99);
		s12.setUser_id("meltalio");
		all_serve.add(s12);
		
		for(Serve s : all_serve){
			serveDao.insertOrReplace(s);
		}
		// bottom_serve has to hold the seeded rows so that a later pin can remove a row from it
		// and initViews can rebuild from it.
		bottom_serve.addAll(all_serve);
		
		// Bound to all_serve, not bottom_serve. After the first pin toggle, initViews rebinds lv2
		// to bottom_serve.
		lv2.setAdapter(new ServeAdapter(context, all_serve, "置顶"));

		lv2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the header view occupies position 0
				Serve s = all_serve.get(position - 1);
				MyApp.serve = s;
				Intent intent = new Intent(context,
						ServeDetailsActivity.class);
				startActivity(intent);
			}
		});
	}
	/**
	 * Adapts a caller-owned list of Serve rows. type is the only option shown in each row's dialog
	 * and also decides whether choosing it pins or unpins the row.
	 */
	public class ServeAdapter extends BaseAdapter{
		
		private LayoutInflater inflater;
		private List<Serve> list;
		private String type;
		public ServeAdapter(Context context, List<Serve> list, String type){
			this.inflater = LayoutInflater.from(context);
			this.list = list;
			this.type = type;
		}
		public void refresh(){
        	this.notifyDataSetChanged();
        }
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Ids are just positions, so they change whenever the list order changes.
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A new row caches its three text views in a ViewHolder set as the view's tag. The
			// icon is looked up on every bind.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_serve_list, null);
				holder.tvContent = ((TextView) convertView.findViewById(R.id.text2));
				holder.tvTitle = ((TextView) convertView.findViewById(R.id.text));
				holder.tvSet = ((TextView) convertView.findViewById(R.id.text3));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ImageView iv = ((ImageView) convertView.findViewById(R.id.icon));
			// the tag guards against a recycled row receiving a stale image
			final long tag = System.currentTimeMillis();
			iv.setTag(tag);
			// A download of the logo URL starts on every bind, including rebinds of recycled rows.
			Net.downloadImage(getActivity().getApplicationContext(), list.get(position).getLogo_url_normal(),"/meltalio/", true, false, new Net.ImageCallback() {
				@Override
				public void getImage(Bitmap bitmap) {
					if ((iv.getTag() != null) && iv.getTag().equals(tag)) {
						iv.setImageBitmap(bitmap);
					}
				}
			});
			// Appending "" shows a null field as the text "null".
			holder.tvContent.setText(list.get(position).getContent() + "");
			holder.tvTitle.setText(list.get(position).getName_() + "");
			
			holder.tvSet.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MyChoiceDialog.showListChoieDialog2(getActivity(), new String[]{type}, new MyChoiceDialog.ChoiceDialogCallback() {
						@Override
						public void getChoiceResult(String choice_result) {
							// position was captured when the row was bound, and the list is read
							// when the choice is made. choice_result is not used because the
							// dialog offers only one option.
							Serve s = list.get(position);
							// The unpin label moves the row from top_serve to the end of
							// bottom_serve. Any other label moves it from bottom_serve to the end
							// of top_serve.
							if(type.equals("取消置顶")){
								s.setFlag_("bottom");
								top_serve.remove(s);
								bottom_serve.add(s);
							}else{
								s.setFlag_("top");
								top_serve.add(s);
								bottom_serve.remove(s);
							}
							// The new flag is saved before the rebuild. For example, pinning one
							// of twelve bottom rows leaves eleven in lv2 and one in lv.
							serveDao.update(s);
							initViews();
						}
					});
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Holds a row's three text views so recycled rows skip findViewById for them.
	 */
	public static class ViewHolder {
		TextView tvContent;
		TextView tvTitle;
		TextView tvSet;
	}
	
	/**
	 * Starts the given activity class from the application context.
	 */
	private void go(Class c){
		Intent intent = new Intent(context,c);
		startActivity(intent);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The host must be a MainActivity. A conflict takes precedence, so at most one of the two
		// keys is written, and only isConflict is read back in onActivityCreated.
		if (((MainActivity) getActivity()).isConflict) {
			outState.putBoolean("isConflict", true);
		} else if (((MainActivity) getActivity()).getCurrentAccountRemoved()) {
			outState.putBoolean("account_removed", true);
		}

	}
	
	
}
