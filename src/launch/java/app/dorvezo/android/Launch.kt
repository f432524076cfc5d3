/*
 * Walks the app under Robolectric from its launcher activity to HomeActivity. After setting the
 * "app.server" property from StandInServer, start() builds each activity named by the intent the
 * previous one started. It settles the main looper until that activity starts another, finishes,
 * or turns out to be HomeActivity, then passes it to show(). show() prints the visible texts that
 * the two texts() overloads gather from views and Compose semantics, and writes one PNG per
 * screen. Both loops share a single deadline.
 */
package app.dorvezo.android

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsOwner
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start (README): the stand-in server on this machine, the app pointed at it, the manifest's
 * launcher activity started and each activity it starts followed until HomeActivity shows; the texts
 * of every screen are printed and a PNG of it is written to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {
    @Test
    fun start() {
        // The property is set before any activity is built, so code that reads "app.server" during
        // setup sees it.
        System.setProperty("app.server", standin.StandInServer.start())
        val app = RuntimeEnvironment.getApplication()
        // If the manifest has no launcher activity this is null, the loop never runs, and the test
        // fails with the error below.
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screen = 0
        // Wall-clock limit of 120 000 ms, checked by both loops.
        val deadline = System.currentTimeMillis() + 120_000
        while (intent != null && System.currentTimeMillis() < deadline) {
            // The component must be set. A class that is not an Activity throws here.
            val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            // setup() takes the activity through create, start and resume before it is inspected.
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            // Cleared so that the inner loop only waits for an intent this activity starts.
            intent = null
            // Each round costs 50 ms of real time plus 200 ms of main-looper time.
            while (intent == null && !activity.isFinishing && System.currentTimeMillis() < deadline) {
                settle()
                intent = shadowOf(activity).nextStartedActivity
                if (activity.javaClass.simpleName == "HomeActivity") break
            }
            // HomeActivity gets 15 settle rounds so that late content appears in its capture, and
            // other screens get one.
            repeat(if (activity.javaClass.simpleName == "HomeActivity") 15 else 1) { settle() }
            // Numbering starts at 1, so files sort in visit order, for example "1-…png", "2-…png".
            show(activity, ++screen)
            // Running out of intents or time before this point ends in the error.
            if (activity.javaClass.simpleName == "HomeActivity") return
        }
        error("HomeActivity did not show")
    }

    /**
     * The sleep gives background threads real time, and idleFor runs the main-looper tasks that
     * fall due within the next 200 ms.
     */
    private fun settle() {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }

    private fun show(activity: Activity, screen: Int) {
        val root = activity.window.decorView
        println("== ${activity.javaClass.simpleName}")
        texts(root).forEach { println("   $it") }
        // createBitmap rejects a width or height of 0, which a decor view that was never laid out
        // would have.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and mkdirs creates target/screens when it
        // is missing.
        val file = File("target/screens/$screen-${activity.javaClass.simpleName}.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   -> $file")
    }

    /**
     * Texts are collected depth-first in child order, and a view that is INVISIBLE or GONE hides
     * its whole subtree. The reflective check comes before the ViewGroup branch, so a view that
     * exposes getSemanticsOwner is read through semantics, not its child views.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        // a Compose root: its texts are in its semantics tree
        view.javaClass.methods.any { it.name == "getSemanticsOwner" } ->
            texts((view.javaClass.getMethod("getSemanticsOwner").invoke(view) as SemanticsOwner).unmergedRootSemanticsNode)
        // Null and blank texts are dropped.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * A node may carry several Text entries, and all of them come before its children's. A node
     * without the property contributes none.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
}
