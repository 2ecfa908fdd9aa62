// Stand-in for the RongCloud IM kit: shows the picture of the image message in the "message" extra
// (action io.rong.imkit.intent.action.picturepagerview).
package io.rong.imkit.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

public class PicturePagerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows only this picture; the kit's own viewer also pages through the conversation's
        // other pictures.
        AsyncImageView image = new AsyncImageView(this);
        image.setId(io.rong.imkit.R.id.rc_img);
        setContentView(image);
        Message message = getIntent().getParcelableExtra("message");
        if (message != null && message.getContent() instanceof ImageMessage) {
            ImageMessage content = (ImageMessage) message.getContent();
            Uri uri = content.getLocalUri() != null ? content.getLocalUri()
                    : content.getRemoteUri() != null ? content.getRemoteUri() : content.getThumUri();
            image.setResource(uri, 0);
        }
        image.setOnClickListener(v -> finish());
    }
}
