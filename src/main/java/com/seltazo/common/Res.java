/*
 * Finds resource ids by name at run time by calling Resources.getIdentifier in the context's own
 * package, with one method for each resource type. For example, Res.layout(ctx, "main") returns
 * the same id as R.layout.main when that layout exists. Each method returns 0 when no resource of
 * that type and name exists, so callers must check for 0 before using the id.
 */
package com.seltazo.common;

import android.content.Context;

/**
 * 加载R资源类
 */
public final class Res {
    public static int anim(Context context,String name){
        return context.getResources().getIdentifier(name,"anim",context.getPackageName());
    }
    /**
     * Returns the id of the attribute itself, not its value; the value still has to be resolved
     * through a theme.
     */
    public static int attr(Context context,String name){
        return context.getResources().getIdentifier(name,"attr",context.getPackageName());
    }
    public static int color(Context context,String name){
        return context.getResources().getIdentifier(name,"color",context.getPackageName());
    }
    public static int dimen(Context context,String name){
        return context.getResources().getIdentifier(name,"dimen",context.getPackageName());
    }
    public static int drawable(Context context,String name){
        return context.getResources().getIdentifier(name,"drawable",context.getPackageName());
    }
    public static int id(Context context,String name){
        return context.getResources().getIdentifier(name,"id",context.getPackageName());
    }
    public static int layout(Context context,String name){

        return context.getResources().getIdentifier(name,"layout",context.getPackageName());
    }
    public static int menu(Context context,String name){
        return context.getResources().getIdentifier(name,"menu",context.getPackageName());
    }
    public static int string(Context context,String name){
        return context.getResources().getIdentifier(name,"string",context.getPackageName());
    }
    public static int style(Context context,String name){
        return context.getResources().getIdentifier(name,"style",context.getPackageName());
    }



}
