/*
 * Feeds a list view from two parallel string arrays, showing the name and the code at the same
 * index on each row. Row views are recycled through a holder kept as the view's tag, so
 * findViewById runs only when a new row is inflated.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvizo.R;

public class AreaCodeAdapter extends BaseAdapter
{
    /**
     * Parallel to codes. The row count comes from this array, so codes must be at least as long or
     * getView throws an index error.
     */
    private String[] names;
    private String[] codes;
    protected Context context;
    protected LayoutInflater inflater;

    public AreaCodeAdapter(Context context, String[] names, String[] codes)
    {
        this.context = context;
        this.names = names;
        this.codes = codes;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return names.length;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns only the name. The code at the same position is reachable only through the codes
        // array.
        return names[position];
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        AreaViewHolder holder = null;
        // A null convertView means no recycled row is available, so a row is inflated and its two
        // text views are cached in a new holder.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_area_code, null);
            holder = new AreaViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.textview_area_name);
            holder.codeText = (TextView) convertView.findViewById(R.id.textview_area_code);
            convertView.setTag(holder);
        }
        else
        {
            // A recycled row already carries the holder that was set when it was first inflated.
            holder = (AreaViewHolder) convertView.getTag();
        }
        holder.nameText.setText(names[position]);
        holder.codeText.setText(codes[position]);
        return convertView;
    }

    static class AreaViewHolder
    {
        private TextView nameText;
        private TextView codeText;
    }
}
