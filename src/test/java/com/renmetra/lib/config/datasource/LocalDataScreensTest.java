package com.renmetra.lib.config.datasource;

import static com.renmetra.lib.config.datasource.WebServiceScreensTest.awaitUi;
import static com.renmetra.lib.config.datasource.WebServiceScreensTest.text;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.renmetra.testing.AppRunner;
import com.teldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Screens of the bundled app read the app's database (assets/teldavo.sqlite): GETDATAFROMDB runs
 * the stored workflow that its data source names, and the rows reach a list or a screen's labels.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDataScreensTest {

	@Test
	public void aListIsFilledFromTheDatabase() throws Exception {
		AppRunner app = AppRunner.start().showScreen("ws_db_list");
		ListView list = app.view("cit_hb_list_view");
		awaitUi(() -> list.getCount() == 4);
		// the workflow product_list orders the products by price
		assertEquals("Oat Biscuits", text(list.getChildAt(0), R.id.lbl_ws_item_name));
		assertEquals("Coffee Beans", text(list.getChildAt(3), R.id.lbl_ws_item_name));
		assertEquals("7.9", text(list.getChildAt(3), R.id.lbl_ws_item_price));
	}

	@Test
	public void aWorkflowsResultIsBoundToTheScreensLabels() throws Exception {
		AppRunner app = AppRunner.start();
		app.screen().getParametersHandler().storeParameter("ws_product_id", "3", "1");
		app.showScreen("ws_product");
		TextView name = app.view("lbl_ws_product_name");
		awaitUi(() -> "Honey".equals(name.getText().toString()));
		assertEquals("5.25", app.<TextView>view("lbl_ws_product_price").getText().toString());
	}
}
