/*
 * Base class for data-entry form screens. It sends dictionary and lookup requests through one
 * RequestSender, and the replies reach onEntity under the integer dataType passed with each
 * request. Those replies fill the static DictTables caches, and the list builders turn the caches
 * into spinner rows, each list starting with a "-1" placeholder row. A save reply (dataType 1 or
 * 2) shows a toast, deletes the local draft on success and may send an audit request whose reply
 * (dataType 22) closes the screen. Drafts are written by onResult to a file named from the class
 * name plus the organisation id, and clearLocalCache deletes that same file.
 */
package com.ixrilia.slaughter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.FormActivity;
import com.ixrilia.slaughter.bean.AddResultInfo;
import com.ixrilia.slaughter.bean.BaseDictList;
import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.CauseTypeEntity;
import com.ixrilia.slaughter.bean.EpiProEntity;
import com.ixrilia.slaughter.bean.FeedEntity;
import com.ixrilia.slaughter.bean.MyBaseEntity;
import com.ixrilia.slaughter.bean.OneNoItem;
import com.ixrilia.slaughter.bean.PCList;
import com.ixrilia.slaughter.bean.SaleClientEntity;
import com.ixrilia.slaughter.bean.SaveLocalEntity;
import com.ixrilia.slaughter.bean.TTPigTypeList;
import com.ixrilia.slaughter.bean.ZQFZPigTypeEntity;
import com.ixrilia.slaughter.bean.transfer_process;
import com.ixrilia.slaughter.callback.EntityIndexCallback;
import com.ixrilia.slaughter.callback.ResultCallback;
import com.ixrilia.slaughter.debug.logging.DebugLog;
import com.ixrilia.slaughter.mvpframework.view.MvpView;
import com.ixrilia.slaughter.calendar.DatePickerPopup;
import com.ixrilia.slaughter.net.RequestSender;
import com.ixrilia.slaughter.util.DictTables;
import com.ixrilia.slaughter.util.LabelItem;
import com.ixrilia.slaughter.util.ObjectFileWriter;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.zhy.view.MineDormView;
import com.ixrilia.slaughter.zhy.view.MineEdLlView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * T is used only as the element type of the list fillSpinner accepts.
 */
