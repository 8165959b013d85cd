/*
 * Shows one sow's record and its history by parity. initViews reads the record key, staff id and
 * entry flag from the intent extras. It then asks ArchivesDetailsPresenter for details with
 * request id 1. showData stores the reply, and showDetails fills the summary fields, averages the
 * live-born and weaned counts, and builds one expandable group per parity from weaning, farrowing,
 * check and breeding records. The parallel lists groups and groupItems feed GroupAdapter and the
 * pinned header. The title button opens AddDangAnActivity with the loaded record, but only for the
 * staff member named in the extras and only once the record has arrived.
 */
package com.ixrilia.slaughter.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.FormActivity;
import com.ixrilia.slaughter.bean.ArchivesDetailsEntity;
import com.ixrilia.slaughter.bean.ArchivesGroup;
import com.ixrilia.slaughter.calendar.DateCompare;
import com.ixrilia.slaughter.listview.PinnedHeaderExpandableListView;
import com.ixrilia.slaughter.listview.XExpandableListView;
import com.ixrilia.slaughter.listview.adapter.GroupedListAdapter;
import com.ixrilia.slaughter.listview.adapter.ViewHolder;
import com.ixrilia.slaughter.contract.ArchivesContract;
import com.ixrilia.slaughter.presenter.ArchivesDetailsPresenter;
import com.ixrilia.slaughter.mvpframework.factory.CreatePresenter;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.xcc.datainput.AddDangAnActivity;
import com.ixrilia.slaughter.xcc.utils.ReportRows;
import com.ixrilia.slaughter.xcc.utils.UiUtils;
import com.ixrilia.slaughter.zhy.view.MineTextView;
import com.ixrilia.slaughter.zhy.view.MineTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The framework builds ArchivesDetailsPresenter from this annotation, and getPresenter() returns
 * it. The activity itself also serves as the pinned-header listener and XListView listener for its
 * own list.
 */
@CreatePresenter(presenterClass = ArchivesDetailsPresenter.class)
public class ArchivesDetailActivity extends FormActivity<ArchivesContract.DataView, ArchivesDetailsPresenter> implements ArchivesContract.DataView, PinnedHeaderExpandableListView.OnHeaderUpdateListener, XExpandableListView.XListViewListener {

    /**
     * Stays null until showDetails finds at least one parity with items, which is why
     * updatePinnedHeader checks it first.
     */
    private GroupAdapter adapter;
    private XExpandableListView listView;
    /**
     * Parallel to groupItems: the ArchivesGroup at index k owns the child strings at
     * groupItems.get(k), and bindChild reads sizes from groupItems by group position.
     */
    private List<Object> groups = new ArrayList<>();
    private List<List<Object>> groupItems = new ArrayList<List<Object>>();
    /**
     * Replaced by the server reply in showData; the empty instance only keeps the field non-null
     * before then.
     */
    private ArchivesDetailsEntity entity;
    /**
     * Set only in showData when the reply holds an archives record; while it is null the edit
     * button re-requests instead of opening the editor.
     */
    private ArchivesDetailsEntity.Info.Archives archives;
    private LinearLayout statusLayout, ycBirthLayout, pigTypeLayout;
    private ImageView visibleFlag;
    private TextView archiveNoView, overbitNoView, dqBirthView, tvDqDorm, tvYcBirth, tvAvgWeaning, tvLifePig, tvPigType, tvBreedDate, tvDateIndorm;
    private MineTextView dqStatusView;
    protected MineTitleView mineTitleView;
    /**
     * Compared with the session user's id_key to decide who may edit; null when the extra is
     * absent.
     */
    private String staffId = "";
    /**
     * Holds the request keys as they were before session parameters were added, so the retry in
     * initData can rebuild the same request.
     */
    private Map<String, String> detailParams = new HashMap<>();

//初始化布局
    @Override
    public void initLayout() {
        setContentView(R.layout.pig_archives);
    }

