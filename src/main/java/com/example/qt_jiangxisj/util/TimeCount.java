/*
 * Counts down on a Button. Each tick disables it and shows the whole seconds left in white, and on
 * finish it is re-enabled with retry text. setBut must be called before the timer starts.
 */
package com.example.qt_jiangxisj.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

public class TimeCount extends CountDownTimer{
	
	Button but;           //声明按钮

	/**
	 * @return the but
	 */
	public Button getBut() {
		return but;
	}

	/**
	 * @param but the but to set
	 */
	public void setBut(Button but) {
		this.but = but;
	}

	public TimeCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);//millisInFuture总时长,countDownInterval时间间隔	
	}

	@Override
	public void onFinish() {//计时结束时调用
		but.setText("重新获取");
		but.setClickable(true);  //重新获得点击
	}

	@Override
	public void onTick(long millisUntilFinished) {//计时过程显示
		but.setClickable(false); //防止重复点击
		// Integer division truncates, so 4999 ms shows as 4.
		but.setText(millisUntilFinished / 1000+"秒");
		but.setTextColor(Color.WHITE);
	}

}
