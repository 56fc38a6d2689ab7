/*
 * Two-button confirm dialog: every click dismisses it, and only the confirm button calls
 * CoursePayListener.goCoursePay. That call is skipped when no listener has been set.
 */
package cn.cytara.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.cytara.lib.R;

/** 付费课程购买提示框 */
public class CourseDialog extends Dialog implements View.OnClickListener {
    private CoursePayListener coursePayListener;

    public CourseDialog(Context context) {
        super(context, R.style.libDialog);
        setContentView(R.layout.dialog_course);
        findViewById(R.id.tvSure).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    public void setCoursePayListener(CoursePayListener coursePayListener) {
        this.coursePayListener = coursePayListener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tvSure && coursePayListener != null) {
            coursePayListener.goCoursePay();
        }
    }

    /**
     * The single callback the host implements to react to the confirm button.
     */
    public interface CoursePayListener {
        void goCoursePay();
    }
}
