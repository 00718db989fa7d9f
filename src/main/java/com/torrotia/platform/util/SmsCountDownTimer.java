/*
 * Turns a button into a countdown that shows the seconds left, stays unclickable while counting,
 * and restores its label and clickability at the end.
 */
package com.torrotia.platform.util;

import android.os.CountDownTimer;
import android.widget.Button;

public class SmsCountDownTimer extends CountDownTimer{

	private Button button = null;
	
	public SmsCountDownTimer(long millisInFuture, long countDownInterval, Button button) {
		super(millisInFuture, countDownInterval);
		this.button = button;
	}

	@Override
	public void onFinish() {
		button.setText("获取验证码");
		button.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setClickable(false);
		// Integer division drops the remainder, so 59999 ms left shows as 59.
		button.setText(millisUntilFinished/1000+"秒");
	}

}
