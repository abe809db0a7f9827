/*
 * Shows a four-level address picker (province, city, area, street) inside one FrameLayout, where
 * each level gets its own RecyclerView, created on first use, and only one list is visible at a
 * time. Provinces come from AddrUtils.getAddress the first time the province list is shown.
 * Tapping a province or a city hands its child list to initData, which tags each entry with pinyin
 * and a first letter, sorts and de-duplicates the entries in that level's TreeSet, and marks where
 * a new initial begins. Each adapter copies its TreeSet into its own list, so after every refill
 * the caller pushes the set back with setmData and notifyDataSetChanged. The radio buttons act
 * both as level tabs and as breadcrumb labels: item clicks write the chosen name into them, and an
 * area or street click joins those labels into a slash-separated string sent through
 * OnSelectAddrCallback.onSelected.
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

/**
 * All four adapters are inner classes so their click handlers can reach the radio-button labels,
 * the list views and the callback of the enclosing picker.
 */
public class AddrPickerView extends LinearLayout {

    private ImageView closeIv;
    /**
     * Province, city and area clicks store the chosen names in these buttons, and the address
     * string is read back from their text.
     */
    private RadioButton provinceRbt;
    private RadioButton cityRbt;
    private RadioButton areaRbt;
    private RadioButton selectRbt;
    private XRadioGroup addrLevelRg;
    /**
     * Each list stays null until its set* method first runs; init runs all four, so none is null
     * once construction finishes.
     */
    private RecyclerView proviceRv;
    private RecyclerView cityRv;
    private RecyclerView areaRv;
    private RecyclerView streetRv;

    /**
     * Every constructor runs init, so each way of creating the view, from code or from XML, builds
     * the same layout and shows the province list.
     */
    public AddrPickerView(Context context) {
        super(context);
        init();
    }

    public AddrPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddrPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    public OnSelectAddrCallback getOnSelectAddrCallback() {
        return onSelectAddrCallback;
    }

    /**
     * The click handlers read this field when they fire, so a callback set after construction
     * still receives later selections.
     */
    public void setOnSelectAddrCallback(OnSelectAddrCallback onSelectAddrCallback) {
        this.onSelectAddrCallback = onSelectAddrCallback;

    }

