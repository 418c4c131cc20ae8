/*
 * Lets the user write a description of at most 30 characters for a bill and attach, view or remove
 * one image, then hands both back. onCreate reads the starting text, image path, bill type and
 * bill name from the launching intent. It then shows either the add-image button or a 600×800
 * thumbnail. Choosing an image goes from showImageSourceDialog to pickImageFromGallery or
 * takePhoto and comes back through onActivityResult, which updates imagePath and the same three
 * views. On save, isFrom decides between starting a bill editor chosen by billType and returning
 * the text and path to the caller with result code 18.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.velrito.account.R;
import com.velrito.jsq.adapter.DialogListAdapter;
import com.velrito.jsq.base.APP;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.util.FileUtils;
import com.velrito.jsq.wiget.DialogFactory;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.Arrays;
import java.util.UUID;

public class AddDescActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    ImageView deleteImageView;
    ImageView imageView;
    /**
     * Absolute path of the attached image, or null when there is none; it is set from the intent,
     * the gallery result or takePhoto, and is sent out on save.
     */
    String imagePath;
    private EditText descEdit;
    Dialog deleteDialog;
    private View deleteImageLayout;
    ImageView addImageView;
    /**
     * When true, save starts a new bill editor instead of returning a result; read from the
     * "isFrom" extra and cleared after any accepted image result.
     */
    private boolean isFrom;
    private String billName;
    /**
     * Picks the editor that save starts when isFrom is true; cases 0 to 5 are handled, and 0 is
     * used when the extra is absent.
     */
    private int billType;
    private BillDatabaseHelper billManager;
    int billId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(getApplicationContext()).onAppStart();
        this.setContentView(R.layout.activity_add_desc);
        billName=getIntent().getStringExtra("billName");
        billType = this.getIntent().getIntExtra("billType", 0);
        billManager = BillDatabaseHelper.getInstance(this);
        // The delete dialog is built once here, before any click can show it.
        this.initDeleteDialog();
        gestureLockPending = true;
        // The incoming key is "Desc" while save writes "desc"; a missing value becomes an empty
        // string.
        String desc = this.getIntent().getStringExtra("Desc");
        billId=this.getIntent().getIntExtra("billId",-1);
        if (desc == null) {
            desc = "";
        }
        isFrom = this.getIntent().getBooleanExtra("isFrom", false);
        if (getIntent().getExtras().get("imagePath") != null) {
            imagePath = getIntent().getExtras().getString("imagePath");
        }
        deleteImageLayout = (View) this.findViewById(R.id.ll_delete_image);
        deleteImageLayout.setOnClickListener(this);
        addImageView = (ImageView) this.findViewById(R.id.iv_show_add_image);
        addImageView.setOnClickListener(this);
        imageView = (ImageView) this.findViewById(R.id.iv_show_image);
        imageView.setOnClickListener(this);
        deleteImageView = (ImageView) this.findViewById(R.id.delete_image);
        deleteImageView.setOnClickListener(this);
        descEdit = (EditText) this.findViewById(R.id.et_jd_desc_v);
        // Same rule as in onActivityResult: without a path only the add button shows, and with one
        // the thumbnail and delete icon take its place.
        if (imagePath == null) {
            addImageView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            deleteImageView.setVisibility(View.GONE);
        } else {
            addImageView.setVisibility(View.GONE);
            // Picasso decodes the file scaled and cropped to 600×800 instead of at full camera
            // size; centerCrop needs the resize call before it.
            com.squareup.picasso.Picasso.with(this).load(new File(imagePath))
                    .resize(600, 800).centerCrop().into(imageView);
            imageView.setVisibility(View.VISIBLE);
            deleteImageView.setVisibility(View.VISIBLE);
        }
        descEdit.setText(desc);
        descEdit.setSelection(descEdit.length());
        // The watcher is attached after setText, so a starting description longer than 30
        // characters is not trimmed until the next edit; the check in onClick still blocks saving
        // it.
        descEdit.addTextChangedListener((TextWatcher) this);
        this.findViewById(R.id.back_holder).setOnClickListener(new FinishClickListener(this));
        this.findViewById(R.id.rl_iv_save).setOnClickListener(this);

    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Caps the text at 30 characters: a paste that makes it 35 long keeps the first 30 and puts
     * the cursor at the end. The setText call runs this method again, but that pass sees length 30
     * and does nothing, so it does not loop. The previous toast is cancelled so that repeated
     * overflows show one message instead of a queue; toast and appContext are inherited fields.
     */
    @Override
    public void afterTextChanged(Editable arg0) {
        if (descEdit.getText().toString().length() > 30) {
            String str = descEdit.getText().toString();
            descEdit.setText(str.subSequence(0, 30));
            descEdit.setSelection(descEdit.length());
            if (toast != null)
                toast.cancel();
            toast = Toast.makeText(appContext,
                    "你输入的文字已经超过了限制！", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    /**
     * Request code 2 is the gallery pick and 3 the camera, matching pickImageFromGallery and
     * takePhoto. For the camera the path was chosen before launch, so only the gallery case has to
     * resolve the returned Uri.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled camera drops the path takePhoto set.
        if (requestCode == 3 && resultCode != RESULT_OK) imagePath = null;
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 2:// 图库
                        // FileUtils turns the returned Uri into a file path; if that yields null,
                        // the add button is shown again below.
                        imagePath = FileUtils.getPathFromUri(this, data.getData());
                        break;
                    case 3:// 拍照
                        break;
                }

                if (imagePath == null) {
                    addImageView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    deleteImageView.setVisibility(View.GONE);
                } else {
                    addImageView.setVisibility(View.GONE);
                    com.squareup.picasso.Picasso.with(this).load(new File(imagePath))
                            .resize(600, 800).centerCrop().into(imageView);
                    imageView.setVisibility(View.VISIBLE);
                    deleteImageView.setVisibility(View.VISIBLE);
                }
                // Once a new image is accepted, save returns a result to the caller instead of
                // starting an editor.
                isFrom = false;
                APP.getInstance().ready = false;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_iv_save:
                // A second guard at save time, for text the watcher never trimmed, such as a long
                // starting description.
                if (descEdit.getText().toString().length() > 30) {
                    Toast.makeText(appContext, "最多只能输入30个字", Toast.LENGTH_SHORT).show();
                } else {
                    if (isFrom) {
                        // Each case starts the editor for its type with the text and image path;
                        // types 1 to 5 also pass billName and type 0 does not. An unmatched type
                        // starts nothing, but the activity still finishes.
                        switch (billType) {
                            case 0:// 记一笔
                                Intent intent = new Intent(this, JiyibiV2Activity.class);
                                intent.putExtra("imagePath", imagePath);
                                intent.putExtra("desc", descEdit.getText().toString());
                                startActivity(intent);
                                break;
                            case 1:// 出行账
                                Intent intent1 = new Intent(this, JiyibiV2TravelActivity.class);
                                intent1.putExtra("imagePath", imagePath);
                                intent1.putExtra("desc", descEdit.getText().toString());
                                intent1.putExtra("billName",billName);
                                startActivity(intent1);
                                break;
                            case 2:// 人情
                                Intent intent2 = new Intent(this, JiyibiV2FavourActivity.class);
                                intent2.putExtra("imagePath", imagePath);
                                intent2.putExtra("desc", descEdit.getText().toString());
                                intent2.putExtra("billName",billName);
                                startActivity(intent2);
                                break;
                            case 3:
                                Intent intent3 = new Intent(this, JiyibiV2DecorationActivity.class);
                                intent3.putExtra("imagePath", imagePath);
                                intent3.putExtra("desc", descEdit.getText().toString());
                                intent3.putExtra("billName",billName);
                                startActivity(intent3);
                                break;
                            case 4:// 营业账
                                Intent intent4 = new Intent(this, JiyibiV2BusinessActivity.class);
                                intent4.putExtra("imagePath", imagePath);
                                intent4.putExtra("desc", descEdit.getText().toString());
                                intent4.putExtra("billName",billName);
                                startActivity(intent4);
                                break;
                            case 5:// 买车
                                Intent intent5 = new Intent(this, JiyibiV2CarActivity.class);
                                intent5.putExtra("imagePath", imagePath);
                                intent5.putExtra("desc", descEdit.getText().toString());
                                intent5.putExtra("billName",billName);
                                startActivity(intent5);
                                break;
                            default:
                                break;
                        }
                    } else {
                        // The launching intent is reused as the result data with "desc" and
                        // "imagePath" added, so the caller reads them from the intent it receives
                        // with code 18.
                        Intent intent = this.getIntent();
                        intent.putExtra("desc", descEdit.getText().toString());
                        intent.putExtra("imagePath", imagePath);
                        this.setResult(18, intent);
                    }
                    finish();
                }
                break;
            // The delete row and the small delete icon both open the same confirmation dialog.
            case R.id.ll_delete_image:
            case R.id.delete_image:
                deleteDialog.show();
                break;
            case R.id.iv_show_add_image:
                showImageSourceDialog();
                break;
            case R.id.iv_show_image:
                Intent intent = new Intent(this, ShowImageActivity.class);
                intent.putExtra("imagePath", imagePath);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds a new cancelable list dialog on every call, with one row per entry of
     * R.array.select_image. The item listener and the cancel listener both receive this activity
     * and the dialog.
     */
    public void showImageSourceDialog() {
        View select_image = LayoutInflater.from(this).inflate(
                R.layout.dialog_select_image, null);
        ListView mListView = (ListView) select_image.findViewById(R.id.list);
        DialogListAdapter adapter = new DialogListAdapter(this);
        adapter.setItems(Arrays.asList(getResources().getStringArray(
                R.array.select_image)));
        mListView.setAdapter(adapter);
        Dialog dialog = DialogFactory.createTranslucentDialog(this);
        dialog.setContentView(select_image);
        dialog.setCancelable(true);
        dialog.show();

        mListView.setOnItemClickListener(new AddDescItemClickListener(this, dialog));
        ImageView iv_dialog_select_image_cancel = (ImageView) select_image.findViewById(R.id.iv_dialog_select_image_cancel);
        iv_dialog_select_image_cancel.setOnClickListener(new AddDescDismissListener(this, dialog));

    }

    /**
     * 采用图库选择图片
     */
    final void pickImageFromGallery() {
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        // Request code 2 selects the gallery branch of onActivityResult.
        startActivityForResult(i, 2);
    }

    /**
     * 采用照相机拍照拍图
     */
    final void takePhoto() {
        // Each shot gets a new UUID-named file in the app's camera cache folder, so earlier photos
        // are not overwritten.
        String cameraDir = FileUtils.getCacheDirectory(self().getApplicationContext(), "camera");
        File f = new File(cameraDir, UUID.randomUUID().toString());
        // The path is stored before launch because the camera hands back no path; onActivityResult
        // case 3 relies on it, and a cancelled shot clears it again.
        imagePath = f.getAbsolutePath();
        Uri imageUri = Uri.fromFile(f);
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(i, 3);
    }

    /**
     * Confirm goes to AddDescClickListener and cancel to AddDescDismissListener2, both built with
     * this activity; every delete click shows this same dialog.
     */
    protected void initDeleteDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete_image, null);
        Button btnSure = (Button) view.findViewById(R.id.btnSure);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnSure.setOnClickListener(new AddDescClickListener(this));
        btnCancel.setOnClickListener(new AddDescDismissListener2(this));
        deleteDialog = DialogFactory.createTranslucentDialog(this);
        deleteDialog.setContentView(view);
        deleteDialog.setCancelable(true);
    }

    /**
     * Sets the stored image path of bill id to null through BillDatabaseHelper and returns that
     * update's success flag; the in-memory imagePath is reset only when the update reports
     * failure.
     */
    public boolean deleteBill(int id) {
        if (billManager.updateBillImagePath(id, null)) {
            return true;
        } else {
            imagePath = null;
            return false;
        }
    }

    //删除文件
    public boolean deleteImageFile(String sPath) {
        // true means a file was present at sPath and File.delete was then called, whose own return
        // value is not read; false means nothing was there.
        boolean flag = false;
        File file = new File(sPath);
        if (!file.exists()) {//文件不存在则返回 false
            flag = false;
        } else {
            file.delete();
            flag = true;
        }
        return flag;
    }
}
