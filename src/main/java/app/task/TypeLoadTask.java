/*
 * Loads the type tree off the main thread through TypeRepository and reports it to an optional
 * listener. The first Integer argument selects the source. Only 0 triggers a load; any other value
 * yields null, which the listener receives as onFailure. The listener has no constructor
 * parameter, so it must be set through setListener before the result arrives.
 */
package app.task;

import app.util.TypeRepository;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvizo.model.Type;

import java.util.List;

public class TypeLoadTask extends AsyncTask<Integer, Void, List<Type>> {

	private TypeLoadListener listener;
	private Context context;
	
	public TypeLoadTask(Context context) {
		this.context = context;
	}

	@Override
	protected List<Type> doInBackground(Integer... params) {
		return loadTypes(params);
	}

	@Override
	protected void onPostExecute(List<Type> result) {
		deliverTypes(result);
	}

	protected List<Type> loadTypes(Integer... params) {
		// Throws if execute was called with no arguments or with a null first argument.
		int type = params[0];
		List<Type> typeList = null;
		if(type == 0){
			TypeRepository repo = new TypeRepository(context);
			typeList = repo.loadTypes();
		}
		return typeList;
	}

	protected void deliverTypes(List<Type> result) {
		super.onPostExecute(result);
		if (listener != null) {
			if (result != null) {
				listener.onSuccess(result);
			} else {
				listener.onFailure();
			}
		}
	}

	public TypeLoadListener getListener() {
		return listener;
	}

	public void setListener(TypeLoadListener listener) {
		this.listener = listener;
	}

	public interface TypeLoadListener {
		public void onSuccess(List<Type> typeList);
		public void onFailure();
	}
}
