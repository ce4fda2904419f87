/*
 * Lets a signed-in user edit their profile. On create, getUserInfo loads the profile and fills the
 * nickname, gender label, phone state and avatar. The gender dialog changes the in-memory sex
 * field, and a gallery pick sets the path field. The save button then sends these with the trimmed
 * nickname through one of two upload overloads. Each request reads userId from the "login"
 * preferences and adds callTime and sign from SignatureUtils. Returning from BindPhoneActivity
 * reloads the profile, and a successful save finishes the activity.
 */
package com.galvovo.novel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.galvovo.novel.R;
import com.galvovo.novel.base.BaseActivity;
import com.galvovo.novel.model.BaseModel;
import com.galvovo.novel.model.UserInfoEntity;
import com.galvovo.novel.network.ApiService;
import com.galvovo.novel.network.ApiServiceUtil;
import com.galvovo.novel.network.MultipartBuilder;
import com.galvovo.novel.network.RetrofitBuilder;
import com.galvovo.novel.network.Subscriber;
import com.galvovo.novel.util.SignatureUtils;
import com.galvovo.novel.util.StatusBarUtil;
import com.galvovo.novel.util.UriUtil;
import com.galvovo.novel.view.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InfoEditActivity extends BaseActivity {
    /**
     * Avatar view. Tapping it opens the image picker, and it shows either the server avatar or the
     * picked image, both circle-cropped through Glide.
     */
    private ImageView iv_head;
    private TextView title_name;
    private RelativeLayout rl_qr;
    /**
     * Request codes matched in onActivityResult. TAKE_PHOTO and CHOOSE_PHOTO share the
     * path-resolving branch, and BIND_PHONE triggers a profile reload.
     */
    private final int TAKE_PHOTO = 1;
    private final int CHOOSE_PHOTO = 2;
    private final int BIND_PHONE = 3;
    /**
     * File-system path of the picked avatar. It is null until a pick resolves, and it decides
     * which upload overload the save button calls.
     */
    String path;
    private EditText et_phone;
    EditText et_name;
    /**
     * Gender code sent as the gender part: "0" unset, "1" 男, "2" 女, the same mapping used for
     * tv_sex. It starts at "0", getUserInfo replaces it with the server value, and taps in the sex
     * dialog replace it again.
     */
    String sex="0";
    private CustomDialog sexDialog;
    /**
     * tv_phone shows 未绑定 and opens BindPhoneActivity, while tv_phone1 shows the bound number.
     * getUserInfo makes one visible and hides the other.
     */
    TextView tv_sex,tv_phone,tv_phone1;
    LinearLayout layout_setting_container;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_edit);
        setStatusBar();
        layout_setting_container = (LinearLayout) findViewById(R.id.layout_setting_container_ed);

        iv_head = (ImageView) findViewById(R.id.iv_head);
        title_name = (TextView)findViewById(R.id.title_name);
        title_name.setText("设置");
        rl_qr = (RelativeLayout)findViewById(R.id.rl_qr);
        et_phone = findViewById(R.id.et_phone);
        et_name = findViewById(R.id.et_name);
        tv_sex = findViewById(R.id.tv_sex);


        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_phone1 = (TextView) findViewById(R.id.tv_phone1);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, CHOOSE_PHOTO);
            }
        });
        // path is non-null only after onActivityResult has resolved a picked image. In that case
        // the avatar goes out as an extra part. An empty nickname is refused on both branches.
        findViewById(R.id.rl_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means a nickname of only spaces counts as empty, and the trimmed
                // text is what gets sent.
                if("".equals(et_name.getText().toString().trim())) {
                    Toast.makeText(InfoEditActivity.this, "请输入昵称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (path!=null) {
                    upload(et_name.getText().toString().trim(), sex, new File(path));
                }else {
                    upload(et_name.getText().toString().trim(), sex);
                }
            }
        });
        findViewById(R.id.tv_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(InfoEditActivity.this,BindPhoneActivity.class);
                // Started for a result so that onActivityResult reloads the profile when the bind
                // screen closes, whatever result code it returns.
                startActivityForResult(intent, BIND_PHONE);
            }
        });
        findViewById(R.id.iv_x).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog writes sex directly. tv_sex is refreshed when the dialog opens and
                // again when its rl_delete view is tapped.
                showSexDialog();
            }
        });
        // Runs last, so every view the callback writes to is already bound.
        getUserInfo();
    }
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_setting_container);
    }
    /**
     * Sends userId, name, gender, callTime, sign and the avatar image as one multipart request. A
     * missing userId is sent as "". sign is derived from userId alone, and callTime comes from a
     * separate timeStamp call. On a 2xx reply the screen finishes without a toast. Any other
     * status, or a network failure, shows 上传失败.
     */
    private void upload(String name,String sex,File file) {
        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId","");
        List<MultipartBody.Part> partList = new ArrayList<>();
        partList.add(MultipartBuilder.toRequestBodyOfText("userId", userId));
        partList.add(MultipartBuilder.toRequestBodyOfText("name", name));
        partList.add(MultipartBuilder.toRequestBodyOfText("gender", sex));
        String timeStamp = SignatureUtils.timeStamp();
        partList.add(MultipartBuilder.toRequestBodyOfText("callTime", timeStamp));
        partList.add(MultipartBuilder.toRequestBodyOfText("sign", SignatureUtils.signature(userId)));
        partList.add(MultipartBuilder.toRequestBodyOfImage("avatar", file));
        ApiService service = RetrofitBuilder.buildRetrofit(this).create(ApiService.class);
        Call<BaseModel> call = service.uploadFilesWithParts(partList);
        call.enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                if (response.isSuccessful()) {
                    finish();
                } else {
                    Toast.makeText(InfoEditActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                Toast.makeText(InfoEditActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Sends the same text parts as the avatar overload without the avatar part, and is used when
     * no image was picked. On a 2xx reply it finishes and then shows the server's message. Any
     * other status, or a failure, shows 上传失败.
     */
    private void upload(String name,String sex) {
        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId","");
        List<MultipartBody.Part> partList = new ArrayList<>();
        partList.add(MultipartBuilder.toRequestBodyOfText("userId", userId));
        partList.add(MultipartBuilder.toRequestBodyOfText("name", name));
        partList.add(MultipartBuilder.toRequestBodyOfText("gender", sex));
        String timeStamp = SignatureUtils.timeStamp();
        partList.add(MultipartBuilder.toRequestBodyOfText("callTime", timeStamp));
        partList.add(MultipartBuilder.toRequestBodyOfText("sign", SignatureUtils.signature(userId)));
        ApiService service = RetrofitBuilder.buildRetrofit(this).create(ApiService.class);
        Call<BaseModel> call = service.uploadFilesWithParts(partList);
        call.enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                if (response.isSuccessful()) {
                    finish();
                    Toast.makeText(InfoEditActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(InfoEditActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                Toast.makeText(InfoEditActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from BindPhoneActivity: reload, so a newly bound number replaces "未绑定".
        if (requestCode == BIND_PHONE) {
            getUserInfo();
        }
        // UriUtil.geturi turns the picker result into a URI. The MediaStore DATA column of that
        // URI then gives the file path, which the save handler later wraps in a File. Any
        // exception is only logged. If it happens before path is assigned, path keeps its previous
        // value and the avatar view is unchanged.
        if(requestCode ==TAKE_PHOTO||requestCode==CHOOSE_PHOTO){
            try{
                String[] proj = { MediaStore.Images.Media.DATA };
                Uri uri = UriUtil.geturi(data, this);
                Cursor cursor = managedQuery(uri,proj,null,null,null);
                int index= cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // The query targets the single picked image, so only the first row is read.
                cursor.moveToFirst();
                path = cursor.getString(index);
                Glide.with(this).load(path).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_head);
            }catch(Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Fetches the profile for the stored userId through ApiServiceUtil and fills the form only
     * when the reply code is "10000". Any other code, and onError, leave the views and sex as they
     * were. It is called from onCreate and again after returning from BindPhoneActivity.
     */
    private void getUserInfo() {
        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", "");
        HashMap<Object, Object> params = new HashMap<>();
        String timeStamp = SignatureUtils.timeStamp();
        params.put("callTime", timeStamp);
        params.put("sign", SignatureUtils.signature(userId));
        params.put("userId", userId);

        ApiServiceUtil.getUserInfo(this, params).subscribe(new Subscriber<UserInfoEntity>() {
            @Override
            public void onCompleted(UserInfoEntity userInfoEntity) {
                if ("10000".equals(userInfoEntity.getCode())) {
                    et_name.setText(userInfoEntity.getData().getName());
                    // A reload replaces any gender chosen in the dialog but not yet saved with the
                    // server value.
                    sex = userInfoEntity.getData().getGender();
                    // A gender other than "0", "1" or "2" leaves tv_sex with its previous text,
                    // while sex still takes the new value.
                    if("1".equals(userInfoEntity.getData().getGender())){
                        tv_sex.setText("男");
                    }else if("2".equals(userInfoEntity.getData().getGender())){
                        tv_sex.setText("女");
                    }else if("0".equals(userInfoEntity.getData().getGender())){
                        tv_sex.setText("选择你的性别");
                    }
                    // Only an exact empty string counts as unbound. In that case tv_phone stays
                    // visible as the tappable way into BindPhoneActivity.
                    if("".equals(userInfoEntity.getData().getMobile())){
                        tv_phone.setVisibility(View.VISIBLE);
                        tv_phone1.setVisibility(View.GONE);
                        tv_phone.setText("未绑定");
                    }else {
                        tv_phone.setVisibility(View.GONE);
                        tv_phone1.setVisibility(View.VISIBLE);
                        tv_phone1.setText(userInfoEntity.getData().getMobile());
                    }
                    String avatar = userInfoEntity.getData().getAvatar();
                    Glide.with(InfoEditActivity.this).load(avatar)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_head);//Glide使用 头像部分
                } else if ("10001".equals(userInfoEntity.getCode())) {

                }
            }

            @Override
            public void onError(String code, String msg) {

            }
        });
    }
    /**
     * Builds a new dialog on each call and keeps it in sexDialog so the rl_delete handler can
     * dismiss it. Back and outside touches may also cancel it.
     */
    public void showSexDialog() {
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_sex, null);
        sexDialog = new CustomDialog(this, R.style.customDialog, R.layout.dialog_delete_share, layout);
        sexDialog.setCanceledOnTouchOutside(true);
        sexDialog.setCancelable(true);
        sexDialog.show();
        // size_smal stands for "1" (男) and size_normal for "2" (女). Each box and its row set both
        // boxes and sex in the same way, so the pair acts as one choice.
        final CheckBox size_smal = (CheckBox) layout.findViewById(R.id.check_size_smal);
        final CheckBox size_normal = (CheckBox) layout.findViewById(R.id.check_size_normal);
        RelativeLayout size_smal1 = (RelativeLayout) layout.findViewById(R.id.size_smal);
        RelativeLayout size_normal1 = (RelativeLayout) layout.findViewById(R.id.size_normal);
        // Presets the boxes from the current gender.
        if ("1".equals(sex)) {
            size_smal.setChecked(true);
            size_normal.setChecked(false);
        } else if ("2".equals(sex)) {
            size_smal.setChecked(false);
            size_normal.setChecked(true);
        }
        // With sex at "0", neither box is preset, and the label is synced from sex as the dialog
        // opens.
        if("1".equals(sex)){
            tv_sex.setText("男");
        }else if("2".equals(sex)){
            tv_sex.setText("女");
        }else if("0".equals(sex)){
            tv_sex.setText("选择你的性别");
        }
        size_smal1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // sex changes at tap time, so it keeps the tapped value even if the dialog is then
                // cancelled without tapping rl_delete.
                size_smal.setChecked(true);
                size_normal.setChecked(false);
                sex = "1";
            }
        });
        size_normal1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                size_smal.setChecked(false);
                size_normal.setChecked(true);
                sex = "2";
            }
        });
        size_smal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                size_smal.setChecked(true);
                size_normal.setChecked(false);

                sex = "1";
            }
        });
        size_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                size_smal.setChecked(false);
                size_normal.setChecked(true);
                sex = "2";
            }
        });
        layout.findViewById(R.id.rl_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps sex to the label with the same table as getUserInfo before closing. Between
                // opening and this tap, the dialog does not touch tv_sex.
                if("1".equals(sex)){
                    tv_sex.setText("男");
                }else if("2".equals(sex)){
                    tv_sex.setText("女");
                }else if("0".equals(sex)){
                    tv_sex.setText("选择你的性别");
                }
                if (sexDialog != null && sexDialog.isShowing()) {
                    sexDialog.dismiss();
                }
            }
        });
    }
}
