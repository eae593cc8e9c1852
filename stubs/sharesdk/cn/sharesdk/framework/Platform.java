/* Stand-in for ShareSDK's Platform: share() hands the title, text and URL to Android's share chooser. */
package cn.sharesdk.framework;

import android.content.Intent;
import android.graphics.Bitmap;

public class Platform {

    private final String name;

    Platform(String name) {
        this.name = name;
    }

    /**
     * Opens Android's chooser titled with the platform name, ignoring both images, where ShareSDK
     * shares through that platform itself.
     */
    public void share(ShareParams sp) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, sp.title).putExtra(Intent.EXTRA_TEXT, sp.text + " " + sp.url);
        ShareSDK.context.startActivity(Intent.createChooser(send, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static class ShareParams {

        String title;
        String text;
        String url;
        String imageUrl;
        Bitmap imageData;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }
    }
}
