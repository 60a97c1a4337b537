/*
 * Base for list adapters backed by a replaceable List. Subclasses supply only getView, while the
 * count, item lookup and ids all come from the list passed to setData.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter
{
    protected List<T> items;
    protected Context context;
    protected LayoutInflater inflater;
    
    public BaseListAdapter(Context context)
    {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(List<T> items)
    {
        // The list is kept by reference. Passing null makes the adapter report zero rows.
        this.items = items;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount()
    {
       return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position)
    {
       // Unlike getCount, there is no null check here. It is reached only with positions below a
       // nonzero count.
       return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
      return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
