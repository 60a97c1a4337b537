/*
 * Binds a list of Address records to rows that show the consignee, a default marker, the joined
 * address text and the mobile number. Rows whose record is in editing mode swap the arrow for a
 * checkbox. Toggling that checkbox writes the checked flag back into the matching Address, so the
 * list itself holds the selection. The row whose id equals the selectedId passed at construction
 * gets a gray background, and every other row is set transparent so recycled views lose an old
 * highlight.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.model.Address;

import java.util.List;

public class AddressAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
	protected Context context;
	protected List<Address> addresses;
	protected LayoutInflater inflater;
	/**
	 * Fixed at construction and compared with each row's id in getView, so it must not be null.
	 */
	private String selectedId;

	public AddressAdapter(Context context, List<Address> addresses, String selectedId) {
		this.context = context;
		this.addresses = addresses;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.selectedId = selectedId;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never asked for a position.
		return addresses == null ? 0 : addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_address, null);
			holder = new AddressHolder();
			holder.consigneeView = (TextView) convertView.findViewById(R.id.textview_consignee);
			holder.defaultView = (TextView) convertView.findViewById(R.id.textview_default);
			holder.addressView = (TextView) convertView.findViewById(R.id.textview_address);
			holder.phoneView = (TextView) convertView.findViewById(R.id.textview_receiving_phone);
			holder.containerLayout = (RelativeLayout) convertView.findViewById(R.id.relativelayout_address_container);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_checked);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.imageview_arrow);
			convertView.setTag(holder);
		} else {
			holder = (AddressHolder) convertView.getTag();
		}
		holder.consigneeView.setText(addresses.get(position).getMname());
		// Only the exact string "1" marks the default address; any other value clears the label so
		// a recycled row does not keep it.
		if (addresses.get(position).getIsdefault().equals("1")) {
			holder.defaultView.setText(context.getString(R.string.default_string));
		} else {
			holder.defaultView.setText("");
		}
		// getPname, getCname, getDname and getAddress are joined with no separator, so the parts
		// "A", "B", "C" and "D" show as "ABCD".
		holder.addressView.setText(addresses.get(position).getPname() + addresses.get(position).getCname() + addresses.get(position).getDname() + addresses.get(position).getAddress());
		holder.phoneView.setText(addresses.get(position).getMobile());
		if (addresses.get(position).isEditting()) {
			holder.arrowView.setVisibility(View.INVISIBLE);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setOnCheckedChangeListener(this);
			// The tag is updated before setChecked because setChecked on a recycled checkbox can
			// fire onCheckedChanged. With the new position already in the tag, that callback
			// writes this row's own value back instead of overwriting the row the view showed
			// before.
			holder.checkBox.setTag(Integer.valueOf(position));
			holder.checkBox.setChecked(addresses.get(position).isChecked());
		} else {
			holder.arrowView.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.GONE);
		}
		if (selectedId.equals(addresses.get(position).getId())) {
			holder.containerLayout.setBackgroundColor(context.getResources().getColor(R.color.gray_color));
		} else {
			holder.containerLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		}
		return convertView;
	}

	static class AddressHolder {
		private TextView consigneeView;// 收货人
		private TextView defaultView;// 默认标志
		private TextView addressView;// 地址
		private TextView phoneView;// 手机
		private RelativeLayout containerLayout;// 选定后的背景色
		private CheckBox checkBox;// 选框
		private ImageView arrowView;// 箭头
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The tag holds the row position set in getView, so the change lands on the Address this
		// checkbox currently shows.
		addresses.get((Integer) buttonView.getTag()).setChecked(isChecked);
	}
}
