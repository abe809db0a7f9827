/*
 * Turns the code fields of a recruitment record into their dictionary entries, and formats its
 * list of employment types for display. Each dictionary child list is fetched from AppDictBiz
 * once, when an instance is created. After that, each lookup is a linear scan by key through
 * getAppDictEntityByKey.
 */
package com.yk.daguan.biz;

import android.text.TextUtils;

import com.yk.daguan.entity.AppDictEntity;
import com.yk.daguan.entity.EmployEntity;
import com.yk.daguan.entity.RecruitSquareEntity;

import java.util.ArrayList;

public class RecruitPositionBiz {
    /**
     * Field initializers run on each construction, so an instance sees the dictionary as it stood
     * at that moment.
     */
    private ArrayList<AppDictEntity> unitDictEntityChildren = AppDictBiz.getInstance().getAppDictEntityByKey("quantity_unit").getChildren();
    private ArrayList<AppDictEntity> recruitCooperationChildren = AppDictBiz.getInstance().getAppDictEntityByKey("method_of_cooperation").getChildren();
    private ArrayList<AppDictEntity> employSettingChildren = AppDictBiz.getInstance().getAppDictEntityByKey("partner").getChildren();
    private ArrayList<AppDictEntity> recruitApraiseChildren = AppDictBiz.getInstance().getAppDictEntityByKey("recruitment_comprehensive_credibility").getChildren();
    private ArrayList<AppDictEntity> employUnitChildren = AppDictBiz.getInstance().getAppDictEntityByKey("employer_unit").getChildren();

    public AppDictEntity getProjectNumUnit(RecruitSquareEntity recruitSquareEntity){
        String unit = recruitSquareEntity.getUnit();
        return getAppDictEntityByKey(unitDictEntityChildren,unit);
    }

    public AppDictEntity getCooperationEntity(RecruitSquareEntity recruitSquareEntity) {
        return getAppDictEntityByKey(recruitCooperationChildren,recruitSquareEntity.getType());
    }

    public AppDictEntity getEmployUnit(String key) {
        return getAppDictEntityByKey(employUnitChildren,key);
    }

    public AppDictEntity getPartnerEntity(RecruitSquareEntity recruitSquareEntity) {
        return getAppDictEntityByKey(employSettingChildren,recruitSquareEntity.getEmploySetting());
    }

    /**
     * Example: employments [A] gives "A"; [A, B] gives "A/B"; [A, B, C] gives "A/B...(更多)". A null
     * or empty list gives "".
     */
    public String getRecruitEmploys(RecruitSquareEntity recruitSquareEntity){
        ArrayList<EmployEntity> employEntities =  recruitSquareEntity.getEmploys();
        StringBuilder sb = new StringBuilder();
        if(employEntities != null && employEntities.size() > 0){
            EmployEntity employEntity = employEntities.get(0);
            if(employEntities.size() > 2){
                sb.append(employEntities.get(0).getEmployment() + "/" + employEntities.get(1).getEmployment() + "...(更多)");
            }else{
                for(int i=0; i < employEntities.size(); i++){
                    sb.append(employEntities.get(i).getEmployment() + "/");
                    if(i == employEntities.size() - 1){
                        // Runs after the last item is appended and drops its trailing "/".
                        sb.deleteCharAt(sb.length()-1);
                    }
                }

            }
        }
        return sb.toString();
    }

    /**
     * Returns null for an empty key, a null or empty list, or no match. The first entry whose key
     * equals the given key wins.
     */
    private AppDictEntity getAppDictEntityByKey(ArrayList<AppDictEntity> list, String key){
        if(TextUtils.isEmpty(key) || list == null || list.size() == 0)
            return null;
        for (AppDictEntity entity : list) {
            if(key.equals(entity.getKey()))
                return entity;
        }
        return null;
    }

    /**
     * Fetches the dictionary again on each call rather than using the field, and returns the
     * titles in dictionary order.
     */
    public ArrayList<String> getLabelValue(){
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<AppDictEntity> appDictEntities
                = AppDictBiz.getInstance().getAppDictEntityByKey("recruitment_comprehensive_credibility").getChildren();
        for(AppDictEntity appDictEntity : appDictEntities){
            labels.add(appDictEntity.getTitle());
        }
        return labels;
    }
}
