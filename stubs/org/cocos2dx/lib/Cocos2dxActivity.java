/*
 * Stand-in for the Cocos2d-x engine's activity; the engine is not here. It loads the game's native
 * library named by the manifest, hides the navigation bar unless virtual buttons are enabled, and
 * shows the view from onCreateView() as its content.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

public abstract class Cocos2dxActivity extends Activity {

	private boolean mHideVirtualButton = false;

	public void setEnableVirtualButton(boolean value) {
		mHideVirtualButton = !value;
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Bundle metaData = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;
			System.loadLibrary(metaData.getString("android.app.lib_name"));
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		if (mHideVirtualButton)
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		setContentView(onCreateView());
	}
}
