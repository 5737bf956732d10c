package com.abc.daocode.ahihi.phorachmun;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.abc.daocode.ahihi.achtyvyta.CloseActivity;
import com.abc.daocode.ahihi.achtyvyta.MainActivity;
import com.social.messenger.R;

/**
 * First screen of the stack: the home list as content and the menu in a drawer.
 */
public class MainFragment extends BaseFragment {
    private MainActivity activity;
    private DrawerLayout drawerLayout;
    private HomeFragment homeFragment;
    private SlideMainFragment slideMainFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            this.inflater = inflater;
            activity = (MainActivity) getActivity();
            view = inflater.inflate(R.layout.new_main_fragment_layout, null);
            drawerLayout = (DrawerLayout) view.findViewById(R.id.main_drawer_layout);
            homeFragment = new HomeFragment(this);
            slideMainFragment = new SlideMainFragment();
        } else {
            drawerLayout.closeDrawers();
            try {
                ((ViewGroup) view.getParent()).removeView(view);
            } catch (Exception e) {
            }
        }
        // the child fragments are added again each time this screen comes back
        getChildFragmentManager().beginTransaction()
                .replace(R.id.main_fragment_content, homeFragment)
                .replace(R.id.main_fragment_slide, slideMainFragment)
                .commit();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        homeFragment.reloadData();
    }

    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    public SlideMainFragment getSlideMainFragment() {
        return slideMainFragment;
    }

    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            Intent intent = new Intent(activity, CloseActivity.class);
            intent.putExtra("totalOpenSession", activity.getTotalOpenSession());
            startActivity(intent);
            activity.finish();
        }
    }
}
