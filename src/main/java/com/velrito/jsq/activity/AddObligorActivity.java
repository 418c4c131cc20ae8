/*
 * Shows an editor prefilled with the "Obligor" intent extra, and setText(null) leaves it empty
 * when the extra is missing. The save icon, the confirm area, the back button and the back area
 * each get their own listener built with this activity. The init hooks declared by BaseActivity
 * are left empty.
 */
package com.velrito.jsq.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.velrito.account.R;
import com.velrito.jsq.base.BaseActivity;
import com.umeng.message.PushAgent;

public class AddObligorActivity extends BaseActivity {
    EditText obligorEdit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(getApplicationContext()).onAppStart();
        gestureLockPending = true;
        setContentView(R.layout.activity_add_obligor);
        String obligor = this.getIntent().getStringExtra("Obligor");
        obligorEdit = (EditText) this.findViewById(R.id.et_jd_obligor_v);
        obligorEdit.setText(obligor);
        ImageView save = (ImageView) this.findViewById(R.id.iv_save);
        save.setOnClickListener(new ObligorSaveClickListener(this));
        this.findViewById(R.id.right_holder).setOnClickListener(new ObligorConfirmListener(this));
        final ImageButton left = (ImageButton)this.findViewById(R.id.ib_back);
        left.setOnClickListener(new AddObligorFinishListener(this));
        this.findViewById(R.id.back_holder).setOnClickListener(new AddObligorCloseListener(this));
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }
    @Override
    protected void initData() {

    }

}
