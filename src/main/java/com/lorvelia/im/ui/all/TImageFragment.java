/*
 * Shows a single image loaded from a URL that getInstance stores in the fragment's arguments, so
 * the URL survives the fragment being rebuilt.
 */
package com.lorvelia.im.ui.all;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.lorvelia.im.R;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;

public class TImageFragment extends Fragment {
    public static TImageFragment getInstance(String url) {
        TImageFragment fg = new TImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fg.setArguments(bundle);
        return fg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.im_fragment_image, container, false);
        ImageView imageView = mView.findViewById(R.id.iv_report_pic);
        // Concatenating with "" turns a missing url into the text "null" rather than a null
        // reference.
        String url = "" + getArguments().getString("url");
        TSDKImageLoader.with(getContext()).load(url).into(imageView);
        return mView;
    }
}
