/*
 * Adds or edits a batch pig death record. The intent's openType chooses the mode: 1 adds and 2
 * edits the SWRecordItem passed as modifyItem. initViews fills the two type spinners from the
 * cached DictTables lists, or requests them when those are empty, and in edit mode it copies the
 * old record into the form. A batch is picked in PCListActivity and comes back through
 * onActivityResult. A save first runs showAddSuccess and readWeight, then builds JSON
 * master/details params and sends them through requester; onEntity handles the replies by flag.
 */
package com.ixrilia.slaughter.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.AddResultInfo;
import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.PCList;
import com.ixrilia.slaughter.bean.SWRecordEntity;
import com.ixrilia.slaughter.util.DictTables;
import com.ixrilia.slaughter.util.LabelItem;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.view.dialog.SweetAlertDialog.SweetAlertDialog;
import com.ixrilia.slaughter.zhy.view.MineEdLlView;
import com.ixrilia.slaughter.zhy.view.MineTitleView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主要功能：批次猪死亡记录 新增/修改
 */
public class DeathPCNewRecordActivity extends BaseFormActivity {

	/**
	 * Form rows; each MineEdLlView gives a text view, edit text or spinner depending on the row.
	 */
	private MineEdLlView pcCodeView, dateView, dormView, pigTypeView, deathTypeView, numView, weightView, remarksView;
	private TextView saveButton;
	/**
	 * Batch set by onActivityResult or by a flag 15 reply; buildNewParams reads it, and so does
	 * buildModifyParams when pcChosen is true.
	 */
	private PCList.PCItem selectedPc;
	private SWRecordEntity.SWRecordItem oldRecord;
	private String todayDate;
	/**
	 * Count and weight of the record as first loaded, kept so buildModifyParams can swap them out
	 * of the master totals; weight holds the value readWeight last parsed.
	 */
	private int oldNumber;
	private double oldWeight, weight;

	/**
	 * These maps are fields, so each save writes into the same instances and every put replaces
	 * the key's previous value.
	 */
	private Map<String, String> addParams = new HashMap<>();
	private Map<String, String> modifyParams = new HashMap<>();
	private Map<String, String> masterFields = new HashMap<>();
	private Map<String, String> detailFields = new HashMap<>();
	/**
	 * Becomes true once a batch comes back from PCListActivity; in edit mode it decides whether
	 * batch and dorm fields come from selectedPc or from oldRecord.
	 */
	private boolean pcChosen = false;

	@Override
	public void initLayout() {
		super.initLayout();
		setContentView(R.layout.activity_death_pcnew_record);
		// 1 means add and 2 means edit; a missing extra gives -1, which makes both save listeners
		// send nothing.
		openType = getIntent().getIntExtra("openType", -1);
		oldRecord = (SWRecordEntity.SWRecordItem) getIntent().getSerializableExtra("modifyItem");

		// Sets fields inherited from BaseFormActivity; in edit mode selectedItem wraps the old
		// record's vou_id in a new AddResultInfoItem.
		scanType = 2;
		if (oldRecord != null) {
			AddResultInfo info = new AddResultInfo();
			selectedItem = info.new AddResultInfoItem(oldRecord.getVou_id());
		}
	}

	@Override
	public void initViews() {
		super.initViews();

		pcCodeView = (MineEdLlView) findViewById(R.id.death_new_pc_record_code);
		dateView = (MineEdLlView) findViewById(R.id.death_new_pc_record_date);
		dormView = (MineEdLlView) findViewById(R.id.death_new_pc_record_dorm);
		pigTypeView = (MineEdLlView) findViewById(R.id.death_new_pc_record_pig_type);
		deathTypeView = (MineEdLlView) findViewById(R.id.death_new_pc_record_death_type);
		numView = (MineEdLlView) findViewById(R.id.death_new_pc_record_num);
		weightView = (MineEdLlView) findViewById(R.id.death_new_pc_record_weight);
		remarksView = (MineEdLlView) findViewById(R.id.death_new_pc_record_rems);
		saveButton = (TextView) findViewById(R.id.breed_save);

		// 设置栏control不可点
		dormView.setUnableClick(true);
		// init date
		todayDate = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
		// The date defaults to today in yyyy-MM-dd, the same pattern calcAgeInDays parses.
		dateView.getTextView().setText(todayDate);
		//设置猪只类型数据
		if (DictTables.publishStatuses.size() == 0) requestFeedPigTypes();
		else fillSpinner(pigTypeView.getSpinner(), buildPigKindList());
		// 设置死亡类型数据
		if (DictTables.editionNames.size() == 0) requestDieCauseTypes();
		else fillSpinner(deathTypeView.getSpinner(), buildDeathTypeList());
		// 修改状态时候的数据回填
		if (openType == 2) {
			((MineTitleView) findViewById(R.id.mine_title)).setTitleName("修改批次死亡记录");
			// fillOldRecord can only select items the spinners already hold; when the type lists
			// were still being requested, onEntity cases 10 and 5 repeat the selection once the
			// data arrives.
			fillOldRecord();
		}
	}

