/*
 * Shows one day's dead and culled pig counts per org as pie-chart data. onDateSelected resets the
 * lists, bumps requestSeq, and either replays a cached reply for that date or fetches one on a
 * worker thread. Both routes post a what-10 message to the Handler built in onCreate. The handler
 * drops stale replies, parses the JSON, groups rows by z_org_id into pieItems with subtotal and
 * grand-total rows, and binds them to a single PieFragment in the pager. The handler must exist
 * before the first onDateSelected call, which onCreate makes with yesterday's date.
 */
package com.ixrilia.slaughter.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.BreedFragmentAdapter;
import com.ixrilia.slaughter.base.PieActivity;
import com.ixrilia.slaughter.bean.PieListViewEntity;
import com.ixrilia.slaughter.core.LoadingDialogs;
import com.ixrilia.slaughter.fragment.PieFragment;
import com.ixrilia.slaughter.mvpframework.view.MvpView;
import com.ixrilia.slaughter.calendar.DatePickerPopup;
import com.ixrilia.slaughter.util.DictTables;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.zhy.view.DaysCalendarView;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 昨日死淘Activity
 */
public class ZrstActivity extends PieActivity implements MvpView, DaysCalendarView.OnDateSelectListener {

	/**
	 * Created in onCreate on the main thread, so its parsing and the resets in onDateSelected run
	 * on the same thread.
	 */
	private Handler handler;

	/**
	 * Number of the latest request; each reply carries the value it was sent with in arg1 and is
	 * handled only while it still matches.
	 */
	private int requestSeq;

	/**
	 * Successful reply JSON keyed by date string; it lives only as long as this activity.
	 */
	private Map<String, String> localCache = new HashMap<>();

	private Dialog progressDialog;


