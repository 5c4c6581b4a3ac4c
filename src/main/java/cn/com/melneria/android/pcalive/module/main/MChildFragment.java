package cn.com.melneria.android.pcalive.module.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.melneria.android.pcalive.base.BaseFragment;

/**
 * The page of one channel tab. MainFragment hands it no channel, so the page stays empty.
 */
public class MChildFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new FrameLayout(getActivity());
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
    }
}
