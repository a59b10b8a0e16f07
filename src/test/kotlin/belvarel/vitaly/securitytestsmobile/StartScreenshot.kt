/*
 * Renders the launch screen with Robolectric's native graphics on a fixed 360x640 dp xhdpi screen
 * and writes it as a PNG, asserting only that the file is not empty.
 */
package belvarel.vitaly.securitytestsmobile

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import belvarel.vitaly.securitytestsmobile.activities.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/** Starts the app as the launcher does and saves its first screen to target/screenshots/main.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartScreenshot {
    @Test
    fun startShowsHome() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // This lets posted work finish before drawing. setup() has already laid out the decor
        // view, so its size is not zero, which createBitmap requires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The relative path resolves against the test's working directory, and mkdirs creates the
        // folder if it is missing.
        val file = File("target/screenshots/main.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertTrue(file.length() > 0)
    }
}
