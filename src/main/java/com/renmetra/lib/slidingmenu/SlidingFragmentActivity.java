package com.renmetra.lib.slidingmenu;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torririo.livepreviw.DownloadResult;
import com.torririo.livepreviw.FileUtils;
import com.torririo.livepreviw.PreviewManager;

import java.io.File;
import java.lang.reflect.Method;

/**
 * A FragmentActivity whose content view sits above a {@link SlidingMenu}: setContentView puts the
 * view above the menus, setBehindContentView sets the menu behind it.
 */
public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu slidingMenu;

	private AssetManager previewAssets;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(View view) {
		slidingMenu.setContent(view);
		if (slidingMenu.getParent() == null) {
			super.setContentView(slidingMenu);
		}
	}

	public void setBehindContentView(View view) {
		slidingMenu.setMenu(view);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/**
	 * A live-preview download is ready: the app's assets, overlaid with the assets of every screen's
	 * preview APK in the downloaded project, become this activity's assets. The APKs' code and
	 * compiled resources are not loaded.
	 */
	public void onResourceReady(boolean status, String root, String executableFilePath, String vDashboardFile, String action, Handler configHandler) {
		try {
			AssetManager assets = AssetManager.class.newInstance();
			Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
			addAssetPath.invoke(assets, getPackageResourcePath());
			// Each install reads copies at new paths: an APK's assets are cached by its path, so a
			// screen downloaded again to the same path would keep its earlier assets.
			File installDir = new File(getDir("dex", 0), String.valueOf(System.currentTimeMillis()));
			installDir.mkdirs();
			for (File screen : new File(executableFilePath).getParentFile().getParentFile().listFiles()) {
				File apk = new File(PreviewManager.getInstance(this).getScreenApkPath(root, screen.getName()));
				if (apk.isFile()) {
					File copy = new File(installDir, screen.getName() + ".apk");
					FileUtils.copyRecursive(apk, copy);
					addAssetPath.invoke(assets, copy.getAbsolutePath());
				}
			}
			previewAssets = assets;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A live-preview download failed: the assets of the last install stay.
	 */
	public void showError(DownloadResult error) {
	}

	@Override
	public AssetManager getAssets() {
		return previewAssets != null ? previewAssets : super.getAssets();
	}
}