public abstract class BaseFormActivity<T> extends FormActivity implements
		ResultCallback, EntityIndexCallback, MvpView {
	/**
	 * Holds the last MyBaseEntity save reply (dataType 2); onEntity replaces it.
	 */
	protected  MyBaseEntity resultEntity;
	/**
	 * Empty until onResult stores the class name here; while it is empty, clearLocalCache deletes
	 * nothing.
	 */
	protected  String localCacheKey;
	/**
	 * Read here but not set here: 1 audits the first item of the save reply, and 2 hides the
	 * save-and-add row and audits selectedItem after a save.
	 */
	protected  int openType;
	/**
	 * Code of the placeholder row that every list builder puts at index 0, so a parsed id of -1
	 * matches that row.
	 */
	protected  final String noSelectionId = "-1";
	/**
	 * Scanned code taken from the launching intent; when it is non-null, initData looks it up.
	 */
	protected  String scanId;
	/**
	 * 1, 2 or 3 choose the individual, batch or boar lookup in initData and the matching
	 * empty-result toast in case 15; any other value sends no lookup.
	 */
	protected  int scanType;
	/**
	 * Built in the constructor with this activity passed as the context and as both callback
	 * interfaces.
	 */
	protected  RequestSender requester;
	protected  AddResultInfo addResult = new AddResultInfo();
	/**
	 * Sent back to the caller under "result_to_search" when the screen is left by either back
	 * path, and only if it is non-empty.
	 */
	protected  ArrayList<Object> selectedItems = new ArrayList<Object>();
	/**
	 * The item audited after a successful save when openType is 2.
	 */
	protected  AddResultInfo.AddResultInfoItem selectedItem;
	protected  RelativeLayout saveAndAddLayout;
	private LinearLayout backButtonLayout ;
	/**
	 * Runs before onCreate, so it touches no views or intent; localCacheKey starts empty.
	 */
	public BaseFormActivity() {
		resultEntity = new MyBaseEntity();
		requester = new RequestSender(this, BaseFormActivity.this,
				BaseFormActivity.this);
		localCacheKey = "";
	}

	@Override
	public void initLayout() {

		Bundle bundle_con = this.getIntent().getExtras();
		// Only the scanner id is read here; a null value skips the scan lookup in initData.
		scanId = bundle_con.getString("scanner_zzda_id");
	}

	@Override
	public void initViews() {
		saveAndAddLayout = (RelativeLayout) findViewById(R.id.save_and_add_ll);
		// The null check lets layouts without a save-and-add row use this base.
		if (saveAndAddLayout != null && openType == 2)
			saveAndAddLayout.setVisibility(View.GONE);
		LinearLayout mine_title_ll = (LinearLayout)findViewById(R.id.mine_title);
		// Stored for initPresenter, so initViews must run first or the listener is set on null.
		backButtonLayout = (LinearLayout)mine_title_ll.findViewById(R.id.ll_img_back);

	}

	@Override
	public void initData() {

		if (scanId != null) {
			Map<String, String> params = new HashMap<String, String>();

			params.put("z_org_id", RequestUtils.session.getUsrinfo()
					.getZ_org_id());
			// Batch codes drop their first character before the lookup, so "A1001" is sent as
			// "1001"; individual and boar codes are sent unchanged.
			if (scanType == 2) {
				params.put("key", scanId.substring(1));// 批次编号
			} else {
				params.put("key", scanId);// 公猪和个体
			}
			params.put("type", String.valueOf(scanType));// 1:个体 2：批次 3：公猪

			// Individual and boar lookups share the OneNoItem reply type and batches use PCList;
			// all three reply as dataType 15.
			if (scanType == 1 || scanType == 3) {
				OneNoItem oneNoItem = new OneNoItem();
				requester.request("getScanId", oneNoItem, params, 15);
			} else if (scanType == 2) {
				PCList pcItem = new PCList();
				requester.request("getScanId", pcItem, params, 15);
			}
		}

	}

	@Override
	public void initListeners() {

	}

	@Override
	public void initPresenter() {
		// Mirrors the hardware back key: the selection result is set before finish so the caller
		// receives it.
		backButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//这里处理导航键返回：检查列表页面勾选操作
				showAddSuccess();
				finish();
			}
		});
	}


	@Override
	public void afterOnCreate() {

	}

	protected void showDictPicker(final MineEdLlView view, String key) {

		hideKeyboard();
		// The key is shared through DictTables; on dismiss the view shows whatever currentKey
		// holds then, which is the key passed in if the popup left it unchanged.
		DictTables.currentKey = key;
		DatePickerPopup datePickerPopup = new DatePickerPopup(
				BaseFormActivity.this, view);
		datePickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				view.getTextView().setText(DictTables.currentKey);
			}
		});
	}

	protected boolean fillSpinner(Spinner spinner, List<T> list) {

		// A null list still gets an empty adapter so old rows are cleared, and false tells the
		// caller nothing was bound; an empty non-null list returns true.
		if (list == null) {
			List<Object> emptyItems = new ArrayList<Object>();
			ArrayAdapter<?> emptyAdapter = new ArrayAdapter(
					BaseFormActivity.this, R.layout.simple_spinner_item,
					emptyItems);
			spinner.setAdapter(emptyAdapter);
			return false;
		}
		ArrayAdapter<?> spinnerAdapter = new ArrayAdapter(
				BaseFormActivity.this, R.layout.simple_spinner_item, list);
		spinner.setAdapter(spinnerAdapter);
		return true;
	}

	/**
	 * Row i is selected as spinner position i, so the spinner must have been filled from
	 * buildDormList over the same lineNames contents. Codes are parsed as int: the placeholder
	 * "-1" matches id -1 and selects row 0, and a non-numeric code throws NumberFormatException.
	 * No match leaves the selection as it was.
	 */
	protected void selectSpinnerById(MineEdLlView spinner, int id) {
		ArrayList<LabelItem> dormItems = buildDormList();
		for (int i = 0; i < dormItems.size(); i++) {
			LabelItem item = dormItems.get(i);
			int cmpId = Integer.parseInt(item.getCode());
			if (cmpId == id) {
				spinner.getSpinner().setSelection(i, true);
				break;
			}
		}
	}

	/**
	 * On the first matching code, sets the view's id (as a string) and its label; an id with no
	 * match leaves the view untouched. The id -1 matches the placeholder and shows its prompt
	 * text.
	 */
	protected void setDormById(MineDormView dorm, int id) {
		ArrayList<LabelItem> dormItems = buildDormList();
		for (int i = 0; i < dormItems.size(); i++) {
			LabelItem item = dormItems.get(i);
			int cmpId = Integer.parseInt(item.getCode());
			if (cmpId == id) {
				dorm.setDormId("" + id);
				dorm.setText(item.getLabel());
				break;
			}
		}
	}

	/**
	 * Placeholder first, then one row per DictTables.lineNames entry, in that map's key iteration
	 * order.
	 */
	protected ArrayList<LabelItem> buildDormList() {
		Set<String> codes = DictTables.lineNames.keySet();
		ArrayList<LabelItem> dormItems = new ArrayList<LabelItem>();
		dormItems.add(new LabelItem(noSelectionId, "请选择舍栏"));
		for (String code : codes) {
			String label = DictTables.lineNames.get(code);
			dormItems.add(new LabelItem(code, label));
		}
		return dormItems;
	}
	/**
	 * Built from transferProcessItems, which the dataType 11 reply fills; before that reply
	 * arrives only the placeholder is returned.
	 */
	protected ArrayList<LabelItem> buildRunGroupList() {
		ArrayList<LabelItem> dormItems = new ArrayList<LabelItem>();
		dormItems.add(new LabelItem(noSelectionId, "请选择转群流程"));
		for (int i = 0; i < DictTables.transferProcessItems.size(); i++) {
			String code = DictTables.transferProcessItems.get(i).getId_key();
			String label =  DictTables.transferProcessItems.get(i).getZ_run_group_nm();
			dormItems.add(new LabelItem(code, label));
		}
		return dormItems;
	}
	/**
	 * A fresh placeholder item followed by the shared items from selectedTransferItems, which the
	 * dataType 12 reply fills.
	 */
	protected  ArrayList<transfer_process.transfer_processItems> buildRunGroupFlowList() {
		ArrayList<transfer_process.transfer_processItems> dormItems = new ArrayList<transfer_process.transfer_processItems>();
		dormItems.add((new transfer_process().new transfer_processItems(noSelectionId, "请选择转群流程")));
		for (int i = 0; i < DictTables.selectedTransferItems.size(); i++) {

			dormItems.add((DictTables.selectedTransferItems.get(i)));
		}
		return dormItems;
	}

	/**
	 * Works for any code-to-label map, but the placeholder prompt is fixed to the pig-type text.
	 */
	protected ArrayList<LabelItem> buildItemsFromMap(Map<String, String> codeMap) {
		Set<String> codes = codeMap.keySet();
		ArrayList<LabelItem> dormItems = new ArrayList<LabelItem>();
		dormItems.add(new LabelItem(noSelectionId, "请选择猪只类型"));
		for (String code : codes) {
			String label = codeMap.get(code);
			dormItems.add(new LabelItem(code, label));
		}
		return dormItems;
	}
	/**
	 * Reads sowStatusTypes, filled by the dataType 6 reply to requestElimiTypes.
	 */
	protected ArrayList<LabelItem> buildDiscountTypeList() {
		Set<String> codes = DictTables.sowStatusTypes.keySet();
		ArrayList<LabelItem> dormItems = new ArrayList<LabelItem>();
		dormItems.add(new LabelItem(noSelectionId, "请选择淘汰类型"));

		for (String code : codes) {
			String label = DictTables.sowStatusTypes.get(code);
			dormItems.add(new LabelItem(code, label));
		}
		return dormItems;
	}
	/**
	 * Reads unusedTypes, filled by the dataType 7 reply to requestElimiPigTypes.
	 */
	protected ArrayList<LabelItem> buildPigTypeList() {
		Set<String> codes = DictTables.unusedTypes.keySet();
		ArrayList<LabelItem> dormItems = new ArrayList<LabelItem>();
		dormItems.add(new LabelItem(noSelectionId, "请选择猪只类型"));

		for (String code : codes) {
			String label = DictTables.unusedTypes.get(code);
			dormItems.add(new LabelItem(code, label));
		}
		return dormItems;
	}
	/**
	 * Reads editionNames, filled with the type list of the dataType 5 reply.
	 */
	protected ArrayList<LabelItem> buildDeathTypeList() {
		Set<String> codes = DictTables.editionNames.keySet();
		ArrayList<LabelItem> dormItems = new ArrayList<LabelItem>();
		dormItems.add(new LabelItem(noSelectionId, "请选择死亡类型"));

		for (String code : codes) {
			String label = DictTables.editionNames.get(code);
			dormItems.add(new LabelItem(code, label));
		}
		return dormItems;
	}
	/**
	 * Reads publishStatuses, filled by the dataType 10 reply to requestFeedPigTypes.
	 */
	protected ArrayList<LabelItem> buildPigKindList() {
		Set<String> codes = DictTables.publishStatuses.keySet();
		ArrayList<LabelItem> dormItems = new ArrayList<LabelItem>();
		dormItems.add(new LabelItem(noSelectionId, "请选择猪只类型"));

		for (String code : codes) {
			String label = DictTables.publishStatuses.get(code);
			dormItems.add(new LabelItem(code, label));
		}
		return dormItems;
	}

	/**
	 * Reads feedItems, appended to by the dataType 9 reply to requestForageTypes.
	 */
	protected ArrayList<FeedEntity.FeedItem> buildFeedTypeList() {

		ArrayList<FeedEntity.FeedItem> dormItems = new ArrayList<FeedEntity.FeedItem>();
		dormItems.add((new FeedEntity()).new FeedItem(noSelectionId, "请选择饲料品种"));
		for (int i = 0; i < DictTables.feedItems.size(); i++) {
			dormItems.add(DictTables.feedItems.get(i));
		}
		return dormItems;
	}

	/**
	 * 请求能用在转群上面的栏舍
	 * */
	protected void requestBoarGroupList() {
		Map<String, String> params = new HashMap<>();
		transfer_process transfer_process = new transfer_process();
		// Replies as dataType 11, whose items are appended to DictTables.transferProcessItems.
		requester.request("getGroupBoarLov", transfer_process, params, 11);
	}
	/**
	 * 请求转群流程
	 * */
	protected void requestGroupFlow() {
		Map<String, String> params = new HashMap<>();
		transfer_process transfer_process = new transfer_process();
		// Replies as dataType 12, whose items are appended to DictTables.selectedTransferItems.
		requester.request("getGroupFlow", transfer_process, params, 12);
	}



	/**
	 * 请求淘汰类型
	 */
	protected void requestElimiTypes() {
		Map<String, String> params = new HashMap<String, String>();

		BaseDictList baseDict = new BaseDictList();

		// Replies as dataType 6.
		requester.request("getElimiType", baseDict, params, 6);
	}

	/**
	 * 请求猪只状态
	 */
	protected void requestElimiPigTypes() {
		Map<String, String> params = new HashMap<String, String>();

		TTPigTypeList ttPigTypeList = new TTPigTypeList();
		// Replies as dataType 7.
		requester.request("getElimiPigType", ttPigTypeList, params, 7);
	}

	/**
	 * 请求猪只死亡原因
	 */
	protected void requestDieCauseTypes() {
		Map<String, String> params = new HashMap<String, String>();
		CauseTypeEntity causeTypeEntity = new CauseTypeEntity();

		// Replies as dataType 5, which carries both a type list and a cause list.
		requester.request("getDieCauseType", causeTypeEntity, params, 5);
	}

	/**
	 * 饲料
	 */
	protected void requestForageTypes() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("m_org_id", RequestUtils.session.getUsrinfo()
				.getM_org_id());
		FeedEntity feedEntity = new FeedEntity();

		// Scoped by the user's m_org_id; replies as dataType 9.
		requester.request("getForagetType", feedEntity, params, 9);
	}

	/**
	 * 请求饲料猪只状态
	 */
	protected void requestFeedPigTypes() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("m_org_id", RequestUtils.session.getUsrinfo()
				.getM_org_id());
		TTPigTypeList ttPigTypeList = new TTPigTypeList();
		// Replies as dataType 10.
		requester.request("getFeedPigType", ttPigTypeList, params, 10);
	}
	protected void requestSaleClients() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("z_org_id", RequestUtils.session.getUsrinfo()
				.getZ_org_id());
		params.put("m_org_id", RequestUtils.session.getUsrinfo().getM_org_id());
		SaleClientEntity saleClientEntity = new SaleClientEntity();

		// Replies as dataType 17, whose clients are appended to DictTables.saleItems.
		requester.request("getSaleClient", saleClientEntity, params, 17);
	}

	protected void requestImmunePrograms(String pigType) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("z_org_id", RequestUtils.session.getUsrinfo()
				.getZ_org_id());
		params.put("z_pig_type", pigType);
		EpiProEntity saleClientEntity = new EpiProEntity();

		// Replies as dataType 21, whose list is stored under the pig-type name of its first item.
		requester.request("getImmps", saleClientEntity, params, 21);
	}

	@Override
	public void onEntity(BaseEntity entity, int dataType) {

		switch (dataType) {

		case 1:
			// Cases 1 and 2 drop the local cache only when the save succeeded.
			if ("true".equals(entity.flag))
				clearLocalCache();
			addResult = (AddResultInfo) entity;
			handleSaveResult(addResult);
			break;
		case 2:
			if ("true".equals(entity.flag))
				clearLocalCache();
			resultEntity = (MyBaseEntity) entity;
			handleSaveResult(resultEntity);
			break;
		// Types go to editionNames and causes to extraNames; put replaces the label of a repeated
		// id_key.
		case 5:// 请求猪只死亡原因
			CauseTypeEntity causeTypeEntity = (CauseTypeEntity) entity;
			for (int i = 0; i < causeTypeEntity.info.type.size(); i++) {
				String id_key = causeTypeEntity.info.type.get(i).getId_key();
				String z_value = causeTypeEntity.info.type.get(i).getZ_value();
				DictTables.editionNames.put(id_key, z_value);
			}
			for (int i = 0; i < causeTypeEntity.info.cause.size(); i++) {
				String id_key = causeTypeEntity.info.cause.get(i).getId_key();
				String z_value = causeTypeEntity.info.cause.get(i).getZ_value();
				DictTables.extraNames.put(id_key, z_value);
			}
			break;
		case 6:// 请求淘汰类型
			BaseDictList ttBaseDict = (BaseDictList) entity;
			for (int i = 0; i < ttBaseDict.getInfo().size(); i++) {
				String id_key = ttBaseDict.getInfo().get(i).getId_key();
				String z_value = ttBaseDict.getInfo().get(i).getZ_value();
				DictTables.sowStatusTypes.put(id_key, z_value);
			}
			break;
		case 7:// 请求猪只状态
			TTPigTypeList ttPigTypeList = (TTPigTypeList) entity;
			for (int i = 0; i < ttPigTypeList.getInfo().size(); i++) {
				String id_key = ttPigTypeList.getInfo().get(i).getId_key();
				String z_type_nm = ttPigTypeList.getInfo().get(i).getZ_type_nm();
				DictTables.unusedTypes.put(id_key, z_type_nm);
			}
			break;
		// Same shape as case 7 but fills enabledStatuses.
		case 8:// 请求猪只状态

			ttPigTypeList = (TTPigTypeList) entity;

			for (int i = 0; i < ttPigTypeList.getInfo().size(); i++) {
				String id_key = ttPigTypeList.getInfo().get(i).getId_key();
				String z_type_nm = ttPigTypeList.getInfo().get(i).getZ_type_nm();
				DictTables.enabledStatuses.put(id_key, z_type_nm);
			}
			break;

		case 9:// 请求饲料品种
			FeedEntity feedEntity = (FeedEntity) entity;
			for (int i = 0; i < feedEntity.getInfo().size(); i++) {
				// List caches are appended to, not replaced, so repeating a request adds its items
				// again.
				DictTables.feedItems.add(feedEntity.getInfo().get(i));
			}
			break;
		case 10:// 请求饲料的猪只状态
			ttPigTypeList = (TTPigTypeList) entity;
			for (int i = 0; i < ttPigTypeList.getInfo().size(); i++) {
				String id_key = ttPigTypeList.getInfo().get(i).getId_key();
				String z_type_nm = ttPigTypeList.getInfo().get(i).getZ_type_nm();
				DictTables.publishStatuses.put(id_key, z_type_nm);
			}
			break;
		case 11:// 请求能用在转群上面的栏舍
			transfer_process ttTransfer_process = (transfer_process) entity;
			for (int i = 0; i < ttTransfer_process.getInfo().size(); i++) {
				DictTables.transferProcessItems.add(ttTransfer_process.getInfo().get(i));
			}
			break;
		case 12:// 请求转群流程的列表
			ttTransfer_process = (transfer_process) entity;
			for (int i = 0; i < ttTransfer_process.getInfo().size(); i++) {
				DictTables.selectedTransferItems.add(ttTransfer_process.getInfo().get(i));
			}
			break;
		// Cases 13 and 14 fill herdNames and farmNames from the same reply type.
		case 13:// 请求种猪分组中中猪只状态的数据
			ZQFZPigTypeEntity zqfzPigTypeEntity = (ZQFZPigTypeEntity) entity;
			for (int i = 0; i < zqfzPigTypeEntity.getInfo().size(); i++) {
				String id_key = zqfzPigTypeEntity.getInfo().get(i).getId_key();
				String z_type_nm = zqfzPigTypeEntity.getInfo().get(i).getZ_type_nm();
				DictTables.herdNames.put(id_key, z_type_nm);
			}
			break;
		case 14:// 请求种猪分组中中猪场的数据
			zqfzPigTypeEntity = (ZQFZPigTypeEntity) entity;
			for (int i = 0; i < zqfzPigTypeEntity.getInfo().size(); i++) {
				String id_key = zqfzPigTypeEntity.getInfo().get(i).getId_key();
				String z_type_nm = zqfzPigTypeEntity.getInfo().get(i).getZ_type_nm();
				DictTables.farmNames.put(id_key, z_type_nm);
			}
			break;
		// Only an empty result is reported; a found item is not used further here.
		case 15:// 扫码搜索(3种:个体、批次、公猪)
			if (scanType == 1) {
				OneNoItem oneNoItem = (OneNoItem) entity;
				if (oneNoItem.info.size() == 0) {
					Toast.makeText(getBaseContext(),
							"该个体号不在" + RequestUtils.session.getUsrinfo().getZ_org_nm() + "\n或者不是个体号二维码",
							Toast.LENGTH_LONG).show();
				}
			}
			if (scanType == 2) {
				PCList pcList = (PCList) entity;
				if (pcList.info.size() == 0) {
					Toast.makeText(getBaseContext(),
							"该批次编号不在" + RequestUtils.session.getUsrinfo().getZ_org_nm() + "\n或者不是批次编号二维码",
							Toast.LENGTH_LONG).show();
				}
			}
			if (scanType == 3) {
				OneNoItem oneNoItem = (OneNoItem) entity;
				if (oneNoItem.info.size() == 0) {
					Toast.makeText(getBaseContext(),
							"该种公猪不在" + RequestUtils.session.getUsrinfo().getZ_org_nm() + "\n或者不是公猪二维码",
							Toast.LENGTH_LONG).show();
				}
			}

			break;
		// Clears the draft on success and toasts on failure, with no audit step.
		case 16:

			String flag = entity.flag;
			if ("false".equals(flag)) {

				Toast.makeText(this, "保存失败", Toast.LENGTH_LONG).show();
			}else if ("error".equals(flag)) {

			Toast.makeText(this, "服务器异常", Toast.LENGTH_LONG).show();
		} else if ("true".equals(flag)) {
			clearLocalCache();
		}
		break;
		case 17:
			SaleClientEntity saleClientEntity = (SaleClientEntity) entity;
			for (int i = 0; i < saleClientEntity.info.size(); i++) {

				DictTables.saleItems.add(saleClientEntity.info.get(i));
			}
			break;
			case 18:
				SaleClientEntity PregMergeTranItem = (SaleClientEntity) entity;
				for (int i = 0; i < PregMergeTranItem.info.size(); i++) {

					DictTables.saleItemsCopy.add(PregMergeTranItem.info.get(i));
				}
				break;

			case 21:

				EpiProEntity epiProEntity = (EpiProEntity) entity;

			// A header row goes to index 0, so the map key comes from the original first item, now
			// at index 1. A copy of the list, header included, is stored: a reply with 3 programs
			// becomes a 4-row list. An empty reply stores nothing.
			if (epiProEntity.info.size() > 0) {
				EpiProEntity.EpiProItem epiProItem = new EpiProEntity().new EpiProItem("猪只类型", "项目名称", "疫苗名称");
				epiProEntity.info.add(0, epiProItem);
				DictTables.epiProItems.put(epiProEntity.info.get(1).getZ_pig_type_nm(), new ArrayList<EpiProEntity.EpiProItem>(epiProEntity.info));
			}
			break;
		// Reply to requestAudit: shows the server message and closes with RESULT_OK and the
		// launching intent, whatever the flag is.
		case 22:
			Toast.makeText(this, ((MyBaseEntity) entity).message, Toast.LENGTH_SHORT)
					.show();
			setResult(RESULT_OK, getIntent());
			finish();
			break;
		// Shows the server message only when the flag is "true".
		case 23:
			if ("true".equals(entity.flag)) {
				Toast.makeText(this, ((MyBaseEntity) entity).message, Toast.LENGTH_SHORT).show();
			}
			break;


		default:
			break;
		}

	}

	/**
	 * Stores the request as a local draft in a file named from this subclass's class name plus the
	 * org id, the same name clearLocalCache deletes; obj must be a Map<String, String>.
	 */
	@Override
	public void onResult(Object obj, String serviceName) {

		localCacheKey = BaseFormActivity.this.getClass().getName();
		ObjectFileWriter<SaveLocalEntity> writer = new ObjectFileWriter<SaveLocalEntity>();
		writer.writeToFile(BaseFormActivity.this, localCacheKey
				+ RequestUtils.session.getUsrinfo().getZ_org_id(),
				new SaveLocalEntity(serviceName, (Map<String, String>) obj));
	}

	/**
	 * On success, openType 1 audits the first item of the reply (null when the list is empty, so
	 * requestAudit sends nothing) and openType 2 audits selectedItem. Failure and error show a
	 * fixed toast plus the server message when the entity is a MyBaseEntity.
	 */
	private void handleSaveResult(BaseEntity entity) {
		String flag = entity.flag;
		if ("true".equals(flag)) {
			Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();

			DebugLog.log("openType" + openType);
			if (openType == 1) {
				AddResultInfo.AddResultInfoItem addItem = ((AddResultInfo) entity).info
						.size() != 0 ? ((AddResultInfo) entity).info.get(0)
						: null;
				requestAudit(addItem, 22);
			} else if (openType == 2) {
				requestAudit(selectedItem, 22);
			}

		} else if ("false".equals(flag)) {
			Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
			if(entity instanceof MyBaseEntity)
			Toast.makeText(this, ((MyBaseEntity) entity).message, Toast.LENGTH_SHORT).show();
		} else if ("error".equals(flag)) {
			Toast.makeText(this, "服务器异常", Toast.LENGTH_SHORT).show();
			if(entity instanceof MyBaseEntity)
			Toast.makeText(this, ((MyBaseEntity) entity).message, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Sends nothing when submitInterface is empty or addItem is null. The idks value is vou_id
	 * when present, otherwise id_key, and the reply comes back under the dataType given (22 from
	 * handleSaveResult).
	 */
	protected void requestAudit(AddResultInfo.AddResultInfoItem addItem, int dataType) {
		if (!TextUtils.isEmpty(submitInterface) && addItem != null) {

			Map<String, String> paramsOfAudit = new HashMap<String, String>();
			paramsOfAudit.put("audit_mark", "9");
			if (!TextUtils.isEmpty(addItem.getVou_id()))
				paramsOfAudit.put("idks", addItem.getVou_id());// vou_id
			else
				paramsOfAudit.put("idks", addItem.getId_key());// id_keys

			requester.requestTyped(submitInterface, new MyBaseEntity(),
					paramsOfAudit, dataType);
		}
	}

	/**
	 * Sets the selection result before super handles the key; the event is never consumed here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			showAddSuccess();

			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Leaves any earlier result unchanged when nothing is selected.
	 */
	private void showAddSuccess() {

		if (selectedItems.size() > 0) {
			Intent i = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("result_to_search", selectedItems);
			i.putExtras(bundle); // 用intent 返回值
			BaseFormActivity.this.setResult(RESULT_OK, i);
		}
	}

	/**
	 * The org id must be the same as when onResult wrote the file, or a different name is deleted.
	 */
	public void clearLocalCache() {
		if (!TextUtils.isEmpty(localCacheKey))
			BaseFormActivity.this
					.deleteFile(localCacheKey
							+ RequestUtils.session.getUsrinfo().getZ_org_id());
	}
}
