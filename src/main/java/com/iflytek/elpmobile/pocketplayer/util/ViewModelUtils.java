/*
 * Fetches ViewModels and attaches LiveData observers, scoped either to a given Context or to the
 * current top Activity. The Context overloads work only when the context is a ViewModelStoreOwner,
 * and the Class-only overloads delegate to them with the top Activity when one is alive. Failures
 * are printed and turned into null, the caller's default or a silent no-op.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.internal.Primitives;

public class ViewModelUtils {
    @ExceptionAspect
    public static <T extends ViewModel> T getViewModel(Context context, Class<T> clazz){
        try {
            if (context instanceof ViewModelStoreOwner) {
                // NewInstanceFactory hands back the instance already held in this owner's store
                // for the class, or builds one through its public no-arg constructor, so repeated
                // calls on one Activity share a single object.
                ViewModel viewModel = new ViewModelProvider((ViewModelStoreOwner) context, new ViewModelProvider.NewInstanceFactory()).get(clazz);
                // For a ViewModel class Primitives.wrap returns the class unchanged, so this cast
                // only types the result.
                return Primitives.wrap(clazz).cast(viewModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null is returned both when the context is not a store owner and when the lookup threw.
        return null;
    }

    @NonNull
    @ExceptionAspect
    public static <T extends ViewModel> T getViewModelNonNull(Context context, Class<T> clazz, T defaultObj){
        try {
            if (context instanceof ViewModelStoreOwner) {
                ViewModel viewModel = new ViewModelProvider((ViewModelStoreOwner) context, new ViewModelProvider.NewInstanceFactory()).get(clazz);
                return Primitives.wrap(clazz).cast(viewModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The default is returned in those same two cases, so the non-null guarantee holds only if
        // the caller passes a non-null default.
        return defaultObj;
    }

    @ExceptionAspect
    public static <T> void observe(LiveData<T> liveData, @NonNull Observer<? super T> observer) {
        if (liveData == null) {
            return;
        }
        try {
            Activity top = ActivityUtils.getTopActivity();
            // With no live top Activity no observer is registered.
            if (ActivityUtils.isActivityAlive(ActivityUtils.getTopActivity())) {
                //必须 LifeCycleOwner 也就是说 必须是 ViewModelStoreOwner 的子类
                if (top instanceof ViewModelStoreOwner){
                    // The observer is tied to the Activity's lifecycle, so LiveData delivers only
                    // while it is started and removes the observer when it is destroyed; a failed
                    // cast is caught below.
                    liveData.observe((LifecycleOwner) top, observer);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static <T extends ViewModel> T getViewModel(Class<T> clazz){
        Activity top = ActivityUtils.getTopActivity();
        T viewModel = null;
        // Null is returned when no top Activity is alive.
        if (ActivityUtils.isActivityAlive(ActivityUtils.getTopActivity())){
            viewModel = getViewModel(top,clazz);
        }
        return viewModel;
    }


    @NonNull
    public static <T extends ViewModel> T getViewModelNonNull(Class<T> clazz,T defaultObj){
        Activity top = ActivityUtils.getTopActivity();
        // The default stays in place when no top Activity is alive.
        T viewModel = defaultObj;
        if (ActivityUtils.isActivityAlive(ActivityUtils.getTopActivity())){
            viewModel = getViewModelNonNull(top,clazz,defaultObj);
        }
        return viewModel;
    }

}
