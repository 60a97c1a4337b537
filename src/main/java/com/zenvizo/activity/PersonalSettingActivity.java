/*
 * Shows the logged-in user's alias, sex, rank, mobile, email and head image, re-read from the
 * application's user object and preferences on every onResume, and sends taps on each row to
 * another activity, a dialog or a request. Changing the head image runs as a chain:
 * ChooseHeadPortraitDialog reports a choice through onResult, the camera or gallery result is
 * decoded and inserted into MediaStore, that image is cropped in place, and the crop result is
 * shown and uploaded. Logging off goes through logOffDialog, whose buttons are also handled in
 * onClick. The app, user and client fields are only set in loadUserInfo, so onClick and the upload
 * depend on onResume having run first.
 */
package com.zenvizo.activity;

import static com.mob.tools.utils.R.getIdRes;
import static com.mob.tools.utils.R.getLayoutRes;
import static com.mob.tools.utils.R.getStringRes;
import static com.mob.tools.utils.R.getStyleRes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ApiUrls;
import app.api.AppConstants;
import app.callback.ResultCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.util.BitmapUtil;
import app.util.ImageOptions;
import app.util.PreferenceUtils;
import app.util.ToastUtil;

import com.zenvizo.R;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.User;
import com.zenvizo.view.ChooseHeadPortraitDialog;
import de.hdodenhof.circleimageview.CircleImageView;
import com.zenvizo.view.MessageDialog;
import com.zenvizo.view.ProgressDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PersonalSettingActivity extends Activity implements
		ResultCallback, View.OnClickListener {

	/**
	 * Created anew on each head-icon tap; onResult dismisses it, so onResult only works after such
	 * a tap has created it.
	 */
	private ChooseHeadPortraitDialog dialog;
	CircleImageView headIcon;
	private RelativeLayout resetNameLayout, resetPwdLayout, resetPhoneLayout,
			resetSexLayout, logOffLayout, vipLevelLayout, resetEmailLayout;
	private TextView nameText, sexText, phoneText, vipLevelText, emailText;
	private User user;
	private MyApplication app;
	private AsyncHttpClient client;
	ProgressDialog progressDialog;
	/**
	 * The three request codes let onActivityResult tell gallery, camera and crop results apart.
	 */
	public final String IMAGE_TYPE = "image/*";
	public final int REQUEST_GALLERY = 0;
	public final int REQUEST_CAMERA = 1;
	public final int REQUEST_CROP = 2;
	/**
	 * MediaStore uri of the inserted copy; the crop writes back to this same uri, and the
	 * REQUEST_CROP branch reads the result from it.
	 */
	private Uri photoUri;
	/**
	 * Set just before the camera is launched; the REQUEST_CAMERA branch rebuilds the photo path
	 * from it.
	 */
	private String tempPhotoName;
	private Intent intent;
	private MessageDialog logOffDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_mine_layout);
		initViews();
	}

	private void initViews() {
		headIcon = (CircleImageView) findViewById(R.id.circleImageview_head_icon);
		resetNameLayout = (RelativeLayout) findViewById(R.id.relativelayout_reset_name);
		resetPhoneLayout = (RelativeLayout) findViewById(R.id.relativelayout_reset_phone);
		resetPwdLayout = (RelativeLayout) findViewById(R.id.relativelayout_reset_pwd);
		resetSexLayout = (RelativeLayout) findViewById(R.id.relativelayout_reset_sex);
		logOffLayout = (RelativeLayout) findViewById(R.id.relativelayout_log_off);
		vipLevelLayout = (RelativeLayout) findViewById(R.id.relativelayout_vip_level);
		resetEmailLayout = (RelativeLayout) findViewById(R.id.relativelayout_reset_email);
		nameText = (TextView) findViewById(R.id.textview_name);
		phoneText = (TextView) findViewById(R.id.tv_mine_phonenumber);
		sexText = (TextView) findViewById(R.id.tv_sex);
		vipLevelText = (TextView) findViewById(R.id.tv_vip_level);
		emailText = (TextView) findViewById(R.id.tv_mine_email_address);
		headIcon.setOnClickListener(this);
		resetNameLayout.setOnClickListener(this);
		resetPhoneLayout.setOnClickListener(this);
		resetPwdLayout.setOnClickListener(this);
		resetSexLayout.setOnClickListener(this);
		logOffLayout.setOnClickListener(this);
		vipLevelLayout.setOnClickListener(this);
		resetEmailLayout.setOnClickListener(this);
		progressDialog = new ProgressDialog(this);
		// This activity listens to both dialog buttons, and onClick separates them by the
		// button_cancel and button_confirm ids.
		logOffDialog = new MessageDialog(this,
				getString(R.string.logoff_string),
				getString(R.string.logoff_tips_string));
		logOffDialog.setOnNegativeListener(this);
		logOffDialog.setOnPositiveListener(this);
	}

	// 载入用户信息
	private void loadUserInfo() {
		// Re-reading the application user on each resume means a value saved elsewhere with
		// app.setUser appears when this screen comes back to the front.
		app = MyApplication.getInstance();
		user = app.getUserInfo();
		client = MyApplication.getHttpClient();
		nameText.setText(user.getCenter().getAlias());
		sexText.setText(sexLabel(user.getCenter().getSex()));
		vipLevelText.setText(user.getRank().getRank_name());
		phoneText.setText(ToastUtil.formatMobile(user.getCenter().getMobile()));
		// The head image URL is the base member URL plus the file name stored under "head", with
		// fallback display options.
		imageLoader.displayImage(
				ApiUrls.MEMBER_ORIGINAL_URL
						+ PreferenceUtils.getString(PersonalSettingActivity.this,
								"head"), headIcon,
				ImageOptions.getInstance().getFallbackOptions());
		emailText.setText(ToastUtil.formatEmail(user.getCenter().getEmail()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadUserInfo();
		MobclickAgent.onResume(this);
	}

	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_cancel:
			logOffDialog.dismiss();
			break;
		case R.id.button_confirm:
			logOffDialog.dismiss();
			// Stored session keys are cleared first, then the app-wide user is dropped, then the
			// screen closes.
			clearSession();
			app.setUser(null);
			finish();
			break;
		case R.id.circleImageview_head_icon:
			dialog = new ChooseHeadPortraitDialog(this, this);
			dialog.show();
			break;
		case R.id.relativelayout_reset_name:
			Intent intent = new Intent(this, NameResetActivity.class);
			startActivity(intent);
			break;
		case R.id.relativelayout_reset_sex:
			Intent sexIntent = new Intent(this, SexResetActivity.class);
			startActivity(sexIntent);
			break;
		case R.id.relativelayout_reset_phone:
			// The area code comes from the number's length: 8 digits gives "852" and 11 digits
			// gives "86". Any other length shows no dialog.
			String num = PreferenceUtils.getString(PersonalSettingActivity.this,
					"mobileNum");
			if (num.length() == 8) {
				showPhoneConfirmDialog(num, "852");
			} else if (num.length() == 11) {
				showPhoneConfirmDialog(num, "86");
			}
			break;
		case R.id.relativelayout_reset_email:
			// Sends a code to the current email, and passes the mobile number to the response
			// handler along with it.
			sendEmailCode(user.getCenter().getEmail(), user.getCenter()
					.getMobile());
			break;
		case R.id.relativelayout_reset_pwd:
			Intent pwdIntent = new Intent(this, PwdResetActivity.class);
			startActivity(pwdIntent);
			break;
		case R.id.relativelayout_vip_level:
			Intent vipIntent = new Intent(this, VipLevelActivity.class);
			startActivity(vipIntent);
			break;
		case R.id.relativelayout_log_off:
			logOffDialog.show();
			break;

		default:
			break;
		}
	}

	/**
	 * 将传人的性别字符转换成对应的字符串
	 */
	private String sexLabel(String sex) {
		// Maps "1" to the boy string and "2" to the girl string. "3" and any other value map to
		// the keep-secret string.
		return (sex.equals("1") ? getString(R.string.boy_string) : (sex
				.equals("2") ? getString(R.string.girl_string) : (sex
				.equals("3") ? getString(R.string.keep_secret_string)
				: getString(R.string.keep_secret_string))));
	}

	/**
	 * Set in onActivityResult to the file path of the MediaStore copy; uploadHead sends that file.
	 */
	private String imagePath = null;
	ImageLoader imageLoader = ImageLoader.getInstance();

	// 上传头像
	private void uploadHead() {
		// If the file cannot be attached, the progress dialog is dismissed here and a failure
		// toast is shown.
		progressDialog.show();
		try {
			File file = new File(imagePath);
			RequestParams params = new RequestParams();
			// A multipart POST to PROFILE_URL with the file as "myfiles", the user id, and opt
			// "head".
			params.put("myfiles", file);
			params.put("uid", user.getCenter().getId());
			params.put("opt", "head");
			client.post(ApiUrls.PROFILE_URL, params, new HeadUploadResponseHandler(
					PersonalSettingActivity.this));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			progressDialog.dismiss();
			ToastUtil.showToast(this, getString(R.string.modify_head_failed));
		}
	}

	/**
	 * 弹出验证码发送确认对话框
	 * 
	 * @param phone
	 *            要发送验证码的手机号码
	 * @param country
	 *            手机号所在国家的区号
	 */
	public void showPhoneConfirmDialog(final String phone, String country) {
		// Resources are looked up by name. If the style or layout id is not positive, the method
		// returns without showing anything.
		int themeResId = getStyleRes(this, "CommonDialog");
		if (themeResId <= 0) {
			return;
		}
		// For example, phone "13812345678" with country "86" shows "+86 138 1234 5678".
		final String formatedPhone = "+" + country + " " + formatPhone(phone);
		Dialog dialog = new Dialog(this, themeResId);
		int dlgId = getLayoutRes(this, "smssdk_send_msg_dialog");
		if (dlgId <= 0) {
			return;
		}
		dialog.setContentView(dlgId);

		TextView tv = (TextView) dialog.findViewById(getIdRes(this, "tv_phone"));
		tv.setText(formatedPhone);

		TextView tvDialogHint = (TextView) dialog
				.findViewById(getIdRes(this, "tv_dialog_hint"));
		int resId = getStringRes(this, "smssdk_make_sure_mobile_detail");
		if (resId > 0) {
			tvDialogHint.setText(Html.fromHtml(getString(resId)));
		}
		int idBtn = getIdRes(this, "btn_dialog_ok");
		if (idBtn > 0) {
			Button btnOk = (Button) dialog.findViewById(idBtn);
			btnOk.setOnClickListener(new SendCodeClickListener(this, dialog,
					country, phone));
		}

		int idBtnC = getIdRes(this, "btn_dialog_cancel");
		if (idBtnC > 0) {
			Button btnCancel = (Button) dialog.findViewById(idBtnC);
			btnCancel.setOnClickListener(new DismissDialogClickListener(this,
					dialog));
		}
		// A tap outside the dialog closes it, with the same effect as cancel.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 发送邮箱验证码
	 */
	private void sendEmailCode(final String email, final String phone) {
		progressDialog.show();
		RequestParams params = new RequestParams();
		params.put("email", email);
		client.post(ApiUrls.SEND_EMAIL_URL,
				params,
				new EmailCodeResponseHandler(PersonalSettingActivity.this,
						email, phone));
	}

	/**
	 * 将手机号码分割并按顺序插入空格
	 */
	private String formatPhone(String phone) {
		// Reverses the number, inserts a space after every four digits, then reverses it back, so
		// the groups are counted from the end. For "12345678", the reversed text "87654321" gets a
		// space at index 4, giving "8765 4321" and then "1234 5678". The bound is the original
		// length, which makes a step of 5 cover four digits plus the space already inserted.
		StringBuilder builder = new StringBuilder(phone);
		builder.reverse();
		for (int i = 4, len = builder.length(); i < len; i += 5) {
			builder.insert(i, ' ');
		}
		builder.reverse();
		return builder.toString();
	}

	@Override
	public void onResult(Object param) {
		// Codes: 1 means camera, 2 means gallery, 3 means cancel, 4 means upload. The checks are
		// separate ifs that compare with equals against boxed integers.
		if (param.equals(1)) {
			File file = new File(AppConstants.APP_DIR);
			if (!file.exists()) {
				file.mkdirs();
			}
			// The camera writes to APP_DIR/temp.jpg, which each capture overwrites. The directory
			// is created first so the output file has a place to go.
			tempPhotoName = "temp.jpg";
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(AppConstants.APP_DIR, tempPhotoName)));
			startActivityForResult(intent, REQUEST_CAMERA);
			dialog.dismiss();
		}
		if (param.equals(2)) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, null), REQUEST_GALLERY);
			dialog.dismiss();
		}
		if (param.equals(3)) {
			dialog.dismiss();
		}
		if (param.equals(4)) {
			uploadHead();
		}
	}

	public void cropImage(Uri uri) {
		// Requests a square 250 by 250 JPEG crop that is written back over the input uri rather
		// than returned in the intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, REQUEST_CROP);
	}

	/**
	 * Queries the MediaStore DATA column for the uri and returns the first row's file path. The
	 * cursor is managed by the activity through managedQuery.
	 */
	public String getImagePath(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		String img_path = actualimagecursor
				.getString(actual_image_column_index);
		return img_path;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled pick, are ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_GALLERY) {
				// The picked image is resolved to a file path and decoded. It is then inserted
				// into MediaStore as a new image, and that copy, not the original, is cropped and
				// uploaded.
				Bitmap smallBitmap = new BitmapUtil()
						.decodeFile(getImagePath(
								data.getData()));
				Uri uri = Uri
						.parse(MediaStore.Images.Media.insertImage(
								this.getContentResolver(), smallBitmap, null,
								null));
				imagePath = getImagePath(uri);
				photoUri = uri;
				cropImage(uri);
			}
			if (requestCode == REQUEST_CAMERA) {
				// Reads the file that onResult told the camera to write.
				String path = AppConstants.APP_DIR + "/" + tempPhotoName;
				System.out.println("ppppp=" + imagePath);
				Bitmap smallBitmap = new BitmapUtil().decodeFile(path);
				Uri uri = Uri
						.parse(MediaStore.Images.Media.insertImage(
								this.getContentResolver(), smallBitmap, null,
								null));
				imagePath = getImagePath(uri);
				photoUri = uri;
				cropImage(uri);
			}
			if (requestCode == REQUEST_CROP) {
				// The crop overwrote photoUri, so the path and bitmap are read again. If reading
				// fails, the stack trace is printed and nothing is shown or uploaded.
				imagePath = getImagePath(photoUri);
				Bitmap bitmap = null;
				try {
					bitmap = MediaStore.Images.Media.getBitmap(
							this.getContentResolver(), photoUri);
					headIcon.setImageBitmap(bitmap);
					// 上传头像
					uploadHead();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 清除session信息
	private void clearSession() {
		// Each stored session key is set to null, but only when a user was loaded in loadUserInfo.
		if (user != null) {
			PreferenceUtils.put(this, "mob", null);
			PreferenceUtils.put(this, "password", null);
			PreferenceUtils.put(this, "id", null);
			PreferenceUtils.put(this, "head", null);
			PreferenceUtils.put(this, "alias", null);
			PreferenceUtils.put(this, "user_points", null);
			PreferenceUtils.put(this, "sex", null);
			PreferenceUtils.put(this, "favorite", null);
			PreferenceUtils.put(this, "browse", null);
			PreferenceUtils.put(this, "noPlayCount", null);
			PreferenceUtils.put(this, "noSendCount", null);
			PreferenceUtils.put(this, "noCommentCount", null);
			PreferenceUtils.put(this, "rank_id", null);
			PreferenceUtils.put(this, "rank_name", null);
			PreferenceUtils.put(this, "mobileNum", null);
			PreferenceUtils.put(this, "email", null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// dismissed here.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

}
