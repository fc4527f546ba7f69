/*
 * Robolectric tests of how MainActivity starts and what it reads from the database. The first
 * start seeds twelve services and lists them. The me tab replaces the list, and the feed tab opens
 * ComFeedActivity. A later start lists whatever the database then holds, with services flagged
 * "top" in the nested list of row 0.
 */
package com.meltalio;

import static com.meltalio.Jobs.row;
import static com.meltalio.Jobs.rows;
import static com.meltalio.Jobs.startedClass;
import static com.meltalio.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.easemob.chatuidemo.MyApp;
import com.meltalio.activity.ComFeedActivity;
import com.meltalio.activity.MainActivity;
import com.meltalio.db.Serve;
import com.meltalio.db.ServeDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start on the service list, the tabs, and what the database holds. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Jobs {

	@Test
	public void startsOnTheSeededServiceListAndSwitchesTabs() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ListView list = (ListView) main.findViewById(R.id.lv);
		// The seeded list and the DAO's row count must agree at 12.
		assertEquals(12, rows(list));
		assertEquals("纳税申报", text(row(list, 1), R.id.text));
		assertEquals(12, MyApp.getDaoSession().getServeDao().count());

		main.findViewById(R.id.btn_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(main.findViewById(R.id.button5));
		// After the looper idles, the me page's views exist and the service list is gone.
		assertNull(main.findViewById(R.id.lv));

		main.findViewById(R.id.btn_feed).performClick();
		assertEquals(ComFeedActivity.class.getName(), startedClass(main));
	}

	@Test
	public void aLaterStartListsTheDatabaseWithTopServicesInTheHeader() throws Exception {
		// The first start seeds the database. Service 36 is then renamed and flagged "top"
		// directly through the DAO.
		Robolectric.setupActivity(MainActivity.class);
		ServeDao dao = MyApp.getDaoSession().getServeDao();
		Serve serve = dao.load(36L);
		serve.setFlag_("top");
		serve.setName_("企业网站建设");
		dao.update(serve);

		// A second start reads the changed row, so the renamed service appears in the header list
		// and the main list drops to 11 rows.
		ListView list = (ListView) Robolectric.setupActivity(MainActivity.class).findViewById(R.id.lv);
		ListView top = (ListView) row(list, 0).findViewById(R.id.lv);
		assertEquals(1, rows(top));
		assertEquals("企业网站建设", text(row(top, 0), R.id.text));
		assertEquals(11, rows(list));
	}
}
