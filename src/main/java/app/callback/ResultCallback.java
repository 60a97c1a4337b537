/*
 * Callback that hands one untyped result object back to its caller.
 */
package app.callback;

public interface ResultCallback {            //结果回调
	
	public void onResult(Object result);
	
}
