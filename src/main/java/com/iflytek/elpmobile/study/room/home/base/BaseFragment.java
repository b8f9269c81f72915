/*
 * Base Android fragment that ties the platform lifecycle to the FragmentLifecycle hooks and to
 * MessageCenter delivery. onCreate registers the instance with the MessageCenter singleton and
 * onDestroy removes it, so a subclass receives broadcasts only between those two calls. Each hook
 * runs after the platform step while the fragment comes up and before it while it goes down, and
 * the view comes entirely from onCreateFragmentView.
 */
package com.iflytek.elpmobile.study.room.home.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.iflytek.elpmobile.study.room.home.lifecycle.FragmentLifecycle;
import com.iflytek.elpmobile.study.room.home.message.MessageCenter;
import com.iflytek.elpmobile.study.room.home.message.MessageHelper;
import com.iflytek.elpmobile.study.room.home.message.MessageReceiver;

import org.jetbrains.annotations.NotNull;

public abstract class BaseFragment extends Fragment implements FragmentLifecycle, MessageReceiver {
    /**
     * Set in onAttach and not cleared here, so it keeps the last attached Context.
     */
    protected Context context;
    
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }
    
    public void onAttach(Context context2) {
        super.onAttach(context2);
        this.context = context2;
    }

    @Override
    public boolean onMessage(@NotNull Message message) {
        // The default result is whatever MessageHelper gives, which is false; subclasses override
        // this to react.
        return MessageHelper.dispatchMessageResult(this,message);
    }

    @Override
    public boolean onBundleEvent(@NotNull String event, @NotNull Bundle bundle) {
        return MessageHelper.dispatchBundleResult(this,event,bundle);
    }
    
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Registered before onFragmentCreate so that messages sent during the subclass's create
        // hook already reach this fragment.
        MessageCenter.getInstance().register(this);
        
        onFragmentCreate(bundle);
    }
    
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        
        // The super result is dropped; the subclass's view is the one the platform attaches.
        return onCreateFragmentView(layoutInflater, viewGroup, bundle);
    }
    
    public void onDestroy() {
        // Unregistering first stops MessageCenter from calling into the fragment while
        // onFragmentDestroy tears it down.
        MessageCenter.getInstance().unregister(this);

        onFragmentDestroy();

        super.onDestroy();
    }
    
    public void onDestroyView() {
        // The returned View is ignored; the hook runs while the view still exists, before the
        // platform destroys it.
        onFragmentDestroyView();

        super.onDestroyView();
    }
    
    public void onPause() {
        super.onPause();
        
        onFragmentPause();
    }
    
    public void onResume() {
        super.onResume();
        
        onFragmentResume();
    }
    
    public void onStart() {
        super.onStart();
    }
}
