/*
 * Lets the user edit a recruitment entry's employment setting: a radio group chooses individual
 * ("个人") or team ("班组") mode, and a swipe-to-delete list holds employment rows with type,
 * headcount, pay range and pay unit. The entry arrives as the "data" Parcelable extra. Its employ
 * list is shared by reference with the adapter, so text edits, deletions and the list returned
 * from WorkerSettingSelectObjActivity all write straight into it. Pay units come from the
 * "wage_unit" app dictionary through a bottom list dialog. The confirm button, navigation arrow
 * and back key all go through onBackPressed, which returns the same entity as the "data" result.
 */
package com.yk.daguan.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yk.daguan.R;
import com.yk.daguan.biz.AppDictBiz;
import com.yk.daguan.biz.RecyclerViewHelper;
import com.yk.daguan.dialog.CommonDialogUtils;
import com.yk.daguan.entity.AppDictEntity;
import com.yk.daguan.entity.EmployEntity;
import com.yk.daguan.entity.RecruitSquareEntity;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.utils.ArrowIconUtils;
import com.yk.daguan.utils.SoftKeyboardUtils;
import com.yk.daguan.view.SlideRecyclerView;
import com.yk.daguan.view.XRadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 用工设置:个人,班组; 可以添加工种列表: 名字,数量,计酬单位,计酬, 可以删除
 */
public class WorkerSettingActivity extends BaseActivity {

