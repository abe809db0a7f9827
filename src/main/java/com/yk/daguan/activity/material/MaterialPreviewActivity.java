/*
 * Shows a material item passed in as JSON through the "data" intent extra, in three pages that are
 * kept in step with a radio-button tab bar. onCreate parses the entity, binds the views and wires
 * the tab listener, and only then builds the pager adapter. The tab listener and the pager's page
 * listener drive each other in both directions: tab checks move the page, and swipes check the
 * tab. A top-right icon opens a popup built in code with "分享" (share) and "举报" (report) entries,
 * and report leads to a text-input dialog.
 */
package com.yk.daguan.activity.material;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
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
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.biz.SharedBiz;
import com.yk.daguan.entity.ResumeDetailEntity;
import com.yk.daguan.entity.material.MaterialEntity;
import com.yk.daguan.fragment.ExperienceSyntheticInfoFragment;
import com.yk.daguan.fragment.material.MaterialCaseFragment;
import com.yk.daguan.fragment.material.MaterialIntroFragment;
import com.yk.daguan.utils.ArrowIconUtils;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.XRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pages are indexed 0, 1 and 2 in the same order in getItem, the tab listener and onPageSelected,
 * so adding a page means changing all three together with getCount.
 */
public class MaterialPreviewActivity extends BaseActivity {

    private ResumeDetailEntity resumeDetailEntity;

    private ViewPager workExperienceVp;

    private FragmentPagerAdapter adapter;

    private XRadioGroup workExperienceTabRb;

    /**
     * Cache of page fragments keyed by pager position, filled lazily by the adapter's getItem.
     */
    private HashMap<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();

    private TextView experienceNameTv;
    private TextView experienceAddrTv;
    private TextView workerTypeTv;
    private TextView experienceNumTv;
    private TextView appraiseScoreTv;
    private TextView cooperateCountTv;
    private TextView praiseCountTv;
    private TextView chatTv;
    private TextView callTv;

    private RadioButton workInfoRbt, workCaseRbt, syntheticInfoRbt;
    private View workInfoLine, workCaseLine, syntheticInfoLine;

    private ImageView navigationRightIv, navigationLeftIv;
    private ImageView iv_user_head;
    private PopupWindow navigationRightWindow;
    private TextView tx_idendity_status;

