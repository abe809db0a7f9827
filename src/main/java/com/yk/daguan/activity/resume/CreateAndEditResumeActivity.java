/*
 * Lets the user create a new resume, or edit or preview an existing one. It shows a header
 * (avatar, name, location) above a two-page ViewPager holding a work-info fragment and a work-case
 * fragment. In create mode the pager is built at once around an empty ResumeDetailEntity.
 * Otherwise the details are fetched by resume id first, the pager is built only after that
 * succeeds, and the activity finishes if it fails. On publish, every cached fragment that
 * implements OnResumeEditUpdateListener writes its fields into one shared JSONObject seeded with
 * the user id, and that object is posted to the edit or add endpoint chosen by the status extra.
 */
package com.yk.daguan.activity.resume;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.biz.SharedBiz;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.entity.ResumeDetailEntity;
import com.yk.daguan.entity.ResumeEntity;
import com.yk.daguan.event.EventResumeUpdate;
import com.yk.daguan.fragment.ExperienceWorkCaseFragment;
import com.yk.daguan.fragment.ExperienceWorkInfoFragment;
import com.yk.daguan.interfaces.OnResumeEditUpdateListener;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ArrowIconUtils;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.XRadioGroup;
import com.yk.daguan.xutils.ViewUtils;
import com.yk.daguan.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateAndEditResumeActivity extends BaseActivity {

    private RadioButton workInfoRbt;
    private RadioButton workCaseRbt;
    private View workInfoLine;
    private View workCaseLine;
    private ViewPager workExperienceVp;
    /**
     * Request body for publishing. It is created once, so a second publish attempt reuses the same
     * object and overwrites keys rather than starting empty.
     */
    private JSONObject resumeDetailJsonData = new JSONObject();
    private XRadioGroup workExperienceTabRb;
    /**
     * Created only in initPager, so it stays null until the pager exists.
     */
    private EidtWorkExperienceAdapter adapter;
    /**
     * Labels for the popup menu. Each label is both displayed and matched as text in the click
     * handler, so the two must stay identical.
     */
    private ArrayList<String> rightBtnList;
    private ImageView navigationRightIv;

    /**
     * Non-null only while the popup is showing, because its dismiss listener sets it back to null.
     */
    private PopupWindow navigationRightWindow;
    /**
     * Page position mapped to its fragment. Both getItem and instantiateItem fill it, and
     * onPublish reads it, so only fragments present here take part in publishing.
     */
    private HashMap<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();

    /**
     * Values for the KEY_STATUS extra. A missing or unknown value takes the non-create branches:
     * the details are loaded, and publishing uses the add endpoint unless the value is exactly
     * "edit".
     */
    public static final String STATUS_CREATE = "create";
    public static final String STATUS_EDIT = "edit";
    public static final String STATUS_PREVIEW = "preview";
    /**
     * Read from the "data" extra and replaced by an empty entity when absent, so later getters run
     * on a real object.
     */
    ResumeEntity resumeEntity;
    @ViewInject(R.id.experienceNameTv)
    TextView experienceNameTv;
    @ViewInject(R.id.experienceAddrTv)
    TextView experienceAddrTv;
    private ImageView iv_user_head;
    private TextView oneKeyPublistTv;

    /**
     * Key for the status, used both as the intent extra and as a fragment argument.
     */
    public static final String KEY_STATUS = "key_status";
    private String status;
    private ImageView navigationLeftIv;
    /**
     * Set before initPager on both paths, because getItem puts it into every fragment's arguments.
     * Stays null in non-create modes until the detail request succeeds.
     */
    private ResumeDetailEntity resumeDetailEntity;

    /**
     * setContentView runs before ViewUtils.inject and every findViewById, so the annotated and
     * looked-up views come from the inflated layout.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_work_experience);
        initProgressDialog();
        ViewUtils.inject(this);
        status = (String) getIntent().getStringExtra(KEY_STATUS);
        resumeEntity = getIntent().getParcelableExtra("data");
        if (resumeEntity == null) {
            resumeEntity = new ResumeEntity();
        }
        try {
            // Seeded first, so every published body carries the current user id whatever the
            // fragments add later.
            resumeDetailJsonData.put("uid", DaguanApplication.getInstance().getCurrentUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        initNavigationRightBtns();
        navigationRightIv = (ImageView) findViewById(R.id.navigationRightIv);
        navigationRightIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        iv_user_head = (ImageView) findViewById(R.id.iv_user_head);
        oneKeyPublistTv  = (TextView) findViewById(R.id.oneKeyPublistTv);
        oneKeyPublistTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPublish();
            }
        });
        // Create mode shows the logged-in user's avatar. Other modes first show the avatar of the
        // passed entity, which requestDetail later replaces with the avatar from the loaded
        // details.
        if (STATUS_CREATE.equals(status)) {
            Glide.with(CreateAndEditResumeActivity.this).setDefaultRequestOptions(DaguanApplication.requestOptions).load(AppUrlConstant.getFileUri(DaguanApplication.getInstance().getUserInfoEntity().getAvatar())).into(iv_user_head);
        }
        else {
            Glide.with(CreateAndEditResumeActivity.this).setDefaultRequestOptions(DaguanApplication.requestOptions).load(AppUrlConstant.getFileUri(resumeEntity.getAvatar())).into(iv_user_head);
        }

        navigationLeftIv = (ImageView) findViewById(R.id.navigationLeftIv);
        navigationLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        workExperienceVp = (ViewPager) findViewById(R.id.workExperienceVp);
        workExperienceTabRb = (XRadioGroup) findViewById(R.id.workExperienceTabRb);
        // Hides both underlines first, so only the line of the chosen tab becomes visible.
        // setCurrentItem is passed false so the page jumps instead of scrolling.
        workExperienceTabRb.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(XRadioGroup group, int checkedId) {
                hideTabLines();
                // Case tab maps to page 1 and info tab to page 0, matching the adapter's
                // positions.
                if (checkedId == R.id.workCaseRbt) {
                    workExperienceVp.setCurrentItem(1, false);
                    workCaseLine.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.workInfoRbt) {
                    workInfoLine.setVisibility(View.VISIBLE);
                    workExperienceVp.setCurrentItem(0, false);
                }
            }
        });
        workInfoRbt = (RadioButton) findViewById(R.id.workInfoRbt);
        workCaseRbt = (RadioButton) findViewById(R.id.workCaseRbt);
        workInfoLine = findViewById(R.id.workInfoLine);
        workCaseLine = findViewById(R.id.workCaseLine);

        // Checked before any adapter is attached. The pager starts on page 0 either way.
        workInfoRbt.setChecked(true);
        // Only create mode builds the pager synchronously. The other modes build it inside the
        // asynchronous detail callback.
        if (STATUS_CREATE.equals(status)) {
            resumeDetailEntity = new ResumeDetailEntity();
            initPager();
        } else {
            requestDetail();
        }
    }

    /**
     * Any listener fragment that returns false from onUpdateData stops publishing before a request
     * is sent. The fragments are asked in HashMap iteration order, which is not guaranteed to be
     * page order.
     */
    private void onPublish() {
        for (Integer key : fragments.keySet()) {
            Fragment fragment = fragments.get(key);
            if (fragment instanceof OnResumeEditUpdateListener) {
                if (!((OnResumeEditUpdateListener) fragment).onUpdateData(resumeDetailJsonData)) {
                    return;
                }
            }
        }
        // Logs the full assembled body before sending.
        Log.e("发布简历", "onPublish: " + resumeDetailJsonData);

        progressHUD.show();
        // Only the exact value "edit" selects the edit endpoint. Create mode and any other value
        // go to the add endpoint.
        if (status.equals("edit")) {
            CommonRequest.requestPostResumeEdit(this, resumeDetailJsonData.toString(), new CommonRequest.HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    if (progressHUD != null) {
                        progressHUD.dismiss();
                    }
                    // Success needs a non-empty response that parses with code 0. optInt("code")
                    // returns 0 when the key is missing, so a JSON object without a code also
                    // counts as success here.
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.optInt("code") == 0) {
                                ToastUtils.showToast(CreateAndEditResumeActivity.this, "发布成功");
                                // RESULT_OK tells the launching screen that the resume changed.
                                setResult(RESULT_OK);
                                CreateAndEditResumeActivity.this.finish();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Every non-success outcome goes through onError(null), so dismissing the
                    // progress indicator and showing the failure toast happen in one place.
                    onError(null);
                }

                @Override
                public void onError(Throwable ex) {
                    if (progressHUD != null) {
                        progressHUD.dismiss();
                    }
                    ToastUtils.showToast(CreateAndEditResumeActivity.this, "发布失败");
                }

                @Override
                public void onBefore() {

                }

                @Override
                public void onFinish() {

                }
            });
        } else {
            CommonRequest.requestPostResumeAdd(this, resumeDetailJsonData.toString(), new CommonRequest.HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    if (progressHUD != null) {
                        progressHUD.dismiss();
                    }
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.optInt("code") == 0) {
                                ToastUtils.showToast(CreateAndEditResumeActivity.this, "发布成功");
                                setResult(RESULT_OK);
                                // Only the add path posts a sticky EventResumeUpdate. A sticky
                                // event is still delivered to subscribers that register after it
                                // was posted.
                                EventBus.getDefault().postSticky(new EventResumeUpdate());
                                CreateAndEditResumeActivity.this.finish();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Same fallback as the edit path: any result other than code 0 is reported as
                    // a failure.
                    onError(null);
                }

                @Override
                public void onError(Throwable ex) {
                    if (progressHUD != null) {
                        progressHUD.dismiss();
                    }
                    ToastUtils.showToast(CreateAndEditResumeActivity.this, "发布失败");
                }

                @Override
                public void onBefore() {

                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * Fetches the resume by id, fills the header and resumeDetailEntity, and only then builds the
     * pager. Any failure shows a toast and finishes the activity, since the pages would otherwise
     * never appear.
     */
    private void requestDetail() {
        progressHUD.show();
        CommonRequest.requestResumeBaseInfo(this, resumeEntity.getResumeId() + "", new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (progressHUD != null) {
                    progressHUD.dismiss();
                }
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // Defaults to -1 here, so a response without a code is treated as a
                        // failure, unlike the publish callbacks.
                        if (json.optInt("code", -1) == 0) {
                            resumeDetailEntity = JSON.parseObject(json.optString("data"), ResumeDetailEntity.class);
                            Log.e("简历", "onSuccess: " + resumeDetailEntity.toString());
                            // When jobType is "05" the header shows the company field; for any
                            // other value it shows the username.
                            if ("05".equals(resumeDetailEntity.getUserResumeTotal().getJobType())) {
                                experienceNameTv.setText(resumeDetailEntity.getUserResumeTotal().getCompany());
                            } else {
                                experienceNameTv.setText(resumeDetailEntity.getUserResumeTotal().getUsername());
                            }
                            experienceAddrTv.setText(resumeDetailEntity.getUserResumeTotal().getLocal());
                            Glide.with((Context) getActivity()).setDefaultRequestOptions(DaguanApplication.requestOptions).load(AppUrlConstant.getFileUri(resumeDetailEntity.getUserResumeTotal().getAvatar())).into(iv_user_head);
                            // Runs only after resumeDetailEntity is assigned, because getItem
                            // copies it into the fragment arguments.
                            initPager();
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
                if (progressHUD != null) {
                    progressHUD.dismiss();
                }
                ToastUtils.showToast(CreateAndEditResumeActivity.this, "获取简历信息失败");
                // Finishing here leaves no half-built screen without pages.
                finish();
            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Fixed two-page adapter that records every fragment it hands out in the shared fragments map.
     */
    public class EidtWorkExperienceAdapter extends FragmentPagerAdapter {

        public EidtWorkExperienceAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A fragment already in the map is returned as is, so each position is built at most
            // once while the map holds it.
            if (fragments.containsKey(position)) {
                return fragments.get(position);
            }
            Fragment f = null;
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", resumeEntity);
            bundle.putSerializable("detail", resumeDetailEntity);
            // Create and edit force the uid to the current user. Preview keeps whatever uid the
            // passed entity carried.
            if (STATUS_CREATE.equals(status) || STATUS_EDIT.equals(status)) {
                resumeEntity.setUid(DaguanApplication.getInstance().getCurrentUserId());
            }
            bundle.putSerializable("uid", resumeEntity.getUid());
            bundle.putString(KEY_STATUS, status);
            // Position 0 gives the work-info page and position 1 the work-case page. getCount
            // limits positions to these two.
            if (position == 0) {
                f = new ExperienceWorkInfoFragment();
            } else if (position == 1) {
                f = new ExperienceWorkCaseFragment();
            }
            if (f != null) {
                f.setArguments(bundle);
            }
            fragments.put(position, f);
            return f;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super may return a fragment that the FragmentManager already holds, for example
            // after the activity is recreated, without calling getItem. Storing the result keeps
            // the map pointing at the fragments actually shown.
            Fragment f = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, f);
            return f;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every item as changed whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }
    }

    /**
     * The page listener checks the matching tab, completing the two-way sync with the tab group's
     * listener. Each startup path calls this once.
     */
    private void initPager() {
        workExperienceVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    workInfoRbt.setChecked(true);
                } else if (position == 1) {
                    workCaseRbt.setChecked(true);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        adapter = new EidtWorkExperienceAdapter(getSupportFragmentManager());
        workExperienceVp.setAdapter(adapter);
    }

    /**
     * The menu currently holds a single share entry.
     */
    private void initNavigationRightBtns() {
        rightBtnList = new ArrayList<String>();
        rightBtnList.add("分享");
    }

    /**
     * Called before showing one underline, so both are hidden first.
     */
    private void hideTabLines() {
        workInfoLine.setVisibility(View.GONE);
        workCaseLine.setVisibility(View.GONE);
    }

    /**
     * Returns null in non-create modes until the detail request has succeeded.
     */
    public ResumeDetailEntity getDetailEntity() {
        return resumeDetailEntity;
    }

    // 更多操作
    private void showMorePopupWindow() {
        // Builds the popup in code: a dark vertical list of labels under a small upward arrow,
        // anchored below the right navigation icon.
        try {


            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setBackgroundColor(Color.parseColor("#515151"));
            // One TextView per label, with a white divider after every item except the last.
            for (int i = 0; i < rightBtnList.size(); i++) {
                String name = rightBtnList.get(i);
                TextView button = new TextView(this);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The MATCH_PARENT values given to the constructor are overwritten here with fixed
                // dimension sizes.
                textParams.width = (int) getResources().getDimension(R.dimen.dp_100);
                textParams.height = (int) getResources().getDimension(R.dimen.dp_43);
                button.setGravity(Gravity.CENTER);
                button.setTextColor(Color.WHITE);
                button.setText(name);//设置显示文字
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);//设置字体大小
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dispatches on the displayed text, so each branch fires only for the
                        // exact label string.
                        String btnText = ((TextView) v).getText().toString();
                        if ("分享".equals(btnText)) {
                            SharedBiz sharedBiz = new SharedBiz();
                            // The share link is MAIN_HOST followed by the resume path and the
                            // resume id.
                            String url = AppUrlConstant.MAIN_HOST + "/share/resume/" + resumeEntity.getResumeId();
                            sharedBiz.showShare(CreateAndEditResumeActivity.this, url, "简历分享", "工人求职，企业招聘，海量订单，尽在大观饰界！", null, null);
                        } else if ("举报".equals(btnText)) {
                            showReportDialog();
                        }
                        // Dismisses after any item click. The null check is there because the
                        // dismiss listener clears the field.
                        if (navigationRightWindow != null) {
                            navigationRightWindow.dismiss();
                        }
                    }
                });
                linearLayout.addView(button, textParams);
                if (i != rightBtnList.size() - 1) {
                    View divider = new View(this);
                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    lineParams.width = (int) getResources().getDimension(R.dimen.dp_100);
                    lineParams.height = (int) getResources().getDimension(R.dimen.dp_1);
                    divider.setBackgroundColor(Color.WHITE);
                    linearLayout.addView(divider, lineParams);
                }
            }

            // Outer column: the arrow image, right-aligned with a right margin, sits above the
            // list.
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);

            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            imgParams.width = (int) getResources().getDimension(R.dimen.dp_16);
            imgParams.height = (int) getResources().getDimension(R.dimen.dp_12);
            imgParams.gravity = Gravity.RIGHT;
            imgParams.rightMargin = (int) getResources().getDimension(R.dimen.dp_10);
            layout.addView(imageView, imgParams);
            // The arrow is drawn in the same colour as the list background, so the two read as one
            // shape.
            imageView.setImageBitmap(ArrowIconUtils.getTopArrowBitmap(this, imgParams.width, imgParams.height, Color.parseColor("#515151")));

            layout.addView(linearLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            float popWidth = getResources().getDimension(R.dimen.dp_100);
            // Height is one item height per label plus the arrow height. With the single share
            // label this is dp_43 + dp_12, and no divider is added.
            float popHeight = getResources().getDimension(R.dimen.dp_43) * rightBtnList.size() + (int) getResources().getDimension(R.dimen.dp_12);
            navigationRightWindow = new PopupWindow((int) popWidth,
                    (int) popHeight);
            navigationRightWindow.setContentView(layout);
            navigationRightWindow.setFocusable(true);
            // A background drawable together with outside touchability lets a tap outside close
            // the popup. Older platform versions need the background for that.
            navigationRightWindow.setBackgroundDrawable(new ColorDrawable(0));
            navigationRightWindow.setOutsideTouchable(true);
            navigationRightWindow.setClippingEnabled(false);
            navigationRightWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    navigationRightWindow = null;
                }

            });
            // A negative x offset of dp_80 shifts the dp_100-wide popup left, so it stays on
            // screen under the right-edge icon.
            int popupOffsetX = -(int) getResources().getDimension(R.dimen.dp_80);
            navigationRightWindow.showAsDropDown(navigationRightIv, popupOffsetX,
                    0, Gravity.BOTTOM);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Dialog with a text field for a report reason. Confirming with empty text shows a toast and
     * returns before cancel, so the dialog stays open.
     */
    public void showReportDialog() {
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle("举报简历")
                .setPlaceholder("在此输入举报内容")
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        CharSequence text = builder.getEditText().getText();
                        if (text == null || text.length() <= 0) {
                            Toast.makeText(CreateAndEditResumeActivity.this, "请输入举报内容", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The dialog closes first, then the report request starts with the entered
                        // text.
                        dialog.cancel();
                        reportResume(text.toString());

                    }
                });
        builder.addAction("取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Sends a report for the current resume. onCreate always assigns resumeEntity, so the null
     * check returns early only if the field is cleared elsewhere.
     */
    private void reportResume(String reason) {
        if (resumeEntity == null) {
            return;
        }
        progressHUD.show();
        // Sends the current user id, report type "02", the resume id and the reason.
        CommonRequest.requestReport(this, DaguanApplication.getInstance().getCurrentUserId(), "02", resumeEntity.getResumeId() + "", reason, new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (progressHUD != null) {
                    progressHUD.dismiss();
                }
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // As in publish, a missing code counts as 0 and therefore as success.
                        if (object.optInt("code") == 0) {
                            ToastUtils.showToast(CreateAndEditResumeActivity.this, "举报成功");
                            // A successful report also closes this screen with RESULT_OK.
                            setResult(RESULT_OK);
                            CreateAndEditResumeActivity.this.finish();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Any other outcome falls through to the shared failure handling.
                onError(null);
            }

            @Override
            public void onError(Throwable ex) {
                if (progressHUD != null) {
                    progressHUD.dismiss();
                }
                ToastUtils.showToast(CreateAndEditResumeActivity.this, "举报失败");
            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
