package cn.com.melneria.android.pcalive.module.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.melneria.android.pcalive.base.BaseFragment;

/**
 * The page of one channel tab: shows the name of the channel that MainFragment hands it.
 */
public class MChildFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new TextView(getActivity());
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        ((TextView) view).setText(getArguments().getString("name"));
    }
}
