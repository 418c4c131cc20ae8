/*
 * Robolectric tests of MoreExchangeRateActivity and SelectCommonCurrencyActivity. open builds the
 * rate screen, rows idles it and returns its currency list, and enterAmount taps a row, types into
 * the dialog that opens and presses OK. The picking test keeps both ActivityControllers so it can
 * pause the rate screen, run the picker, then resume the rate screen and read the list it rebuilt.
 * refresh taps the refresh control and polls the refresh-time label while a background request to
 * LocalServer runs; the rates it stores are then read back through RateDao.
 */
package com.velrito.jsq;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.activity.MoreExchangeRateActivity;
import com.velrito.jsq.activity.SelectCommonCurrencyActivity;
import com.velrito.jsq.dao.CalcDbHelper;
import com.velrito.jsq.dao.RateDao;
import com.velrito.jsq.util.BitmapUtil;
import com.velrito.stub.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Exchange rates: conversion among the chosen currencies, picking them, refreshing rates from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // all rows on screen
public class ExchangeRateJobsTest extends Jobs {
    /**
     * Idling first lets pending adapter work finish, so the children read from the list are
     * current.
     */
    private static ListView rows(MoreExchangeRateActivity a) {
        idle();
        return (ListView) a.findViewById(R.id.lv_common_currency);
    }

    private static MoreExchangeRateActivity open() {
        return Robolectric.buildActivity(MoreExchangeRateActivity.class).setup().visible().get();
    }