	/**
	 * Set in onCreate to "z_dorm_nm" when the user's vindicator string has one comma-separated
	 * entry and "z_org_nm" when it has more; otherwise it stays null.
	 */
	private String key;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Replies from an earlier request are dropped.
				if (msg.arg1 != requestSeq) {
					return;
				}
				// The loading dialog is cancelled for every current reply, cached replays included, so it
				// never outlives a response.
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				switch (msg.what) {
					case 10:
						String breedInfoJSON = (String) msg.obj;
						// The reply is either the fetched result or a cached string; when
						// handleConnectFailure returns true it is not parsed.
						boolean connectFailureHandled = RequestUtils.handleConnectFailure(ZrstActivity.this, breedInfoJSON);
						// A reply to a screen already finishing is dropped: a dialog shown on it has
						// no window to go to.
						if (!connectFailureHandled && !isFinishing()) {
							try {
								JSONObject object = new JSONObject(breedInfoJSON);
								String flag = object.getString("flag");
								// "false" and "error" show a message and leave pieItems empty; any
								// other flag is treated as success.
								if (flag.equals("false")) {
									new AlertDialog.Builder(ZrstActivity.this)
											.setTitle("提示")
											.setMessage(R.string.breed_get_data_failed)
											.setPositiveButton("确定", null)
											.show();
								} else if (flag.equals("error")) {
									new AlertDialog.Builder(ZrstActivity.this)
											.setTitle("提示")
											.setMessage("执行过程中遇到异常，执行失败!")
											.setPositiveButton("确定", null)
											.show();
								} else {
									JSONArray jsonArray = object.getJSONArray("info");
									// Keyed by pieTag, which equals the date this reply was
									// requested for because replies to any other request were
									// dropped above; a cached replay is stored again unchanged.
									localCache.put(pieTag, breedInfoJSON);
									int total = 0;
									//解析数据
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject obj = jsonArray.getJSONObject(i);
										if (obj.toString().contains("z_dj_type")) {
											try {
												boolean isHave = false;
												int number = obj.getInt("z_number");
												String z_org_id = obj.getString("z_org_id");
												String z_org_nm = obj.getString("z_org_nm");
												String z_dj_type = obj.getString("z_dj_type");
												String z_dj_type_nm = obj.getString("z_dj_type_nm");
												String z_pig_type_nm = obj.getString("z_pig_type_nm");
												// Rows are merged by z_org_id: the first row for an
												// org creates its entity, and later ones add number
												// to total and, for z_dj_type "1" or "2", to
												// eliminationTotal or dieTotal, then set that column
												// on the matching pig-type item or append a new
												// item. For example, a later type-"2" row of 4
												// raises that org's dieTotal and total by 4.
												for (PieListViewEntity keys : pieItems) {
													if (z_org_id.equals(keys.z_org_id)) {
														isHave = true;
														keys.total += number;
														if ("1".equals(z_dj_type)) {
															keys.eliminationTotal += number;
														} else if ("2".equals(z_dj_type)) {
															keys.dieTotal += number;
														}
														boolean isHaveType = false;
														for (PieListViewEntity.PieListViewItem listedItem : keys.info) {
															if (z_pig_type_nm.equals(listedItem.getType())) {
																isHaveType = true;
																if ("1".equals(z_dj_type)) {
																	listedItem.setElimination_number(number + "");
																	isHaveType = true;
																} else if ("2".equals(z_dj_type)) {
																	listedItem.setDie_number(number + "");
																	isHaveType = true;
																}
																break;
															}
														}
														if (!isHaveType) {
															if ("1".equals(z_dj_type)) {
																// The item constructor takes the die count before
																// the elimination count, matching the 小计 row below,
																// so type "1" puts number third and type "2" puts it
																// second, with "0" in the other slot.
																keys.info.add(keys.new PieListViewItem(z_pig_type_nm, "0", number + "", 0.0F, 0.0F));
															} else if ("2".equals(z_dj_type)) {
																keys.info.add(keys.new PieListViewItem(z_pig_type_nm, number + "", "0", 0.0F, 0.0F));
															}
														}
														break;
													}
												}
												if (!isHave) {
													pieItems.add(new PieListViewEntity(z_org_id, z_org_nm, z_pig_type_nm, number + "", z_dj_type, z_dj_type_nm, number));
												}
												//按组汇总
												total += number;
											} catch (Exception e) {
											}
										}
									}
									// Subtotals and the grand total are added only when the
									// counted rows sum above zero; with a total of 0 the items are
									// shown as parsed.
									if (0 + total > 0) {
										for (PieListViewEntity outputKey : pieItems) {
											// Each org's first item becomes a 小计 row carrying its
											// dieTotal and eliminationTotal.
											outputKey.info.add(0, Objects.requireNonNull(outputKey).new PieListViewItem("小计", outputKey.dieTotal + "",
													outputKey.eliminationTotal + "", 0.0F, 0.0F));
										}
										PieListViewEntity entity = new PieListViewEntity("", "总计", "总计", total + "", "1", "", total);
										entity.dieTotal = 0;
										if (entity.info.size() > 0)
											entity.info.get(0).setDie_number(0 + "");
										// The grand-total entity is appended only when there are
										// at least two orgs; with a single org, its 小计 row already
										// gives the sum.
										if (pieItems.size() > 1) {
											entity.z_org_nm = "总计";
											pieItems.add(entity);
										}
									}
									// One PieFragment is reused across dates; fragments was
									// cleared in onDateSelected, so the fragment is added again
									// once per reply.
									if (pieFragment == null) {
										pieFragment = new PieFragment();
										pieFragment.setZrstMode(1);
									}

									bindOrgTabs(pieItems, pieFragment);
									if (pieItems.size() > 0) {
										PieListViewEntity entity = pieItems.get(0);
										// The chart first shows the first org's items; null is
										// passed when nothing was parsed.
										pieFragment.setData(entity.info, 1);
									} else {
										pieFragment.setData(null, 1);
									}
									fragments.add(pieFragment);

									// The pager adapter is created on the first successful reply
									// and only notified on later ones.
									if (presenter == null) {
										presenter = new BreedFragmentAdapter(getSupportFragmentManager(), fragments);
										pieViewPager.setAdapter(presenter);
									} else {
										presenter.notifyDataSetChanged();
									}

									if (fragments.size() > 0) {
										pieViewPager.setCurrentItem(0);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						break;
				}
			}
		};

		if (RequestUtils.session.getUsrinfo().getVindicator().split(",").length == 1) {
			this.key = "z_dorm_nm";
		} else if (RequestUtils.session.getUsrinfo().getVindicator().split(",").length > 1) {
			this.key = "z_org_nm";
		}

		String date = RequestUtils.getDateDaysAgo(1);
		// onDateSelected posts to handler, so this call must come after the handler is created
		// above.
		onDateSelected(date);

	}

