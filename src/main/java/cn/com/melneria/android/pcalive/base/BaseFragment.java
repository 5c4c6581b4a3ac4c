/*
 * Subclasses fill in the view built in onCreateView through initView.
 */
package cn.com.melneria.android.pcalive.base;

import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment {

    public abstract void initView(View view);
}