    /**
     * The row position is also passed as the item id. The dialog is returned so a caller can check
     * whether OK closed it.
     */
    private static Dialog enterAmount(ListView list, int row, String amount) {
        list.performItemClick(list.getChildAt(row), row, row);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_value)).setText(amount);
        d.findViewById(R.id.btn_ok).performClick();
        return d;
    }

    @Test
    public void convertsAmountBetweenChosenCurrencies() {
        ListView list = rows(open());
        assertEquals(5, list.getChildCount()); // CNY, HKD, EUR, USD and "add more"
        assertEquals("USD", text(list.getChildAt(3), R.id.tv_en));
        enterAmount(list, 3, "100");
        idle();
        assertEquals("100.0000", text(list.getChildAt(3), R.id.tv_value));
        assertEquals("620.8400", text(list.getChildAt(0), R.id.tv_value)); // 100 × 6.2084 CNY
        assertEquals("91.6585", text(list.getChildAt(2), R.id.tv_value));  // 620.84 / 6.7734 EUR
    }

    /** RateTextWatcher cleans what is typed; OK on an empty amount keeps the dialog open. */
    @Test
    public void amountDialogCleansInputAndKeepsOpenWhenEmpty() {
        ListView list = rows(open());
        Dialog d = enterAmount(list, 1, "");
        assertTrue(d.isShowing());
        EditText et = (EditText) d.findViewById(R.id.et_value);
        // Each setText goes through the watcher, so the field is read back at once: ".5" gains a
        // leading 0, "05" loses its leading 0, and "1.2." ends as "1.".
        et.setText(".5");
        assertEquals("0.5", et.getText().toString());
        et.setText("05");
        assertEquals("5", et.getText().toString());
        et.setText("1.2.");
        assertEquals("1.", et.getText().toString());
    }

    @Test
    public void pickingCommonCurrenciesWithSearchFilter() {
        // The controller is kept so this screen can be paused and resumed like a real
        // back-and-forth.
        ActivityController<MoreExchangeRateActivity> rc = Robolectric.buildActivity(MoreExchangeRateActivity.class).setup().visible();
        ListView list = rows(rc.get());
        list.performItemClick(list.getChildAt(4), 4, 4); // "add more"
        // The intent the "add more" row started is handed to the picker, as the system would.
        Intent pick = shadowOf(rc.get()).getNextStartedActivity();
        rc.pause();
        ActivityController<SelectCommonCurrencyActivity> sc = Robolectric.buildActivity(SelectCommonCurrencyActivity.class, pick).setup().visible();
        SelectCommonCurrencyActivity s = sc.get();
        ListView lv = (ListView) s.findViewById(R.id.lv_currency);
        ((EditText) s.findViewById(R.id.et_search)).setText("jpy");
        idle();
        assertEquals(1, lv.getChildCount());
        assertEquals("JPY", text(lv.getChildAt(0), R.id.tv_en));
        lv.performItemClick(lv.getChildAt(0), 0, 0); // filtered row 0 is JPY (index 6), not CNY
        assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.iv_checked).getVisibility());
        // Clearing the search brings back the full list of 55 currencies, so row 1 is HKD again.
        s.findViewById(R.id.iv_cancel).performClick();
        idle();
        assertEquals(55, lv.getAdapter().getCount());
        lv.performItemClick(lv.getChildAt(1), 1, 1); // untick HKD
        // Pausing the picker writes the chosen indexes to the file: CNY 0, EUR 2, USD 3 and the
        // newly ticked JPY 6, with HKD 1 gone.
        sc.pause();
        assertEquals("[{\"currencyIndex\":0},{\"currencyIndex\":2},{\"currencyIndex\":3},{\"currencyIndex\":6}]",
                BitmapUtil.readFile(s, "file_common_currency.json"));

        // On resume the rate screen reloads its currencies, keeping the "add more" row last.
        rc.resume();
        list = rows(rc.get());
        assertEquals(5, list.getChildCount());
        String codes = "";
        for (int i = 0; i < 4; i++) codes += text(list.getChildAt(i), R.id.tv_en) + " ";
        assertEquals("CNY EUR USD JPY ", codes);
    }

    /**
     * FIND_VIEWS_WITH_TEXT matches on contained text, and the first view found is tapped. The loop
     * waits at most 250 × 20 ms, about 5 s, and idles the main looper each time so the result is
     * delivered. A label that never changes fails the assertion.
     */
    private static ListView refresh(MoreExchangeRateActivity a) throws InterruptedException {
        TextView label = (TextView) a.findViewById(R.id.tv_refresh_time);
        String before = label.getText().toString();
        ArrayList<View> found = new ArrayList<View>();
        a.getWindow().getDecorView().findViewsWithText(found, "刷新", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        for (int i = 0; i < 250 && label.getText().toString().equals(before); i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotEquals("the refresh did not finish", before, label.getText().toString());
        return rows(a);
    }

    @Test
    public void refreshStoresNewRatesFromServer() throws Exception {
        // The server must be up and hold a rate for each code before the screen asks for them.
        LocalServer.start();
        LocalServer.rates.put("CNY", 1.0);
        LocalServer.rates.put("HKD", 0.9);
        LocalServer.rates.put("EUR", 8.0);
        LocalServer.rates.put("USD", 7.25);
        MoreExchangeRateActivity a = open();
        ListView list = refresh(a);
        RateDao dao = new RateDao(new CalcDbHelper(a).getReadableDatabase());
        assertEquals(8.0, Double.parseDouble(dao.findRateTo("EUR")), 0);
        assertEquals(7.25, Double.parseDouble(dao.findRateTo("USD")), 0);
        assertEquals("0.1250", text(list.getChildAt(2), R.id.tv_value)); // 1 CNY in EUR at the new rate
    }

    /** A currency the server fails on is skipped (not asked again forever); one stored under 300 s ago is not asked. */
    @Test
    public void refreshSkipsFailingAndFreshCurrencies() throws Exception {
        // HKD gets no rate here, so the server fails on it.
        LocalServer.start();
        LocalServer.rates.put("CNY", 1.0);
        LocalServer.rates.put("EUR", 8.0);
        LocalServer.rates.put("USD", 7.25);
        MoreExchangeRateActivity a = open();
        RateDao dao = new RateDao(new CalcDbHelper(a).getWritableDatabase());
        // The current time in seconds marks EUR as fresh. The refresh therefore skips it and keeps
        // 7.5, not the server's 8.0.
        dao.saveRate(System.currentTimeMillis() / 1000 + "", "EUR", "7.5");
        refresh(a);
        // The failing HKD leaves no stored rate, and USD is still fetched after it.
        assertNull(dao.findRateTo("HKD"));
        assertEquals("7.5", dao.findRateTo("EUR"));
        assertEquals(7.25, Double.parseDouble(dao.findRateTo("USD")), 0);
    }
}
