/*
 * Builds walkthrough pages on demand for a ViewPager: position 0 is the intro, positions 1 through
 * images.size() show the images, and the full walkthrough adds one closing page. Each page is
 * inflated fresh, added to the container and returned as its own key, which isViewFromObject and
 * destroyItem rely on.
 */
package com.ixvevan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ixvevan.R;
import com.ixvevan.WalkthroughActivity;

import java.util.ArrayList;

/**
 * Walkthrough pages: an intro page, one page per image, and in the full walkthrough an "all set"
 * page. The last page's button leaves the walkthrough.
 */
public class WalkthroughPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<Integer> images;
    private boolean isApplicantFlow;

    public WalkthroughPagerAdapter(Context context, ArrayList<Integer> images, boolean isApplicantFlow) {
        this.context = context;
        this.images = images;
        this.isApplicantFlow = isApplicantFlow;
    }

    @Override
    public int getCount() {
        // E.g. with 3 images the applicant flow has 4 pages, intro plus images, and the full flow
        // 5, the last being the all-set page.
        return images.size() + (isApplicantFlow ? 1 : 2);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.walkthrough_page, container, false);
        ImageView image = page.findViewById(R.id.walkthrough_page_iv);
        TextView text = page.findViewById(R.id.walkthrough_page_tv);
        Button button = page.findViewById(R.id.walkthrough_page_btn);

        if (position == 0) {
            image.setImageResource(R.drawable.jyve_logo_small);
            text.setText(R.string.walkthrough_intro);
        } else if (position <= images.size()) {
            // position - 1 because the intro takes position 0.
            image.setImageResource(images.get(position - 1));
            text.setVisibility(View.GONE);
        } else {
            // Reached only in the full flow, whose one extra position lies past every image.
            image.setVisibility(View.GONE);
            text.setText(R.string.walkthrough_all_set);
        }

        // In the applicant flow the last page is the last image, so the button shows there.
        boolean isLastPage = position == getCount() - 1;
        button.setVisibility(isLastPage ? View.VISIBLE : View.GONE);
        button.setOnClickListener(v -> {
            // The cast is guarded, so under any other host the button does nothing.
            if (context instanceof WalkthroughActivity) {
                ((WalkthroughActivity) context).leaveScreen();
            }
        });

        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
