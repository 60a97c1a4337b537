/*
 * Clicking dismisses the soft keyboard unless the window's soft input mode is the hidden state,
 * then empties the owner's edit text.
 */
package app.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

class ClearTextClickListener implements View.OnClickListener {

    final SearchBox owner;

    ClearTextClickListener(SearchBox owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Hide the soft keyboard before clearing the text
        InputMethodManager imm = (InputMethodManager)owner.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The cast requires the owner's context to be an Activity.
        if (((Activity) owner.getContext()).getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN){
            // With no focused view there is no window token, so only the text is cleared.
            if (((Activity) owner.getContext()).getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(((Activity) owner.getContext()).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        owner.editText.getText().clear();
    }
}
