/*
 * Shows and edits the basic personal section of a resume (name, gender, nation, birthday, two
 * address fields, self description and contact) in one of three modes read from the fragment
 * arguments. The shared state is the resume base object held by the host activity: onCreate makes
 * sure it exists, and getView fills the views either from it or from the passed resume entity. In
 * edit and create modes, text watchers and picker callbacks write each change straight back into
 * that shared object. onUpdateData, from the update listener interface, copies the visible texts
 * (not the model) into a request JSON object and can refuse the update when the name is empty.
 */
package com.yk.daguan.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.resume.CreateAndEditResumeActivity;
import com.yk.daguan.activity.resume.ResumePreviewActivity;
import com.yk.daguan.entity.ResumeDetailBase;
import com.yk.daguan.entity.ResumeDetailEntity;
import com.yk.daguan.entity.ResumeEntity;
import com.yk.daguan.interfaces.OnResumeEditUpdateListener;
import com.yk.daguan.utils.DateUtils;
import com.yk.daguan.utils.DialogUtils;
import com.yk.daguan.utils.TextUtil;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.AddrPickerAreaView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseExperienceInfoFragment extends CacheViewBaseFrag implements OnResumeEditUpdateListener {
    /**
     * Mode read from the "key_status" argument, either "preview", "create" or "edit"; it is an
     * empty string when the argument is absent, which matches none of the branches in getView.
     */
    private String status;
    private View contentView;
    private EditText experienceNameTv;
    private ImageView genderIv;
    private ImageView nationIv;
    private ImageView birthdayIv;
    private ImageView localIv;
    private ImageView liveIv;
    private TextView genderTv;
    private TextView nationTv;
    private TextView birthdayTv;
    private TextView localTv;
    private TextView liveTv;
    private EditText myDescEt;
    /**
     * Resume passed under the "data" argument; in preview its fields fill the views, and in edit
     * its id is sent as "resumeId" by onUpdateData.
     */
    private ResumeEntity resumeEntity;
    private TextView contactTv;
    private RelativeLayout contactRow;

    /**
     * Returns the detail entity owned by the host activity, shared with it by reference, so
     * setters called on it here change the host's data directly. Only the two resume activities
     * are handled and any other host yields null; the callers in this class use the result without
     * a check, so the fragment relies on being hosted by one of them.
     */
    private ResumeDetailEntity getDetailEntity() {
        if (getActivity() instanceof CreateAndEditResumeActivity) {
            Log.e(TAG, "getDetailEntity: 123" + ((CreateAndEditResumeActivity) getActivity()).getDetailEntity());
            return ((CreateAndEditResumeActivity) getActivity()).getDetailEntity();
        } else if (getActivity() instanceof ResumePreviewActivity) {
            Log.e(TAG, "getDetailEntity: 124");
            return ((ResumePreviewActivity) getActivity()).getDetailEntity();
        }
        return null;
    }

    /**
     * The 56 options offered by the nation picker; the chosen string is stored into the model and
     * shown exactly as listed.
     */
    private String[] nations = {"汉族", "蒙古族", "回族", "藏族",
            "维吾尔族", "苗族", "彝族", "壮族", "布依族",
            "朝鲜族", "满族", "侗族", "瑶族", "白族",
            "土家族", "哈尼族", "哈萨克族", "傣族", "黎族",
            "傈僳族", "佤族", "畲族", "高山族", "拉祜族",
            "水族", "东乡族", "纳西族", "景颇族", "柯尔克孜族",
            "土族", "达斡尔族", "仫佬族", "羌族", "布朗族",
            "撒拉族", "毛南族", "仡佬族", "锡伯族", "阿昌族",
            "普米族", "塔吉克族", "怒族", " 乌孜别克族", "俄罗斯族",
            "鄂温克族", "德昂族", "保安族", "裕固族", "京族",
            "塔塔尔族", "独龙族", "鄂伦春族", "赫哲族", "门巴族", "珞巴族", "基诺族"};

    /**
     * Turns the date picked in the birthday dialog into the text that is both shown in birthdayTv
     * and stored in the model.
     */
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, status stays null and no resume base is created here.
        if (getArguments() != null) {
            status = getArguments().getString("key_status", "");
            resumeEntity = getArguments().getParcelable("data");
            // Creates an empty base up front so that every later setter call on getResumeBase()
            // has an object to write to.
            if (getDetailEntity().getResumeBase() == null) {
                getDetailEntity().setResumeBase(new ResumeDetailBase());
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Non-null only while the address popup is showing; its dismiss listener sets it back to null.
     */
    private PopupWindow selectAddrPopupWindow;

    @Override
    protected View getView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        contentView = layoutInflater.inflate(R.layout.fragment_experiences_base_info, viewGroup, false);
        experienceNameTv = contentView.findViewById(R.id.experienceNameTv);
        genderIv = contentView.findViewById(R.id.genderIv);
        nationIv = contentView.findViewById(R.id.nationIv);
        birthdayIv = contentView.findViewById(R.id.birthdayIv);
        localIv = contentView.findViewById(R.id.localIv);
        liveIv = contentView.findViewById(R.id.liveIv);

        genderTv = contentView.findViewById(R.id.genderTv);
        nationTv = contentView.findViewById(R.id.nationTv);
        birthdayTv = contentView.findViewById(R.id.birthdayTv);
        localTv = contentView.findViewById(R.id.localTv);
        liveTv = contentView.findViewById(R.id.liveTv);

        myDescEt = contentView.findViewById(R.id.myDescEt);
        contactTv = contentView.findViewById(R.id.experiencePhone);
        contactRow = contentView.findViewById(R.id.contact_row);
        // Preview is read-only: inputs are disabled, hints are cleared, the picker icons are
        // hidden and the values come from the passed resume entity.
        if ("preview".equals(status)) {
            experienceNameTv.setEnabled(false);
            experienceNameTv.setHint("");
            myDescEt.setEnabled(false);
            myDescEt.setHint("");
            genderIv.setVisibility(View.GONE);
            nationIv.setVisibility(View.GONE);
            birthdayIv.setVisibility(View.GONE);
            localIv.setVisibility(View.GONE);
            liveIv.setVisibility(View.GONE);

            // With the icons gone, each value text gets a dp_10 right margin instead.
            setRightMargin(genderTv, (int) getResources().getDimension(R.dimen.dp_10));
            setRightMargin(nationTv, (int) getResources().getDimension(R.dimen.dp_10));
            setRightMargin(birthdayTv, (int) getResources().getDimension(R.dimen.dp_10));
            setRightMargin(localTv, (int) getResources().getDimension(R.dimen.dp_10));
            setRightMargin(liveTv, (int) getResources().getDimension(R.dimen.dp_10));
            if (resumeEntity != null) {
                experienceNameTv.setText(resumeEntity.getResumeName());
                genderTv.setText(resumeEntity.getSex());
                nationTv.setText(resumeEntity.getNation());
                // The entity's birthday goes through DateUtils with the pattern yyyy-MM-dd before
                // display.
                birthdayTv.setText(DateUtils.getFormatDateStr(resumeEntity.getBirthday(), "yyyy-MM-dd"));
                localTv.setText(resumeEntity.getAddress());
                liveTv.setText(resumeEntity.getLocal());
                myDescEt.setText(resumeEntity.getDescription());
            }
        } else if ("create".equals(status)) {
            experienceNameTv.setEnabled(true);
            myDescEt.setEnabled(true);
            experienceNameTv.setText("");
            genderTv.setText("");
            nationTv.setText("");
            birthdayTv.setText("");
            localTv.setText("");
            liveTv.setText("");
        } else if ("edit".equals(status)) {
            experienceNameTv.setEnabled(true);
            myDescEt.setEnabled(true);
            if (resumeEntity != null) {
                experienceNameTv.setText(getDetailEntity().getResumeBase().getUsername());
                genderTv.setText(getDetailEntity().getResumeBase().getSex());
                nationTv.setText(getDetailEntity().getResumeBase().getNation());
                birthdayTv.setText(getDetailEntity().getResumeBase().getBirthday());
                localTv.setText(getDetailEntity().getResumeBase().getAddress());
                liveTv.setText(getDetailEntity().getResumeBase().getLocal());
                myDescEt.setText(getDetailEntity().getResumeBase().getDescription());
            }
        }
        // In preview the contact row is hidden when there is no resume base or its contact is
        // empty.
        if ("preview".equals(status) && (getDetailEntity().getResumeBase() == null
                || "".equals(getDetailEntity().getResumeBase().getContact()))) {
            contactRow.setVisibility(View.INVISIBLE);
        }

        //1、预览：2、编辑：3、创建
        if (("preview".equals(status) || "edit".equals(status))) {
            if (getDetailEntity().getResumeBase() != null) {
                updateUI();
            }
        } else {
            Log.e(TAG, "updateUI: nnn" + getDetailEntity().getResumeBase());
            contactTv.setText(DaguanApplication.getInstance().userInfoEntity.getMobile());
        }

        // The listeners are attached only after the initial setText calls, so filling the views
        // does not write back into the model; only later user edits do.
        if ("edit".equals(status) || "create".equals(status)) {
            experienceNameTv.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit stores the trimmed text, so " abc " is stored as "abc".
                    getDetailEntity().getResumeBase().setUsername(s.toString().trim());
                }
            });
            myDescEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    getDetailEntity().getResumeBase().setDescription(s.toString().trim());
                }
            });
            contentView.findViewById(R.id.btn_sex).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showAppDicChooseDialog(getActivity(), "sex", new DialogUtils.SpinDialogResultListner() {
                        @Override
                        public void onClick(String value, String name) {
                            // The dialog returns a code and a label: the label is shown and the
                            // code is stored, and updateUI later turns that code back into a
                            // label.
                            genderTv.setText(name);
                            //0-女1-男
                            getDetailEntity().getResumeBase().setSex(value);
                        }
                    });
                }
            });

            contentView.findViewById(R.id.btn_local).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both address rows share the same popup; its callback passes the same string
                    // as value and name, so the displayed text and the stored address are
                    // identical.
                    showSelectAddrPopupWindow(new DialogUtils.SpinDialogResultListner() {
                        @Override
                        public void onClick(String value, String name) {
                            localTv.setText(name);
                            getDetailEntity().getResumeBase().setAddress(name);
                        }
                    });
                }
            });

            contentView.findViewById(R.id.btn_nation).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showOptionsSelectDialog(getActivity(), nations, new DialogUtils.SpinDialogResultListner() {
                        @Override
                        public void onClick(String value, String name) {
                            // The options dialog reports the chosen entry as value, which is used
                            // both for display and for the model.
                            nationTv.setText(value);
                            getDetailEntity().getResumeBase().setNation(value);
                        }
                    });
                }
            });

            contentView.findViewById(R.id.btn_live).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectAddrPopupWindow(new DialogUtils.SpinDialogResultListner() {
                        @Override
                        public void onClick(String value, String name) {
                            liveTv.setText(name);
                            getDetailEntity().getResumeBase().setLocal(name);
                        }
                    });
                }
            });

            contentView.findViewById(R.id.btn_birthday).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picker with years bounded by setYearLimt(50), year-month-day precision and
                    // starting at today's date.
                    DatePickDialog dialog = new DatePickDialog(getContext());
                    //设置上下年分限制
                    dialog.setYearLimt(50);
                    //设置标题
                    dialog.setTitle("选择时间");
                    //设置类型
                    dialog.setType(DateType.TYPE_YMD);
                    dialog.setStartDate(new Date());
                    //设置消息体的显示格式，日期格式
                    dialog.setMessageFormat("yyyy-MM-dd");
                    //设置选择回调
                    dialog.setOnChangeLisener(null);
                    //设置点击确定按钮回调
                    dialog.setOnSureLisener(new OnSureLisener() {
                        @Override
                        public void onSure(Date date) {
                            // The chosen date is formatted with yyyy-MM-dd, and the same string
                            // goes to both the label and the model.
                            String dateStr = mSimpleDateFormat.format(date);
                            birthdayTv.setText(dateStr);
                            getDetailEntity().getResumeBase().setBirthday(dateStr);
                        }
                    });
                    dialog.show();
                }
            });
        }
        return contentView;
    }

    /**
     * 显示选择地区
     */
    private void showSelectAddrPopupWindow(DialogUtils.SpinDialogResultListner spinDialogResultListner) {
        // Builds a fresh address picker popup on each call, docks it at the bottom of the fragment
        // view and dims the activity window to 0.4 alpha while it is open. Any exception while
        // building or showing it is printed and swallowed, so the click then shows nothing.
        try {
            View popupNewWindow = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_addr_area_pop_window, null);
            AddrPickerAreaView addrPickerAreaView = popupNewWindow.findViewById(R.id.addrPickerAreaView);
            addrPickerAreaView.setOnSelectAddrCallback(new AddrPickerAreaView.OnSelectAddrCallback() {
                @Override
                public void onSelected(String addr) {
                    // An empty selection skips the callback and leaves the row and the model
                    // unchanged, but the popup still closes.
                    if (!TextUtils.isEmpty(addr)) {
                        spinDialogResultListner.onClick(addr, addr);
                    }
                    if (selectAddrPopupWindow != null)
                        selectAddrPopupWindow.dismiss();
                }

                @Override
                public void onClose() {
                    if (selectAddrPopupWindow != null)
                        selectAddrPopupWindow.dismiss();
                }
            });

            // Fixed size taken from dimension resources, independent of the screen size.
            int width = (int) getResources().getDimension(R.dimen.dp_360);
            int height = (int) getResources().getDimension(R.dimen.dp_370);
            selectAddrPopupWindow = new PopupWindow(width, height);
            selectAddrPopupWindow.setContentView(popupNewWindow);
            selectAddrPopupWindow.setFocusable(true);
            selectAddrPopupWindow.setOutsideTouchable(false);
            selectAddrPopupWindow.setClippingEnabled(true);

            // The window is dimmed before showing; the dismiss listener restores alpha 1 and
            // clears the field, whichever way the popup closes.
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 0.4f;
            getActivity().getWindow().setAttributes(lp);
            selectAddrPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 1f;
                    getActivity().getWindow().setAttributes(lp);
                    selectAddrPopupWindow = null;
                }
            });
            selectAddrPopupWindow.setAnimationStyle(R.style.BottomDialog_Animation);

            // Anchored to the fragment's root view at the bottom edge with no offset, and animated
            // with the bottom dialog style.
            selectAddrPopupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the host's resume base into the views; the null check on experienceNameTv skips the
     * copy when no view has been built yet. A sex code of "1" shows 男, and any other value,
     * including "0" or null, shows 女.
     */
    private void updateUI() {
        if (experienceNameTv != null) {
            experienceNameTv.setText(getDetailEntity().getResumeBase().getUsername());
            nationTv.setText(getDetailEntity().getResumeBase().getNation());
            birthdayTv.setText(getDetailEntity().getResumeBase().getBirthday());
            localTv.setText(getDetailEntity().getResumeBase().getAddress());
            liveTv.setText(getDetailEntity().getResumeBase().getLocal());
            myDescEt.setText(getDetailEntity().getResumeBase().getDescription());
            genderTv.setText("1".equals(getDetailEntity().getResumeBase().getSex()) ? "男" : "女");
            contactTv.setText(getDetailEntity().getResumeBase().getContact());
        }
    }

    /**
     * Changes the right margin only for children of a RelativeLayout and leaves other layout
     * params untouched; setLayoutParams is called again so the view lays out with the new margin.
     */
    private void setRightMargin(View view, int rightMargin) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) layoutParams;
            relativeLayout.rightMargin = rightMargin;
            view.setLayoutParams(relativeLayout);
        }
    }

    /**
     * Returns false, after a toast, only when the name fails TextUtil.isValidate. It returns true
     * when the view was never created (nothing is added then) and also when a JSONException cuts
     * the copying short.
     */
    @Override
    public boolean onUpdateData(JSONObject object) {
        if (experienceNameTv != null) {
            try {
                // Only edit sends the existing resume id, as a string; create leaves it out.
                if (status.equals("edit")) {
                    object.put("resumeId", resumeEntity.getResumeId() + "");
                }
                object.put("uid", DaguanApplication.getInstance().getCurrentUserId());
                object.put("avatar", DaguanApplication.getInstance().getUserInfoEntity().getAvatar());
                if (TextUtil.isValidate(experienceNameTv.getText().toString())) {
                    object.put("username", experienceNameTv.getText().toString().trim());
                } else {
                    ToastUtils.showToast(getActivity(), "姓名不能为空");
                    return false;
                }
                //1-男 0-女
                object.put("sex", "男".equals(genderTv.getText().toString().trim()) ? "1" : "0");
                object.put("nation", nationTv.getText().toString().trim());
                object.put("birthday", birthdayTv.getText().toString().trim());
                object.put("address", localTv.getText().toString().trim());
                object.put("local", liveTv.getText().toString().trim());
                object.put("description", myDescEt.getText().toString().trim());
                // Contact is sent exactly as shown, without trimming.
                object.put("contact", contactTv.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

}
