/*
 * Applies a quantity change to the cart once the server confirms it. On a confirmed status it
 * stores the new count, as a string, on the entry at the captured position and refreshes the list.
 * Otherwise, or on a network failure, it shows an error toast. The loading dialog opened by
 * CartAdapter is dismissed in every case.
 */
package app.adapter;

import com.zenvizo.R;
import com.zenvizo.app.MyApplication;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import app.util.ResponseParser;
import app.util.ToastUtil;

class UpdateQuantityCallback extends AsyncHttpResponseHandler
{
    private final int position;
    /**
     * The quantity that was sent in the request, which is applied locally only after confirmation.
     */
    private final int quantity;
    final CartAdapter owner;

    UpdateQuantityCallback( CartAdapter adapter ,int position, int quantity)
    {
        this.owner = adapter;
        this.position = position;
        this.quantity = quantity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
    {
        this.owner.loadingDialog.dismiss();
        String response = new String(responseBody);
        if (ResponseParser.isStatusConfirmed(response))
        {
            // Stored as a string because that is the form CartAdapter.onClick parses the buy count
            // from.
            owner.goods.get(this.position).setBuyCount(String.valueOf(this.quantity));
            owner.notifyDataSetChanged();
        }
        else
        {
            ToastUtil.showToast(MyApplication.getInstance(),
                    owner.context.getString(R.string.send_email_failed_string));
        }
        
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
    {
        this.owner.loadingDialog.dismiss();
        // A failed request leaves the displayed count unchanged.
        ToastUtil.showToast(MyApplication.getInstance(), owner.context.getString(R.string.get_data_err));
    }
}
