/*
 * Robolectric tests for the service list on MainActivity and a few screens and utilities behind
 * it. Pinned services sit in a ListView nested in row 0 of the main list, and the others follow in
 * the main list. A pin or unpin is chosen from a row's one-item menu and saved as the Serve row's
 * flag_ ("top" or "bottom"). restart() clears the DAO session before building a new MainActivity,
 * so the assertions see what the database holds and not entities kept in memory. The remaining
 * tests cover opening a service, the statement page with its progress dialog, the MyEditDialog
 * helpers, and how SPCache stores nulls and reports missing keys.
 */
package com.meltalio;

import static com.meltalio.Jobs.row;
import static com.meltalio.Jobs.rows;
import static com.meltalio.Jobs.startedClass;
import static com.meltalio.Jobs.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chatuidemo.MyApp;
import com.meltalio.activity.MainActivity;
import com.meltalio.activity.ServeDetailsActivity;
import com.meltalio.activity.StatementActivity;
import com.meltalio.controller.MyEditDialog;
import com.meltalio.controller.MyProgressDialog;
import com.meltalio.db.Serve;
import com.meltalio.db.ServeDao;
import com.meltalio.utils.SPCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Pinning, opening a service, the statement, the edit dialogs; SPCache's rules. */
@RunWith(RobolectricTestRunner.class)
public class ServeJobsTest extends Jobs {

	/** The service list of a new MainActivity, as the database holds it. */
	private static ListView restart() {
		// Clearing the session drops cached entities, so the new activity reloads every service
		// from the database.
		MyApp.getDaoSession().clear();
		return (ListView) Robolectric.setupActivity(MainActivity.class).findViewById(R.id.lv);
	}

	private static ListView topOf(ListView list) {
		// Row 0 of the main list is the header holding the nested list of pinned services.
		return (ListView) row(list, 0).findViewById(R.id.lv);
	}

