/*
 * Launches the app through its launcher intent under Robolectric and checks the ruler only by the
 * texts it draws after touches. start builds the activity and takes out the ruler, and drag feeds
 * it one down-move-up gesture. texts renders a frame onto a canvas that only records strings. cm
 * turns a pixel distance into the expected label, which each test compares with the last drawn
 * text.
 */
package com.sr.cejuyiczclds

import android.graphics.Canvas
import android.graphics.Paint
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import com.sr.cejuyiczclds.widget.MyRuler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /** 记下 drawText 画出的文字 */
    private class TextCanvas : Canvas() {
        val texts = mutableListOf<String>()

        /**
         * Only this String overload is recorded, in draw order; nothing is actually painted.
         */
        override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
            texts.add(text)
        }
    }

    /** 像桌面那样启动应用，取出显示的尺子 */
    private fun start(): MyRuler {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Fails early if the launcher entry points anywhere but MainActivity.
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // setup drives the activity through resume and visible, so the ruler is attached and has a
        // height before drag reads it.
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        return activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as MyRuler
    }

    /**
     * A new canvas on each call, so the list holds the texts of just one frame.
     */
    private fun texts(ruler: MyRuler) = TextCanvas().also { ruler.draw(it) }.texts

    /** 两条边线相距 px 时应显示的长度 */
    private fun cm(ruler: MyRuler, px: Float): String {
        // Pixels per millimetre: xdpi is dots per inch, and an inch is 25.4 mm.
        val xmm = ruler.resources.displayMetrics.xdpi / 2.54 / 10
        // For example, xdpi 160 gives about 6.3 px/mm, so 500 px is 79.375 mm and the label is
        // "7.94cm".
        return BigDecimal(px / xmm / 10).setScale(2, RoundingMode.HALF_UP).toString() + "cm"
    }

    private fun drag(ruler: MyRuler, from: Float, to: Float) {
        val y = (ruler.height / 2).toFloat()
        // All three events share one timestamp and the ruler's vertical centre.
        val time = SystemClock.uptimeMillis()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)) {
            ruler.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        }
    }

    @Test
    fun launchShowsRulerAndLengthBetweenHandles() {
        val ruler = start()
        val texts = texts(ruler)
        assertEquals(listOf("0", "1", "2", "3"), texts.take(4))
        assertEquals(cm(ruler, 500f), texts.last())
    }

    @Test
    fun dragRightHandleShowsNewLength() {
        val ruler = start()
        drag(ruler, 700f, 900f)
        assertEquals(cm(ruler, 700f), texts(ruler).last())
    }

    @Test
    fun touchRules() {
        val ruler = start()
        drag(ruler, 450f, 600f)                     //离两个圆点都远：不动
        assertEquals(cm(ruler, 500f), texts(ruler).last())

        drag(ruler, 200f, 5f)                       //松手在左侧间隙之外：回到间隙处
        assertEquals(cm(ruler, 680f), texts(ruler).last())

        drag(ruler, 700f, 20f)                      //两条边线重合：1秒后第二条右移100px
        assertEquals(cm(ruler, 0f), texts(ruler).last())
        // Moves the paused main looper's clock forward one second, so work posted with that delay
        // runs before the next draw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(cm(ruler, 100f), texts(ruler).last())
    }
}
