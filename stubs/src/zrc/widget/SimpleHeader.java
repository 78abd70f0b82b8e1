// Stand-in for ZrcListView's refresh header: a TextView holding the last refresh message.
package zrc.widget;

import android.content.Context;
import android.widget.TextView;

public class SimpleHeader extends TextView {
    private int circleColor;

    public SimpleHeader(Context context) { super(context); }

    public void setCircleColor(int color) { circleColor = color; }
}
