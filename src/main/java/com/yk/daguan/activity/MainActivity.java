/*
 * Hosts the main tabs and turns away anyone who is not logged in. onCreate sends a start without a
 * saved token or user to LoginActivity and stops there; otherwise it wires the tab and publish
 * buttons and fetches the app dictionary. The first tab is shown from that request's onFinish
 * callback, so the first page waits on the request. selectTab keeps one fragment per tab in
 * fragments, picks up any the fragment manager already holds under the tag "tab" + index, and
 * after the first add only shows or hides them. changePage and onNewIntent send an intent that
 * carries "action" to the Me tab.
 */
package com.yk.daguan.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.material.CreateAndEditMaterialActivity;
import com.yk.daguan.activity.publish.PublishOrderActivity;
import com.yk.daguan.activity.publish.PublishPositionActivity;
import com.yk.daguan.activity.publish.PublishResumeActivity;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.fragment.ManageFragment;
import com.yk.daguan.fragment.SquareFragment;
import com.yk.daguan.fragment.me.MyFragment;
import com.yk.daguan.fragment.message.IMMessageFragment;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.SharedPreferencesUtils;

/**
 * The home screen: the four tabs, shown and hidden in place. Without a login it opens the login
 * screen instead.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab indexes. Each is the position of its button id in tabIds and of its fragment in
     * fragments, and createTab switches on them, so all three must stay in the same order.
     */
    public static final int TAB_SQUARE = 0;
    public static final int TAB_MANAGE = 1;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_ME = 3;

    private final int[] tabIds = {R.id.tab_square, R.id.tab_manage, R.id.tab_message, R.id.tab_me};
    /**
     * Same length as tabIds; entries start null and selectTab fills them when a tab is first
     * needed.
     */
    private final Fragment[] fragments = new Fragment[tabIds.length];
    /**
     * -1 means no tab has been shown yet. loadAppDict's onFinish checks this, so a tab already
     * chosen by a click or by changePage is not overridden.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If either the token or the cached user is missing, the start counts as logged out.
        if (TextUtils.isEmpty(SharedPreferencesUtils.getToken(this))
                || TextUtils.isEmpty(SharedPreferencesUtils.getUser(this))) {
            startActivity(LoginActivity.class);
            // finish and return, so the rest of onCreate, which needs the layout and the cached
            // user, never runs for a logged-out start.
            finish();
            return;
        }
        // Loads the user saved at login, which logs the IM in as them.
        DaguanApplication.getInstance().updateUserInfoFromCache();
        setContentView(R.layout.activity_main);
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.tab_publish).setOnClickListener(v -> showPublishMenu());
        loadAppDict();
    }

    /**
     * Fetches the app dictionary (the choices the screens offer) and keeps it as AppDictBiz reads
     * it, then shows the first tab.
     */
    private void loadAppDict() {
        addDisposable(CommonRequest.requestDictList(this, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String response) {
                HttpResult result = JSON.parseObject(response, HttpResult.class);
                if (result != null && result.getCode() == 0) {
                    // The whole raw response is stored, and only when the code is 0; a failed
                    // fetch does not overwrite what was saved before.
                    SharedPreferencesUtils.saveAppDict(MainActivity.this, response);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onFinish() {
                if (currentTab < 0) {
                    selectTab(TAB_SQUARE);
                }
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // Finds the tab index from the clicked view's id; the publish button has its own listener
        // and is not in tabIds.
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == v.getId()) {
                selectTab(i);
            }
        }
    }

    /**
     * Shows the tab's page, made the first time it is shown, and hides the one shown before.
     */
    private void selectTab(int index) {
        // Marks only the chosen tab's button as selected.
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setSelected(i == index);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabIds.length; i++) {
            if (fragments[i] == null) {
                // After the activity is recreated, the manager may already hold fragments added
                // under "tab" + i; picking them up here stops a second copy from being added on
                // top.
                fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            }
            // Hides every other known tab, so fragments restored by the manager are hidden too,
            // not just the one tracked in currentTab.
            if (i != index && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        // When index equals currentTab, this hide is followed by the show below in the same
        // transaction, so the page stays visible.
        if (currentTab >= 0 && fragments[currentTab] != null) {
            transaction.hide(fragments[currentTab]);
        }
        // On the first visit createTab builds the fragment and it is added with its tag; later
        // visits only show it, so its state is kept.
        if (fragments[index] == null) {
            fragments[index] = createTab(index);
            if (fragments[index] != null) {
                transaction.add(R.id.main_container, fragments[index], "tab" + index);
            }
        } else {
            transaction.show(fragments[index]);
        }
        // commitAllowingStateLoss lets this run from a network callback or from onNewIntent even
        // after the state has been saved; if the activity is then restored, the change may be
        // lost.
        transaction.commitAllowingStateLoss();
        currentTab = index;
    }

    private Fragment createTab(int index) {
        switch (index) {
            case TAB_SQUARE:
                return new SquareFragment();
            case TAB_ME:
                return new MyFragment();
            case TAB_MANAGE:
                return new ManageFragment();
            case TAB_MESSAGE:
                return new IMMessageFragment();
            default:
                // An unknown index gives null, and selectTab then adds nothing.
                return null;
        }
    }

    /**
     * The publish menu: talent (a resume), a position, an order (工程) or a material.
     */
    private void showPublishMenu() {
        new AlertDialog.Builder(this)
                .setTitle("发布")
                .setItems(new String[]{"人才", "岗位", "工程", "物料"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the position in the items array: 0 for talent, 1 for a
                        // position, 2 for an order, and anything else for a material.
                        if (which == 0) {
                            startActivity(PublishResumeActivity.class);
                        } else if (which == 1) {
                            startActivity(PublishPositionActivity.class);
                        } else if (which == 2) {
                            startActivity(PublishOrderActivity.class);
                        } else {
                            Intent intent = new Intent(MainActivity.this, CreateAndEditMaterialActivity.class);
                            // The material screen takes a status extra, and STATUS_CREATE opens it
                            // for a new material.
                            intent.putExtra(CreateAndEditMaterialActivity.KEY_STATUS, CreateAndEditMaterialActivity.STATUS_CREATE);
                            startActivity(intent);
                        }
                    }
                })
                .show();
    }

    /**
     * Takes the intent's request (its "action", such as "charge") to the Me tab.
     */
    public void changePage(Intent intent) {
        // setIntent runs first, so anything that reads getIntent during the refresh sees this
        // intent's action.
        setIntent(intent);
        selectTab(TAB_ME);
        ((MyFragment) fragments[TAB_ME]).onRefresh();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without an action is only stored, and the current tab stays as it is.
        if (intent.hasExtra("action")) {
            changePage(intent);
        } else {
            setIntent(intent);
        }
    }
}