    private ConstraintLayout contentView;
    private XRadioGroup workerTabRg;
    private RadioButton commonRbt, groupRbt;
    private SlideRecyclerView workerSettingRv;
    private Button addWorkSettingBtn, confirmBtn;
    /**
     * Request code used both to start the selection screen and to recognise its result in
     * onActivityResult.
     */
    public static final int REQUEST_SELECT_OBJ_CODE = 100;
    private WorkerSettingAdapter workerSettingAdapter;
    /**
     * The same list object as recruitSquareEntity's employs and the adapter's mData; it is changed
     * in place (clear/addAll/remove) so all three stay in step.
     */
    private ArrayList<EmployEntity> employEntities;
    /**
     * Holds the open pay-unit dialog so its item callback can dismiss it; reset to null when the
     * dialog is dismissed.
     */
    private Dialog selectWorkerUnitDialog;
    private PopupWindow selectWorkerUnitPopupWindow;
    private ArrayList<String> workerUnitList;
    private RecruitSquareEntity recruitSquareEntity;
    private TextView selectWorkerUnitTitleTv;
    private ImageView commonArrowIv, groupArrowIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worker_setting);
        contentView = findViewById(R.id.contentView);

        // Expects a RecruitSquareEntity under "data"; without it the next line fails.
        recruitSquareEntity = getIntent().getParcelableExtra("data");
        employEntities = recruitSquareEntity.getEmploys();

        // A missing employ list is replaced with an empty one and stored back, so later edits
        // always land in a list the entity owns.
        if (employEntities == null) {
            employEntities = new ArrayList<>();
        }
        recruitSquareEntity.setEmploys(employEntities);

        workerUnitList = new ArrayList<>();


        commonArrowIv = findViewById(R.id.commonArrowIv);
        groupArrowIv = findViewById(R.id.groupArrowIv);

        // One up-arrow bitmap is drawn and shared by both tab indicators; only the indicator under
        // the checked tab is visible.
        Bitmap arrowBitmap = ArrowIconUtils.getTopArrowBitmap(this,
                (int) getResources().getDimension(R.dimen.dp_21),
                (int) getResources().getDimension(R.dimen.dp_15), getResources().getColor(R.color.gray_btn_bg));
        commonArrowIv.setImageBitmap(arrowBitmap);
        groupArrowIv.setImageBitmap(arrowBitmap);
        groupArrowIv.setVisibility(View.GONE);


        addWorkSettingBtn =  findViewById(R.id.addWorkSettingBtn);
        addWorkSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WorkerSettingActivity.this, WorkerSettingSelectObjActivity.class);
                // Sends the current rows so the selection screen starts from what is already
                // configured; the edited list comes back in onActivityResult.
                intent.putExtra("data", employEntities);//列表传过去
                startActivityForResult(intent, REQUEST_SELECT_OBJ_CODE);
            }
        });


        confirmBtn =  findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm uses the same path as back, so the result is set in one place only.
                onBackPressed();
            }
        });


        commonRbt =  findViewById(R.id.commonRbt);
        groupRbt =  findViewById(R.id.groupRbt);
        workerTabRg = findViewById(R.id.workerTabRg);

        // Keeps the arrow indicator and the entity's employSetting in step with the checked tab:
        // group tab gives "班组", any other id gives "个人".
        workerTabRg.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup group, int checkedId) {

                commonArrowIv.setVisibility(checkedId == R.id.commonRbt?View.VISIBLE:View.GONE);
                groupArrowIv.setVisibility(checkedId == R.id.groupRbt?View.VISIBLE:View.GONE);

                if (checkedId == R.id.groupRbt) {
                    recruitSquareEntity.setEmploySetting("班组");
                } else {
                    recruitSquareEntity.setEmploySetting("个人");
                }
            }
        });
        // The listener is registered first so that checking the group tab here also moves the
        // arrow and keeps "班组"; any other stored value, including null, is normalised to "个人".
        if ("班组".equals(recruitSquareEntity.getEmploySetting())) {
            groupRbt.setChecked(true);
        } else {
            recruitSquareEntity.setEmploySetting("个人");
        }


        workerSettingRv =  findViewById(R.id.workerSettingRv);
        //侧滑菜单宽度
        workerSettingRv.setMenuViewWidth((int) getResources().getDimension(R.dimen.dp_80));


        Drawable drawable = getResources().getDrawable(R.drawable.shape_select_addr_list_gray_recycle_item_divider);
        // The adapter receives employEntities itself, not a copy, so its row edits and deletions
        // change the entity's list directly.
        workerSettingAdapter = new WorkerSettingAdapter(employEntities);
        RecyclerViewHelper.setProjectListData(this, workerSettingRv,
                workerSettingAdapter, drawable);

        // Passes the last row index to the slide view; with an empty list this is -1.
        workerSettingRv.setDisableScrollPosition(workerSettingAdapter.getItemCount() - 1);

    }

    /**
     * Redraws all rows and recomputes the last index passed to the slide view, mirroring the end
     * of onCreate.
     */
    private void refreshWorkerSettingRv() {
        workerSettingAdapter.notifyDataSetChanged();
        workerSettingRv.setDisableScrollPosition(workerSettingAdapter.getItemCount() - 1);
    }

    @Override
    protected void setNavigation() {
        navigationTitleTv.setText("用工设置");
        navigationTitleIv.setVisibility(View.GONE);
        navigationRightTv.setVisibility(View.GONE);
        navigationRightIv.setVisibility(View.GONE);

        navigationLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkerSettingActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Builds a bottom list dialog from the titles of the "wage_unit" dictionary's children and
     * reports the choice through callback. Any exception, such as a missing dictionary entry, is
     * printed and no dialog appears, so the callback is never invoked.
     */
    private void showSelectWorkerUnit(final WorkerUnitSelectedCallback callback) {

        try {
            AppDictBiz appDictBiz = AppDictBiz.getInstance();
            AppDictEntity appDictEntity = appDictBiz.getAppDictEntityByKey("wage_unit");
            final ArrayList<AppDictEntity> children = appDictEntity.getChildren();
            ArrayList<String> titleList = new ArrayList<>();

            for (AppDictEntity dictEntity : children) {
                titleList.add(dictEntity.getTitle());
            }

            selectWorkerUnitDialog = CommonDialogUtils.createBottomListDialog(this, "请选择计薪单位", titleList, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callback != null) {
                                // The dialog's button listener reports an empty string, so the
                                // caller clears the row's unit.
                                callback.onSelected("");
                            }
                        }
                    },
                    new CommonCallback() {
                        @Override
                        public void done(Object data) {
                            // The dialog reports the tapped position as an Integer; it indexes
                            // children, which is in the same order as titleList, so position 1
                            // yields the second child's title.
                            AppDictEntity appDictEntity = children.get((int) data);
                            if (callback != null) {
                                callback.onSelected(appDictEntity.getTitle());
                            }
                            selectWorkerUnitDialog.dismiss();
                        }
                    });

            selectWorkerUnitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the reference on dismiss stops a later callback from acting on a
                    // closed dialog.
                    selectWorkerUnitDialog = null;
                }
            });
            selectWorkerUnitDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onBackPressed() {
        // The activity only finishes when checkEmploys accepts the rows; the result is set before
        // super.onBackPressed so the caller receives the edited entity.
        boolean checkEmploys = checkEmploys(employEntities);
        if (checkEmploys) {
            Intent intent = new Intent();
            intent.putExtra("data", recruitSquareEntity);
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the selection screen is handled here; anything else goes
        // to the base class.
        if (REQUEST_SELECT_OBJ_CODE == requestCode && RESULT_OK == resultCode) {
            ArrayList<EmployEntity> enployList = (ArrayList<EmployEntity>) data.getSerializableExtra("data");
            // Replaces contents instead of assigning a new list, because the adapter and the
            // entity hold this exact list object.
            employEntities.clear();
            employEntities.addAll(enployList);
            if (workerSettingAdapter != null) {
                workerSettingAdapter.notifyDataSetChanged();
            }

            recruitSquareEntity.setEmploys(employEntities);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Validation hook used by onBackPressed; the shown body accepts every list, including an empty
     * one.
     */
    public boolean checkEmploys(List<EmployEntity> employEntities) {
        return true;
    }

    /**
     * Binds each EmployEntity to an editable row. Edits are written into the entity as they
     * happen, so the list is always current when the activity returns it.
     */
    public class WorkerSettingAdapter extends RecyclerView.Adapter<WorkerSettingAdapter.VH> {

        private List<EmployEntity> mData;
        private Bitmap arrowIconBitmap;

        /**
         * A non-null list is kept by reference, not copied; that sharing is what lets deletions
         * reach the activity's list.
         */
        public WorkerSettingAdapter(List<EmployEntity> data) {
            if (data == null) {
                mData = new ArrayList<>();
            } else {
                mData = data;
            }

            int dp10 = (int) getResources().getDimension(R.dimen.dp_10);
            // One 10dp grey arrow bitmap is built once and reused by every row's unit icon.
            arrowIconBitmap = ArrowIconUtils.getRotateBottomArrowBitmap(WorkerSettingActivity.this, dp10, dp10, Color.parseColor("#969696"));
        }

        @Override
        public WorkerSettingAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater lif = LayoutInflater.from(parent.getContext());
            View rootView = lif.inflate(R.layout.item_worker_setting, parent, false);
            return new VH(rootView);
        }

        @Override
        public void onBindViewHolder(WorkerSettingAdapter.VH holder, int position) {

            // The guard only skips binding when the list is empty.
            if (mData != null && mData.size() > 0) {
                final EmployEntity employEntity = mData.get(position);

                final TextView employNameTv = holder.workerSettingNameEt;
                final EditText employNumEt = holder.workerSettingNumEt;
                final EditText employUnitStartEt = holder.workerSettingSalaryStartEt;
                final EditText employUnitEndEt = holder.workerSettingSalaryEndEt;

                // Each watcher captures this row's entity; setEidtTextListener removes the watcher
                // left from the row's previous binding, so a recycled view never writes into
                // another entity.
                setEidtTextListener(employNumEt, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Headcount is stored trimmed, as typed text, on every change.
                        employEntity.setNum(s.toString().trim());
                    }
                });


                setEidtTextListener(employUnitStartEt, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        employEntity.setSalaryFrom(s.toString().trim());
                    }
                });


                setEidtTextListener(employUnitEndEt, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        employEntity.setSalaryTo(s.toString());
                    }
                });

                // The new watchers are already attached, so these setText calls also fire
                // afterTextChanged and write the shown values back into the entity; null salary
                // values show as empty text.
                holder.workerSettingNameEt.setText(employEntity.getEmploymentValue());
                holder.workerSettingNumEt.setText(employEntity.getNum());
                holder.workerSettingSalaryStartEt.setText(employEntity.getSalaryFrom() == null ? "" : employEntity.getSalaryFrom() + "");
                holder.workerSettingSalaryEndEt.setText(employEntity.getSalaryTo() == null ? "" : employEntity.getSalaryTo() + "");
                holder.unitTv.setText(employEntity.getPaidWay());


                // Deletion asks for confirmation first, then closes the open swipe menu, removes
                // this entity from the shared list and redraws every row.
                holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonDialogUtils.showDeleteAlertDailog(WorkerSettingActivity.this, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                workerSettingRv.closeMenu();
                                // Removes by object, not by position, so it deletes the right row
                                // even if positions shifted after binding.
                                mData.remove(employEntity);
                                notifyDataSetChanged();
                            }
                        });
                    }
                });

                holder.unitIv.setImageBitmap(arrowIconBitmap);
                // Tapping the unit hides the keyboard, opens the pay-unit dialog and writes the
                // chosen title into both the label and the entity; cancelling writes an empty
                // string.
                holder.unitTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        SoftKeyboardUtils.hideSoftInput(WorkerSettingActivity.this);
                        showSelectWorkerUnit(new WorkerUnitSelectedCallback() {
                            @Override
                            public void onSelected(String selectedItem) {
                                ((TextView) v).setText(selectedItem);
                                employEntity.setPaidWay(selectedItem);
                            }
                        });
                    }
                });
            }
        }


        @Override
        public int getItemCount() {
            // Null-safe count, though the constructor never leaves mData null.
            return mData != null ? mData.size() : 0;
        }

        /**
         * Caches the row's views once per inflated item so binding avoids repeated lookups.
         */
        public class VH extends RecyclerView.ViewHolder {

            public final TextView workerSettingNameEt;
            public final EditText workerSettingNumEt;
            public final EditText workerSettingSalaryStartEt;
            public final EditText workerSettingSalaryEndEt;
            public final TextView unitTv;
            public final Button deleteBtn;
            public final ImageView unitIv;

            public VH(View itemView) {
                super(itemView);
                workerSettingNameEt = itemView.findViewById(R.id.workerSettingNameEt);
                workerSettingNumEt = itemView.findViewById(R.id.workerSettingNumEt);
                workerSettingSalaryStartEt = itemView.findViewById(R.id.workerSettingSalaryStartEt);
                workerSettingSalaryEndEt = itemView.findViewById(R.id.workerSettingSalaryEndEt);
                unitTv = itemView.findViewById(R.id.unitTv);
                deleteBtn = itemView.findViewById(R.id.deleteBtn);
                unitIv = itemView.findViewById(R.id.unitIv);
            }
        }

        /**
         * Stores the active watcher in the view's tag so the next bind can remove it; without
         * this, watchers would pile up on recycled EditTexts and old ones would keep writing to
         * stale entities.
         */
        public void setEidtTextListener(EditText et, TextWatcher watcher) {
            if (et.getTag() != null) {
                et.removeTextChangedListener((TextWatcher) et.getTag());
            }
            et.addTextChangedListener(watcher);
            et.setTag(watcher);
        }

    }

    /**
     * Lists plain strings in the address-list item layout with its letter header and check icon
     * hidden; tapping a row reports its string and dismisses selectWorkerUnitPopupWindow if one is
     * set.
     */
    public class WorkerUnitPickerAdapter extends RecyclerView.Adapter<WorkerUnitPickerAdapter.VH> {

        private List<String> mData;
        private WorkerUnitSelectedCallback selectedCallback;

        public void setSelectedCallback(WorkerUnitSelectedCallback selectedCallback) {
            this.selectedCallback = selectedCallback;
        }

        public WorkerUnitPickerAdapter(List<String> data) {
            mData = data;
        }

        @Override
        public void onBindViewHolder(VH holder, final int position) {
            holder.firstLetterTv.setVisibility(View.GONE);
            holder.selectedIv.setVisibility(View.GONE);

            holder.addrNameTv.setText(mData.get(position));
            holder.itemRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedCallback != null) {
                        // position is captured at bind time and read from mData when tapped.
                        selectedCallback.onSelected(mData.get(position));
                    }

                    if (selectWorkerUnitPopupWindow != null) {
                        selectWorkerUnitPopupWindow.dismiss();
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater lif = LayoutInflater.from(parent.getContext());
            View rootView = lif.inflate(R.layout.item_addr_list_select, parent, false);
            return new VH(rootView);
        }

        public class VH extends RecyclerView.ViewHolder {

            public final RelativeLayout itemRl;
            public final TextView firstLetterTv;
            public final TextView addrNameTv;
            public final ImageView selectedIv;

            public VH(View itemView) {
                super(itemView);
                // The item layout's root view must be a RelativeLayout or this cast fails.
                itemRl = (RelativeLayout) itemView;
                firstLetterTv = itemView.findViewById(R.id.firstLetterTv);
                addrNameTv = itemView.findViewById(R.id.addrNameTv);
                selectedIv = itemView.findViewById(R.id.selectedIv);

                // Drops the left margin the address layout reserves for the hidden letter column,
                // so unit names start at the row's edge.
                android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) addrNameTv.getLayoutParams();
                lp.leftMargin = 0;

                addrNameTv.setLayoutParams(
                        lp
                );
            }
        }
    }

    /**
     * Receives the chosen pay-unit title, or an empty string when the dialog's button is used.
     */
    public interface WorkerUnitSelectedCallback {
        void onSelected(String selectedItem);
    }
}
