/*
 * Shows one group of a two-dimensional string table. groupIndex selects the inner array, and each
 * of its strings becomes a row of black text. groupIndex is public, so the owner can switch groups
 * and then call notifyDataSetChanged to redraw.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvizo.R;

public class SubListAdapter extends BaseAdapter
{
    Context context;
    String[][] data;
    LayoutInflater inflater;
    /**
     * Must stay within data's bounds, since getCount, getItem and getView all index data with it.
     * Example: groupIndex 1 with data {{"a"},{"b","c"}} shows two rows, "b" and "c".
     */
    public int groupIndex;

    public SubListAdapter(Context context, String[][] data, int groupIndex)
    {
        this.context = context;
        this.data = data;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.groupIndex = groupIndex;
    }

    @Override
    public int getCount()
    {
        // An empty inner array yields zero rows.
        return data[groupIndex].length;
    }

    @Override
    public Object getItem(int position)
    {
        return data[groupIndex][position];
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        SubListViewHolder holder = null;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.sublist_item, null);
            holder = new SubListViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.textview1);
            convertView.setTag(holder);
        }
        else
        {
            holder = (SubListViewHolder) convertView.getTag();
        }
        holder.textView.setText(this.data[groupIndex][position]);
        // Set on every bind rather than left to the layout's default color.
        holder.textView.setTextColor(Color.BLACK);
        return convertView;
    }

    /**
     * Caches the row's single text view.
     */
    public static class SubListViewHolder
    {
        public TextView textView;
    }
}