    @Override
    public void afterOnCreate() {

    }

//初始化控件
    @Override
    public void initViews() {

        listView = (XExpandableListView) findViewById(R.id.lv_archives_pig);
        statusLayout = (LinearLayout) findViewById(R.id.ll_archives_status);
        ycBirthLayout = (LinearLayout) findViewById(R.id.ll_yc_birth);
        pigTypeLayout = (LinearLayout) findViewById(R.id.ll_pig_type);
        visibleFlag = (ImageView) findViewById(R.id.img_visible_flag);
        archiveNoView = (TextView) findViewById(R.id.tv_archi_no);
        overbitNoView = (TextView) findViewById(R.id.tv_overbit_no);
        dqStatusView = (MineTextView) findViewById(R.id.tv_dq_status);
        dqBirthView = (TextView) findViewById(R.id.tv_dq_birth);
        tvDqDorm = (TextView) findViewById(R.id.tv_dq_dorm);
        tvYcBirth = (TextView) findViewById(R.id.tv_yc_birth);
        tvAvgWeaning = (TextView) findViewById(R.id.tv_avg_weaning);
        tvLifePig = (TextView) findViewById(R.id.tv_life_pig);
        tvPigType = (TextView) findViewById(R.id.tv_pig_type);
        tvBreedDate = (TextView) findViewById(R.id.tv_breed_date);
        tvDateIndorm = (TextView) findViewById(R.id.tv_date_indorm);
        mineTitleView = ((MineTitleView) findViewById(R.id.mine_title));
        entity = new ArchivesDetailsEntity();

        Map<String, String> map = new HashMap<>();
        // Session org id is the default; the flag check below may replace it, because put
        // overwrites the value under the same key.
        map.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        //传递息数据库单号id_key
        map.put("zzda_id", getIntent().getExtras().getString("id_key"));
        //传递个人编号
        staffId = getIntent().getExtras().getString("staff");
        //判断全局预警界面传值    即：1预警界面进来
        int flag = getIntent().getExtras().getInt("flag");
        // With flag 1 the org id comes from the static currentOrgId on YjxxXxActivity instead of
        // the session.
        if (flag == 1) {
            map.put("z_org_id", YjxxXxActivity.currentOrgId);
        }

        // The copy is taken before addSessionParams receives map, so the retry in initData starts
        // again from the same two keys.
        detailParams = new HashMap<>(map);
        // Request id 1 is the only id showData acts on.
        getPresenter().loadDetails(ReportRows.addSessionParams(map),1);
    }

//初始化WIDGET间互相的事件
    @Override
    public void initData() {

        mineTitleView.setImageRes(R.drawable.breed_qj);
        ((TextView) mineTitleView.findViewById(R.id.btn_search)).setText("修改");
        mineTitleView.setTitleName("母猪档案");
        mineTitleView.setSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UiUtils.isAvailable(ArchivesDetailActivity.this)) {
                    return;
                }
                // String equals is called on the session id, so a null staffId simply fails the
                // match and shows the no-permission toast.
                if (!RequestUtils.session.getUsrinfo().getId_key().equals(staffId)) {
                    ReportRows.showToast("抱歉，只有制单人有权限修改档案", ArchivesDetailActivity.this);
                } else {
                    Intent intent = new Intent(ArchivesDetailActivity.this, AddDangAnActivity.class);
                    // While the first load is still pending, this sends another request and the
                    // user must tap again after data arrives.
                    if (archives == null) {
                        ReportRows.showToast("正在获取猪只信息 ，请稍后", ArchivesDetailActivity.this);
                        getPresenter().loadDetails(ReportRows.addSessionParams(new HashMap<String, String>(detailParams)),1);
                    } else {
                        intent.putExtra("info", archives);
                        startActivity(intent);
                        // finish drops this screen from the back stack, so going back from the
                        // editor does not return to it.
                        finish();
                    }
                }
            }
        });
    }

//给WIDGET 添加事件添加监听
    @Override
    public void initListeners() {

    }

