// Bridge, not a stand-in: the served waitingdots 0.1.0 holds its view as
// pl.tajchert.sample.DotsTextView, while the app names pl.tajchert.waitingdots.DotsTextView.
package pl.tajchert.waitingdots;

import android.content.Context;
import android.util.AttributeSet;

public class DotsTextView extends pl.tajchert.sample.DotsTextView {

    public DotsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
