/*
 * Loads a list of goods off the main thread, either by numeric id or by name, and reports the
 * outcome to a listener. The constructor fixes the lookup type. The first argument to execute must
 * be an Integer for TYPE_BY_ID or a String for TYPE_BY_NAME. doInBackground delegates to
 * loadGoods, and onPostExecute hands the list to deliverGoods, which calls onSuccess for a
 * non-null list and onFailure for null.
 */
package app.task;

import util.GoodsFetcher;

import android.os.AsyncTask;

import com.zenvizo.model.GoodsItem;

import java.util.List;

public class GoodsLoadTask extends AsyncTask<Object, Void, List<GoodsItem>> {

	private GoodsLoadListener listener;
	private int type; //操作类型

	public final static int TYPE_BY_ID = 1;
	public final static int TYPE_BY_NAME = 2;

	public GoodsLoadTask(int type, GoodsLoadListener listener) {
		this.type = type;
		this.listener = listener;
	}

	@Override
	protected List<GoodsItem> doInBackground(Object... params) {
		return loadGoods(params);
	}

	@Override
	protected void onPostExecute(List<GoodsItem> result) {
		deliverGoods(result);
	}
	
	
	protected List<GoodsItem> loadGoods(Object... params) {
		List<GoodsItem> goodsList = null;
		// A type value matching neither constant leaves goodsList null, so the listener receives
		// onFailure.
		switch(type) {
		case TYPE_BY_ID:
			// Casting throws ClassCastException if the first argument is not an Integer, and
			// unboxing throws NullPointerException if it is null.
			int tid = (Integer) params[0];
			GoodsFetcher gf = new GoodsFetcher();
			goodsList = gf.getGoodsById(tid);
			break;
		case TYPE_BY_NAME:
			String gname = (String)params[0];
			gf = new GoodsFetcher();
			goodsList = gf.getGoodsByName(gname);
			break;
		}
		return goodsList;
	}

	protected void deliverGoods(List<GoodsItem> result) {
		super.onPostExecute(result);
		// With no listener set, the loaded list is simply dropped.
		if (listener != null) {
			if (result != null) {
				listener.onSuccess(result);
			} else {
				listener.onFailure();
			}
		}
	}

	public GoodsLoadListener getListener() {
		return listener;
	}

	public void setListener(GoodsLoadListener listener) {
		this.listener = listener;
	}

	public interface GoodsLoadListener {
		public void onSuccess(List<GoodsItem> goodsList);
		public void onFailure();
	}
}