	@Override
	public void initListeners() {
		super.initListeners();

	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initPresenter() {
		super.initPresenter();
		dateView.getTextView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the picker for the date row, seeded with today's date.
				showDictPicker(dateView, todayDate);
			}
		});

		pcCodeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// start activity and get selected PC
				Intent intent = new Intent(DeathPCNewRecordActivity.this, PCListActivity.class);
				// Request code 1 is the case onActivityResult reads the chosen batch from.
				startActivityForResult(intent, 1);
			}
		});

        /*
          保存并添加
         */
		saveAndAddLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Validation runs before readWeight, and && stops at the first failure, so only
				// one dialog shows; flag 16 marks save-and-add, whose success reply clears the
				// form.
				if (showAddSuccess() && readWeight()) {
					if (openType == 1) {
						requester.request("saveBatchDie", addResult, buildNewParams(), 16);
					}
				}
			}
		});

        /*
          保存
         */
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (showAddSuccess() && readWeight()) {
					if (openType == 1) {
						// Flag 1 is a plain add and flag 2 is an edit; onEntity here only acts on
						// flags 16, 15, 10 and 5.
						requester.request("saveBatchDie", addResult, buildNewParams(), 1);
					} else if (openType == 2) {
						requester.request("updateBatchDie", resultEntity, buildModifyParams(), 2);
					}
				}
			}
		});
	}

	/**
	 * Reads weight, which both param builders read, so it is set before they run; an empty weight
	 * is sent as 0. Text that is no number is refused with a dialog, and false is returned.
	 */
	private boolean readWeight() {
		try {
			weight = TextUtils.isEmpty(weightView.getEditText().getText().toString()) ? 0 : Double.parseDouble(weightView.getEditText().getText().toString());
			return true;
		} catch (NumberFormatException e) {
			new SweetAlertDialog(DeathPCNewRecordActivity.this, 1)
					.setTitleText("重量格式不正确")
					.show();
			return false;
		}
	}

	/**
	 * 添加校验
	 *
	 * @return
	 */
	private boolean showAddSuccess() {
		boolean flag = true;
		// The session user with this fixed id_key is refused before any field is checked.
		if ("907904".equals(RequestUtils.session.getUsrinfo().getId_key())) {
			new SweetAlertDialog(this, 3)
					.setTitleText("您是测试帐号，不允许数据操作！")
					.show();
			flag = false;
		} else if (TextUtils.isEmpty(dateView.getTextView().getText().toString())) {
			new SweetAlertDialog(this, 1)
					.setTitleText("日期不能为空")
					.show();
			flag = false;
		} else if (TextUtils.isEmpty(pcCodeView.getTextView().getText())) {
			new SweetAlertDialog(this, 1)
					.setTitleText("死亡批次不能为空")
					.show();
			flag = false;
		} else if (((LabelItem) pigTypeView.getSpinner().getSelectedItem()).getCode().equals("-1")) {
			new SweetAlertDialog(this, 1)
					.setTitleText("猪只类型不能为空")
					.show();
			flag = false;
		} else if (((LabelItem) deathTypeView.getSpinner().getSelectedItem()).getCode().equals("-1")) {
			new SweetAlertDialog(this, 1)
					.setTitleText("死亡类型不能为空")
					.show();
			flag = false;
		} else if (TextUtils.isEmpty(numView.getEditText().getText().toString())) {
			new SweetAlertDialog(this, 1)
					.setTitleText("死亡头数不能为空")
					.show();
			flag = false;
		}
		// True only when no check failed; each failed check shows its own dialog.
		return flag;
	}

	/*
	 fill old record
	  */
	private void fillOldRecord() {
		// Text views and edit texts are filled first; each spinner is then moved to the item whose
		// code matches the stored one, and stays put if there is no match.
		pcCodeView.getTextView().setText(oldRecord.getZ_batch_nm());
		dateView.getTextView().setText(oldRecord.getZ_die_date());
		dormView.getTextView().setText(oldRecord.getZ_dorm_nm());
		ArrayList<LabelItem> pigTypes = buildPigKindList();
		for (int i = 0; i < pigTypes.size(); i++) {
			if (pigTypes.get(i).getCode().equals(oldRecord.getZ_pig_type())) {
				pigTypeView.getSpinner().setSelection(i, true);
				break;
			}
		}
		ArrayList<LabelItem> deathTypes = buildDeathTypeList();
		for (int i = 0; i < deathTypes.size(); i++) {
			if (deathTypes.get(i).getCode().equals(oldRecord.getZ_die_type())) {
				deathTypeView.getSpinner().setSelection(i, true);
				break;
			}
		}
		numView.getEditText().setText(oldRecord.getNumbers() + "");
		weightView.getEditText().setText(oldRecord.getZ_xb_weight() + "");
		remarksView.getEditText().setText(oldRecord.getZ_rems());
		// Kept so an edit can replace this record's share in the master totals.
		oldNumber = oldRecord.getNumbers();
		oldWeight = oldRecord.getZ_xb_weight();
	}

	/**
	 * 新增数据回填至Map
	 */
	private Map<String, String> buildNewParams() {
		// Needs selectedPc to be set; in add mode the batch text that validation checks is only
		// filled together with selectedPc.
		int defAge = calcAgeInDays(dateView.getTextView().getText().toString(),
				selectedPc.getZ_in_date(), selectedPc.getZ_age());
		//表头(一)
		masterFields.put("id_key", "");
		masterFields.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
		masterFields.put("m_org_id", RequestUtils.session.getUsrinfo().getM_org_id());
		masterFields.put("z_if_group", "3");
		masterFields.put("z_zxr", RequestUtils.session.getUsrinfo().getId());
		masterFields.put("audit_mark", "0");
		masterFields.put("z_jz", "0");
		masterFields.put("z_lead_audits", "0");
		masterFields.put("z_record_num", "");
		masterFields.put("z_batch", selectedPc.getId_key() + "");
		masterFields.put("z_batch_nm", selectedPc.getZ_pc_no());
		masterFields.put("z_ril", defAge + "");
		masterFields.put("z_dorm", selectedPc.getZ_dorm() + "");
		masterFields.put("z_dorm_nm", selectedPc.getZ_dorm_nm());
		masterFields.put("z_pig_type", ((LabelItem) pigTypeView.getSpinner().getSelectedItem()).getCode());
		masterFields.put("z_die_type", ((LabelItem) deathTypeView.getSpinner().getSelectedItem()).getCode());
		masterFields.put("z_mz_number", "0");
		masterFields.put("z_gz_number", numView.getEditText().getText().toString());
		masterFields.put("z_number", numView.getEditText().getText().toString());
		masterFields.put("z_weight", weight + "");
		masterFields.put("z_rems", remarksView.getEditText().getText().toString());
		masterFields.put("z_die_date", dateView.getTextView().getText().toString());
		masterFields.put("z_source", "1");

		//表体(一)
		detailFields.put("vou_id", "");
		detailFields.put("id_key", "");
		detailFields.put("z_sex", "1");
		detailFields.put("z_die_type", ((LabelItem) deathTypeView.getSpinner().getSelectedItem()).getCode());        //死亡类型
		detailFields.put("z_number", numView.getEditText().getText().toString());
		detailFields.put("z_xb_weight", weight + "");

		// The master and the single detail map are each turned into one JSON string by
		// RequestUtils.toJsonString, with 0 and 1 passed as the second argument.
		addParams.put("master", RequestUtils.toJsonString(masterFields, 0));
		addParams.put("details", RequestUtils.toJsonString(detailFields, 1));
		return addParams;
	}

	/*
	组装修改类型请求参数
  */
	private Map<String, String> buildModifyParams() {
		// Without a newly chosen batch, the batch, dorm and age values come unchanged from the old
		// record rather than being recomputed.
		int defAge = 0;
		if (pcChosen) {
			defAge = calcAgeInDays(dateView.getTextView().getText().toString(),
					selectedPc.getZ_in_date(), selectedPc.getZ_age());
			masterFields.put("z_batch", selectedPc.getId_key() + "");
			masterFields.put("z_batch_nm", selectedPc.getZ_pc_no());
			masterFields.put("z_ril", defAge + "");
			masterFields.put("z_dorm", selectedPc.getZ_dorm() + "");
			masterFields.put("z_dorm_nm", selectedPc.getZ_dorm_nm());
		} else {
			masterFields.put("z_batch", oldRecord.getZ_batch() + "");
			masterFields.put("z_batch_nm", oldRecord.getZ_batch_nm());
			masterFields.put("z_ril", oldRecord.getZ_ril() + "");
			masterFields.put("z_dorm", oldRecord.getZ_dorm() + "");
			masterFields.put("z_dorm_nm", oldRecord.getZ_dorm_nm());
		}
		// The master z_number loses this detail's old count and gains the new one: a master of 20
		// with an old count of 5 and an entry of 8 gives 20 - 5 + 8 = 23.
		int newNumber = Integer.parseInt(oldRecord.getZ_number()) - oldNumber + Integer.parseInt(numView.getEditText().getText().toString());
		// An empty master weight counts as 0, and the weight swap works like the count: a master
		// of 100 with an old weight of 30 and a new weight of 40 gives 110.
		double oldRecordZ_weight = TextUtils.isEmpty(oldRecord.getZ_weight()) ? 0 : Double.parseDouble(oldRecord.getZ_weight());
		double oldMinusWeight = oldRecordZ_weight - oldWeight;
		double newWeight = oldMinusWeight + weight;
		//表头(一)
		masterFields.put("id_key", oldRecord.getVou_id());
		masterFields.put("z_record_num", oldRecord.getZ_record_num());
		masterFields.put("z_org_id", String.valueOf(oldRecord.getZ_org_id()));
		masterFields.put("m_org_id", RequestUtils.session.getUsrinfo().getM_org_id());
		masterFields.put("z_if_group", oldRecord.getZ_if_group());
		masterFields.put("z_zxr", String.valueOf(oldRecord.getZ_zxr()));
		// Edits send audit_mark 9, while new records send 0.
		masterFields.put("audit_mark", String.valueOf(9));
		masterFields.put("z_jz", String.valueOf(oldRecord.getZ_jz()));
		masterFields.put("z_die_date", dateView.getTextView().getText().toString());
		masterFields.put("z_pig_type", ((LabelItem) pigTypeView.getSpinner().getSelectedItem()).getCode());
		masterFields.put("z_die_type", ((LabelItem) deathTypeView.getSpinner().getSelectedItem()).getCode());
		masterFields.put("z_mz_number", "0");
		masterFields.put("z_gz_number", newNumber + "");
		masterFields.put("z_number", newNumber + "");
		masterFields.put("z_weight", newWeight + "");
		masterFields.put("z_rems", remarksView.getEditText().getText().toString());
		masterFields.put("z_lead_audits", oldRecord.getZ_lead_audits() + "");
		masterFields.put("z_source", "1");

		//表体(一)
		detailFields.put("vou_id", oldRecord.getVou_id());
		detailFields.put("id_key", oldRecord.getId_key());
		detailFields.put("z_sex", "1");
		detailFields.put("z_die_type", ((LabelItem) deathTypeView.getSpinner().getSelectedItem()).getCode());        //死亡类型
		detailFields.put("z_number", numView.getEditText().getText().toString());
		detailFields.put("z_xb_weight", weight + "");

		modifyParams.put("master", RequestUtils.toJsonString(masterFields, 0));
		modifyParams.put("details", RequestUtils.toJsonString(detailFields, 1));
		return modifyParams;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null data (for example when the picker closes without a result) leaves the selection
		// unchanged.
		if (data != null) {
			PCList.PCItem pc;
			switch (requestCode) {
				case 1:
					pcChosen = true;
					// The picker returns its batch as the serializable extra "pc_item"; its number
					// and dorm name are shown, and the dorm row itself is not clickable.
					pc = (PCList.PCItem) data.getExtras().getSerializable("pc_item");
					selectedPc = pc;
					pcCodeView.getTextView().setText(pc.getZ_pc_no());
					dormView.getTextView().setText(pc.getZ_dorm_nm());
					break;
			}
		}
	}

	/**
	 * 计算默认日龄
	 * 算法：死亡日期 - 入场日期 + 入场日龄
	 *
	 * @param dieDate     死亡日期
	 * @param inDate      入场日期
	 * @param inAgeInDays 入场日龄
	 * @return
	 */
	private int calcAgeInDays(String dieDate, String inDate, int inAgeInDays) {
		// Falls back to the entry age when either date is null or cannot be parsed as yyyy-MM-dd.
		int ageInDays = inAgeInDays;

		if (dieDate == null || inDate == null) return ageInDays;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d1 = null;
		Date d2 = null;
		try {
			d1 = sdf.parse(dieDate);
			d2 = sdf.parse(inDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return ageInDays;
		}
		GregorianCalendar g1 = new GregorianCalendar();
		GregorianCalendar g2 = new GregorianCalendar();
		g1.setTime(d1);
		g2.setTime(d2);
		// Day difference uses integer division of milliseconds: a death date ten days after the
		// entry date, with an entry age of 30, gives 30 + 10 = 40.
		ageInDays = inAgeInDays + (int) ((g1.getTimeInMillis() - g2.getTimeInMillis()) / (1000 * 86400));
		return ageInDays;
	}

	/**
	 * single call back execute method
	 *
	 * @param entity
	 * @param flag
	 */
	@Override
	public void onEntity(BaseEntity entity, int flag) {
		super.onEntity(entity, flag);
		switch (flag) {
			case 16:
				// Only a reply whose flag is the string "true" triggers the audit request and
				// clears the form.
				if ("true".equals(entity.flag)) {
					List<AddResultInfo.AddResultInfoItem> info = ((AddResultInfo) entity).info;
					// The first returned item goes to requestAudit with flag 23; an empty info
					// list passes null.
					requestAudit(info.size() > 0 ? info.get(0) : null, 23);
					pcCodeView.getTextView().setText("");
					dormView.getTextView().setText("");
					// The date row is not cleared, so the next entry keeps the same date; both
					// spinners go back to position 0.
					pigTypeView.getSpinner().setSelection(0, true);
					deathTypeView.getSpinner().setSelection(0, true);
					numView.getEditText().setText("");
					weightView.getEditText().setText("");
					remarksView.getEditText().setText("");
				}
				break;
			case 15:    //批次
				PCList pcList = (PCList) entity;
				// An empty batch list leaves the current selection as it is.
				if (pcList.info.size() != 0) {
					selectedPc = pcList.info.get(0);
					pcCodeView.getTextView().setText(selectedPc.getZ_pc_no());
					dormView.getTextView().setText(selectedPc.getZ_dorm_nm());
				}
				break;
			case 10://加载猪只类型数据
				fillSpinner(pigTypeView.getSpinner(), buildPigKindList());
				// The spinner was just refilled, so in edit mode the old record's type is selected
				// again.
				if (openType == 2) {
					ArrayList<LabelItem> pigTypes = buildPigKindList();
					for (int i = 0; i < pigTypes.size(); i++) {
						if (pigTypes.get(i).getCode().equals(oldRecord.getZ_pig_type())) {
							pigTypeView.getSpinner().setSelection(i, true);
							break;
						}
					}
				}
				break;
			case 5://加载死亡类型数据
				fillSpinner(deathTypeView.getSpinner(), buildDeathTypeList());
				if (openType == 2) {
					ArrayList<LabelItem> deathTypes = buildDeathTypeList();
					for (int i = 0; i < deathTypes.size(); i++) {
						if (deathTypes.get(i).getCode().equals(oldRecord.getZ_die_type())) {
							deathTypeView.getSpinner().setSelection(i, true);
							break;
						}
					}
				}
				break;
			default:
				break;
		}
	}
}
