/*
 * A ListView that listens to its own scroll events and, when scrolling comes to rest while the
 * first visible row is not row 0, calls the registered ListViewPullUpCallBack. onScroll runs on
 * every scroll step and records the first visible position that onScrollStateChanged later checks.
 * Once initBottomView has added a footer, onScroll hides that footer whenever every item fits on
 * screen and shows it otherwise. The callback must be set before the user scrolls away from the
 * top, because it is called directly.
 */
package com.meltalio.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.meltalio.R;

/**
 * 上拉加载的ListView
 *
 */

public class ListViewPullUp extends ListView implements AbsListView.OnScrollListener {

    /**
     * Stays null until initBottomView runs, and onScroll leaves the footer alone while it is null.
     */
    private View footerView = null;
    /**
     * Updated by each onScroll call, so it always holds the value from the latest scroll step.
     */
    private int firstVisibleItem;
    private ListViewPullUpCallBack callBack;
    private Context context;

    public ListViewPullUp(Context context) {
        super(context);
        this.context = context;
        initListView();
    }

    public ListViewPullUp(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initListView();
    }

    private void initListView() {
        // The list registers itself as its own scroll listener, so the two overrides below receive
        // its scroll events.
        setOnScrollListener(this);
        setFooterDividersEnabled(false);
    }

    /**
     * 初始化底部View
     */
    public void initBottomView() {
        // The footer is inflated only once and the same view is reused on later calls.
        if (footerView == null) {
			footerView = LayoutInflater.from(context).inflate(R.layout.view_list_footer_load, null);
        }
        footerView.findViewById(R.id.icon).setVisibility(View.GONE);
        addFooterView(footerView);
    }

    /**
     * 滑动自动加载数据
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (SCROLL_STATE_IDLE == scrollState) { // 滑动停止
            // A value of 0 means the list sits at its top, so no callback is made.
            if (firstVisibleItem != 0) {
                callBack.scrollBottomState();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // 所有数据都可见时隐藏footer
        if (footerView != null) {
            // When the visible count equals the total count, nothing is left to scroll to, so the
            // footer is hidden.
            if (visibleItemCount == totalItemCount) {
            	footerView.setVisibility(View.GONE);
            } else {
            	footerView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setListViewPullUpCallBack(ListViewPullUpCallBack callBack) {
        this.callBack = callBack;
    }

    public interface ListViewPullUpCallBack {
        /**
         * 滑动到底部状态
         */
        public void scrollBottomState();
    }
}
