/*
 * Handles a back action by popping the top fragment from a caller-owned stack and showing the
 * fragment beneath it in the container view. Any extra bundle is merged into that fragment's
 * arguments first. A stack with one entry or fewer is left untouched, so the bottom fragment is
 * never removed.
 */
package com.abc.daocode.ahihi.goflaaubo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.abc.daocode.ahihi.phorachmun.BaseFragment;
import com.social.messenger.R;

import java.util.Stack;

public class BaseBackPressedListener implements OnBackPressedListener
{
	private FragmentManager fragmentManager;
	private Stack<BaseFragment> stackFragment;
	private View view;

	public BaseBackPressedListener(FragmentManager fragmentManager, Stack<BaseFragment> stackFragment, View view)
	{
		this.fragmentManager = fragmentManager;
		this.stackFragment = stackFragment;
		this.view = view;
	}

	@Override
	public void doBack(Bundle tempBundle)
        {
			try{
			if (stackFragment != null && stackFragment.size() > 1)
			{
				// The animation flag is read from the fragment being left, so the exit screen
				// decides whether the fade transition plays.
				boolean isAnimMove = stackFragment.pop().isAnimMove();
				Fragment fragment = stackFragment.peek();
				Bundle bundle = fragment.getArguments();
				if (tempBundle != null)
				{
					// Keys in tempBundle overwrite keys of the same name in the returning
					// fragment's arguments, so that screen sees the passed-back values.
					bundle.putAll(tempBundle);

				}

				FragmentTransaction transaction = fragmentManager.beginTransaction();
				if (isAnimMove)
				{
					transaction.setCustomAnimations(R.anim.fragment_back_fade_in,R.anim.fragment_back_fade_out);
				}
				transaction.replace(view.getId(), fragment);
				// No back-stack entry is added, so back navigation is driven only by stackFragment
				// and not by the FragmentManager's own stack.
				transaction.disallowAddToBackStack();
				transaction.commit();
			}}catch (Exception e){e.printStackTrace();}
	}
}
