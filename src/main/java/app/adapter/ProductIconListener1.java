/*
 * Puts a thumbnail loaded for the first product slot of a GoodsRecommendAdapter row onto that
 * slot's icon. The icon comes from the holder captured when the load began, and the bitmap becomes
 * the icon's background rather than its image.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ProductIconListener1 extends SimpleImageLoadingListener {
    final GoodsRecommendAdapter adapter;
    private final GoodsRecommendAdapter.RecommendHolder holder;

    ProductIconListener1(GoodsRecommendAdapter adapter, GoodsRecommendAdapter.RecommendHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        holder.icon1View.setBackgroundDrawable(new BitmapDrawable(loadedImage));
    }
}
