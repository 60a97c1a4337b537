/*
 * Shows shopping cart entries, each with a selection checkbox, thumbnail, name, price and count. A
 * row whose entry is flagged as editing switches to a mode with quantity buttons and a delete
 * button. Buttons carry their row position as tag. Quantity changes and deletions are sent as GET
 * requests to the cart API, and the local list changes only after UpdateQuantityCallback or
 * DeleteCartCallback sees a confirmed status. Checkbox changes update the entry's checked flag and
 * are reported to the StateCallback. A progress dialog is shown for each request and dismissed by
 * those callbacks.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.ShoppingGoods;
import com.zenvizo.view.ProgressDialog;
import com.loopj.android.http.AsyncHttpClient;

import app.callback.StateCallback;
import app.db.ShoppingDao;
import app.util.ToastUtil;
import app.util.CurrencyUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;
import app.api.ApiUrls;

/**
 * 购物车Adapter
 */
public class CartAdapter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Visible within the package so that the response callbacks can change entries after the
     * server confirms.
     */
    protected List<ShoppingGoods> goods;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private ShoppingDao shoppingDao;
    private StateCallback listener;
    /**
     * A single client is reused for every request this adapter sends.
     */
    private AsyncHttpClient httpClient;
    /**
     * Package-private so that the response callbacks can dismiss it.
     */
    ProgressDialog loadingDialog;

    public CartAdapter(Context context, List<ShoppingGoods> goods, StateCallback listener)
    {
        this.context = context;
        this.goods = goods;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
        this.loadingDialog = new ProgressDialog(context);
        displayOptions = new DisplayImageOptions.Builder().considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.image_false)
                .showImageOnFail(R.drawable.image_false).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        this.listener = listener;
        this.shoppingDao = new ShoppingDao(context);
        httpClient = new AsyncHttpClient();
    }

    @Override
    public int getCount()
    {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int position)
    {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CartViewHolder holder = null;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_shopping_cart, null);
            holder = new CartViewHolder();
            holder.categoryText = (TextView) convertView.findViewById(R.id.textview_classification);
            holder.buyCountText = (TextView) convertView.findViewById(R.id.textview_buy_count);
            holder.priceText = (TextView) convertView.findViewById(R.id.item_goods_price);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_goods_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_is_selected);
            // Attached once at inflation. Because the checkbox tag is reset on every bind, the
            // listener still resolves to the row's current position.
            holder.checkBox.setOnCheckedChangeListener(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_goods_icon);
            holder.numChangeLayout = (LinearLayout) convertView
                    .findViewById(R.id.linearlayout_num_change);
            holder.deleteButton = (Button) convertView.findViewById(R.id.button_delete);
            holder.addButton = (Button) convertView.findViewById(R.id.button_add);
            holder.subtractButton = (Button) convertView.findViewById(R.id.button_subtract);
            holder.purchaseQuantityText = (TextView) convertView
                    .findViewById(R.id.textview_purchase_quantity);
            holder.addButton.setOnClickListener(this);
            holder.checkBoxContainer = (LinearLayout) convertView
                    .findViewById(R.id.linearlayout_checkbox_container);
            holder.subtractButton.setOnClickListener(this);
            holder.checkBoxContainer.setOnClickListener(this);
            convertView.setTag(holder);
        }
        else
        {
            holder = (CartViewHolder) convertView.getTag();
        }
        // Reset on every bind because a recycled row may now show a different position.
        // onCheckedChanged reads it back.
        holder.checkBox.setTag(position);
        // The container's tag is the checkbox itself, so a tap on the container can toggle the
        // checkbox in onClick.
        holder.checkBoxContainer.setTag(holder.checkBox);
        holder.categoryText.setText(goods.get(position).getProductAttrsValues());
        holder.buyCountText.setText("x" + goods.get(position).getBuyCount());
        imageLoader.displayImage(goods.get(position).getImagePath(), holder.icon, displayOptions);
        holder.nameText.setText(goods.get(position).getProductName());
        // The price is first formatted with the pattern from CurrencyUtil, then passed through
        // ToastUtil.formatPrice.
        holder.priceText.setText(ToastUtil.formatPrice(String.format(CurrencyUtil.getCurrencyFormat(),
                goods.get(position).getProductPrice())));
        holder.subtractButton.setTag(position);
        holder.addButton.setTag(position);
        holder.deleteButton.setText(R.string.delete_string);
        holder.deleteButton.setOnClickListener(this);
        holder.deleteButton.setTag(position);
        holder.purchaseQuantityText.setText(goods.get(position).getBuyCount());
        if (goods.get(position).isEditting())
        {
            holder.numChangeLayout.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.INVISIBLE);
            holder.priceText.setVisibility(View.INVISIBLE);
            holder.buyCountText.setVisibility(View.INVISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.numChangeLayout.setVisibility(View.INVISIBLE);
            holder.nameText.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.VISIBLE);
            holder.buyCountText.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.INVISIBLE);
        }
        // setChecked fires onCheckedChanged when the state actually changes. That handler writes
        // the same value back to the entry and notifies the listener. It targets the right entry
        // only because the tag was updated earlier in this method.
        if (goods.get(position).isChecked())
        {
            holder.checkBox.setChecked(true);
        }
        else
        {
            holder.checkBox.setChecked(false);
        }
        return convertView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Also runs for the programmatic setChecked calls in getView, so the listener hears about
        // rebinding as well as user taps.
        goods.get((Integer) buttonView.getTag()).setChecked(isChecked);
        listener.onStateChanged(isChecked, (Integer) buttonView.getTag());
    }

    @Override
    public void onClick(View v)
    {
        int count;
        switch (v.getId())
        {
        case R.id.button_subtract:
            // 从容器中取出该商品
            count = Integer.valueOf(goods.get(Integer.valueOf(v.getTag().toString())).getBuyCount());
            // The quantity never goes below 1. At count 1 the tap is ignored, and deleting is the
            // only way to remove an entry.
            if (count - 1 <= 0)
            {
                return;
            }
            else
            {
                updateQuantity(goods.get((Integer) v.getTag()).getProductId(), count - 1,
                        (Integer) v.getTag());
            }
            break;
        case R.id.button_add:
            count = Integer.valueOf(goods.get((Integer) v.getTag()).getBuyCount());
            // Example: count 5 with storeNum 5 blocks the add and shows the stock toast, while
            // count 4 sends a quantity of 5.
            if (count + 1 > goods.get((Integer) v.getTag()).getStoreNum())
            {
                ToastUtil.showToast(context, context.getString(R.string.store_not_enough_string));
                return;
            }
            updateQuantity(goods.get((Integer) v.getTag()).getProductId(), count + 1,
                    (Integer) v.getTag());
            break;
        case R.id.button_delete:
            // The cid identifies the cart row on the server. The position tells the callback which
            // local entry to remove.
            deleteCartItem(goods.get(Integer.valueOf(v.getTag().toString())).getCid(),
                    Integer.valueOf(v.getTag().toString()));
            break;
        case R.id.linearlayout_checkbox_container:
            // The new holder only carries the checkbox taken from the tag. Toggling the checkbox
            // fires onCheckedChanged just as a direct tap would.
            CartViewHolder holder = new CartViewHolder();
            holder.checkBox = (CheckBox) v.getTag();
            holder.checkBox.setChecked(!holder.checkBox.isChecked());
            break;
        default:
            break;
        }
    }

    /**
     * Sends the new quantity for gid. The local count changes only in UpdateQuantityCallback after
     * confirmation, so a rejected request leaves the display unchanged.
     */
    private void updateQuantity(String gid, int quantity, int position)
    {
        loadingDialog.show();
        String id = "";
        // Without logged-in user info, the uid parameter is sent empty rather than left out.
        if (MyApplication.getInstance().getUserInfo() == null)
        {
            id = "";
        }
        else
        {
            id = MyApplication.getInstance().getUserInfo().getCenter().getId();
        }
        // The query is built by plain string concatenation onto UPDATE_CART_URL, which therefore
        // has to supply the separator before uid.
        httpClient.get(
                ApiUrls.UPDATE_CART_URL + "uid=" + id + "&gid=" + gid + "&num=" + quantity,
                new UpdateQuantityCallback(CartAdapter.this, position, quantity));
    }

    /**
     * Requests removal of cart row cid. The entry is dropped from the local list only in
     * DeleteCartCallback, and only once the server confirms.
     */
    private void deleteCartItem(String cid, int position)
    {
        loadingDialog.show();
        String id = "";
        if (MyApplication.getInstance().getUserInfo() == null)
        {
            id = "";
        }
        else
        {
            id = MyApplication.getInstance().getUserInfo().getCenter().getId();
        }
        ToastUtil.show(ApiUrls.DELETE_CART_URL + "uid=" + id + "&cid=" + cid);
        httpClient.get(ApiUrls.DELETE_CART_URL + "uid=" + id + "&cid=" + cid,
                new DeleteCartCallback(CartAdapter.this, position));
    }

    /**
     * Caches one cart row's views. Only the checkbox, buttons and container carry tags, which are
     * reset on each bind.
     */
    static class CartViewHolder
    {
        private CheckBox checkBox;
        private ImageView icon;
        private TextView nameText, priceText, buyCountText;
        private TextView categoryText;
        private TextView purchaseQuantityText;
        private Button deleteButton, addButton, subtractButton;
        private LinearLayout numChangeLayout;
        private LinearLayout checkBoxContainer;
    }
}
