package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.zenvizo.R;

/**
 * A search field for an Activity's layout (layout search_bar_with_padding): a search icon, the edit
 * text and a clear button that hides the keyboard and empties the text.
 */
public class SearchBox extends FrameLayout {

    /**
     * Package-private, not private.
     */
    EditText editText;

    /**
     * Only the XML-inflation constructor exists.
     */
    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // inflate attaches the layout's views as children of this FrameLayout.
        inflate(context, R.layout.search_bar_with_padding, this);
        editText = (EditText) findViewById(R.id.edittext_search_box);
        // The clear button's listener is given this box.
        findViewById(R.id.iv_clear).setOnClickListener(new ClearTextClickListener(this));
    }
}
