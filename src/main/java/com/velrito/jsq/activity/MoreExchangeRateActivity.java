/*
 * Shows the user's chosen currencies and refreshes their exchange rates against CNY one currency
 * at a time. The chosen list is a JSON array of {"currencyIndex": n} objects kept in a private
 * file. loadCurrencyList reads it, or writes a default list if the file is missing or empty, and
 * hands it to RateListAdapter. onClick_refresh shows a progress dialog and starts updateNextRate.
 * updateNextRate walks the list through updateIndex, skipping currencies whose stored rate is
 * under 300 seconds old and sending an HTTP request for the rest. Tapping a row opens an
 * amount-entry dialog, and the last row opens the currency selection screen.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrito.account.R;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.dao.CalcDbHelper;
import com.velrito.jsq.dao.RateDao;
import com.velrito.jsq.model.LabelTriple;
import com.velrito.jsq.util.BitmapUtil;
import com.velrito.jsq.util.JsonUtils;
import com.velrito.jsq.wiget.DialogFactory;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreExchangeRateActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	RateListAdapter currencyAdapter;
	private ListView currencyListView;
	/**
	 * 最后更新汇率的时间
	 */
	TextView refreshTimeView;
	ProgressDialog loadingDialog;

	SharedPreferences ratePrefs;
	/**
	 * Position in the adapter's data of the next currency to refresh. It returns to 0 only when a
	 * pass reaches the end of the list.
	 */
	int updateIndex = 0;

	/**
	 * currencyCodes and currencyNames are parallel arrays of the same length: a stored
	 * currencyIndex picks the code sent in requests and the name shown in dialogs.
	 */
	public static final String[] currencyCodes = { "CNY", "HKD", "EUR", "USD", "AUD", "KRW", "JPY", "CAD", "TWD", "GBP", "THB", "ARS", "BGN", "BHD", "BRL", "CHF", "CLP", "COP",
			"CZK", "DKK", "EGP", "HNL", "HRK", "HUF", "INR", "ISK", "JMD", "KWD", "LKR", "LTL", "LVL", "MAD", "MXN", "MYR", "NGN", "NOK", "NZD", "OMR", "PAB", "PEN", "PHP", "PLN", "PYG",
			"QAR", "RON", "RUB", "SAR", "SEK", "SGD", "SVC", "SYP", "TND", "TRY", "UYU", "ZAR" };
	public static final String[] currencyNames = { "人民币", "港币", "欧元", "美元", "澳元", "韩元", "日元", "加拿大", "台币", "英镑", "泰国 铢", "阿根延 比索", "保加利亚 列弗", "巴林第 纳尔", "巴西",
			"瑞士 法郎", "智利 比索", "哥伦比亚 比索", "捷克克朗", "丹麦 克朗", "埃及镑", "洪都拉斯伦 皮拉", "克罗地亚 库纳", "匈牙利 福林", "印度卢比", "冰岛 克朗", "牙买加 元", "科威特尔 纳尔",
			"斯里兰卡 卢比", "立陶宛  立特", "拉托维亚 拉国", "摩洛哥 迪拉姆", "墨西哥 比索", "马来西亚林吉特", "尼日利亚 奈拉", "挪威 克朗", "新西兰 纽元", "阿曼 里亚尔", "巴拿马  巴波亚",
			"秘鲁 索尔", "菲律宾 比索", "波兰 兹罗提", "巴拉圭 瓜拉尼", "卡塔尔 里亚尔", "罗马利亚  罗恩", "俄罗斯 卢比", "沙特阿拉伯 里亚尔", "瑞典 克朗", "新加坡 新元", "萨尔瓦多 冒号",
			"叙利亚  镑", "突尼斯  第纳尔", "土耳其 里拉", "乌拉圭  新比索", "南非 兰特" };

	//@formatter:off
	String rateValues[] = new String[] { "1", "0.8011", "6.7734", "6.2084", "4.583", "0.0054",
			"0.0501", "4.8031", "0.1996", "9.4518", "0.1972", "1.1208", "4.1667", "16.2866",
			"2.7189", "6.6050", "0.0121", "0.0033", "0.3143", "1.0933", "0.8766", "0.3011",
			"1.0866", "0.0274", "0.1042", "0.0506", "0.0606", "21.5517", "0.0467", "2.3607",
			"11.6009", "0.7299", "0.4873", "1.9142", "0.0382", "1.0399", "4.9677", "15.9490",
			"6.1387", "2.2007", "0.1418", "1.9272", "0.0014", "1.6855", "1.8567", "0.1882",
			"1.6367", "0.9478", "4.8591", "0.7017", "0.0584", "3.7106", "3.1939", "0.2895", "0.6313" };
	//@formatter:on

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_exchange_rate);
		gestureLockPending = true;
		rateDbHelper = new CalcDbHelper(getApplicationContext());
		rateDao = new RateDao(rateDbHelper.getWritableDatabase());

		refreshTimeView = (TextView) this.findViewById(R.id.tv_refresh_time);
		ratePrefs = this.getSharedPreferences("huilv", 0);
		// When no update time has been stored, the fixed default text is shown instead.
		String updateTime = ratePrefs.getString("gengxinshijian", "2015.07.15 13:35:00");

		refreshTimeView.setText("当前汇率更新于:" + updateTime);
		currencyListView = (ListView) findViewById(R.id.lv_common_currency);

		// The adapter is given this activity as well as the application context.
		currencyAdapter = new RateListAdapter(this, getApplicationContext());
		currencyListView.setAdapter(currencyAdapter);
		currencyListView.setOnItemClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume makes changes made on the selection screen show up on return.
		loadCurrencyList();
	}

	@Override
	protected void onDestroy() {
		// Once a refresh has started, its answers save through rateDao even after this screen is
		// gone, so the database then stays open.
		if (rateDbHelper != null && loadingDialog == null) {
			rateDbHelper.close();
		}
		super.onDestroy();
	}

	private CalcDbHelper rateDbHelper;
	RateDao rateDao;
	double baseRate = 1;

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListener() {
	}

	int pendingCount = 0;

	/**
	 * 载入汇率
	 */
	final void loadCurrencyList() {
		String text = BitmapUtil.readFile(getApplicationContext(), "file_common_currency.json");
		JSONArray array = null;
		// A missing or empty file is replaced by a default list of indices 0 to 3 (CNY, HKD, EUR,
		// USD), which is also written back so later loads read the file.
		if (text == null || text.length() == 0) {
			array = new JSONArray();
			JSONObject aJson0 = new JSONObject();
			JsonUtils.putSafely(aJson0, "currencyIndex", 0);

			JSONObject aJson1 = new JSONObject();
			JsonUtils.putSafely(aJson1, "currencyIndex", 1);

			JSONObject aJson2 = new JSONObject();
			JsonUtils.putSafely(aJson2, "currencyIndex", 2);

			JSONObject aJson3 = new JSONObject();
			JsonUtils.putSafely(aJson3, "currencyIndex", 3);

			array.put(aJson0);
			array.put(aJson1);
			array.put(aJson2);
			array.put(aJson3);

			BitmapUtil.writeFile(getApplicationContext(), "file_common_currency.json", array.toString());
		} else {
			array = JsonUtils.parseArray(text);
		}
		currencyAdapter.setData(array);
		currencyAdapter.notifyDataSetChanged();
	}

	/**
	 * index is a position in the adapter's data. A missing currencyIndex falls back to 0, so the
	 * title then shows the first name in currencyNames.
	 */
	private void showRateDialog(int index) {
		final Dialog dialog = DialogFactory.createTranslucentDialog(this);
		View view = this.getLayoutInflater().inflate(R.layout.dialog_input_exchange_value, null);

		TextView tvTitleCurrency = (TextView) view.findViewById(R.id.tv_title_currency);
		JSONObject aJson = JsonUtils.getObjectAt(currencyAdapter.getData(), index);
		int currencyIndex = JsonUtils.optInt(aJson, "currencyIndex", 0);
		tvTitleCurrency.setText(currencyNames[currencyIndex]);

		final EditText etInputValue = (EditText) view.findViewById(R.id.et_value);
		etInputValue.addTextChangedListener(new RateTextWatcher(this, etInputValue));

		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);

		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new DialogDismissListener2(this, dialog));
		// The OK listener receives the row position and the entry field; cancel only dismisses.
		btn_ok.setOnClickListener(new RateSelectClickListener(this, etInputValue, dialog, index));

		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.show();
		// The soft input mode is set after show(), so the keyboard appears with the dialog.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void onClick_return(View v) {
		finish();
	}

	/**
	 * 更新汇率
	 * 
	 * @param v
	 */
	public void onClick_refresh(View v) {
		// The dialog is created once and reused, so loadingDialog stays non-null for the rest of
		// this activity's life after the first refresh.
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setTitle(null);
			loadingDialog.setMessage("数据加载中...");
			loadingDialog.setCancelable(true);
			loadingDialog.show();
		} else {
			loadingDialog.show();
		}
		updateNextRate();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The last row of the list opens the currency selection screen; every other row opens the
		// amount dialog for that position.
		if (position == currencyAdapter.getCount() - 1) {
			Intent intent = new Intent(this, SelectCommonCurrencyActivity.class);
			startActivity(intent);
		} else {
			showRateDialog(position);
		}
	}

	final void updateNextRate() {
		// Reaching the end of the data ends the pass: the index resets, the dialog closes, a toast
		// confirms, and the list reloads to show the new rates.
		if (updateIndex >= currencyAdapter.getData().length()) {
			updateIndex = 0;
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			Toast.makeText(this.getApplicationContext(), "更新完成！", Toast.LENGTH_SHORT).show();
			loadCurrencyList();
			return;
		}
		// If the user has dismissed the cancelable dialog, the pass stops here without resetting
		// updateIndex, so the next refresh resumes from the same currency.
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			return;
		}
		JSONObject aJson = JsonUtils.getObjectAt(currencyAdapter.getData(), updateIndex);
		int currencyIndex = JsonUtils.optInt(aJson, "currencyIndex", 0);
		final String code = currencyCodes[currencyIndex];

		final LabelTriple aModel = rateDao.findRate(code);
		if (null != aModel) {
			Log.v("hl", "System.currentTimeMillis()/1000:" + System.currentTimeMillis() / 1000);
			Log.v("hl", "aHuiLvModel.get_timestamp():" + aModel.getPrimary());
		}
		// The stored primary value is read as epoch seconds. Saved at 1000 and now 1200, the age
		// is 200 < 300, so this currency is skipped and the next one is tried through recursion.
		if (null != aModel && (System.currentTimeMillis() / 1000 - Long.parseLong(aModel.getPrimary())) < 300) {
			updateIndex++;
			updateNextRate();
			return;
		}

		// A stale or missing rate triggers one GET for this code to CNY. The result goes to
		// RateUpdateCallback built on this activity.
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("fromCurrency", code);
		params.put("toCurrency", "CNY");
		fh.get("http://apistore.baidu.com/microservice/currency", params, new RateUpdateCallback(this));
	}
}
