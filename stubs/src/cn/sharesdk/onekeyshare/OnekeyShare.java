// Stand-in for OnekeyShare: holds what is shared and hands the text to Android's share chooser.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class OnekeyShare {
    private String title, titleUrl, text, url, comment, site, siteUrl, imageUrl;

    public void disableSSOWhenAuthorize() { }
    public void setTitle(String s) { title = s; }
    public void setTitleUrl(String s) { titleUrl = s; }
    public void setText(String s) { text = s; }
    public void setUrl(String s) { url = s; }
    public void setComment(String s) { comment = s; }
    public void setSite(String s) { site = s; }
    public void setSiteUrl(String s) { siteUrl = s; }
    public void setImageUrl(String s) { imageUrl = s; }

    /**
     * Only title and text reach Android's chooser; other set values go unused, unlike
     * OnekeyShare's own platform panel.
     */
    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
