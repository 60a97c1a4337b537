/*
 * Lays goods out three per row, so adapter position p is a row covering goods 3p to 3p+2. getView
 * binds up to three product slots from those indices and hides the slots past the end of the list.
 * For each slot it starts an asynchronous image load whose listener (ProductIconListener1, 2 or 3)
 * puts the bitmap on that slot's icon. Each icon carries its goods id as a tag and has this
 * adapter as its click listener. A tap therefore opens GoodsDetailsActivity for that id, together
 * with the promotion flag passed to the constructor.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.activity.GoodsDetailsActivity;
import com.zenvizo.model.GoodsItem;

import app.api.ApiUrls;
import app.util.CurrencyUtil;
import app.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

/**
 * 推荐商品网格adapter，每行显示三个商品
 */
public class GoodsRecommendAdapter extends BaseAdapter implements View.OnClickListener{
    private Context context;
    private List<GoodsItem> goods;
    private LayoutInflater inflater;
    DisplayImageOptions displayOptions;
    private ImageSize imageSize;
    private int columnCount;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private boolean useCache;
    /**
     * Passed unchanged to the details screen as the "promot" extra on every click.
     */
    private boolean promotion;


    public GoodsRecommendAdapter(Context context, List<GoodsItem> goods, boolean promotion) {
        this.context = context;
        this.goods = goods;
        this.promotion = promotion;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // These options request disk caching only, with no memory cache. A loading drawable shows
        // while each thumbnail is fetched, and a fallback image shows for an empty or failed URI.
        displayOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.loading)
            .showImageForEmptyUri(R.drawable.image_false)
            .showImageOnFail(R.drawable.image_false)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build();
    }


    /**
     * 通过列数来获取行数
     */
    @Override
    public int getCount() {
        // Rounds up so a partial last row still counts: 7 goods give 7 / 3f = 2.33, which rounds
        // up to 3 rows, and 0 goods give 0 rows.
        return (int) Math.ceil((goods.size()) / 3f);
    }

    /**
     * Returns only the first goods of the row, not all three.
     */
    @Override
    public Object getItem(int position) {
        // Row position starts with goods 3 * position.
        return goods.get(position * 3);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendHolder holder = null;
        // A new row inflates the three-slot layout and caches every slot view in a
        // RecommendHolder; a recycled row reuses the holder from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_goodsrecommend_grid, null);
            holder = new RecommendHolder();
            holder.product1Layout = (LinearLayout) convertView.findViewById(R.id.linearlayout_product_1);
            holder.product2Layout = (LinearLayout) convertView.findViewById(R.id.linearlayout_product_2);
            holder.product3Layout = (LinearLayout) convertView.findViewById(R.id.linearlayout_product_3);
            holder.name1View = (TextView) convertView.findViewById(R.id.goods_tv_name_1);
            holder.name2View = (TextView) convertView.findViewById(R.id.goods_tv_name_2);
            holder.name3View = (TextView) convertView.findViewById(R.id.goods_tv_name_3);
            holder.price1View = (TextView) convertView.findViewById(R.id.goods_tv_price_1);
            holder.price2View = (TextView) convertView.findViewById(R.id.goods_tv_price_2);
            holder.price3View = (TextView) convertView.findViewById(R.id.goods_tv_price_3);
            holder.icon1View = (ImageView) convertView.findViewById(R.id.goods_iv_icon_1);
            holder.icon2View = (ImageView) convertView.findViewById(R.id.goods_iv_icon_2);
            holder.icon3View = (ImageView) convertView.findViewById(R.id.goods_iv_icon_3);

            convertView.setTag(holder);

        } else {
            holder = (RecommendHolder) convertView.getTag();
        }
        // These are the indices of the three goods this row covers; for example, row 2 covers
        // goods 6, 7 and 8.
        int index1 = position * 3 + 0;
        int index2 = position * 3 + 1;
        int index3 = position * 3 + 2;


        // Each present slot makes itself visible and hides the slots after it, and a later present
        // slot turns itself back on, so in the end exactly the slots that have goods are shown.
        // With 7 goods, row 2 has only index 6 in range, so slots 2 and 3 stay INVISIBLE rather
        // than GONE and keep their space in the layout.
        if (index1 < goods.size()) {
            holder.product1Layout.setVisibility(View.VISIBLE);
            holder.product2Layout.setVisibility(View.INVISIBLE);
            holder.product3Layout.setVisibility(View.INVISIBLE);

            holder.name1View.setText(goods.get(index1).getGname());
            holder.price1View.setText(ToastUtil.formatPrice(String.format(CurrencyUtil.getCurrencyFormat(),goods.get(index1).getShop_price())));
            // loadImage does not set the view itself; the listener applies the loaded bitmap as
            // the icon's background.
            imageLoader.loadImage(ApiUrls.getGoodsThumbUrl() + goods.get(index1).getGthumb(),
                    imageSize, displayOptions, new ProductIconListener1(this, holder));
            // onClick reads this goods id back from the tag to decide which goods to open.
            holder.icon1View.setTag(goods.get(index1).getId());
            holder.icon1View.setOnClickListener(this);
        }
        if (index2 < goods.size()) {
            holder.product2Layout.setVisibility(View.VISIBLE);
            holder.product3Layout.setVisibility(View.INVISIBLE);

            holder.name2View.setText(goods.get(index2).getGname());
            holder.price2View.setText(ToastUtil.formatPrice(String.format(CurrencyUtil.getCurrencyFormat(),goods.get(index2).getShop_price())));
            imageLoader.loadImage(ApiUrls.getGoodsThumbUrl() + goods.get(index2).getGthumb(),
                    imageSize, displayOptions, new ProductIconListener2(this, holder));
            holder.icon2View.setTag(goods.get(index2).getId());
            holder.icon2View.setOnClickListener(this);
        }
        if (index3 < goods.size()) {
            holder.product3Layout.setVisibility(View.VISIBLE);
            holder.name3View.setText(goods.get(index3).getGname());
            holder.price3View.setText(ToastUtil.formatPrice(String.format(CurrencyUtil.getCurrencyFormat(),goods.get(index3).getShop_price())));
            imageLoader.loadImage(ApiUrls.getGoodsThumbUrl() + goods.get(index3).getGthumb(),
                    imageSize, displayOptions, new ProductIconListener3(this, holder));
            holder.icon3View.setTag(goods.get(index3).getId());
            holder.icon3View.setOnClickListener(this);
        }


        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag is the goods id set in getView, converted with toString. In this code only icon
        // views use this adapter as their click listener, so every view arriving here carries such
        // a tag.
        Intent intent = new Intent(context,GoodsDetailsActivity.class);
        intent.putExtra("id",v.getTag().toString());
        intent.putExtra("promot",promotion);
        context.startActivity(intent);
    }


    /**
     * Holds the three slot layouts with their name, price and icon views; ProductIconListener1 to
     * 3 keep a reference to it to reach the icon of their slot.
     */
    public static class RecommendHolder {
        LinearLayout product1Layout;
        LinearLayout product2Layout;
        LinearLayout product3Layout;

        TextView name1View;
        TextView name2View;
        TextView name3View;

        TextView price1View;
        TextView price2View;
        TextView price3View;

        ImageView icon1View;
        ImageView icon2View;
        ImageView icon3View;
    }
}
