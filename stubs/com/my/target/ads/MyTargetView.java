/* Plain stand-in for the myTarget SDK (ad services are not rebuilt): see README. */
package com.my.target.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A banner whose creative is a plain placeholder: the network's name on its colour. The load is
 * answered on the main looper; a click on the view is reported as a click.
 */
public class MyTargetView extends TextView {

    public interface MyTargetViewListener {

        void onLoad(MyTargetView view);

        void onNoAd(String reason, MyTargetView view);

        void onClick(MyTargetView view);
    }

    private int slotId = 0;
    private MyTargetViewListener listener = null;

    public MyTargetView(Context context) {
        super(context);
    }

    public void setListener(MyTargetViewListener listener) {
        this.listener = listener;
    }

    /**
     * The placeholder takes no custom parameters and never rotates, so only the slot counts.
     */
    public void init(int slotId, Object customParams, boolean rotation) {
        this.slotId = slotId;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            MyTargetViewListener l = this.listener;
            if (l == null) {
                return;
            }
            if (this.slotId <= 0) {
                l.onNoAd("No slot id", this);
                return;
            }
            setText("myTarget");
            setTextColor(Color.WHITE);
            setBackgroundColor(0xFFC62828);
            setGravity(Gravity.CENTER);
            setOnClickListener(v -> {
                if (this.listener != null) {
                    this.listener.onClick(this);
                }
            });
            l.onLoad(this);
        });
    }

    /**
     * The placeholder has no rotation or tracking to start.
     */
    public void start() {
    }

    /**
     * The placeholder has no rotation or tracking to stop.
     */
    public void stop() {
    }
}