    /**
     * Order matters here. The four TreeSets must exist before the set* calls, because each adapter
     * constructor copies its set and ArrayList.addAll rejects a null collection. The city, area
     * and street lists are built first with null arguments, so they stay empty.
     * setProvinceAddrData runs last, and since every set* call hides the others and shows its own,
     * the province list is the one left visible.
     */
    public void init() {
        // The TreeSet uses this comparator for both order and identity. Equal upper-cased pinyin
        // falls back to the name, so only an entry whose pinyin and name both equal one already
        // in the set is not added. A null pinyin throws
        // inside the try, and that pair is treated as equal, so the newer entry is dropped too.
        provinceDataSet = new TreeSet<>(new Comparator<AddressBean>() {
            @Override
            public int compare(AddressBean lhs, AddressBean rhs) {
                int flag;
                try {
                    flag = lhs.getNamePingyin().toUpperCase().compareTo(rhs.getNamePingyin().toUpperCase());
                    if (flag == 0) {
                        flag = lhs.getName().compareTo(rhs.getName());
                    }
                } catch (Exception e) {
                    return 0;
                }
                // Only the sign is kept: any positive difference becomes 1 and any negative one
                // becomes -1, which is all TreeSet reads.
                if (flag == 0) {
                    return flag;
                } else if (flag > 0) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
        // Same rule as the province set: cities with the same upper-cased pinyin and the same
        // name are kept only once.
        cityDataSet = new TreeSet<>(new Comparator<AddressBean.CityChildsBean>() {
            @Override
            public int compare(AddressBean.CityChildsBean lhs, AddressBean.CityChildsBean rhs) {
                int flag;
                try {
                    flag = lhs.getNamePingyin().toUpperCase().compareTo(rhs.getNamePingyin().toUpperCase());
                    if (flag == 0) {
                        flag = lhs.getName().compareTo(rhs.getName());
                    }
                } catch (Exception e) {
                    return 0;
                }
                if (flag == 0) {
                    return flag;
                } else if (flag > 0) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
        // Same rule for areas: an equal upper-cased pinyin and name means the later area is ignored.
        areaDataSet = new TreeSet<>(new Comparator<AddressBean.CityChildsBean.CountyChildsBean>() {
            @Override
            public int compare(AddressBean.CityChildsBean.CountyChildsBean lhs, AddressBean.CityChildsBean.CountyChildsBean rhs) {
                int flag;
                try {
                    flag = lhs.getNamePingyin().toUpperCase().compareTo(rhs.getNamePingyin().toUpperCase());
                    if (flag == 0) {
                        flag = lhs.getName().compareTo(rhs.getName());
                    }
                } catch (Exception e) {
                    return 0;
                }
                if (flag == 0) {
                    return flag;
                } else if (flag > 0) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
        // Same rule for streets: an equal upper-cased pinyin and name means the later street is ignored.
        streetDataSet = new TreeSet<>(new Comparator<AddressBean.CityChildsBean.CountyChildsBean.StreetChildsBean>() {
            @Override
            public int compare(AddressBean.CityChildsBean.CountyChildsBean.StreetChildsBean lhs, AddressBean.CityChildsBean.CountyChildsBean.StreetChildsBean rhs) {
                int flag;
                try {
                    flag = lhs.getNamePingyin().toUpperCase().compareTo(rhs.getNamePingyin().toUpperCase());
                    if (flag == 0) {
                        flag = lhs.getName().compareTo(rhs.getName());
                    }
                } catch (Exception e) {
                    return 0;
                }
                if (flag == 0) {
                    return flag;
                } else if (flag > 0) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
        addrRecyclerViewList = new ArrayList<>();
        // The layout is inflated with attachToRoot false and added to this view at the end of
        // init, so its root becomes the single child of this LinearLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_select_addr, AddrPickerView.this, false);
        closeIv = (ImageView) view.findViewById(R.id.closeIv);
        // The close icon only forwards to the callback; the picker does not hide or reset itself.
        closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectAddrCallback != null) {
                    onSelectAddrCallback.onClose();
                }
            }
        });
        addrLevelRg = (XRadioGroup) view.findViewById(R.id.addrLevelRg);
        provinceRbt = (RadioButton) view.findViewById(R.id.provinceRbt);
        cityRbt = (RadioButton) view.findViewById(R.id.cityRbt);
        areaRbt = (RadioButton) view.findViewById(R.id.areaRbt);
        selectRbt = (RadioButton) view.findViewById(R.id.selectRbt);
        selectAddrFl = (FrameLayout) view.findViewById(R.id.selectAddrFl);
        // With a null argument each set* call reloads nothing and only brings forward the list
        // built earlier, so switching tabs keeps the cities, areas and streets last loaded.
        addrLevelRg.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup group, int checkedId) {
                if (checkedId == R.id.provinceRbt) {
                    setProvinceAddrData();
                } else if (checkedId == R.id.cityRbt) {
                    setCityData(null);
                } else if (checkedId == R.id.areaRbt) {
                    setAreaData(null);
                } else if (checkedId == R.id.selectRbt) {
                    setStreetData(null);
                }
            }
        });
        addView(view);
        setCityData(null);
        setAreaData(null);
        setStreetData(null);
        setProvinceAddrData();
    }


    private StreetAddrListAdapter streetAdapter;

    /**
     * Province data is loaded only on the first call, while proviceRv is still null; later calls,
     * such as from the province tab, just show the same list. initData runs before the adapter is
     * built because the adapter copies provinceDataSet at construction, and an adapter made
     * earlier would stay empty.
     */
    private void setProvinceAddrData() {
        if (proviceRv == null) {
            proviceRv = new RecyclerView(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            proviceRv.setLayoutParams(layoutParams);
            selectAddrFl.addView(proviceRv);
            initData(AddrUtils.getAddress(getContext()), null, null, null);
            provinceAdapter = new ProvinceAddrListAdapter(provinceDataSet);
            Drawable drawable = getResources().getDrawable(R.drawable.shape_select_addr_list_gray_recycle_item_divider);
            RecyclerViewHelper.setProjectListData(getContext(), proviceRv, provinceAdapter, drawable);
        }
        // Hide first, then show, so exactly one of the four lists is visible when this returns.
        hideAllSelectAddr();
        proviceRv.setVisibility(View.VISIBLE);
    }

    /**
     * Null until setOnSelectAddrCallback is called; every use checks for null, so clicks without a
     * callback still update the labels and lists.
     */
    private OnSelectAddrCallback onSelectAddrCallback;
    /**
     * Filled by initData from an area's children, sorted and de-duplicated by the comparator set
     * in init.
     */
    private TreeSet<AddressBean.CityChildsBean.CountyChildsBean.StreetChildsBean> streetDataSet;

    /**
     * Creates the street list on the first call, with an adapter over the current streetDataSet,
     * which is still empty when init calls this. A non-null area replaces the set with its
     * children and pushes the new contents into the adapter with the selection reset; null only
     * shows the list.
     */
    private void setStreetData(AddressBean.CityChildsBean.CountyChildsBean areaBean) {
        if (streetRv == null) {
            streetRv = new RecyclerView(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            streetRv.setLayoutParams(layoutParams);
            selectAddrFl.addView(streetRv);
            streetAdapter = new StreetAddrListAdapter(streetDataSet);
            Drawable drawable = getResources().getDrawable(R.drawable.shape_select_addr_list_gray_recycle_item_divider);
            RecyclerViewHelper.setProjectListData(getContext(), streetRv, streetAdapter, drawable);
        }
        // initData clears streetDataSet before refilling it, and the adapter holds its own copy,
        // so setmData must follow for the new streets to appear.
        if (areaBean != null) {
            initData(null, null, null, areaBean.getChilds());
            if (streetAdapter != null) {
                streetAdapter.setmData(streetDataSet);
                streetAdapter.notifyDataSetChanged();
            }
        }
        hideAllSelectAddr();
        streetRv.setVisibility(View.VISIBLE);
    }

    private CityAddrListAdapter cityAdapter;
    private AreaAddrListAdapter areaAdpater;

    /**
     * Same pattern as setStreetData one level up: a city's children are loaded into areaDataSet
     * and into the area adapter. The city list's click handler passes a city; init and the area
     * tab pass null.
     */
    private void setAreaData(AddressBean.CityChildsBean cityBean) {
        if (areaRv == null) {
            areaRv = new RecyclerView(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            areaRv.setLayoutParams(layoutParams);
            selectAddrFl.addView(areaRv);
            areaAdpater = new AreaAddrListAdapter(areaDataSet);
            Drawable drawable = getResources().getDrawable(R.drawable.shape_select_addr_list_gray_recycle_item_divider);
            RecyclerViewHelper.setProjectListData(getContext(), areaRv, areaAdpater, drawable);
        }
        if (cityBean != null) {
            initData(null, null, cityBean.getChilds(), null);
            if (areaAdpater != null) {
                areaAdpater.setmData(areaDataSet);
                areaAdpater.notifyDataSetChanged();
            }
        }
        hideAllSelectAddr();
        areaRv.setVisibility(View.VISIBLE);
    }


    /**
     * Shared by initData, which fills it, and the province adapter, which copies it once at
     * construction. Its iteration order is the pinyin order used for the rows and the first-letter
     * headers.
     */
    private TreeSet<AddressBean> provinceDataSet;

    private TreeSet<AddressBean.CityChildsBean.CountyChildsBean> areaDataSet;
    private ArrayList<RecyclerView> addrRecyclerViewList;
    private ProvinceAddrListAdapter provinceAdapter;
    /**
     * Holds all four RecyclerViews stacked on top of each other; only visibility decides which one
     * is seen.
     */
    private FrameLayout selectAddrFl;


    /**
     * The province list's click handler passes a province, whose children become the city list;
     * init and the city tab pass null and only bring the list forward.
     */
    private void setCityData(AddressBean provinceBean) {
        if (cityRv == null) {
            cityRv = new RecyclerView(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            cityRv.setLayoutParams(layoutParams);
            selectAddrFl.addView(cityRv);
            cityAdapter = new CityAddrListAdapter(cityDataSet);
            Drawable drawable = getResources().getDrawable(R.drawable.shape_select_addr_list_gray_recycle_item_divider);
            RecyclerViewHelper.setProjectListData(getContext(), cityRv, cityAdapter, drawable);
        }
        if (provinceBean != null) {
            initData(null, provinceBean.getChilds(), null, null);
            if (cityAdapter != null) {
                cityAdapter.setmData(cityDataSet);
                cityAdapter.notifyDataSetChanged();
            }
        }
        hideAllSelectAddr();
        cityRv.setVisibility(View.VISIBLE);
    }

    /**
     * The null checks are needed because init creates the lists one at a time, and the first set*
     * calls run before the later lists exist.
     */
    private void hideAllSelectAddr() {
        if (proviceRv != null) {
            proviceRv.setVisibility(View.GONE);
        }
        if (cityRv != null) {
            cityRv.setVisibility(View.GONE);
        }
        if (areaRv != null) {
            areaRv.setVisibility(View.GONE);
        }
        if (streetRv != null) {
            streetRv.setVisibility(View.GONE);
        }
    }

    private TreeSet<AddressBean.CityChildsBean> cityDataSet;

    /**
     * Exactly one level is processed per call: the first non-null list, in the order province,
     * city, area, street, is used and the rest are ignored, so callers pass nulls for the others.
     * That level's set is cleared and refilled. The beans are changed in place: pinyin, first
     * letter and the show-first-letter flag are written onto the objects passed in.
     */
    private void initData(List<AddressBean> provinceList,
                          List<AddressBean.CityChildsBean> cityList,
                          List<AddressBean.CityChildsBean.CountyChildsBean> areaList,
                          List<AddressBean.CityChildsBean.CountyChildsBean.StreetChildsBean> streetList) {
        AddressBean preItem = null;
        AddressBean.CityChildsBean cityPreItem = null;
        AddressBean.CityChildsBean.CountyChildsBean areaPreItem = null;
        AddressBean.CityChildsBean.CountyChildsBean.StreetChildsBean streetPreItem = null;
        if (provinceList != null) {
            provinceDataSet.clear();
            for (int i = 0; i < provinceList.size(); i++) {
                // The pinyin is set before add because the TreeSet comparator reads it; adding
                // first would compare using whatever pinyin the bean held before.
                AddressBean qinXianShi = provinceList.get(i);
                qinXianShi.setNamePingyin(PingYinUtil.getPingYin(qinXianShi.getName()));
                String pinyinName = qinXianShi.getNamePingyin().trim();
                // An empty trimmed pinyin leaves the first letter as the bean already had it.
                // Example: pinyin "beijing" gives first letter "B".
                if (!TextUtils.isEmpty(pinyinName)) {
                    qinXianShi.setFirstLetter(String.valueOf(pinyinName.charAt(0)).toUpperCase());
                }
                // Entries that match one already in the set by pinyin and name are dropped here,
                // so the set can end up smaller than the list.
                provinceDataSet.add(qinXianShi);
            }
            // Second pass over the sorted set: the header letter is shown on the first item and
            // wherever the initial changes. Example: initials A, B, F, G, G in order give flags
            // true, true, true, true, false, so the second G item shares the header above it.
            for (AddressBean item : provinceDataSet) {
                //如果前一个元素是null,即当前为首个元素,设置为true
                if (preItem == null) {
                    item.setShowFirstLetter(true);
                } else {
                    //如果首字母不同
                    item.setShowFirstLetter(!preItem.getFirstLetter()
                            .equals(item.getFirstLetter()));
                }
                preItem = item;
            }
        } else if (cityList != null) {
            // The city adapter keeps its old copy of this set until setCityData calls setmData
            // after this returns.
            cityDataSet.clear();
            for (int i = 0; i < cityList.size(); i++) {
                AddressBean.CityChildsBean city = cityList.get(i);
                city.setNamePingyin(PingYinUtil.getPingYin(city.getName()));
                String pinyinName = city.getNamePingyin().trim();
                if (!TextUtils.isEmpty(pinyinName)) {
                    city.setFirstLetter(String.valueOf(pinyinName.charAt(0)).toUpperCase());
                }
                cityDataSet.add(city);
            }
            for (AddressBean.CityChildsBean item : cityDataSet) {
                //如果前一个元素是null,即当前为首个元素,设置为true
                if (cityPreItem == null) {
                    item.setShowFirstLetter(true);
                } else {
                    //如果首字母不同
                    item.setShowFirstLetter(!cityPreItem.getFirstLetter()
                            .equals(item.getFirstLetter()));
                }
                cityPreItem = item;
            }
        } else if (areaList != null) {
            // An empty area list leaves areaDataSet empty, and the area adapter then shows no
            // rows.
            areaDataSet.clear();
            for (int i = 0; i < areaList.size(); i++) {
                AddressBean.CityChildsBean.CountyChildsBean area = areaList.get(i);
                area.setNamePingyin(PingYinUtil.getPingYin(area.getName()));
                String pinyinName = area.getNamePingyin().trim();
                if (!TextUtils.isEmpty(pinyinName)) {
                    area.setFirstLetter(String.valueOf(pinyinName.charAt(0)).toUpperCase());
                }
                areaDataSet.add(area);
            }
            for (AddressBean.CityChildsBean.CountyChildsBean item : areaDataSet) {
                //如果前一个元素是null,即当前为首个元素,设置为true
                if (areaPreItem == null) {
                    item.setShowFirstLetter(true);
                } else {
                    //如果首字母不同
                    item.setShowFirstLetter(!areaPreItem.getFirstLetter()
                            .equals(item.getFirstLetter()));
                }
                areaPreItem = item;
            }
        } else if (streetList != null) {
            // Streets follow the same two passes; each level has its own previous-item variable,
            // so the header pass always starts by showing the first street's letter.
            streetDataSet.clear();
            for (int i = 0; i < streetList.size(); i++) {
                AddressBean.CityChildsBean.CountyChildsBean.StreetChildsBean street = streetList.get(i);
                street.setNamePingyin(PingYinUtil.getPingYin(street.getName()));
                String pinyinName = street.getNamePingyin().trim();
                if (!TextUtils.isEmpty(pinyinName)) {
                    street.setFirstLetter(String.valueOf(pinyinName.charAt(0)).toUpperCase());
                }
                streetDataSet.add(street);
            }
            for (AddressBean.CityChildsBean.CountyChildsBean.StreetChildsBean item : streetDataSet) {
                //如果前一个元素是null,即当前为首个元素,设置为true
                if (streetPreItem == null) {
                    item.setShowFirstLetter(true);
                } else {
                    //如果首字母不同
                    item.setShowFirstLetter(!streetPreItem.getFirstLetter()
                            .equals(item.getFirstLetter()));
                }
                streetPreItem = item;
            }
        }

    }

    /**
     * Lists the streets of the chosen area. A tap marks the row and sends the full address string;
     * it does not move on to another list.
     */
    public class StreetAddrListAdapter extends RecyclerView.Adapter<StreetAddrListAdapter.VH> {
        /**
         * A private copy of the set in its sorted order, so changes to streetDataSet show only
         * after setmData.
         */
        private List<AddressBean.CityChildsBean.CountyChildsBean.StreetChildsBean> mData;
        /**
         * -1 means no row is selected; setmData resets it, so a newly loaded area starts without a
         * check mark.
         */
        public int currentSelectPosition = -1;

        public StreetAddrListAdapter(Set<AddressBean.CityChildsBean.CountyChildsBean.StreetChildsBean> areaDataSet) {
            this.mData = new ArrayList<>();
            this.mData.addAll(areaDataSet);
        }

        public void setmData(Set<AddressBean.CityChildsBean.CountyChildsBean.StreetChildsBean> areaDataSet) {
            this.mData.clear();
            this.mData.addAll(areaDataSet);
            this.currentSelectPosition = -1;
        }

        public int getCurrentSelectPosition() {
            return currentSelectPosition;
        }

        @Override
        public void onBindViewHolder(VH holder, final int position) {
            final AddressBean.CityChildsBean.CountyChildsBean.StreetChildsBean streetBean = mData.get(position);
            holder.firstLetterTv.setText("");
            if (streetBean.isShowFirstLetter()) {
                holder.firstLetterTv.setText(streetBean.getFirstLetter());
            }
            // The listener captures the position given at bind time. notifyDataSetChanged makes
            // the rows bind again, so each listener gets a fresh position after every click.
            holder.itemRl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentSelectPosition = position;
                    notifyDataSetChanged();
                    // The address is rebuilt from the tab labels, not from the beans, so it
                    // reflects whatever names the province, city and area clicks last wrote there.
                    String provinceName = provinceRbt.getText().toString();
                    String cityName = cityRbt.getText().toString();
                    String areaName = areaRbt.getText().toString();
                    String streetName = streetBean.getName();
                    String selectAddrStr = "";
                    // A level is skipped when the text built so far already contains its name.
                    // This also skips empty labels, since every string contains the empty string.
                    // Example: province "P" and city "P" give just "P"; province "P" and city "C"
                    // give "P/C".
                    if (provinceName.contains(cityName)) {
                        selectAddrStr = provinceName;
                    } else {
                        selectAddrStr = provinceName + "/" + cityName;
                    }
                    if (!selectAddrStr.contains(areaName)) {
                        selectAddrStr = selectAddrStr + "/" + areaName;
                    }
                    if (!selectAddrStr.contains(streetName)) {
                        selectAddrStr = selectAddrStr + "/" + streetName;
                    }
                    // Removing that literal can leave an empty segment, and the next line folds
                    // the double slash. Example: "P/" plus the literal plus "/Q" becomes "P//Q"
                    // and then "P/Q".
                    selectAddrStr = selectAddrStr.replace("市辖区", "");
                    selectAddrStr = selectAddrStr.replace("//", "/");
                    if (onSelectAddrCallback != null) {
                        onSelectAddrCallback.onSelected(selectAddrStr);
                    }
                }
            });
            holder.addrNameTv.setText(streetBean.getName());
            holder.selectedIv.setVisibility(currentSelectPosition == position ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            // All four adapters inflate the same row layout; VH expects its root to be a
            // RelativeLayout holding the three ids it looks up.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_addr_list_select, parent, false);
            VH vh = new VH(view);
            return vh;
        }


        public class VH extends RecyclerView.ViewHolder {
            public final TextView firstLetterTv;
            public final TextView addrNameTv;
            public final ImageView selectedIv;
            public final RelativeLayout itemRl;

            /**
             * The cast throws ClassCastException if the row layout's root is not a RelativeLayout.
             */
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
     * Lists the areas of the chosen city. Tapping an area ends the selection: it labels the area
     * tab, reports the address without a street and hides the area list.
     */
    public class AreaAddrListAdapter extends RecyclerView.Adapter<AreaAddrListAdapter.VH> {
        private List<AddressBean.CityChildsBean.CountyChildsBean> mData;
        public int currentSelectPosition = -1;

        public AreaAddrListAdapter(Set<AddressBean.CityChildsBean.CountyChildsBean> areaDataSet) {
            this.mData = new ArrayList<>();
            this.mData.addAll(areaDataSet);
        }

        public void setmData(Set<AddressBean.CityChildsBean.CountyChildsBean> areaDataSet) {
            this.mData.clear();
            this.mData.addAll(areaDataSet);
            this.currentSelectPosition = -1;
        }

        public int getCurrentSelectPosition() {
            return currentSelectPosition;
        }

        @Override
        public void onBindViewHolder(VH holder, final int position) {
            final AddressBean.CityChildsBean.CountyChildsBean areaBean = mData.get(position);
            holder.firstLetterTv.setText("");
            if (areaBean.isShowFirstLetter()) {
                holder.firstLetterTv.setText(areaBean.getFirstLetter());
            }
            holder.itemRl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The area tab's parent row is shown, so the tab appears only once an area has
                    // been picked.
                    if (areaRbt != null) {
                        areaRbt.setText(areaBean.getName());
                        ((ViewGroup) areaRbt.getParent()).setVisibility(View.VISIBLE);
                    }
                    // If the group reports this change, init's listener calls setStreetData(null),
                    // which shows the street list as it was last loaded.
                    if (selectRbt != null) {
                        selectRbt.setChecked(true);
                    }
                    // removeAllViews strips the child rows from both lists; the adapters keep
                    // their data lists.
                    if (areaRv != null) {
                        areaRv.removeAllViews();
                    }
                    if (streetRv != null) {
                        streetRv.removeAllViews();
                    }
                    currentSelectPosition = currentSelectPosition = position;
                    notifyDataSetChanged();
                    // The same joining rules as the street click, without a street name. Example:
                    // province "P", city "C" and area "A" give "P/C/A".
                    String provinceName = provinceRbt.getText().toString();
                    String cityName = cityRbt.getText().toString();
                    String areaName = areaRbt.getText().toString();
                    String selectAddrStr = "";
                    if (provinceName.contains(cityName)) {
                        selectAddrStr = provinceName;
                    } else {
                        selectAddrStr = provinceName + "/" + cityName;
                    }
                    if (!selectAddrStr.contains(areaName)) {
                        selectAddrStr = selectAddrStr + "/" + areaName;
                    }
                    selectAddrStr = selectAddrStr.replace("市辖区", "");
                    selectAddrStr = selectAddrStr.replace("//", "/");
                    if (onSelectAddrCallback != null) {
                        onSelectAddrCallback.onSelected(selectAddrStr);
                    }
                    // This click loads no street data; it hides the area list after reporting the
                    // address.
                    areaRv.setVisibility(GONE);
                    notifyDataSetChanged();
                }
            });
            holder.addrNameTv.setText(areaBean.getName());
            holder.selectedIv.setVisibility(currentSelectPosition == position ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_addr_list_select, parent, false);
            VH vh = new VH(view);
            return vh;
        }


        public class VH extends RecyclerView.ViewHolder {
            public final TextView firstLetterTv;
            public final TextView addrNameTv;
            public final ImageView selectedIv;
            public final RelativeLayout itemRl;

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
     * Lists a province's cities; tapping one resets the area level and loads that city's areas.
     */
    public class CityAddrListAdapter extends RecyclerView.Adapter<CityAddrListAdapter.VH> {
        private List<AddressBean.CityChildsBean> mData;
        public int currentSelectPosition = -1;

        public CityAddrListAdapter(Set<AddressBean.CityChildsBean> cityDataSet) {
            this.mData = new ArrayList<>();
            this.mData.addAll(cityDataSet);
        }

        public void setmData(Set<AddressBean.CityChildsBean> cityDataSet) {
            this.mData.clear();
            this.mData.addAll(cityDataSet);
            this.currentSelectPosition = -1;
        }

        public int getCurrentSelectPosition() {
            return currentSelectPosition;
        }

        @Override
        public void onBindViewHolder(VH holder, final int position) {
            final AddressBean.CityChildsBean cityBean = mData.get(position);
            holder.firstLetterTv.setText("");
            if (cityBean.isShowFirstLetter()) {
                holder.firstLetterTv.setText(cityBean.getFirstLetter());
            }
            holder.itemRl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The city tab shows the chosen name. The area tab is emptied and its row
                    // hidden, since any earlier area belonged to a different city.
                    if (cityRbt != null) {
                        cityRbt.setText(cityBean.getName());
                        ((ViewGroup) cityRbt.getParent()).setVisibility(View.VISIBLE);
                    }
                    if (areaRbt != null) {
                        areaRbt.setText("");
                        ((ViewGroup) areaRbt.getParent()).setVisibility(View.GONE);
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
                    // The position is stored before setAreaData, which makes the area list the
                    // visible one. notifyDataSetChanged then redraws the now hidden city list, so
                    // the check mark is right when the city tab is shown again.
                    currentSelectPosition = position;
                    setAreaData(cityBean);
                    notifyDataSetChanged();
                }
            });
            holder.addrNameTv.setText(cityBean.getName());
            holder.selectedIv.setVisibility(currentSelectPosition == position ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_addr_list_select, parent, false);
            VH vh = new VH(view);
            return vh;
        }


        public class VH extends RecyclerView.ViewHolder {
            public final TextView firstLetterTv;
            public final TextView addrNameTv;
            public final ImageView selectedIv;
            public final RelativeLayout itemRl;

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
     * Lists all provinces; a tap resets the city and area levels and loads the province's cities.
     */
    public class ProvinceAddrListAdapter extends RecyclerView.Adapter<ProvinceAddrListAdapter.VH> {
        private List<AddressBean> mData;
        public int currentSelectPosition = -1;

        public ProvinceAddrListAdapter(Set<AddressBean> provinceDataSet) {
            this.mData = new ArrayList<>();
            this.mData.addAll(provinceDataSet);
        }

        public void setmData(Set<AddressBean> provinceDataSet) {
            this.mData.clear();
            this.mData.addAll(provinceDataSet);
            this.currentSelectPosition = -1;
        }

        public int getCurrentSelectPosition() {
            return currentSelectPosition;
        }

        @Override
        public void onBindViewHolder(VH holder, final int position) {
            final AddressBean addressBean = mData.get(position);
            holder.firstLetterTv.setText("");
            if (addressBean.isShowFirstLetter()) {
                holder.firstLetterTv.setText(addressBean.getFirstLetter());
            }
            holder.itemRl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The lower tab labels are emptied and their rows hidden, so the contains
                    // checks in the area and street handlers skip them and stale city or area
                    // names cannot enter a later address string.
                    if (provinceRbt != null) {
                        provinceRbt.setText(addressBean.getName());
                        ((ViewGroup) provinceRbt.getParent()).setVisibility(View.VISIBLE);
                    }
                    if (cityRbt != null) {
                        cityRbt.setText("");
                        ((ViewGroup) cityRbt.getParent()).setVisibility(View.GONE);
                    }
                    if (areaRbt != null) {
                        areaRbt.setText("");
                        ((ViewGroup) areaRbt.getParent()).setVisibility(View.GONE);
                    }
                    if (selectRbt != null) {
                        selectRbt.setChecked(true);
                    }
                    // The item rows of the three lower lists are removed before setCityData
                    // refills the city list.
                    if (cityRv != null) {
                        cityRv.removeAllViews();
                    }
                    if (areaRv != null) {
                        areaRv.removeAllViews();
                    }
                    if (streetRv != null) {
                        streetRv.removeAllViews();
                    }
                    currentSelectPosition = position;
                    // setCityData resets the city adapter's selection through setmData and makes
                    // the city list the visible one.
                    setCityData(addressBean);
                    notifyDataSetChanged();
                }
            });
            holder.addrNameTv.setText(addressBean.getName());
            holder.selectedIv.setVisibility(currentSelectPosition == position ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_addr_list_select, parent, false);
            VH vh = new VH(view);
            return vh;
        }


        public class VH extends RecyclerView.ViewHolder {
            public final TextView firstLetterTv;
            public final TextView addrNameTv;
            public final ImageView selectedIv;
            public final RelativeLayout itemRl;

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
     * onSelected receives the slash-joined names of the picked levels, built in the area and
     * street click handlers; onClose is sent only from the close icon.
     */
    public interface OnSelectAddrCallback {
        void onSelected(String addrStr);

        void onClose();
    }
}
