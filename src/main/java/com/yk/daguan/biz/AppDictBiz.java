/*
 * Resolves app dictionary lookups, turning codes into display text and option lists, from a
 * dictionary tree saved as JSON in shared preferences. A single lazily built instance parses the
 * saved JSON into a root AppDictEntity and takes the root's first child as the stable node. Each
 * keyed lookup starts from that node's children, unless the in-memory map already holds an entry
 * for the key. Missing data at any level yields null, an empty list, or the fallback text "未知数据".
 */
package com.yk.daguan.biz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.entity.AppDictEntity;
import com.yk.daguan.entity.KeyValuePair;
import com.yk.daguan.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class AppDictBiz {
    public static AppDictBiz instance;

    private AppDictBiz() {
    }

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static AppDictBiz getInstance() {
        if (instance == null) {
            synchronized (AppDictBiz.class) {
                if (instance == null) {
                    instance = new AppDictBiz();
                }
            }
        }
        return instance;
    }


    /**
     * This map is checked before the stable tree in getAppDictEntityByKey. Nothing in this class
     * fills it, so entries come only from setDictEntityHashMap or from callers changing the
     * returned map.
     */
    private HashMap<String, AppDictEntity> dictEntityHashMap = new HashMap<>();

    public HashMap<String, AppDictEntity> getDictEntityHashMap() {
        return dictEntityHashMap;
    }

    public void setDictEntityHashMap(HashMap<String, AppDictEntity> dictEntityHashMap) {
        this.dictEntityHashMap = dictEntityHashMap;
    }

    private AppDictEntity rootDictEntity;

    public AppDictEntity getRootDictEntity() {
        // Parsing happens only while the cached root is null, so an empty saved string leaves it
        // null and the next call tries again. Once the root is set, later changes to the saved
        // JSON are not seen. The JSON must be an object whose "rows" member holds the root node.
        if (rootDictEntity == null) {
            String appdicjson = SharedPreferencesUtils.getAppDict(DaguanApplication.instance);
            if (!TextUtils.isEmpty(appdicjson)) {
                JSONObject jsonObject = JSON.parseObject(appdicjson);
                rootDictEntity = JSON.parseObject(jsonObject.getJSONObject("rows").toJSONString(),AppDictEntity.class);
            }
        }
        return rootDictEntity;
    }

    private AppDictEntity stableEntity;
    public AppDictEntity getStableEntity() {
        if (stableEntity == null) {
            AppDictEntity rootDictEntity = getRootDictEntity();
            if(rootDictEntity != null){
                // The first child of the root is the parent of every top-level dictionary group,
                // such as square_category or employer_unit.
                stableEntity = rootDictEntity.getChildren().get(0);
            }
        }
        return stableEntity;
    }


    public static final String KEY_SQUARE_CATEGORY = "square_category";//资源广场分类
    public String getCategoryText(String key){
        // Looks the key up among the children of the square_category group. A missing group or key
        // gives the fallback text.
        AppDictEntity entity = getInfoBySubKey(KEY_SQUARE_CATEGORY,key);
        return entity == null ?"未知数据": entity.getText();
    }
    public String getTypeText(String categoryKey,String typeKey){
        // Does a two-level lookup: categoryKey picks a child of square_category, then typeKey is
        // matched among that category's own children. For example, categoryKey "a" with typeKey
        // "b" returns the text of node b under node a, or the fallback if either step finds
        // nothing.
        AppDictEntity entity = getInfoBySubKey(KEY_SQUARE_CATEGORY,categoryKey);
        if(entity != null){
            AppDictEntity entity2 = getInfoFromList(entity.getChildren(),typeKey);
            if(entity2 != null){
                return entity2.getText();
            }
        }
        return "未知数据";
    }

    public String getInfoTextBySubKey(String key, String subKey) {
        AppDictEntity entity = getInfoBySubKey(key,subKey);
        return entity == null ?"未知数据": entity.getText();
    }


    public AppDictEntity getInfoBySubKey(String key, String subKey) {
        AppDictEntity dictInfo = getAppDictEntityByKey(key);
        return dictInfo != null ? getInfoFromList(dictInfo.getChildren(), subKey) : null;
    }

    /**
     * Scans the list in order and returns the first child whose key matches, so with duplicate
     * keys the earlier entry wins. A null list gives null.
     */
    public AppDictEntity getInfoFromList(List<AppDictEntity> dictInfos, String key) {
        if(dictInfos != null) {
            for (AppDictEntity entity : dictInfos) {
                if (key.equals(entity.getKey())) {
                    return entity;
                }
            }
        }
        return null;
    }


    public List<KeyValuePair> getAppdicOptionsByKey(String key){
        AppDictEntity entity = getAppDictEntityByKey(key);
        // Returns a list in every case, empty when the group or its children are missing. Entries
        // follow the group's child order.
        List<KeyValuePair> result = new ArrayList<>();
        if(entity != null && entity.getChildren() != null){
            for(AppDictEntity dictEntity:entity.getChildren()){
                result.add(new KeyValuePair(dictEntity.getKey(),dictEntity.getText()));
            }
        }
        return result;
    }




    public AppDictEntity getAppDictEntityByKey(String key) {
        if (TextUtils.isEmpty(key)) return null;
        AppDictEntity dictEntity = dictEntityHashMap.get(key);
        if (dictEntity != null) {
            return dictEntity;
        } else {
            // Returns null when the stable entity is null, for example before any dictionary JSON
            // has been saved.
            AppDictEntity stable = getStableEntity();
            if (stable == null) return null;
            for (AppDictEntity entity : stable.getChildren()) {
                if (key.equals(entity.getKey())) {
                    // Sorts the matched group's children in place by ascending order value on
                    // every lookup, so the shared tree itself is reordered. For orders 3, 1, 2 the
                    // list becomes 1, 2, 3. Entries found in the map skip this sort.
                    Collections.sort(entity.getChildren(), new Comparator<AppDictEntity>() {
                        @Override
                        public int compare(AppDictEntity o1, AppDictEntity o2) {
                            return o1.getOrder() - o2.getOrder();
                        }
                    });
                    return entity;
                }
            }
        }
        return null;
    }


    public AppDictEntity getEmployerUnitByKey(String key) {
        if (TextUtils.isEmpty(key)) return null;
        // Matches on key. getEmployerUnitByTitle below runs the same scan but compares the title
        // field instead.
        AppDictEntity dictEntity = getAppDictEntityByKey(KEY_EMPLOYER_UNIT);
        if (dictEntity != null && dictEntity.getChildren() != null) {
            for (int i = 0; i < dictEntity.getChildren().size(); i++) {
                AppDictEntity entity = dictEntity.getChildren().get(i);
                if (key.equals(entity.getKey())) {
                    return entity;
                }
            }
        }
        return null;
    }

    public AppDictEntity getEmployerUnitByTitle(String title) {
        if (TextUtils.isEmpty(title)) return null;
        AppDictEntity dictEntity = getAppDictEntityByKey(KEY_EMPLOYER_UNIT);
        if (dictEntity != null && dictEntity.getChildren() != null) {
            for (int i = 0; i < dictEntity.getChildren().size(); i++) {
                AppDictEntity entity = dictEntity.getChildren().get(i);
                if (title.equals(entity.getTitle())) {
                    return entity;
                }
            }
        }
        return null;
    }

    public AppDictEntity getCategoryAppDictEntityByKey(String key) {
        // Gives the same result as getInfoBySubKey with KEY_SQUARE_CATEGORY, except that an empty
        // key returns null before any lookup.
        if (TextUtils.isEmpty(key)) return null;
        AppDictEntity categoryDict = getAppDictEntityByKey(KEY_SQUARE_CATEGORY);
        if (categoryDict == null || categoryDict.getChildren() == null) return null;
        ArrayList<AppDictEntity> categoryList = categoryDict.getChildren();
        for (int i = 0; i < categoryList.size(); i++) {
            AppDictEntity entity = categoryList.get(i);
            if (key.equals(entity.getKey())) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Each key names a top-level group among the stable node's children and is passed to
     * getAppDictEntityByKey or the lookups built on it.
     */
    public static final String KEY_FLOW1 = "flow1";

    public static final String KEY_PARTNER = "partner";//项目上的合作方

    public static final String KEY_MATERIAL_LEVEL = "material_level";//材料级别

    public static final String KEY_MATERIAL_CATEGORY = "material_type";//材料种类

    public static final String KEY_METHOD_OF_SORT = "method_of_sort";//排序方式

    public static final String KEY_ADEPT_TYPE = "adept_type";//擅长项目

    public static final String KEY_METHOD_OF_COOPERATION = "method_of_cooperation";//合作方式

    public static final String KEY_PROCUREMENT_TYPE = "procurement_type";//材料采购

    public static final String KEY_QUANTITY_UNIT = "quantity_unit";//工程量计价单位


    public static final String KEY_VIP_TYPE = "vip_type";//会员类型
    public static final String KEY_LENGTH_OF_SERVICE = "length_of_service";//服务年限
    public static final String KEY_RECRUITMENT_STATUS = "recruitment_status";//招聘状态
    public static final String KEY_DRAWING_SKILLS = "drawing_skills";//绘图技能
    public static final String KEY_EMPLOYER_UNIT = "employer_unit";//用工单位（雇主）
    public static final String KEY_RECRUITMENT_ENGINEERING_QUANTITY = "recruitment_engineering_quantity";//招聘工程量

    public static final String KEY_PROFESSIONAL_COMPREHENSIVE_CREDIBILITY = "professional_comprehensive_credibility";//综合信誉度
    public static final String KEY_RECRUITMENT_COMPREHENSIVE_CREDIBILITY = "recruitment_comprehensive_credibility";//综合信誉度
    public static final String KEY_RECRUITMENT_SETTLEMENT_CREDIBILITY = "recruitment_settlement_credibility";//结算信誉度
    public static final String KEY_PROFESSIONAL_EXPERIENCE = "professional_experience";
    public static final String KEY_PROJECT_CHANGE_TYPE = "project_change_type";//工程变更类型
    public static final String KEY_PROFESSIONAL_SQUARE_OTHER = "professional_square_other";
    public static final String KEY_PAYMENT_METHOD = "payment_method";//付款方式

    public static final String KEY_LEAVE_TYPE = "leave_type"; //请假类型
    public static final String KEY_WAGE_UNIT = "wage_unit"; //工资单位
    public static final String KEY_APPROVAL_TYPE = "approval_type"; //审批类型
    public static final String KEY_WORK_LEVEL = "work_level"; //工人等级
    public static final String KEY_RESUME_TYPE = "resume_type"; //简历类型
    public static final String KEY_ESTIMATE_TYPE = "estimate_type"; //预估金额类别
    public static final String KEY_SALARY_SORT = "salary_sort"; //工资排序
}
