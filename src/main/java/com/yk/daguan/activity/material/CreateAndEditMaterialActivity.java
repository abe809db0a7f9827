/*
 * Hosts a two-page editor for a material entry: it reads a status string and an optional
 * MaterialEntity from the launching intent, then builds a ViewPager whose page 0 is a case-editing
 * fragment and page 1 a basic-info fragment, and keeps a tab radio group and its underline views
 * in step with the visible page. A single JSONObject seeded with the current user id is shared
 * with each cached fragment that implements OnResumeEditUpdateListener. On publish, each such
 * fragment writes its fields into that object and may veto, and then the object is posted to the
 * server. The fragments map is filled by the pager adapter, so publishing only sees pages the
 * pager has already created. The back key and the left navigation icon both go through an exit
 * confirmation dialog.
 */
package com.yk.daguan.activity.material;

import android.app.Dialog;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.biz.SharedBiz;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.dialog.AuthenticationDialog;
import com.yk.daguan.entity.material.MaterialEntity;
import com.yk.daguan.fragment.material.EditBaseMaterialInfoFragment;
import com.yk.daguan.fragment.material.EditMaterialCaseFragment;
import com.yk.daguan.interfaces.DialogListener;
import com.yk.daguan.interfaces.OnResumeEditUpdateListener;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ArrowIconUtils;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.XRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建/编辑物料页面
 */
public class CreateAndEditMaterialActivity extends BaseActivity {
    /**
     * 页面状态
     */
    public static final String KEY_STATUS = "key_status";
    //预览
    public static final String STATUS_PREVIEW = "preview";
    //创建
    public static final String STATUS_CREATE = "create";
    //编辑
    public static final String STATUS_EDIT = "edit";
    //编辑简历数据
    private JSONObject resumeDetailJsonData = new JSONObject();

    @BindView(R.id.navigationRightIv)
    ImageView mNavigationRightIv;
    @BindView(R.id.iv_user_head)
    ImageView mIvUserHead;
    @BindView(R.id.experienceImgLl)
    LinearLayout mExperienceImgLl;
    @BindView(R.id.experienceNameTv)
    TextView mExperienceNameTv;
    @BindView(R.id.tv_one_key_publish)
    TextView mTvOneKeyPublish;
    @BindView(R.id.experienceAddrLl)
    LinearLayout mExperienceAddrLl;
    @BindView(R.id.experienceNumTv)
    TextView mExperienceNumTv;
    @BindView(R.id.appraiseScoreTv)
    TextView mAppraiseScoreTv;
    @BindView(R.id.praiseCountTv)
    TextView mPraiseCountTv;
    @BindView(R.id.cooperateCountTv)
    TextView mCooperateCountTv;
    @BindView(R.id.experienceHeaderRl)
    RelativeLayout mExperienceHeaderRl;
    @BindView(R.id.rbt_material_display)
    RadioButton mRbtMaterialDisplay;
    @BindView(R.id.workCaseLine)
    View mWorkCaseLine;
    @BindView(R.id.rbt_material_info)
    RadioButton mRbtMaterialInfo;
    @BindView(R.id.workInfoLine)
    View mWorkInfoLine;
    /**
     * The tab selector's check listener moves the pager, and the pager's page listener checks the
     * matching button back, so the two stay in step whichever side moves first.
     */
    @BindView(R.id.xrg_material_tab)
    XRadioGroup mXrgMaterialTab;
    @BindView(R.id.infoTabLl)
    LinearLayout mInfoTabLl;
    @BindView(R.id.vp_material)
    ViewPager mVpMaterial;
    //页面的状态，预览，创建，编辑
    private String status;
    /**
     * Created once in initPager; its getItem both builds the fragments and records them in
     * fragments.
     */
    private EditMaterialAdapter adapter;
    /**
     * Position-to-fragment cache shared by the adapter and onPublish; keys can only be 0 and 1
     * because getCount returns 2.
     */
    private HashMap<Integer, Fragment> fragments = new HashMap<>();
    //点击右侧按钮弹出的popupwindow数据
    private ArrayList<String> rightBtnList;
    //当前演示的物料
    MaterialEntity mMaterialEntity;
    //定义的右侧按钮popupwindow
    private PopupWindow navigationRightWindow;

