package com.meltalio.activity;

/**
 * 咨询界面
 */
public class ChatActivity extends BaseActivity {
}
