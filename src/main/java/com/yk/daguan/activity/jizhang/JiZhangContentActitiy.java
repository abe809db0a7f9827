/*
 * Shows the details of one accounting entry. The PersonalJiZhangEntity passed under "data" is
 * turned into JSON and used as the values of the form described by check_jizhang_content.json,
 * which is then drawn.
 */
package com.yk.daguan.activity.jizhang;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.activity.form.FormController;
import com.yk.daguan.entity.PersonalJiZhangEntity;
import com.yk.daguan.utils.FileUtils;

/*查看记账内容*/
public class JiZhangContentActitiy extends BaseActivity {

    FormController fromController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_check_jizhang_content);
        PersonalJiZhangEntity personalJiZhangEntity = (PersonalJiZhangEntity) getIntent().getSerializableExtra("data");
        getIntent().getStringExtra("projectId");
        setPageTitle("查看明细");
        fromController = new FormController(this, null);
        String formJson = FileUtils.configFromAssets(this, "check_jizhang_content.json");
        // The values must be supplied before drawViews builds the views.
        fromController.setupFormData(formJson, JSON.toJSONString(personalJiZhangEntity));
        fromController.drawViews();
    }

}
