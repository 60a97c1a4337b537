/*
 * Builds an after-sale request for one order item: the user picks a reason, adds up to three
 * cropped photos and a note, then submits. Photos come from the camera or the album through the
 * photo dialog's onResult codes, pass through the system crop screen and fill the three slots in
 * order, with picCount as the next free slot. On submit, uploadNextImage uploads the filled slots
 * one at a time through uploadImage, each result going to an AfterSaleItemHandler for that slot,
 * then retries the failed slots. Once nothing is left it calls submitRefund with pendingImages.
 * The reason list is fetched on the first tap of the reason row.
 */
package com.zenvizo.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.OrderGoods;
import com.zenvizo.model.Reason;
import com.zenvizo.view.ChooseHeadPortraitDialog;
import com.zenvizo.view.RefundReasonDialog;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import app.api.ApiUrls;
import app.api.AppConstants;
import app.callback.ResultCallback;
import app.util.BitmapUtil;
import app.util.ImageUtils;
import app.util.ToastUtil;

public class AfterSaleActivity extends BaseActivity implements ResultCallback {
	private com.loopj.android.http.AsyncHttpClient httpClient;
	private LinearLayout reasonLayout;
	TextView reasonText;
	RefundReasonDialog reasonDialog;
	ArrayList<Reason> reasons;
	private TextView returnMoneyText, moneyTipsText;
	private boolean[] picAdded;
	private Uri photoUri;
	private EditText noteEdit;
	private Button submitButton;

	private ImageView[] picViews;
	private String[] picPaths;
	private ImageView[] deleteViews;
	private ChooseHeadPortraitDialog photoDialog;

	/**
	 * Request codes tell the results apart in onActivityResult: camera and album results are both
	 * sent on to crop, and the crop result fills a slot.
	 */
	public final int REQUEST_ALBUM = 0;
	public final int REQUEST_CAMERA = 1;
	public final int REQUEST_CROP = 2;

