/*
 * Date form row built on SpinForm. Selecting opens a year-month-day picker that starts at the last
 * chosen date. On confirm it writes the date as yyyy-MM-dd into both the field and the upload
 * value.
 */
package com.yk.daguan.activity.form;

import android.app.Activity;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateForm extends SpinForm {

	SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Starts at the current time and is replaced on each confirm, so reopening the picker starts
	 * at the previous choice.
	 */
	private Date mDate = new Date();

	public DateForm(Activity activity, FormElementBean formBean) {
		super(activity, formBean);
	}

	@Override
	protected void onStartToSelect() {
		DatePickDialog dialog = new DatePickDialog(getContext());
		dialog.setYearLimt(30);
		dialog.setTitle("选择时间");
		dialog.setType(DateType.TYPE_YMD);
		dialog.setStartDate(mDate);
		dialog.setMessageFormat("yyyy-MM-dd");
		dialog.setOnChangeLisener(null);
		dialog.setOnSureLisener(new OnSureLisener() {
			@Override
			public void onSure(Date date) {
				mDate = date;
				mEditText.setText(mSimpleDateFormat.format(date));
				// The upload value is read back from the field, so it always equals the formatted
				// text.
				getUploadValue().setV(mEditText.getText().toString());
			}
		});
		dialog.show();
	}
}
