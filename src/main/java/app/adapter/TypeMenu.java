/*
 * Holds a layout inflater taken from the given context and a list of Type entries set through
 * setTypes; neither is read within the class.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenvizo.model.Type;

import java.util.List;

public class TypeMenu {
    private LayoutInflater inflater;
    private List<Type> types;

    public TypeMenu(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setTypes(List<Type> types) {
        this.types = types;
    }
}
