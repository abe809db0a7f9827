/*
 * Shows the invite-friends screen, whose share view opens a share sheet through SharedBiz with a
 * download link built from the logged-in user's promotion code.
 */
package com.yk.daguan.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.biz.SharedBiz;
import com.yk.daguan.constant.AppUrlConstant;

public class InviteFriendActivity extends BaseActivity {
    @BindView(R.id.tv_share)
    TextView mTvShare;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        ButterKnife.bind(this);
        navigationTitleTv.setText("邀请好友");
        initView();
    }

    private void initView(){
        // The promotion code is read at click time, so the link always reflects the current user.
        // The same URL also appears at the end of the share text.
        mTvShare.setOnClickListener(view -> {
            String promotionCode=DaguanApplication.getInstance().getUserInfoEntity().getPromotionCode();
            SharedBiz biz=new SharedBiz();
            String url= AppUrlConstant.MAIN_HOST+"/share/download/"+promotionCode;
            biz.showShare(this,url,"分享下载",
                    "工人求职，企业招聘，海量订单，尽在大观饰界！"+url,
                    "http://www.app-logo.example/ic_logo.png",
                    null);
        });
    }
}
