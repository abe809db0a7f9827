/*
 * Shows a form field as a grid of selected members that the user can extend through a member
 * picker run by the host activity. geneateView seeds the grid from the element's default value,
 * parsed as a JSON array of member entities, and appends one placeholder cell marked isEdit when
 * the form is enabled. Tapping that placeholder asks the activity, if it implements
 * MemberListHolder, to show its member list. The picker's callback replaces the whole grid with
 * the chosen members plus a fresh placeholder. getAllMembersArray serialises the non-placeholder
 * entries, and isValid relies on it for required fields.
 */
package com.yk.daguan.activity.form;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.yk.daguan.R;
import com.yk.daguan.adapter.FormMembersAdapter;
import com.yk.daguan.entity.FormMemberEntity;
import com.yk.daguan.entity.ProjectMemberEntity;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.utils.TextUtil;
import com.yk.daguan.view.CustomGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberInputForm extends FormElementViewHolder {

    private CustomGridView customGridView;
    /**
     * Created in geneateView, so getAllMembersArray and isValid need geneateView to have run
     * first.
     */
    private FormMembersAdapter formMembersAdapter;
    private String projectId;

    public MemberInputForm(Activity activity, FormElementBean formElementBean) {
        super(activity, formElementBean);
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    @Override
    public View geneateView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.form_images, null);
        ((TextView) view.findViewById(R.id.name)).setText(getElementBean().getName());
        if (TextUtils.isEmpty(getElementBean().getTip()) == false) {
            ((TextView) view.findViewById(R.id.tx_tips)).setText(getElementBean().getTip());
        }
        customGridView = view.findViewById(R.id.list_imgs);
        List<FormMemberEntity> users = new ArrayList<>();
        // A missing or invalid default leaves the list empty. A malformed JSON string is caught
        // and logged, which also leaves it empty.
        if (getElementBean().getDefaultValue() != null && TextUtil.isValidate( getElementBean().getDefaultValue().getV())) {
            try {
                List<FormMemberEntity> userList = JSON.parseArray(getElementBean().getDefaultValue().getV() ,  FormMemberEntity.class);
                if (userList != null && userList.size() > 0) {
                    users.addAll(userList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The placeholder is added last, so a read-only form's grid holds only the stored members
        // and has no cell that opens the picker.
        if (isFormEnable) {
            FormMemberEntity formMemberEntity = new FormMemberEntity();
            formMemberEntity.isEdit = true;
            users.add(formMemberEntity);
        }
        formMembersAdapter = new FormMembersAdapter(getContext(), users);
        customGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the placeholder cell reacts to taps; real member cells do nothing here.
                FormMemberEntity formMemberEntity = (FormMemberEntity) formMembersAdapter.getItem(position);
                if (formMemberEntity.isEdit) {
                    // 弹出成员选择框
                    if (getContext() instanceof MemberListHolder) {
                        // When the host activity does not implement MemberListHolder, this call is
                        // never reached and the tap has no effect.
                        showMenberDialog((MemberListHolder) getContext());
                    }
                }
            }
        });
        customGridView.setAdapter(formMembersAdapter);
        return view;
    }

    private void showMenberDialog(MemberListHolder memberListHolder) {
        memberListHolder.showSynchMemberList(new CommonCallback() {
            @Override
            public void done(Object object) {
                // The callback's object is cast without checks. A null or empty result yields a
                // grid holding only the placeholder.
                List<ProjectMemberEntity> resultList =  (List<ProjectMemberEntity> )object;
                List<FormMemberEntity> formMemberEntities = new ArrayList<>();
                FormMemberEntity formMemberEntity;
                if (resultList != null && resultList.size() > 0) {
                    for (ProjectMemberEntity projectMemberEntity : resultList) {
                        formMemberEntity = new FormMemberEntity();
                        formMemberEntity.setUid(projectMemberEntity.getUid());
                        formMemberEntity.setAvatar(projectMemberEntity.getAvatar());
                        formMemberEntity.setUserName(projectMemberEntity.getUserName());
                        formMemberEntities.add(formMemberEntity);
                    }
                }
                // The selection replaces the earlier list rather than extending it, so a fresh
                // placeholder is appended to keep the picker reachable. For example, choosing 2
                // members gives a 3-cell list with the placeholder last.
                formMemberEntity = new FormMemberEntity();
                formMemberEntity.isEdit = true;
                formMemberEntities.add(formMemberEntity);
                formMembersAdapter.setDataList(formMemberEntities);
            }
        });
    }

    @Override
    public boolean isValid() {
        // As in the other forms, only an isNoNull of "0" makes the field required. Then at least
        // one real member must be selected; the placeholder cell never counts.
        if (!"0".equals(getElementBean().getIsNoNull())) return true;
        JSONArray members = getAllMembersArray();
        if (members == null || members.length() == 0) {
            return false;
        }
        return true;
    }

    public JSONArray getAllMembersArray () {
        JSONArray jsonArray = new JSONArray();
        JSONObject tmpJsonObj;
        // Placeholders are skipped. Each real member is turned into a fastjson string and reparsed
        // as an org.json object; an entry that fails to reparse is logged and dropped.
        for (FormMemberEntity formMemberEntity : formMembersAdapter.getList()) {
            if (formMemberEntity.isEdit == false) {
                try {
                    tmpJsonObj = new JSONObject(JSON.toJSONString(formMemberEntity));
                    jsonArray.put(tmpJsonObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonArray;
    }

}