	public final String IMAGE_TYPE = "image/*";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_apply_after_sale);
		setTitleText(getString(R.string.apply_after_sale_string));

		httpClient = MyApplication.getHttpClient();
		reasons = new ArrayList<>();
		orderGoods = (OrderGoods) getIntent().getSerializableExtra("orderGoods");
		// Must exist before any delete, since removePicture clears it.
		failedPicIndexes = new ArrayList<>();
		initViews();
	}

	/**
	 * picCount is both the number of filled slots and the index of the next free one. Slots fill
	 * from 0 upward and stay contiguous, because deletes shift the later pictures left.
	 */
	String picturePath = null;
	private int picCount = 0;

	private void initViews() {
		photoDialog = new ChooseHeadPortraitDialog(this, this);
		reasonLayout = (LinearLayout) findViewById(R.id.linearlayout_refund_reason);
		reasonLayout.setOnClickListener(this);

		reasonText = (TextView) findViewById(R.id.textview_reason);
		// Three parallel per-slot arrays: filled flag, file path, and below, the thumbnail view
		// and its delete button.
		picAdded = new boolean[3];
		picPaths = new String[3];
		noteEdit = (EditText) findViewById(R.id.editext_refund_reason);
		submitButton = (Button) findViewById(R.id.button_apply_refund);
		submitButton.setOnClickListener(this);

		picViews = new ImageView[3];
		picViews[0] = (ImageView) findViewById(R.id.imageview_comment_pic_1);
		picViews[1] = (ImageView) findViewById(R.id.imageview_comment_pic_2);
		picViews[2] = (ImageView) findViewById(R.id.imageview_comment_pic_3);

		picViews[0].setOnClickListener(this);
		picViews[1].setOnClickListener(this);
		picViews[2].setOnClickListener(this);

		deleteViews = new ImageView[3];
		deleteViews[0] = (ImageView) findViewById(R.id.imageview_delete_1);
		deleteViews[1] = (ImageView) findViewById(R.id.imageview_delete_2);
		deleteViews[2] = (ImageView) findViewById(R.id.imageview_delete_3);
		deleteViews[0].setOnClickListener(this);
		deleteViews[1].setOnClickListener(this);
		deleteViews[2].setOnClickListener(this);

		returnMoneyText = (TextView) findViewById(R.id.textview_return_money);
		moneyTipsText = (TextView) findViewById(R.id.textview_money_tips);

		if (orderGoods != null) {
			// Refund shown is unit price times quantity. For example shop_price "12.5" and
			// buynumber "2" give 25.0, shown as "25.0". A non-numeric value makes the parse throw.
			int num = Integer.parseInt(orderGoods.getBuynumber());
			double earnPrice = Double.parseDouble(orderGoods.getShop_price());

			returnMoneyText.setText(earnPrice * num + "");
			moneyTipsText.setText(String.format(
					getString(R.string.refund_money_tips_string), earnPrice
							* num + ""));
		}
	}

	/**
	 * Posts type 3 and the user id (empty when logged out), and the reply goes to an
	 * AfterSaleReasonHandler.
	 */
	private void requestReasons() {
		String uid = "";
		if (MyApplication.getInstance().getUserInfo() != null) {
			uid = MyApplication.getInstance().getUserInfo().getCenter().getId();
		}

		RequestParams params = new RequestParams();
		params.put("type", 3);
		params.put("uid", uid);
		httpClient.post(ApiUrls.RETURN_REASON_URL,
				params, new AfterSaleReasonHandler(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.linearlayout_refund_reason:
			// The first tap fetches the reasons behind a progress dialog. Once reasons is
			// non-empty, the tap only reopens reasonDialog.
			if (reasons.size() <= 0) {
				showProgress();
				requestReasons();
			} else {
				reasonDialog.show();
			}
			break;
		case R.id.imageview_comment_pic_1:
			// Only an empty slot opens the photo chooser. The new photo still lands in slot
			// picCount, not in the tapped slot.
			if (!picAdded[0]) {
				photoDialog.show();
			}
			break;
		case R.id.imageview_delete_1:
			// shiftPicturesLeft moves the pictures after the tapped slot down one, then removePicture
			// clears the last filled slot, so the tapped picture is the one removed. Also clears any
			// upload state, so the next submit uploads every slot again.
			shiftPicturesLeft(0);
			removePicture();
			break;
		case R.id.imageview_comment_pic_2:
			if (!picAdded[1]) {
				photoDialog.show();
			}
			break;
		case R.id.imageview_delete_2:
			shiftPicturesLeft(1);
			removePicture();
			break;
		case R.id.imageview_comment_pic_3:
			if (!picAdded[2]) {
				photoDialog.show();
			}
			break;
		case R.id.imageview_delete_3:
			shiftPicturesLeft(2);
			removePicture();
			break;
		case R.id.button_apply_refund:
			// A reason must be shown before submitting, since submitRefund reads
			// reasons.get(reasonIndex).
			if (reasonText.getText().toString().length() > 0) {
				showProgress();
				// With photos, the upload chain runs first and ends in submitRefund. Without
				// photos, pendingImages is sent straight away, "" unless earlier uploads filled
				// it.
				if (picCount > 0) {
					uploadNextImage();
				} else {
					submitRefund(pendingImages);
				}
			} else {
				ToastUtil
						.showToast(this, getString(R.string.plz_input_refund_content));
			}
			break;
		}
	}

	/**
	 * Drops the last filled slot after the shift. Example with two photos, deleting slot 0: the
	 * shift copies slot 1 into 0 and resets slot 2's picture, then picCount goes from 2 to 1 and
	 * slot 1's flag, path and delete button are cleared.
	 */
	private void removePicture() {
		failedPicIndexes.removeAll(failedPicIndexes);
		pendingImages = "";
		currentUploadIndex = -1;
		picCount--;
		deleteViews[picCount].setVisibility(View.INVISIBLE);
		picAdded[picCount] = false;
		picPaths[picCount] = "";
	}

	/**
	 * Copies every slot after index one place left and puts the placeholder drawable on slot 2.
	 * picAdded is not shifted, because removePicture then clears the last filled slot.
	 */
	private void shiftPicturesLeft(int index) {
		for (int i = index; i < 3; i++) {
			if ((i + 1) == 3) {
				picViews[2].setBackgroundDrawable(this.getResources().getDrawable(R.drawable.kkk));
			} else {
				picViews[i].setBackgroundDrawable(picViews[i + 1]
						.getBackground());
				picPaths[i] = picPaths[i + 1];
			}
		}
	}

	private void uploadImage(int index) {

		// The handler is made before the try so the catch can send it the failure.
		AfterSaleItemHandler handler = new AfterSaleItemHandler(this, index);
		try {
			RequestParams params = new RequestParams();
			File picFile = new File(picPaths[index]);
			// A missing file counts as a failed upload, so the upload chain goes on.
			params.put("retuimg", picFile);
			httpClient.post(
					ApiUrls.UPLOAD_RETURN_IMAGE_URL, params, handler);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Status 0 with no headers or body sends the missing file down the same failure path
			// as a failed request.
			handler.sendFailureMessage(0, null, null, e);
		}
	}

	/**
	 * Index into reasons of the chosen reason, used by submitRefund.
	 */
	int reasonIndex = 0;
	/**
	 * Sent as "retimg" by submitRefund.
	 */
	String pendingImages = "";
	/**
	 * Last slot tried in the first upload pass; -1 means none yet, so the next pass starts at slot
	 * 0.
	 */
	private int currentUploadIndex = -1;
	/**
	 * Picks the "opt" value: 1 when true, otherwise 2.
	 */
	private boolean isReturnOnly = false;

	/**
	 * Uploads the next selected picture, retries the failed ones, or submits
	 * the request once nothing is left to upload.
	 */
	final void uploadNextImage() {
		// First pass walks slots in order while they are filled. When that ends, the upload moves
		// on to the failed indexes collected in failedPicIndexes. Once those are used up, a
		// failure toast is shown and uploadIndex is reset, so the next submit tries them again.
		if (currentUploadIndex + 1 < 3
				&& (picAdded[currentUploadIndex + 1]) == true) {
			// Example with two photos: successive calls upload slot 0, then slot 1. On the third
			// call picAdded[2] is false, so the first pass ends. The "< 3" test keeps picAdded
			// from being read past its end.
			currentUploadIndex += 1;
			failedFile = "";
			uploadImage(currentUploadIndex);
		} else if (failedPicIndexes.size() > 0) {
			if (uploadIndex < failedPicIndexes.size()) {
				uploadImage(failedPicIndexes.get(uploadIndex));
				uploadIndex += 1;
			} else {
				uploadIndex = 0;
				ToastUtil.showToast(this, String.format(
						getString(R.string.upload_image_failed_tips_string), failedFile));
				failedFile = "";
				hideProgress();
			}

		}

		else {
			submitRefund(pendingImages);
		}
	}

	/**
	 * Position in failedPicIndexes for the retry pass. failedFile is the text put into the failure
	 * toast.
	 */
	int uploadIndex = 0;
	String failedFile = "";

	/**
	 * Posts the order item id, opt, an empty "order", the chosen reason id, the note and the
	 * images string, and the reply goes to a RefundRequestHandler.
	 */
	private void submitRefund(String images) {
		RequestParams params = new RequestParams();
		params.put("id", orderGoods.getOid());
		params.put("opt", isReturnOnly ? 1 : 2);
		params.put("order", "");
		params.put("rea", reasons.get(reasonIndex).getId());
		params.put("note", noteEdit.getText().toString());
		params.put("retimg", images);
		httpClient.post(ApiUrls.HANDLE_RETURN_URL,
				params, new RefundRequestHandler(this));
	}

	private OrderGoods orderGoods;
	ArrayList<Integer> failedPicIndexes;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog from outliving the activity's window.
		if (reasonDialog != null && reasonDialog.isShowing()) {
			reasonDialog.dismiss();
		}
	}

	private String tempPhotoName;

	@Override
	public void onResult(Object result) {
		// Photo dialog codes: 1 takes a picture, 2 picks from the album, 3 only closes the dialog.
		// equals compares against a boxed Integer, so the result must be an Integer to match.
		if (result.equals(1)) {
			// The camera writes to APP_DIR/temp.jpg, so the folder is created first. Every capture
			// reuses and overwrites that one file.
			File parent = new File(AppConstants.APP_DIR);
			if (!parent.exists()) {
				parent.mkdirs();
			}
			tempPhotoName = "temp.jpg";
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(AppConstants.APP_DIR, tempPhotoName)));
			startActivityForResult(intent, REQUEST_CAMERA);
			photoDialog.dismiss();
		} else if (result.equals(2)) {
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.setType(IMAGE_TYPE);
			startActivityForResult(Intent.createChooser(i, null), REQUEST_ALBUM);
			photoDialog.dismiss();
		} else if (result.equals(3)) {
			photoDialog.dismiss();
		}
	}

	public String getRealPath(Uri uri) {
		// managedQuery ties the cursor to the activity's lifecycle. The file path is read from the
		// DATA column of the first row.
		Cursor cursor = this.managedQuery(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(index);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Album and camera both decode the picture, insert it into MediaStore and crop the new
			// content Uri. photoUri keeps that Uri for the crop result.
			if (requestCode == REQUEST_ALBUM) {
				Uri uri = data.getData();
				String filePath = getRealPath(uri);
				Bitmap bit = new BitmapUtil().decodeFile(filePath);
				Uri path = Uri.parse(MediaStore.Images.Media.insertImage(
						this.getContentResolver(), bit, null, null));
				photoUri = path;
				cropImage(path);
			}
			if (requestCode == REQUEST_CAMERA) {
				String filePath = AppConstants.APP_DIR + "/" + tempPhotoName;
				System.out.println("ppppp=" + filePath);
				Bitmap bit = new BitmapUtil().decodeFile(filePath);
				Uri path = Uri.parse(MediaStore.Images.Media.insertImage(
						this.getContentResolver(), bit, null, null));
				photoUri = path;
				cropImage(path);
			}
			if (requestCode == REQUEST_CROP) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The crop saves over photoUri (EXTRA_OUTPUT, return-data false), so the
					// cropped picture is read back from there rather than from the result extras.
					picturePath = getRealPath(photoUri);
					Bitmap photo;
					try {
						photo = MediaStore.Images.Media.getBitmap(
								this.getContentResolver(), photoUri);
						// Shown as a 50dp square thumbnail in the next free slot.
						picViews[picCount]
								.setBackgroundDrawable(ImageUtils
										.createDrawable(photo,
												ToastUtil.dip2px(this, 50.0F),
												ToastUtil.dip2px(this, 50.0F)));
						picPaths[picCount] = picturePath;
						picAdded[picCount] = true;
						deleteViews[picCount].setVisibility(View.VISIBLE);
						// picCount only advances after the bitmap loads. A read failure leaves the
						// slot empty.
						picCount += 1;
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Asks the system crop screen for a 1:1 JPEG of 250x250 pixels, written back over the input
	 * Uri, with the result handled under REQUEST_CROP.
	 */
	public void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 2);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("scale", true);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("return-data", false);
		startActivityForResult(intent, REQUEST_CROP);
	}
}
