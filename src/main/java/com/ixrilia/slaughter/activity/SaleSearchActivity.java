/*
 * Lists sale records grouped by date in an expandable list with a pinned header, and lets the
 * record's maker submit, withdraw, edit, delete or view the pictures of a record. initListeners
 * picks the record type, row layout and edit screen from productionManager's position: 0 is for
 * pigs waiting for sale, and any other position is a sale list. fillRequestParams sends that
 * position as "type". Replies come back through onEntity, whose code selects either a page merge
 * (1) or a change to one row (2 submit, 3 withdraw, 4 delete). Before each request the click
 * handlers store the clicked row's group and child indexes in fields, so onEntity can find that
 * row. itemAdapters maps "group_child" keys to row view holders, so buttons can be switched
 * without rebinding the list.
 */
package com.ixrilia.slaughter.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.ui.ApiConfig;
import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.ImageItem;
import com.ixrilia.slaughter.bean.MyBaseEntity;
import com.ixrilia.slaughter.bean.ProduceGroup;
import com.ixrilia.slaughter.bean.SalePigEntity;
import com.ixrilia.slaughter.bean.SaleZZImg;
import com.ixrilia.slaughter.bean.WaitSalePigEntity;
import com.ixrilia.slaughter.factory.ImageZoomActivity;
import com.ixrilia.slaughter.listview.PinnedHeaderExpandableListView;
import com.ixrilia.slaughter.listview.adapter.GroupedListAdapter;
import com.ixrilia.slaughter.listview.adapter.ViewHolder;
import com.ixrilia.slaughter.mvpframework.view.MvpView;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.view.dialog.SweetAlertDialog.SweetAlertDialog;
import com.ixrilia.slaughter.network.ApiClient;
import com.ixrilia.slaughter.network.LoadingSubscriber;
import com.ixrilia.slaughter.xcc.utils.DebugLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class SaleSearchActivity extends ExpandSearchManagerActivity implements
		PinnedHeaderExpandableListView.OnHeaderUpdateListener, MvpView {
	private GroupedListAdapter adapter;
	/**
	 * Group and child index of the row acted on by the latest request. The click handlers set them
	 * just before requestHelper.request, and onEntity reads them when the reply arrives.
	 */
	private int groupPosition, childPosition;
	/**
	 * Set in initListeners to 13 for the waiting-sale list and to 14 for the sale lists.
	 */
	private int listType = 0;

	/**
	 * This is the same list object as RequestUtils.imageItems, so clearing or filling it here also
	 * changes what the picture viewer receives through that static field.
	 */
	private List<ImageItem> imageItems = RequestUtils.imageItems;

	@Override
	public void initPresenter() {
		super.initPresenter();
	}

	@Override
	public void initListeners() {
		super.initListeners();
		// Same interface name as the single-record submit sent from the row buttons below.
		submitInterface = "referSale";

		// Position 0 uses its own entity and row layout. Positions 1 and 2 share SalePigEntity and
		// sale_search_item, and differ only in the edit screen name appended to targetClassName
		// and in the dorm mode set for position 2.
		if (productionManager.getPositon() == 0) {
			targetClassName += "NewWaitSalePigActivity";
			requestEntity = new WaitSalePigEntity();
			selectedIndex = R.layout.dszz_list_item;
			listType = 13;
		} else { // 销售管理
			if (productionManager.getPositon() == 1) {
				targetClassName += "SaleZZNewActivity";
			}
			if (productionManager.getPositon() == 2) {
				targetClassName += "SaleFZNewActivity";

				searchView.setDormMode();
			}
			requestEntity = new SalePigEntity();
			selectedIndex = R.layout.sale_search_item;
			listType = 14;

		}
	}

	@Override
	protected void fillRequestParams() {
		super.fillRequestParams();
		// Sends the position as the type, so the server returns the matching list; for example,
		// position 2 adds type=2 to the parameters built by the parent.
		requestParams.put("type", String.valueOf(productionManager.getPositon()));
	}

	@Override
	public void onEntity(BaseEntity entity, int jkTpe) {
		// The code is the last argument passed to requestHelper.request: 2 follows a submit, 3 a
		// withdrawal and 4 a delete, while 1 carries a page of records.
		switch (jkTpe) {
			case 1:
				bindEntities(entity);
				break;
			case 2:
				// 刷新UI
				((SalePigEntity.SalePigItem) childItems.get(groupPosition)
						.get(childPosition)).setAudit_mark("9");
				// Audit mark 9 now marks the row as submitted, and its cached holder switches to
				// the withdraw-only buttons without rebuilding the list. A holder missing from
				// itemAdapters is null and is ignored by updateOperateButtons.
				updateOperateButtons(itemAdapters.get(groupPosition + "_" + childPosition), 2);
				break;
			case 3:
				((SalePigEntity.SalePigItem) childItems.get(groupPosition)
						.get(childPosition)).setAudit_mark("0");
				// Mark 0 brings back the submit, edit and delete buttons.
				updateOperateButtons(itemAdapters.get(groupPosition + "_" + childPosition), 3);
				break;
			case 4:
				// refresh listview data, delete the correct data
				childItems.get(groupPosition).remove(childPosition);
				// update the count
				((ProduceGroup) groups.get(groupPosition)).setNum(
						((ProduceGroup) groups.get(groupPosition)).getNum() - 1);
				// delete the list group item
				if (childItems.get(groupPosition).size() == 0) {
					// The child list is removed before the group at the same index so the two
					// lists stay aligned. For example, deleting the only row of group 2 drops
					// index 2 from both lists and shifts later groups up by one.
					childItems.remove(groupPosition);
					groups.remove(groupPosition);
				}
				adapter.notifyDataSetChanged();
				// With no groups left, the header listener is detached so no pinned header is
				// drawn over an empty list.
				if (groups.size() == 0) {
					listView.setOnHeaderUpdateListener(null);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Merges one page of records into date groups, in the order each date is first seen. For
	 * example, dates A, B, A on an empty list give groups A(2) and B(1), with A's rows kept in
	 * arrival order. A later page containing B adds to group B instead of making a new group.
	 */
	private void bindEntities(BaseEntity entity) {
		if (productionManager.getPositon() == 0) {
			WaitSalePigEntity wait = (WaitSalePigEntity) entity;
			boolean isExist = false;
			for (int i = 0; i < wait.info.size(); i++) {
				// When no group matches, the loop leaves j equal to groups.size(), so the new
				// group and its child list are appended at the same end index.
				int j = 0;
				for (; j < groups.size(); j++) {
					if (((ProduceGroup) groups.get(j)).getDate().equals(wait.info.get(i).getZ_entering_date())) { // 已经存在的
						isExist = true;
						break;
					}
				}
				if (!isExist) {
					// 创建ListGroup
					ProduceGroup group = new ProduceGroup(wait.info.get(i).getZ_entering_date(), 1);
					groups.add(j, group);

					// 数据集分组
					List<Object> items = new ArrayList<>();
					items.add(wait.info.get(i));
					childItems.add(j, items);
				} else {
					((ProduceGroup) groups.get(j)).setNum(((ProduceGroup) groups.get(j)).getNum() + 1);
					childItems.get(j).add(wait.info.get(i));
					// isExist is shared across records and must be cleared here. Otherwise the
					// next record with an unseen date would be treated as existing, and
					// childItems.get(j) would index past the end of the list.
					isExist = false;
				}
			}
			// A page shorter than 20 records is taken as the last one, so pull-to-load-more is
			// switched off; a full page of 20 leaves it on.
			if (wait.info.size() < 20) {
				listView.setPullLoadEnable(false);
			}
		} else {
			// Same grouping as above, but keyed by the sale date z_date.
			SalePigEntity dszz = (SalePigEntity) entity;
			boolean isExist = false;
			for (int i = 0; i < dszz.info.size(); i++) {
				int j = 0;
				for (; j < groups.size(); j++) {
					if (((ProduceGroup) groups.get(j)).getDate().equals(dszz.info.get(i).getZ_date())) { // 已经存在的
						isExist = true;
						break;
					}
				}
				if (!isExist) {
					// 创建ListGroup
					ProduceGroup group = new ProduceGroup(dszz.info.get(i).getZ_date(), 1);
					groups.add(j, group);

					// 数据集分组
					List<Object> items = new ArrayList<>();
					items.add(dszz.info.get(i));
					childItems.add(j, items);
				} else {
					((ProduceGroup) groups.get(j)).setNum(((ProduceGroup) groups.get(j)).getNum() + 1);
					childItems.get(j).add(dszz.info.get(i));
					isExist = false;
				}
			}
			if (dszz.info.size() < 20) {
				listView.setPullLoadEnable(false);
			}
		}

		// A new adapter is built for the first page, or when none exists yet. Later pages only
		// notify the existing adapter, which was built on these same groups and childItems lists.
		if (page == 1 || adapter == null) {
			adapter = new SaleSearchAdapter(this, R.layout.breed_expand_list_group, groups,
					selectedIndex, childItems, productionManager.getPositon());
			// set the listView
			listView.setAdapter(adapter);

			// The pinned header listener is attached only when there is at least one group to
			// show.
			if (groups.size() > 0) {
				// setup our custom OnHeaderUpdateListener
				listView.setOnHeaderUpdateListener(this);
			} else {
				listView.setOnHeaderUpdateListener(null);
			}
		} else if (page > 1 && adapter != null) {
			adapter.notifyDataSetChanged();
		}

		// Every group is expanded while the list is enabled and collapsed otherwise, so all rows
		// show without the user tapping the headers.
		if (listView.isEnabled()) {
			for (int i = 0, count = groups.size(); i < count; i++) {
				listView.expandGroup(i);
			}
		} else {
			for (int i = 0, count = groups.size(); i < count; i++) {
				listView.collapseGroup(i);
			}
		}
	}

	/**
	 * Status 2 (submitted) leaves only the withdraw button, and 3 (not submitted) shows submit,
	 * edit and delete. Status -1 hides the whole button bar, and any other value changes nothing.
	 */
	private void updateOperateButtons(ViewHolder vh, int status) {
		if (vh != null) {
			if (status == 2) { // 已经提交
				vh.setVisibility(R.id.ll_operate_parent, View.VISIBLE);
				vh.setVisibility(R.id.ll_unSubmit, View.VISIBLE);
				vh.setVisibility(R.id.ll_submit, View.GONE);
				vh.setVisibility(R.id.ll_modify, View.GONE);
				vh.setVisibility(R.id.ll_delete, View.GONE);
			} else if (status == 3) { // 未提交
				vh.setVisibility(R.id.ll_operate_parent, View.VISIBLE);
				vh.setVisibility(R.id.ll_unSubmit, View.GONE);
				vh.setVisibility(R.id.ll_submit, View.VISIBLE);
				vh.setVisibility(R.id.ll_modify, View.VISIBLE);
				vh.setVisibility(R.id.ll_delete, View.VISIBLE);
			} else if (status == -1) {
				vh.setVisibility(R.id.ll_operate_parent, View.GONE);
			}
		}
	}

	/**
	 * Binds date headers and record rows. mode is the production position captured at
	 * construction, and it decides which row fields are filled.
	 */
	private class SaleSearchAdapter extends GroupedListAdapter {
		private int mode;// 0 待售种猪 1 种猪销售 2 肥猪销售

		public SaleSearchAdapter(Context context, int groupResource, List<Object> groupItems,
								 int childResource, List<List<Object>> childItems, int mode) {
			super(context, groupResource, groupItems, childResource, childItems);
			this.mode = mode;
		}

		@Override
		public void bindGroup(ViewHolder vh, Object item, boolean isExpanded) {
			if (item != null) {
				ProduceGroup group = (ProduceGroup) item;
				if (!TextUtils.isEmpty(group.getDate())) {
					vh.setText(R.id.list_group_string, group.getDate());
				}
				vh.setText(R.id.list_group_num, "" + group.getNum());
				if (isExpanded) {
					vh.setImageResource(R.id.list_group_img, R.drawable.breed_list_open);
				} else {
					vh.setImageResource(R.id.list_group_img, R.drawable.breed_list_close);
				}
			}
		}

		@Override
		public void bindChild(ViewHolder vh, Object item) {
			if (item != null) {
				if (mode == 0) {// 待售种猪
					// The holder is cached under its "group_child" key so that onEntity can update
					// this row's buttons later.
					itemAdapters.put(String.valueOf(vh.getGroupPosition()) + "_" + String.valueOf(vh.getChildPosition()), vh);
					final WaitSalePigEntity.WaitSalePigItem e
							= (WaitSalePigEntity.WaitSalePigItem) item;

					vh.setText(R.id.dszz_no, e.getZ_one_no());
					vh.setText(R.id.dszz_dorm, e.getZ_dq_dorm_nm());
					vh.setText(R.id.dszz_sex, e.getZ_sex_nm());
					vh.setText(R.id.dszz_state, e.getZ_dq_status_nm());
					vh.setText(R.id.dszz_breed, e.getZ_breed_nm());
					vh.setText(R.id.dszz_birth, e.getZ_birthday());
					// Waiting-sale rows hide the submit, withdraw and edit buttons, leaving delete
					// as the only action.
					vh.setVisibility(R.id.ll_unSubmit, View.GONE);
					vh.setVisibility(R.id.ll_submit, View.GONE);
					vh.setVisibility(R.id.ll_modify, View.GONE);

					vh.setOnClickListener(R.id.ll_delete, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A user whose id equals this fixed value gets an error dialog, and no
							// request is made.
							if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
								new SweetAlertDialog(SaleSearchActivity.this, SweetAlertDialog.ERROR_TYPE)
										.setTitleText("访客状态不允许数据操作！")
										.show();
							} else {
								// 和制单人对比，如果相同则继续 否则提示
								if (!RequestUtils.session.getUsrinfo().getId_key().equals(e.getZ_entering_id())) {
									showMessage("该记录制单人非当前登录用户，不允许数据操作！");
								} else {
									// Deleting first asks for confirmation. Only the confirm
									// handler stores the row indexes and sends the request with
									// code 4.
									new SweetAlertDialog(SaleSearchActivity.this)
											.setTitleText("您确定要删除该条记录吗？")
											.setConfirmText("确定")
											.setCancelText("取消")
											.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(SweetAlertDialog sweetAlertDialog) {
													// The indexes are read from the holder when the user
													// confirms, not when the row was bound, so they
													// point at the row the holder shows at that moment.
													groupPosition = vh.getGroupPosition();
													childPosition = vh.getChildPosition();

													Map<String, String> params = new HashMap<>();
													params.put("idks", e.getId_key());
													params.put("z_org_id", e.getZ_org_id());
													requestHelper.request("deleteWaitSalePig", new MyBaseEntity(), params, 4);

													sweetAlertDialog.cancel();
												}
											})
											.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(SweetAlertDialog sweetAlertDialog) {
													sweetAlertDialog.cancel();
												}
											}).show();

								}
							}
						}
					});

				} else {
					itemAdapters.put(String.valueOf(vh.getGroupPosition()) + "_" + String.valueOf(vh.getChildPosition()), vh);
					final SalePigEntity.SalePigItem e = (SalePigEntity.SalePigItem) item;
					// Breeding-pig sales label the bill field as the individual number and show
					// that name there; fattening-pig sales show the bill number instead.
					if (productionManager.getPositon() == 1) {
						vh.setText(R.id.tv_sale_flag, "个体号：");
						vh.setText(R.id.sale_bill, e.getZ_individual_nm());
					} else {
						vh.setText(R.id.sale_bill, e.getZ_no());
					}

					vh.setText(R.id.sale_date, e.getZ_date());
					vh.setText(R.id.sale_money, e.getZ_money_cg());
					vh.setText(R.id.sale_customer_nm, e.getZ_client_nm());

					// Audit mark 0 means not submitted, 9 means submitted, and any other value
					// hides all actions. getAudit_mark must not return null here, since equals is
					// called on it.
					if (e.getAudit_mark().equals("0")) {
						updateOperateButtons(vh, 3);
					} else if (e.getAudit_mark().equals("9")) {
						updateOperateButtons(vh, 2);
					} else {
						updateOperateButtons(vh, -1);
					}

					vh.setOnClickListener(R.id.ll_submit, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
								new SweetAlertDialog(SaleSearchActivity.this, SweetAlertDialog.ERROR_TYPE)
										.setTitleText("访客状态不允许数据操作！")
										.show();
							} else {
								// 和制单人对比，如果相同则继续 否则提示
								if (!RequestUtils.session.getUsrinfo().getId_key().equals(e.getZ_entering_id())) {
									showMessage("该记录制单人非当前登录用户，不允许数据操作！");
								} else {
									// When the code-2 reply arrives, onEntity finds the row by
									// these indexes and marks it 9.
									groupPosition = vh.getGroupPosition();
									childPosition = vh.getChildPosition();

									Map<String, String> params = new HashMap<>();
									params.put("idks", e.getId_key());
									params.put("audit_mark", "9");
									requestHelper.request("referSale", new MyBaseEntity(), params, 2);
								}
							}
						}
					});
					vh.setOnClickListener(R.id.ll_unSubmit, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
								new SweetAlertDialog(SaleSearchActivity.this, SweetAlertDialog.ERROR_TYPE)
										.setTitleText("访客状态不允许数据操作！")
										.show();
							} else {
								// 和制单人对比，如果相同则继续 否则提示
								if (!RequestUtils.session.getUsrinfo().getId_key().equals(e.getZ_entering_id())) {
									showMessage("该记录制单人非当前登录用户，不允许数据操作！");
								} else {
									groupPosition = vh.getGroupPosition();
									childPosition = vh.getChildPosition();

									Map<String, String> params = new HashMap<>();
									params.put("idks", e.getId_key());
									params.put("audit_mark", "0");
									requestHelper.request("unReferSale", new MyBaseEntity(), params, 3);
								}
							}
						}
					});

					vh.setOnClickListener(R.id.ll_modify, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
								new SweetAlertDialog(SaleSearchActivity.this, SweetAlertDialog.ERROR_TYPE)
										.setTitleText("访客状态不允许数据操作！")
										.show();
							} else {
								// 和制单人对比，如果相同则继续 否则提示
								if (!RequestUtils.session.getUsrinfo().getId_key().equals(e.getZ_entering_id())) {
									showMessage("该记录制单人非当前登录用户，不允许数据操作！");
								} else {
									groupPosition = vh.getGroupPosition();
									childPosition = vh.getChildPosition();

									// Position 1 opens the breeding-pig sale editor and position 2
									// the fattening-pig one.
									Intent intent = null;
									if (productionManager.getPositon() == 1) { // 修改种猪销售信息
										intent = new Intent(SaleSearchActivity.this, SaleZZNewActivity.class);
									} else if (productionManager.getPositon() == 2) {
										intent = new Intent(SaleSearchActivity.this, SaleFZNewActivity.class);
									}
									intent.putExtra("submitIntface", "referSale");
									// modify
									intent.putExtra("openType", 2);
									// The record object from childItems is passed as the edit
									// target with openType 2, and the editor is started for a
									// result with request code 2.
									intent.putExtra("modifyItem",
											(SalePigEntity.SalePigItem) childItems.get(groupPosition).get(childPosition));
									startActivityForResult(intent, 2);
								}
							}
						}
					});

					vh.setOnClickListener(R.id.ll_delete, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
								new SweetAlertDialog(SaleSearchActivity.this, SweetAlertDialog.ERROR_TYPE)
										.setTitleText("访客状态不允许数据操作！")
										.show();
							} else {
								// 和制单人对比，如果相同则继续 否则提示
								if (!RequestUtils.session.getUsrinfo().getId_key().equals(e.getZ_entering_id())) {
									showMessage("该记录制单人非当前登录用户，不允许数据操作！");
								} else {
									new SweetAlertDialog(SaleSearchActivity.this)
											.setTitleText("您确定要删除该条记录吗？")
											.setConfirmText("确定")
											.setCancelText("取消")
											.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(SweetAlertDialog sweetAlertDialog) {
													groupPosition = vh.getGroupPosition();
													childPosition = vh.getChildPosition();

													Map<String, String> params = new HashMap<>();
													params.put("idks", e.getId_key());
													params.put("z_org_id", e.getZ_org_id());
													// Sale records are deleted through deleteSalePig,
													// and the reply goes through the same code-4 branch
													// as waiting-sale deletes.
													requestHelper.request("deleteSalePig", new MyBaseEntity(), params, 4);

													sweetAlertDialog.cancel();
												}
											})
											.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(SweetAlertDialog sweetAlertDialog) {
													sweetAlertDialog.cancel();
												}
											}).show();
								}
							}
						}
					});

					// Viewing pictures has no owner check. It queries the pictures linked to the
					// record's id, and opens the zoom screen only when some are returned.
					vh.setOnClickListener(R.id.img_slt, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							SalePigEntity.SalePigItem e = (SalePigEntity.SalePigItem) item;
							Map<String, String> params = new HashMap<>();
							params.put("session_key", RequestUtils.session.getInfo());
							params.put("vou_id", e.getId_key());
							// The shared list is emptied before the query, so pictures from an
							// earlier record are not shown again.
							imageItems.clear();

							ApiClient.subscribe(ApiClient.createApiService().queryPicInfo(params),
									new LoadingSubscriber<ResponseBody>(SaleSearchActivity.this) {
										@Override
										public void onError(Throwable e) {
											super.onError(e);
											DebugLog.debug("queryPicInfo", "onError=" + e.getMessage());
										}

										@Override
										public void onNext(ResponseBody responseBody) {
											super.onNext(responseBody);

											String result = readResponseBody(responseBody);
											DebugLog.debug("queryPicInfo", result);

											SaleZZImg saleZZImg = RequestUtils.fromJson(result, SaleZZImg.class);
											// If the parse returns null or the flag is anything
											// other than "true", the handler ends here without a
											// message.
											if (saleZZImg != null && saleZZImg.getFlag().equals("true")) {
												for (SaleZZImg.InfosBean img : saleZZImg.getInfos()) {
													ImageItem imageItem = new ImageItem();
													// Each picture path is appended to the base address
													// returned by ApiConfig.url.
													imageItem.sourcePath = ApiConfig.url("http://oa.sales-images.example:9980/") + img.getZ_pic_url();
													DebugLog.debug("sourcePath", "sourcePath=" + imageItem.sourcePath);
													imageItems.add(imageItem);
												}

												// An empty result shows a short toast instead of
												// opening the viewer.
												if (imageItems.size() == 0) {
													Toast.makeText(SaleSearchActivity.this, "此销售单没有图片", Toast.LENGTH_SHORT).show();
												} else {
													Intent intent = new Intent(SaleSearchActivity.this, ImageZoomActivity.class);
													// The viewer receives the static
													// RequestUtils.imageItems, which is the list just
													// filled, and starts at the first picture.
													intent.putExtra("image_list", (Serializable) RequestUtils.imageItems);
													intent.putExtra("current_img_position", 0);
													intent.putExtra("open_type", 100);
													intent.putExtra("delete_add", true);
													startActivity(intent);
												}

											}
										}

										@Override
										public void onCompleted() {
											super.onCompleted();
										}
									});
						}
					});
				}
			}
		}

	}

	@Override
	public View getPinnedHeader() {
		// Inflates the same group layout used for the list headers, so the floating header looks
		// like a group row; updatePinnedHeader fills in its content.
		View groupView = getLayoutInflater().inflate(R.layout.breed_expand_list_group, null);
		groupView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return groupView;
	}

	// 更新悬浮的组头
	@Override
	public void updatePinnedHeader(View headerView, int groupPosition) {
		// Before the first page arrives no adapter exists, and the header is left as inflated.
		if (adapter != null) {
			ProduceGroup headerData = (ProduceGroup) adapter.getGroup(groupPosition);
			if (headerData != null) {
				TextView groupStr = (TextView) headerView.findViewById(R.id.list_group_string);
				TextView groupNum = (TextView) headerView.findViewById(R.id.list_group_num);
				groupStr.setText(headerData.getDate());
				groupNum.setText(String.valueOf(headerData.getNum()));
				ImageView groupImgView = (ImageView) headerView.findViewById(R.id.list_group_img);
				// The arrow follows the list's own expanded state for that group.
				if (listView.isGroupExpanded(groupPosition)) {// 组已经展开
					groupImgView.setImageResource(R.drawable.breed_list_open);
				} else {
					groupImgView.setImageResource(R.drawable.breed_list_close);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared picture list is emptied when the screen closes, so the pictures do not remain
		// in RequestUtils.imageItems.
		imageItems.clear();
	}
}
