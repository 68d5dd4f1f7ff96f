/*
 * A page fragment that builds its page in initData; getInstance sets the given bundle as its
 * arguments before returning it.
 */
package com.obtavio.configure.view;

import android.os.Bundle;

public class NormalConFigureFragment extends BaseConFigureFragment {
	public static NormalConFigureFragment getInstance(Bundle bundle) {
		NormalConFigureFragment fragment = new NormalConFigureFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void initData() {
		super.initData();
		initPage();
	}
}
