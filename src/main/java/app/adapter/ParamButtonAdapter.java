/*
 * Turns an array of attribute strings into buttons, one per entry, each labelled with its string.
 * Positions map directly to array indexes, which both getItem and getItemId use.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.zenvizo.R;

public class ParamButtonAdapter extends BaseAdapter{
    protected Context context;
    protected LayoutInflater inflater;
    protected String attributes[];
    
    public ParamButtonAdapter(Context context, String[] attributes) {
        super();
        this.context = context;
        this.attributes = attributes;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null array gives zero rows. getItem and getView still index the array directly, so
        // they depend on being called only for counted positions.
        return attributes==null?0:attributes.length;
    }

    @Override
    public Object getItem(int position) {
        return attributes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ParamButtonHolder holder;
        // Recycled button views keep their holder in the tag, so only new views call findViewById.
        // The label is reset on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_paramters_button, null);
            holder = new ParamButtonHolder();
            holder.attributeButton = (Button) convertView.findViewById(R.id.button_attribute);
            convertView.setTag(holder);
        } else {holder = (ParamButtonHolder) convertView.getTag();}
        
        holder.attributeButton.setText(attributes[position]);
        
        return convertView;
    }
    
    static class ParamButtonHolder {
        private Button attributeButton;
    }

}
