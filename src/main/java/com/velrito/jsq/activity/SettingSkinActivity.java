/*
 * Lets the user pick one of ten colour themes for the ledger type saved under billtype in
 * preferences. onCreate wires the back controls and the ten swatch views to this listener and
 * reads billType once. onResume asks APP for the theme of the matching slot and marks that swatch.
 * A swatch tap maps to a theme index in onClick, and saveTheme writes it to the same APP slot,
 * updates the mark and closes the screen; the slot choice in onResume and saveTheme must stay in
 * step, since one reads and the other writes the same seven slots.
 */
package com.velrito.jsq.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.velrito.account.R;
import com.velrito.jsq.base.APP;
import com.umeng.message.PushAgent;

/**
 * 设置-皮肤
 */

public class SettingSkinActivity extends Activity implements View.OnClickListener {

    /**
     * Check-mark overlays, one per swatch; updateSelection leaves at most one of them visible.
     */
    private ImageView blueSelected;
    private ImageView yellowSelected;
    private ImageView greenSelected;
    private ImageView redFeiSelected;
    private ImageView redFenSelected;
    private ImageView brownnessSelected;
    private ImageView decorationSelected;
    private ImageView favourSelected;
    private ImageView businessSelected;
    private ImageView carSelected;
    /**
     * Selects which APP theme slot this screen reads and writes: 0 main, 1 travel, 2 favour, 3
     * decoration, 4 business, 5 car, 6 baby.
     */
    private int billType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PushAgent.getInstance(getApplicationContext()).onAppStart();

