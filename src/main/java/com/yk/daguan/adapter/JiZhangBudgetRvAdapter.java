/*
 * Shows a list of budget entries, one row each with a type name, a budget amount, an edit control
 * and a delete control. Both controls use the adapter as click listener and carry their row
 * position as a tag, which onClick uses to find the entity. Edit and delete each open a
 * confirmation dialog first. Confirming edit hands the entity to the hosting BudgetListActivity.
 * Confirming delete sends a server request and, on result code 0, removes the entry with the
 * matching tally id from the shared list and refreshes. Deletion casts the context to BaseActivity
 * for its progress indicator.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.activity.jizhang.BudgetListActivity;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.PersonalJiZhangEntity;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ToastUtils;

import java.util.List;

public class JiZhangBudgetRvAdapter extends RecyclerView.Adapter<JiZhangBudgetRvAdapter.VH> implements View.OnClickListener {

    private Context context;
    /**
     * Backing list shared with the caller. clear() and a successful delete change it in place,
     * while setDatas only swaps the reference.
     */
    private List<PersonalJiZhangEntity> mDatas;

    public JiZhangBudgetRvAdapter(Context context, List<PersonalJiZhangEntity> datas) {
        this.context = context;
        this.mDatas = datas;
    }

    /**
     * Empties the caller's own list object, so the caller sees it empty as well.
     */
    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void setDatas(List<PersonalJiZhangEntity> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The tag is the position set in onBindViewHolder. Every list change made here calls
        // notifyDataSetChanged, so rows are rebound with current positions.
        int index = (int) v.getTag();
        final PersonalJiZhangEntity entity = mDatas.get(index);
        // Only the two tagged controls register this listener; any other id does nothing.
        if (v.getId() == R.id.btn_delete) {
            showDeleteDialog(index, entity.getTallyId());
        } else if (v.getId() == R.id.ic_edit) {
            showModifyDialog(entity);
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_jizhang_budget_list, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        PersonalJiZhangEntity entity = mDatas.get(position);
        holder.tx_name.setText(entity.getType());
        holder.tx_budget.setText(entity.getBudget());
        // Tags and listeners are set again on every bind because a recycled holder may still carry
        // another row's position.
        holder.ic_edit.setTag(position);
        holder.btn_delete.setTag(position);
        holder.btn_delete.setOnClickListener(this);
        holder.ic_edit.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    private void showModifyDialog(final PersonalJiZhangEntity personalJiZhangEntity) {
        final QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
        // With setCancelable(false), only the two actions below close the dialog, and back or an
        // outside tap does not.
        builder.setMessage("您确定要编辑修改该预算吗？")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.cancel();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.cancel();
                        // Editing is handed over only when the host is a BudgetListActivity;
                        // otherwise confirming just closes the dialog.
                        if (context instanceof BudgetListActivity) {
                            ((BudgetListActivity) context).startModify(personalJiZhangEntity);
                        }
                    }
                })
                .setCancelable(false)
                .create();
        builder.show();
    }

    private void showDeleteDialog(final int indexOfList, final String itemId) {
        final QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
        builder.setMessage("您确定要删除该预算吗？")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.cancel();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.cancel();
                        requestDelete(indexOfList, itemId);
                    }
                })
                .setCancelable(false)
                .create();
        builder.show();
    }

    /**
     * The context is cast to BaseActivity for showProgress, so any other host type throws
     * ClassCastException here.
     */
    private void requestDelete(int indexOfList, final String itemId) {
        ((BaseActivity) context).showProgress();
        CommonRequest.requestDeleteBudget(context, itemId, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String content) {
                // Success needs both a parsed body and code 0. Any other outcome, including a null
                // parse, falls through to onError(null), which dismisses progress and shows the
                // failure toast.
                HttpResult result = JSON.parseObject(content, HttpResult.class);
                if (result != null && result.getCode() == 0) {
                    ((BaseActivity) context).dismissProgress();
                    ToastUtils.showToast(context, "删除成功");
                    try {
                        // Finds the first entry whose tally id equals itemId, matching by id
                        // rather than by the dialog's index. The break stops the loop over a list
                        // that has just shrunk. If nothing matches, the list stays as it is after
                        // the success toast.
                        if (mDatas != null && mDatas.size() > 0) {
                            for (int i = 0; i < mDatas.size(); i++) {
                                PersonalJiZhangEntity entity = mDatas.get(i);
                                if (entity.getTallyId().equals(itemId)) {
                                    mDatas.remove(entity);
                                    notifyDataSetChanged();
                                    if (context instanceof BudgetListActivity) {
                                        ((BudgetListActivity) context).closeMenu();
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions here, such as a null tally id, are only logged, because
                        // progress was already dismissed above.
                        e.printStackTrace();
                    }
                    return;
                }
                onError(null);
            }

            // Reached from the network layer and also from onSuccess when the code is not 0.
            @Override
            public void onError(Throwable e) {
                ((BaseActivity) context).dismissProgress();
                ToastUtils.showToast(context, "删除失败，请稍后重试");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Holds the four row views, looked up once for each inflated row.
     */
    public class VH extends RecyclerView.ViewHolder {

        public TextView tx_name;
        public TextView tx_budget;
        public View ic_edit, btn_delete;

        public VH(View v) {
            super(v);
            tx_name = v.findViewById(R.id.tx_name);
            tx_budget = v.findViewById(R.id.tx_budget);
            ic_edit = v.findViewById(R.id.ic_edit);
            btn_delete = v.findViewById(R.id.btn_delete);
        }
    }

}
