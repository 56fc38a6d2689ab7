/*
 * Base class for the staggered list. Subclasses supply setAdapter and call performItemClick when
 * an item is tapped; that method plays the click sound and forwards the click to the registered
 * OnItemClickListener.
 */
package cn.cytara.lib.view.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * 瀑布流列表的基类：适配器与条目点击
 */
public abstract class PLA_AdapterView<T extends Adapter> extends FrameLayout {

    private OnItemClickListener onItemClickListener;

    public PLA_AdapterView(Context context) {
        super(context);
    }

    public PLA_AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void setAdapter(T adapter);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 通知条目点击，position 为列表位置（含头部）
     */
    public boolean performItemClick(View view, int position, long id) {
        // Without a listener nothing happens, not even the sound, and false tells the caller the
        // click was not handled.
        if (onItemClickListener == null) {
            return false;
        }
        playSoundEffect(SoundEffectConstants.CLICK);
        onItemClickListener.onItemClick(this, view, position, id);
        return true;
    }

    public interface OnItemClickListener {
        void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
    }
}