        setContentView(R.layout.activity_setting_skin);
        // The ids listened to here must match the cases in onClick; an id with no case does
        // nothing.
        findViewById(R.id.back_holder).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.ib_back)).setOnClickListener(this);
        findViewById(R.id.ll_theme_red_fei).setOnClickListener(this);
        findViewById(R.id.ll_theme_yellow).setOnClickListener(this);
        findViewById(R.id.ll_theme_blue).setOnClickListener(this);
        findViewById(R.id.ll_theme_green).setOnClickListener(this);
        findViewById(R.id.ll_theme_red_fen).setOnClickListener(this);
        findViewById(R.id.ll_theme_brownness).setOnClickListener(this);
        findViewById(R.id.ll_theme_decoration).setOnClickListener(this);
        findViewById(R.id.ll_theme_favour).setOnClickListener(this);
        findViewById(R.id.ll_theme_business).setOnClickListener(this);
        findViewById(R.id.ll_theme_car).setOnClickListener(this);

        blueSelected = (ImageView)findViewById(R.id.iv_theme_blue_selected);
        yellowSelected = (ImageView)findViewById(R.id.iv_theme_yellow_selected);
        greenSelected = (ImageView)findViewById(R.id.iv_theme_green_selected);
        redFeiSelected =(ImageView)findViewById(R.id.iv_theme_red_fei_selected);
        redFenSelected = (ImageView)findViewById(R.id.iv_theme_red_fen_selected);
        brownnessSelected=(ImageView)findViewById(R.id.iv_theme_brownness_selected);
        decorationSelected = (ImageView)findViewById(R.id.iv_theme_decoration_selected);
        favourSelected = (ImageView)findViewById(R.id.iv_theme_favour_selected);
        businessSelected =(ImageView)findViewById(R.id.iv_theme_business_selected);
        carSelected =(ImageView)findViewById(R.id.iv_theme_car_selected);

        SharedPreferences appPref = getSharedPreferences("PreferenceFile", MODE_PRIVATE);
        // Read once from PreferenceFile with a default of 0, so a missing value edits the main
        // theme slot.
        billType = appPref.getInt("billtype", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If billType is outside 0 to 6 no case matches and themeType stays 0, so the yellow mark
        // is shown.
        int themeType = 0;

        switch (billType){
            case 0:
                themeType = APP.getInstance().getThemeIndex();
                break;
            case 1:
                themeType = APP.getInstance().getTravelTheme();
                break;
            case 2:
                themeType = APP.getInstance().getFavourTheme();
                break;
            case 3:
                themeType = APP.getInstance().getDecorationTheme();
                break;
            case 4:
                themeType = APP.getInstance().getBusinessTheme();
                break;
            case 5:
                themeType = APP.getInstance().getCarTheme();
                break;
            case 6:
                themeType = APP.getInstance().getBabyTheme();
                break;
        }

        // Runs on every resume, so the mark follows the stored theme even if it changed while this
        // screen was in the background.
        updateSelection(themeType);
    }

    /**
     *
     * @param themeType
     * 0:黄
     * 1:蓝
     * 2:绿
     * 3:红1
     * 4:红2
     * 5:棕
     */
    private void updateSelection(int themeType) {
        // All ten marks are hidden first so only the matched one remains; a value outside 0 to 9
        // leaves none visible.
        blueSelected.setVisibility(View.INVISIBLE);
        yellowSelected.setVisibility(View.INVISIBLE);
        greenSelected.setVisibility(View.INVISIBLE);
        redFeiSelected.setVisibility(View.INVISIBLE);
        redFenSelected.setVisibility(View.INVISIBLE);
        brownnessSelected.setVisibility(View.INVISIBLE);
        decorationSelected.setVisibility(View.INVISIBLE);
        favourSelected.setVisibility(View.INVISIBLE);
        businessSelected.setVisibility(View.INVISIBLE);
        carSelected.setVisibility(View.INVISIBLE);

        switch (themeType) {
            case 0:
                yellowSelected.setVisibility(View.VISIBLE);
                break;
            case 1:
                blueSelected.setVisibility(View.VISIBLE);
                break;
            case 2:
                greenSelected.setVisibility(View.VISIBLE);
                break;
            case 3:
                redFeiSelected.setVisibility(View.VISIBLE);
                break;
            case 4:
                redFenSelected.setVisibility(View.VISIBLE);
                break;
            case 5:
                brownnessSelected.setVisibility(View.VISIBLE);
                break;
            // Indices 6 to 9 map to the decoration, favour, business and car swatches.
            case 6:
                decorationSelected.setVisibility(View.VISIBLE);
                break;
            case 7:
                favourSelected.setVisibility(View.VISIBLE);
                break;
            case 8:
                businessSelected.setVisibility(View.VISIBLE);
                break;
            case 9:
                carSelected.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_holder:
            case R.id.ib_back:
                finish();
                overridePendingTransition(R.anim.tran_none, R.anim.tran_out_to_right);
                break;
            // Each swatch passes a fixed index to saveTheme; the case order differs from the index
            // order, for example red_fei is 3 and yellow is 0.
            case R.id.ll_theme_red_fei:
                saveTheme(3);
                break;
            case R.id.ll_theme_blue:
                saveTheme(1);
                break;
            case R.id.ll_theme_green:
                saveTheme(2);
                break;
            case R.id.ll_theme_yellow:
                saveTheme(0);
                break;
            case R.id.ll_theme_red_fen:
                saveTheme(4);
                break;
            case R.id.ll_theme_brownness:
                saveTheme(5);
                break;
            case R.id.ll_theme_decoration:
                saveTheme(6);
                break;
            case R.id.ll_theme_favour:
                saveTheme(7);
                break;
            case R.id.ll_theme_business:
                saveTheme(8);
                break;
            case R.id.ll_theme_car:
                saveTheme(9);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes with the same transition as the back button, yet false is returned
        // for every key, back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.tran_none, R.anim.tran_out_to_right);
        }
        return false;
    }

    /**
     * Stores themeType into the APP slot chosen by billType and refreshes the marks, but only when
     * it differs from the stored value, so picking the current theme writes nothing. For example,
     * with billType 5 and the car swatch tapped, setCarTheme(9) runs unless the car theme is
     * already 9. A billType outside 0 to 6 stores nothing.
     */
    private  void saveTheme(int themeType){
        switch (billType) {
            case 0:
                if (APP.getInstance().getThemeIndex() != themeType) {
                    APP.getInstance().setThemeIndex(themeType);
                    updateSelection(themeType);
                }
                break;
            case 1:
                if (APP.getInstance().getTravelTheme() != themeType) {
                    APP.getInstance().setTravelTheme(themeType);
                    updateSelection(themeType);
                }
                break;
            case 2:
                if (APP.getInstance().getFavourTheme() != themeType) {
                    APP.getInstance().setFavourTheme(themeType);
                    updateSelection(themeType);
                }
                break;
            case 3:
                if (APP.getInstance().getDecorationTheme() != themeType) {
                    APP.getInstance().setDecorationTheme(themeType);
                    updateSelection(themeType);
                }
                break;
            case 4:
                if (APP.getInstance().getBusinessTheme() != themeType) {
                    APP.getInstance().setBusinessTheme(themeType);
                    updateSelection(themeType);
                }
                break;
            case 5:
                if (APP.getInstance().getCarTheme() != themeType) {
                    APP.getInstance().setCarTheme(themeType);
                    updateSelection(themeType);
                }
                break;
            case 6:
                if (APP.getInstance().getBabyTheme() != themeType) {
                    APP.getInstance().setBabyTheme(themeType);
                    updateSelection(themeType);
                }
                break;
        }

        // finish runs after every swatch tap, whether or not anything was stored.
        finish();
    }
}
