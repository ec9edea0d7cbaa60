package game.reward.connectingdots

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.media.MediaPlayer
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.AbsoluteLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import game.reward.connectingdots.others.MyGameFontSpin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.io.FileOutputStream
import java.security.cert.CertificateFactory

@RunWith(RobolectricTestRunner::class)
class LayoutsResScratchTest {
    val ctx = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    fun inflate(id: Int, name: String, w: Int = 320, h: Int = 470): View {
        val v = LayoutInflater.from(ctx).inflate(id, null)
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST))
        v.layout(0, 0, v.measuredWidth, v.measuredHeight)
        val bmp = Bitmap.createBitmap(w, maxOf(1, v.measuredHeight), Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp); c.drawColor(Color.parseColor("#102030")); v.draw(c)
        File("/tmp/res-shots").mkdirs()
        FileOutputStream("/tmp/res-shots/$name.png").use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return v
    }

    inline fun <reified T : View> View.must(id: Int) = assertTrue(T::class.java.name, T::class.java.isInstance(findViewById<View>(id)))

    @Test
    fun layouts() {
        inflate(R.layout.activity_main, "main_loading").apply {
            must<ImageView>(R.id.Image_overlayadview); must<LinearLayout>(R.id.banner_container)
            must<ProgressBar>(R.id.pbar); must<ImageView>(R.id.imageView_start)
            must<ImageView>(R.id.imageView_moreapps); must<ImageView>(R.id.imageView_policy)
        }
        val m = LayoutInflater.from(ctx).inflate(R.layout.activity_main, null)
        m.findViewById<View>(R.id.pbar).visibility = View.GONE
        listOf(R.id.imageView_start, R.id.imageView_moreapps, R.id.imageView_policy).forEach { m.findViewById<View>(it).visibility = View.VISIBLE }
        m.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY))
        m.layout(0, 0, 320, 470)
        val bmp = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888); Canvas(bmp).also { it.drawColor(Color.parseColor("#102030")); m.draw(it) }
        FileOutputStream("/tmp/res-shots/main_menu.png").use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }

        inflate(R.layout.levels_coloredpipes, "levels").apply {
            must<ImageView>(R.id.Image_overlayadview); must<LinearLayout>(R.id.banner_container)
            must<LinearLayoutCompat>(R.id.ll_listview); must<LinearLayoutCompat>(R.id.ll_nodata)
            must<RecyclerView>(R.id.recycler_view); must<TextView>(R.id.nodata)
            assertEquals(R.id.ll_listview, (findViewById<View>(R.id.recycler_view).parent as View).id)
            assertEquals(R.id.ll_nodata, (findViewById<View>(R.id.nodata).parent as View).id)
        }
        inflate(R.layout.game_activity, "game").apply {
            must<AbsoluteLayout>(R.id.mainGameLayout); must<MyGameFontSpin>(R.id.tvmoves)
            must<ImageView>(R.id.bmenu); must<ImageView>(R.id.bhint); must<ImageView>(R.id.breplay)
        }
        inflate(R.layout.dialogpic, "dialogpic").apply {
            listOf(R.id.title, R.id.txt, R.id.txt_cancle, R.id.txt_okay).forEach { must<AppCompatTextView>(it) }
            assertEquals(View.GONE, findViewById<View>(R.id.txt_cancle).visibility)
        }
        inflate(R.layout.dialog_video, "dialog_video").apply {
            listOf(R.id.hint1_txt, R.id.dont, R.id.ok).forEach { must<AppCompatTextView>(it) }
        }
        inflate(R.layout.level_finshished_dialog, "finished").apply {
            must<MyGameFontSpin>(R.id.text); must<ImageView>(R.id.bdialogNext)
            findViewById<MyGameFontSpin>(R.id.text).text = ctx.getString(R.string.u_completed_this_lv, "12")
            println(ctx.getString(R.string.Hu_completed_this_lv, "12"))
        }
        val f = LayoutInflater.from(ctx).inflate(R.layout.level_finshished_dialog, null)
        f.findViewById<TextView>(R.id.text).text = ctx.getString(R.string.u_completed_this_lv, "12")
        f.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST))
        f.layout(0, 0, 320, f.measuredHeight)
        val b2 = Bitmap.createBitmap(320, f.measuredHeight, Bitmap.Config.ARGB_8888); Canvas(b2).also { it.drawColor(Color.parseColor("#102030")); f.draw(it) }
        FileOutputStream("/tmp/res-shots/finished_text.png").use { b2.compress(Bitmap.CompressFormat.PNG, 100, it) }

        assertNotNull(CertificateFactory.getInstance("X.509").generateCertificate(ctx.resources.openRawResource(R.raw.myc)))
        listOf(R.raw.dot, R.raw.complete, R.raw.clicksound).forEach { assertTrue(ctx.resources.openRawResource(it).readBytes().size > 100) }
        assertEquals(200, ctx.resources.getInteger(R.integer.SUCCESS)); assertEquals(404, ctx.resources.getInteger(R.integer.SERVER_404))
        assertNotNull(ctx.assets.open("poetsenoneregular.otf"))
        println("MediaPlayer " + MediaPlayer.create(ctx, R.raw.clicksound))
    }
}