//初始化控件后 需要调用的方法
    @Override
    public void initPresenter() {

        // Both rows follow ycBirthLayout's current visibility, so they always show or hide
        // together, and the arrow icon is switched to match.
        statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ycBirthLayout.getVisibility() == View.GONE) {
                    ycBirthLayout.setVisibility(View.VISIBLE);
                    pigTypeLayout.setVisibility(View.VISIBLE);
                    visibleFlag.setImageResource(R.drawable.breed_archives_open);
                } else {
                    ycBirthLayout.setVisibility(View.GONE);
                    pigTypeLayout.setVisibility(View.GONE);
                    visibleFlag.setImageResource(R.drawable.breed_archives_close);
                }
            }
        });
    }

    @Override
    public View getPinnedHeader() {
        // Inflates the same layout as the group rows, so updatePinnedHeader can fill the same view
        // ids.
        LayoutInflater mInflater = getLayoutInflater();
        View view = mInflater.inflate(R.layout.archives_group_list, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void updatePinnedHeader(View header, int groupPosition) {
        // Mirrors GroupAdapter.bindGroup on the floating header: return and live counts of zero or
        // less leave their text empty. For example, backLove 0 from a single breeding shows no
        // return text.
        if (adapter != null) {
            ArchivesGroup group = (ArchivesGroup) adapter.getGroup(groupPosition);
            if (group != null) {
//fill header data
                ((TextView) header.findViewById(R.id.tv_group_birth)).setText("" + group.birthNum);
                TextView tv_backLove = ((TextView) header.findViewById(R.id.tv_group_breed));
                if (group.backLove > 0) {
                    tv_backLove.setText("返配" + group.backLove + "次");
                } else {
                    tv_backLove.setText("");
                }
                TextView tv_lifeNum = ((TextView) header.findViewById(R.id.tv_group_pig));
                if (group.lifeNum > 0) {
                    tv_lifeNum.setText("活仔" + group.lifeNum + "头");
                } else {
                    tv_lifeNum.setText("");
                }
                LinearLayout ll_group_item = (LinearLayout) header.findViewById(R.id.ll_group_archives);
                LinearLayout ll_group_birth = (LinearLayout) header.findViewById(R.id.ll_tv_group_birth);
                // Colours depend on whether the group under the header is expanded, matching the
                // row it covers.
                if (listView.isGroupExpanded(groupPosition)) {
                    ll_group_item.setBackgroundColor(getResources().getColor(R.color.breed_bg_group_archives_expand));
                    ll_group_birth.setBackgroundResource(R.drawable.breed_bg_archives_birth_expand);
                    tv_lifeNum.setTextColor(getResources().getColor(R.color.breed_white));
                } else {
                    ll_group_item.setBackgroundColor(getResources().getColor(R.color.breed_bg_group_archives_no_expand));
                    ll_group_birth.setBackgroundResource(R.drawable.breed_bg_archives_birth_no_expand);
                    tv_lifeNum.setTextColor(getResources().getColor(R.color.breed_txt_blue_pig));
                }
            }
        }
    }

    /**
     * Left empty because showDetails turns off both pull refresh and pull load.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

//绑定数据
    private void showDetails() {

        // Same guard as showData; without an archives record nothing is filled and the list stays
        // without an adapter.
        if (entity.info != null && entity.info.size() > 0 && entity.info.get(0).archives.size() > 0) {
            // This local shadows the field but refers to the same first record that showData
            // stored.
            ArchivesDetailsEntity.Info.Archives archives = entity.info.get(0).archives.get(0);
            archiveNoView.setText(archives.getZ_one_no());
            overbitNoView.setText(archives.getZ_overbit());
            dqStatusView.setText(archives.getZ_dq_status_nm());
            dqBirthView.setText(archives.getZ_dq_tc());
            tvDqDorm.setText(archives.getZ_dq_dorm_nm());
            tvYcBirth.setText(archives.getZ_dq_ycts());
            tvPigType.setText(archives.getZ_breed_nm());
            tvBreedDate.setText(archives.getZ_birthday());
            tvDateIndorm.setText(archives.getZ_arrive_date());

            //初始化平均产活仔数
            if (entity.info.get(0).birth.size() > 0) {
                int lifeTotal = 0;
                for (ArchivesDetailsEntity.Info.Birth birth : entity.info.get(0).birth) {
                    lifeTotal = lifeTotal + RequestUtils.parseIntSafe(birth.getZ_live_zz());
                }
                // Float division gives fractional averages, e.g. live counts 10, 12 and 11 give 33
                // / 3 = 11.0; formatting is left to RequestUtils.formatDecimal.
                float avgLife = lifeTotal / (float) entity.info.get(0).birth.size();
                tvLifePig.setText(RequestUtils.formatDecimal(avgLife));
            }

            //初始化平均断奶数
            if (entity.info.get(0).weaning.size() > 0) {
                int avgTotal = 0;
                for (ArchivesDetailsEntity.Info.Weaning weaning : entity.info.get(0).weaning) {
                    avgTotal = avgTotal + RequestUtils.parseIntSafe(weaning.getZ_dn_sum());
                }
                float avgWeaning = avgTotal / (float) entity.info.get(0).weaning.size();
                tvAvgWeaning.setText(RequestUtils.formatDecimal(avgWeaning));
            }

            //按胎次分组：断奶  分娩  怀孕  配种
            if (archives != null) {
                // Current parity; a value that parses to zero or less produces no groups at all.
                int current = RequestUtils.parseIntSafe(archives.getZ_dq_tc());
                //遍历档期窝数
                if (current > 0) {
                    // Walks parities from the current one down to 1, so group 0 is the latest
                    // parity, which expandGroup(0) opens.
                    for (int i = current; i > 0; i--) {
                        //为list列表 赋值
                        List<Object> items = new ArrayList<Object>();
                        String tmp = "";
                        List<ArchivesDetailsEntity.Info.Check> itemCheck = new ArrayList<>();
                        // Starts at -1 and rises once per breeding record of this parity, ending
                        // as breedings minus one; e.g. three breedings give 2, and none leaves -1.
                        int group = -1;     //返配次数
                        int check = 0;      //怀孕值
                        int birth = 0;      //分娩值
                        int groupChild = 0; //子项值
                        // Index of the check whose breeding entry may still absorb further
                        // breedings, or -1 when none is open.
                        int lastFlag = -1;
                        //校验断奶次数
                        if (entity.info.get(0).weaning.size() > 0) {
                            //遍历所有断奶
                            for (ArchivesDetailsEntity.Info.Weaning weaning : entity.info.get(0).weaning) {
                                //校验当前值条件
                                if (RequestUtils.parseIntSafe(weaning.getZ_birth_num()) == i) {
                                    //添加子项
                                    items.add(weaning.toString());
                                    //子项值 + 1
                                    groupChild++;
                                } else if (RequestUtils.parseIntSafe(weaning.getZ_birth_num()) < i) {
                                    //如果 当前值 < i 直接跳出
                                    break;
                                }
                            }
                        }
                        //校验分娩次数
                        if (entity.info.get(0).birth.size() > 0) {
                            //遍历所有分娩
                            for (ArchivesDetailsEntity.Info.Birth sireBirth : entity.info.get(0).birth) {
                                //校验当前值条件
                                if (RequestUtils.parseIntSafe(sireBirth.getZ_birth_num()) == i) {
                                    //添加子项
                                    items.add(sireBirth.toString());
                                    //分娩值 + Z_live_zz 验证存活猪
                                    birth += RequestUtils.parseIntSafe(sireBirth.getZ_live_zz());
                                    //添加子项 值 ++
                                    groupChild++;
                                } else if (RequestUtils.parseIntSafe(sireBirth.getZ_birth_num()) < i) {
                                    // Like the weaning loop, this break relies on records being
                                    // ordered by parity from high to low; a lower-parity record
                                    // ahead of a matching one would end the scan before it.
                                    break;
                                }

                            }
                        }
                        // 校验怀孕次数
                        if (entity.info.get(0).check.size() > 0) {
                            //遍历所有怀孕
                            for (ArchivesDetailsEntity.Info.Check infoCheck : entity.info.get(0).check) {
                                //如果查校当前值条件
                                if (RequestUtils.parseIntSafe(infoCheck.getZ_birth_num()) == i) {
                                    // Checks are kept in order in itemCheck so breedings can be
                                    // matched against them by index j, with check as the bound.
                                    items.add(infoCheck.toString());
                                    check++;
                                    itemCheck.add(infoCheck);
                                } else if (RequestUtils.parseIntSafe(infoCheck.getZ_birth_num()) < i) {
                                    break;
                                }
                            }
                        }

                        //校验配种次数
                        if (entity.info.get(0).breed.size() > 0) {
                            // j is the check currently matched against; breedings advance it as
                            // they move past each check's date.
                            int j = 0;
                            group = -1;
                            //遍历所有配种信息
                            for (ArchivesDetailsEntity.Info.Breed sireBreed : entity.info.get(0).breed) {
                                //如果验证当前值
                                if (RequestUtils.parseIntSafe(sireBreed.getZ_birth_num()) == i) {
                                    group++;
                                    //如果怀孕次数 > 0
                                    if (check > 0) {
                                        //若当前配种次数下 有怀孕信息 j < check
                                        if (j < check) {
                                            // Compares check j's date with the breeding date; a
                                            // positive day count keeps this breeding with check j.
                                            DateCompare compare = new DateCompare(itemCheck.get(j).getZ_check_date(), sireBreed.getZ_breed_date());
                                            if (compare.daysBetween() > 0) {
                                                // Traced with 1 weaning, 1 farrowing and one check
                                                // C0: breeding B0 is inserted at index 2, giving [W,
                                                // F, B0, C0] with groupChild 3. Breeding B1 then
                                                // merges into index 3+0-1=2 as
                                                // "B0,B1-without-prefix".
                                                if (lastFlag == j) {
                                                    tmp += ",";
                                                    tmp += sireBreed.toString().substring(5);
                                                    items.set(groupChild + j - 1, tmp);
                                                } else {
                                                    tmp = sireBreed.toString();
                                                    // Insertion at groupChild + j puts the first
                                                    // breeding for check j just ahead of that check's
                                                    // entry; groupChild grows so later indexes stay
                                                    // aligned.
                                                    items.add(groupChild + j, tmp);
                                                    groupChild++;
                                                    lastFlag = j;
                                                }
                                            } else {
                                                // A breeding not before check j moves matching on to
                                                // the next check and is inserted after the previous
                                                // check's entry, starting a new group that cannot be
                                                // merged into.
                                                j++;
                                                lastFlag = -1;
                                                items.add(groupChild + j, sireBreed.toString());    //【配种】
                                                tmp = "";
                                                groupChild++;
                                            }
                                        } else {
                                            //若无 怀孕信息添加配种信息
                                            items.add(sireBreed.toString());
                                        }
                                    } else {
                                        //添加 第一个状态为配种信息
                                        if (group == 0) {
                                            // With no checks, the first breeding opens the entry
                                            // and later ones are merged into the last item, e.g.
                                            // three breedings become one string joined by two
                                            // commas.
                                            tmp = sireBreed.toString();
                                            items.add(tmp);
                                        }
                                        //添加多次配种返填子项
                                        else if (group > 0) {
                                            tmp += ",";
                                            // substring(5) drops the first five characters of each
                                            // later breeding, so only the first one in a merged
                                            // entry keeps its prefix.
                                            tmp += sireBreed.toString().substring(5);
                                            items.set(items.size() - 1, tmp);
                                        }
                                    }
                                } else if (RequestUtils.parseIntSafe(sireBreed.getZ_birth_num()) < i) {
                                    break;
                                }
                            }
                        }
                        //比较（断奶，分娩）与配种日期 给配种添加标签
                        if (items.size() > 1) {

                            String compareWeaningBirthTips = items.get(0).toString();
                            if (compareWeaningBirthTips.contains("【断奶】") || compareWeaningBirthTips.contains("【分娩】")) {
                                for (int k = 1; k < items.size(); k++) {
                                    String breedTips = items.get(k).toString();
                                    if (breedTips.contains("配种")) {
                                        // Characters 5 to 15 of both strings are taken as the
                                        // dates to compare, so item strings must be at least 15
                                        // characters long here.
                                        DateCompare compareBreedAndCheck = new DateCompare(compareWeaningBirthTips.substring(5, 15), breedTips.substring(5, 15));
                                        if (compareBreedAndCheck.daysBetween() > 0) {
                                            // The "#" suffix is kept in the child text that
                                            // bindChild passes on.
                                            items.set(k, breedTips + "#");
                                        }
                                    }
                                }
                            }
                        }
                        //添加父项
                        if (items.size() > 0) {
                            // ArchivesGroup gets the parity, the return count and the live-born
                            // total. Parities with no items get no group, so group positions need
                            // not equal parity order by one.
                            groups.add(new ArchivesGroup(i, group, birth));
                            groupItems.add(items);
                        }
                    }
                }
                if (groups.size() > 0) {
                    // Built only when at least one parity produced items; groups and groupItems
                    // are handed over as the adapter's data.
                    adapter = new GroupAdapter(this, R.layout.archives_group_list, groups, R.layout.item_archives_pig, groupItems);
                    listView.setAdapter(adapter);
                    listView.setOnHeaderUpdateListener(this);
                    listView.setPullLoadEnable(false);
                    listView.setPullRefreshEnable(false);
                    listView.setXListViewListener(this);
                    listView.setOnHeaderUpdateListener(this);
                    listView.expandGroup(0);
                }
            }
        }
    }


    @Override
    public void showData(Object t, int requestId) {

        // The detail load uses requestId 1. archives is set only when there is at least one info
        // block with one archives record.
        if (requestId == 1) {
            // The cast assumes request id 1 only ever carries ArchivesDetailsEntity, which is what
            // ArchivesDetailsPresenter.loadDetails delivers.
            entity = (ArchivesDetailsEntity) t;
            if (entity.info != null && entity.info.size() > 0 && entity.info.get(0).archives.size() > 0) {
                archives = entity.info.get(0).archives.get(0);
            }
            showDetails();
        }

    }


    /**
     * Binds ArchivesGroup headers and string child rows from the activity's parallel lists.
     */
    private class GroupAdapter extends GroupedListAdapter {
        private Context context;

        public GroupAdapter(Context context, int groupLayout, List<Object> groups, int childLayout, List<List<Object>> itemLists) {
            super(context, groupLayout, groups, childLayout, itemLists);
            this.context = context;
        }

        @Override
        public void bindGroup(ViewHolder holder, Object group, boolean isExpand) {
            if (group != null) {
                ArchivesGroup data = (ArchivesGroup) group;
                holder.setText(R.id.tv_group_birth, "" + data.birthNum);
                // Zero or negative counts leave text empty; the return count is -1 when a parity
                // has no breeding.
                if (data.backLove > 0) {
                    holder.setText(R.id.tv_group_breed, "返配" + data.backLove + "次");
                } else {
                    holder.setText(R.id.tv_group_breed, "");
                }
                if (data.lifeNum > 0) {
                    holder.setText(R.id.tv_group_pig, "活仔" + data.lifeNum + "头");
                } else {
                    holder.setText(R.id.tv_group_pig, "");
                }
                // Expanded groups use the same colours as the expanded pinned header, so the two
                // match on scroll.
                if (isExpand) {
                    holder.setTextColor(R.id.tv_group_pig, R.color.breed_white);
                    holder.setBackgroundColor(R.id.ll_group_archives, context.getResources().getColor(R.color.breed_bg_group_archives_expand));
                    holder.setBackgroundResource(R.id.ll_tv_group_birth, R.drawable.breed_bg_archives_birth_expand);
                } else {
                    holder.setTextColor(R.id.tv_group_pig, R.color.breed_txt_blue_pig);
                    holder.setBackgroundColor(R.id.ll_group_archives, context.getResources().getColor(R.color.breed_bg_group_archives_no_expand));
                    holder.setBackgroundResource(R.id.ll_tv_group_birth, R.drawable.breed_bg_archives_birth_no_expand);
                }
            }
        }

        // 子项
        @Override
        public void bindChild(ViewHolder holder, Object data) {
            if (data != null) {
                // Cast is sound because showDetails stores only strings in each items list.
                String info = (String) data;
                // Passes the child's position and the last index of its group, so ViewHolder can
                // tell the final child of a group from the rest.
                holder.setChildText(R.id.tv_archive_fz, info,
                        holder.getChildPosition(),
                        ArchivesDetailActivity.this.groupItems.get(holder.getGroupPosition()).size() - 1);
            }
        }

    }
}
