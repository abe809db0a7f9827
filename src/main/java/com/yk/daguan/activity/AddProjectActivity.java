/*
 * Collects a new project's name and dates and returns them as the screen's result. Each date row
 * opens the same date picker and writes the chosen text into its own label. Confirm checks that
 * all three values are set and that the start is not after the end before setting RESULT_OK, while
 * cancel closes without a result.
 */
package com.yk.daguan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.dialog.CommonDialogUtils;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.utils.DateUtils;
import com.yk.daguan.utils.ToastUtils;

/**
 * 新建项目: asks the project's name and its start and end dates, and hands them back to
 * ManageProjectActivity ("projectTitle", "startTime", "endTime"), which creates the project.
 */
public class AddProjectActivity extends BaseActivity implements View.OnClickListener {

    private EditText projectTitleEt;
    private TextView startTimeTv;
    private TextView endTimeTv;
    private CommonDialogUtils commonDialogUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_project);
        projectTitleEt = findViewById(R.id.projectTitleEt);
        startTimeTv = findViewById(R.id.startTimeTv);
        endTimeTv = findViewById(R.id.endTimeTv);
        findViewById(R.id.startTimeRl).setOnClickListener(this);
        findViewById(R.id.endTimeRl).setOnClickListener(this);
        findViewById(R.id.cancelBtn).setOnClickListener(this);
        findViewById(R.id.confirmBtn).setOnClickListener(this);
        commonDialogUtils = new CommonDialogUtils();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.startTimeRl || v.getId() == R.id.endTimeRl) {
            // One handler serves both rows; the clicked row decides which label the picker fills.
            final TextView timeTv = v.getId() == R.id.startTimeRl ? startTimeTv : endTimeTv;
            commonDialogUtils.showDatePickerDialog(this, null, null, new CommonCallback() {
                @Override
                public void done(Object data) {
                    // A null pick clears the label, which confirm then reports as missing.
                    timeTv.setText(data != null ? data.toString() : "");
                }
            }).show();
        } else if (v.getId() == R.id.cancelBtn) {
            finish();
        } else if (v.getId() == R.id.confirmBtn) {
            // Values are trimmed, so text made only of spaces counts as empty.
            String title = projectTitleEt.getText().toString().trim();
            String startTime = startTimeTv.getText().toString().trim();
            String endTime = endTimeTv.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                ToastUtils.showToast(this, "项目名称不能为空!");
                return;
            }
            if (TextUtils.isEmpty(startTime)) {
                ToastUtils.showToast(this, "开始时间不能为空!");
                return;
            }
            if (TextUtils.isEmpty(endTime)) {
                ToastUtils.showToast(this, "结束时间不能为空!");
                return;
            }
            // Both labels are parsed back into dates; a positive comparison means the start is
            // later, so equal dates pass.
            if (DateUtils.compareDate(DateUtils.strTodate(startTime), DateUtils.strTodate(endTime)) > 0) {
                ToastUtils.showToast(this, "开始时间不能大于结束时间！");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("projectTitle", title);
            intent.putExtra("startTime", startTime);
            intent.putExtra("endTime", endTime);
            // The caller gets the three extras only with RESULT_OK; back or cancel leaves the
            // default cancelled result with no extras.
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
