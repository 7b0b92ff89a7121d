// Stand-in for the zBar scanner library's VerticalSeekBar: only the type the scan screen declares;
// no screen shows one.
package cn.bertsir.zbar.view;

import android.content.Context;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }
}
