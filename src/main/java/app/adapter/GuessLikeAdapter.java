/*
 * Binds recommended goods to cells that show name, price and a thumbnail fetched from the goods
 * thumbnail URL. Cells are inflated with LayoutInflater.from when needed and reuse a holder stored
 * in their tag. Images load with the loader's default display options rather than a custom set.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.model.GoodsRecommend;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import app.api.ApiUrls;
import app.util.CurrencyUtil;
import app.util.ToastUtil;

public class GuessLikeAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsRecommend> goodsList;
    
    protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	public GuessLikeAdapter(Context context, List<GoodsRecommend> goodsList) {
		this.context = context;
		this.goodsList = goodsList;
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsRecommendHolder holder;
		// Only new cells call findViewById; recycled cells reuse the holder from their tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_goodsrecommend, null);
			holder = new GoodsRecommendHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.goods_iv_icon_1);
			holder.nameText = (TextView) convertView.findViewById(R.id.goods_tv_name_1);
			holder.priceText = (TextView) convertView.findViewById(R.id.goods_tv_price_1);
			convertView.setTag(holder);
		}else{
			holder = (GoodsRecommendHolder) convertView.getTag();
		}
		
		holder.nameText.setText(goodsList.get(position).getGname());
		// Here the raw shop price is formatted with the currency pattern first, and formatPrice is
		// then applied to that result.
		holder.priceText.setText(ToastUtil.formatPrice(String.format(CurrencyUtil.getCurrencyFormat(), goodsList.get(position).getShop_price())));
		
        imageLoader.displayImage(ApiUrls.getGoodsThumbUrl()+goodsList.get(position).getGthumb(), holder.iconView);
		return convertView;
	}
	
	static class GoodsRecommendHolder{
		ImageView iconView;
		TextView nameText;
		TextView priceText;
	}
}
