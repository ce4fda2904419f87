/*
 * Runs the settings screen. It shows the saved text size and the app version, opens the profile,
 * agreement, privacy and about screens, logs the user out, and lets the user pick a reading text
 * size in a dialog. The text size is kept in the TextSize preference file under key TextSize as a
 * code: 0 standard, 1 small, 2 big, 4 extra big. It is written through textSizeEditor and
 * announced with a RefreshTextSize event. onCreate must run first, because it finds tv_text_size
 * and creates both editors, which the click handlers and the dialog use.
 */
package com.galvovo.novel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galvovo.novel.R;
import com.galvovo.novel.base.BaseActivity;
import com.galvovo.novel.model.RefreshTextSize;
import com.galvovo.novel.model.updateExitLoginEvent;
import com.galvovo.novel.util.APKVersionCodeUtils;
import com.galvovo.novel.util.ChannelUtils;
import com.galvovo.novel.util.DeviceUtils;
import com.galvovo.novel.util.StatusBarUtil;
import com.galvovo.novel.util.UMUtils;
import com.galvovo.novel.view.CustomDialog;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity {

	private int COUNTS = 5;// 点击次数
	/**
	 * Holds the times of the last COUNTS taps on the version label, in uptime milliseconds, oldest
	 * first. It stays filled with zeros until enough taps have arrived.
	 */
	private long[] mHits = new long[COUNTS];
	/**
	 * The tap window that continuousClick checks against; all COUNTS taps must fall inside it.
	 */
	private long DURATION = 1000;// 规定有效时间

	LinearLayout layout_setting_container;

	private TextView tv_version;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		layout_setting_container = (LinearLayout) findViewById(R.id.layout_setting_container);
		// Must come after layout_setting_container is assigned, because setStatusBar passes that
		// view on.
		setStatusBar();

		findViewById(R.id.rl_card_top).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this, InfoEditActivity.class);
				startActivity(intent);
			}
		});

		// Maps the stored code to a label: 1 small, 2 big, 4 extra big, 0 standard. The default 0
		// also covers an install that has never saved a size. Any other code leaves the text the
		// layout gives it.
		tv_text_size = (TextView) findViewById(R.id.tv_text_size);
		SharedPreferences preferences = this.getSharedPreferences("TextSize", Context.MODE_PRIVATE);
		int TextSize = preferences.getInt("TextSize", 0);
		if (TextSize == 1) {
			tv_text_size.setText("小");
		}
		if (TextSize == 2) {
			tv_text_size.setText("大");
		}
		if (TextSize == 4) {
			tv_text_size.setText("特大");
		}
		if (TextSize == 0) {
			tv_text_size.setText("标准");
		}

		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setVisibility(View.VISIBLE);
		title_name.setText("设置");

		tv_version = (TextView) findViewById(R.id.tv_version);

		tv_version.setText("v" + APKVersionCodeUtils.getVerName(this));

		// Each tap feeds continuousClick, so a fast burst of taps on the version label shows the
		// diagnostic toast.
		tv_version.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				continuousClick(COUNTS, DURATION);
			}
		});

		// The editors are kept in fields so the logout handler and the dialog handlers can write
		// without fetching them again.
		loginPrefs = getSharedPreferences("login", Activity.MODE_PRIVATE);
		loginEditor = loginPrefs.edit();

		textSizePrefs = getSharedPreferences("TextSize", Activity.MODE_PRIVATE);
		textSizeEditor = textSizePrefs.edit();

		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// This handler is replaced by the one set on the same view further down, because a View
		// keeps only one click listener.
		findViewById(R.id.rl_tuichu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
		findViewById(R.id.rl_privacy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this, EventActivity.class);
				intent.putExtra("title", "服务协议");
				intent.putExtra("url", "http://docs.reader.example/protocol-mobile.html");
				startActivity(intent);
			}
		});






		findViewById(R.id.rl_ys).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this, EventActivity.class);
				intent.putExtra("title", "隐私条款");
				intent.putExtra("url", "http://docs.reader.example/privacy-mobile.html");
				startActivity(intent);
			}
		});

		findViewById(R.id.rl_tuichu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Logout blanks both stored ids and commits them before posting
				// updateExitLoginEvent. This way, any subscriber that reads the login preferences
				// already sees the cleared ids.
				loginEditor.putString("userId", "");
				loginEditor.putString("userIdh5", "");
				loginEditor.commit();
				EventBus.getDefault().post(new updateExitLoginEvent("退出登录"));
				// Asks the share API to drop the WEIXIN authorization. Every callback only logs,
				// so a failure here does not stop the logout.
				UMShareAPI.get(SettingActivity.this).deleteOauth(SettingActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA share_media) {
						Log.v("deleteOauth---onStart", "onStart");
					}

					@Override
					public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
						Log.v("deleteOauth---onComplete", "onComplete");
					}

					@Override
					public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
						Log.v("deleteOauth---onError", "onError");
					}

					@Override
					public void onCancel(SHARE_MEDIA share_media, int i) {
						Log.v("deleteOauth---onCancel", "onCancel");
					}
				});

				// Runs right after the request is made and does not wait for any deleteOauth
				// callback.
				finish();
			}
		});
		findViewById(R.id.rl_about).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this, AboutActivity.class);
				startActivity(intent);
			}
		});

		// The dialog reads the current code itself. This row only opens it.
		findViewById(R.id.rl_textss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showTextSizeDialog();
			}
		});

	}


	protected void setStatusBar() {
		// Offset 0 is passed for the settings container, so the layout is not pushed down by an
		// extra status bar height.
		StatusBarUtil.setTranslucentForImageView(this, 0, layout_setting_container);
		StatusBarUtil.setLightStatusBar(this, true);
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * 连续点击
	 * 如果开始点击，则mHits各数组元素均为0，依次左移，末位补上开机时间；
	 * 判断点击间隔，如果第一个元素大于等于（当前开机时间-规定间隔时间），则有效。
	 *
	 * @param counts   点击次数
	 * @param duration 规定间隔时间
	 */
	private void continuousClick(int counts, long duration) {
		// Shifts every tap time one place left, dropping the oldest, so the newest can be stored
		// in the last slot.
		System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
		mHits[mHits.length - 1] = SystemClock.uptimeMillis();
		// The burst counts when the oldest of the five stored taps is no older than DURATION. For
		// example, with taps at 50000, 50200, 50400, 50600 and 50800 ms, mHits[0] is 50000, which
		// is at least 50800 - 1000 = 49800, so the toast shows.
		if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
			// Joins the channel meta-data, the channel, the Android id and the IMEI with commas,
			// then adds the push token after "---".
			Toast.makeText(SettingActivity.this, UMUtils.getAppMetaData(SettingActivity.this, "UMENG_CHANNEL") + "," + ChannelUtils.getChannel(SettingActivity.this) + "," + DeviceUtils.getAndroidId(this) + "," + DeviceUtils.getIMEI(this) + "---" + XGPushConfig.getToken(getApplicationContext()), Toast.LENGTH_LONG).show();
			// Starting over with zeros means the next toast needs five new taps inside the window.
			mHits = new long[COUNTS];// 重新初始化数组
		}
	}


	/**
	 * Kept in a field so the rl_delete handler can check and dismiss the dialog. It is overwritten
	 * on each call.
	 */
	private CustomDialog textSizeDialog;

	TextView tv_text_size;
	private SharedPreferences loginPrefs;
	private SharedPreferences textSizePrefs;
	private SharedPreferences.Editor loginEditor;
	private SharedPreferences.Editor textSizeEditor;


	/**
	 * Builds a new dialog on each call and stores it in textSizeDialog. The size rows only write
	 * the preference and post RefreshTextSize. tv_text_size is updated only when rl_delete is
	 * tapped.
	 */
	public void showTextSizeDialog() {
		// The inflated view is passed to CustomDialog and is also searched below for the rows and
		// boxes, so the listeners attach to the views the dialog shows.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete_share, null);
		textSizeDialog = new CustomDialog(this, R.style.customDialog, R.layout.dialog_delete_share, view);
		textSizeDialog.setCanceledOnTouchOutside(true);
		textSizeDialog.setCancelable(true);
		textSizeDialog.show();
		final CheckBox size_smal = (CheckBox) view.findViewById(R.id.check_size_smal);
		final CheckBox size_normal = (CheckBox) view.findViewById(R.id.check_size_normal);
		final CheckBox size_big = (CheckBox) view.findViewById(R.id.check_size_big);
		final CheckBox size_larg = (CheckBox) view.findViewById(R.id.check_size_larg);
		final RelativeLayout size_smal1 = (RelativeLayout) view.findViewById(R.id.size_smal);
		final RelativeLayout size_normal1 = (RelativeLayout) view.findViewById(R.id.size_normal);
		final RelativeLayout size_big1 = (RelativeLayout) view.findViewById(R.id.size_big);
		final RelativeLayout size_larg1 = (RelativeLayout) view.findViewById(R.id.size_larg);
		SharedPreferences preferences = getSharedPreferences("TextSize", Context.MODE_PRIVATE);
		// Checks exactly one box for codes 0, 1, 2 and 4. Any other code leaves all four boxes as
		// the layout sets them.
		int TextSize = preferences.getInt("TextSize", 0);
		if (TextSize == 1) {
			size_smal.setChecked(true);
			size_normal.setChecked(false);
			size_big.setChecked(false);
			size_larg.setChecked(false);
		}
		if (TextSize == 2) {
			size_smal.setChecked(false);
			size_normal.setChecked(false);
			size_big.setChecked(true);
			size_larg.setChecked(false);
		}
		if (TextSize == 4) {
			size_smal.setChecked(false);
			size_normal.setChecked(false);
			size_big.setChecked(false);
			size_larg.setChecked(true);
		}
		if (TextSize == 0) {
			size_smal.setChecked(false);
			size_normal.setChecked(true);
			size_big.setChecked(false);
			size_larg.setChecked(false);
		}

		// Each row writes its code, commits it, posts the refresh, then checks its own box and
		// clears the other three.
		size_smal1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textSizeEditor.putInt("TextSize", 1);// 1 小 0 正常
				textSizeEditor.commit();
				EventBus.getDefault().post(new RefreshTextSize("刷新任务"));
				size_smal.setChecked(true);
				size_normal.setChecked(false);
				size_big.setChecked(false);
				size_larg .setChecked(false);
			}
		});
		size_normal1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textSizeEditor.putInt("TextSize", 0);// 1 小 0 正常
				textSizeEditor.commit();
				EventBus.getDefault().post(new RefreshTextSize("刷新任务"));
				size_smal.setChecked(false);
				size_normal.setChecked(true);
				size_big.setChecked(false);
				size_larg .setChecked(false);
			}
		});
		size_big1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textSizeEditor.putInt("TextSize", 2);// 2大 1 小 0 正常 4特大
				textSizeEditor.commit();
				EventBus.getDefault().post(new RefreshTextSize("刷新任务"));
				size_smal.setChecked(false);
				size_normal.setChecked(false);
				size_big.setChecked(true);
				size_larg .setChecked(false);
			}
		});
		size_larg1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textSizeEditor.putInt("TextSize", 4);// 2大 1 小 0 正常 4特大
				textSizeEditor.commit();
				EventBus.getDefault().post(new RefreshTextSize("刷新任务"));
				size_smal.setChecked(false);
				size_normal.setChecked(false);
				size_big.setChecked(false);
				size_larg .setChecked(true);
			}
		});
		// The boxes repeat the row handlers because a tapped CheckBox handles the click itself.
		// setChecked(true) runs after the box's own toggle, so tapping the box that is already
		// checked leaves it checked.
		size_smal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textSizeEditor.putInt("TextSize", 1);// 2大 1 小 0 正常
				textSizeEditor.commit();
				EventBus.getDefault().post(new RefreshTextSize("刷新任务"));
				size_smal.setChecked(true);
				size_normal.setChecked(false);
				size_big.setChecked(false);
				size_larg .setChecked(false);
			}
		});
		size_normal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textSizeEditor.putInt("TextSize", 0);// 2大 1 小 0 正常
				textSizeEditor.commit();
				EventBus.getDefault().post(new RefreshTextSize("刷新任务"));
				size_smal.setChecked(false);
				size_normal.setChecked(true);
				size_big.setChecked(false);
				size_larg .setChecked(false);
			}
		});
		size_big.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textSizeEditor.putInt("TextSize", 2);// 2大 1 小 0 正常
				textSizeEditor.commit();
				EventBus.getDefault().post(new RefreshTextSize("刷新任务"));
				size_smal.setChecked(false);
				size_normal.setChecked(false);
				size_big.setChecked(true);
				size_larg .setChecked(false);
			}
		});
		size_larg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textSizeEditor.putInt("TextSize", 4);// 2大 1 小 0 正常
				textSizeEditor.commit();
				EventBus.getDefault().post(new RefreshTextSize("刷新任务"));
				size_smal.setChecked(false);
				size_normal.setChecked(false);
				size_big.setChecked(false);
				size_larg .setChecked(true);
			}
		});
		view.findViewById(R.id.rl_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reads the code back from preferences rather than from the boxes, so the label
				// shows what was committed.
				SharedPreferences preferences = SettingActivity.this.getSharedPreferences("TextSize", Context.MODE_PRIVATE);
				int TextSize = preferences.getInt("TextSize", 0);
				if (TextSize == 1) {
					tv_text_size.setText("小");
				}
				if (TextSize == 2) {
					tv_text_size.setText("大");
				}
				if (TextSize == 4) {
					tv_text_size.setText("特大");
				}
				if (TextSize == 0) {
					tv_text_size.setText("标准");
				}
				// The check skips the dismiss when the dialog was already closed, for example by a
				// tap outside it.
				if (textSizeDialog != null && textSizeDialog.isShowing()) {
					textSizeDialog.dismiss();
				}

			}
		});


	}

}
