/*
 * Callback that receives a layout dialog's content view and the fragment's tag once the view is
 * created.
 */
package com.renmetra.lib.dialogbox;

import android.view.View;

public interface ViewReadyListener {
	public void onViewReady(View contentView,String tag);

}
