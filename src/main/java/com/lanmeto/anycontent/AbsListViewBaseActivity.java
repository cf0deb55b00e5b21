/*
 * Attaches a PauseOnScrollListener to asFileListView on every resume, so the inherited imageLoader
 * pauses loading while the list scrolls or flings. The two pause flags are saved to and restored
 * from the instance-state Bundle. Subclasses must assign asFileListView before onResume for the
 * listener to be attached.
 */
package com.lanmeto.anycontent;

import android.os.Bundle;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

/**
 * Base Activity for an {@link AbsListView}. Pauses fetching images during
 * scroll and/or fling.
 */
public class AbsListViewBaseActivity extends BaseActivity {

	protected static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
	protected static final String STATE_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";

	protected boolean pauseOnScroll = true;
	protected boolean pauseOnFling = true;

	protected AbsListView asFileListView;

	@Override
	void iniView() {

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The restore defaults differ from the field defaults: a missing scroll flag becomes
		// false, while a missing fling flag becomes true.
		pauseOnScroll = savedInstanceState.getBoolean(STATE_PAUSE_ON_SCROLL, false);
		pauseOnFling = savedInstanceState.getBoolean(STATE_PAUSE_ON_FLING, true);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplied on every resume, so flags restored in onRestoreInstanceState, which runs
		// before onResume, take effect.
		applyScrollListener();
	}

	private void applyScrollListener() {
		// instanceof is false for null, so no listener is attached until a subclass assigns
		// asFileListView.
		if (asFileListView instanceof AbsListView) {
			asFileListView.setOnScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(STATE_PAUSE_ON_SCROLL, pauseOnScroll);
		outState.putBoolean(STATE_PAUSE_ON_FLING, pauseOnFling);
	}

}
