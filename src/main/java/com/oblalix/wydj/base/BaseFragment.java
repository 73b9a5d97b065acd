package com.oblalix.wydj.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Base of the app's fragments. Subclasses inflate their layout in onCreateView; once that view
 * exists, initView and then initEvents run on it. The fragment is the click listener of the views
 * its subclasses register, and every click goes to OnClickEvents.
 */
public abstract class BaseFragment extends Fragment implements OnClickListener {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView runs before initEvents, so listeners can be set on views that initView has
		// found.
		initView(view);
		initEvents();
	}

	@Override
	public void onClick(View v) {
		// Subclasses register this fragment as the listener and handle every click in
		// OnClickEvents.
		OnClickEvents(v);
	}

	public abstract void initView(View v);

	public abstract void initEvents();

	public abstract void OnClickEvents(View v);

	public abstract String getFragmentName();

}
