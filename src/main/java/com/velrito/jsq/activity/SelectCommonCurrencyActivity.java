/*
 * Lists every currency from MoreExchangeRateActivity's parallel currencyNames and currencyCodes
 * arrays, lets the user tick or untick rows, and keeps the ticked positions in checkedIndexes.
 * onCreate loads earlier picks from file_common_currency.json, and onPause sorts them and rewrites
 * the whole file. Search text swaps the adapter's data for filtered lists, and the cancel icon
 * restores the full arrays. Each saved index is a position in the full currencyNames array, so
 * clicks on a filtered list are mapped back to it.
 */
package com.velrito.jsq.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.velrito.account.R;
import com.velrito.jsq.util.BitmapUtil;
import com.velrito.jsq.util.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.core.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for picking common currencies. Checked currency indexes are saved to file_common_currency.json
 * as an array of {"currencyIndex": n} objects.
 */
public class SelectCommonCurrencyActivity extends Activity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {
	
	private ImageView ivSearch;
	private ImageView ivCancel;
	private EditText etSearch;
	private ListView lvCurrency;
	
	private SelectCurrencyAdapter adapter;
	
	/**
	 * Integer positions into MoreExchangeRateActivity.currencyNames; the list is raw, so reads
	 * cast back to Integer, as onItemClick does.
	 */
	List checkedIndexes;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_common_currency);
		findViewById(R.id.rl_top_bar);
		ivSearch = (ImageView) findViewById(R.id.iv_search);
		ivCancel = (ImageView) findViewById(R.id.iv_cancel);
		ivCancel.setOnClickListener(this);
		ivCancel.setVisibility(View.GONE);
		etSearch = (EditText) findViewById(R.id.et_search);
		etSearch.addTextChangedListener(this);
		lvCurrency = (ListView) findViewById(R.id.lv_currency);
		adapter = new SelectCurrencyAdapter(this, getApplicationContext());
		// Names and codes go in as parallel lists, entry i of one matching entry i of the other;
		// the search filter keeps that pairing.
		adapter.setData(Arrays.asList(MoreExchangeRateActivity.currencyNames), Arrays.asList(MoreExchangeRateActivity.currencyCodes));
		lvCurrency.setAdapter(adapter);
		lvCurrency.setOnItemClickListener(this);

		checkedIndexes = new ArrayList();
		String json = BitmapUtil.readFile(getApplicationContext(), "file_common_currency.json");
		JSONArray json_array = null;
		// If readFile gives null or an empty string, json_array stays null and the method returns
		// with checkedIndexes empty.
		if (json != null) {
			if (json.length() != 0) {
				 json_array = JsonUtils.parseArray(json);
			}
		}
		if (json_array == null)
			return;
		for (int i = 0; i < json_array.length(); i++) {
			JSONObject json_object = JsonUtils.getObjectAt(json_array, i);
			// An entry without a readable currencyIndex falls back to -1 and is skipped, so only
			// that entry is lost.
			int index = JsonUtils.optInt(json_object, "currencyIndex", -1);
			if (index == -1) 
				continue;
			checkedIndexes.add(Integer.valueOf(index));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
        // For a list holding 2 and 5, the file is written as
        // [{"currencyIndex":2},{"currencyIndex":5}].
        Collections.sort(checkedIndexes,new IntegerComparator());
		JSONArray json_array = new JSONArray();
		for (int i = 0; i < checkedIndexes.size(); i++) {
			JSONObject json_object = new JSONObject();
			JsonUtils.putSafely(json_object, "currencyIndex", checkedIndexes.get(i));
			json_array.put(json_object);
		}
		BitmapUtil.writeFile(getApplicationContext(), "file_common_currency.json", json_array.toString());
	}
	
    /**
     * Finishing still runs onPause, so the ticks made so far are written out.
     */
    public void onClick_return(View v) {
        finish();
    }

    @Override
	public void afterTextChanged(Editable arg0) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Names are matched against the text as typed, and codes against the text upper-cased, so
		// typing "usd" matches a code containing "USD".
		if (s.toString().length() > 0) {
			ivSearch.setVisibility(View.GONE);
			ivCancel.setVisibility(View.VISIBLE);
			List<String> name_array = new ArrayList<String>();
			List<String> code_array = new ArrayList<String>();
			for (int i = 0; i < MoreExchangeRateActivity.currencyNames.length; i++) {
				if (MoreExchangeRateActivity.currencyNames[i].contains(s)
						|| MoreExchangeRateActivity.currencyCodes[i].contains(s.toString().toUpperCase())) {
					name_array.add(MoreExchangeRateActivity.currencyNames[i]);
					code_array.add(MoreExchangeRateActivity.currencyCodes[i]);
				}
			} 
			adapter.setData(name_array, code_array);
			adapter.notifyDataSetChanged();
			
		} else {
			// Empty text brings back the search icon and the full arrays.
			ivSearch.setVisibility(View.VISIBLE);
			ivCancel.setVisibility(View.GONE);
			
			adapter.setData(Arrays.asList(MoreExchangeRateActivity.currencyNames), Arrays.asList(MoreExchangeRateActivity.currencyCodes));
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// Only ivCancel is registered with this listener. setText("") also fires onTextChanged
		// with empty text, which restores the full list; the lines below repeat that.
		ivSearch.setVisibility(View.VISIBLE);
		ivCancel.setVisibility(View.GONE);
		
		etSearch.setText("");
		adapter.setData(Arrays.asList(MoreExchangeRateActivity.currencyNames), Arrays.asList(MoreExchangeRateActivity.currencyCodes));
		adapter.notifyDataSetChanged();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		// The tick is in the clicked row's own view, so only that row's icon changes here.
		ImageView iv_checked = (ImageView) view.findViewById(R.id.iv_checked);
		// The row's currency index, also while a search filter shortens the list.
		arg2 = Arrays.asList(MoreExchangeRateActivity.currencyNames).indexOf(adapter.getItem(arg2));
		
		boolean exist = false;
		// An index already in the list is removed and its tick hidden. Otherwise it is added and
		// its tick shown.
		for (int i = 0; i < checkedIndexes.size(); i++) {
			if (arg2 == ((Integer) checkedIndexes.get(i)).intValue()) {
				exist = true;
				// remove(int) drops the element at position i, not the matching value, which is
				// why the loop keeps i.
				checkedIndexes.remove(i);
				iv_checked.setVisibility(View.INVISIBLE);
				break;
			}
		}
		if (!exist) {
			checkedIndexes.add(Integer.valueOf(arg2));
			iv_checked.setVisibility(View.VISIBLE);
		}
		
	}

}
