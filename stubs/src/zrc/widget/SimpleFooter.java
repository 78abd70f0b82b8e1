// Stand-in for ZrcListView's load-more footer: holds its colour only.
package zrc.widget;

import android.content.Context;

public class SimpleFooter {
    private int circleColor;

    public SimpleFooter(Context context) { }

    public void setCircleColor(int color) { circleColor = color; }
}