    /**
     * Order matters here: ButterKnife.bind must come before any use of bound views, and status and
     * mMaterialEntity must be set before initPager, because the adapter copies both into each
     * fragment's arguments.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_material);
        ButterKnife.bind(this);
        initProgressDialog();
        // status is null when the intent carries no such extra; getItem then skips the uid
        // override and the fragments receive a null status.
        status = getIntent().getStringExtra(KEY_STATUS);
        mMaterialEntity = getIntent().getParcelableExtra("data");
        // Falling back to an empty entity keeps later calls such as getId in the share URL and
        // setuId in getItem from dereferencing null.
        if (mMaterialEntity == null) {
            mMaterialEntity = new MaterialEntity();
        }
        try {
            // Every publish payload starts with uid, and the fragments add their own keys to this
            // same object.
            resumeDetailJsonData.put("uid", DaguanApplication.getInstance().getCurrentUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        navigationRightIv = findViewById(R.id.navigationRightIv);
        //隐藏分享/举报
        navigationRightIv.setVisibility(View.GONE);
        navigationRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The publish button is the only caller of onPublish.
        mTvOneKeyPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPublish();
            }
        });

        //加载头像
        Glide.with(this).setDefaultRequestOptions(DaguanApplication.requestOptions).load(AppUrlConstant.getFileUri(DaguanApplication.getInstance().getUserInfoEntity().getAvatar())).into(mIvUserHead);

        // hideTabLines first clears both underlines so only the checked tab's line shows, and
        // setCurrentItem with false jumps without animation. A button checked from onPageSelected
        // re-enters this listener, which just re-selects the page already shown.
        mXrgMaterialTab.setOnCheckedChangeListener((group, checkedId) -> {
            //根据点击切换不同的fragment
            hideTabLines();
            if (checkedId == R.id.rbt_material_display) {
                mWorkCaseLine.setVisibility(View.VISIBLE);
                mVpMaterial.setCurrentItem(0, false);
            } else if (checkedId == R.id.rbt_material_info) {
                mWorkInfoLine.setVisibility(View.VISIBLE);
                mVpMaterial.setCurrentItem(1, false);
            }
        });
        // initPager runs after the tab listener is attached, so page-change callbacks can already
        // update the radio buttons.
        initPager();

        // The toolbar back icon uses the same confirmation path as the hardware back key.
        navigationLeftIv.setOnClickListener(view -> {
            showGoBackConfirmDialog();
        });
    }

    /**
     * 发布按钮
     */
    private void onPublish() {
        // Each cached fragment that implements the listener writes its fields into the shared
        // JSON. The first one whose onUpdateData returns false ends the method and nothing is
        // sent, but keys written before that point stay in the object for the next attempt.
        for (Integer integer : fragments.keySet()) {
            Fragment fragment = fragments.get(integer);
            if (fragment instanceof OnResumeEditUpdateListener) {
                OnResumeEditUpdateListener onResumeEditUpdateListener = (OnResumeEditUpdateListener) fragment;
                if (!onResumeEditUpdateListener.onUpdateData(resumeDetailJsonData)) {
                    //数据未通过校验，不能提交
                    return;
                }
            }
        }
        Log.e("发布物料", "onPublish: " + resumeDetailJsonData);
        //开始发布
        progressHUD.show();
        // The request body is the JSON text of the shared object; network failure and server
        // rejection both end in onError, which dismisses the progress HUD.
        CommonRequest.requestPostMaterialAdd(this, resumeDetailJsonData.toString(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String response) {
                progressHUD.dismiss();
                // Success needs a non-empty body that parses as JSON with code 0. optInt returns 0
                // when code is absent, so a JSON body without a code field also counts as success.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.optInt("code") == 0) {
                            ToastUtils.showToast(CreateAndEditMaterialActivity.this, "发布成功");
                            // RESULT_OK tells the launching screen that the entry was published
                            // before this screen closes.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // A non-zero code reuses onError so the HUD is dismissed and the same
                            // failure toast is shown.
                            onError(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onError(null);
                    }
                } else {
                    onError(null);
                }
            }

            @Override
            public void onError(Throwable ex) {
                progressHUD.dismiss();
                ToastUtils.showToast(CreateAndEditMaterialActivity.this, "发布失败");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 初始化viewPager
     */
    private void initPager() {
        // Keeps the radio group in step when the user swipes; positions other than 0 and 1 cannot
        // arrive because getCount is 2.
        mVpMaterial.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    mRbtMaterialDisplay.setChecked(true);
                } else if (position == 1) {
                    mRbtMaterialInfo.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter takes this activity's support FragmentManager, which therefore owns the
        // pages it creates.
        adapter = new EditMaterialAdapter(getSupportFragmentManager());
        mVpMaterial.setAdapter(adapter);
    }

    // 初始化导航栏右边按钮
    private void initNavigationRightBtns() {
        // Menu entries read by showMorePopupWindow; a single entry gives a popup of one row and no
        // divider.
        rightBtnList = new ArrayList<>();
        rightBtnList.add("分享");
    }

    /**
     * 切换不同的fragment，隐藏tab线
     */
    private void hideTabLines() {
        mWorkCaseLine.setVisibility(View.GONE);
        mWorkInfoLine.setVisibility(View.GONE);
    }

    /**
     * 点击右侧按钮 弹出popupwindow
     */
    private void showMorePopupWindow() {
        // Builds the popup in code: a dark vertical list with one centred TextView per entry of
        // rightBtnList, placed under a small upward arrow. Any exception during construction is
        // caught and printed, and the popup then does not appear.
        try {
            LinearLayout contentLayout = new LinearLayout(this);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.setBackgroundColor(Color.parseColor("#515151"));
            for (int i = 0; i < rightBtnList.size(); i++) {
                final String str = rightBtnList.get(i);
                TextView textView = new TextView(this);
                //设置TextView的布局属性
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // Each row is fixed at dp_100 wide and dp_43 tall, which replaces the MATCH_PARENT
                // values passed to the constructor.
                params.width = (int) getResources().getDimension(R.dimen.dp_100);
                params.height = (int) getResources().getDimension(R.dimen.dp_43);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.WHITE);
                textView.setText(str);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action is chosen from the row's visible text, so a label must equal
                        // one of the two strings exactly, or the click only closes the popup.
                        TextView view = (TextView) v;
                        String s = view.getText().toString();
                        if ("分享".equals(s)) {
                            //点击分享
                            SharedBiz sharedBiz = new SharedBiz();
                            String shareWebUrl = AppUrlConstant.MAIN_HOST + "/share/resume/" + mMaterialEntity.getId();

                            sharedBiz.showShare(CreateAndEditMaterialActivity.this, shareWebUrl, "简历分享", "工人求职，企业招聘，海量订单，尽在大观饰界！", null, null);

                        } else if ("举报".equals(s)) {
                            showReportDialog();
                        }
                        // The null check is needed because the dismiss listener resets the field
                        // to null.
                        if (navigationRightWindow != null) {
                            navigationRightWindow.dismiss();
                        }
                    }
                });
                contentLayout.addView(textView, params);

                // Dividers go only between rows: with two entries, one white divider is added
                // after the first row and none after the last.
                if (i != rightBtnList.size() - 1) {
                    View lineView = new View(this);
                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    lineParams.width = (int) getResources().getDimension(R.dimen.dp_100);
                    lineParams.height = (int) getResources().getDimension(R.dimen.dp_1);
                    lineView.setBackgroundColor(Color.WHITE);
                    contentLayout.addView(lineView, lineParams);
                }
            }
            LinearLayout weaveLayout = new LinearLayout(this);
            weaveLayout.setOrientation(LinearLayout.VERTICAL);
            //添加一个向上箭头

