/*
 * A report form that collects required text and an optional picked image, then posts them as a
 * multipart request. Tapping the image view opens the gallery picker. onActivityResult resolves
 * the chosen item to a file path, stores it in `path` and shows a preview. The submit button
 * checks the text, then reads `path` to pick one of the two setFeedback overloads. Both overloads
 * build the same signed text parts from the stored userId; only the image overload adds a file
 * part. A successful HTTP response toasts the server message and closes the screen; any other
 * outcome shows a failure toast and leaves it open.
 */
package com.galvovo.novel.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovo.novel.R;
import com.galvovo.novel.base.BaseActivity;
import com.galvovo.novel.model.BaseModel;
import com.galvovo.novel.network.ApiService;
import com.galvovo.novel.network.MultipartBuilder;
import com.galvovo.novel.network.RetrofitBuilder;
import com.galvovo.novel.util.SignatureUtils;
import com.galvovo.novel.util.StatusBarUtil;
import com.galvovo.novel.util.UriUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JBJBActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout layout_about_container;
    private EditText et_feed_content, et_feed_email;
    private TextView tv_count;
    private String content, email;
    ImageView iv_head;
    TextView title_name;
    /**
     * Null until a pick resolves; onClick tests it to choose the upload overload. A later pick
     * that throws before its assignment leaves the earlier path in place, so the older image is
     * still sent.
     */
    String path;
    /**
     * Request codes matched in onActivityResult, where both fall into the same branch.
     */
    private final int TAKE_PHOTO = 1;
    private final int CHOOSE_PHOTO = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jb_jb);
        layout_about_container = (RelativeLayout) findViewById(R.id.layout_about_container);
        // Must run after layout_about_container is looked up, because it passes that view to the
        // status bar helper.
        setStatusBar();
        title_name = findViewById(R.id.title_name);
        title_name.setText("其他举报");
        // Binds the input fields that onClick reads, so it must run before any click can be
        // delivered.
        initView();
        iv_head = (ImageView) findViewById(R.id.iv_head);
        findViewById(R.id.btn_login).setOnClickListener(this);
        iv_head.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent openAlbumIntent = new Intent();
                openAlbumIntent.setAction(Intent.ACTION_PICK);
                openAlbumIntent.setType("image/*");//相片类型
                // The picked item comes back to onActivityResult under CHOOSE_PHOTO.
                startActivityForResult(openAlbumIntent, CHOOSE_PHOTO);
            }
        });
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 沉浸式状态栏
     */
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_about_container);
    }

    /**
     * Looks up the counter, content and email views; the text watcher's callbacks have empty
     * bodies.
     */
    private void initView() {
        tv_count = (TextView) findViewById(R.id.tv_count);
        et_feed_content = (EditText) findViewById(R.id.et_feed_content);
        et_feed_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_feed_email = (EditText) findViewById(R.id.et_feed_email);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Both inputs are trimmed, so content made only of spaces, e.g. "   ", becomes ""
                // and is rejected below; the email has no check.
                content = et_feed_content.getText().toString().trim();
                email = et_feed_email.getText().toString().trim();
                if ("".equals(content)) {
                    Toast.makeText(JBJBActivity.this, "建议内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With an image picked, the file is sent as an extra part; otherwise only the text
                // parts go.
                if (path != null) {
                    File fileImage = new File(path);
                    setFeedback(fileImage, content);
                } else {
                    setFeedback(content);
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on requestCode alone. Any exception from resolving the URI, reading the
        // cursor or decoding is caught below and only printed.
        switch (requestCode) {
            case TAKE_PHOTO://拍照选择图片
            case CHOOSE_PHOTO:
                try {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    //获取选择照片的数据视图
                    Cursor cursor = managedQuery(UriUtil.geturi(data, JBJBActivity.this), proj, null, null, null);
                    //从光标视图中获取该用户所选择想要上传的照片文件的绝对路径
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    //移动光标至第一项
                    cursor.moveToFirst();
                    //得到该索引指向的照片文件路径
                    path = cursor.getString(columnIndex);
                    // By this point path is already set. If decoding fails, decodeFile yields
                    // null, the compress call throws into the catch, and no preview is shown, yet
                    // the file is still uploaded on submit.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ALPHA_8;
                    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    iv_head.setImageBitmap(bitmap);
                    UUID.randomUUID().toString().replaceAll("-", "");
                    Environment.getExternalStorageDirectory().getPath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Builds the multipart request in this order: userId, fixed type "1", the text, a timestamp, a
     * signature over userId, then the image. userId comes from the "login" preferences that
     * LoginActivity writes, and falls back to "" when absent.
     */
    private void setFeedback(File iconFile, String bodyStr) {
        SharedPreferences sp = JBJBActivity.this.getSharedPreferences("login", Context.MODE_PRIVATE);
        final String userId = sp.getString("userId", "");
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(MultipartBuilder.toRequestBodyOfText("userId", userId));
        parts.add(MultipartBuilder.toRequestBodyOfText("type", "1"));
        parts.add(MultipartBuilder.toRequestBodyOfText("body", bodyStr));
        parts.add(MultipartBuilder.toRequestBodyOfText("callTime", SignatureUtils.timeStamp()));
        parts.add(MultipartBuilder.toRequestBodyOfText("sign", SignatureUtils.signature(userId)));
        // 将图片文件作为 multipart 的一部分上传
        parts.add(MultipartBuilder.toRequestBodyOfImage("img", iconFile));
        ApiService service = RetrofitBuilder.buildRetrofit(JBJBActivity.this).create(ApiService.class);
        Call<BaseModel> call = service.setFeedbackWithParts(parts);
        // enqueue runs the call off the main thread; Retrofit on Android posts these callbacks
        // back to the main thread, so the Toast and finish calls are on the UI thread.
        call.enqueue(new Callback<BaseModel>() {
                         @Override
                         public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                             // Checks only the HTTP status (2xx). The message comes from the
                             // parsed body, and the screen closes only on this path.
                             if (response.isSuccessful()) {
                                 Toast.makeText(JBJBActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                 finish();
                             } else {
                                 Toast.makeText(JBJBActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                             }
                         }

                         // Network failures also show 上传失败, and the screen stays open.
                         @Override
                         public void onFailure(Call<BaseModel> call, Throwable t) {
                             Toast.makeText(JBJBActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                         }
                     }
        );
    }

    /**
     * Text-only twin of the overload above, without the "img" part. Changes to the shared fields
     * or callbacks must be made in both.
     */
    private void setFeedback(String bodyStr) {
        SharedPreferences sp = JBJBActivity.this.getSharedPreferences("login", Context.MODE_PRIVATE);
        final String userId = sp.getString("userId", "");
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(MultipartBuilder.toRequestBodyOfText("userId", userId));
        parts.add(MultipartBuilder.toRequestBodyOfText("type", "1"));
        parts.add(MultipartBuilder.toRequestBodyOfText("body", bodyStr));
        parts.add(MultipartBuilder.toRequestBodyOfText("callTime", SignatureUtils.timeStamp()));
        parts.add(MultipartBuilder.toRequestBodyOfText("sign", SignatureUtils.signature(userId)));
        ApiService service = RetrofitBuilder.buildRetrofit(JBJBActivity.this).create(ApiService.class);
        Call<BaseModel> call = service.setFeedbackWithParts(parts);
        call.enqueue(new Callback<BaseModel>() {
                         @Override
                         public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                             if (response.isSuccessful()) {
                                 Toast.makeText(JBJBActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                 finish();
                             } else {
                                 Toast.makeText(JBJBActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                             }
                         }

                         // A transport failure gives the same toast as a non-2xx reply, and the
                         // screen stays open.
                         @Override
                         public void onFailure(Call<BaseModel> call, Throwable t) {
                             Toast.makeText(JBJBActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                         }
                     }
        );
    }
}
