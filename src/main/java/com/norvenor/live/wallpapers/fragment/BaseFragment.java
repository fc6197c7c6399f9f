/*
 * Gives subclasses a typed view lookup that prints the stack trace and returns null when the
 * lookup throws, as when getView() returns null.
 */
package com.norvenor.live.wallpapers.fragment;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public final <T extends View> T findView(@IdRes int id) {
        try {
            return getView().findViewById(id);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
