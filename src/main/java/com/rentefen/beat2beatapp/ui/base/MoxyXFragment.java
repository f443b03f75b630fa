package com.rentefen.beat2beatapp.ui.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.arellomobile.mvp.MvpDelegate;

/**
 * Stands in for moxy-app-compat's MvpAppCompatFragment, which is built on the support library:
 * the same MvpDelegate lifecycle on an AndroidX Fragment. Presenters are destroyed when the
 * activity finishes or when this fragment (or a parent) is removed, but not when the fragment is
 * only torn down after its state was saved.
 */
public class MoxyXFragment extends Fragment {

    private boolean mIsStateSaved;
    private MvpDelegate<? extends MoxyXFragment> mMvpDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMvpDelegate().onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mIsStateSaved = false;
        getMvpDelegate().onAttach();
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsStateSaved = false;
        getMvpDelegate().onAttach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mIsStateSaved = true;
        getMvpDelegate().onSaveInstanceState(outState);
        getMvpDelegate().onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
        getMvpDelegate().onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getMvpDelegate().onDetach();
        getMvpDelegate().onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        FragmentActivity activity = getActivity();
        if (activity != null && activity.isFinishing()) {
            getMvpDelegate().onDestroy();
            return;
        }

        // Destroyed after a state save: the fragment comes back with the recreated activity.
        if (mIsStateSaved) {
            mIsStateSaved = false;
            return;
        }

        boolean removing = isRemoving();
        Fragment parent = getParentFragment();
        while (!removing && parent != null) {
            removing = parent.isRemoving();
            parent = parent.getParentFragment();
        }
        if (removing) {
            getMvpDelegate().onDestroy();
        }
    }

    public MvpDelegate getMvpDelegate() {
        if (mMvpDelegate == null) {
            mMvpDelegate = new MvpDelegate<>(this);
        }
        return mMvpDelegate;
    }
}
