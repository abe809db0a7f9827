/*
 * Lets the user type a keyword, pick a category in a spinner and open SearchResultActivity with
 * both as extras. It also keeps past keywords as one comma-joined string in shared preferences.
 * onCreate binds the views, then initView wires the spinner, text watcher and buttons, and
 * initData builds a two-page pager. The first page, a RecordFragment, gets the history list on
 * start and again whenever a result screen returns. Tapping an entry there fills the box and runs
 * searchText. currentType is set only by the spinner listener and is passed unchanged as the
 * search type.
 */
package com.yk.daguan.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.adapter.ManageFragmentAdapter;
import com.yk.daguan.entity.SpinnerEntity;
import com.yk.daguan.fragment.search.ChoosePushFragment;
import com.yk.daguan.fragment.search.RecordFragment;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.utils.DensityUtils;
import com.yk.daguan.utils.ShowToastUtil;
import com.yk.daguan.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchActivity extends BaseActivity {


    /**
     * Request code for the result screen; onActivityResult does not check it and reloads history
     * for any result that comes back.
     */
    public static final int ACTIVITY_RESULT_CODE_SEARCH = 10000;
    /**
     * Extra keys read by SearchResultActivity: SEARCH_TYPE carries the selected SpinnerEntity as a
     * Serializable, SEARCH_KEYWORD the trimmed keyword.
     */
    public static final String SEARCH_TYPE = "search_type";
    public static final String SEARCH_KEYWORD = "search_keyword";
    /**
     * Preference key for history. New keywords go in front, so with "a" stored a search for "b"
     * stores "b,a".
     */
    public static final String SP_SEARCH_HISTORY = "sp_search_history";
    AppCompatEditText mTvSearch;
    LinearLayout mLlChange;
    ImageView mBtnSearchCancel;
    TextView mBtnSearchDone;
    SlidingTabLayout mTabLayout;
    LinearLayout mLlSearch;
    ViewPager mViewPager;
    Spinner mSpinner;
    ImageView mIvDel;

    private ManageFragmentAdapter mManageFragment;
    private SearchSpinnerAdapter mSpinnerAdapter;
    /**
     * Null until the spinner reports a selection; sent as is in the SEARCH_TYPE extra.
     */
    private SpinnerEntity currentType;
    /**
     * Cached history string, read from preferences in initData and onActivityResult and checked in
     * searchText before a new keyword is prepended.
     */
    private String history;

    /**
     * Kept as a field so onActivityResult can push the reloaded history into the same page
     * instance.
     */
    private RecordFragment recordFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the views up in it.
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        initView();
        initData();


    }


    private void initData() {
        // One title per fragment, in list order: the history page is tab 0 and ChoosePushFragment
        // is tab 1.
        String[] stringArray = getResources().getStringArray(R.array.tab_search_titles);
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        recordFragment = new RecordFragment();
        // The history page passes the tapped keyword as a String; it is put in the box and run
        // through the same search as the done button.
        recordFragment.setCommonCallback(new CommonCallback() {
            @Override
            public void done(Object object) {
                mTvSearch.setText((String) object);
                searchText();
            }
        });
        fragmentList.add(recordFragment);
        ChoosePushFragment materialTypeFragment = new ChoosePushFragment();
        // Any callback from the second page closes this screen, whatever object it passes.
        materialTypeFragment.setCommonCallback(new CommonCallback() {
            @Override
            public void done(Object object) {
                finish();
            }
        });
        fragmentList.add(materialTypeFragment);


        mManageFragment = new ManageFragmentAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(mManageFragment);
        // Ties the tab strip to the pager, with the resource titles as labels.
        mTabLayout.setViewPager(mViewPager, stringArray);
        mTabLayout.setCurrentTab(0);
        mBtnSearchCancel.setOnClickListener(v -> finish());
        // Splits the stored history on commas, so "b,a" becomes ["b","a"]; if nothing is stored,
        // the fragment is not refreshed.
        history = SpUtils.getString(this, SP_SEARCH_HISTORY);
        if(StringUtils.isNotEmpty(history)){
            String[] historyArray = history.split(",");
            ArrayList<String> list = new ArrayList<>();
            for (int i =0 ; i< historyArray.length;i++){
                String item = historyArray[i];
                list.add(item);
            }
            recordFragment.refreshData(list);
        }


    }

    private void initView() {
        List<SpinnerEntity> spinnerEntityList = new ArrayList<>();
        // The first number is the index SearchResultActivity switches on (4, 1 or 2); adding order
        // sets spinner positions 0 to 2.
        SpinnerEntity materialEntity = new SpinnerEntity(4,"物料");
        SpinnerEntity recruitEntity = new SpinnerEntity(1,"人才");
        SpinnerEntity positionEntity = new SpinnerEntity(2,"岗位");
        spinnerEntityList.add(materialEntity);
        spinnerEntityList.add(recruitEntity);
        spinnerEntityList.add(positionEntity);
        // 50dp converted to pixels, so the drop-down list opens that far below the spinner.
        mSpinner.setDropDownVerticalOffset(DensityUtils.dip2px(getActivity(),50));
        mSpinnerAdapter = new SearchSpinnerAdapter(spinnerEntityList);
        mSpinner.setAdapter(mSpinnerAdapter);
        mBtnSearchCancel.setVisibility(View.VISIBLE);

        mTvSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon is shown only while the box holds text; clearing it through
                // mIvDel hides it again via this watcher.
                if (StringUtils.isEmpty(s.toString())) {
                    mIvDel.setVisibility(View.GONE);
                } else {
                    mIvDel.setVisibility(View.VISIBLE);
                }
            }
        });
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions match the adapter list order, so the position indexes straight
                // into getList().
                currentType = mSpinnerAdapter.getList().get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mBtnSearchDone.setOnClickListener(v -> searchText());

        mIvDel.setOnClickListener(v -> mTvSearch.setText(""));

    }

    /**
     * Trims the text; empty or whitespace-only input shows a toast and returns without launching
     * or saving anything.
     */
    private void searchText() {
        String keyword = mTvSearch.getText().toString().trim();
        if(StringUtils.isEmpty(keyword)){
            ShowToastUtil.ShowLongtoast(this,"请输入您要搜索的内容");
            return;
        }
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra(SEARCH_TYPE, currentType);
        intent.putExtra(SEARCH_KEYWORD, mTvSearch.getText().toString().trim());
        // Started for a result so that onActivityResult reloads history when the result screen
        // closes.
        startActivityForResult(intent, ACTIVITY_RESULT_CODE_SEARCH);

        // Empty history stores the keyword alone; otherwise the keyword is prepended with a comma
        // only when history.contains finds it absent.
        if(StringUtils.isEmpty(history)){
            SpUtils.setString(getActivity(),SP_SEARCH_HISTORY,keyword);
        }else{
           if(!history.contains(keyword)){
               history =   keyword + "," + history;
               SpUtils.setString(getActivity(),SP_SEARCH_HISTORY,history);
           }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Rereads preferences because searchText wrote them, then parses them the same way as
        // initData.
        history = SpUtils.getString(this, SP_SEARCH_HISTORY);
        if(StringUtils.isNotEmpty(history)){
            String[] historyArray = history.split(",");
            ArrayList<String> list = new ArrayList<>();
            for (int i =0 ; i< historyArray.length;i++){
                String item = historyArray[i];
                list.add(item);
            }
            recordFragment.refreshData(list);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Spinner adapter showing each SpinnerEntity's content text. getCount reports 0 while the list
     * is null, and setList swaps the backing list.
     */
    public class SearchSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {


        private List<SpinnerEntity> list;

        public SearchSpinnerAdapter(List<SpinnerEntity> list) {
            this.list = list;
        }

        public void setList(List<SpinnerEntity> list) {
            this.list = list;
        }

        public List<SpinnerEntity> getList() {
            return list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchSpinnerViewHolder holder = null;
            // Inflates a row only when none is recycled and stores its holder as the tag; recycled
            // rows reuse the tagged holder and skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_search_spinner, null);
                holder = new SearchSpinnerViewHolder();
                holder.spinnerTv = (TextView) convertView.findViewById(R.id.spinner_tv);
                convertView.setTag(holder);
            } else {
                holder = (SearchSpinnerViewHolder) convertView.getTag();
            }

            //将数据和UI绑定
            changeUI(holder, list.get(position));

            return convertView;
        }

        /**
         * 将数据和界面绑定
         *
         * @param holder
         * @param searchSpinnerEntity
         */
        private void changeUI(SearchSpinnerViewHolder holder, SpinnerEntity searchSpinnerEntity) {
            holder.spinnerTv.setText(searchSpinnerEntity.getContent());

        }


        /**
         * Caches the row's TextView so changeUI can set text without another lookup.
         */
        private class SearchSpinnerViewHolder {

            TextView spinnerTv;

        }
    }
}
