/*
 * Keeps a fixed set of eight menu entries split between a "frequent" list and a "more" list,
 * stored as one JSON map in shared preferences. The first construction with nothing stored builds
 * defaults: ids 0–4 and 7 go to frequent, ids 5 and 6 go to more. Those defaults are saved at
 * once; otherwise the stored map is parsed. On every load, icon resource ids are rebuilt from each
 * entity's id through resIds and selectedResIds, so stored icon values are overwritten. Both
 * getters re-read preferences on each call and refill the same list objects in place, so a list
 * handed out earlier shows the refreshed contents.
 */
package com.yk.daguan.biz;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.entity.AppEntity;
import com.yk.daguan.utils.JsonUtils;
import com.yk.daguan.utils.SharedPreferencesUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class FrequentManageMenuBiz {
    private Context context;
    /**
     * Set once by getInstance and reused for the life of the process.
     */
    public static FrequentManageMenuBiz instance;
    private ArrayList<AppEntity> frequentEntities = new ArrayList<>();
    private ArrayList<AppEntity> moreEntities = new ArrayList<>();

    /**
     * Indexed by entity id, so every stored id must lie in 0..7; any other id throws
     * ArrayIndexOutOfBoundsException when a list is loaded.
     */
    public static int[] resIds;
    /**
     * Index 0 is the delete badge for frequent entries, index 1 the badge for entries in the more
     * list, and index 2 the badge for entry id 7 while it sits in the frequent list.
     */
    public static int[] selectedResIds;

    static {
        resIds = new int[8];
        resIds[0] = R.drawable.icon_request_approve;
        resIds[1] = R.drawable.icon_project_change;
        resIds[2] = R.drawable.icon_modify_quality;
        resIds[3] = R.drawable.icon_sign;
        resIds[4] = R.drawable.icon_record_work;
        resIds[5] = R.drawable.icon_person_book;
        resIds[6] = R.drawable.icon_count_export;
        resIds[7] = R.drawable.icon_more_app;

        selectedResIds = new int[3];
        selectedResIds[0] = R.drawable.icon_del_app;
        selectedResIds[1] = R.drawable.icon_more_app_select;
        selectedResIds[2] = R.drawable.icon_unselect_app;
    }

    /**
     * Keeps the context only for saveManageMenu; preferences are read through
     * DaguanApplication.instance instead.
     */
    private FrequentManageMenuBiz(Context context) {
        this.context = context;
        String frequentMenu = SharedPreferencesUtils.getManageFrequentMenu(DaguanApplication.instance);
        // Both a missing and an empty stored value count as first use and produce the defaults.
        if(TextUtils.isEmpty(frequentMenu)){
            AppEntity appEntity = new AppEntity();
            appEntity.setId(0);
            appEntity.setAppTitle("申请审批");
            appEntity.setAppIconResId(resIds[appEntity.getId()]);
            appEntity.setAppDelIconResId(R.drawable.icon_del_app);

            AppEntity appEntity1 = new AppEntity();
            appEntity1.setAppTitle("项目变更");
            appEntity1.setId(1);
            appEntity1.setAppIconResId(resIds[appEntity1.getId()]);
            appEntity1.setAppDelIconResId(R.drawable.icon_del_app);

            AppEntity appEntity2 = new AppEntity();
            appEntity2.setAppTitle("质量整改");
            appEntity2.setId(2);
            appEntity2.setAppIconResId(resIds[appEntity2.getId()]);
            appEntity2.setAppDelIconResId(R.drawable.icon_del_app);

            AppEntity appEntity3 = new AppEntity();
            appEntity3.setAppTitle("打卡签到");
            appEntity3.setId(3);
            appEntity3.setAppIconResId(resIds[appEntity3.getId()]);
            appEntity3.setAppDelIconResId(R.drawable.icon_del_app);

            AppEntity appEntity4 = new AppEntity();
            appEntity4.setAppTitle("记工管理");
            appEntity4.setId(4);
            appEntity4.setAppIconResId(resIds[appEntity4.getId()]);
            appEntity4.setAppDelIconResId(R.drawable.icon_del_app);

            AppEntity appEntity5 = new AppEntity();
            appEntity5.setAppTitle("个人记帐");
            appEntity5.setId(5);
            appEntity5.setAppIconResId(resIds[appEntity5.getId()]);
            appEntity5.setAppDelIconResId(R.drawable.icon_more_app_select);
            // Only ids 5 and 6 are explicitly marked non-frequent, matching their placement in the
            // more list below.
            appEntity5.setFrequent(false);

            AppEntity appEntity6 = new AppEntity();
            appEntity6.setAppTitle("统计导出");
            appEntity6.setId(6);
            appEntity6.setAppIconResId(resIds[appEntity6.getId()]);
            appEntity6.setAppDelIconResId(R.drawable.icon_more_app_select);
            appEntity6.setFrequent(false);

            AppEntity appEntity7 = new AppEntity();
            appEntity7.setAppTitle("更多应用");
            appEntity7.setId(7);
            appEntity7.setAppIconResId(resIds[appEntity7.getId()]);
            appEntity7.setAppDelIconResId(R.drawable.icon_unselect_app);

            // Add order is display order, so the "更多应用" entry (id 7) ends the frequent list.
            frequentEntities.add(appEntity);
            frequentEntities.add(appEntity1);
            frequentEntities.add(appEntity2);
            frequentEntities.add(appEntity3);
            frequentEntities.add(appEntity4);
            frequentEntities.add(appEntity7);

            moreEntities.add(appEntity5);
            moreEntities.add(appEntity6);

            // Persists the defaults so that the getters, which always parse preferences, find a
            // stored map.
            saveManageMenu(frequentEntities,moreEntities);
        }else{
            // The TypeToken keeps the generic HashMap<String, ArrayList<AppEntity>> type at
            // runtime so the parser builds typed lists.
            Type type = new TypeToken<HashMap<String,ArrayList<AppEntity>>>(){}.getType();
            HashMap<String,ArrayList<AppEntity>> map = (HashMap<String,ArrayList<AppEntity>>)JsonUtils.getInstance().fromJson(frequentMenu,type);
            frequentEntities = map.get("frequent");
            moreEntities = map.get("more");

            for(AppEntity appEntity : frequentEntities){
                appEntity.setAppIconResId(resIds[appEntity.getId()]);
                if(appEntity.getId() == 7){
                    appEntity.setAppDelIconResId(selectedResIds[2]);
                }else{
                    appEntity.setAppDelIconResId(selectedResIds[0]);
                }
            }

            for(AppEntity appEntity : moreEntities){
                appEntity.setAppIconResId(resIds[appEntity.getId()]);
                appEntity.setAppDelIconResId(selectedResIds[1]);
            }
        }

    }

    /**
     * Double-checked locking creates one instance; the context passed on any later call is
     * ignored.
     */
    public static FrequentManageMenuBiz getInstance(Context context) {
        if(instance == null){
            synchronized (FrequentManageMenuBiz.class){
                if(instance == null){
                    instance = new FrequentManageMenuBiz(context);
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the whole stored value, using the same "frequent" and "more" keys the loaders read.
     * It writes only to preferences, so the in-memory lists change only on the next getter call.
     */
    public void saveManageMenu(ArrayList<AppEntity> frequentEntities,ArrayList<AppEntity> moreEntities){
        HashMap<String,ArrayList<AppEntity>> data = new HashMap<>(2);
        data.put("frequent",frequentEntities);
        data.put("more",moreEntities);
        String json = JsonUtils.objectToJson(data);
        SharedPreferencesUtils.saveManageFrequentMenu(context,json);
    }

    public ArrayList<AppEntity> getFrequentEntities(){
        String frequentMenu = SharedPreferencesUtils.getManageFrequentMenu(DaguanApplication.instance);
        Type type = new TypeToken<HashMap<String,ArrayList<AppEntity>>>(){}.getType();
        HashMap<String,ArrayList<AppEntity>> map = (HashMap<String,ArrayList<AppEntity>>)JsonUtils.getInstance().fromJson(frequentMenu,type);
        ArrayList<AppEntity> appEntities = map.get("frequent");
        // Clearing and refilling instead of reassigning keeps the list object that earlier callers
        // hold.
        frequentEntities.clear();
        frequentEntities.addAll(appEntities);
        for(AppEntity appEntity : frequentEntities){
            appEntity.setAppIconResId(resIds[appEntity.getId()]);
            // Id 7 gets the unselect badge (selectedResIds[2]); every other frequent entry gets
            // the delete badge (selectedResIds[0]).
            if(appEntity.getId() == 7){
                appEntity.setAppDelIconResId(selectedResIds[2]);
            }else{
                appEntity.setAppDelIconResId(selectedResIds[0]);
            }
        }
        return frequentEntities;
    }

    public ArrayList<AppEntity> getMoreEntities(){
        String frequentMenu = SharedPreferencesUtils.getManageFrequentMenu(DaguanApplication.instance);
        Type type = new TypeToken<HashMap<String,ArrayList<AppEntity>>>(){}.getType();
        HashMap<String,ArrayList<AppEntity>> map = (HashMap<String,ArrayList<AppEntity>>)JsonUtils.getInstance().fromJson(frequentMenu,type);
        // Refilled in place for the same reason as the frequent list; every entry here gets the
        // selectedResIds[1] badge.
        moreEntities.clear();
        moreEntities.addAll(map.get("more"));

        for(AppEntity appEntity : moreEntities){
            appEntity.setAppIconResId(resIds[appEntity.getId()]);
            appEntity.setAppDelIconResId(selectedResIds[1]);
        }
        return moreEntities;
    }

}
