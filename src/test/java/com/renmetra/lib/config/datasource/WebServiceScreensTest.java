package com.renmetra.lib.config.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renmetra.stubserver.WebServiceServer;
import com.renmetra.testing.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WebServiceScreensTest {

	private WebServiceServer server;

	@Before
	public void startServer() throws Exception {
		server = new WebServiceServer(new File(getClass().getResource("/ws").toURI()), 0);
		server.start();
		System.setProperty("teldavo.base.url", server.url() + "/");
	}

	@After
	public void stopServer() {
		System.clearProperty("teldavo.base.url");
		server.stop();
	}

	@Test
	public void probe() throws Exception {
		AppRunner app = AppRunner.start().showScreen("ws_list");
		System.out.println("top=" + app.topScreen().getLayoutName());
		assertTrue(server.awaitRequests(1, 5000));
		View list = app.view("lst_ws_items");
		System.out.println("list=" + list);
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		com.renmetra.fragments.StartApp.class.getName();
		dump(app.topScreen().getView(), "");
	}

	static void dump(View v, String indent) {
		String s = indent + v.getClass().getSimpleName();
		if (v instanceof TextView) s += " \"" + ((TextView) v).getText() + "\"";
		if (v instanceof ListView) s += " count=" + ((ListView) v).getCount();
		System.out.println(s);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
	}
}
