/*
 * Lists product comments with avatar, user name, time, attributes, text, up to five attached
 * images and an optional seller reply. Attached images go through loadCommentImage, which records
 * in requestedUrls the URL each image view last asked for. CommentImageListener checks that map,
 * so a recycled view never shows an image meant for an earlier row. Tapping an attached image
 * reads "position,slot" from its tag and opens ImageScaleActivity with the URLs of all that
 * comment's images and the tapped slot.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiUrls;
import app.util.TimeFormatter;
import app.util.ToastUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.zenvizo.R;
import com.zenvizo.activity.ImageScaleActivity;
import com.zenvizo.model.GoodsComment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentAdapter extends BaseAdapter implements View.OnClickListener {
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	protected Context context;
	protected LayoutInflater inflater;
	protected List<GoodsComment> comments;
	private DisplayImageOptions displayOptions;
	/**
	 * Both fields are rebuilt on each getView and hold only the most recently bound row's values.
	 */
	private SpannableStringBuilder replyText = null;
	private String[] imageUrls;
	/**
	 * The image each comment image view last asked for; a load for another one is stale.
	 */
	final Map<ImageView, String> requestedUrls = new HashMap<ImageView, String>();
	
	public CommentAdapter(Context context,List<GoodsComment> comments) {
		this.context = context;
		this.comments = comments;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		displayOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .showImageOnLoading(R.drawable.image_false)
        .showImageForEmptyUri(R.drawable.image_false)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        .build();
	}

	public int getCount() {
		return comments == null?0:comments.size();
	}

	public Object getItem(int position) {
		return comments.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_comment, null);
			holder = new ViewHolder();
			// Five image slots are built once per inflated row, and all of them share this adapter
			// as click listener.
			holder.images = new ImageView[5];
			holder.images[0] = (ImageView)convertView.findViewById(R.id.comment_image_1);
			holder.images[1] = (ImageView)convertView.findViewById(R.id.comment_image_2);
			holder.images[2] = (ImageView)convertView.findViewById(R.id.comment_image_3);
			holder.images[3] = (ImageView)convertView.findViewById(R.id.comment_image_4);
			holder.images[4] = (ImageView)convertView.findViewById(R.id.comment_image_5);
			holder.images[0].setOnClickListener(this);
			holder.images[1].setOnClickListener(this);
			holder.images[2].setOnClickListener(this);
			holder.images[3].setOnClickListener(this);
			holder.images[4].setOnClickListener(this);
			holder.avatar = (ImageView)convertView.findViewById(R.id.imageview_comment_icon);
			holder.userName = (TextView)convertView.findViewById(R.id.textview_comment_name);
			holder.time = (TextView)convertView.findViewById(R.id.textview_comment_time);
			holder.attributes = (TextView)convertView.findViewById(R.id.textview_pro_color);
			holder.content = (TextView)convertView.findViewById(R.id.textview_comment_content);
			holder.imageContainer = (LinearLayout)convertView.findViewById(R.id.linearlayout_comment_image);
			holder.replyTitle = (TextView)convertView.findViewById(R.id.textview_seller_reply_title);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Both optional sections are hidden first, since a recycled row may still show images or a
		// reply from its previous comment.
		holder.imageContainer.setVisibility(View.GONE);
		holder.replyTitle.setVisibility(View.GONE);
		
		if (comments.get(position).getComimg()!= null&&comments.get(position).getComimg().length()>0) {
			// comimg is a comma-separated list of file names, and split drops trailing empty
			// entries; for example "a.jpg,b.jpg," gives two names. The loop below expects at most
			// five names, one per slot.
			imageUrls = comments.get(position).getComimg().split(",");
			
			holder.imageContainer.setVisibility(View.VISIBLE);
			
			// INVISIBLE rather than GONE keeps the space of unused slots in the row; afterwards
			// the first imageUrls.length slots are made visible.
			for (int i=0;i<5;i++) {
				holder.images[i].setVisibility(View.INVISIBLE);
			}

			List<String> list = new ArrayList<String>();
			for (int j=0;j<imageUrls.length;j++) {
				holder.images[j].setVisibility(View.VISIBLE);
			}
			// Each present name is prefixed with the comment image base. For example, three names
			// load slots 0 to 2 and leave slots 3 and 4 invisible.
			if (imageUrls.length>0) {
				loadCommentImage(ApiUrls.COMMENT_ORIGINAL_URL+imageUrls[0], holder.images[0]);
			}
			if (imageUrls.length>1) {
				loadCommentImage(ApiUrls.COMMENT_ORIGINAL_URL+imageUrls[1], holder.images[1]);
			}
			if (imageUrls.length>2) {
				loadCommentImage(ApiUrls.COMMENT_ORIGINAL_URL+imageUrls[2], holder.images[2]);
			}
			if (imageUrls.length>3) {
				loadCommentImage(ApiUrls.COMMENT_ORIGINAL_URL+imageUrls[3], holder.images[3]);
			}
			if (imageUrls.length>4) {
				loadCommentImage(ApiUrls.COMMENT_ORIGINAL_URL+imageUrls[4], holder.images[4]);
			}
			
			// All five slots get a "position,slot" tag, such as "4,2" for the third image of row
			// 4, which onClick parses.
			holder.images[0].setTag(position+","+0);
			holder.images[1].setTag(position+","+1);
			holder.images[2].setTag(position+","+2);
			holder.images[3].setTag(position+","+3);
			holder.images[4].setTag(position+","+4);
		}
		if (comments.get(position).getReply() != null&&comments.get(position).getReply().length()>0) {
			holder.replyTitle.setVisibility(View.VISIBLE);
			holder.replyTitle.setText(String.format(context.getString(R.string.seller_reply_string), comments.get(position).getReply()));
			replyText = new SpannableStringBuilder(holder.replyTitle.getText());
			// The span runs from character 0 to 5, so the first five characters of the formatted
			// seller_reply_string are coloured and bolded; that text must be at least five
			// characters long.
			replyText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.reply_title_color)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			replyText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.replyTitle.setText(replyText);
		}
		holder.attributes.setText(comments.get(position).getGsattr());
		holder.content.setText(comments.get(position).getContent());
		holder.userName.setText(comments.get(position).getUname());
		// addtime must parse as a long; otherwise Long.parseLong throws NumberFormatException.
		holder.time.setText(TimeFormatter.formatDateTime(Long.parseLong(comments.get(position).getAddtime())));
		
		// The avatar uses displayImage directly, unlike the attached images, which go through
		// loadCommentImage and are set as backgrounds.
		imageLoader.displayImage(ApiUrls.MEMBER_ORIGINAL_URL+comments.get(position).getHead(), holder.avatar,displayOptions);

		return convertView;
	}
	
	static class ViewHolder{
		private ImageView[] images;
		private ImageView avatar;
		private TextView userName;
		private TextView time;
		private TextView attributes;
		private TextView content;
		private TextView replyTitle;
		private LinearLayout imageContainer;
	}
	
	/**
	 * Loads the image asynchronously; CommentImageListener puts the result onto the given view if
	 * the view still asks for it. Until then the view shows no earlier image.
	 */
	private void loadCommentImage(String url,ImageView imageView){
		imageView.setBackgroundDrawable(null);
		requestedUrls.put(imageView, url);
		imageLoader.loadImage(url, displayOptions, new CommentImageListener(this, imageView));
	}

	@Override
	public void onClick(View v) {
		// For example, the tag "3,1" gives position 3 and index 1.
		int position = Integer.parseInt(v.getTag().toString().split(",")[0]);
		int index = Integer.parseInt(v.getTag().toString().split(",")[1]);
		
		ToastUtil.show(""+position);
		// The URL list is rebuilt from the comment's comimg with the same base as in getView, so
		// index matches the tapped image. Both are sent as the "url" and "position" extras.
		String[] urls = comments.get(position).getComimg().split(",");
		
		ArrayList<String> list = new ArrayList<String>();
		for (int i=0;i<urls.length;i++) {
			list.add(ApiUrls.COMMENT_ORIGINAL_URL+urls[i]);
		}
		
		Intent intent = new Intent(context,ImageScaleActivity.class);
		intent.putStringArrayListExtra("url", list);
		intent.putExtra("position", index);
		context.startActivity(intent);
	}
	
	
}
