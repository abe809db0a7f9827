/*
 * Lets the user pick a start and an end date for an export and returns them to the calling
 * activity. onCreate shows a read-only title from the "title" intent extra and routes the two date
 * rows and two buttons to onClick. Each date row opens a picker from CommonDialogUtils. The
 * picker's callback checks the new date against the other field before writing it, so the pickers
 * never store a start that compares later than the end. Confirm requires both fields to be filled,
 * then finishes with RESULT_OK and "startTime" and "endTime" extras; cancel finishes without
 * setting a result.
 */
package com.yk.daguan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.dialog.CommonDialogUtils;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.utils.DateUtils;
import com.yk.daguan.utils.ToastUtils;

import java.util.Date;

/**
 * 导出日期选择对话框
 */

public class ExportDateSelectActivity extends Activity implements View.OnClickListener {

    private EditText projectTitleEt;
    private TextView startTimeTv;
    private TextView endTimeTv;
    private RelativeLayout startTimeRl;
    private RelativeLayout endTimeRl;
    private Button cancelBtn;
    private Button confirmBtn;

    private String title ;

    /**
     * Created once in onCreate and reused for every picker that the two date rows open.
     */
    private CommonDialogUtils commonDialogUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_add_project);

        title = getIntent().getStringExtra("title");

        // The project-title field of this layout only displays the passed-in title: its hint is
        // cleared and it is disabled. The title is null if the caller sent no "title" extra.
        projectTitleEt = (EditText) findViewById(R.id.projectTitleEt);
        projectTitleEt.setHint("");
        projectTitleEt.setEnabled(false);
        projectTitleEt.setText(title);

        startTimeRl = (RelativeLayout) findViewById(R.id.startTimeRl);
        endTimeRl = (RelativeLayout) findViewById(R.id.endTimeRl);

        startTimeTv = (TextView) findViewById(R.id.startTimeTv);
        endTimeTv = (TextView) findViewById(R.id.endTimeTv);

        startTimeTv.setHint("开始时间");
        endTimeTv.setHint("结束时间");

        cancelBtn = (Button) findViewById(R.id.cancelBtn);
        confirmBtn = (Button) findViewById(R.id.confirmBtn);

        startTimeRl.setOnClickListener(this);
        endTimeRl.setOnClickListener(this);

        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        commonDialogUtils = new CommonDialogUtils();

    }

    /**
     * Writes the text directly and skips the start-before-end check that the picker applies. The
     * null check makes calls before onCreate has bound the views do nothing.
     */
    public void setStartTime(String startTime) {
        if (startTimeTv != null) {
            startTimeTv.setText(startTime);
        }
    }

    public void setEndTime(String endTime) {
        if (endTimeTv != null) {
            endTimeTv.setText(endTime);
        }
    }

    @Override
    public void onClick(View v) {

        if (v == startTimeRl) {
            if (commonDialogUtils != null) {
                commonDialogUtils.showDatePickerDialog(this, null, null, new CommonCallback() {
                    @Override
                    public void done(Object data) {

                        // The picked start is rejected only when the end field already holds text
                        // and compareDate(start, end) is positive. In that case a toast is shown
                        // and the previous start value stays.
                        String endTime = endTimeTv.getText().toString();
                        if (!TextUtils.isEmpty(endTime) && data != null) {

                            Date startDate = DateUtils.strTodate(data.toString());
                            Date endDate = DateUtils.strTodate(endTime);

                            if (DateUtils.compareDate(startDate, endDate) > 0) {
                                ToastUtils.showToast(ExportDateSelectActivity.this, "开始时间不能大于结束时间！", 2000);
                                return;
                            }

                        }
                        // A null result from the picker clears the start field instead of keeping
                        // the old value.
                        startTimeTv.setText((data != null) ? data.toString() : "");
                    }
                }).show();
            }

        } else if (v == endTimeRl) {

            if (commonDialogUtils != null) {
                commonDialogUtils.showDatePickerDialog(this, null, null, new CommonCallback() {
                    @Override
                    public void done(Object data) {

                        // This mirrors the start picker. The dates are passed to compareDate in
                        // start, end order, so a positive result again means the start is later
                        // than the end and the picked end is rejected.
                        String startTime = startTimeTv.getText().toString();
                        if (!TextUtils.isEmpty(startTime) && data != null) {

                            Date endDate = DateUtils.strTodate(data.toString());
                            Date startDate = DateUtils.strTodate(startTime);

                            if (DateUtils.compareDate(startDate, endDate) > 0) {
                                ToastUtils.showToast(ExportDateSelectActivity.this, "结束时间不能小于开始时间！", 2000);
                                return;
                            }

                        }
                        // As with the start field, a null picker result empties the end field.
                        endTimeTv.setText((data != null) ? data.toString() : "");
                    }
                }).show();
            }


        } else if (v == cancelBtn) {

            // Finishing without setResult leaves the caller with RESULT_CANCELED and no extras.
            finish();

        } else if (v == confirmBtn) {
            String title = projectTitleEt.getText().toString().trim();
            String startTime = startTimeTv.getText().toString().trim();
            String endTime = endTimeTv.getText().toString().trim();

            // Both time strings are trimmed and must be non-empty. They are returned in whatever
            // format the picker wrote into the fields.
            if (TextUtils.isEmpty(startTime)) {
                ToastUtils.showToast(this, "开始时间不能为空!");
                return;
            }

            if (TextUtils.isEmpty(endTime)) {
                ToastUtils.showToast(this, "结束时间不能为空!");
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("startTime" , startTime);
            intent.putExtra("endTime" , endTime);
            setResult(RESULT_OK, intent);
            finish();

        }
    }
}
