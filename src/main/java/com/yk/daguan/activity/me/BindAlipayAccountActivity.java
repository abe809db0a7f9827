/*
 * Lets the user bind or change their own Alipay account. On create it binds the views, says which
 * phone will receive the code and asks the server for the current account; when one exists its
 * name and number are shown read-only and the code and submit controls stay hidden until the
 * change button reopens them. Getting a code takes two requests: first the server time, then a
 * send-code request whose token is an MD5 of the phone number salted with that time, after which a
 * 60-second TimeCount keeps the button disabled. Submit requires four non-empty fields and
 * finishes the screen when the server answers with code 0.
 */
package com.yk.daguan.activity.me;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.entity.AlipayAccount;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.JsonUtils;
import com.yk.daguan.utils.MD5Utils;
import com.yk.daguan.utils.ShowToastUtil;
import com.yk.daguan.utils.TextUtil;
import com.yk.daguan.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BindAlipayAccountActivity extends BaseActivity {

	/**
	 * These fields are assigned by BindAlipayAccountActivity_ViewBinding through ButterKnife.bind,
	 * so they stay package-private and non-final.
	 */
	EditText mEtUserName;
	EditText mEtIdentityNum;
	EditText mEtAlipayNum;
	EditText mTvVerificationCode;
	TextView mTvGetCode;
	TextView mSubmit;
	TextView mTvDescription;
	TextView mTvChange;
	LinearLayout mLlVerifyCode;
	LinearLayout mLlDescription;
	private TimeCount timeCount;
	/**
	 * Filled by requestMyAlipayAccount when the server returns an account; when it has an id, that
	 * id is added to the submit request as accountId.
	 */
	private AlipayAccount mAlipayAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_alipay_account);
		// Binding must come before initView, which attaches listeners to the bound fields.
		ButterKnife.bind(this);
		initView();
		String temp = "请使用手机号为%s的手机接收验证码";
		String description = String.format(temp,
				DaguanApplication.getInstance().getUserInfoEntity().getMobile());
		mTvDescription.setText(Html.fromHtml(description));
		requestMyAlipayAccount();
	}

	private void initView() {
		// Checks run in field order and stop at the first empty one, so the user sees exactly one
		// toast per attempt.
		mSubmit.setOnClickListener(v -> {
			String userName = mEtUserName.getText().toString().trim();
			if (StringUtils.isEmpty(userName)) {
				ShowToastUtil.ShowLongtoast(getActivity(), "真实姓名不能为空");
				return;
			}
			String identityNum = mEtIdentityNum.getText().toString().trim();
			if (StringUtils.isEmpty(identityNum)) {
				ShowToastUtil.ShowLongtoast(getActivity(), "身份证号码不能为空");
				return;
			}
			String alipayNum = mEtAlipayNum.getText().toString().trim();
			if (StringUtils.isEmpty(alipayNum)) {
				ShowToastUtil.ShowLongtoast(getActivity(), "支付宝账号不能为空");
				return;
			}
			String verifyCode = mTvVerificationCode.getText().toString().trim();
			if (StringUtils.isEmpty(verifyCode)) {
				ShowToastUtil.ShowLongtoast(getActivity(), "验证码不能为空");
				return;
			}
			// TreeMap keeps the parameters sorted by key name; the values are the same trimmed
			// texts that were just checked.
			TreeMap<String, Object> requestParams = new TreeMap<>();
			requestParams.put("userName", mEtUserName.getText().toString().trim());
			requestParams.put("identityNum", mEtIdentityNum.getText().toString().trim());
			requestParams.put("alipayNum", mEtAlipayNum.getText().toString().trim());
			requestParams.put("verifyCode", mTvVerificationCode.getText().toString().trim());
			requestParams.put("usrId", DaguanApplication.getInstance().getCurrentUserId());
			requestParams.put("phoneNum", DaguanApplication.getInstance().getUserInfoEntity().getMobile());

			if (mAlipayAccount != null && mAlipayAccount.getId() != null) {
				requestParams.put("accountId", mAlipayAccount.getId());
			}
			comfirm(requestParams);
		});

		mTvGetCode.setOnClickListener(v -> {
			getCurrentServerTime(DaguanApplication.getInstance().getUserInfoEntity().getMobile());
		});

		// Unlocks the name and Alipay fields and brings back the code row, the description and
		// submit, undoing the read-only mode set by requestMyAlipayAccount.
		mTvChange.setOnClickListener(v -> {
			mEtUserName.setEnabled(true);
			mEtAlipayNum.setEnabled(true);
			mLlVerifyCode.setVisibility(View.VISIBLE);
			mLlDescription.setVisibility(View.VISIBLE);
			mTvChange.setVisibility(View.GONE);
			mSubmit.setVisibility(View.VISIBLE);
		});
	}

	/**
	 * Only a non-empty reply with code 0 and non-null data moves on to getCheckNum, and that data
	 * must be an Integer for the cast; any other reply or an error does nothing visible.
	 */
	private void getCurrentServerTime(String phoneNum) {
		CommonRequest.requestCurrentServerTime(BindAlipayAccountActivity.this, new CommonRequest.HttpCallback() {
			@Override
			public void onBefore() {
			}

			@Override
			public void onSuccess(String result) {
				if (!TextUtils.isEmpty(result)) {
					HttpResult requestResult = JSON.parseObject(result, HttpResult.class);
					if (requestResult != null
							&& requestResult.getCode() == 0
							&& requestResult.getData() != null) {
						Integer responseNum = (Integer) requestResult.getData();
						getCheckNum(phoneNum, responseNum);
					}
				}
			}

			@Override
			public void onError(Throwable ex) {
			}

			@Override
			public void onFinish() {

			}
		});
	}

	private void getCheckNum(String phoneNum, Integer serverTime) {
		// The second argument is the fixed prefix followed by the server time in decimal, so a
		// time of 42 appends "42" and the token changes with every server time.
		String temp = MD5Utils.md5(phoneNum, "YOUR_MD5_SALT" + serverTime);
		TreeMap<String, Object> treeMap = new TreeMap<>();
		treeMap.put("phoneNumber", phoneNum);
		treeMap.put("token", temp);
		CommonRequest.requestSendPhoneCheckNum(getActivity(), treeMap, new CommonRequest.HttpCallback() {
			@Override
			public void onBefore() {
			}

			@Override
			public void onSuccess(String result) {
				if (!TextUtils.isEmpty(result)) {
					HttpResult requestResult = JSON.parseObject(result, HttpResult.class);
					if (requestResult != null && requestResult.getCode() == 0) {
						ToastUtils.showToast(getActivity(), "验证码发送成功，请查收！");
						mTvGetCode.setEnabled(false);
						// 1 * 60 * 1000 = 60000 ms in total with a tick every 1000 ms; the button
						// stays disabled until TimeCount.onFinish enables it again.
						timeCount = new TimeCount(1 * 60 * 1000, 1000, BindAlipayAccountActivity.this);
						timeCount.start();
					} else {
						ToastUtils.showToast(getActivity(), requestResult.getMsg());
					}
				} else {
					// An empty reply is reported through the failure toast, with no exception text
					// because ex is null.
					this.onError(null);
				}
			}

			@Override
			public void onError(Throwable ex) {
				ToastUtils.showToast(getActivity(), "验证码发送失败，请重试！" + (ex != null ? ex.toString() : ""));
			}

			@Override
			public void onFinish() {

			}
		});
	}

	/**
	 * A reply with code 0 and data switches the screen to read-only mode for the existing account;
	 * any other reply shows the entry controls, and an error leaves the layout unchanged.
	 */
	private void requestMyAlipayAccount() {
		CommonRequest.requestMyAliPayAccount(getActivity(), DaguanApplication.getInstance().getCurrentUserId(), new CommonRequest.HttpCallback() {
			@Override
			public void onBefore() {
			}

			@Override
			public void onSuccess(String result) {
				HttpResult requestResult = JSON.parseObject(result, HttpResult.class);
				if (requestResult != null
						&& requestResult.getCode() == 0
						&& requestResult.getData() != null) {

					// The data object is turned back into JSON text and parsed into AlipayAccount
					// before its fields are used.
					mAlipayAccount = JsonUtils.jsonToObject(requestResult.getData().toString(), AlipayAccount.class);
					mEtUserName.setText(mAlipayAccount.getAliPayUserName());
					mEtAlipayNum.setText(mAlipayAccount.getAliPayAccount());
					mEtUserName.setEnabled(false);
					mEtAlipayNum.setEnabled(false);
					mTvChange.setVisibility(View.VISIBLE);
					mLlVerifyCode.setVisibility(View.GONE);
					mLlDescription.setVisibility(View.GONE);
					mSubmit.setVisibility(View.GONE);
				} else {
					mLlVerifyCode.setVisibility(View.VISIBLE);
					mLlDescription.setVisibility(View.VISIBLE);
					mSubmit.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onError(Throwable ex) {
			}

			@Override
			public void onFinish() {

			}
		});
	}

	/**
	 * Shows progress before posting; both the success and error paths dismiss it. Only a JSON
	 * reply whose code is 0 counts as success, and an empty, unparsable or non-zero reply falls
	 * through to onError(null) and the failure toast.
	 */
	private void comfirm(TreeMap<String, Object> requestParams) {
		showProgress();
		CommonRequest.requestAddAliPayAccount(getActivity(), requestParams, new CommonRequest.HttpCallback() {
			@Override
			public void onBefore() {
			}

			@Override
			public void onSuccess(String result) {
				dismissProgress();
				if (TextUtil.isValidate(result)) {
					JSONObject object = null;
					try {
						object = new JSONObject(result);
						int code = object.optInt("code");
						if (code == 0 ) {
							ToastUtils.showToast(getActivity(), "操作成功");
							finish();
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				onError(null);
			}

			@Override
			public void onError(Throwable ex) {
				dismissProgress();
				ToastUtils.showToast(getActivity(), "绑定失败");
			}

			@Override
			public void onFinish() {

			}
		});
	}

	/**
	 * Sets the screen title and hides the right-hand navigation text.
	 */
	@Override
	protected void setNavigation() {
		super.setNavigation();
		navigationTitleTv.setText("绑定支付宝");
		navigationRightTv.setVisibility(View.INVISIBLE);
	}

	/**
	 * Static and holding only a weak reference, so a running countdown does not keep a closed
	 * activity in memory; once the activity is gone, ticks and finish do nothing.
	 */
	static class TimeCount extends CountDownTimer {

		WeakReference<BindAlipayAccountActivity> weakReference;
		private boolean timing;

		public TimeCount(long millisInFuture, long countDownInterval, BindAlipayAccountActivity activity) {
			super(millisInFuture, countDownInterval);
			timing = false;
			weakReference = new WeakReference<>(activity);
		}

		/**
		 * Restores the button text and colour and re-enables it so a new code can be requested.
		 */
		@Override
		//计时完毕时触发
		public void onFinish() {
			BindAlipayAccountActivity activity = weakReference.get();
			if (activity != null) {
				activity.mTvGetCode.setTextColor(Color.parseColor("#3D4553"));
				activity.mTvGetCode.setText("获取验证码");
				activity.mTvGetCode.setEnabled(true);
			}
		}

		@Override
		//计时过程
		public void onTick(long millisUntilFinished) {
			BindAlipayAccountActivity activity = weakReference.get();
			if (activity != null) {
				activity.mTvGetCode.setTextColor(Color.parseColor("#3D4553"));
				// Integer division drops the fraction, so 59400 ms left shows "59秒".
				long mSecond = millisUntilFinished / 1000;
				activity.mTvGetCode.setText(mSecond + "秒");
			}
		}
	}
}
