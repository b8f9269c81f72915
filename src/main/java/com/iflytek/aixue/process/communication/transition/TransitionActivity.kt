/*
 * Hands a product string to CommunicationManager's product listeners. When the target package is
 * the caller's own, this happens in-process. Otherwise a transparent activity is started in the
 * target package. launch picks the path and the activity class, startTransition sends the product
 * under PRODUCT_KEY, and onCreate forwards it on the target side and finishes at once.
 */
package com.iflytek.aixue.process.communication.transition

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import com.iflytek.aixue.process.communication.CommunicationManager

/**
 * 无动画的过渡页面:把收到的产品交给CommunicationManager处理,随后立即finish掉
 *
 */
public open class TransitionActivity : Activity() {


    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
        // A zero colour is fully transparent, so the page shows nothing while it is alive.
        getWindow()?.setBackgroundDrawable(ColorDrawable(0))
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY needs KITKAT, so older devices skip the full-screen
        // flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow()?.getDecorView()?.setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    android.view.View.SYSTEM_UI_FLAG_FULLSCREEN or
                    android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }

        var action = getIntent().getStringExtra(TransitionLauncher.PRODUCT_KEY)
        if (action != null) {
            CommunicationManager.getInstance().notifyProductListeners(this@TransitionActivity, action)
        }
        finish()
    }

    companion object TransitionLauncher {

        private const val TAG = "TransitionActivity"

        private const val PRODUCT_KEY = "product_key"

        private const val ORIENTATION_KEY = "orientation_key"

        private const val ACTION_FORMAT = "android.intent.action.{0}.PRO_COM_TRAN"

        /**
         * The component is built from packageName plus transitionActivityName, so the target app
         * must declare the activity under this class name.
         */
        private fun startTransition(context: Context, product: String, packageName: String = context.getPackageName(),
                                    transitionActivityName: String, orientation: Int = 1) {
            val intent = Intent()
            intent.setComponent(ComponentName(packageName, transitionActivityName))
            intent.putExtra(PRODUCT_KEY, product)
            intent.putExtra(ORIENTATION_KEY, orientation)
            // NEW_TASK lets startActivity work when context is not an Activity, such as a Service
            // or Application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            context.startActivity(intent)
            // NO_ANIMATION covers the launched page, and overridePendingTransition(0, 0) also
            // suppresses the calling activity's transition.
            if (context is Activity) {
                (context as Activity).overridePendingTransition(0, 0)
            }
        }

        /**
         * 同一应用内直接通知,否则启动目标应用中的过渡页面;横屏启动失败时退回竖屏过渡页面
         */
        public fun launch(context: Context, product: String, pkg: String = context.getPackageName(), orientation: Int = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            if (pkg.equals(context.getPackageName())) {
                CommunicationManager.getInstance().notifyProductListeners(context, product)
            } else {
                try {
                    // For example, SCREEN_ORIENTATION_LANDSCAPE (0) selects
                    // LandscapeTransitionActivity, while the default portrait value (1) or any
                    // other selects TransitionActivity.
                    var transitionActivityName = if (orientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                        LandscapeTransitionActivity::class.java.getName() else TransitionActivity::class.java.getName()
                    startTransition(context, product, pkg, transitionActivityName, orientation)

                } catch (e: Exception) {
                    e.message
                    // If the start throws, such as when the target lacks the chosen activity, it
                    // retries with plain TransitionActivity. A second failure is swallowed and
                    // nothing is delivered.
                    try {
                        var transitionActivityName = TransitionActivity::class.java.getName()
                        startTransition(context, product, pkg, transitionActivityName, orientation)
                    } catch (ex: Exception) {
                        ex.message
                    }
                }

            }
        }
    }
}
