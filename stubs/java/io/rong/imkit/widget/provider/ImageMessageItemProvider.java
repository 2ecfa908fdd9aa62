// Stand-in for the RongCloud IM kit: the kit's own bubble of a picture; a tap opens the picture screen.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.message.ImageMessage;

@ProviderTag(messageContent = ImageMessage.class, showProgress = false, showReadState = true)
public class ImageMessageItemProvider extends IContainerItemProvider.MessageProvider<ImageMessage> {
    @Override
    public View newView(Context context, ViewGroup group) {
        AsyncImageView image = new AsyncImageView(context);
        int size = (int) (120 * context.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        image.setAdjustViewBounds(true);
        return image;
    }

    @Override
    public void bindView(View v, int position, ImageMessage content, UIMessage message) {
        Uri uri = content.getThumUri() != null ? content.getThumUri()
                : content.getLocalUri() != null ? content.getLocalUri() : content.getRemoteUri();
        ((AsyncImageView) v).setResource(uri, 0);
    }

    @Override
    public Spannable getContentSummary(ImageMessage data) {
        return new SpannableString("[图片]");
    }

    @Override
    public void onItemClick(View view, int position, ImageMessage content, UIMessage message) {
        Intent intent = new Intent("io.rong.imkit.intent.action.picturepagerview");
        intent.setPackage(view.getContext().getPackageName());
        intent.putExtra("message", message.getMessage());
        view.getContext().startActivity(intent);
    }
}
