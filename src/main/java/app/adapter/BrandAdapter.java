/*
 * Renders each brand category as a titled section holding a grid of item thumbnails, built by
 * inflating one row layout per group of two or three items. The category's eachrow value selects
 * either a two-column row sized to about half the screen width or a three-column row sized to a
 * third of it. Thumbnails load asynchronously through Universal Image Loader, from the goods
 * thumbnail base URL plus each item's thumb path. Every filled thumbnail carries its item's cid as
 * its tag, so one shared click handler can open the goods list for that item.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.activity.GoodsItemListActivity;
import com.zenvizo.model.Brand;

import java.util.ArrayList;

import app.api.ApiUrls;
import app.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class BrandAdapter extends BaseAdapter implements View.OnClickListener
{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Read directly by getCount and getItem, so it must be non-null. setData replaces it by
     * reference.
     */
    private ArrayList<Brand> brands;
    private boolean expanded;
    private String label;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageSize imageSize;
    /**
     * Shared by every thumbnail: a placeholder while loading, an image for empty or failed URIs,
     * disk caching, and RGB_565 with in-sample scaling to keep bitmap memory down.
     */
    DisplayImageOptions displayOptions;
    private int columnWidth;
    private int thirdWidth;

    public BrandAdapter(Context context, ArrayList<Brand> brands)
    {
        this.context = context;
        this.brands = brands;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageSize = new ImageSize(500, 500);
        this.displayOptions = new DisplayImageOptions.Builder().considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.image_false)
                .showImageOnLoading(R.drawable.pic_loading).showImageOnFail(R.drawable.image_false).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        // The cast requires the context passed in to be an Activity; any other context fails
        // construction with a ClassCastException.
        WindowManager wm = ((Activity) context).getWindowManager();
        // Row height for two-column rows is half the display width minus ToastUtil.dip2px(context,
        // 6). Example: on a 1080-pixel-wide display this is 540 minus that value.
        this.columnWidth = (wm.getDefaultDisplay().getWidth()) / 2 - ToastUtil.dip2px(context, 6);
        // Row height for three-column rows. Example: 1080 / 3 = 360 pixels, so the row is as tall
        // as one cell is wide.
        this.thirdWidth = wm.getDefaultDisplay().getWidth() / 3;
    }

    public void setData(ArrayList<Brand> brands)
    {
        this.brands = brands;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return brands.size();
    }

    @Override
    public Object getItem(int position)
    {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        BrandViewHolder holder = null;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_home_third_bar, null);
            holder = new BrandViewHolder();
            holder.contentLayout = (LinearLayout) convertView
                    .findViewById(R.id.linearlayout_content_layout);
            holder.titleText = (TextView) convertView.findViewById(R.id.textview_home_title);
            holder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.rll_get_more);
            // A single row holder per section is overwritten for every row inflated in the loop
            // below. It serves only as scratch storage while a row is being filled.
            holder.rowHolder = new BrandRowHolder();
            convertView.setTag(holder);
        }
        else
        {
            holder = (BrandViewHolder) convertView.getTag();
        }
        holder.titleText.setText(brands.get(position).getCatename());
        // Cleared on every bind because a recycled section view still holds the rows built for its
        // previous position.
        holder.contentLayout.removeAllViews();
        int eachrow = brands.get(position).getEachrow();
        // Float division lets ceil round partial rows up. Example: 5 items with eachrow 2 give
        // ceil(2.5) = 3 rows, and the last row holds one item. For an eachrow other than 2 or 3,
        // rows are still added, but their first two cells stay invisible and no image loads.
        int rows = (int) Math.ceil(brands.get(position).getItemArray().size()
                / Float.valueOf(eachrow));
        for (int i = 0; i < rows; i++)
        {
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_brand, null);
            holder.rowHolder.icon1 = (ImageView) layout.findViewById(R.id.goods_iv_icon_1);
            holder.rowHolder.icon2 = (ImageView) layout.findViewById(R.id.goods_iv_icon_2);
            holder.rowHolder.icon3 = (ImageView) layout.findViewById(R.id.goods_iv_icon_3);
            holder.rowHolder.brand1Layout = (LinearLayout) layout
                    .findViewById(R.id.linearlayout_brand_1);
            holder.rowHolder.brand2Layout = (LinearLayout) layout
                    .findViewById(R.id.linearlayout_brand_2);
            holder.rowHolder.brand3Layout = (LinearLayout) layout
                    .findViewById(R.id.linearlayout_brand_3);
            // Both cells start hidden and are shown only when an item exists for them. A short
            // last row therefore leaves empty gaps rather than placeholder cells.
            holder.rowHolder.brand1Layout.setVisibility(View.INVISIBLE);
            holder.rowHolder.brand2Layout.setVisibility(View.INVISIBLE);
            if (eachrow == 2)
            {
                // The height equals columnWidth, so each two-column cell is roughly square.
                layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, columnWidth));
                // Row i covers items 2i and 2i+1. Example: row 2 shows items 4 and 5.
                int index1 = i * 2;
                int index2 = i * 2 + 1;
                int len = brands.get(position).getItemArray().size();
                // GONE rather than INVISIBLE, so the third cell takes no space in two-column rows.
                holder.rowHolder.icon3.setVisibility(View.GONE);
                if (index1 < len)
                {
                    holder.rowHolder.brand1Layout.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(
                            ApiUrls.getGoodsThumbUrl()
                                    + brands.get(position).getItemArray().get(index1).getGthumb(),
                            holder.rowHolder.icon1, displayOptions);
                    // onClick reads this cid back as the goods list id.
                    holder.rowHolder.icon1.setTag(brands.get(position).getItemArray().get(index1)
                            .getCid());
                    holder.rowHolder.icon1.setOnClickListener(this);
                }
                if (index2 < len)
                {
                    holder.rowHolder.brand2Layout.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(
                            ApiUrls.getGoodsThumbUrl()
                                    + brands.get(position).getItemArray().get(index2).getGthumb(),
                            holder.rowHolder.icon2, displayOptions);
                    holder.rowHolder.icon2.setTag(brands.get(position).getItemArray().get(index2)
                            .getCid());
                    holder.rowHolder.icon2.setOnClickListener(this);
                }
            }
            else if (eachrow == 3)
            {
                layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, thirdWidth));
                // Row i covers items 3i to 3i+2. Example: with 7 items, row 2 holds only item 6,
                // so index2 and index3 fail the len checks.
                int index1 = i * 3;
                int index2 = i * 3 + 1;
                int index3 = i * 3 + 2;
                int len = brands.get(position).getItemArray().size();
                ToastUtil.show(ApiUrls.getGoodsThumbUrl()
                        + brands.get(position).getItemArray().get(index1).getGthumb());
                holder.rowHolder.icon3.setVisibility(View.VISIBLE);
                if (index1 < len)
                {
                    holder.rowHolder.brand1Layout.setVisibility(View.VISIBLE);
                    System.out.println(ApiUrls.getGoodsThumbUrl()
                            + brands.get(position).getItemArray().get(index1).getGthumb());
                    imageLoader.displayImage(
                            ApiUrls.getGoodsThumbUrl()
                                    + brands.get(position).getItemArray().get(index1).getGthumb(),
                            holder.rowHolder.icon1, displayOptions);
                    holder.rowHolder.icon1.setTag(brands.get(position).getItemArray().get(index1)
                            .getCid());
                    holder.rowHolder.icon1.setOnClickListener(this);
                }
                if (index2 < len)
                {
                    holder.rowHolder.brand2Layout.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(
                            ApiUrls.getGoodsThumbUrl()
                                    + brands.get(position).getItemArray().get(index2).getGthumb(),
                            holder.rowHolder.icon2, displayOptions);
                    holder.rowHolder.icon2.setTag(brands.get(position).getItemArray().get(index2)
                            .getCid());
                    holder.rowHolder.icon2.setOnClickListener(this);
                }
                // Unlike the first two cells, the third cell's container visibility is never
                // changed here. Only its image and tag are filled.
                if (index3 < len)
                {
                    imageLoader.displayImage(
                            ApiUrls.getGoodsThumbUrl()
                                    + brands.get(position).getItemArray().get(index3).getGthumb(),
                            holder.rowHolder.icon3, displayOptions);
                    holder.rowHolder.icon3.setTag(brands.get(position).getItemArray().get(index3)
                            .getCid());
                    holder.rowHolder.icon3.setOnClickListener(this);
                }
            }
            // Each row is followed by a spacer strip of height ToastUtil.dip2px(context, 4), which
            // separates the rows visually.
            holder.contentLayout.addView(layout);
            LinearLayout whiteLayout = (LinearLayout) inflater.inflate(R.layout.item_white_view,
                    null);
            whiteLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, ToastUtil
                    .dip2px(context, 4)));
            holder.contentLayout.addView(whiteLayout);
        }
        return convertView;
    }

    @Override
    public void onClick(View v)
    {
        // Every thumbnail shares this handler. It relies on the cid tag set in getView to pick the
        // item list to open.
        Intent intent = new Intent(context, GoodsItemListActivity.class);
        intent.putExtra("id", v.getTag().toString());
        context.startActivity(intent);
    }

    /**
     * Caches a section's views. rowHolder is reused as scratch storage for each row built into
     * contentLayout.
     */
    public static class BrandViewHolder
    {
        LinearLayout contentLayout;
        TextView titleText;
        BrandRowHolder rowHolder;
        RelativeLayout moreLayout;
    }

    /**
     * Refers only to the views of the row most recently inflated in getView.
     */
    public static class BrandRowHolder
    {
        ImageView icon1, icon2, icon3;
        LinearLayout brand1Layout, brand2Layout, brand3Layout;
    }
}
