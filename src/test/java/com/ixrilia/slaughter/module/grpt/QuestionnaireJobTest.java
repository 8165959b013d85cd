/*
 * Answers a questionnaire and then checks the list. The list opens from grid tile 12, the named
 * questionnaire's row opens the form, and a recursive walk over each question taps the first
 * option it meets before 提交 is tapped. After the success toast, the list is opened anew and must
 * show the 已填写 mark.
 */
package com.ixrilia.slaughter.module.grpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.activity.WjdcActivity;
import com.ixrilia.slaughter.module.grpt.activity.WjdcDetialsActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.GrptFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 个人平台 → 问卷调查 → a questionnaire is answered and submitted; the list then shows it 已填写. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireJobTest {

    /** Picks the first option of every question. */
    private static void pickFirstOptions(View view) {
        // The walk is depth-first in child order. The return after the first CompoundButton ends
        // only this group's loop, and the caller's loop goes on with its remaining children.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof CompoundButton) {
                    OfficeJobs.tap(child);
                    return;
                }
                pickFirstOptions(child);
            }
        }
    }

    @Test
    public void answersAreSubmitted() throws Exception {
        OfficeJobs.signIn("zhangsan");
        final WjdcActivity list = OfficeJobs.open(WjdcActivity.class,
                OfficeJobs.tapTile(OfficeJobs.host(new GrptFragment()), R.id.grid_view, 12));
        OfficeJobs.waitFor(() -> OfficeJobs.findText(list.getWindow().getDecorView(), "员工食堂满意度调查") != null);
        OfficeJobs.tapRow(OfficeJobs.findText(list.getWindow().getDecorView(), "员工食堂满意度调查"));
        OfficeJobs.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);

        final WjdcDetialsActivity form = OfficeJobs.open(WjdcDetialsActivity.class, OfficeJobs.started(list));
        // 提交 is waited for because the questions are added after the form opens; after that, each
        // child of container_layout is walked as one question.
        OfficeJobs.waitFor(() -> OfficeJobs.findText(form.getWindow().getDecorView(), "提交") != null);
        ViewGroup questions = (ViewGroup) form.findViewById(R.id.container_layout);
        for (int i = 0; i < questions.getChildCount(); i++) {
            pickFirstOptions(questions.getChildAt(i));
        }
        OfficeJobs.tap(OfficeJobs.findText(form.getWindow().getDecorView(), "提交"));
        // The form finishes on a successful submit, so the toast is checked only after it does.
        OfficeJobs.waitFor(form::isFinishing);

        assertEquals("提交成功", OfficeJobs.latestToast());

        // Opened again, the list marks the questionnaire as filled in.
        final WjdcActivity again = OfficeJobs.open(WjdcActivity.class,
                OfficeJobs.tapTile(OfficeJobs.host(new GrptFragment()), R.id.grid_view, 12));
        // A fresh list activity is opened so the mark comes from a new load rather than from the
        // old screen.
        OfficeJobs.waitFor(() -> OfficeJobs.findText(again.getWindow().getDecorView(), "已填写") != null);
        assertNotNull(OfficeJobs.findText(again.getWindow().getDecorView(), "已填写"));
    }
}
