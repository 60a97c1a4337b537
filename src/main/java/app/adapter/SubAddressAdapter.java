/*
 * Lists sub-address entries by name, one text row each, and reuses row views through a holder kept
 * in the view tag. A null list shows as an empty list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.model.SubAddress;

import java.util.List;

public class SubAddressAdapter extends BaseAdapter
{
    protected Context context;
    /**
     * Held by reference. Changes made to it by the owner appear after notifyDataSetChanged is
     * called.
     */
    protected List<SubAddress> addresses;
    protected LayoutInflater inflater;

    public SubAddressAdapter(Context context, List<SubAddress> addresses)
    {
        this.context = context;
        this.addresses = addresses;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        // A null list reports zero rows, so the adapter can be attached before any data arrives.
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Unlike getCount, there is no null check here. It is reached only with positions below a
        // nonzero count.
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        AddressViewHolder holder = null;
        // Inflation and the findViewById lookup happen only when no recycled view is offered.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_address_subitem, null);
            holder = new AddressViewHolder();
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.textview_sub_address);
            convertView.setTag(holder);
        }
        else
        {
            // A recycled row reuses the holder stored when it was first inflated.
            holder = (AddressViewHolder) convertView.getTag();
        }
        holder.nameText.setText(addresses.get(position).getName());
        return convertView;
    }

    static class AddressViewHolder
    {
        private TextView nameText;
    }
}
