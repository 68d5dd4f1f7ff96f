/*
 * A page fragment that builds its page when onFragmentFirstVisible is called; getInstance sets the
 * given bundle as its arguments before returning it.
 */
package com.obtavio.configure.view;

import android.os.Bundle;

public class PaperConFigureFragment extends BaseConFigureFragment {
	public static PaperConFigureFragment getInstance(Bundle bundle) {
		PaperConFigureFragment fragment = new PaperConFigureFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void onFragmentFirstVisible() {
		super.onFragmentFirstVisible();
		initPage();
	}
}
