/*
 * Builds a drill-down address picker: a tab row of province, city and county radio buttons over a
 * frame that holds one RecyclerView per level, with only one list visible at a time. Each level's
 * beans get a pinyin key and first letter in initData, are sorted in a TreeSet, and are copied
 * into that level's adapter as a list. Tapping a row writes its name into that level's tab, clears
 * the lower tabs, and swaps the frame to the next level's list filled with the tapped bean's
 * children. The confirm button joins the non-empty tab texts with "/" and passes the result to
 * OnSelectAddrCallback.onSelected; the clear button resets to the province list and reports a
 * fixed label instead.
 */
package com.yk.daguan.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.biz.RecyclerViewHelper;
import com.yk.daguan.entity.AddressBean;
import com.yk.daguan.utils.AddrUtils;
import com.yk.daguan.utils.PingYinUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class AddrPickerAreaView extends LinearLayout {
    private XRadioGroup addrLevelRg;
    private RadioButton provinceRbt;
    private RadioButton cityRbt;
    private RadioButton areaRbt;
    /**
     * Checked after every pick and after a clear, which moves the radio group's check off the
     * level tabs; the level listener has no branch for this id, so that check swaps no list.
     */
    private RadioButton selectRbt;
    private TextView clearSelectedTv;
    private TextView confirmSelectedTv;
    private ImageView closeIv;
    /**
     * Container that every level's RecyclerView is added to at MATCH_PARENT size;
     * hideAllSelectAddr plus one setVisibility(VISIBLE) call keep a single list showing.
     */
    private FrameLayout selectAddrFl;
    private OnSelectAddrCallback onSelectAddrCallback;

    private RecyclerView proviceRv;
    private ProvinceAddrListAdapter provinceAdapter;
    /**
     * Sorted, de-duplicated source for the province adapter; two beans that the comparator calls
     * equal keep only the first one added.
     */
    private TreeSet<AddressBean> provinceDataSet;


    private RecyclerView cityRv;
    private CityAddrListAdapter cityAdapter;
    /**
     * Refilled from the tapped province's children on each province pick, then copied into
     * cityAdapter with setmData.
     */
    private TreeSet<AddressBean.CityChildsBean> cityDataSet;


    private RecyclerView areaRv;
    private AreaAddrListAdapter areaAdpater;
    /**
     * Refilled from the tapped city's children on each city pick, then copied into areaAdpater
     * with setmData.
     */
    private TreeSet<AddressBean.CityChildsBean.CountyChildsBean> areaDataSet;

    private RecyclerView streetRv;

    private StreetAddrListAdapter streetAdapter;

    private TreeSet<AddressBean.CityChildsBean.CountyChildsBean.StreetChildsBean> streetDataSet;

    private ArrayList<RecyclerView> addrRecyclerViewList;


    public OnSelectAddrCallback getOnSelectAddrCallback() {
        return onSelectAddrCallback;
    }

    public void setOnSelectAddrCallback(OnSelectAddrCallback onSelectAddrCallback) {
        this.onSelectAddrCallback = onSelectAddrCallback;
    }

    public AddrPickerAreaView(Context context) {
        super(context);
        init();
    }

    public AddrPickerAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddrPickerAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * The TreeSets must exist before the setXxxData calls at the end, because setProvinceAddrData
     * fills provinceDataSet on its first run and the city and county adapters are built around
     * their sets. selectAddrFl must also be found before those calls, since each one adds its
     * RecyclerView to it.
     */
    public void init() {
        // each level is kept sorted by pinyin of the name
        provinceDataSet = new TreeSet<AddressBean>(new Comparator<AddressBean>() {
            @Override
            public int compare(AddressBean o1, AddressBean o2) {
                int diff = 0;
                try {
                    // Any exception here returns 0, so TreeSet.add treats the bean as a duplicate
                    // of one already in the set and drops it.
                    diff = comparePinyinThenName(o1.getNamePingyin(), o1.getName(), o2.getNamePingyin(), o2.getName());
                } catch (Exception e) {
                    // A null pinyin sorts as empty inside comparePinyinThenName; anything else that
                    // throws is treated as equal to the other bean.
                    return 0;
                }
                // Beans with the same upper-cased pinyin are ordered by name, so only beans with
                // the same pinyin and the same name compare as equal.
                if (diff == 0) {
                    return diff;
                }
                // Collapses the string difference to -1 or 1. For example, keys "BEIJING" and
                // "BAODING" differ by 'E' minus 'A', which is 4, and this returns 1.
                return diff > 0 ? 1 : -1;
            }
        });
        // Same ordering and same exception handling as the province comparator, applied to the
        // city level.
        cityDataSet = new TreeSet<AddressBean.CityChildsBean>(new Comparator<AddressBean.CityChildsBean>() {
            @Override
            public int compare(AddressBean.CityChildsBean o1, AddressBean.CityChildsBean o2) {
                int diff = 0;
                try {
                    diff = comparePinyinThenName(o1.getNamePingyin(), o1.getName(), o2.getNamePingyin(), o2.getName());
                } catch (Exception e) {
                    return 0;
                }
                if (diff == 0) {
                    return diff;
                }
                return diff > 0 ? 1 : -1;
            }
        });
        areaDataSet = new TreeSet<AddressBean.CityChildsBean.CountyChildsBean>(new Comparator<AddressBean.CityChildsBean.CountyChildsBean>() {
            @Override
            public int compare(AddressBean.CityChildsBean.CountyChildsBean o1, AddressBean.CityChildsBean.CountyChildsBean o2) {
                int diff = 0;
                try {
                    diff = comparePinyinThenName(o1.getNamePingyin(), o1.getName(), o2.getNamePingyin(), o2.getName());
                } catch (Exception e) {
                    return 0;
                }
                if (diff == 0) {
                    return diff;
                }
                return diff > 0 ? 1 : -1;
            }
        });
        streetDataSet = new TreeSet<AddressBean.CityChildsBean.CountyChildsBean.StreetChildsBean>(new Comparator<AddressBean.CityChildsBean.CountyChildsBean.StreetChildsBean>() {
            @Override
            public int compare(AddressBean.CityChildsBean.CountyChildsBean.StreetChildsBean o1, AddressBean.CityChildsBean.CountyChildsBean.StreetChildsBean o2) {
                int diff = 0;
                try {
                    diff = comparePinyinThenName(o1.getNamePingyin(), o1.getName(), o2.getNamePingyin(), o2.getName());
                } catch (Exception e) {
                    return 0;
                }
                if (diff == 0) {
                    return diff;
                }
                return diff > 0 ? 1 : -1;
            }
        });

        addrRecyclerViewList = new ArrayList<>();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with attachToRoot false so that the root comes back and its children can be
        // looked up; it is attached later with addView.
        View inflate = inflater.inflate(R.layout.view_select_addr_area, this, false);
        addrLevelRg = inflate.findViewById(R.id.addrLevelRg);
        provinceRbt = inflate.findViewById(R.id.provinceRbt);
        cityRbt = inflate.findViewById(R.id.cityRbt);
        areaRbt = inflate.findViewById(R.id.areaRbt);
        selectRbt = inflate.findViewById(R.id.selectRbt);

        clearSelectedTv = inflate.findViewById(R.id.clearSelectedTv);
        // Resets every tab and the province list's selection. The handler reads confirmSelectedTv
        // only when it is clicked, which is after init has assigned the field further down.
        clearSelectedTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the parent view hides that tab's whole container, not just the button
                // text.
                if (provinceRbt != null) {
                    provinceRbt.setText("");
                    ((ViewGroup) provinceRbt.getParent()).setVisibility(GONE);
                }
                if (cityRbt != null) {
                    cityRbt.setText("");
                    ((ViewGroup) cityRbt.getParent()).setVisibility(GONE);
                }
                if (areaRbt != null) {
                    areaRbt.setText("");
                    ((ViewGroup) areaRbt.getParent()).setVisibility(GONE);
                }
                if (selectRbt != null) {
                    selectRbt.setChecked(true);
                }

                // Clears only the child views that these RecyclerViews are currently showing;
                // cityDataSet and areaDataSet and the adapters' lists keep their contents.
                if (cityRv != null) {
                    cityRv.removeAllViews();
                }
                if (areaRv != null) {
                    areaRv.removeAllViews();
                }
                if (streetRv != null) {
                    streetRv.removeAllViews();
                }

                // On later calls the list already exists, so this only shows the province list
                // again without reloading the data.
                setProvinceAddrData();
                if (provinceAdapter != null) {
                    // -1 matches no position, so after notifyDataSetChanged no province row shows
                    // its selected icon.
                    provinceAdapter.setCurrentSelectPosition(-1);
                    provinceAdapter.notifyDataSetChanged();
                }

                // Disables confirm after clearing, until a province is picked again.
                confirmSelectedTv.setEnabled(false);
                if (onSelectAddrCallback != null) {
                    // Reports a fixed label rather than an address built from the tabs, because
                    // every tab is empty at this point.
                    onSelectAddrCallback.onSelected("全国");
                }
            }
        });
        confirmSelectedTv = inflate.findViewById(R.id.confirmSelectedTv);
        confirmSelectedTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the address from the top down, adding a "/" only before a non-empty city
                // or county text. For example, texts "A", "" and "X" produce "A/X".
                String provinceTemp = "";
                if (provinceRbt != null) {
                    String temp = provinceRbt.getText().toString().trim();
                    if (!TextUtils.isEmpty(temp)) {
                        provinceTemp = provinceTemp + temp;
                    }
                }

                if (cityRbt != null) {
                    String temp = cityRbt.getText().toString().trim();
                    if (!TextUtils.isEmpty(temp)) {
                        provinceTemp = provinceTemp + "/" + temp;
                    }
                }

                if (areaRbt != null) {
                    String temp = areaRbt.getText().toString().trim();
                    if (!TextUtils.isEmpty(temp)) {
                        provinceTemp = provinceTemp + "/" + temp;
                    }
                }

                // Removes this fixed segment wherever it appears. For example, "A/市辖区/X" becomes
                // "A//X" here, and the next line collapses the double slash to "A/X".
                provinceTemp = provinceTemp.replaceAll("市辖区", "");
                // Collapses only double slashes. Three slashes in a row would become "//", but the
                // steps above leave at most two in a row.
                provinceTemp = provinceTemp.replaceAll("//", "/");
                if (onSelectAddrCallback != null) {
                    onSelectAddrCallback.onSelected(provinceTemp);
                }
            }
        });
        selectAddrFl = inflate.findViewById(R.id.selectAddrFl);

        // Switching tabs only re-shows a list that already exists. Passing null to setCityData and
        // setAreaData keeps the city and county lists from the last pick.
        addrLevelRg.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup group, int checkedId) {
                if (checkedId == R.id.provinceRbt) {
                    setProvinceAddrData();
                } else if (checkedId == R.id.cityRbt) {
                    setCityData(null);
                } else if (checkedId == R.id.areaRbt) {
                    setAreaData(null);
                }
            }
        });

        // Attaches the inflated layout as this LinearLayout's only child added here.
        addView(inflate);

        // Creates the empty city and county lists up front, so the tab listener and the row clicks
        // find them already in selectAddrFl.
        setCityData(null);
        setAreaData(null);
        setStreetData(null);
        // Runs last so that its hideAllSelectAddr call leaves the province list as the one visible
        // at startup.
        setProvinceAddrData();
    }


    /**
     * Compares the upper-cased pinyin first and breaks ties with the raw name, treating null as
     * "". For example, pinyin "shanxi" and "SHANXI" tie as "SHANXI", and the two names then decide
     * the order.
     */
    private static int comparePinyinThenName(String pinyin1, String name1, String pinyin2, String name2) {
        String key1 = pinyin1 == null ? "" : pinyin1.toUpperCase();
        String key2 = pinyin2 == null ? "" : pinyin2.toUpperCase();
        int diff = key1.compareTo(key2);
        if (diff == 0) {
            // Returns 0 only when the pinyin keys and the names are both equal, and TreeSet treats
            // 0 as a duplicate.
            diff = (name1 == null ? "" : name1).compareTo(name2 == null ? "" : name2);
        }
        return diff;
    }

    private void setStreetData(AddressBean.CityChildsBean.CountyChildsBean countyChildsBean) {

    }

    /**
     * Builds the province list lazily on the first call: it adds the view, loads the address data,
     * and wires the adapter and divider. Every call then shows only this list.
     */
    private void setProvinceAddrData() {
        if (proviceRv == null) {
            proviceRv = new RecyclerView(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            proviceRv.setLayoutParams(layoutParams);
            selectAddrFl.addView(proviceRv);

            // Passing only the first argument makes initData fill provinceDataSet; this happens
            // before the adapter is created so that the constructor copies a filled set.
            initData(AddrUtils.getAddress(getContext()), null, null, null);
            provinceAdapter = new ProvinceAddrListAdapter(provinceDataSet);
            Drawable divider = getResources().getDrawable(R.drawable.shape_select_addr_list_gray_recycle_item_divider);
            RecyclerViewHelper.setProjectListData(getContext(), proviceRv, provinceAdapter, divider);
        }
        // Hides the other levels first, so the frame ends with exactly one visible list.
        hideAllSelectAddr();
        proviceRv.setVisibility(VISIBLE);
    }

    // Fills only the first non-null level; the first item of each initial-letter group shows the letter
    private void initData(List<AddressBean> provinceBeanList, List<AddressBean.CityChildsBean> cityBeanList,
                          List<AddressBean.CityChildsBean.CountyChildsBean> areaBeanList,
                          List<AddressBean.CityChildsBean.CountyChildsBean.StreetChildsBean> streetBeanList) {
        // The if/else-if chain handles only the first non-null list, so callers pass null for the
        // other three.
        if (provinceBeanList != null) {
            // Clearing first lets a new parent's children replace the previous ones instead of
            // merging with them.
            provinceDataSet.clear();
            for (int i = 0; i < provinceBeanList.size(); i++) {
                AddressBean temp = provinceBeanList.get(i);
                // The pinyin is stored on the bean because the comparator reads it through
                // getNamePingyin while the bean is added below.
                temp.setNamePingyin(PingYinUtil.getPingYin(temp.getName()));
                String pinyin = temp.getNamePingyin().trim();
                if (!TextUtils.isEmpty(pinyin)) {
                    // Takes the first character of the trimmed pinyin, upper-cased; for example,
                    // "beijing" gives "B".
                    String currentFirstLetter = String.valueOf(pinyin.charAt(0)).toUpperCase();
                    temp.setFirstLetter(currentFirstLetter);
                }
                // The bean is added only after its pinyin is set, because the TreeSet places it by
                // comparing that pinyin.
                provinceDataSet.add(temp);
            }

            AddressBean preFirstLetterBean = null;
            // Walks the set in sorted order. A bean shows its letter when it is first or when its
            // letter differs from the previous bean's; letters B, B, C give true, false, true.
            for (AddressBean bean : provinceDataSet) {
                if (preFirstLetterBean == null) {
                    bean.setShowFirstLetter(true);
                } else {
                    bean.setShowFirstLetter(!preFirstLetterBean.getFirstLetter().equals(bean.getFirstLetter()));
                }
                preFirstLetterBean = bean;
            }
        } else if (cityBeanList != null) {
            // Same steps as the province branch, using cityDataSet.
            cityDataSet.clear();
            for (int i = 0; i < cityBeanList.size(); i++) {
                AddressBean.CityChildsBean temp = cityBeanList.get(i);
                temp.setNamePingyin(PingYinUtil.getPingYin(temp.getName()));
                String pinyin = temp.getNamePingyin().trim();
                if (!TextUtils.isEmpty(pinyin)) {
                    String currentFirstLetter = String.valueOf(pinyin.charAt(0)).toUpperCase();
                    temp.setFirstLetter(currentFirstLetter);
                }
                cityDataSet.add(temp);
            }

            AddressBean.CityChildsBean preFirstLetterBean = null;
            for (AddressBean.CityChildsBean bean : cityDataSet) {
                if (preFirstLetterBean == null) {
                    bean.setShowFirstLetter(true);
                } else {
                    bean.setShowFirstLetter(!preFirstLetterBean.getFirstLetter().equals(bean.getFirstLetter()));
                }
                preFirstLetterBean = bean;
            }
        } else if (areaBeanList != null) {
            // Same steps as the province branch, using areaDataSet.
            areaDataSet.clear();
            for (int i = 0; i < areaBeanList.size(); i++) {
                AddressBean.CityChildsBean.CountyChildsBean temp = areaBeanList.get(i);
                temp.setNamePingyin(PingYinUtil.getPingYin(temp.getName()));
                String pinyin = temp.getNamePingyin().trim();
                if (!TextUtils.isEmpty(pinyin)) {
                    String currentFirstLetter = String.valueOf(pinyin.charAt(0)).toUpperCase();
                    temp.setFirstLetter(currentFirstLetter);
                }
                areaDataSet.add(temp);
            }
            AddressBean.CityChildsBean.CountyChildsBean preFirstLetterBean = null;
            for (AddressBean.CityChildsBean.CountyChildsBean bean : areaDataSet) {
                if (preFirstLetterBean == null) {
                    bean.setShowFirstLetter(true);
                } else {
                    bean.setShowFirstLetter(!preFirstLetterBean.getFirstLetter().equals(bean.getFirstLetter()));
                }
                preFirstLetterBean = bean;
            }
        } else if (streetBeanList != null) {
            // Same steps as the province branch, using streetDataSet.
            streetDataSet.clear();
            for (int i = 0; i < streetBeanList.size(); i++) {
                AddressBean.CityChildsBean.CountyChildsBean.StreetChildsBean temp = streetBeanList.get(i);
                temp.setNamePingyin(PingYinUtil.getPingYin(temp.getName()));
                String pinyin = temp.getNamePingyin().trim();
                if (!TextUtils.isEmpty(pinyin)) {
                    String currentFirstLetter = String.valueOf(pinyin.charAt(0)).toUpperCase();
                    temp.setFirstLetter(currentFirstLetter);
                }
                streetDataSet.add(temp);
            }

            AddressBean.CityChildsBean.CountyChildsBean.StreetChildsBean preFirstLetterBean = null;
            for (AddressBean.CityChildsBean.CountyChildsBean.StreetChildsBean bean : streetDataSet) {
                if (preFirstLetterBean == null) {
                    bean.setShowFirstLetter(true);
                } else {
                    bean.setShowFirstLetter(!preFirstLetterBean.getFirstLetter().equals(bean.getFirstLetter()));
                }
                preFirstLetterBean = bean;
            }
        }
    }

    /**
     * Creates the county list on the first call. With a non-null city it reloads the county data
     * from that city's children; in both cases it makes the county list the only visible one.
     */
    private void setAreaData(AddressBean.CityChildsBean cityChildsBean) {

        if (areaRv == null) {
            areaRv = new RecyclerView(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            areaRv.setLayoutParams(layoutParams);
            selectAddrFl.addView(areaRv);

            areaAdpater = new AreaAddrListAdapter(areaDataSet);
            Drawable divider = getResources().getDrawable(R.drawable.shape_select_addr_list_gray_recycle_item_divider);
            RecyclerViewHelper.setProjectListData(getContext(), areaRv, areaAdpater, divider);
        }

        // A null argument, as in init and the tab listener, skips reloading and only shows the
        // list.
        if (cityChildsBean != null) {
            initData(null, null, cityChildsBean.getChilds(), null);
            if (areaAdpater != null) {
                // Copies the refreshed set into the adapter's list and resets its selection to -1,
                // so no county row stays marked from an earlier city.
                areaAdpater.setmData(areaDataSet);
                areaAdpater.notifyDataSetChanged();
            }
        }

        hideAllSelectAddr();
        areaRv.setVisibility(VISIBLE);
    }

    /**
     * Works like setAreaData one level up: it builds the city list on the first call and refills
     * it from the province's children when a province is given.
     */
    private void setCityData(AddressBean provinceBean) {

        if (cityRv == null) {
            cityRv = new RecyclerView(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            cityRv.setLayoutParams(layoutParams);
            selectAddrFl.addView(cityRv);

            cityAdapter = new CityAddrListAdapter(cityDataSet);
            Drawable divider = getResources().getDrawable(R.drawable.shape_select_addr_list_gray_recycle_item_divider);
            RecyclerViewHelper.setProjectListData(getContext(), cityRv, cityAdapter, divider);
        }

        if (provinceBean != null) {
            // The second argument is the city list, so initData fills cityDataSet from the
            // province's children.
            initData(null, provinceBean.getChilds(), null, null);
            if (cityAdapter != null) {
                cityAdapter.setmData(cityDataSet);
                cityAdapter.notifyDataSetChanged();
            }
        }
        hideAllSelectAddr();
        cityRv.setVisibility(VISIBLE);
    }

    /**
     * Null checks are needed because each list is created lazily and may not exist yet.
     */
    private void hideAllSelectAddr() {
        if (proviceRv != null) {
            proviceRv.setVisibility(GONE);
        }
        if (cityRv != null) {
            cityRv.setVisibility(GONE);
        }
        if (areaRv != null) {
            areaRv.setVisibility(GONE);
        }
        if (streetRv != null) {
            streetRv.setVisibility(GONE);
        }
    }


    /**
     * Binds province rows. A tap resets the lower tabs, marks the tapped row, enables confirm, and
     * opens the city list with that province's children.
     */
    public class ProvinceAddrListAdapter extends RecyclerView.Adapter<ProvinceAddrListAdapter.VH> {

        /**
         * A list copy of the TreeSet, so that rows can be read by position in sorted order.
         */
        private List<AddressBean> mData = new ArrayList<>();
        /**
         * -1 means no row is selected; any other value is the adapter position of the row whose
         * selected icon is shown.
         */
        public int currentSelectPosition = -1;

        /**
         * Replaces the copy and clears the selection. Callers call notifyDataSetChanged afterwards
         * to redraw.
         */
        public void setmData(Set<AddressBean> mData) {
            this.mData.clear();
            this.mData.addAll(mData);
            this.currentSelectPosition = -1;
        }

        public int getCurrentSelectPosition() {
            return currentSelectPosition;
        }


        /**
         * Copies the set once at construction; later changes to the set reach the adapter only
         * through setmData.
         */
        public ProvinceAddrListAdapter(Set<AddressBean> mData) {
            this.mData.addAll(mData);
        }

        public void setCurrentSelectPosition(int currentSelectPosition) {
            this.currentSelectPosition = currentSelectPosition;
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            // The position is captured at bind time, and the click handler below stores it as the
            // selection.
            int poa = position;
            AddressBean addressBean = mData.get(poa);

            // Resets the letter first because recycled holders keep the text from a row bound
            // earlier.
            holder.firstLetterTv.setText("");
            if (addressBean.isShowFirstLetter()) {
                holder.firstLetterTv.setText(addressBean.getFirstLetter());
            }

            // The handler is set again on every bind, so each recycled holder acts on the bean it
            // currently shows.
            holder.itemRl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (provinceRbt != null) {
                        provinceRbt.setText(addressBean.getName());
                        ((ViewGroup) provinceRbt.getParent()).setVisibility(VISIBLE);
                    }
                    if (cityRbt != null) {
                        cityRbt.setText("");
                        ((ViewGroup) cityRbt.getParent()).setVisibility(GONE);
                    }
                    if (areaRbt != null) {
                        areaRbt.setText("");
                        ((ViewGroup) areaRbt.getParent()).setVisibility(GONE);
                    }
                    if (selectRbt != null) {
                        // Moves the group's check to the extra button, so none of the level tabs
                        // appears checked after a pick.
                        selectRbt.setChecked(true);
                    }

                    if (cityRv != null) {
                        cityRv.removeAllViews();
                    }
                    if (areaRv != null) {
                        areaRv.removeAllViews();
                    }
                    if (streetRv != null) {
                        streetRv.removeAllViews();
                    }

                    // Updated before setCityData and notifyDataSetChanged, so the redraw shows the
                    // icon only on this row.
                    currentSelectPosition = poa;
                    // Re-enables the confirm button that the clear button disabled.
                    confirmSelectedTv.setEnabled(true);
                    setCityData(addressBean);
                    notifyDataSetChanged();
                }
            });

            holder.addrNameTv.setText(addressBean.getName());
            // Shows the icon only on the stored position; all other rows hide it.
            holder.selectedIv.setVisibility(currentSelectPosition == poa ? VISIBLE : GONE);


        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list; the list is created when the adapter is built.
            return mData != null ? mData.size() : 0;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemRootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_addr_list_select, parent, false);
            return new VH(itemRootView);
        }

        public class VH extends RecyclerView.ViewHolder {
            public final RelativeLayout itemRl;
            public final TextView firstLetterTv;
            public final TextView addrNameTv;
            public final ImageView selectedIv;

            public VH(View itemView) {
                super(itemView);
                // The item layout's root must be a RelativeLayout, or this cast throws when the
                // row is created.
                itemRl = (RelativeLayout) itemView;
                firstLetterTv = (TextView) itemView.findViewById(R.id.firstLetterTv);
                addrNameTv = (TextView) itemView.findViewById(R.id.addrNameTv);
                selectedIv = (ImageView) itemView.findViewById(R.id.selectedIv);
            }


        }


    }


    /**
     * Binds city rows. A tap sets the city tab, clears the county tab, and opens the county list
     * for that city; it leaves the province tab and the confirm state as they are.
     */
    public class CityAddrListAdapter extends RecyclerView.Adapter<CityAddrListAdapter.VH> {

        private List<AddressBean.CityChildsBean> mData = new ArrayList<>();
        public int currentSelectPosition = -1;

        public void setmData(Set<AddressBean.CityChildsBean> mData) {
            this.mData.clear();
            this.mData.addAll(mData);
            this.currentSelectPosition = -1;
        }

        public int getCurrentSelectPosition() {
            return currentSelectPosition;
        }


        public CityAddrListAdapter(Set<AddressBean.CityChildsBean> mData) {
            this.mData.addAll(mData);
        }


        @Override
        public void onBindViewHolder(VH holder, int position) {
            int poa = position;
            AddressBean.CityChildsBean cityChildsBean = mData.get(poa);

            holder.firstLetterTv.setText("");
            if (cityChildsBean.isShowFirstLetter()) {
                holder.firstLetterTv.setText(cityChildsBean.getFirstLetter());
            }

            holder.itemRl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the tapped city's tab container and name.
                    if (cityRbt != null) {
                        cityRbt.setText(cityChildsBean.getName());
                        ((ViewGroup) cityRbt.getParent()).setVisibility(VISIBLE);
                    }
                    if (areaRbt != null) {
                        areaRbt.setText("");
                        ((ViewGroup) areaRbt.getParent()).setVisibility(GONE);
                    }
                    if (selectRbt != null) {
                        selectRbt.setChecked(true);
                    }

                    // Clears the county and street lists' current child views before setAreaData
                    // shows the county list.
                    if (areaRv != null) {
                        areaRv.removeAllViews();
                    }
                    if (streetRv != null) {
                        streetRv.removeAllViews();
                    }

                    // Stored before setAreaData and the redraw, so the tapped city row shows its
                    // icon.
                    currentSelectPosition = poa;
                    // Refills areaDataSet from this city's children and resets the county
                    // adapter's selection to -1.
                    setAreaData(cityChildsBean);
                    notifyDataSetChanged();
                }
            });

            holder.addrNameTv.setText(cityChildsBean.getName());
            holder.selectedIv.setVisibility(currentSelectPosition == poa ? VISIBLE : GONE);
        }

        @Override
        public int getItemCount() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemRootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_addr_list_select, parent, false);
            return new VH(itemRootView);
        }

        public class VH extends RecyclerView.ViewHolder {
            public final RelativeLayout itemRl;
            public final TextView firstLetterTv;
            public final TextView addrNameTv;
            public final ImageView selectedIv;

            public VH(View itemView) {
                super(itemView);
                itemRl = (RelativeLayout) itemView;
                firstLetterTv = (TextView) itemView.findViewById(R.id.firstLetterTv);
                addrNameTv = (TextView) itemView.findViewById(R.id.addrNameTv);
                selectedIv = (ImageView) itemView.findViewById(R.id.selectedIv);
            }


        }


    }


    /**
     * Binds county rows. A tap sets the county tab and passes the county to setStreetData.
     */
    public class AreaAddrListAdapter extends RecyclerView.Adapter<AreaAddrListAdapter.VH> {

        private List<AddressBean.CityChildsBean.CountyChildsBean> mData = new ArrayList<>();
        public int currentSelectPosition = -1;

        public void setmData(Set<AddressBean.CityChildsBean.CountyChildsBean> mData) {
            this.mData.clear();
            this.mData.addAll(mData);
            this.currentSelectPosition = -1;
        }

        public int getCurrentSelectPosition() {
            return currentSelectPosition;
        }


        public AreaAddrListAdapter(Set<AddressBean.CityChildsBean.CountyChildsBean> mData) {
            this.mData.addAll(mData);
        }


        @Override
        public void onBindViewHolder(VH holder, int position) {
            int poa = position;
            final AddressBean.CityChildsBean.CountyChildsBean areaBean = mData.get(poa);

            holder.firstLetterTv.setText("");
            if (areaBean.isShowFirstLetter()) {
                holder.firstLetterTv.setText(areaBean.getFirstLetter());
            }

            holder.itemRl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fills in the third segment that the confirm button joins.
                    if (areaRbt != null) {
                        areaRbt.setText(areaBean.getName());
                        ((ViewGroup) areaRbt.getParent()).setVisibility(VISIBLE);
                    }
                    if (selectRbt != null) {
                        selectRbt.setChecked(true);
                    }

                    if (areaRv != null) {
                        areaRv.removeAllViews();
                    }
                    if (streetRv != null) {
                        streetRv.removeAllViews();
                    }

                    currentSelectPosition = poa;
                    // Marks this county row as selected; the redraw that follows shows its icon.
                    setStreetData(areaBean);
                    notifyDataSetChanged();
                }
            });

            holder.addrNameTv.setText(areaBean.getName());
            holder.selectedIv.setVisibility(currentSelectPosition == poa ? VISIBLE : GONE);
        }

        @Override
        public int getItemCount() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemRootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_addr_list_select, parent, false);
            return new VH(itemRootView);
        }

        public class VH extends RecyclerView.ViewHolder {
            public final RelativeLayout itemRl;
            public final TextView firstLetterTv;
            public final TextView addrNameTv;
            public final ImageView selectedIv;

            public VH(View itemView) {
                super(itemView);
                itemRl = (RelativeLayout) itemView;
                firstLetterTv = (TextView) itemView.findViewById(R.id.firstLetterTv);
                addrNameTv = (TextView) itemView.findViewById(R.id.addrNameTv);
                selectedIv = (ImageView) itemView.findViewById(R.id.selectedIv);
            }


        }


    }


    /**
     * Binds street rows. A tap joins the tab texts and the street name, with no separator, and
     * sends the result straight to onSelected.
     */
    public class StreetAddrListAdapter extends RecyclerView.Adapter<StreetAddrListAdapter.VH> {

        private List<AddressBean.CityChildsBean.CountyChildsBean.StreetChildsBean> mData = new ArrayList<>();
        public int currentSelectPosition = -1;

        public void setmData(Set<AddressBean.CityChildsBean.CountyChildsBean.StreetChildsBean> mData) {
            this.mData.clear();
            this.mData.addAll(mData);
            this.currentSelectPosition = -1;
        }

        public int getCurrentSelectPosition() {
            return currentSelectPosition;
        }


        public StreetAddrListAdapter(Set<AddressBean.CityChildsBean.CountyChildsBean.StreetChildsBean> mData) {
            this.mData.addAll(mData);
        }


        @Override
        public void onBindViewHolder(VH holder, int position) {
            int poa = position;
            final AddressBean.CityChildsBean.CountyChildsBean.StreetChildsBean streetChildsBean = mData.get(poa);

            holder.firstLetterTv.setText("");
            if (streetChildsBean.isShowFirstLetter()) {
                holder.firstLetterTv.setText(streetChildsBean.getFirstLetter());
            }

            holder.itemRl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is stored and redrawn before the address is built.
                    currentSelectPosition = poa;
                    notifyDataSetChanged();

                    // Reads the three tab texts directly, with no null checks on the buttons.
                    String provinceStr = provinceRbt.getText().toString();
                    String cityStr = cityRbt.getText().toString();
                    String areaStr = areaRbt.getText().toString();
                    String streetStr = streetChildsBean.getName();


                    // Appends each lower name only if the text so far does not already contain it.
                    // For example, "P", "C", "D" and "S" give "PCDS". An empty tab text is always
                    // contained, so it adds nothing.
                    if (!provinceStr.contains(cityStr)) {
                        provinceStr += cityStr;
                    }

                    if (!provinceStr.contains(areaStr)) {
                        provinceStr += areaStr;
                    }

                    if (!provinceStr.contains(streetStr)) {
                        provinceStr += streetStr;
                    }
                    // Removes the fixed segment, as the confirm button does. replace matches the
                    // text literally, but this text has no regex characters, so the result is the
                    // same.
                    provinceStr = provinceStr.replace("市辖区","");
                    if (onSelectAddrCallback != null) {
                        onSelectAddrCallback.onSelected(provinceStr);
                    }
                }
            });

            holder.addrNameTv.setText(streetChildsBean.getName());
            holder.selectedIv.setVisibility(currentSelectPosition == poa ? VISIBLE : GONE);


        }

        @Override
        public int getItemCount() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemRootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_addr_list_select, parent, false);
            return new VH(itemRootView);
        }

        public class VH extends RecyclerView.ViewHolder {
            public final RelativeLayout itemRl;
            public final TextView firstLetterTv;
            public final TextView addrNameTv;
            public final ImageView selectedIv;

            public VH(View itemView) {
                super(itemView);
                itemRl = (RelativeLayout) itemView;
                firstLetterTv = (TextView) itemView.findViewById(R.id.firstLetterTv);
                addrNameTv = (TextView) itemView.findViewById(R.id.addrNameTv);
                selectedIv = (ImageView) itemView.findViewById(R.id.selectedIv);
            }


        }


    }


    /**
     * 选择地址的回调
     */
    public interface OnSelectAddrCallback {
        void onClose();

        /**
         * Receives the joined address from confirm or a street tap, or the fixed label after a
         * clear.
         */
        void onSelected(String addr);
    }

}
