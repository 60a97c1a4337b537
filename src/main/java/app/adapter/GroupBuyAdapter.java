/*
 * Shows group-buy offers as rows with price, a struck-through original price, sales, a progress
 * bar and a live countdown. Tapping the buy button opens GoodsDetailsActivity with the offer id.
 * Each bind starts a fresh GroupBuyCountDownTimer, and timers are kept in a map keyed by the row's
 * countdown TextView, so rebinding a recycled row cancels its old timer first. The timer writes
 * into the row's views and, when it finishes, tags the button -1, which onClick treats as closed.
 * cancelAllCountDowns stops every timer still held.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.activity.GoodsDetailsActivity;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.GroupBuy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.api.ApiUrls;
import app.util.CurrencyUtil;
import app.util.ToastUtil;

public class GroupBuyAdapter extends BaseAdapter implements View.OnClickListener{
    Context context;
    
    private ImageLoader imageLoader;
    private List<GroupBuy> groupBuyList;
    /**
     * Holds one timer per countdown TextView. Because rows are recycled, the map holds at most one
     * entry per inflated row.
     */
    private HashMap<TextView, CountDownTimer> countDownTimers;
    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;
    
    public GroupBuyAdapter(Context context, List<GroupBuy> groupBuyList) {
        super();
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        countDownTimers = new HashMap<TextView, CountDownTimer>();
        
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        

        this.groupBuyList = groupBuyList;
        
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
        return groupBuyList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupBuyHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_group_buy, null);
            holder = new GroupBuyHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.item_goods_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_goods_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.item_group_buy_price);
            holder.buyNumText = (TextView) convertView.findViewById(R.id.textview_buy_num);
            holder.percentText = (TextView) convertView.findViewById(R.id.textview_percent);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar_groupbuy);
            holder.countDownText = (TextView) convertView.findViewById(R.id.textview_countdown);
            holder.groupButton = (Button) convertView.findViewById(R.id.button_tugou);
            holder.oldPriceText = (TextView) convertView.findViewById(R.id.item_group_buy_price_2);
            convertView.setTag(holder);
        }else{
            holder = (GroupBuyHolder) convertView.getTag();
        }
        
        // The button look is reset on every bind because a recycled row may still carry the
        // finished style set by an earlier timer.
        holder.groupButton.setVisibility(View.VISIBLE);
        holder.groupButton.setBackgroundResource(R.drawable.seletor_red_to_red_corner);
        holder.groupButton.setText(context.getString(R.string.group_buy_string));
        
        startCountDown(holder.countDownText, position, holder.groupButton);
        holder.buyNumText.setText(String.format(context.getString(R.string.group_buy_num_string), groupBuyList.get(position).getSales()));
        
        // With groups 1 and gnumber 2, 100 / 3 = 33.3, which rounds up to 34. Because groups is a
        // double, the division is floating-point rather than integer.
        double groups = Double.valueOf(groupBuyList.get(position).getGroups()+"");
        int num = groupBuyList.get(position).getGnumber();
        // Progress is the percentage groups / (groups + gnumber) rounded up; e.g. groups 3, gnumber 7
        // gives 30.
        int progress = (int) Math.ceil(groups * 100 / (groupBuyList.get(position).getGroups()+num));
        
        holder.progressBar.setProgress(progress);
        holder.percentText.setText(String.format(context.getString(R.string.groupbuy_saled_per_string), progress)+"%");
        holder.nameText.setText(groupBuyList.get(position).getGname());
        holder.oldPriceText.setText(String.format(CurrencyUtil.getCurrencyFormat(), ToastUtil.formatPrice(groupBuyList.get(position).getShop_price())));
        holder.priceText.setText(String.format(CurrencyUtil.getCurrencyFormat(), ToastUtil.formatPrice(groupBuyList.get(position).getGroup_price())));
        
        // Sets the flags on the TextView's own paint, replacing any other paint flags, so the
        // original price is drawn struck through.
        holder.oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // The thumbnail name is appended to the goods image base URL.
        imageLoader.displayImage(ApiUrls.getGoodsImageUrl()+groupBuyList.get(position).getGthumb(), holder.iconView, displayOptions);
        
        // The tag holds the position for onClick. It overwrites a -1 left by a finished timer on a
        // recycled row, and the timer started above sets -1 again if its deadline has already
        // passed.
        holder.groupButton.setTag(position);
        holder.groupButton.setOnClickListener(this);
        return convertView;
    }
    
    private void startCountDown(TextView countDownView, int position, Button groupButton) {
        // Cancels the timer still bound to this view, so a recycled row never has two timers
        // writing into it.
        CountDownTimer timer = countDownTimers.get(countDownView);
        if (timer != null) {timer.cancel();}
        
        // group_end and the last sync time are in seconds, so the difference is scaled to
        // milliseconds; an end 90 s after the last sync gives 90000 ms. A past deadline gives a
        // non-positive duration, and the timer goes straight to its finished state.
        long diff = (groupBuyList.get(position).getGroup_end() - MyApplication.getInstance().getLastSyncTime() )*1000;
        timer = new GroupBuyCountDownTimer(this, diff, 1000, countDownView, groupButton);            
        countDownTimers.put(countDownView, timer);
        timer.start();
    }
    
    /**
     * Failures from cancel are swallowed so one bad timer does not stop the rest. Afterwards the
     * map is cleared, dropping its references to the row views.
     */
    public void cancelAllCountDowns() {
        Iterator<Map.Entry<TextView, CountDownTimer>> entryIt = countDownTimers.entrySet().iterator();
        while (entryIt.hasNext()) {
            try {
                entryIt.next().getValue().cancel();
            } catch (Exception e) {
                // do nothing.
            }
        }
        countDownTimers.clear();
    }
    
    static class GroupBuyHolder {
        public ImageView iconView;
        public TextView nameText;
        public TextView priceText;
        public TextView oldPriceText;
        public TextView buyNumText;
        public TextView percentText;
        public ProgressBar progressBar;
        public TextView countDownText;
        public Button groupButton;
    }

    @Override
    public void onClick(View v) {
        
        // A finished row carries tag -1.
        int position = (Integer) v.getTag();
        // The tap opens details only when the tag is a real position and the offer's end time is
        // still after its now value.
        if (position >= 0 && groupBuyList.get(position).getGroup_end() - groupBuyList.get(position).getNow() > 0) {
            Intent goodsDetails = new Intent(context, GoodsDetailsActivity.class);
            goodsDetails.putExtra("id", groupBuyList.get(position).getId());
            goodsDetails.putExtra("groupbuy",  true);
            context.startActivity(goodsDetails);
        } 
        
    }
}
