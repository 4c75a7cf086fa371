/*
 * Dialog fragment base that builds its content as a FrameLayout holding the subclass layout with a
 * LoadingView above it. It binds the layout with ButterKnife and runs the view, data and listener
 * hooks. onStart lets the subclass configure the dialog before it is shown.
 */
package com.torvoza.forum.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.LoadingView;

/**
 * Dialog基类
 */
public abstract class BaseDialogFragment extends DialogFragment {
    private LoadingView loadingView;

    /**
     * Null until onCreateView has run.
     */
    protected LoadingView getLoadingView() {
        return loadingView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getContext(), R.style.DialogTheme);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        FrameLayout frameLayout = null;
        // Any exception is printed. If inflation throws, null is returned; a later failure returns
        // the frame with whatever had been added to it.
        try {
            view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null, false);
            loadingView = new LoadingView(getContext());
            frameLayout = new FrameLayout(getContext());
            frameLayout.addView(view);
            // Added after the layout, so the loading view draws over it.
            frameLayout.addView(loadingView);
            ButterKnife.bind(this, view);
            initViews();
            initData();
            setListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return frameLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        // Runs before super.onStart, which shows the dialog, so settings made here apply before it
        // appears.
        configDialog(getDialog());
        super.onStart();
    }

    protected abstract void configDialog(Dialog dialog);

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void setListeners();
}
