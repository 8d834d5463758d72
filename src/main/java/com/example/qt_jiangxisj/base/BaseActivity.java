/*
 * Gives activities shared helpers: onCreate creates one reusable Intent and runs xUtils view
 * injection. The title-bar helpers look up the fixed view ids title, backTitle and subheadTitle,
 * so each subclass layout must contain them. The remaining methods load a round avatar, launch
 * another activity and show short toasts.
 */
package com.example.qt_jiangxisj.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qt_jiangxisj.R;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class BaseActivity extends Activity {

    /**
     * Null until onCreate runs; goActivity reuses this one object, so any extras a subclass puts
     * on it stay on later launches, since setClass only replaces the target component.
     */
    public Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = new Intent();
        x.view().inject(this);
    }

    /**
     * 设置标题
     */
    public void setTitleBarText(String str) {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(str);
    }


    /**
     * Always makes the back button visible. A String becomes its text on the title_bg colour, and
     * an Integer is used as a background resource id. Null or any other type leaves the button
     * visible but unchanged.
     */
    public void initTitleBackBut(Object obj) {
        TextView  backBut= (TextView) findViewById(R.id.backTitle);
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
     * Center-crops the image and clips it to a circle before xUtils binds it to iv.
     */
    public void setHeadpic(ImageView iv, String pic) {
        ImageOptions imageOptions = new ImageOptions.Builder().setCrop(true).setImageScaleType(ImageView.ScaleType.CENTER_CROP).setCircular(true) //设置裁切圆形
                .build();
        x.image().bind(iv, pic, imageOptions);
    }
    public void initTitleSubheadBut(Object obj) {
        TextView subHead= (TextView) findViewById(R.id.subheadTitle);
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
        intent.setClass(this, clazz);
        startActivity(intent);
    }

    /**
     * Toast消息
     */
    public void toastMsg(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
