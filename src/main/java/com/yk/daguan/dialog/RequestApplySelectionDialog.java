/*
 * Shows a filter dialog of up to six status and six type check boxes, labelled from lists the
 * caller supplies, and returns the checked labels in a map. onCreate labels and shows the boxes,
 * then pre-checks those named under the "status" and "type" keys of selectedMap. On the button tap
 * the checked labels are written back under the same keys, and the map is passed to the listener's
 * onConfirm before the dialog closes. The lists, map and type flag are read once in onCreate, so
 * their setters must be called before the dialog is first shown. Every dismiss also reports
 * onDismiss to the listener.
 */
package com.yk.daguan.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.interfaces.DialogListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RequestApplySelectionDialog extends AppCompatDialog implements View.OnClickListener {

    /**
     * Receives selectedMap itself on confirm, so the caller gets the same map object it may have
     * supplied.
     */
    private DialogListener<HashMap> dialogListener;
    private Button requestSelectionBtn;
    private TextView selectionTypeTv;
    private TableLayout selectionStatusTl;
    private TableLayout selectionTypeTl;
    public Context mContext;
    private ArrayList<String> statusList;
    private ArrayList<String> typeList;
    private ArrayList<CheckBox> typeCbList;
    private ArrayList<CheckBox> statusCbList;
    /**
     * Maps "status" and "type" to lists of checkbox labels; setSelect reads these keys and
     * getSelectMap replaces both entries.
     */
    public HashMap<String, List<String>> selectedMap;
    /**
     * Only hides the type table and its title; the type boxes are still read when the map is
     * built.
     */
    private boolean isShowType = true;

    public RequestApplySelectionDialog(Context context) {
        super(context, R.style.common_dialog);
        mContext = context;
        selectedMap = new HashMap<>();
        typeCbList = new ArrayList<>();
        statusCbList = new ArrayList<>();
    }

    public boolean isShowType() {
        return isShowType;
    }

    public ArrayList<String> getTypeList() {
        return typeList;
    }

    public void setTypeList(ArrayList<String> typeList) {
        this.typeList = typeList;
    }

    public void setShowType(boolean showType) {
        isShowType = showType;
    }

    public ArrayList<String> getStatusList() {
        return statusList;
    }

    public void setStatusList(ArrayList<String> statusList) {
        this.statusList = statusList;
    }

    public void setDialogListener(DialogListener<HashMap> dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * Kept by reference, so confirming writes the chosen labels into the caller's own map.
     */
    public void setSelectedMap(HashMap<String, List<String>> selectedMap) {
        this.selectedMap = selectedMap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();
        setContentView(R.layout.dialog_request_approval_selection);

        selectionStatusTl = (TableLayout) findViewById(R.id.selectionStatusTl);
        // initView must run before setSelect, because setSelect finds boxes by the text that
        // initView gives them.
        initView();
        setSelect();

        selectionTypeTl = (TableLayout) findViewById(R.id.selectionTypeTl);
        selectionTypeTv = (TextView) findViewById(R.id.selectionTypeTv);
        selectionTypeTl.setVisibility(isShowType ? View.VISIBLE : View.GONE);
        selectionTypeTv.setVisibility(isShowType ? View.VISIBLE : View.GONE);

        requestSelectionBtn = (Button) findViewById(R.id.requestSelectionBtn);
        requestSelectionBtn.setOnClickListener(this);

        this.setCanceledOnTouchOutside(false);
        Activity mActivity = (Activity) mContext;
        int screenWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        dialogWindow.setLayout(
                (int) mContext.getResources().getDimension(R.dimen.dp_302),
                (int) mContext.getResources().getDimension(R.dimen.dp_470));
    }

    /**
     * Collects the six boxes of each group in layout order, hides them all, then labels and shows
     * one box per list entry. With three statuses, boxes 1 to 3 show those texts and boxes 4 to 6
     * stay gone; a null list leaves its whole group hidden.
     */
    private void initView() {
        statusCbList.add((CheckBox) findViewById(R.id.selectStatusCb1));
        statusCbList.add((CheckBox) findViewById(R.id.selectStatusCb2));
        statusCbList.add((CheckBox) findViewById(R.id.selectStatusCb3));
        statusCbList.add((CheckBox) findViewById(R.id.selectStatusCb4));
        statusCbList.add((CheckBox) findViewById(R.id.selectStatusCb5));
        statusCbList.add((CheckBox) findViewById(R.id.selectStatusCb6));

        for (int i = 0; i < statusCbList.size(); i++) {
            statusCbList.get(i).setVisibility(View.GONE);
        }

        typeCbList.add((CheckBox) findViewById(R.id.selectTypeCb1));
        typeCbList.add((CheckBox) findViewById(R.id.selectTypeCb2));
        typeCbList.add((CheckBox) findViewById(R.id.selectTypeCb3));
        typeCbList.add((CheckBox) findViewById(R.id.selectTypeCb4));
        typeCbList.add((CheckBox) findViewById(R.id.selectTypeCb5));
        typeCbList.add((CheckBox) findViewById(R.id.selectTypeCb6));

        for (int i = 0; i < typeCbList.size(); i++) {
            typeCbList.get(i).setVisibility(View.GONE);
        }

        if (statusList != null) {
            for (int i = 0; i < statusList.size(); i++) {
                // Entries past the sixth have no box and are silently dropped.
                if (i<6) {
                    statusCbList.get(i).setText(statusList.get(i));
                    statusCbList.get(i).setVisibility(View.VISIBLE);
                }
            }
        }

        if (typeList != null) {
            for (int i = 0; i < typeList.size(); i++) {
                if (i<6) {
                    typeCbList.get(i).setText(typeList.get(i));
                    typeCbList.get(i).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * For each wanted label, checks the first box whose text equals it. Labels that match no box
     * are ignored, and a missing key or null map leaves every box unchecked.
     */
    private void setSelect() {
        if (selectedMap != null) {
            List<String> selectStatus = selectedMap.get("status");
            List<String> selectType = selectedMap.get("type");
            String statusStr;
            if (selectStatus != null) {
                for (int i = 0; i < selectStatus.size(); i++) {
                    statusStr = selectStatus.get(i);
                    for (int j = 0; j < statusCbList.size(); j++) {
                        CheckBox cb = statusCbList.get(j);
                        if (cb.getText().toString().equals(statusStr)) {
                            cb.setChecked(true);
                            break;
                        }
                    }
                }
            }
            String typeStr;
            if (selectType != null) {
                for (int i = 0; i < selectType.size(); i++) {
                    typeStr = selectType.get(i);
                    for (int j = 0; j < typeCbList.size(); j++) {
                        CheckBox cb = typeCbList.get(j);
                        if (cb.getText().toString().equals(typeStr)) {
                            cb.setChecked(true);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds fresh lists of checked labels in box order and puts them into selectedMap, replacing
     * any earlier lists rather than changing them. If boxes 2 and 4 of the status group are
     * checked, "status" maps to their two labels in that order; with nothing checked it maps to an
     * empty list. Visibility is not consulted.
     */
    private void getSelectMap() {
        ArrayList<String> statusList = new ArrayList<>();
        ArrayList<String> typeList = new ArrayList<>();
        CheckBox cb;
        for (int i = 0; i < statusCbList.size(); i++) {
            cb = statusCbList.get(i);
            if (cb.isChecked()) {
                statusList.add(cb.getText().toString());
            }
        }

        for (int i = 0; i < typeCbList.size(); i++) {
            cb = typeCbList.get(i);
            if (cb.isChecked()) {
                typeList.add(cb.getText().toString());
            }
        }
        selectedMap.put("status", statusList);
        selectedMap.put("type", typeList);
    }

    public TableLayout getSelectionTypeTl() {
        return selectionTypeTl;
    }

    @Override
    public void onClick(View v) {
        if (v == requestSelectionBtn) {
            if (dialogListener != null) {
                // The map is only rebuilt when a listener exists to receive it; the dialog closes
                // either way.
                getSelectMap();
                dialogListener.onConfirm(this, selectedMap);
            }
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Runs for every close, so after a confirm the listener sees onConfirm and then onDismiss.
        if (dialogListener != null) {
            dialogListener.onDismiss(this);
        }
        super.dismiss();
    }
}