	/**
	 * Opens a row's menu through its text3 view, requires that the menu offers exactly the given
	 * item, and clicks it.
	 */
	private static void choose(ListView list, int position, String item) {
		row(list, position).findViewById(R.id.text3).performClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[] {item}, shadowOf(menu).getItems());
		shadowOf(menu).clickOnItem(0);
	}

	@Test
	public void pinAndUnpinAreSavedAndSurviveARestart() {
		ListView list = restart();
		// Pinning position 2 moves 企业网站开发 into the header, and the main list count drops from 12
		// to 11.
		choose(list, 2, "置顶");
		assertEquals("企业网站开发", text(row(topOf(list), 0), R.id.text));
		assertEquals(11, rows(list));

		list = restart();
		assertEquals(1, rows(topOf(list)));
		// The pin is stored on service 36 as flag_ "top", which is why it survives the restart.
		assertEquals("top", MyApp.getDaoSession().getServeDao().load(36L).getFlag_());
		choose(topOf(list), 0, "取消置顶");
		assertEquals(0, rows(topOf(list)));
		assertEquals(12, rows(list));

		list = restart();
		assertEquals(0, rows(topOf(list)));
		// Unpinning writes "bottom" rather than clearing the flag.
		assertEquals("bottom", MyApp.getDaoSession().getServeDao().load(36L).getFlag_());
	}

	@Test
	public void aTapInEitherListOpensTheServiceWithItsBanner() throws Exception {
		restart();
		ServeDao dao = MyApp.getDaoSession().getServeDao();
		// Service 13 is flagged in the database before MainActivity is built, so it starts in the
		// header list.
		Serve pinned = dao.load(13L);
		pinned.setFlag_("top");
		dao.update(pinned);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ListView list = (ListView) main.findViewById(R.id.lv);

		// A tap in the nested header list sets MyApp.serve and starts the details screen, just as
		// a tap in the main list does.
		topOf(list).performItemClick(row(topOf(list), 0), 0, 0);
		assertEquals("财务顾问", MyApp.serve.getName_());
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(ServeDetailsActivity.class.getName(), details.getComponent().getClassName());
		list.performItemClick(row(list, 1), 1, 1);
		assertEquals("纳税申报", MyApp.serve.getName_());
		assertEquals(ServeDetailsActivity.class.getName(), startedClass(main));

		// Only create is run on the details screen. The banner stays GONE until the server's
		// answer arrives and then becomes VISIBLE.
		ServeDetailsActivity screen = Robolectric.buildActivity(ServeDetailsActivity.class, details).create().get();
		View banner = screen.findViewById(R.id.icon);
		assertEquals(View.GONE, banner.getVisibility());
		Jobs.waitForAnswers();
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void statementLoadsThePageAndClosesTheProgressDialog() {
		StatementActivity statement = Robolectric.setupActivity(StatementActivity.class);
		WebView web = (WebView) statement.findViewById(R.id.statement_webView);
		assertEquals("http://docs.example/statement.html", shadowOf(web).getLastLoadedUrl());
		// The statement page is loaded with JavaScript left off.
		assertFalse(web.getSettings().getJavaScriptEnabled());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MyProgressDialog);
		assertTrue(dialog.isShowing());
		assertEquals("页面加载中，请稍后...", text(dialog.getWindow().getDecorView(), R.id.progress_dialog_text));
		// The shadow WebView never finishes a load by itself, so the client's onPageFinished is
		// called by hand, and that call must dismiss the progress dialog.
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://docs.example/statement.html");
		assertFalse(dialog.isShowing());
	}

	@Test
	public void editDialogsShowTheirTextsAndHandBackWhatWasTyped() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// A one-element array lets the lambda record the typed text, since a lambda may only
		// capture effectively final locals.
		final String[] typed = new String[1];
		MyEditDialog.showOkDialog(activity, "昵称", "请输入昵称", "小明", content -> typed[0] = content);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText field = (EditText) dialog.findViewById(R.id.view_dialog_content);
		assertEquals("昵称", text(dialog.getWindow().getDecorView(), R.id.view_dialog_title));
		assertEquals("请输入昵称", field.getHint().toString());
		assertEquals("小明", field.getText().toString());
		field.setText("小刚");
		// OK hands the field's current text, not the initial one, to the callback and dismisses
		// the dialog.
		dialog.findViewById(R.id.view_dialog_ok).performClick();
		assertEquals("小刚", typed[0]);
		assertFalse(dialog.isShowing());

		typed[0] = null;
		// The 4 limits what is handed back. The second dialog below gets 8 characters typed, and
		// OK returns only the first four, 云帆科技.
		MyEditDialog.showOkAndCancelDialog(activity, "公司", "请输入公司名", 4, content -> typed[0] = content);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		field = (EditText) dialog.findViewById(R.id.dialog_content);
		assertEquals("公司", text(dialog.getWindow().getDecorView(), R.id.dialog_title));
		assertEquals("请输入公司名", field.getHint().toString());
		field.setText("云帆科技有限公司");
		// Cancel closes the dialog without calling back, so typed stays null.
		dialog.findViewById(R.id.dialog_cancel).performClick();
		assertNull(typed[0]);
		assertFalse(dialog.isShowing());

		MyEditDialog.showOkAndCancelDialog(activity, "公司", "请输入公司名", 4, content -> typed[0] = content);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.dialog_content)).setText("云帆科技有限公司");
		dialog.findViewById(R.id.dialog_ok).performClick();
		assertEquals("云帆科技", typed[0]);
	}

	@Test
	public void spCacheKeepsNullsAsDefaultsAndDeletesTheFile() {
		// Each typed overload is given null. The String comes back as "", and the other three are
		// written as keys that read back as 0, 0L and false.
		SPCache.set(context, "rules", "text", (String) null);
		SPCache.set(context, "rules", "int", (Integer) null);
		SPCache.set(context, "rules", "long", (Long) null);
		SPCache.set(context, "rules", "flag", (Boolean) null);
		SharedPreferences file = context.getSharedPreferences("rules", Context.MODE_PRIVATE);
		assertEquals("", SPCache.getString(context, "rules", "text"));
		assertTrue(file.contains("int") && file.contains("long") && file.contains("flag"));
		assertEquals(0, SPCache.getInt(context, "rules", "int"));
		assertEquals(0L, (long) SPCache.getLong(context, "rules", "long"));
		assertFalse(SPCache.getBoolean(context, "rules", "flag"));

		// A missing key gives null only from getString; the other getters return the same 0 or
		// false as a stored null.
		assertNull(SPCache.getString(context, "rules", "missing"));
		assertEquals(0, SPCache.getInt(context, "rules", "missing"));
		assertEquals(0L, (long) SPCache.getLong(context, "rules", "missing"));
		assertFalse(SPCache.getBoolean(context, "rules", "missing"));

		// deleteCache empties the "rules" file, and the SharedPreferences handle taken earlier
		// sees it empty.
		SPCache.deleteCache(context, "rules");
		assertTrue(file.getAll().isEmpty());
	}
}
