/*
 * Turns a tab position from 0 to 5 into its page fragment, building one of six fragment types.
 * Built fragments are remembered in a static map shared by all callers, so entries outlive any one
 * screen. For example, the first create(2) builds an InventPublishFragment and stores it under key
 * 2, and a later create(2) returns that same object while it is still added. Positions outside 0
 * to 5 return null.
 */
package com.zj.ydy.ui.companydatail.fragment;

import android.support.v4.app.Fragment;

import com.zj.ydy.ui.companydatail.fragment.patent.FacadeFragment;
import com.zj.ydy.ui.companydatail.fragment.patent.InventAccreditFragment;
import com.zj.ydy.ui.companydatail.fragment.patent.InventPublishFragment;
import com.zj.ydy.ui.companydatail.fragment.patent.PracticalFragment;

import java.util.HashMap;

/**
 * 类描述：fragment的工厂类
 */

public class FragmentFactory {

    /**
     * Position keys accepted by create; each maps to exactly one fragment class in the switch
     * below.
     */
    private static final int SORT_FRAGMENT = 0;
    private static final int PRODUCTION_FRAGMENT = 1;
    private static final int PUBLISH_FRAGMENT = 2;
    private static final int ACCREDIT_FRAGMENT = 3;
    private static final int PRACTICAL_FRAGMENT = 4;
    private static final int FACADE_FRAGMENT = 5;


    /**
     * Static cache, so each position yields the same Fragment instance while it stays added to a
     * live screen; otherwise a new instance replaces the cached one.
     */
    private static HashMap<Integer, Fragment> mFragmentHashMap = new HashMap<>();

    public static Fragment create(int position) {
        // Stays null for any position the switch does not handle.
        Fragment fragment = null;

        // 检查集合中是否存在该fragment
        if (mFragmentHashMap.get(position) != null && mFragmentHashMap.get(position).isAdded()) {
            // The map is read again instead of being held in a local, so it is looked up three
            // times per reuse.
            fragment = mFragmentHashMap.get(position);
        } else {
            switch (position) {
                case SORT_FRAGMENT:
                    fragment = new SoftwareFragment();
                    break;
                case PRODUCTION_FRAGMENT:
                    fragment = new ProductionFragment();
                    break;
                case PUBLISH_FRAGMENT:
                    fragment = new InventPublishFragment();
                    break;
                case ACCREDIT_FRAGMENT:
                    fragment = new InventAccreditFragment();
                    break;
                case PRACTICAL_FRAGMENT:
                    fragment = new PracticalFragment();
                    break;
                case FACADE_FRAGMENT:
                    fragment = new FacadeFragment();
                    break;
                default:
                    break;
            }
            // Runs for every miss, including unknown positions, whose null result is stored and
            // replaced on the next call.
            mFragmentHashMap.put(position, fragment);
        }
        return fragment;
    }

}
