/*
 * Balance screen that shows the account amounts passed in through the intent and pages among three
 * record lists, recharge, award and consume, kept in step with a radio group. onCreate binds the
 * views, and initData fills the amount texts from the AccountEntity extra. It then seeds all three
 * list adapters with the same six strings and installs a three-page adapter, each page inflating a
 * RecyclerView with a back-to-top button. initEvent then links radio checks to pages and pages
 * back to radio checks. It also opens the withdrawal history from the title bar's right text, and
 * starts the withdraw-account screen only when the shown amount is non-zero. The three list
 * adapters are built lazily and shared between initData and page creation.
 */
package com.yk.daguan.activity.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.adapter.RecordListAdapter;
import com.yk.daguan.entity.AccountEntity;
import com.yk.daguan.fragment.manage.order.MyOrdersFragment;
import com.yk.daguan.fragment.manage.order.MyRecommendFragment;
import com.yk.daguan.fragment.manage.order.OrderSquareFragment;
import com.yk.daguan.view.XRadioGroup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * 观点的界面
 */
public class GuanDianActivity extends BaseActivity {
    private Unbinder unbinder;
    AppCompatTextView mAmountTv;
    AppCompatButton mWithdrawBtn;
    RadioButton mRechargeListRb;
    RadioButton mAwardListBtn;
    RadioButton mConsumeListBtn;
    XRadioGroup mExchangeXrg;
    ViewPager mRechargeVp;
    TextView mBalanceMoneyTv;
    TextView mRechargeAmountTv;
    TextView mAwardAmountTv;
    /**
     * The constant MY_TOTAL_AMOUNT.
     */
    public static final String MY_TOTAL_AMOUNT = "total_amount";
    private RechargePageAdapter mRechargePageAdapter;
    private RecyclerView mRechargeRv;
    private RecyclerView mAwardRv;
    private RecyclerView mConsumerRv;
    private RecordListAdapter mRechargeAdapter;
    private RecordListAdapter mAwardAdapter;
    private RecordListAdapter mConsumerAdapter;
    private AccountEntity account;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guandian);
        unbinder = ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        navigationTitleTv.setText("观点");
        navigationRightTv.setText("历史提现");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The cast relies on the sender storing an AccountEntity under this key; a missing key
            // gives null, which the next check skips.
            account = (AccountEntity) extras.getSerializable(MY_TOTAL_AMOUNT);
            if (!Objects.isNull(account)) {
                // The top amount and the balance text both show the usable amount, and the
                // withdraw button later parses mAmountTv.
                mAmountTv.setText(account.getUsableAmount());
                mBalanceMoneyTv.setText(account.getUsableAmount());
                mRechargeAmountTv.setText(account.getRechargeAmount());
                mAwardAmountTv.setText(account.getAwardAmount());
            }
        }
        ArrayList mFragmentList = new ArrayList<>();
        mFragmentList.add(new OrderSquareFragment());
        mFragmentList.add(new MyRecommendFragment());
        mFragmentList.add(new MyOrdersFragment());
        ArrayList arrayList = new ArrayList<>();
        // The loop yields six strings, "金额0", "金额100", up to "金额500", because i runs from 0 to 5
        // and each label uses i * 100.
        for (int i = 0; i < 6; i++) {
            arrayList.add("金额" + i * 100);
        }
        // These getters create each adapter on first call with record type 1, 2 or 3; later calls
        // return the same instance.
        mRechargeAdapter = getRechargeAdapter();
        mAwardAdapter = getAwardAdapter();
        mConsumerAdapter = getConsumerAdapter();
        mRechargeAdapter.updateAllData(arrayList);
        mAwardAdapter.updateAllData(arrayList);
        mConsumerAdapter.updateAllData(arrayList);
        // The pager adapter must be set after the three list adapters exist, since its pages
        // attach them.
        mRechargePageAdapter = new RechargePageAdapter();
        mRechargeVp.setAdapter(mRechargePageAdapter);
        initEvent();
    }

    /**
     * Fixed three-page adapter whose pages are plain views: position 0 shows the recharge list, 1
     * the award list, and anything else the consume list.
     */
    class RechargePageAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return arg0 == arg1;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            if (position == 0) {
                view = getSquareViewForVp(getRechargeAdapter(), 1);
            } else if (position == 1) {
                view = getSquareViewForVp(getAwardAdapter(), 2);
            } else {
                view = getSquareViewForVp(getConsumerAdapter(), 3);

            }
            // The page has to be added to the container here; the returned view is also the key
            // later passed to destroyItem.
            container.addView(view);
            return view;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A removed page is inflated afresh when it comes back, and the matching RecyclerView
            // field is reassigned at that point.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page whenever
            // notifyDataSetChanged is called, rather than keeping the existing views.
            return POSITION_NONE;
        }

    }

    private void initEvent() {
        mExchangeXrg.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup views, int checkedId) {
                // Radio ids map to page indexes 0, 1 and 2; passing false switches pages without a
                // smooth scroll.
                switch (checkedId) {
                    case R.id.recharge_list_rb:
                        mRechargeVp.setCurrentItem(0, false);
                        break;
                    case R.id.award_list_btn:
                        mRechargeVp.setCurrentItem(1, false);
                        break;

                    case R.id.consume_list_btn:
                        mRechargeVp.setCurrentItem(2, false);
                        break;

                }
            }

        });
        mRechargeVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    mRechargeListRb.setChecked(true);
                } else if (position == 1) {
                    mAwardListBtn.setChecked(true);
                } else if (position == 2) {
                    mConsumeListBtn.setChecked(true);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });
        // Starts on the recharge page.
        mRechargeVp.setCurrentItem(0);
        navigationRightTv.setOnClickListener(view -> startActivity(new Intent(this, WithdrawHistoryActivity.class)));
        mWithdrawBtn.setOnClickListener(view -> {
            // Empty text counts as zero. compareTo is used rather than equals, so a text of "0.00"
            // also counts as zero and the tap does nothing.
            BigDecimal amount = StringUtils.isEmpty(mAmountTv.getText().toString()) ? BigDecimal.ZERO : new BigDecimal(mAmountTv.getText().toString());
            if (amount.compareTo(BigDecimal.ZERO) == 0) {
                return;
            }
            Bundle bundle = new Bundle();
            Intent intent = new Intent(this, WithdrawAccountActivity.class);
            // The amount extra is attached only when the account and its usable amount are
            // present; the withdraw screen starts either way.
            if (account != null && account.getUsableAmount() != null) {
                bundle.putString(MY_TOTAL_AMOUNT, account.getUsableAmount());
                intent.putExtras(bundle);
            }
            startActivity(intent);
        });
    }

    /**
     * @param adapter adapter
     * @param type    类型 1充值  2奖励 3 消费
     * @return view for vp
     */
    private View getSquareViewForVp(RecyclerView.Adapter adapter, int type) {
        // The layout is inflated with no parent; the pager's container adds it later in
        // instantiateItem.
        View view = LayoutInflater.from(this).inflate(R.layout.fragment_square_4_vp, null);
        FrameLayout mGoTopFl = (FrameLayout) view.findViewById(R.id.goTopFl);
        RecyclerView squareRv = (RecyclerView) view.findViewById(R.id.squareRv);
        // The type picks which RecyclerView field to keep and which adapter field to attach; a
        // type outside 1 to 3 leaves the list without an adapter.
        switch (type) {
            case 1:
                mRechargeRv = squareRv;
                mRechargeRv.setAdapter(mRechargeAdapter);
                break;
            case 2:
                mAwardRv = squareRv;
                mAwardRv.setAdapter(mAwardAdapter);
                break;
            case 3:
                mConsumerRv = squareRv;
                mConsumerRv.setAdapter(mConsumerAdapter);
                break;
        }
        ImageView retunTopIv = (ImageView) view.findViewById(R.id.retunTopIv);
        retunTopIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list only scrolls when it has items, but the back-to-top frame is hidden
                // either way.
                if (adapter.getItemCount() > 0) {
                    squareRv.scrollToPosition(0);
                }
                mGoTopFl.setVisibility(View.GONE);
            }
        });

        squareRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    //获取第一个可见view的位置
                    int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    // For example, once scrolling puts item 3 at the top, the back-to-top frame
                    // shows; returning to item 0 hides it again.
                    mGoTopFl.setVisibility(firstItemPosition != 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
        // The layout manager is set after the scroll listener is added; this is harmless, because
        // onScrolled reads the manager only when a scroll happens.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        squareRv.setLayoutManager(mLayoutManager);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        squareRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        squareRv.setItemAnimator(new DefaultItemAnimator());
        return view;
    }

    /**
     * Lazy getter: the first call builds an empty adapter with record type 1, and every later call
     * returns that same adapter.
     */
    public RecordListAdapter getRechargeAdapter() {
        if (mRechargeAdapter == null) {
            mRechargeAdapter = new RecordListAdapter(new ArrayList<>(), 1);
        }
        return mRechargeAdapter;
    }

    /**
     * Same lazy pattern as the recharge getter, with record type 2.
     */
    public RecordListAdapter getAwardAdapter() {
        if (mAwardAdapter == null) {
            mAwardAdapter = new RecordListAdapter(new ArrayList<>(), 2);
        }
        return mAwardAdapter;
    }

    /**
     * Same lazy pattern, with record type 3.
     */
    public RecordListAdapter getConsumerAdapter() {
        if (mConsumerAdapter == null) {
            mConsumerAdapter = new RecordListAdapter(new ArrayList<>(), 3);
        }
        return mConsumerAdapter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields after the superclass teardown; a second unbind would throw.
        unbinder.unbind();
    }
}
