/*
 * Report screen. The user ticks reasons, can pick an image that is then shown in iv_head, and taps
 * btn_login to send each ticked reason to setFeedbackWithParts as a multipart request. Each
 * request reads userId from the "login" preferences and adds callTime and sign from
 * SignatureUtils. A 2xx reply shows the server's message and closes the screen, and anything else
 * shows 上传失败. The ll_jbjb row opens JBJBActivity without waiting for a result.
 */
package com.galvovo.novel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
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

/**
 * Acts as its own View.OnClickListener so that btn_login is routed to onClick below. The other
 * views use anonymous listeners.
 */
public class JBActivity extends BaseActivity  implements View.OnClickListener{
    private EditText et_feed_email,et_feed_content;
    private String email,content;
    TextView title_name;
    private TextView tv_count;
    ImageView iv_head;
    /**
     * Request codes checked in onActivityResult. Both lead to the same image-loading branch.
     */
    private final int TAKE_PHOTO = 1;
    private final int CHOOSE_PHOTO = 2;
    /**
     * Path of the last picked image, read from the MediaStore DATA column. It stays null until a
     * pick resolves.
     */
    String path;
    /**
     * Each button stands for one report reason. onClick maps homepage to 内容低俗, strategy to 涉嫌广告,
     * mine to 图文不符, mine1 to 质量过低 and mine2 to 涉标题党.
     */
    RadioButton radioButton_mine,radioButton_mine1,radioButton_mine2,radioButton_homepage,radioButton_strategy;
    RelativeLayout layout_about_container;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jb);
        layout_about_container = (RelativeLayout) findViewById(R.id.layout_about_container);
        setStatusBar();
        title_name = (TextView)findViewById(R.id.title_name);
        title_name.setText("选择举报理由");
        // initView binds tv_count, the content box and the email box, so it must run before any
        // code reads those fields.
        initView();
        iv_head = (ImageView) findViewById(R.id.iv_head);
        findViewById(R.id.btn_login).setOnClickListener(this);
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, CHOOSE_PHOTO);
            }
        });
        findViewById(R.id.ll_jbjb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(JBActivity.this,JBJBActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        radioButton_homepage = (RadioButton) findViewById(R.id.radioButton_homepage);
        radioButton_strategy = (RadioButton) findViewById(R.id.radioButton_strategy);


        radioButton_mine = (RadioButton) findViewById(R.id.radioButton_mine);
        radioButton_mine1 = (RadioButton) findViewById(R.id.radioButton_mine1);
        radioButton_mine2 = (RadioButton) findViewById(R.id.radioButton_mine2);

    }

    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_about_container);
    }
    private void initView() {
        tv_count = (TextView)findViewById(R.id.tv_count);
        et_feed_content = (EditText)findViewById(R.id.et_feed_content);
        et_feed_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_feed_email = (EditText)findViewById(R.id.et_feed_email);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each button is tested on its own. Two checked reasons enqueue two requests in the order
        // below, and each success shows its own toast and calls finish. With none checked, nothing
        // is sent.
        switch (id){
            case R.id.btn_login:
                if(radioButton_homepage.isChecked()){
                    setFeedback("内容低俗");
                }
                if(radioButton_strategy.isChecked()){
                    setFeedback("涉嫌广告");
                }
                if(radioButton_mine.isChecked()){
                    setFeedback("图文不符");
                }
                if(radioButton_mine1.isChecked()){
                    setFeedback("质量过低");
                }
                if(radioButton_mine2.isChecked()){
                    setFeedback("涉标题党");
                }
              break;
            default:
            break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resolves the pick to a file path the same way as InfoEditActivity, through
        // UriUtil.geturi and the MediaStore DATA column. It then decodes the file and shows the
        // bitmap in iv_head. Every exception is only logged, and one thrown before setImageBitmap
        // leaves the view as it was.
        if(requestCode ==TAKE_PHOTO||requestCode==CHOOSE_PHOTO) {
            try{
                String[] proj = { MediaStore.Images.Media.DATA };
                Uri uri = UriUtil.geturi(data,JBActivity.this);
                Cursor cursor = managedQuery(uri,proj,null,null,null);
                int index= cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(index);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // ALPHA_8 is only the preferred config. BitmapFactory may decode to a different
                // config when it cannot honour it.
                options.inPreferredConfig = Bitmap.Config.ALPHA_8;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                iv_head.setImageBitmap(bitmap);//圖片icon
                String uuid = UUID.randomUUID().toString().replaceAll("-", "");
                File sdRoot = Environment.getExternalStorageDirectory();
                String dir = sdRoot.getPath();

            }catch(Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends the report with the image under "img". The other parts are the same as in the
     * text-only overload below.
     */
    private void setFeedback(File file, String body) {

        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", "");
        List<MultipartBody.Part> partList = new ArrayList<>();
        partList.add(MultipartBuilder.toRequestBodyOfText("userId", userId));
        // type is "1" for every report sent from this screen, in both overloads.
        partList.add(MultipartBuilder.toRequestBodyOfText("type", "1"));
        partList.add(MultipartBuilder.toRequestBodyOfText("body", body));
        String timeStamp = SignatureUtils.timeStamp();
        partList.add(MultipartBuilder.toRequestBodyOfText("callTime", timeStamp));
        // sign is computed from userId alone, so neither body nor callTime feeds into it.
        partList.add(MultipartBuilder.toRequestBodyOfText("sign", SignatureUtils.signature(userId)));
        partList.add(MultipartBuilder.toRequestBodyOfImage("img", file));
        ApiService service = RetrofitBuilder.buildRetrofit(this).create(ApiService.class);
        Call<BaseModel> call = service.setFeedbackWithParts(partList);
        call.enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                // A 2xx reply shows the server message and closes the screen. Any other status
                // shows 上传失败, and so does a network failure (onFailure).
                if (response.isSuccessful()) {
                    Toast.makeText(JBActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(JBActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                Toast.makeText(JBActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Text-only report, called from onClick with the fixed reason string of a checked button. The
     * reply is handled as in the image overload above, and the message toast is shown before
     * finish.
     */
    private void setFeedback(String body) {

        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", "");
        List<MultipartBody.Part> partList = new ArrayList<>();
        partList.add(MultipartBuilder.toRequestBodyOfText("userId", userId));
        partList.add(MultipartBuilder.toRequestBodyOfText("type", "1"));
        partList.add(MultipartBuilder.toRequestBodyOfText("body", body));

        String timeStamp = SignatureUtils.timeStamp();
        partList.add(MultipartBuilder.toRequestBodyOfText("callTime", timeStamp));
        partList.add(MultipartBuilder.toRequestBodyOfText("sign", SignatureUtils.signature(userId)));
        ApiService service = RetrofitBuilder.buildRetrofit(this).create(ApiService.class);
        Call<BaseModel> call = service.setFeedbackWithParts(partList);
        call.enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(JBActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(JBActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                Toast.makeText(JBActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
