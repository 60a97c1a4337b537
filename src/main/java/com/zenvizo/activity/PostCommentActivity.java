/*
 * Lets the user rate an ordered product, write a comment and attach up to five cropped photos,
 * then publishes the comment. A photo slot is filled from the camera or the gallery as the
 * dialog's onResult picks; onActivityResult copies the image into the media store, sends it to the
 * system crop activity, and puts the result in slot picCount. Slots always fill left to right, and
 * picCount, imagePaths, picSelected and deleteButtons stay in step: a delete shifts later slots
 * left and then clears the last one. On commit, uploadNextImage uploads one selected image per
 * call, then retries the indexes in pendingIndexes, and finally calls submitComment with the
 * uploadedImages string.
 */
package com.zenvizo.activity;

import android.app.Activity;
import android.content.ContentResolver;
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
import android.widget.RatingBar;
import android.widget.TextView;

import app.api.ApiUrls;
import app.api.AppConstants;
import app.callback.ResultCallback;
import app.util.BitmapUtil;
import app.util.CurrencyUtil;
import app.util.ImageOptions;
import app.util.ImageUtils;
import app.util.ToastUtil;

import com.zenvizo.R;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.OrderGoods;
import com.zenvizo.model.User;
import com.zenvizo.view.ChooseHeadPortraitDialog;
import com.zenvizo.view.ProgressDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class PostCommentActivity extends Activity implements ResultCallback,View.OnClickListener{
   
	/**
	 * Besides counting the photos, this is the index of the next free slot, because slots fill in
	 * order: the crop result is written at picCount and picCount is then incremented, while
	 * removeLastPicture decrements it and clears that index.
	 */
	private  int picCount=0;//已添加照片的总数
	
	/**
	 * Request codes that onActivityResult uses to tell gallery, camera and crop results apart.
	 */
	public final int requestPick=0;
	public final int requestCamera=1;
	public final int requestCrop=2;
	/**
	 * Media-store Uri of the copied image; it is both the crop input and the crop output
	 * (EXTRA_OUTPUT), so it is read again once the crop returns.
	 */
	private Uri imageUri;
	public final String imageMimeType="image/*";
	private String imagePath=null;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	private OrderGoods orderGoods;
	private ImageView productIcon;
	private TextView productName;
	private TextView productPrice;
	private RatingBar ratingBar;
	private EditText commentContent;
	private ImageView[] commentPics;
	/**
	 * imagePaths and picSelected are parallel to commentPics and deleteButtons, all of length 5
	 * and indexed by slot.
	 */
	private String[] imagePaths;//缓存已选择的图片路径
	private boolean[] picSelected;
	private ImageView[] deleteButtons;
	private Button commitButton;
	private ChooseHeadPortraitDialog photoDialog;
	/**
	 * Built as "ccimage"+picCount+".jpg" in onResult (for example ccimage2.jpg when two photos are
	 * already attached) and read back when the camera returns.
	 */
	private String captureFileName;
	private AsyncHttpClient httpClient;
	private MyApplication app;
	private User user;
	ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_comment);
		// initData dereferences orderGoods without a check, so callers must put an OrderGoods
		// under "orderGoods".
		orderGoods=(OrderGoods)getIntent().getSerializableExtra("orderGoods");
		imageLoader=com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		initViews();
		// initData must run after initViews because it writes into productIcon, productName and
		// productPrice.
		initData();
	}

	private void initViews(){
		commitButton=(Button)findViewById(R.id.button_commit_comment);
		productIcon=(ImageView)findViewById(R.id.imageview_product_icon);
		productName=(TextView)findViewById(R.id.textview_product_name);
		productPrice=(TextView)findViewById(R.id.textview_comment_price);
		ratingBar=(RatingBar)findViewById(R.id.ratingbar_comment);
		commentContent=(EditText)findViewById(R.id.textview_comment_content);
		commentPics=new ImageView[5];
		commentPics[0]=(ImageView)findViewById(R.id.imageview_comment_pic_1);
		commentPics[1]=(ImageView)findViewById(R.id.imageview_comment_pic_2);
		commentPics[2]=(ImageView)findViewById(R.id.imageview_comment_pic_3);
		commentPics[3]=(ImageView)findViewById(R.id.imageview_comment_pic_4);
		commentPics[4]=(ImageView)findViewById(R.id.imageview_comment_pic_5);
		commentPics[0].setOnClickListener(this);
		commentPics[1].setOnClickListener(this);
		commentPics[2].setOnClickListener(this);
		commentPics[3].setOnClickListener(this);
		commentPics[4].setOnClickListener(this);
		deleteButtons=new ImageView[5];
		deleteButtons[0]=(ImageView)findViewById(R.id.imageview_delete_1);
		deleteButtons[1]=(ImageView)findViewById(R.id.imageview_delete_2);
		deleteButtons[2]=(ImageView)findViewById(R.id.imageview_delete_3);
		deleteButtons[3]=(ImageView)findViewById(R.id.imageview_delete_4);
		deleteButtons[4]=(ImageView)findViewById(R.id.imageview_delete_5);
		deleteButtons[0].setOnClickListener(this);
		deleteButtons[1].setOnClickListener(this);
		deleteButtons[2].setOnClickListener(this);
		deleteButtons[3].setOnClickListener(this);
		deleteButtons[4].setOnClickListener(this);
		commitButton.setOnClickListener(this);
		imagePaths=new String[5];
		picSelected=new boolean[5];
		photoDialog=new ChooseHeadPortraitDialog(this, this);
		progressDialog=new ProgressDialog(this);	
	}
	
	private void initData(){
		httpClient=new AsyncHttpClient();
		app=MyApplication.getInstance();
		// Created here so that delete and commit clicks, which both touch this list, always find
		// it non-null.
		pendingIndexes=new ArrayList<Integer>();
		user=app.getUserInfo();
		imageLoader.displayImage(ApiUrls.getGoodsThumbUrl()+orderGoods.getGthumb(), 
				productIcon, ImageOptions.getInstance().getDefaultOptions());
		productName.setText(orderGoods.getGname());
		productPrice.setText(String.format(CurrencyUtil.getCurrencyFormat(), orderGoods.getShop_price()));
	}
	
	public void back(View view){
		finish();
	}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_comment_pic_1:
			// A filled slot ignores taps. An empty one opens the chooser, but the picked photo
			// always goes to slot picCount, not necessarily the slot that was tapped.
			if(!picSelected[0]){
				photoDialog.show();
			}
			break;
		case R.id.imageview_delete_1:
			// The delete is done in two steps. For example, with 3 photos, deleting slot 1 copies
			// slot 2 into 1 and slot 3 into 2, and resets slot 4 to the default drawable;
			// removeLastPicture then drops picCount to 2 and clears slot 2's flag, path and delete
			// button.
			removePictureAt(0);
			removeLastPicture();
			break;
		case R.id.imageview_comment_pic_2:
			if(!picSelected[1]){
				photoDialog.show();
			}
			break;
		case R.id.imageview_delete_2:
			removePictureAt(1);
			removeLastPicture();
			break;
		case R.id.imageview_comment_pic_3:
			if(!picSelected[2]){
				photoDialog.show();
			}
			break;
		case R.id.imageview_delete_3:
			removePictureAt(2);
			removeLastPicture();
			break;
		case R.id.imageview_comment_pic_4:
			if(!picSelected[3]){
				photoDialog.show();
			}
			break;
		case R.id.imageview_delete_4:
			removePictureAt(3);
			removeLastPicture();
			break;
		case R.id.imageview_comment_pic_5:
			if(!picSelected[4]){
				photoDialog.show();
			}
			break;
		case R.id.imageview_delete_5:
			removePictureAt(4);
			removeLastPicture();
			break;
		case R.id.button_commit_comment:
			String content=commentContent.getText().toString();
			// Empty text is rejected. With no photos the comment is sent straight away with the
			// current uploadedImages string.
			if(content.length()>0){
				progressDialog.show();
				if(picCount>0)
				uploadNextImage();
				else submitComment(uploadedImages);
			}else{
				ToastUtil.showToast(this, getString(R.string.plz_input_comment_content));
			}
			break;
		default:
			break;
		}
	}
	
	
	private void removeLastPicture(){
		// Empties the list and resets the upload progress, so the next commit re-uploads from slot
		// 0 with the new slot layout.
		pendingIndexes.removeAll(pendingIndexes);
		uploadedImages="";
		uploadIndex=0;
		picCount--;
		// picCount is decremented first, so it indexes the last filled slot.
		deleteButtons[picCount].setVisibility(View.INVISIBLE);
		picSelected[picCount]=false;
		imagePaths[picCount]="";
	}
	
	private void removePictureAt(int index){
		// Only backgrounds and paths shift. picSelected stays as it is, and because
		// removeLastPicture clears the tail flag the set flags remain a prefix.
		for(int i=index;i<5;i++){
			if(i+1==5){
				commentPics[4].setBackgroundDrawable(getResources().getDrawable(R.drawable.kkk));
			}else{
				commentPics[i].setBackgroundDrawable(commentPics[i+1].getBackground());
				imagePaths[i]=imagePaths[i+1];
			}
		}
	}
	
	@Override
	public void onResult(Object result) {
		// Dialog results: 1 means camera, 2 means gallery and 3 means cancel. equals on the boxed
		// result matches an Integer of that value.
		if(result.equals(1)){//从相机从选择
			// The directory must exist before the camera app is asked to write into it.
			File photoFile = new File(AppConstants.APP_DIR);
			if (!photoFile.exists()) {
				photoFile.mkdirs();
			}
			captureFileName = "ccimage"+picCount+".jpg";//照片名称
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera writes the full image to this file instead of returning
			// a thumbnail in the result intent.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppConstants.APP_DIR, captureFileName)));
			startActivityForResult(cameraIntent, requestCamera);
			photoDialog.dismiss();

		} else if (result.equals(2)) {//从相册选择
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType(imageMimeType);
			startActivityForResult(Intent.createChooser(intent, null), requestPick);
			photoDialog.dismiss();

		} else if(result.equals(3)){
			photoDialog.dismiss();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, capture or crop leaves the slot empty and picCount unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		/*从相册返回的数据*/	
		if (requestCode == requestPick) {
			// The picked file is decoded and inserted as a new media-store image, so the crop,
			// which writes back to its input Uri, overwrites that copy and not the picked image.
			String path = getPathFromUri(data.getData());
			Bitmap bt=new BitmapUtil().decodeFile(path);
			ContentResolver cr = this.getContentResolver();
			String url =MediaStore.Images.Media.insertImage(cr, bt, null, null);
			imageUri=Uri.parse(url);
			cropImage(imageUri);
		}
		/*从相机返回的数据*/
		if (requestCode == requestCamera){	
			// This must match the file that onResult passed to the camera.
			String capturePath=AppConstants.APP_DIR+"/"+captureFileName;
			System.out.println("ppppp="+capturePath);
			Bitmap bt=new BitmapUtil().decodeFile(capturePath);
			ContentResolver cr = this.getContentResolver();
			String url =MediaStore.Images.Media.insertImage(cr, bt, null, null);
			imageUri=Uri.parse(url);
			cropImage(imageUri);
		}	
		/*返回的剪裁之后的数据*/
		if (requestCode == requestCrop) {
			if(null!=data.getExtras()){
				imagePath = getPathFromUri(imageUri);
				Bitmap bt;
				try {
					// The cropped image is read back from imageUri and drawn as a 50dp square
					// thumbnail in the next free slot.
					bt = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
					commentPics[picCount].setBackgroundDrawable(
							ImageUtils.createDrawable(bt, ToastUtil.dip2px(PostCommentActivity.this, 50.0f),ToastUtil.dip2px(PostCommentActivity.this, 50.0f)));
					imagePaths[picCount]=imagePath;
					picSelected[picCount]=true;
					deleteButtons[picCount].setVisibility(View.VISIBLE);
					// picCount advances only once the bitmap has loaded. On an IO exception the
					// slot stays empty.
					picCount++;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/***
	 * 剪裁图片
	 * @param uri 原图的Uri
	 */
	public void cropImage(Uri uri) {		
		// aspectX and aspectY of 2:2 give a square crop that is scaled to 250x250 pixels. With
		// return-data false the result is written to the Uri rather than returned in extras.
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
		intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("return-data", false);
		startActivityForResult(intent, requestCrop);	
	}
	
	
	/***
	 * 获取图片的绝对路径
	 * @param uri 根据Uri获取对应的文件路径
	 */
	public String getPathFromUri(Uri uri) {
		// Queries the DATA column for the Uri and returns the first row's file path. managedQuery
		// ties the cursor to this activity's lifecycle.
		String[] proj = {MediaStore.Images.Media.DATA};
		Cursor actualimagecursor = managedQuery(uri,proj,null,null,null);
		int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		String img_path = actualimagecursor.getString(actual_image_column_index);
		return img_path;
	}
 	
	/**
	 * Value sent as cimg by submitComment. It is reset to "" whenever a photo is deleted.
	 */
	String uploadedImages="";
	private int uploadIndex=0;
    /**
     * Posts one file under "comimg". If the file is missing, the handler's failure path is
     * triggered directly, so it is handled like a network failure for that position.
     */
    private void uploadImage(int position,boolean isRetry){
		CommentPostResponseHandler handler=new CommentPostResponseHandler(PostCommentActivity.this,position,isRetry);
		try {
			RequestParams params=new RequestParams();
			params.put("comimg", new File(imagePaths[position]));
			httpClient.post(ApiUrls.UPLOAD_COMMENT_IMAGE_URL, params, handler);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			handler.sendFailureMessage(0, null, null, e);
		}
	}
    
    ArrayList<Integer> pendingIndexes;
    int retryIndex=0;
    String failedImages="";
	/**
	 * Each call does one step. Example with 2 photos: call 1 uploads slot 0 and sets uploadIndex
	 * to 1, call 2 uploads slot 1 and sets it to 2, and call 3 finds picSelected[2] false and an
	 * empty pendingIndexes, so it submits. If indexes are pending, one is retried per call; once
	 * retryIndex passes the list, a toast lists failedImages and the progress dialog closes.
	 */
	final void uploadNextImage(){
		// uploadIndex<5 is tested first so picSelected is never read at index 5.
		if(uploadIndex<5&&picSelected[uploadIndex]){
			failedImages="";
			uploadImage(uploadIndex,false);
			uploadIndex++;
		}else if(pendingIndexes.size()<=0){
			submitComment(uploadedImages);
		}else if(pendingIndexes.size()>0){
			if(retryIndex<pendingIndexes.size()){
				uploadImage(pendingIndexes.get(retryIndex),true);
				retryIndex++;
			}else{
				//全部未成功;
				retryIndex=0;
				ToastUtil.showToast(this, String.format(getString(R.string.upload_image_failed_tips_string),failedImages));
				failedImages="";
				progressDialog.dismiss();
			}
		}else{
			submitComment(uploadedImages);
		}
	}
	
	private void submitComment(String images){
		String comment=commentContent.getText().toString();
		// The rating is the bar's progress halved (for example, progress 7 gives 3.5). Only the
		// comment text is URI-encoded; images is appended as it is.
		httpClient.get(ApiUrls.PUBLISH_COMMENT_URL+"oid="+orderGoods.getOid()+"&uid="+user.getCenter().getId()+
				"&comm="+Uri.encode(comment)+"&rank="+ratingBar.getProgress()/2.0+"&cimg="+images, new PostCommentResponseHandler(this));
	}
		
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing the dialog here stops a showing dialog from outliving its window.
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics library can time the page session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
