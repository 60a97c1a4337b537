/*
 * Drives an endlessly scrolling banner pager by reporting an effectively unbounded page count.
 * Each page position is mapped onto a fixed array of image views by remainder. Because the same
 * few views serve every page, each one is detached from its previous parent before it is added
 * again. Tapping an image opens the goods list for the banner at that index, passing the banner's
 * category and a title string.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.zenvizo.R;
import com.zenvizo.activity.GoodsItemListActivity;
import com.zenvizo.model.Banner;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter implements View.OnClickListener
{
    private ImageView[] images;
    private Context context;
    private List<Banner> banners;

    public BannerPagerAdapter(ImageView[] images, Context context, List<Banner> banners)
    {
        this.images = images;
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount()
    {
        // Integer.MAX_VALUE pages let the user keep swiping. The real page is derived from the
        // position in instantiateItem.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    /**
     * Views are never removed here. Instead, instantiateItem detaches a reused view from its old
     * parent before adding it.
     */
    @Override
    public void destroyItem(View view, int position, Object object)
    {
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position)
    {
        // Example: with 3 images, position 7 maps to image 1. The negative check covers Java's
        // remainder, which keeps the sign of the dividend.
        int nPos = position % images.length;
        if (nPos < 0)
        {
            nPos += images.length;
        }
        ImageView ivSingleView = images[nPos];
        // A view can have only one parent, so addView would throw if the image were still attached
        // from an earlier page.
        ViewParent vp = ivSingleView.getParent();    
        if (vp != null)
        {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(ivSingleView);  
        }
        // The tag holds the image index, which onClick reads back as the banner index.
        ivSingleView.setTag(nPos);
        ivSingleView.setOnClickListener(this);
        view.addView(ivSingleView);
        return ivSingleView;
    }

    @Override
    public void onClick(View v)
    {
        int position = (Integer) v.getTag();
        // The images and banners lists may differ in length. A tap on an image with no matching
        // banner does nothing.
        if (position<banners.size())
        {
            Intent intent = new Intent(context, GoodsItemListActivity.class);
            intent.putExtra("id", banners.get(position).getGs_cate());
            intent.putExtra("title", context.getString(R.string.banner_recom_string));
            context.startActivity(intent);
        }
    }
}
