/*
 * A test screen for the drawing board. It inflates the layout and installs a callback that logs
 * outgoing messages and resizes the board to the image height; the action button switches on
 * designer mode. A remote image is loaded as a bitmap, and once it is ready the image view is
 * sized to the screen width with its aspect ratio kept. That height is stored so the board, when
 * shown, matches the image.
 */
package com.lorvelia.supreme.sdk.designonline.drawing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvelia.supreme.sdk.designonline.databinding.DsoFragmentTestDrawingBinding;

public class DrawingTestFragment extends Fragment {

    private DsoFragmentTestDrawingBinding binding;
    /**
     * Stays 0 until the image loads; resetHeight ignores 0, so the board keeps its height until
     * then.
     */
    private int resetHeight;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without the container; the fragment framework attaches the returned root.
        binding = DsoFragmentTestDrawingBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Installed before designer mode, because clear and setImageIndex use the callback for a
        // designer.
        binding.drawingBoardLayout.getDrawingBoardView().setOnDrawingCallback(new OnDrawingCallback() {
            @Override
            public void onSendDrawingMsg(String msg) {
                Log.d("DrawingTestFragment", "onSendDrawingMsg() bbc>> with: msg = [" + msg + "]");
            }

            @Override
            public void onIsLockScreenMsg(boolean isLock) {

            }

            @Override
            public void onMsgPageSelected(int pageIndex) {

            }

            @Override
            public void onReSetDrawingBoardHeight(DrawingBoardView drawingBoardView) {
                drawingBoardView.resetHeight(resetHeight);
            }

            @Override
            public void onClear() {

            }

            @Override
            public void onDrawing(boolean show) {

            }
        });
        binding.btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Designer mode shows the action bar and hides the board until drawing is toggled
                // on.
                binding.drawingBoardLayout.isDesigner(true);
            }
        });
        resetImageSize(binding.img);
    }

    private void resetImageSize(ImageView imageView) {
        // skipMemoryCache(true) keeps Glide from serving or storing this bitmap in its memory
        // cache.
        Glide.with(imageView)
                .asBitmap()
                .load("https://img2.baidu.com/it/u=1057664161,995798655&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=295")
                .skipMemoryCache(true)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Log.d("AudioCallingActivity", "onResourceReady() bbc>> with: resource = [" + resource.getWidth() + "], transition = [" + resource.getHeight() + "]");
                        int drawableWidth = resource.getWidth();
                        int drawableHeight = resource.getHeight();
                        int deviceWidth = getResources().getDisplayMetrics().widthPixels;
                        //图片宽高有效时，按屏幕宽度等比重新计算图片高度
                        if (deviceWidth > 0 && drawableWidth > 0 && drawableHeight > 0 && imageView != null) {
                            // For a 1000x500 bitmap on a 1080-pixel-wide screen, ratio is 2.0 and
                            // the height becomes 1080 / 2.0 = 540.
                            float ratio = drawableWidth / (drawableHeight * 1.0F);
                            resetHeight = (int) (deviceWidth / ratio);
                            ViewGroup.LayoutParams ivMessageImageLayoutParams
                                    = imageView.getLayoutParams();
                            ivMessageImageLayoutParams.height = resetHeight;
                            imageView.setLayoutParams(ivMessageImageLayoutParams);
                            imageView.setImageBitmap(resource);
                        }
                    }
                });

    }
}
