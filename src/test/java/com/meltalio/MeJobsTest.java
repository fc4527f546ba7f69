/*
 * Robolectric tests drive the me tab, the buying flow on the service details screen, the order
 * list, the profile, account management and settings. Each test first caches a user id with
 * SPCache under the "meltalio" file and then sets up the screen. Assertions then read what the
 * screen shows, what it starts, or what landed in the `server` object inherited from Jobs, whose
 * orders and users lists hold what screens post and read. Answers from the server come back later,
 * so checks on them poll with waitFor or waitForAnswers. After a cache change the me page is
 * rebuilt with mePage, because the test reads the screen only once it has been built again.
 */
package com.meltalio;

import static com.meltalio.Jobs.row;
import static com.meltalio.Jobs.rows;
import static com.meltalio.Jobs.startedClass;
import static com.meltalio.Jobs.text;
import static com.meltalio.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.MyApp;
import com.meltalio.activity.AccountManageActivity;
import com.meltalio.activity.FeedbackActivity;
import com.meltalio.activity.MainActivity;
import com.meltalio.activity.OrderActivity;
import com.meltalio.activity.RedPacketActivity;
import com.meltalio.activity.RegisterActivity;
import com.meltalio.activity.ServeDetailsActivity;
import com.meltalio.activity.SettingsActivity;
import com.meltalio.activity.UserProfileActivity;
import com.meltalio.utils.Datetime;
import com.meltalio.utils.SPCache;
import com.pingplusplus.libone.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Buying, orders, the me page, profile, account and settings. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest extends Jobs {

	/**
	 * Builds a new MainActivity and switches it to the me tab. Idling the main looper runs the
	 * work the tab switch posted, so callers can find the me page's views straight away.
	 */
	private static MainActivity mePage() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.btn_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	@Test
	public void buyIsAnsweredUnpaidAndAPaidResultPostsTheOrder() throws Exception {
		// The buyer id is cached before MainActivity exists; the posted order must carry it as
		// user_id.
		SPCache.set(context, "meltalio", "user_id", "buyer");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ListView list = (ListView) main.findViewById(R.id.lv);
		// Clicking row 3 selects the service that the order later expects: name 商标注册, number 1500.
		list.performItemClick(row(list, 3), 3, 3);
		// The details screen is built from the intent MainActivity started, so it shows the
		// clicked service.
		ServeDetailsActivity details = Robolectric.buildActivity(ServeDetailsActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();

		// With a nonzero number, buy starts the payment screen for a result with request code 100.
		details.buy(null);
		ShadowActivity.IntentForResult payment = shadowOf(details).getNextStartedActivityForResult();
		assertEquals(100, payment.requestCode);
		// PayActivity's onCreate sets result code 101 with "result" = "cancel" and "code" = 0 and
		// finishes. Handing that result back must produce only the toast built from those two
		// extras.
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, payment.intent).create().get();
		shadowOf(details).receiveResult(payment.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		assertEquals("cancel  0", ShadowToast.getTextOfLatestToast());

		// Read before the paid result, this size is the index at which the new order will land.
		int orders = server.orders.size();
		// A result carrying "pay_successed" counts as paid; the screen posts the order and toasts
		// once the server answers.
		shadowOf(details).receiveResult(payment.intent, 101, new Intent().putExtra("result", "pay_successed"));
		waitFor(() -> "下单成功，客服将在一个工作日内与您对接".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject order = server.orders.get(orders);
		assertEquals("buyer", order.getString("user_id"));
		assertEquals("商标注册", order.getString("name_"));
		assertEquals(1500, order.getIntValue("number"));

		// When the selected service's number is 0, buy starts nothing, so a zero-priced service
		// never reaches payment.
		MyApp.serve.setNumber(0);
		// Clearing earlier starts first means only a start made by the second buy could make the
		// null check fail.
		shadowOf(details).clearNextStartedActivities();
		details.buy(null);
		assertNull(shadowOf(details).getNextStartedActivity());
	}

	@Test
	public void ordersOfTheUserAreListed() throws Exception {
		// Two orders are added but only one belongs to the cached user, so the list must end with
		// exactly one row.
		server.orders.add(JSON.parseObject("{user_id:'order_user', name_:'审计', content:'出具审计报告', number:99, datetime:1452211200000}"));
		server.orders.add(JSON.parseObject("{user_id:'other_user', name_:'验资', content:'出具验资报告', number:99, datetime:1452211200000}"));
		SPCache.set(context, "meltalio", "user_id", "order_user");
		final ListView list = (ListView) Robolectric.setupActivity(OrderActivity.class).findViewById(R.id.lv);
		waitFor(() -> rows(list) == 1);
		assertEquals("审计", text(row(list, 0), R.id.text));
		assertEquals("出具审计报告", text(row(list, 0), R.id.text2));
		assertEquals("¥99", text(row(list, 0), R.id.price));
		// The date column is the order's datetime in milliseconds passed through
		// Datetime.getTimeInfo.
		assertEquals(Datetime.getTimeInfo(1452211200000L), text(row(list, 0), R.id.text3));
	}

	@Test
	public void mePageShowsTheUserAndOpensEachEntry() throws Exception {
		SPCache.set(context, "meltalio", "user_id", "me_user");
		MainActivity main = mePage();
		// With no nickname cached, the nickname field falls back to the user id.
		assertEquals("me_user", text(main.getWindow().getDecorView(), R.id.user_nickname));
		assertEquals("好管理会员号：me_user", text(main.getWindow().getDecorView(), R.id.user_id));

		main.findViewById(R.id.button1).performClick();
		Intent profile = shadowOf(main).getNextStartedActivity();
		assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertTrue(profile.getBooleanExtra("setting", false));
		// The profile receives the chat manager's current user, which is the last account made in
		// this process, or null.
		assertEquals(EMChatManager.getInstance().getCurrentUser(), profile.getStringExtra("username"));
		// The two arrays pair up by index: each button must start the screen at the same position.
		int[] buttons = {R.id.button2, R.id.button3, R.id.button4, R.id.button5};
		Class<?>[] screens = {OrderActivity.class, RedPacketActivity.class, AccountManageActivity.class, SettingsActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), startedClass(main));
		}

		// The nickname and icon URL are cached before mePage rebuilds the screen, since the screen
		// shows what was cached when it was built.
		SPCache.set(context, "meltalio", "nickname", "小明");
		SPCache.set(context, "meltalio", "icon_url_normal", Jobs.imageUrl());
		main = mePage();
		assertEquals("小明", text(main.getWindow().getDecorView(), R.id.user_nickname));
		final ImageView icon = (ImageView) main.findViewById(R.id.user_icon);
		// The icon is fetched from the URL and set later, so the test waits for a drawable before
		// measuring it.
		waitFor(() -> icon.getDrawable() != null);
		Bitmap round = ((BitmapDrawable) icon.getDrawable()).getBitmap();
		assertEquals(20, round.getWidth());
		assertEquals(20, round.getHeight());
	}

	@Test
	public void profileShowsAndCachesTheUserForTheMePage() throws Exception {
		// The nanoTime suffix gives an id that no earlier test has added to server.users.
		String id = "pro" + System.nanoTime();
		JSONObject user = new JSONObject();
		user.put("user_id", id);
		user.put("nickname", "小红");
		user.put("register_datetime", 1452211200000L);
		user.put("icon_url_normal", Jobs.imageUrl());
		server.users.add(user);
		SPCache.set(context, "meltalio", "user_id", id);
		final UserProfileActivity profile = Robolectric.setupActivity(UserProfileActivity.class);
		waitFor(() -> "小红".equals(text(profile.getWindow().getDecorView(), R.id.user_nickname)));
		assertEquals(id, text(profile.getWindow().getDecorView(), R.id.user_id));
		assertEquals(Datetime.getYMD(1452211200000L), text(profile.getWindow().getDecorView(), R.id.register_datetime));
		// Loading the profile writes the user's fields into the "meltalio" cache. That is how the
		// me page below shows 小红 without asking the server.
		assertEquals(Jobs.imageUrl(), SPCache.getString(context, "meltalio", "icon_url_normal"));
		final ImageView icon = (ImageView) profile.findViewById(R.id.user_icon);
		waitFor(() -> icon.getDrawable() != null);
		assertEquals("小红", text(mePage().getWindow().getDecorView(), R.id.user_nickname));

		// Emptying the cache removes the nickname written above, so the last check can only pass
		// if the unknown user caches nothing.
		SPCache.deleteCache(context, "meltalio");
		SPCache.set(context, "meltalio", "user_id", "ghost");
		UserProfileActivity unknown = Robolectric.setupActivity(UserProfileActivity.class);
		// No field changes for an unknown id, so the test waits for outstanding answers instead of
		// polling a view.
		Jobs.waitForAnswers();
		assertEquals("ghost", text(unknown.getWindow().getDecorView(), R.id.user_id));
		assertEquals("", text(unknown.getWindow().getDecorView(), R.id.user_nickname));
		assertNull(SPCache.getString(context, "meltalio", "nickname"));
	}

	@Test
	public void accountManagementOpensRegisterAndLogsOut() throws Exception {
		SPCache.set(context, "meltalio", "user_id", "leaving");
		SPCache.set(context, "meltalio", "nickname", "离开");
		AccountManageActivity account = Robolectric.setupActivity(AccountManageActivity.class);
		account.register(null);
		assertEquals(RegisterActivity.class.getName(), startedClass(account));
		// Logout finishes the screen and removes user_id from the cache. The rebuilt me page then
		// shows empty nickname and id fields.
		account.logout(null);
		assertTrue(account.isFinishing());
		assertNull(SPCache.getString(context, "meltalio", "user_id"));
		MainActivity main = mePage();
		assertEquals("", text(main.getWindow().getDecorView(), R.id.user_nickname));
		assertEquals("", text(main.getWindow().getDecorView(), R.id.user_id));
	}

	@Test
	public void settingsOpenFeedback() {
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		// feedback ignores its view argument and starts FeedbackActivity.
		settings.feedback(null);
		assertEquals(FeedbackActivity.class.getName(), startedClass(settings));
	}
}
