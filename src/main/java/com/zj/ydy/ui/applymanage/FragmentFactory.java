package com.zj.ydy.ui.applymanage;

import android.support.v4.app.Fragment;

import com.zj.ydy.ui.applymanage.fragment.ApprovedFragment;
import com.zj.ydy.ui.applymanage.fragment.WaitApproveFragment;
import com.zj.ydy.ui.applymanage.fragment.WaitPayFragment;

import java.util.HashMap;

/**
 * Hands out one cached Fragment per tab position: 0 wait-pay, 1 wait-approve, 2 approved.
 */
public class FragmentFactory {

   private static final  int ONE_FRAGMENT = 0;
   private static final  int TWO_FRAGMENT=1;
   private static final  int THREE_FRAGMENT = 2;
   /**
    * Static cache, so the same Fragment instances are returned again across calls while they
    * stay added to a live screen; otherwise a new instance replaces the cached one.
    */
   private static HashMap<Integer, Fragment> mFragmentHashMap = new HashMap<>();

   public static Fragment create(int position) {
      Fragment fragment = null;
      if (mFragmentHashMap.get(position) != null && mFragmentHashMap.get(position).isAdded())
         fragment = mFragmentHashMap.get(position);
      else{

         switch (position) {
            case ONE_FRAGMENT:

               fragment = new WaitPayFragment();
               break;
            case TWO_FRAGMENT:

               fragment = new WaitApproveFragment();

               break;
            case THREE_FRAGMENT:
               fragment = new ApprovedFragment();
               break;
         }
         // An unknown position caches and returns null, so later calls with it also return null.
         mFragmentHashMap.put(position, fragment);
      }

      return fragment;
   }
}
