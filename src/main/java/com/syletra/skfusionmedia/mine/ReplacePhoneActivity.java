/*
 * Collects a replacement phone number and trims it. It then checks it against an 11-digit mobile
 * pattern and, if it passes, hides the keyboard and opens VerificationCodeActivity with the number
 * in the "phone" extra. Empty input and non-matching input show different toasts and keep the
 * screen open.
 */
package com.syletra.skfusionmedia.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.BaseActivity;
import com.syletra.skfusionmedia.utils.InputUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;

/**更换手机号
 * 
 */
public class ReplacePhoneActivity extends BaseActivity {

	private EditText et_phone;
	private TextView tv_center;
	private TextView tv_complete;
	private ImageView iv_left;
	public String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_phone_verification);
		tv_center = (TextView) findViewById(R.id.tv_center);
		tv_complete = (TextView) findViewById(R.id.tv_complete);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_center.setText(R.string.txt_bind);
		et_phone = (EditText) findViewById(R.id.et_phone);
		tv_complete.setText("下一步");

		iv_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_complete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Public field, overwritten on every tap, so it holds the last trimmed submission.
				phone = et_phone.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					UIShowUtils.showToastL("手机号不能为空");
				} else if (isNumberIsAPhone(phone)) {
					InputUtils.hideInputKeyboard(et_phone);
					startActivity(new Intent(ReplacePhoneActivity.this, VerificationCodeActivity.class)
							.putExtra("phone", phone));
				} else {
					UIShowUtils.showToastL("请检查手机号是否正确");
				}
			}
		});

	}
public boolean isNumberIsAPhone(String setNumber) {
	// Matches the whole string: a 1, then a digit from 3 to 9, then exactly nine digits, 11 in
	// total. For example, 13800000000 passes, 12800000000 fails on its second digit, and a
	// 10-digit number fails on length.
	return setNumber.matches("[1][3456789]\\d{9}");
}
	
}
