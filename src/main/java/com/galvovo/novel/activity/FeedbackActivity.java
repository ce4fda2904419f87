/*
 * Collects feedback text and an optional picked image, and posts them as a multipart request.
 * Tapping the image view opens the gallery. onActivityResult resolves the returned uri to a file
 * path through the media store, decodes the image into the view, and only then stores the path.
 * The submit button reads and trims the text, rejects an empty one, and picks the image or
 * text-only setFeedback overload by whether path is set. Both overloads build the same signed
 * parts from the saved user id, send them, and close the screen after a successful response.
 */
package com.galvovo.novel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.galvovo.novel.util.APKVersionCodeUtils;
import com.galvovo.novel.util.SignatureUtils;
import com.galvovo.novel.util.StatusBarUtil;
import com.galvovo.novel.util.UriUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FeedbackActivity extends BaseActivity implements OnClickListener{

    /**
     * Request codes for startActivityForResult. onActivityResult handles both codes the same way,
     * reading an image path from the returned data.
     */
    private final int TAKE_PHOTO = 1;
    private final int CHOOSE_PHOTO = 2; //相册选择后获取bitmap
    ImageView iv_head;
    TextView title_name;
    RelativeLayout layout_about_container;
    private TextView tv_count;
    private EditText et_feed_content;
    private EditText et_feed_email;
    /**
     * File path of the picked image. It is null until a picked image decodes, and it decides which
     * setFeedback overload is used.
     */
    String path;
    /**
     * Trimmed inputs, captured on each submit tap. content becomes the body part of the request.
     */
    private String content;
    private String email;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);

        setStatusBar();

        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("意见反馈");
        layout_about_container = (RelativeLayout) findViewById(R.id.layout_about_container);
        initView();
        iv_head = (ImageView) findViewById(R.id.iv_head);
        findViewById(R.id.btn_login).setOnClickListener(this);

        // Opens the system picker for any image type, and the result comes back to
        // onActivityResult under CHOOSE_PHOTO.
        iv_head.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //    选择图片
                Intent openalbumIntent = new Intent();
                openalbumIntent.setAction(Intent.ACTION_PICK);
                openalbumIntent.setType("image/*");
                //跳转到调用系统图库
                startActivityForResult(openalbumIntent, CHOOSE_PHOTO);

            }
        });
        // The back button closes the screen without sending anything.
        findViewById(R.id.rl_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_about_container);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    /**
     * Looks up the count label and the two input fields that onClick reads on submit.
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
        // Only the submit button is handled here. The image view and back button have their own
        // listeners set in onCreate.
        switch (v.getId()) {
            case R.id.btn_login:
                //反馈
                content = et_feed_content.getText().toString().trim();
                email = et_feed_email.getText().toString().trim();
                // The check runs after trim, so input made only of spaces is rejected too. A toast
                // is shown and nothing is sent.
                if ("".equals(content)) {
                    Toast.makeText(FeedbackActivity.this, "建议内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A non-null path is the last image that decoded and was shown, so that file is
                // attached. Otherwise the text-only request is sent.
                if(path !=null) {
                    File file = new File(path);
                    setFeedback(file,content);
                }else {
                    setFeedback(content);
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if (requestCode == TAKE_PHOTO || requestCode == CHOOSE_PHOTO) {
            // Any failure here, such as no data, a missing column or a null bitmap, is only
            // logged, and the earlier path stays: the new path is kept only once its image has
            // decoded and is shown.
            try {
                // Only the DATA column, which holds the file path, is queried for the returned
                // uri.
                String[] proj = {MediaStore.Images.Media.DATA};
                //好像是android多媒体数据库的封装接口，具体的看Android文档
                Cursor cursor = managedQuery(UriUtil.geturi(data,this), proj, null, null, null);
                //按我个人理解 这个是获得用户选择的图片的索引值
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                //将光标移至开头 ，这个很重要，不小心很容易引起越界
                cursor.moveToFirst();
                //最后根据索引值获取图片路径   结果类似：/mnt/sdcard/DCIM/Camera/IMG_20151124_013332.jpg
                String picked = cursor.getString(column_index);

                // Decoding asks for the ALPHA_8 config. If decoding returns null, the compress
                // call throws, and the catch below keeps the old path.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ALPHA_8;
                Bitmap bitmap = BitmapFactory.decodeFile(picked,options); //从指定的路径里解码文件成bitmap

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                /**
                 * 绘制新图
                 */
                iv_head.setImageBitmap(bitmap);
                path = picked;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends feedback with the image attached. userId is read from the "login" preferences, or ""
     * if none is saved, and it is also the input to the sign part. callTime is a fresh timestamp,
     * type is fixed at "1", and an img part built from the file follows the seven text parts.
     */
    private void setFeedback(File file, String content) {
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        String userId = sp.getString("userId", "");
        List parts = new ArrayList<>();
        parts.add(MultipartBuilder.toRequestBodyOfText("userId", userId));
        parts.add(MultipartBuilder.toRequestBodyOfText("type", "1"));
        parts.add(MultipartBuilder.toRequestBodyOfText("body", content));
        parts.add(MultipartBuilder.toRequestBodyOfText("callTime", SignatureUtils.timeStamp()));
        parts.add(MultipartBuilder.toRequestBodyOfText("sign", SignatureUtils.signature(userId)));
        parts.add(MultipartBuilder.toRequestBodyOfText("versionNo", APKVersionCodeUtils.getVersionCode(this) + ""));
        parts.add(MultipartBuilder.toRequestBodyOfText("moblieSdk", Build.VERSION.SDK_INT + ""));
        parts.add(MultipartBuilder.toRequestBodyOfImage("img", file));
        // RetrofitBuilder and create are called on every send. enqueue runs the call
        // asynchronously, and its callbacks show the toasts.
        Retrofit retrofit = RetrofitBuilder.buildRetrofit(FeedbackActivity.this);
        ApiService apiService = retrofit.create(ApiService.class);
        Call<BaseModel> call = apiService.setFeedbackWithParts(parts);
        call.enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                // Success means a 2xx status: the toast shows the server's message from the body
                // and the screen finishes. Any other status shows a failure toast and keeps the
                // screen open, so the user can send again.
                if (response.isSuccessful()) {
                    //请求成功返回数据并解析
                    Toast.makeText(FeedbackActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(FeedbackActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    //请求失败
                }
            }

            // A transport failure shows the same toast, and the screen stays open.
            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                Toast.makeText(FeedbackActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Text-only variant, used when no image was picked. It builds the same seven text parts in the
     * same order and handles the response the same way, but adds no img part.
     */
    private void setFeedback(String content) {
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        String userId = sp.getString("userId", "");
        List parts = new ArrayList<>();
        parts.add(MultipartBuilder.toRequestBodyOfText("userId", userId));
        parts.add(MultipartBuilder.toRequestBodyOfText("type", "1"));
        parts.add(MultipartBuilder.toRequestBodyOfText("body", content));
        parts.add(MultipartBuilder.toRequestBodyOfText("callTime", SignatureUtils.timeStamp()));
        parts.add(MultipartBuilder.toRequestBodyOfText("sign", SignatureUtils.signature(userId)));
        parts.add(MultipartBuilder.toRequestBodyOfText("versionNo", APKVersionCodeUtils.getVersionCode(this) + ""));
        parts.add(MultipartBuilder.toRequestBodyOfText("moblieSdk", Build.VERSION.SDK_INT + ""));
        Retrofit retrofit = RetrofitBuilder.buildRetrofit(FeedbackActivity.this);
        ApiService apiService = retrofit.create(ApiService.class);
        Call<BaseModel> call = apiService.setFeedbackWithParts(parts);
        call.enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                if (response.isSuccessful()) {
                    //请求成功返回数据并解析
                    Toast.makeText(FeedbackActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(FeedbackActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    //请求失败
                }
            }

            // A network failure shows the same failure toast as a bad status.
            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                Toast.makeText(FeedbackActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
