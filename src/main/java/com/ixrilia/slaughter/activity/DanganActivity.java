/*
 * Lists breeding-pig archives for the user's farm, with server-side paging and a status filter
 * applied on the device, and opens a single archive's detail screen. Searches run on background
 * threads that post the raw reply to messageHandler, which dispatches by message code: 10 replaces
 * the list, 11 appends a page, 20 checks the archive's farm before opening the boar or sow screen,
 * and 1 loads a report URL into a WebView. When the launching intent carries flag 1, the screen
 * shows that report instead of searching. The sex tab, the selected status labels and the dorm
 * choice are shared state that every search request reads.
 */
package com.ixrilia.slaughter.activity;

import com.ixrilia.slaughter.ui.ApiConfig;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.DangAnSearchAdapter;
import com.ixrilia.slaughter.bean.DangAnSearchEntity;
import com.ixrilia.slaughter.core.LoadingDialogs;
import com.ixrilia.slaughter.debug.logging.DebugLog;
import com.ixrilia.slaughter.listview.adapter.CommonAdapter;
import com.ixrilia.slaughter.listview.adapter.ViewHolder;
import com.ixrilia.slaughter.util.DictTables;
import com.ixrilia.slaughter.util.LabelItem;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.view.dialog.CustomDialog;
import com.ixrilia.slaughter.webview.WebViewManager;
import com.ixrilia.slaughter.xcc.datainput.AddDangAnActivity;
import com.ixrilia.slaughter.xcc.utils.UiUtils;
import com.ixrilia.slaughter.zhy.view.MineDormView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DanganActivity extends BaseSearchListActivity {
	/**
	 * 1 means the screen was opened to view one archive's report (see initViews); in that mode it
	 * skips the list search on start and on resume.
	 */
	private int flag = 0;
	private ViewFlipper viewFlipper;
	private ProgressBar progressBar;
	private DangAnSearchEntity searchResult = new DangAnSearchEntity();
	/**
	 * Every record loaded so far, before filtering; a first-page reply replaces it and a load-more
	 * reply appends to it.
	 */
	private List<DangAnSearchEntity.DangAnSearchItem> entities = new ArrayList<>();
	private DangAnSearchAdapter listAdapter;
	private RadioGroup radioGroup;
	private TextView defaultTab,extraLabel,dormText,conditionTab;
	private CheckBox selectAllCheckBox;
	private MineDormView dormView;
	private CustomDialog.CustomBuilder dialog;

	private String archiveId = "";//父窗口传过来的档案id
	/**
	 * 1 selects boars and 2 sows; it is sent as z_sex and passed to the list adapter and to the
	 * add screen.
	 */
	private int sex =2; //(默认显示 母猪)
	/**
	 * Holds labels from DictTables.customerTypes; they filter the list locally and are mapped to
	 * codes for the request.
	 */
	private List<String> selectedStates = new ArrayList<>();//状态多选
	/**
	 * Backing list of the adapter; it is cleared and refilled in place, so notifyDataSetChanged
	 * shows the new filter result.
	 */
	private List<DangAnSearchEntity.DangAnSearchItem> filteredEntities = new ArrayList<>();

	/**
	 * No shown code clears this flag, so once it is set every later onResume runs the search
	 * again.
	 */
	private boolean needsRefresh = false;//点击新增时，需要设置为true
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dangan);
		// Set before super.onCreate, whose first search already replies through it.
        messageHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Any reply closes the loading dialog that onLoadMore opens.
				if (loadingDialog != null){
					loadingDialog.cancel();
				}
				String strJson;
				if (msg.what == 1) {
					new WebViewManager(DanganActivity.this,(String) msg.obj,viewFlipper,progressBar).attachWebView();
				}else if(msg.what == 20){//网络请求，判断是否允许跳转页面
					strJson = (String) msg.obj;
					String orgId = "";
					if (null != strJson) {
						try {
							JSONObject json = new JSONObject(strJson);
							// This local flag shadows the field flag and only reads the reply's
							// success marker.
							String flag = json.getString("flag");
							if ("true".equals(flag)) {
								JSONArray jsonArray = json.getJSONArray("info");
								if (jsonArray.length() > 0) {
									JSONObject jsondata = jsonArray.getJSONObject(0);
									orgId = jsondata.getString("z_org_id");
									// Overwrites the field sex, so both the detail screen chosen
									// below and later searches follow the opened archive's sex.
									sex = jsondata.getInt("z_sex");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// A failed or empty reply leaves orgId at its initial value, and that value is
					// what gets compared with the session's farm.
					if (!RequestUtils.session.getUsrinfo().getZ_org_id().equals(orgId)) {//org_id不一致，提示
						dialog = new CustomDialog.CustomBuilder(DanganActivity.this);
						dialog.setMessage("不允许查看种猪档案,请切换猪场后再试！");
						dialog.setTitle("提示信息");
						dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
							}
						});
						dialog.create().show();
					}else{
						//跳转到详情页面
						Intent intent = null;
						// Any sex other than 1 or 2 leaves intent null, and nothing opens.
						if (sex == 1) {//公猪
							intent = new Intent(DanganActivity.this,BreedArchivesBoarActivity.class);
						} else if (sex == 2) {//母猪
							intent = new Intent(DanganActivity.this,ArchivesDetailActivity.class);
						}
						if(intent!=null){
							intent.putExtra("id_key",selectedArchiveId);
							startActivity(intent);
						}
					}
				}else if (msg.what == 11) {//加载更多
					strJson = (String) msg.obj;
					try {
						if (strJson != null) {
							searchResult = RequestUtils.getGson().fromJson(strJson,
									DangAnSearchEntity.class);
							// A reply with fewer rows than the page size of 10 is treated as the
							// last page, so pull-to-load is turned off.
							if (searchResult.info.size() < Integer.parseInt("10")) {
								listView.setPullLoadEnable(false);
							}
							entities.addAll(searchResult.info);
						}
						refreshList();
						// start is a 1-based row offset. After the first page pageNo is 10, so
						// loadMore asks for start 11, and this step moves pageNo to 20 so the next
						// request starts at 21.
						pageNo += Integer.parseInt("10");
						finishLoading();
					} catch (Exception e) {
						e.printStackTrace();
						finishLoading();
					}
				}else if (msg.what == 10) { //首次加载
					strJson = (String) msg.obj;
					try {
						if (strJson == null) {
							Toast.makeText(DanganActivity.this,
									R.string.breed_connect_failed,
									Toast.LENGTH_LONG).show();
							return;
						}
						searchResult = RequestUtils.getGson().fromJson(strJson,
								DangAnSearchEntity.class);
						if (!"true".equals(searchResult.flag)) {
							Toast.makeText(DanganActivity.this,
									R.string.breed_get_data_failed,
									Toast.LENGTH_LONG).show();
							return;
						}
						// This replaces the list rather than appending to it, so a new search
						// drops earlier pages.
						entities = searchResult.info;
						filterByStatus();//添加状态筛选条件
					} catch (Exception e) {//捕获异常
						e.printStackTrace();
					}
					// The adapter is rebuilt on each first-page reply and receives the current
					// sex.
					listAdapter = new DangAnSearchAdapter(
							DanganActivity.this,
							android.R.layout.simple_list_item_1,
							filteredEntities,sex);
					// 将适配器上的数据传递给listView
					listView.setAdapter(listAdapter);
					if (searchResult.info != null
							&& searchResult.info.size() >= Integer
							.parseInt("10")) {
						// loadData has reset pageNo to 1, so this makes it 10, the last row of the
						// first page; loadMore then adds 1 to get the next start.
						pageNo += Integer.parseInt("10") - 1;
					} else {
						listView.setPullLoadEnable(false);
					}

					// Opening an item through the adapter marks the list stale, so onResume
					// searches again.
					listAdapter.setOnItemOpenListener(new DangAnSearchAdapter.ItemOpenListener() {
						@Override
						public void onOpen() {
							needsRefresh = true;
						}
					});
				}
			}
		};
		super.onCreate(savedInstanceState);
		setTitle("档案管理");
	}
	@Override
	public void initLayout() {
		super.initLayout();
		UiUtils.hideKeyboard(findViewById(R.id.layout_top), DanganActivity.this);
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		viewFlipper = (ViewFlipper) findViewById(R.id.ViewFlipper);
		progressBar = (ProgressBar)findViewById(R.id.WebViewProgress);
		// Progress is on a 0 to 100 scale.
		progressBar.setMax(100);
		//档案管理页面，顶部tab
		radioGroup = (RadioGroup)findViewById(R.id.rg_archive_pig);
		radioGroup.setVisibility(View.VISIBLE);
		defaultTab = (TextView)findViewById(R.id.tv_default_1);
		conditionTab = (TextView)findViewById(R.id.tv_condition);

		extraLabel = (TextView)findViewById(R.id.textView4);
		LinearLayout llState = (LinearLayout)findViewById(R.id.textView3);
		LinearLayout llDorm = (LinearLayout) findViewById(R.id.ll_dorm);
		dormText = (TextView) llDorm.findViewById(R.id.textView2);
		dormView = new MineDormView(this);
		llDorm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dormView.showDormPopup(dormText);
			}
		});
		//默认全选
		for(int i=0;i<6;i++){
			// Only the first six dictionary labels are preselected. The status dialog treats the
			// filter as complete only when the count equals the number of all labels.
			selectedStates.add(DictTables.customerTypes.get(i).getLabel());
		}

		//点击状态，筛选
		llState.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showStateDialog();
			}
		});
	}
	@Override
	public void initData() {
		super.initData();
		// Runs only in report mode. The thread just builds the URL and hands it to the handler as
		// message 1.
		if(1 == flag){
			new Thread(new Runnable() {
				@Override
				public void run() {
					String url = ApiConfig.url("http://reports.example:9980/DirectReport/"
							+ RequestUtils.session.getInfo() + "?"
							+ "reportlet=zzda/zzda_sow_fzgc.cpt&zzda_id="+archiveId);
					DebugLog.log("url" + url);
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = url;
					messageHandler.sendMessage(msg);
				}
			}).start();
		}
	}
	@Override
	public void initViews() {
		super.initViews();
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			try{
				initialKeyword = extras.getString("One_no");
				archiveId = extras.getString("z_zzda_id");
				// A missing flag gives -1, which acts like list mode 0 in every test of flag,
				// since each test compares against 1.
				flag = extras.getInt("flag",-1);//0-列表查询，1-从上游报表查看详情
			}catch (Exception e){
				// If reading the extras fails, the keyword and archive id fall back to empty,
				// while flag keeps whatever was read before the failure.
				initialKeyword = "";
				archiveId = "";
			}
		}
	}
	@Override
	public void initListeners() {
		super.initListeners();
		//flag=0,说明是通过顶部查询按钮过来的，并不是上游报表过来的详情页面
		if(flag != 1){
			// onIndex(2) is also what the status dialog and onResume call to search again with the
			// current filters.
			onIndex(2);
		}
		defaultTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching tab changes sex before reloading and turns paging back on after a
				// short last page. The blocking request then runs off the UI thread.
				sex =2;
				extraLabel.setVisibility(View.VISIBLE);
				listView.setPullLoadEnable(true);
				new Thread(new Runnable() {
					@Override
					public void run() {
						loadData(searchView.getEd_key());
					}
				}).start();
			}
		});
		conditionTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sex =1;
				extraLabel.setVisibility(View.GONE);
				listView.setPullLoadEnable(true);
				new Thread(new Runnable() {
					@Override
					public void run() {
						loadData(searchView.getEd_key());
					}
				}).start();
			}
		});
	}
	@Override
	public void loadData(String key) {
		// A new search restarts at row 1 and clears parameters left behind by loadMore or
		// onItemSelected.
		pageNo = 1;
		requestParams.clear();
		requestParams.put("z_one_no", key);
		requestParams.put("start", String.valueOf(pageNo));
		requestParams.put("rcount","10");
		requestParams.put("z_org_id",RequestUtils.session.getUsrinfo().getZ_org_id());
		requestParams.put("z_sex",String.valueOf(sex));
		requestParams.put("type",getSelectedTypeCodes());
		requestParams.put("z_dorm",dormView.getDormId());
		// 使用各自的线程进行耗时任务的处理
		String strJson = RequestUtils.postRequest("sowDocument", requestParams);
		DebugLog.log("strJson" + strJson);
		Message msg = Message.obtain();
		msg.what = 10;
		msg.obj = strJson;
		messageHandler.sendMessage(msg);
	}

	/**
	 * requestParams is not cleared here; every filter key is rewritten so the page matches the
	 * current tab, statuses and dorm.
	 */
	public void loadMore(String key) {
		// 从已加载的记录之后开始加载
		requestParams.put("z_one_no", key);
		requestParams.put("start", String.valueOf(pageNo + 1));
		requestParams.put("rcount","10");
		requestParams.put("z_org_id",RequestUtils.session.getUsrinfo().getZ_org_id());
		requestParams.put("z_sex",String.valueOf(sex));
		requestParams.put("type",getSelectedTypeCodes());
		requestParams.put("z_dorm",dormView.getDormId());
		// 使用各自的线程进行耗时任务的处理
		String strJson = RequestUtils.postRequest("sowDocument", requestParams);
		DebugLog.log("strJson" + strJson);
		Message msg = Message.obtain();
		msg.what = 11;
		msg.obj = strJson;
		messageHandler.sendMessage(msg);
	}
	@Override
	public void onLoadMore() {
		// The handler cancels this dialog when the page reply arrives.
		loadingDialog = LoadingDialogs.createLoadingDialog(DanganActivity.this, "正在加载");
		loadingDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Pages use searchKeyword, not the search box text that the tab handlers read.
				loadMore(searchKeyword);
			}
		}).start();
	}
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onItemSelected(final String id) {
		super.onItemSelected(id);
		requestParams.clear();
		requestParams.put("z_zzda_id", id);
		new Thread(new Runnable() {
			@Override
			public void run() {

				// The handler checks this reply as message 20 for the archive's farm and sex
				// before any detail screen opens.
				String strJson = RequestUtils.postRequest("orgId", requestParams);
				Message msg = Message.obtain();
				msg.what = 20;
				msg.obj = strJson;
				messageHandler.sendMessage(msg);
			}
		}).start();
	}

	private void showStateDialog() {
		// The dialog edits a copy of selectedStates, so Cancel leaves the saved filter as it was.
		final Dialog stateDialog = new Dialog(this, R.style.zz_state_dialog_style);
		stateDialog.setContentView(R.layout.zz_dq_state_select);
		stateDialog.show();
		GridView gridView = (GridView) stateDialog.findViewById(R.id.zz_state_gv);
		TextView tvOk = (TextView) stateDialog.findViewById(R.id.zz_state_ok);
		TextView tvCancel= (TextView) stateDialog.findViewById(R.id.zz_state_cancel);
		LinearLayout llSelectAll = (LinearLayout) stateDialog.findViewById(R.id.zz_state_all_ll);
		selectAllCheckBox = (CheckBox) stateDialog.findViewById(R.id.zz_state_all);
		final List<String> stateList = new ArrayList<>();
		for(LabelItem item:DictTables.customerTypes){
			stateList.add(item.getLabel());
		}
		final List<String> selectList = new ArrayList<>();
		selectList.addAll(selectedStates);
		// The adapter shares selectList and adds or removes entries in it directly.
		final StateAdapter adapter = new StateAdapter(this, R.layout.zz_dq_state_select_item, stateList, selectList);
		gridView.setAdapter(adapter);
		//点击全选
		llSelectAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectList.clear();
				// The box still shows its state from before this click: unchecked means select
				// every label, checked means clear them all.
				if(!selectAllCheckBox.isChecked()){
					for(LabelItem item:DictTables.customerTypes){
						selectList.add(item.getLabel());
						if(adapter != null){
							adapter.notifyDataSetChanged();
						}
					}
					selectAllCheckBox.setChecked(true);
				}else{
					selectAllCheckBox.setChecked(false);
					if(adapter != null){
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
		//如果全选了，则全选一样
		if(selectedStates.size() == stateList.size()){
			// When the saved filter covers every label, a simulated click runs the select-all path
			// so the box matches the grid.
			llSelectAll.performClick();
		}
		//点击确定
		tvOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shared working list becomes the filter, then onIndex(2) searches again with
				// its codes.
				selectedStates = selectList;
				stateDialog.dismiss();
				onIndex(2);
			}
		});
		//点击取消
		tvCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				stateDialog.dismiss();
			}
		});
	}

	/**
	 * Grid of every status label with a checkbox, backed by the dialog's working selection list.
	 */
	private class StateAdapter extends CommonAdapter<String> {

		private List<String> selectedStates ;
		private List<String> allStates;

		public StateAdapter(Context context, int layoutId, List<String> allStates,List<String> selectedStates) {
			super(context, layoutId, allStates);
			this.selectedStates = selectedStates;
			this.allStates = allStates;
		}

		@Override
		public void convert(final ViewHolder holder, final String item) {
			// 设置状态名称
			holder.setText(R.id.zz_state, item);
			// 根据是否已选来设置选择框的状态
			boolean isSelected = false;
			// Each row is matched by equality against the selected labels, and a row whose label
			// is not selected is explicitly unticked.
			for (String selected : selectedStates) {
				if (selected.equals(item)) {
					holder.setChecked(R.id.zz_state_cb, true);
					isSelected = true;
					break;
				}
			}
			if (!isSelected) {
				holder.setChecked(R.id.zz_state_cb, false);
			}
			//点击checkbox
			holder.setOnClickListener(R.id.zz_state_cb_ll, new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (holder.isChecked(R.id.zz_state_cb)) {
						holder.setChecked(R.id.zz_state_cb, false);
						// Unticking any label clears select-all. Ticking a label sets it again
						// once the selection size equals the number of all labels.
						selectedStates.remove(item);
						selectAllCheckBox.setChecked(false);
					} else {
						holder.setChecked(R.id.zz_state_cb, true);
						selectedStates.add(item);
						if(selectedStates.size() == allStates.size()){
							selectAllCheckBox.setChecked(true);
						}
					}
				}
			});

		}

	}

	/**
	 * Keeps records whose z_dq_status_nm equals a selected label, in load order. With no labels
	 * selected, the shown list is empty.
	 */
	private void filterByStatus() {
		filteredEntities.clear();
		for(int i = 0; i<entities.size();i++){
			for(int j=0;j<selectedStates.size();j++){
				if(entities.get(i).getZ_dq_status_nm().equals(selectedStates.get(j))){
					filteredEntities.add(entities.get(i));
					break;
				}
			}
		}
	}

	private void refreshList() {
		// Called after a page is appended, so the new rows pass the same filter.
		filterByStatus();
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}

	//切换状态查询时，获取对应的code用于后台查询
	private String getSelectedTypeCodes(){
		// Maps each selected label to its dictionary code and joins the codes with commas. For
		// example, codes 2 and 5 build "2,5," and become "2,5" once the trailing comma is cut;
		// labels not found in the dictionary are skipped.
		String typeCodes = "";
		for(String state:selectedStates){
			for(LabelItem item:DictTables.customerTypes){
				if(state.equals(item.getLabel())){
					typeCodes = typeCodes+item.getCode()+",";
					break;
				}
			}
		}
		if(typeCodes.contains(",")){
			typeCodes=typeCodes.substring(0,typeCodes.length()-1);
		}
		return typeCodes;
	}

	//新增档案
	public void add(View v){

		// Accounts with is_boss equal to 1 cannot add records.
		if (RequestUtils.session.getUsrinfo().getIs_boss() == 1) {
			Toast.makeText(this,"管理员账号，不能操作数据", Toast.LENGTH_SHORT).show();
		} else {
			if (UiUtils.isAvailable(this)) {
				Intent intent = new Intent(this, AddDangAnActivity.class);
				intent.putExtra("Sex", sex);
				// Set before leaving, so onResume reloads the list and shows the new archive.
				needsRefresh = true;
				startActivity(intent);
			}
		}

	}

	/**
	 * 新增和编辑后档案后，回退到档案页面时刷新页面。
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Report mode (flag 1) never reloads the list.
		if (flag!=1 && needsRefresh) {
			onIndex(2);
		}
	}
}
