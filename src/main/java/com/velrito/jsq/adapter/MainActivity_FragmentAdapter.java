/*
 * FragmentPagerAdapter that serves pages from a list of fragments, one page per element in list
 * order.
 */
package com.velrito.jsq.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** Pager adapter over MainActivity's list of ledger fragments. */
public class MainActivity_FragmentAdapter extends FragmentPagerAdapter {
	private final List fragments;

	public MainActivity_FragmentAdapter(FragmentManager fm, List fragments) {
		super(fm);
		// The list is kept by reference, and its size sets the page count.
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// The list is raw, so each element must be a Fragment or the cast fails.
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
