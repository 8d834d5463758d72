/*
 * Fragment counterpart of the activity base, with the same title-bar, launch and toast helpers.
 * onAttach keeps the host activity as the toast context. onCreateView lets xUtils inflate and
 * inject the view and creates the reusable Intent, and onViewCreated injects only when that step
 * was skipped. The title helpers search getView(), so they work only between onCreateView and view
 * destruction.
 */
package com.example.qt_jiangxisj.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qt_jiangxisj.R;

import org.xutils.x;

public class BaseFragment extends Fragment {

    /**
     * Stays false only when a subclass overrides onCreateView without calling this one;
     * onViewCreated then injects into the view that subclass returned.
     */
    private boolean injected = false;
    /**
     * Created in onCreateView, so goActivity must run after the view exists; it is reused, keeping
     * extras across launches.
     */
    private Intent intent;
    private Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        injected = true;
        intent = new Intent();
        return x.view().inject(BaseFragment.this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!injected) {
            x.view().inject(this, this.getView());
        }
    }

    /**
     * 设置标题
     */
    public void setTitleBarText(String str) {
        TextView title = (TextView) getView().findViewById(R.id.title);
        title.setText(str);
    }

    @SuppressLint("ResourceAsColor")
    public void initTitleBackBut(Object obj) {
        TextView  backBut= (TextView) getView().findViewById(R.id.backTitle);
        backBut.setVisibility(View.VISIBLE);
        if (obj != null) {
            if (obj instanceof String) {
                String str = (String) obj;
                backBut.setText(str);
                backBut.setBackgroundResource(R.color.title_bg);
            }
            if (obj instanceof Integer) {
                int id = (int) obj;
                backBut.setBackgroundResource(id);
            }
        }
    }
    /**
     * Same as initTitleBackBut but for subheadTitle, with background_zong as the colour behind
     * String text.
     */
    public void initTitleSubheadBut(Object obj) {
        TextView subHead= (TextView) getView().findViewById(R.id.subheadTitle);
        subHead.setVisibility(View.VISIBLE);
        if (obj != null) {
            if (obj instanceof String) {
                String str = (String) obj;
                subHead.setText(str);
                subHead.setBackgroundResource(R.color.background_zong);
            }
            if (obj instanceof Integer) {
                int id = (int) obj;
                subHead.setBackgroundResource(id);
            }
        }
    }

    /**
     * intent界面intent跳转
     */
    public void goActivity(Class<?> clazz) {
        intent.setClass(getActivity(), clazz);
        startActivity(intent);
    }

    /**
     * Toast消息
     */
    public void toastMsg(String msg) {
        // Uses the host activity captured in onAttach rather than the application context.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