	@Override
	protected void onDestroy() {
		// Bumping the sequence makes any reply still in flight fail the check in handleMessage, so
		// nothing is applied to a destroyed screen.
		requestSeq++;
		super.onDestroy();
	}

	@Override
	public void initViews() {
		super.initViews();

		mineTitleView.setTitleGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		mineTitleView.setImageRes(R.drawable.breed_rili_new);
		((TextView) mineTitleView.findViewById(R.id.btn_search)).setText("日期");
		mineTitleView.setSearchClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// DictTables.currentKey carries the date both ways: it is set to the shown date
				// before the picker opens and read back as the chosen date when it closes. Closing
				// reloads even an unchanged date, which the cache answers when the earlier fetch
				// succeeded.
				DictTables.currentKey = pieTag;
				new DatePickerPopup(ZrstActivity.this, mineTitleView).setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						pieTag = DictTables.currentKey;
						onDateSelected(pieTag);
						calendarView.selectDate(pieTag);
					}
				});
			}
		});
		mineTitleView.setOtherTVTxt("昨日");
		calendarView.setVisibility(View.VISIBLE);
		calendarView.setGetJsonFromServer(this);
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initListeners() {
		super.initListeners();
		mineTitleView.setTitleName("死淘");
	}

	@Override
	public void initPresenter() {
		super.initPresenter();
	}

	@Override
	public void onDateSelected(String tag) {
		// Both lists are cleared before any reply is parsed, so a cached replay is parsed afresh
		// rather than appended to old rows.
		pieItems.clear();
		fragments.clear();
		pieTag = tag;
		// seq is captured in a final local for the worker thread; a later call bumps requestSeq
		// and makes this reply stale.
		final int seq = ++requestSeq;


		// The label is built from pieTag, which holds tag. Characters 2-4, 5-7 and 8-10 assume a
		// yyyy-MM-dd string of at least ten characters, giving a two-digit year.
		if (RequestUtils.getDateDaysAgo(1).equals(pieTag)) {
			mineTitleView.setOtherTVTxt("昨日");
		} else
			mineTitleView.setOtherTVTxt(pieTag.substring(2, 4) + "年" + pieTag.substring(5, 7)
					+ "月" + pieTag.substring(8, 10) + "日");

		// Replies are cached per date. Only successful replies are stored, so a failed fetch is
		// retried next time; an empty cached value also triggers a refetch.
		String cached = localCache.get(tag);
		if (TextUtils.isEmpty(cached)) {
			if (progressDialog == null) {
				progressDialog = LoadingDialogs.createLoadingDialog(this, "正在获取数据信息…");
			}
			progressDialog.show();
			// The network call runs off the main thread; its result string, whatever it holds,
			// goes back through the handler tagged with this seq.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("z_date", tag);
					String result = RequestUtils.postRequest("queryYesterdayDieNews", params);
					Message msg = Message.obtain();
					msg.what = 10;
					msg.arg1 = seq;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}).start();
		} else {
			// Cached replies also go through the handler rather than being parsed inline, so both
			// paths share the stale check, the dialog cancel and the parsing.
			Message msg = Message.obtain();
			msg.what = 10;
			msg.arg1 = seq;
			msg.obj = cached;
			handler.sendMessage(msg);
		}


	}
}
