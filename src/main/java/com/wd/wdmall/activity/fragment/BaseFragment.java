/*
 * Abstract base for fragments that place themselves in a container through a FragmentManager and
 * pop that manager's back stack; callers pass the manager into each method.
 */
package com.wd.wdmall.activity.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Description: Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    FragmentManager mManager;


    /**
     * Replaces whatever fragment holds containerID with this one; with addBack true the change is
     * recorded without a name, so a later back() or Back press restores the previous fragment.
     */
    public void commitFragment(FragmentManager manager, int containerID, boolean addBack) {

        mManager = manager;
        FragmentTransaction _transaction = manager.beginTransaction();
        _transaction.replace(containerID, this);
        if (addBack)
            _transaction.addToBackStack(null);
        _transaction.commit();

    }

    public void clearBackStack(FragmentManager manager) {

        // A null name with POP_BACK_STACK_INCLUSIVE pops every recorded entry, not just the top
        // one.
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

    }

    public void back(FragmentManager manager) {

        manager.popBackStack();

    }


}
