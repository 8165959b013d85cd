/*
 * Starts activities and runs a one-property float animation; startProductionActivity resolves its
 * target class by name from a ProductionManager and passes that object along.
 */
package com.ixrilia.slaughter.core;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixrilia.slaughter.bean.ProductionManager;

public class NavigationUtil {

    public static void startActivity(int type,Context context,Class<?> cls){
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    /**
     * 跳转页面
     * @param context
     * @param type cls的类型
     */
    public static void startProductionActivity(Context context,ProductionManager type,int position){
        Class<?> cls = null;
        try {
            // A wrong class name only prints the stack trace; cls stays null and nothing is
            // started.
            cls = Class.forName(type.getClassName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if(cls != null){
            Intent intent = new Intent(context, cls);
            // The position is written into the object before it is attached, so the started screen
            // reads it from the productionItem extra, with the title under productionStr.
            type.setPositon(position);
            intent.putExtra("productionItem",type);
            intent.putExtra("productionStr",type.getTitleName());
            context.startActivity(intent);
        }
    }
    /**
     * Animates the named float property, e.g. "alpha" from 1 to 0 over time ms; only when isGone
     * is true does the view become INVISIBLE at the end, keeping its layout space, and Android
     * also calls onAnimationEnd after a cancel.
     */
    public static void animateFloat(final View view, final boolean isGone, String type,int time,float... values) {
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, type, values);
        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(oa);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if(isGone)
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.setDuration(time).start();
    }

}