            ImageView arrowIv = new ImageView(this);
            LinearLayout.LayoutParams arrowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            arrowLayoutParams.width = (int) getResources().getDimension(R.dimen.dp_16);
            arrowLayoutParams.height = (int) getResources().getDimension(R.dimen.dp_12);
            arrowLayoutParams.gravity = Gravity.RIGHT;
            arrowLayoutParams.rightMargin = (int) getResources().getDimension(R.dimen.dp_10);
            weaveLayout.addView(arrowIv, arrowLayoutParams);
            // The arrow bitmap is drawn at the size of its layout params and in the list's
            // background colour, so it joins the list visually.
            arrowIv.setImageBitmap(ArrowIconUtils.getTopArrowBitmap(this, arrowLayoutParams.width, arrowLayoutParams.height, Color.parseColor("#515151")));


            weaveLayout.addView(contentLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            int popupWidth = (int) getResources().getDimension(R.dimen.dp_100);
            // Height is one dp_43 row per entry plus dp_12 for the arrow; for example, two entries
            // give 2 × dp_43 + dp_12.
            int popupHeight = (int) (getResources().getDimension(R.dimen.dp_43) * (rightBtnList.size()) + (int) getResources().getDimension(R.dimen.dp_12));
            navigationRightWindow = new PopupWindow(popupWidth, popupHeight);
            navigationRightWindow.setContentView(weaveLayout);
            // Being focusable with a transparent background and outside touches enabled lets a tap
            // outside or the back key close the popup.
            navigationRightWindow.setFocusable(true);
            navigationRightWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            navigationRightWindow.setOutsideTouchable(true);
            // With clipping disabled, the window may extend past the screen edge instead of being
            // pushed back inside it.
            navigationRightWindow.setClippingEnabled(false);
            navigationRightWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clearing the reference on every dismissal means the next call builds a fresh
                    // popup.
                    navigationRightWindow = null;
                }
            });
            // The dp_80 left shift, with the arrow right-aligned and a dp_10 margin in a
            // dp_100-wide popup, brings the arrow near the anchor icon.
            int offX = -(int) getResources().getDimension(R.dimen.dp_80);
            int offY = 0;
            navigationRightWindow.showAsDropDown(navigationRightIv, offX, offY, Gravity.BOTTOM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 举报
     */
    public void showReportDialog() {
        // The confirm action closes the dialog only when the input is non-empty; otherwise the
        // dialog stays open and a toast asks for text, so reportResume never receives empty
        // content.
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle("举报简历");
        builder.setPlaceholder("在此输入举报内容")
                .setInputType(InputType.TYPE_CLASS_TEXT);
        builder.addAction("确定", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                CharSequence text = builder.getEditText().getText();
                if (text != null && text.length() > 0) {
                    dialog.cancel();
                    reportResume(text.toString());
                } else {
                    Toast.makeText(CreateAndEditMaterialActivity.this, "请输入举报内容", Toast.LENGTH_SHORT).show();
                }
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
     * 提交举报信息
     *
     * @param str 举报内容
     */
    private void reportResume(String str) {
        // Returns before showing progress when there is no entity to report.
        if (mMaterialEntity == null) {
            return;
        }
        progressHUD.show();
        //TODO 提交举报数据
    }

    //物料适配器
    public class EditMaterialAdapter extends FragmentPagerAdapter {

        public EditMaterialAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        /**
         * Builds each page lazily on first request and caches it, so a repeat call for the same
         * position returns the same instance. Both pages get the same arguments: the entity under
         * data, its uid, and the status.
         */
        @Override
        public Fragment getItem(int position) {
            //从集合中取出实例化的对象，如果没有，就立即初始化一个放入到集合中。再取出来
            if (fragments.containsKey(position)) {
                return fragments.get(position);
            } else {
                Fragment fragment = null;
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", mMaterialEntity);
                // Only create and edit stamp the current user's id onto the entity, through
                // Long.parseLong, which throws NumberFormatException for a non-numeric id. Any
                // other status, preview included, keeps the uid the entity arrived with.
                if (STATUS_CREATE.equals(status) || STATUS_EDIT.equals(status)) {
                    mMaterialEntity.setuId(Long.parseLong(DaguanApplication.getInstance().getCurrentUserId()));
                }
                bundle.putSerializable("uid", mMaterialEntity.getuId());
                bundle.putString(KEY_STATUS, status);
                if (position == 0) {
                    fragment = new EditMaterialCaseFragment();
                } else if (position == 1) {
                    fragment = new EditBaseMaterialInfoFragment();
                }
                // A position other than 0 or 1 leaves fragment null, and that null is still cached
                // and returned; getCount keeps the pager from asking for such positions.
                if (fragment != null)
                    fragment.setArguments(bundle);
                fragments.put(position, fragment);
                return fragment;
            }
        }

        /**
         * After a restore, the FragmentManager can hand back an existing fragment without calling
         * getItem. Recording the returned instance keeps fragments pointing at the pages actually
         * shown, which onPublish depends on.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed whenever notifyDataSetChanged
         * is called.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;//重新加载
        }
    }


    /**
     * Returning without calling super for back means the default back handling never starts, so
     * only the dialog's confirm button closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showGoBackConfirmDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示退出编辑确认弹框
     */
    private void showGoBackConfirmDialog() {
        // The dialog receives its message, an empty href and both button labels through this
        // key-sorted map.
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("message", "您确定要退出么？");
        param.put("href", "");
        param.put("cancel", "取消");
        param.put("confirm", "确认");

        final AuthenticationDialog dialog = new AuthenticationDialog(getActivity(), param);
        dialog.setDialogListener(new DialogListener() {
            @Override
            public void onConfirm(Dialog dialog, Object object) {
                // Confirm closes the screen without publishing anything, and cancel only closes
                // the dialog.
                dialog.dismiss();
                finish();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onDismiss(Dialog dialog) {
            }
        });
        dialog.show();
    }
}
