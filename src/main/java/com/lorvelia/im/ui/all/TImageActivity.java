/*
 * Shows a swipeable full-screen gallery of image URLs passed in the launching intent. Each page is
 * a TImageFragment built for one URL, and a counter reads "current/total". The back button closes
 * the screen.
 */
package com.lorvelia.im.ui.all;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorvelia.im.R;

import java.util.ArrayList;

public class TImageActivity extends AppCompatActivity {
    ViewPager imgViewpager;
    TextView tvCount;

    ArrayList<String> imgList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_image);
        imgViewpager = findViewById(R.id.img_viewpager);
        tvCount = findViewById(R.id.tv_count);

        // The intent is expected to carry the URLs under "imgList". That copy backs both the
        // pager's page count and the counter.
        imgList.addAll(getIntent().getStringArrayListExtra("imgList"));

        // The pager opens on the first page, and onPageSelected does not fire for it, so the
        // counter is set here.
        tvCount.setText("1/" + imgList.size());

        FragmentManager mFragmentMannager = getSupportFragmentManager();
        FragmentPagerAdapter mFragmentPagerAdapter = new FragmentPagerAdapter(mFragmentMannager) {

            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when it has no fragment for the position
                // yet, so each URL gets its own fragment.
                TImageFragment fg = TImageFragment.getInstance(imgList.get(position));
                return fg;
            }

            @Override
            public int getCount() {
                return imgList.size();
            }

        };

        imgViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions start at 0, so page index 2 of 5 shows "3/5".
                tvCount.setText((position + 1) + "/" + imgList.size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        imgViewpager.setAdapter(mFragmentPagerAdapter);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
