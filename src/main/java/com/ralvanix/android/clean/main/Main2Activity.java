/*
 * Hosts two fragments behind a navigation bar and switches between them by hiding and showing,
 * never replacing. getFragment creates and caches a fragment per position on first request,
 * onNavigationBarItemClick passes it to showFragment, and currentFragment tracks the visible one
 * so a repeat click on the same item does nothing.
 */
package com.ralvanix.android.clean.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.main.myview.NavigationBarView;
import com.umeng.analytics.MobclickAgent;

public class Main2Activity extends AppCompatActivity implements NavigationBarView.OnNavigationBarItemClickListener {


    private NavigationBarView navigationBar;
    private Fragment currentFragment;
    /**
     * Cache keyed by navigation position; a position other than 0 or 1 stores null and yields
     * null.
     */
    private ArrayMap<Integer,Fragment> fragmentArrayMap = new ArrayMap<>();

    private Fragment getFragment(int position){
        Fragment fragment = fragmentArrayMap.get(position);
        if(fragment == null){
            switch (position){
                case 0:
                    fragment = MainFragment.newInstance();
                    break;
                case 1:
                    fragment = SettingFragment.newInstance();
                    break;
            }
            fragmentArrayMap.put(position,fragment);
        }
        return  fragment;
    }

    /**
     * Adds the fragment on first display, then shows it and hides the previous one in a single
     * transaction, so each fragment keeps its views between switches. A null fragment or the
     * current one returns without a transaction.
     */
    protected void showFragment(int containerResId, Fragment showFragment){
        if(showFragment == null || showFragment==currentFragment)
            return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if(!showFragment.isAdded()){
            ft.add(containerResId, showFragment);
        }
        ft.show(showFragment);

        if(currentFragment !=null){
            ft.hide(currentFragment);
        }
        ft.commit();

        //reset
        currentFragment = showFragment;
    }

    @Override
    public void onNavigationBarItemClick(View view, int position) {
        showFragment(R.id.fl_container,getFragment(position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        navigationBar = findViewById(R.id.nbv);
        navigationBar.setNavigationBarInfos(NavigationItemFactory.createNavigationItems());
        navigationBar.setOnNavigationBarItemClickListener(this);

        // Selects position 0 at start; the view argument is null because no bar item was tapped.
        onNavigationBarItemClick(null,0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.b(this);
    }
}