    /**
     * Popup menu labels; the popup's height and the click handler both depend on this list's size
     * and text.
     */
    private ArrayList<String> rightBtnList;
    private String status;
    private MaterialEntity materialEntity;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_detail);

        initNavigationRightBtns();
        initProgressDialog();

        // The "preview" status is set before the data is read.
        status = "preview";
        String detailStr = getIntent().getStringExtra("data");
        // If the "data" extra is absent, the entity can be null; reportResume checks for that
        // case.
        materialEntity = JSON.parseObject(detailStr, MaterialEntity.class);

        navigationRightIv = (ImageView) findViewById(R.id.navigationRightIv);
        iv_user_head = (ImageView) findViewById(R.id.iv_user_head);
        navigationRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMorePopupWindow();
            }
        });

        chatTv = (TextView) findViewById(R.id.chatTv);
        callTv = (TextView) findViewById(R.id.callTv);

        navigationLeftIv = (ImageView) findViewById(R.id.navigationLeftIv);

        tx_idendity_status = (TextView) findViewById(R.id.tx_idendity_status);
        navigationLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        workExperienceVp = (ViewPager) findViewById(R.id.workExperienceVp);
        // With three pages, a limit of 5 keeps every page attached once it is created, so
        // switching tabs never rebuilds a fragment.
        workExperienceVp.setOffscreenPageLimit(5);
        workExperienceTabRb = (XRadioGroup) findViewById(R.id.workExperienceTabRb);
        // Registered before the tab lines and the adapter exist; the adapter null check below
        // turns any early check event into a no-op after the lines are hidden.
        workExperienceTabRb.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(XRadioGroup group, int checkedId) {

                hideTabLines();
                if (adapter == null) {
                    return;
                }

                if (checkedId == R.id.workInfoRbt) {
                    workInfoLine.setVisibility(View.VISIBLE);

                    // Passing false jumps without the swipe animation, so a tab tap switches the
                    // page instantly.
                    workExperienceVp.setCurrentItem(0, false);
                } else if (checkedId == R.id.workCaseRbt) {
                    workCaseLine.setVisibility(View.VISIBLE);

                    workExperienceVp.setCurrentItem(1, false);
                } else if (checkedId == R.id.syntheticInfoRbt) {
                    syntheticInfoLine.setVisibility(View.VISIBLE);

                    workExperienceVp.setCurrentItem(2, false);
                }
            }
        });

        workInfoRbt = (RadioButton) findViewById(R.id.workInfoRbt);
        workCaseRbt = (RadioButton) findViewById(R.id.workCaseRbt);
        syntheticInfoRbt = (RadioButton) findViewById(R.id.syntheticInfoRbt);
        workInfoLine = findViewById(R.id.workInfoLine);
        workCaseLine = findViewById(R.id.workCaseLine);
        syntheticInfoLine = findViewById(R.id.syntheticInfoLine);

        experienceNameTv = (TextView) findViewById(R.id.experienceNameTv);
        experienceAddrTv = (TextView) findViewById(R.id.experienceAddrTv);
        workerTypeTv = (TextView) findViewById(R.id.workerTypeTv);
        experienceNumTv = (TextView) findViewById(R.id.experienceNumTv);
        appraiseScoreTv = (TextView) findViewById(R.id.appraiseScoreTv);
        cooperateCountTv = (TextView) findViewById(R.id.cooperateCountTv);
        praiseCountTv = (TextView) findViewById(R.id.praiseCountTv);

        // Must run last: it sets adapter, which the tab listener tests, and its page listener uses
        // the radio buttons looked up above.
        initViewPager();
    }

    private void initViewPager() {
        adapter = new WorkExperienceAdapter(getSupportFragmentManager());
        workExperienceVp.setAdapter(adapter);

        workExperienceVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Mirrors the tab listener: a swipe checks the matching button, whose listener then
            // shows that tab's underline and selects the same page.
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    workInfoRbt.setChecked(true);
                } else if (position == 1) {
                    workCaseRbt.setChecked(true);
                } else if (position == 2) {
                    syntheticInfoRbt.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Order here is display order, top to bottom, in the popup.
     */
    private void initNavigationRightBtns() {
        rightBtnList = new ArrayList<String>();
        rightBtnList.add("分享");
        rightBtnList.add("举报");
    }

    /**
     * Tabs show at most one underline, so all are hidden before the checked tab's line is made
     * visible.
     */
    private void hideTabLines() {
        workInfoLine.setVisibility(View.GONE);
        workCaseLine.setVisibility(View.GONE);
        syntheticInfoLine.setVisibility(View.GONE);
    }

    public ResumeDetailEntity getDetailEntity() {
        return resumeDetailEntity;
    }

    /**
     * Builds a fresh popup on each tap, with a small upward arrow on top and a dark column of text
     * buttons below it. Any exception while building or showing the popup is printed, and no popup
     * appears.
     */
    private void showMorePopupWindow() {
        try {
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.parseColor("#515151"));
            for (int i = 0; i < rightBtnList.size(); i++) {
                String btnString = rightBtnList.get(i);

                TextView btn = new TextView(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                lp.width = (int) getResources().getDimension(R.dimen.dp_100);
                lp.height = (int) getResources().getDimension(R.dimen.dp_43);
                btn.setGravity(Gravity.CENTER);
                btn.setTextColor(Color.WHITE);
                btn.setText(btnString);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // The label text selects the action, so the strings compared here must match
                // rightBtnList exactly.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView btn = (TextView) v;
                        String btnTest = btn.getText().toString();
                        if ("分享".equals(btnTest)) {
                            SharedBiz biz = new SharedBiz();
                        } else if ("举报".equals(btnTest)) {
                            showReportDialog();
                        }

                        // The popup may already be gone, because its dismiss listener clears the
                        // field.
                        if (navigationRightWindow != null) {
                            navigationRightWindow.dismiss();
                        }
                    }
                });
                layout.addView(btn, lp);
                // Separators go only between entries: two entries give button, line, button.
                if (i != (rightBtnList.size() - 1)) {
                    View lineView = new View(this);
                    LinearLayout.LayoutParams lp_line = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    lp_line.width = (int) getResources().getDimension(R.dimen.dp_100);
                    lp_line.height = (int) getResources().getDimension(R.dimen.dp_1);
                    lineView.setBackgroundColor(Color.WHITE);
                    layout.addView(lineView, lp_line);
                }
            }

            LinearLayout contentLayout = new LinearLayout(this);
            contentLayout.setOrientation(LinearLayout.VERTICAL

            );
            ImageView arrow = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.width = (int) getResources().getDimension(R.dimen.dp_16);
            lp.height = (int) getResources().getDimension(R.dimen.dp_12);
            // The arrow is pinned to the right edge, 10dp in, so that together with the negative x
            // offset below it points at the icon it drops from.
            lp.gravity = Gravity.RIGHT;
            lp.rightMargin = (int) getResources().getDimension(R.dimen.dp_10);
            contentLayout.addView(arrow, lp);
            arrow.setImageBitmap(ArrowIconUtils.getTopArrowBitmap(this, lp.width, lp.height, Color.parseColor("#515151")));

            contentLayout.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            float screenWidth = getResources().getDimension(R.dimen.dp_100);
            // The height is one 43dp row per entry plus the 12dp arrow: two entries give 86dp +
            // 12dp = 98dp. The width matches the 100dp buttons.
            float screenHeight = getResources().getDimension(R.dimen.dp_43) * rightBtnList.size() + (int) getResources().getDimension(R.dimen.dp_12);
            navigationRightWindow = new PopupWindow((int) screenWidth, (int) screenHeight);
            navigationRightWindow.setContentView(contentLayout);
            // Focusable, a non-null transparent background and outside-touchable together let a
            // tap outside the popup or the back key dismiss it.
            navigationRightWindow.setFocusable(true);
            navigationRightWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            navigationRightWindow.setOutsideTouchable(true);
            navigationRightWindow.setClippingEnabled(false);

            navigationRightWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clearing the reference lets the button handler skip dismissing a window that
                    // is already closed.
                    navigationRightWindow = null;
                }
            });

            // The 100dp-wide popup is shifted 80dp to the left of the icon's left edge, so it
            // hangs under the icon instead of running past the right side of the screen.
            int xOffSet = (-(int) getResources().getDimension(R.dimen.dp_80));
            int yOffSet = 0;
            navigationRightWindow.showAsDropDown(navigationRightIv, xOffSet, yOffSet, Gravity.BOTTOM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a dialog with a single-line text field and confirm and cancel actions.
     */
    public void showReportDialog() {
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle("举报简历");
        builder.setPlaceholder("在此输入举报内容");
        builder.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.addAction("确定", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                CharSequence text = builder.getEditText().getText();
                // Empty input keeps the dialog open and shows a toast asking for report content.
                // Only non-empty text closes the dialog and goes on to reportResume.
                if (text != null && text.length() > 0) {
                    dialog.cancel();
                    reportResume(text.toString());
                } else {
                    Toast.makeText(MaterialPreviewActivity.this, "请输入举报内容", Toast.LENGTH_SHORT).show();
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
     * Does nothing when no entity was parsed from the intent. Otherwise it shows a "举报成功" toast,
     * which says the report succeeded.
     */
    private void reportResume(String desc) {
        if (materialEntity == null) {
            return;
        }
        ToastUtils.showToast(this, "举报成功");
    }

    /**
     * Inner class, so it reads the activity's fragments cache and materialEntity directly.
     */
    public class WorkExperienceAdapter extends FragmentPagerAdapter {

        public WorkExperienceAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The FragmentPagerAdapter calls this only when no fragment for the position is already
         * held by the fragment manager. The local cache then returns the same instance on any
         * later call. A position outside 0 to 2 would cache and return null, but getCount keeps
         * the pager from asking for one.
         */
        @Override
        public Fragment getItem(int position) {
            if (fragments.containsKey(position)) {
                return fragments.get(position);
            } else {
                Fragment f = null;
                Bundle args = new Bundle();
                if (position == 0) {
                    f = new MaterialIntroFragment();
                } else if (position == 1) {
                    f = new MaterialCaseFragment();
                } else if (position == 2) {
                    f = new ExperienceSyntheticInfoFragment();
                }
                if (f != null) {
                    // Every page gets the material of the "data" extra, and its publisher's uid,
                    // which the grades page reads.
                    args.putParcelable("data", materialEntity);
                    args.putString("uid", String.valueOf(materialEntity.getUid()));
                    f.setArguments(args);
                }

                fragments.put(position, f);
                return f;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return (Fragment) super.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            // Fixed at three, matching the three tab buttons.
            return 3;
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager treat every page as changed whenever the data set is reported as
            // changed, so each page goes back through instantiateItem.
            return POSITION_NONE;
        }
    }
}
