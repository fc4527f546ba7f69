package com.meltalio;

import static com.meltalio.Jobs.row;
import static com.meltalio.Jobs.rows;
import static com.meltalio.Jobs.startedClass;
import static com.meltalio.Jobs.text;
import static com.meltalio.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.meltalio.activity.ComFeedActivity;
import com.meltalio.activity.FeedbackActivity;
import com.meltalio.activity.RedPacketActivity;
import com.meltalio.activity.RegisterActivity;
import com.meltalio.activity.StatementActivity;
import com.meltalio.controller.ListViewPullUp;
import com.meltalio.utils.Constants;
import com.meltalio.utils.Datetime;
import com.meltalio.utils.MD5;
import com.meltalio.utils.Net;
import com.meltalio.utils.SPCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Registration, feedback, red packets and the company feed against the server stand-in, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest extends Jobs {

	/**
	 * Builds a register screen and fills the three text fields. The agreement clause is left
	 * unticked, so each caller decides whether to tick it.
	 */
	private RegisterActivity fillRegister(String username, String password, String confirm) {
		RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
		((EditText) register.findViewById(R.id.username)).setText(username);
		((EditText) register.findViewById(R.id.password)).setText(password);
		((EditText) register.findViewById(R.id.confirm_password)).setText(confirm);
		return register;
	}

	@Test
	public void registerRefusesEachBrokenRuleAndSendsNothing() throws Exception {
		String weak = "请输入字母、数字混合的密码，不能包含用户名";
		// Each case breaks one rule and expects its toast. Case two, with both passwords empty,
		// expects the password message, so the password is checked before the confirmation. The
		// weak cases cover digits only, a password containing the username, lowercase only,
		// uppercase only, and seven digits.
		String[][] cases = {
				{"", "abc123", "abc123", "用户名不能为空"},
				{"amy", "", "", "密码不能为空"},
				{"am", "abc123", "abc123", "用户名不能少于3位"},
				{"amy", "ab12", "ab12", "密码不能少于6位"},
				{"amy", "123456", "123456", weak},
				{"amy", "xamy12", "xamy12", weak},
				{"amy", "abcdefg", "abcdefg", weak},
				{"amy", "ABCDEFG", "ABCDEFG", weak},
				{"amy", "1234567", "1234567", weak},
				{"amy", "abc123", "", "确认密码不能为空"},
				{"amy", "abc123", "abc124", "两次输入的密码不一致，请重新输入"},
				{"amy", "abc123", "abc123", "未同意用户协议"}};
		// Taken before the attempts, this count proves at the end that no refused attempt posted a
		// user.
		int users = server.users.size();
		for (String[] c : cases) {
			fillRegister(c[0], c[1], c[2]).register(null);
			// The message names the failing case by its three inputs.
			assertEquals(c[0] + "/" + c[1] + "/" + c[2], c[3], ShadowToast.getTextOfLatestToast());
		}
		RegisterActivity register = fillRegister("amy", "abc123", "abc123");
		View clause = register.findViewById(R.id.register_on_agree_clause);
		// The clause toggles its selected state on each click, so two clicks leave it unticked and
		// registration is still refused.
		clause.performClick();
		assertTrue(clause.isSelected());
		clause.performClick();
		assertFalse(clause.isSelected());
		register.register(null);
		assertEquals("未同意用户协议", ShadowToast.getTextOfLatestToast());
		Jobs.waitForAnswers();
		assertEquals(users, server.users.size());
	}

	@Test
	public void registerMakesTheAccountPostsTheUserAndCachesIt() throws Exception {
		// A nanoTime suffix keeps the name new for the chat manager, whose accounts last for the
		// whole process.
		final String name = "reg" + System.nanoTime();
		final RegisterActivity register = fillRegister(name, "abc123", "abc123");
		register.findViewById(R.id.register_on_agree_clause).performClick();
		register.register(null);
		waitFor(register::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// createAccountOnServer makes the new name the chat manager's current user.
		assertEquals(name, EMChatManager.getInstance().getCurrentUser());
		JSONObject user = server.users.get(server.users.size() - 1);
		assertEquals(name, user.getString("user_id"));
		// The server receives the MD5 hex digest of the password, never the plain text.
		assertEquals(MD5.getResult("MD5", "abc123"), user.getString("pword"));
		assertEquals(name, SPCache.getString(context, "meltalio", "user_id"));

		register.findViewById(R.id.register_on_clause).performClick();
		assertEquals(StatementActivity.class.getName(), startedClass(register));
	}

	@Test
	public void registerSaysWhenTheServerOrTheChatAlreadyHasTheName() throws Exception {
		String name = "taken" + System.nanoTime();
		JSONObject known = new JSONObject();
		known.put("user_id", name);
		// The name is added to the server's users only. On the first attempt the server refuses it
		// with 用户已被注册 and the screen stays open.
		server.users.add(known);
		RegisterActivity register = fillRegister(name, "abc123", "abc123");
		register.onAgreeClause(null);
		register.register(null);
		waitFor(() -> "用户已被注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(register.isFinishing());

		// The second attempt with the same name expects a different refusal. The chat manager
		// throws error code -1015 for a name it has already recorded.
		register = fillRegister(name, "abc123", "abc123");
		register.onAgreeClause(null);
		register.register(null);
		waitFor(() -> "用户已存在".equals(ShadowToast.getTextOfLatestToast()));
		// After a refusal no user id is cached.
		assertEquals(null, SPCache.getString(context, "meltalio", "user_id"));
	}

	@Test
	public void feedbackIsSentWithTheUserAndEmptyTextIsNot() throws Exception {
		SPCache.set(context, "meltalio", "user_id", "fb_user");
		int sent = server.feedback.size();
		FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
		// Sending with empty text posts nothing. The wait for answers makes the unchanged count
		// meaningful.
		feedback.ok(null);
		Jobs.waitForAnswers();
		assertEquals(sent, server.feedback.size());

		((EditText) feedback.findViewById(R.id.feedback_et)).setText("列表加载太慢");
		feedback.ok(null);
		waitFor(feedback::isFinishing);
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
		JSONObject last = server.feedback.get(sent);
		assertEquals("fb_user", last.getString("user_id"));
		// The sent content is the typed text with the 好管理： prefix.
		assertEquals("好管理：列表加载太慢", last.getString("content"));
	}

	@Test
	public void feedbackSaysBusyWhenTheServerCannotBeReached() throws Exception {
		SPCache.set(context, "meltalio", "user_id", "fb_user");
		FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
		((EditText) feedback.findViewById(R.id.feedback_et)).setText("你好");
		String address = System.getProperty("meltalio.server");
		// Port 1 on the loopback address is unreachable, so the request fails and the screen
		// toasts 网络繁忙 instead of finishing.
		System.setProperty("meltalio.server", "http://127.0.0.1:1");
		try {
			feedback.ok(null);
			waitFor(() -> "网络繁忙".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.setProperty("meltalio.server", address);
		}
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void redPacketsOfTheCachedUserAreListed() throws Exception {
		SPCache.set(context, "meltalio", "user_id", "alice");
		RedPacketActivity packets = Robolectric.setupActivity(RedPacketActivity.class);
		ListView list = (ListView) packets.findViewById(R.id.lv);
		// The progress dialog closing marks the end of the load, which is what the row counts wait
		// for.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, rows(list));
		View first = row(list, 0);
		assertEquals("新用户红包", text(first, R.id.text));
		assertEquals("注册即送", text(first, R.id.text2));
		assertEquals(Datetime.getTimeInfo(1451606400000L), text(first, R.id.text3));
		assertEquals("¥8.8", text(first, R.id.price));

		// A user the server has no packets for gets an empty list, not an error.
		SPCache.set(context, "meltalio", "user_id", "nobody");
		list = (ListView) Robolectric.setupActivity(RedPacketActivity.class).findViewById(R.id.lv);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, rows(list));
	}

	@Test
	public void companyFeedListsPagesAndCopiesFields() throws Exception {
		ComFeedActivity feed = Robolectric.setupActivity(ComFeedActivity.class);
		final ListViewPullUp list = (ListViewPullUp) feed.findViewById(R.id.lv);
		// The first page fills 10 rows. The titles of rows 1 and 10 show the entries arriving in
		// increasing order.
		waitFor(() -> rows(list) == 10);
		assertEquals("19873", text(row(list, 1), R.id.title));
		assertEquals("19882", text(row(list, 10), R.id.title));

		// A scroll with first visible item 5, 6 visible and 12 in total, followed by going idle,
		// makes the list load the next page. Here that page holds 2 entries, so the list reaches
		// 12 rows.
		list.onScroll(list, 5, 6, 12);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> rows(list) == 12);
		assertEquals("19884", text(row(list, 12), R.id.title));

		View row = row(list, 1);
		int[] fields = {R.id.choice1, R.id.choice2, R.id.choice3, R.id.choice4, R.id.choice5};
		String[] texts = {"北京云帆科技有限公司", "010-62001873", "王明", "北京市海淀区中关村大街1号", "2016-01-05"};
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Each choice view copies its own text to the clipboard when clicked, and the arrays pair
		// each view with the text it must copy.
		for (int i = 0; i < fields.length; i++) {
			row.findViewById(fields[i]).performClick();
			assertEquals(texts[i], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		}

		// An entry without the later contact fields hides them together with their divider lines,
		// while the phone field stays visible.
		View bare = row(list, 2);
		assertEquals(View.VISIBLE, bare.findViewById(R.id.choice2).getVisibility());
		for (int id : new int[] {R.id.choice3, R.id.choice3_line, R.id.choice4, R.id.choice4_line, R.id.choice5, R.id.choice5_line}) {
			assertEquals(View.GONE, bare.findViewById(id).getVisibility());
		}

		// a first page that did not come: scrolling to the end loads one
		String address = System.getProperty("meltalio.server");
		System.setProperty("meltalio.server", "http://127.0.0.1:1");
		try {
			feed = Robolectric.setupActivity(ComFeedActivity.class);
			Jobs.waitForAnswers();
		} finally {
			System.setProperty("meltalio.server", address);
		}
		final ListViewPullUp retry = (ListViewPullUp) feed.findViewById(R.id.lv);
		// Even with no rows loaded, scrolling to the end and going idle requests a page, so a
		// failed first load can be recovered.
		retry.onScroll(retry, 1, 1, 2);
		retry.onScrollStateChanged(retry, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> rows(retry) > 0);
	}

	@Test
	public void netHandsAnEmptyAnswerForAnHttpError() throws Exception {
		// the unreachable server's case is feedbackSaysBusyWhenTheServerCannotBeReached
		final String[] answer = new String[1];
		// An unknown path makes the server answer with an HTTP error. The callback then gets ""
		// rather than null, which is why the wait on non-null can end.
		Net.RequestPost(Constants.ip + "/meltalio/no_such.do", new HashMap<String, String>(),
				response -> answer[0] = response);
		waitFor(() -> answer[0] != null);
		assertEquals("", answer[0]);
	}

	@Test
	public void md5GivesTheHexDigestOfTheText() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getResult("MD5", "abc"));
		// A null algorithm name still yields the MD5 digest, here of the empty string.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.getResult(null, ""));
	}

	@Test
	public void datetimeDescribesEachAge() {
		TimeZone zone = TimeZone.getDefault();
		long now = System.currentTimeMillis();
		long day = 24 * 3600 * 1000L;
		// a zone in which it is noon now, so that each age below falls on the day it should
		int offset = (int) (day / 2 - now % day);
		TimeZone.setDefault(new SimpleTimeZone(offset, "noon"));
		try {
			assertEquals("1秒前", Datetime.getTimeInfo(now));
			assertEquals("5分前", Datetime.getTimeInfo(now - 5 * 60 * 1000L));
			assertEquals("2小时前", Datetime.getTimeInfo(now - 2 * 3600 * 1000L));
			// Twenty hours before noon is 16:00 on the previous day, so the answer must be 昨天 and
			// not an hour count.
			assertEquals("昨天", Datetime.getTimeInfo(now - 20 * 3600 * 1000L));
			// noon of January 1, which is earlier this year unless today is January 1 or 2
			long newYear = now - (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1) * day;
			// Within two days of January 1 that date would be described as a recent age, so the
			// check is skipped.
			if (newYear < now - 2 * day) {
				assertEquals("01月01日", Datetime.getTimeInfo(newYear));
			}
			long march5 = 1425556800000L - offset; // 2015-03-05 at noon in that zone
			assertEquals("2015年03月05日", Datetime.getTimeInfo(march5));
			assertEquals("2015年03月05日", Datetime.getYMD(march5));
		} finally {
			// The default zone is restored even if an assertion fails, so later tests keep the
			// real zone.
			TimeZone.setDefault(zone);
		}
	}
}
