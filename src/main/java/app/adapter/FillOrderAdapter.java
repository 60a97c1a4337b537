/*
 * Binds a list of ShoppingGoods to order-summary rows that show attribute text, buy count, name,
 * price and an image loaded through the shared Universal Image Loader instance. getView reuses
 * recycled rows through a holder stored in each row's tag. onClick changes a goods item's buy
 * count directly in the same list the rows read from, then calls notifyDataSetChanged so the rows
 * redraw with the new count. Any view handled by onClick must carry its row position as an Integer
 * tag.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.model.ShoppingGoods;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import app.callback.StateCallback;
import app.util.CurrencyUtil;
import app.util.ToastUtil;

public class FillOrderAdapter extends BaseAdapter implements View.OnClickListener{
    protected Context context;
    protected List<ShoppingGoods> goodsList;
    private StateCallback callback;
    protected LayoutInflater inflater;
    
    private ImageLoader imageLoader;
    /**
     * Built once in the constructor and reused for every row. RGB_565 halves bitmap memory, memory
     * and disk caching are both on, and a missing or failed URL shows the image_false drawable.
     */
    private DisplayImageOptions displayOptions;
    
    public FillOrderAdapter(Context context, List<ShoppingGoods> goodsList) {
        super();
        this.context = context;
        this.goodsList = goodsList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                                        .considerExifParams(true)
                                        .bitmapConfig(Bitmap.Config.RGB_565)
                                        .showImageForEmptyUri(R.drawable.image_false)
                                        .showImageOnFail(R.drawable.image_false)
                                        .cacheInMemory(true)
                                        .cacheOnDisk(true)
                                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                                        .build();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing here.
        return goodsList==null?0:goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FillOrderHolder holder;
        // Only newly inflated rows call findViewById. Recycled rows take the holder saved in their
        // tag, so each row's views are looked up once.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_fill_order, null);
            holder = new FillOrderHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.textview_classification);
            holder.countText = (TextView) convertView.findViewById(R.id.textview_buy_count);
            holder.priceText = (TextView) convertView.findViewById(R.id.item_goods_price);
            holder.titleText = (TextView) convertView.findViewById(R.id.item_goods_name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.item_goods_icon);
            convertView.setTag(holder);
        } else {holder = (FillOrderHolder) convertView.getTag();}

        holder.nameText.setText(goodsList.get(position).getProductAttrsValues());
        holder.countText.setText("x"+goodsList.get(position).getBuyCount());
        imageLoader.displayImage(goodsList.get(position).getImagePath(), holder.iconView,displayOptions);
        holder.titleText.setText(goodsList.get(position).getProductName());
        // The price is passed through formatPrice, then through the currency format pattern, then
        // through formatPrice again on the formatted string.
        holder.priceText.setText(ToastUtil.formatPrice(String.format(CurrencyUtil.getCurrencyFormat(), ToastUtil.formatPrice(goodsList.get(position).getProductPrice()))));
        
		return convertView;
	}
    
    @Override
	public void onClick(View v) {
		int buyCount;
		switch (v.getId()) {
		case R.id.button_add:
			// The buy count is stored as a string, so it is parsed, incremented and written back
			// as a string. A non-numeric count throws NumberFormatException.
			buyCount = Integer.valueOf(goodsList.get((Integer) v.getTag()).getBuyCount());
			goodsList.get((Integer) v.getTag()).setBuyCount(String.valueOf(buyCount+1));
			notifyDataSetChanged();
			break;

		case R.id.button_subtract:
			buyCount = Integer.valueOf(goodsList.get(Integer.valueOf(v.getTag().toString())).getBuyCount());
			// The decrement runs only when the result stays above zero. A count of 1 stays at 1
			// and nothing is redrawn, so the count never drops below 1 through this path.
			if ((buyCount-1) > 0) {
				goodsList.get((Integer) v.getTag()).
				setBuyCount(String.valueOf(buyCount-1));
				notifyDataSetChanged();					
			}
			break;
			
		}		
	}
    
	static class FillOrderHolder {
        private TextView nameText;
        private TextView countText;
        private TextView priceText;
        private TextView titleText;
        private ImageView iconView;
    }

}
