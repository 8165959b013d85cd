/*
 * Displays the saved screen picture above a Share button. onCreate decodes share.png from the
 * app's private "share" directory once, and that same bitmap is used for both the preview and the
 * share action. Sharing inserts the bitmap into the media store and sends an ACTION_SEND chooser
 * for its URI.
 */
package com.fr.android.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.stable.IFLogger;

import java.io.File;

/**
 * Shows the picture of the screen that was just saved for sharing (share/share.png in the app's
 * files) and hands it to another app.
 */
public class IFShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // decodeFile returns null when the file is missing or cannot be decoded; the preview is
        // then empty and sharing does nothing.
        final Bitmap picture = BitmapFactory.decodeFile(new File(getDir("share", Context.MODE_PRIVATE), "share.png").getPath());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setImageBitmap(picture);
        // Height 0 with weight 1 gives the picture all the height not taken by the button.
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button share = new Button(this);
        share.setText(IFInternationalUtil.getString(this, "fr_share"));
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(picture);
            }
        });
        root.addView(share);
        setContentView(root);
    }

    private void share(Bitmap picture) {
        // Without a decoded picture the button click is a no-op.
        if (picture == null) {
            return;
        }
        try {
            // insertImage adds the bitmap to the shared image store and returns its content URI as
            // a string; other apps need this URI because the source file is app-private.
            String uri = MediaStore.Images.Media.insertImage(getContentResolver(), picture, "share", null);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
            startActivity(Intent.createChooser(intent, IFInternationalUtil.getString(this, "fr_share")));
        } catch (Exception e) {
            // Failures are only logged, and the user sees no message.
            IFLogger.error(e.getMessage());
        }
    }
}
